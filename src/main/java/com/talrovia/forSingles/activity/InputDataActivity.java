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
import com.talrovia.forSingles.util.HeaderGenerator;

import java.util.ArrayList;

/**
 * Edits one value chosen by the "startPurpose" extra: either a radio-button list or a seek bar.
 * The value goes back to the caller with RESULT_OK, or RESULT_CANCELED on back.
 */
public class InputDataActivity extends ListActivity {

	/**
	 * Purposes 0–3 and 9–18 use the radio list, and 4–8 and 19 use the seek bar. Any other value
	 * sets up neither section and returns no new value.
	 */
	public int startPurpose = -1;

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
	 * -1 means no value was passed in. initializeContent then replaces it with a default for the
	 * seek bar purposes.
	 */
	int selectedValue = -1;
	public boolean isMultipleSelection = false;

	private View.OnClickListener clickListener = new View.OnClickListener() {

		public void onClick(View v) {
			try {
				// The result reuses the launching intent, so its original extras go back to the
				// caller along with the new value.
				Intent intent = getIntent();

				switch (v.getId()) {
					case R.id.rightSideButton: {
						Log.d("InputDataActivity", "Confirm button pressed.. ");

						// purposes shown as a radio button list
						if (startPurpose == 0
								|| startPurpose == 1
								|| startPurpose == 2
								|| startPurpose == 3
								|| startPurpose == 9
								|| startPurpose == 10
								|| startPurpose == 11
								|| startPurpose == 12
								|| startPurpose == 13
								|| startPurpose == 14
								|| startPurpose == 15
								|| startPurpose == 16
								|| startPurpose == 17
								|| startPurpose == 18) {
							intent.putExtra("radioButtonSelections", radioButtonsSelections);
						} else if (startPurpose == 4
								|| startPurpose == 5
								|| startPurpose == 6
								|| startPurpose == 7
								|| startPurpose == 8
								|| startPurpose == 19) {
							// purposes shown as a seek bar value
							intent.putExtra("selectedValue", selectedValue);
						}

						// Purposes outside both groups still return RESULT_OK, carrying only the
						// original extras.
						setResult(RESULT_OK, intent);
						finish();
						break;
					}
				}
			} catch (Throwable e) {
				Log.e("InputDataActivity", "Error on click event: " + e.getClass().getName() + " " + e.getMessage(), e);
			}
		}
	};

	SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

		public void onStopTrackingTouch(SeekBar seekBar) {

		}

		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		// Maps zero-based progress to a stored value. Heights are centimetres offset by 100
		// (progress 75 → 175 → "1.75(m)"). Ages are offset by 17 (progress 8 → 25). Distance is
		// stored as is, with 0 meaning unlimited.
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			if (startPurpose == 4
					|| startPurpose == 5
					|| startPurpose == 19) {
				selectedValue = progress + 100;
				Double selectedValueDouble = (double) selectedValue / 100;
				selectedValueTextView.setText(selectedValueDouble + "(m)");
			} else if (startPurpose == 6
					|| startPurpose == 7) {
				selectedValue = progress + 17;
				selectedValueTextView.setText(selectedValue + " " + getString(R.string.years));
			} else if (startPurpose == 8) {
				selectedValue = progress;

				// The unlimited text uses a smaller size, which is reset to 24 when the value
				// moves off 0.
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

		// The launching intent must carry extras. If "startPurpose" is absent, getInt yields 0,
		// which selects purpose 0.
		startPurpose = this.getIntent().getExtras().getInt("startPurpose");

		if (this.getIntent().getExtras().containsKey("radioButtonSelections")) {
			radioButtonsSelections = (ArrayList<RadioButtonPojo>) this.getIntent().getExtras().get("radioButtonSelections");
		}

		if (this.getIntent().getExtras().containsKey("selectedValue")) {
			selectedValue = this.getIntent().getExtras().getInt("selectedValue");
		}

		if (this.getIntent().getExtras().containsKey("isMultipleSelection")) {
			isMultipleSelection = (Boolean) this.getIntent().getExtras().getBoolean("isMultipleSelection");
		}

		// initializeComponents must run first because it looks up the views that initializeContent
		// writes to.
		initializeComponents();
		initializeContent();
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes the activity, so the result has to be set before it.
		setResult(RESULT_CANCELED);
		super.onBackPressed();
	}

