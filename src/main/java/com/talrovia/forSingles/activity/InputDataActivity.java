/*
 * Single screen that edits one profile or search field, chosen by the "startPurpose" int in the
 * launching intent's extras. Fourteen purposes show a radio-button list built from the passed
 * "radioButtonSelections". Six purposes show a seek bar whose position maps to a height in
 * centimetres, an age in years or a distance in km. onCreate reads the extras,
 * initializeComponents looks up the views and sets the header, and initializeContent picks the
 * mode and preloads values. The confirm button returns the choice under the same extra key it
 * arrived with, with RESULT_OK; back returns RESULT_CANCELED.
 */
package com.talrovia.forSingles.activity;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.android.R;
import com.flurry.android.FlurryAgent;
import com.talrovia.forSingles.adapter.RadioButtonsListViewAdapter;
import com.talrovia.forSingles.pojo.RadioButtonPojo;
import com.talrovia.forSingles.util.Constants;
import com.talrovia.forSingles.util.HeaderGenerator;

import java.util.ArrayList;

public class InputDataActivity extends ListActivity {

	/**
	 * Set from the intent in onCreate; it selects the header, the input mode, the seek-bar mapping
	 * and which extra is returned.
	 */
	public int startPurpose = -1;

	/**
	 * Passed in and sent back under "radioButtonSelections"; the list adapter is given this same
	 * list object.
	 */
	ArrayList<RadioButtonPojo> radioButtonsSelections = new ArrayList<RadioButtonPojo>();

	LinearLayout listInputItemsLayout = null;
	RelativeLayout valueInputItemsLayout = null;

	TextView smallValueTextView = null;
	TextView highValueTextView = null;
	TextView selectedValueTextView = null;
	ImageView smallValueImageView = null;
	ImageView highValueImageView = null;
	SeekBar valueSeekBar = null;

	/**
	 * -1 means no value was passed in; otherwise it holds centimetres for heights, years for ages
	 * and km for distance, where 0 means unlimited.
	 */
	int selectedValue = -1;
	public boolean isMultipleSelection = false;

	private View.OnClickListener clickListener = new View.OnClickListener() {

		public void onClick(View v) {
			try {
				// The launching intent itself is reused as the result, so its original extras,
				// such as startPurpose, go back to the caller along with the new value.
				Intent intent = getIntent();

				switch (v.getId()) {
					case R.id.rightSideButton: {
						Log.d("InputDataActivity", "Confirm button pressed.. ");

						// purposes shown as a radio button list
						if (startPurpose == Constants.START_PURPOSE_INPUT_DATA_SELECT_GENDER
								|| startPurpose == Constants.START_PURPOSE_INPUT_DATA_SELECT_INTERESTED_IN
								|| startPurpose == Constants.START_PURPOSE_INPUT_DATA_SELECT_MEETING_TYPE
								|| startPurpose == Constants.START_PURPOSE_INPUT_DATA_SELECT_LOOKING_FOR
								|| startPurpose == Constants.START_PURPOSE_INPUT_DATA_SELECT_EYE_COLOR
								|| startPurpose == Constants.START_PURPOSE_INPUT_DATA_SELECT_HAIR_COLOR
								|| startPurpose == Constants.START_PURPOSE_INPUT_DATA_SELECT_HAIR_LENGTH
								|| startPurpose == Constants.START_PURPOSE_INPUT_DATA_SELECT_BODY_TYPE
								|| startPurpose == Constants.START_PURPOSE_INPUT_DATA_SELECT_SEXUAL_ORIENTATION
								|| startPurpose == Constants.START_PURPOSE_INPUT_DATA_SELECT_SMOKING_HABBITS
								|| startPurpose == Constants.START_PURPOSE_INPUT_DATA_SELECT_DRINKING_HABBITS
								|| startPurpose == Constants.START_PURPOSE_INPUT_DATA_SELECT_EDUCATION
								|| startPurpose == Constants.START_PURPOSE_INPUT_DATA_SELECT_MARITAL_STATUS
								|| startPurpose == Constants.START_PURPOSE_INPUT_DATA_SELECT_COUNTRY) {
							intent.putExtra("radioButtonSelections", radioButtonsSelections);
						} else if (startPurpose == Constants.START_PURPOSE_INPUT_DATA_SELECT_MINIMUM_HEIGHT
								|| startPurpose == Constants.START_PURPOSE_INPUT_DATA_SELECT_MAXIMUM_HEIGHT
								|| startPurpose == Constants.START_PURPOSE_INPUT_DATA_SELECT_MINIMUM_AGE
								|| startPurpose == Constants.START_PURPOSE_INPUT_DATA_SELECT_MAXIMUM_AGE
								|| startPurpose == Constants.START_PURPOSE_INPUT_DATA_SELECT_MAXIMUM_DISTANCE
								|| startPurpose == Constants.START_PURPOSE_INPUT_DATA_SELECT_HEIGHT) {
							// purposes shown as a seek bar value
							intent.putExtra("selectedValue", selectedValue);
						}

						// A purpose outside both groups still returns RESULT_OK, with only the
						// extras the intent already had.
						setResult(RESULT_OK, intent);
						finish();
						break;
					}
				}
			} catch (Throwable e) {
				// Any error is only logged, so the screen stays open if building the result fails.
				Log.e("InputDataActivity", "Error on click event: " + e.getClass().getName() + " " + e.getMessage(), e);
			}
		}
	};

	SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

		public void onStopTrackingTouch(SeekBar seekBar) {

		}

		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		// Turns seek-bar progress into selectedValue using the offsets set up in
		// initializeContent, and refreshes the label; purposes outside these groups leave
		// selectedValue unchanged.
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			if (startPurpose == Constants.START_PURPOSE_INPUT_DATA_SELECT_MINIMUM_HEIGHT
					|| startPurpose == Constants.START_PURPOSE_INPUT_DATA_SELECT_MAXIMUM_HEIGHT
					|| startPurpose == Constants.START_PURPOSE_INPUT_DATA_SELECT_HEIGHT) {
				// Progress is offset from 100 cm and shown in metres, e.g. progress 75 gives 175
				// and "1.75(m)"; max 120 caps it at 220 cm.
				selectedValue = progress + 100;
				Double selectedValueDouble = (double) selectedValue / 100;
				selectedValueTextView.setText(selectedValueDouble + "(m)");
			} else if (startPurpose == Constants.START_PURPOSE_INPUT_DATA_SELECT_MINIMUM_AGE
					|| startPurpose == Constants.START_PURPOSE_INPUT_DATA_SELECT_MAXIMUM_AGE) {
				// Progress is offset from 17, so progress 0 gives 17 years and the max of 82 gives
				// 99.
				selectedValue = progress + 17;
				selectedValueTextView.setText(selectedValue + " " + getString(R.string.years));
			} else if (startPurpose == Constants.START_PURPOSE_INPUT_DATA_SELECT_MAXIMUM_DISTANCE) {
				selectedValue = progress;

				// Zero is shown as the unlimited-distance text in a smaller font; any other value
				// is shown in km at size 24.
				if (selectedValue == 0) {
					selectedValueTextView.setTextSize(16);
					selectedValueTextView.setText(getString(R.string.unlimited_distance));
				} else {
					selectedValueTextView.setTextSize(24);
					selectedValueTextView.setText(selectedValue + " km");
				}
			}
		}
	};

	@Override
	public void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.input_data);

		// The intent must carry extras, since getExtras() is used without a null check; a missing
		// "startPurpose" reads as 0 through Bundle.getInt.
		startPurpose = this.getIntent().getExtras().getInt("startPurpose");

		// Each remaining extra is optional; when it is absent, the field keeps its default of an
		// empty list, -1 or false.
		if (this.getIntent().getExtras().containsKey("radioButtonSelections")) {
			radioButtonsSelections = (ArrayList<RadioButtonPojo>) this.getIntent().getExtras().get("radioButtonSelections");
		}

		if (this.getIntent().getExtras().containsKey("selectedValue")) {
			selectedValue = this.getIntent().getExtras().getInt("selectedValue");
		}

		if (this.getIntent().getExtras().containsKey("isMultipleSelection")) {
			isMultipleSelection = (Boolean) this.getIntent().getExtras().getBoolean("isMultipleSelection");
		}

		// initializeComponents must run first, because initializeContent uses the views it looks
		// up.
		initializeComponents();
		initializeContent();
	}

	@Override
	public void onBackPressed() {
		// Reports a cancel so the caller can tell a back press from a confirmed choice.
		setResult(RESULT_CANCELED);
		super.onBackPressed();
	}

	/**
	 * Shows either the radio list or the seek-bar panel and sets the labels and range for the
	 * purpose. It replaces a missing value (-1) with the lowest value of the range.
	 */
	private void initializeContent() {
		Double selectedValueDouble = 0.0;
		if (startPurpose == Constants.START_PURPOSE_INPUT_DATA_SELECT_GENDER
				|| startPurpose == Constants.START_PURPOSE_INPUT_DATA_SELECT_INTERESTED_IN
				|| startPurpose == Constants.START_PURPOSE_INPUT_DATA_SELECT_MEETING_TYPE
				|| startPurpose == Constants.START_PURPOSE_INPUT_DATA_SELECT_LOOKING_FOR
				|| startPurpose == Constants.START_PURPOSE_INPUT_DATA_SELECT_EYE_COLOR
				|| startPurpose == Constants.START_PURPOSE_INPUT_DATA_SELECT_HAIR_COLOR
				|| startPurpose == Constants.START_PURPOSE_INPUT_DATA_SELECT_HAIR_LENGTH
				|| startPurpose == Constants.START_PURPOSE_INPUT_DATA_SELECT_BODY_TYPE
				|| startPurpose == Constants.START_PURPOSE_INPUT_DATA_SELECT_SEXUAL_ORIENTATION
				|| startPurpose == Constants.START_PURPOSE_INPUT_DATA_SELECT_SMOKING_HABBITS
				|| startPurpose == Constants.START_PURPOSE_INPUT_DATA_SELECT_DRINKING_HABBITS
				|| startPurpose == Constants.START_PURPOSE_INPUT_DATA_SELECT_EDUCATION
				|| startPurpose == Constants.START_PURPOSE_INPUT_DATA_SELECT_MARITAL_STATUS
				|| startPurpose == Constants.START_PURPOSE_INPUT_DATA_SELECT_COUNTRY) {
			listInputItemsLayout.setVisibility(View.VISIBLE);
			valueInputItemsLayout.setVisibility(View.GONE);
			setListAdapter(new RadioButtonsListViewAdapter(this, R.layout.radio_button_listview_item,
					radioButtonsSelections));
		}else if (startPurpose == Constants.START_PURPOSE_INPUT_DATA_SELECT_MINIMUM_HEIGHT
				|| startPurpose == Constants.START_PURPOSE_INPUT_DATA_SELECT_MAXIMUM_HEIGHT
				|| startPurpose == Constants.START_PURPOSE_INPUT_DATA_SELECT_HEIGHT) {
			// No height passed in, so start at the 100 cm minimum, which maps to progress 0.
			if (selectedValue == -1) {
				selectedValue = 100;
			}

			listInputItemsLayout.setVisibility(View.GONE);
			valueInputItemsLayout.setVisibility(View.VISIBLE);

			smallValueTextView.setText("1.0(m)");
			highValueTextView.setText("2.2(m)");

			selectedValueDouble = ((double) selectedValue / 100);
			selectedValueTextView.setText(selectedValueDouble + "(m)");

			// The range is 120 steps of 1 cm from 100 to 220. The listener is already attached, so
			// a progress change here can also run onProgressChanged.
			valueSeekBar.setMax(220 - 100);
			valueSeekBar.setProgress(selectedValue - 100);
		} else if (startPurpose == Constants.START_PURPOSE_INPUT_DATA_SELECT_MINIMUM_AGE
				|| startPurpose == Constants.START_PURPOSE_INPUT_DATA_SELECT_MAXIMUM_AGE) {
			// No age passed in, so start at 17, the bottom of the 17 to 99 range.
			if (selectedValue == -1) {
				selectedValue = 17;
			}

			listInputItemsLayout.setVisibility(View.GONE);
			valueInputItemsLayout.setVisibility(View.VISIBLE);

			smallValueImageView.setVisibility(View.GONE);
			highValueImageView.setVisibility(View.GONE);

			smallValueTextView.setText("17");
			highValueTextView.setText("99");

			selectedValueTextView.setText(selectedValue + " " + getString(R.string.years));

			valueSeekBar.setMax(99 - 17);
			valueSeekBar.setProgress(selectedValue - 17);
		} else if (startPurpose == Constants.START_PURPOSE_INPUT_DATA_SELECT_MAXIMUM_DISTANCE) {
			// No distance passed in, so start at 0, which is shown as unlimited.
			if (selectedValue == -1) {
				selectedValue = 0;
			}

			listInputItemsLayout.setVisibility(View.GONE);
			valueInputItemsLayout.setVisibility(View.VISIBLE);

			smallValueImageView.setVisibility(View.GONE);
			highValueImageView.setVisibility(View.GONE);

			smallValueTextView.setText("0 km");
			highValueTextView.setText("20000 km");

			if (selectedValue == 0) {
				selectedValueTextView.setTextSize(16);
				selectedValueTextView.setText(getString(R.string.unlimited_distance));
			} else {
				selectedValueTextView.setTextSize(24);
				selectedValueTextView.setText(selectedValue + " km");
			}

			// Distance uses no offset: progress equals km, from 0 to 20000.
			valueSeekBar.setMax(20000);
			valueSeekBar.setProgress(selectedValue);
		}
	}

	/**
	 * Sets the header that matches startPurpose; a purpose matching none of these gets no header.
	 * It also finds the views and attaches the confirm and seek-bar listeners.
	 */
	public void initializeComponents() {

		if (startPurpose == Constants.START_PURPOSE_INPUT_DATA_SELECT_GENDER) {
			HeaderGenerator.initializeHeader(this, Constants.HEADER_FOR_INPUT_DATA_SELECT_GENDER);
		} else if (startPurpose == Constants.START_PURPOSE_INPUT_DATA_SELECT_INTERESTED_IN) {
			HeaderGenerator.initializeHeader(this, Constants.HEADER_FOR_INPUT_DATA_SELECT_INTERESTED_IN);
		} else if (startPurpose == Constants.START_PURPOSE_INPUT_DATA_SELECT_MEETING_TYPE) {
			HeaderGenerator.initializeHeader(this, Constants.HEADER_FOR_INPUT_DATA_SELECT_MEETING_TYPE);
		} else if (startPurpose == Constants.START_PURPOSE_INPUT_DATA_SELECT_LOOKING_FOR) {
			HeaderGenerator.initializeHeader(this, Constants.HEADER_FOR_INPUT_DATA_SELECT_LOOKING_FOR);
		} else if (startPurpose == Constants.START_PURPOSE_INPUT_DATA_SELECT_MINIMUM_HEIGHT) {
			HeaderGenerator.initializeHeader(this, Constants.HEADER_FOR_INPUT_DATA_SELECT_MINIMUM_HEIGHT);
		} else if (startPurpose == Constants.START_PURPOSE_INPUT_DATA_SELECT_MAXIMUM_HEIGHT) {
			HeaderGenerator.initializeHeader(this, Constants.HEADER_FOR_INPUT_DATA_SELECT_MAXIMUM_HEIGHT);
		} else if (startPurpose == Constants.START_PURPOSE_INPUT_DATA_SELECT_MINIMUM_AGE) {
			HeaderGenerator.initializeHeader(this, Constants.HEADER_FOR_INPUT_DATA_SELECT_MINIMUM_AGE);
		} else if (startPurpose == Constants.START_PURPOSE_INPUT_DATA_SELECT_MAXIMUM_AGE) {
			HeaderGenerator.initializeHeader(this, Constants.HEADER_FOR_INPUT_DATA_SELECT_MAXIMUM_AGE);
		} else if (startPurpose == Constants.START_PURPOSE_INPUT_DATA_SELECT_MAXIMUM_DISTANCE) {
			HeaderGenerator.initializeHeader(this, Constants.HEADER_FOR_INPUT_DATA_SELECT_MAXIMUM_DISTANCE);
		} else if (startPurpose == Constants.START_PURPOSE_INPUT_DATA_SELECT_EYE_COLOR) {
			HeaderGenerator.initializeHeader(this, Constants.HEADER_FOR_INPUT_DATA_SELECT_EYE_COLOR);
		} else if (startPurpose == Constants.START_PURPOSE_INPUT_DATA_SELECT_HAIR_COLOR) {
			HeaderGenerator.initializeHeader(this, Constants.HEADER_FOR_INPUT_DATA_SELECT_HAIR_COLOR);
		} else if (startPurpose == Constants.START_PURPOSE_INPUT_DATA_SELECT_HAIR_LENGTH) {
			HeaderGenerator.initializeHeader(this, Constants.HEADER_FOR_INPUT_DATA_SELECT_HAIR_LENGTH);
		} else if (startPurpose == Constants.START_PURPOSE_INPUT_DATA_SELECT_BODY_TYPE) {
			HeaderGenerator.initializeHeader(this, Constants.HEADER_FOR_INPUT_DATA_SELECT_BODY_TYPE);
		} else if (startPurpose == Constants.START_PURPOSE_INPUT_DATA_SELECT_SEXUAL_ORIENTATION) {
			HeaderGenerator.initializeHeader(this, Constants.HEADER_FOR_INPUT_DATA_SELECT_SEXUAL_ORIENTATION);
		} else if (startPurpose == Constants.START_PURPOSE_INPUT_DATA_SELECT_SMOKING_HABBITS) {
			HeaderGenerator.initializeHeader(this, Constants.HEADER_FOR_INPUT_DATA_SELECT_SMOKING_HABBITS);
		} else if (startPurpose == Constants.START_PURPOSE_INPUT_DATA_SELECT_DRINKING_HABBITS) {
			HeaderGenerator.initializeHeader(this, Constants.HEADER_FOR_INPUT_DATA_SELECT_DRINKING_HABBITS);
		} else if (startPurpose == Constants.START_PURPOSE_INPUT_DATA_SELECT_EDUCATION) {
			HeaderGenerator.initializeHeader(this, Constants.HEADER_FOR_INPUT_DATA_SELECT_EDUCATION);
		} else if (startPurpose == Constants.START_PURPOSE_INPUT_DATA_SELECT_HEIGHT) {
			HeaderGenerator.initializeHeader(this, Constants.HEADER_FOR_INPUT_DATA_SELECT_HEIGHT);
		} else if (startPurpose == Constants.START_PURPOSE_INPUT_DATA_SELECT_COUNTRY) {
			HeaderGenerator.initializeHeader(this, Constants.HEADER_FOR_INPUT_DATA_SELECT_COUNTRY);
		} else if (startPurpose == Constants.START_PURPOSE_INPUT_DATA_SELECT_MARITAL_STATUS) {
			HeaderGenerator.initializeHeader(this, Constants.HEADER_FOR_INPUT_DATA_SELECT_MARITAL_STATUS);
		}

		Button rightSideButton = (Button) findViewById(R.id.rightSideButton);
		rightSideButton.setOnClickListener(clickListener);

		listInputItemsLayout = (LinearLayout) findViewById(R.id.listInputItemsLayout);
		valueInputItemsLayout = (RelativeLayout) findViewById(R.id.valueInputItemsLayout);

		smallValueTextView = (TextView) findViewById(R.id.smallValueTextView);
		highValueTextView = (TextView) findViewById(R.id.highValueTextView);
		selectedValueTextView = (TextView) findViewById(R.id.selectedValueTextView);

		smallValueImageView = (ImageView) findViewById(R.id.smallValueImageView);
		highValueImageView = (ImageView) findViewById(R.id.highValueImageView);

		valueSeekBar = (SeekBar) findViewById(R.id.valueSeekBar);
		// The listener is attached before initializeContent sets the progress, so that initial
		// setProgress call goes through the same listener.
		valueSeekBar.setOnSeekBarChangeListener(seekBarListener);
	}
}