	private void initializeContent() {
		Double selectedValueDouble = 0.0;
		if (startPurpose == 0
				|| startPurpose == 1
				|| startPurpose == 2
				|| startPurpose == 3
				|| startPurpose == 9
				|| startPurpose == 10
				|| startPurpose == 11
				|| startPurpose == 12
				|| startPurpose == 13
				|| startPurpose == 14
				|| startPurpose == 15
				|| startPurpose == 16
				|| startPurpose == 17
				|| startPurpose == 18) {
			listInputItemsLayout.setVisibility(View.VISIBLE);
			valueInputItemsLayout.setVisibility(View.GONE);
			setListAdapter(new RadioButtonsListViewAdapter(this, R.layout.radio_button_listview_item,
					radioButtonsSelections));
		}else if (startPurpose == 4
				|| startPurpose == 5
				|| startPurpose == 19) {
			if (selectedValue == -1) {
				// 100 cm is the bottom of the 1.0–2.2 m range.
				selectedValue = 100;
			}

			listInputItemsLayout.setVisibility(View.GONE);
			valueInputItemsLayout.setVisibility(View.VISIBLE);

			smallValueTextView.setText("1.0(m)");
			highValueTextView.setText("2.2(m)");

			selectedValueDouble = ((double) selectedValue / 100);
			selectedValueTextView.setText(selectedValueDouble + "(m)");

			// Max 120 gives progress 0..120 for 100..220 cm. For example, 180 cm sits at progress
			// 80.
			valueSeekBar.setMax(220 - 100);
			valueSeekBar.setProgress(selectedValue - 100);
		} else if (startPurpose == 6
				|| startPurpose == 7) {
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

			// Max 82 covers ages 17..99. For example, age 30 sits at progress 13.
			valueSeekBar.setMax(99 - 17);
			valueSeekBar.setProgress(selectedValue - 17);
		} else if (startPurpose == 8) {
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

			// Progress equals kilometres here, over 0..20000.
			valueSeekBar.setMax(20000);
			valueSeekBar.setProgress(selectedValue);
		}
	}

	public void initializeComponents() {

		if (startPurpose == 0) {
			HeaderGenerator.initializeHeader(this, 6);
		} else if (startPurpose == 1) {
			HeaderGenerator.initializeHeader(this, 7);
		} else if (startPurpose == 2) {
			HeaderGenerator.initializeHeader(this, 8);
		} else if (startPurpose == 3) {
			HeaderGenerator.initializeHeader(this, 21);
		} else if (startPurpose == 4) {
			HeaderGenerator.initializeHeader(this, 22);
		} else if (startPurpose == 5) {
			HeaderGenerator.initializeHeader(this, 23);
		} else if (startPurpose == 6) {
			HeaderGenerator.initializeHeader(this, 24);
		} else if (startPurpose == 7) {
			HeaderGenerator.initializeHeader(this, 25);
		} else if (startPurpose == 8) {
			HeaderGenerator.initializeHeader(this, 26);
		} else if (startPurpose == 9) {
			HeaderGenerator.initializeHeader(this, 27);
		} else if (startPurpose == 10) {
			HeaderGenerator.initializeHeader(this, 28);
		} else if (startPurpose == 11) {
			HeaderGenerator.initializeHeader(this, 29);
		} else if (startPurpose == 12) {
			HeaderGenerator.initializeHeader(this, 30);
		} else if (startPurpose == 13) {
			HeaderGenerator.initializeHeader(this, 31);
		} else if (startPurpose == 14) {
			HeaderGenerator.initializeHeader(this, 32);
		} else if (startPurpose == 15) {
			HeaderGenerator.initializeHeader(this, 33);
		} else if (startPurpose == 16) {
			HeaderGenerator.initializeHeader(this, 34);
		} else if (startPurpose == 19) {
			HeaderGenerator.initializeHeader(this, 37);
		} else if (startPurpose == 18) {
			HeaderGenerator.initializeHeader(this, 36);
		} else if (startPurpose == 17) {
			HeaderGenerator.initializeHeader(this, 38);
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
		valueSeekBar.setOnSeekBarChangeListener(seekBarListener);
	}
}
