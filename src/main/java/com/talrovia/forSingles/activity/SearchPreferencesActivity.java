/*
 * Shows and edits the user's search preferences and keeps them in step with the server. onCreate
 * binds the views, fills every option list with defaults and starts SearchProfileGetTask, whose
 * result loadSearchProfileToScreen copies into the fields and labels. Tapping a row opens
 * InputDataActivity with a request code from 1 to 15. onActivityResult stores the returned value
 * under that same code, relabels the row and starts SearchProfileSetTask, which sends the snapshot
 * made by buildSearchProfile. The three on/off switches are kept apart from this: they are read
 * and written through Util and never sent to the server.
 */
package com.talrovia.forSingles.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.android.R;
import com.flurry.android.FlurryAgent;
import com.talrovia.forSingles.connect.Webservice;
import com.talrovia.forSingles.pojo.RadioButtonPojo;
import com.talrovia.forSingles.pojo.SearchProfilePojo;
import com.talrovia.forSingles.pojo.WebserviceResponse;
import com.talrovia.forSingles.util.Constants;
import com.talrovia.forSingles.util.HeaderGenerator;
import com.talrovia.forSingles.util.Util;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * One activity holds the screen state, the view references and the two background tasks, which
 * reach back into its fields. The request codes used in clickListener and onActivityResult must
 * stay paired: each code from 1 to 15 stands for one row in both places.
 */
public class SearchPreferencesActivity extends Activity {
	/**
	 * Shared by both tasks. Each task's onPreExecute puts a new dialog here, and its onPostExecute
	 * dismisses whatever this field holds at that moment. onDestroy dismisses it as well.
	 */
	ProgressDialog progressDialog = null;
	/**
	 * The switches come in pairs. The "On" layout of a pair is shown while its flag is true and
	 * the "Off" layout while it is false. adjustOnOffSwitches keeps exactly one of each pair
	 * visible.
	 */
	RelativeLayout showOfflineUsersOnLayout = null;
	RelativeLayout showOfflineUsersOffLayout = null;
	RelativeLayout showUsersWithImagesOnLayout = null;
	RelativeLayout showUsersWithImagesOffLayout = null;
	RelativeLayout showMeOnMapOnLayout = null;
	RelativeLayout showMeOnMapOffLayout = null;
	/**
	 * Tappable rows. Each is bound to clickListener in initializeComponents and is told apart by
	 * its view id.
	 */
	RelativeLayout interestedInLayout = null;
	RelativeLayout lookingForLayout = null;
	RelativeLayout minimumHeightLayout = null;
	RelativeLayout maximumHeightLayout = null;
	RelativeLayout minimumAgeLayout = null;
	RelativeLayout maximumAgeLayout = null;
	RelativeLayout maximumDistanceLayout = null;
	RelativeLayout eyeColorLayout = null;
	RelativeLayout hairColorLayout = null;
	RelativeLayout hairLengthLayout = null;
	RelativeLayout bodyTypeLayout = null;
	RelativeLayout sexualOrientationLayout = null;
	RelativeLayout smokingHabbitsLayout = null;
	RelativeLayout drinkingHabbitsLayout = null;
	RelativeLayout educationLayout = null;

	/**
	 * Labels that show the current value of each row. They are written by onActivityResult and
	 * loadSearchProfileToScreen.
	 */
	TextView interestedInTextView = null;
	TextView lookingForTextView = null;
	TextView minimumHeightTextView = null;
	TextView maximumHeightTextView = null;
	TextView minimumAgeTextView = null;
	TextView maximumAgeTextView = null;
	TextView maximumDistanceTextView = null;
	TextView eyeColorTextView = null;
	TextView hairColorTextView = null;
	TextView hairLengthTextView = null;
	TextView bodyTypeTextView = null;
	TextView sexualOrientationTextView = null;
	TextView smokingHabbitsTextView = null;
	TextView drinkingHabbitsTextView = null;
	TextView educationTextView = null;
	
	/**
	 * Switch states. onCreate overwrites these defaults with the values Util has stored, and each
	 * tap saves the new state back through Util.
	 */
	boolean isShowOfflineUser = true;
	boolean isShowUsersWithImages = true;
	boolean isShowMeOnMap = true;
	
	/**
	 * Option lists, one per multi-choice row. Each element carries a tag and a selected flag.
	 * buildSearchProfile sends only the tags of the selected elements to the server.
	 */
	ArrayList<RadioButtonPojo> interestedInRadioButtonSelections = null;
	ArrayList<RadioButtonPojo> lookingForRadioButtonSelections = null;
	ArrayList<RadioButtonPojo> eyeColorRadioButtonSelections = null;
	ArrayList<RadioButtonPojo> hairColorRadioButtonSelections = null;
	ArrayList<RadioButtonPojo> hairLengthRadioButtonSelections = null;
	ArrayList<RadioButtonPojo> bodyTypeRadioButtonSelections = null;
	ArrayList<RadioButtonPojo> sexualOrientationRadioButtonSelections = null;
	ArrayList<RadioButtonPojo> smokingHabbitsRadioButtonSelections = null;
	ArrayList<RadioButtonPojo> drinkingHabbitsRadioButtonSelections = null;
	ArrayList<RadioButtonPojo> educationRadioButtonSelections = null;
	
	/**
	 * -1 means no value has been chosen yet. Height is held in hundredths of a metre, and a
	 * maximum distance of 0 is shown as unlimited. -1 is passed unchanged to InputDataActivity and
	 * to the server.
	 */
	int minimumHeightValue = -1;
	int maximumHeightValue = -1;
	int minimumAgeValue = -1;
	int maximumAgeValue = -1;
	int maximumDistanceValue = -1;

	/**
	 * Identity of the profile as the server returned it. It is copied back by buildSearchProfile
	 * so that saving updates that same profile.
	 */
	long searchProfileId = -1;
	String searchProfileName = "";
	boolean searchProfileIsActive = true;
	long searchProfileUserId = -1;

	/**
	 * The most recently launched task of each kind, kept so that cancelTasks can stop it. Starting
	 * a new task replaces the reference, and the earlier task is not cancelled.
	 */
	private SearchProfileGetTask searchProfileGetTask;
	private SearchProfileSetTask searchProfileSetTask;
	
	@Override
	public void onStart() {
		super.onStart();
		// Opens an analytics session for each start. onStop closes it, so the two calls stay
		// balanced.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	@Override
	protected void onDestroy() {
		// The dialog is dismissed before the activity goes away so that its window is not left
		// attached. cancel(true) makes AsyncTask skip onPostExecute, so no late result touches
		// views that are gone.
		if(progressDialog != null) {
			progressDialog.dismiss();
		}
		cancelTasks();
		super.onDestroy();
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		Log.d("SearchPreferencesActivity", "Entering SearchPreferencesActivity..");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_preferences);
        
        // The views must be bound before anything writes to them, and the option lists must exist
        // before the get task's result is matched against them. The task's result arrives on the
        // UI thread after onCreate returns, so reading the switches afterwards is still in time.
        initializeComponents();
        initDefaultRadioButtonSelections();
        launchSearchProfileGetTask();
        
        isShowOfflineUser = Util.getSearchProfileShowOfflineUsers(this);
        isShowUsersWithImages = Util.getSearchProfileShowUsersWithImages(this);
        isShowMeOnMap = Util.getSearchProfileShowMeOnMap(this);
        // Only the switch views are refreshed here. The other rows keep their layout text until
        // the server profile is loaded.
        adjustOnOffSwitches();
    }
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each code from 1 to 15 matches the code used in clickListener. data is read only on
        // RESULT_OK, so a cancelled pick with null data is a no-op. Every accepted value is saved
        // straight away through launchSearchProfileSetTask.
        super.onActivityResult(requestCode, resultCode, data);

		try {
			
			// Any failure in one branch is caught below and logged. A missing extra or a bad cast
			// then leaves the field and the label as they were, and no save is started.
			switch (requestCode) {
			case 1:
				Log.d("SearchPreferencesActivity", "Result returned from interested in selection.. ");
				switch (resultCode) {
				case RESULT_OK:
					Log.d("SearchPreferencesActivity", "Result OK.. ");
					// The returned list replaces the field outright, so the selection state from
					// the picker becomes the one that buildSearchProfile will send.
					this.interestedInRadioButtonSelections = (ArrayList<RadioButtonPojo>) data.getExtras().get("radioButtonSelections");
					this.interestedInTextView.setText(Util.buildComposedText(this.interestedInRadioButtonSelections));
					launchSearchProfileSetTask();
					break;
				case RESULT_CANCELED:
					Log.d("SearchPreferencesActivity", "Result CANCELED.. ");
					break;
				}
				break;
			case 2:
				Log.d("SearchPreferencesActivity", "Result returned from looking for selection.. ");
				switch (resultCode) {
				case RESULT_OK:
					Log.d("SearchPreferencesActivity", "Result OK.. ");
					this.lookingForRadioButtonSelections = (ArrayList<RadioButtonPojo>) data.getExtras().get("radioButtonSelections");
					this.lookingForTextView.setText(Util.buildComposedText(this.lookingForRadioButtonSelections));
					launchSearchProfileSetTask();
					break;
				case RESULT_CANCELED:
					Log.d("SearchPreferencesActivity", "Result CANCELED.. ");
					break;
				}
				break;
			case 3:
				Log.d("SearchPreferencesActivity", "Result returned from minimum height.. ");
				switch (resultCode) {
				case RESULT_OK:
					Log.d("SearchPreferencesActivity", "Result OK.. ");
					// getInt gives 0 when the extra is absent. That 0 would be stored and shown as
					// "0.0(m)".
					this.minimumHeightValue = data.getExtras().getInt("selectedValue");

					// The stored value is in hundredths of a metre. For example, 175 gives 1.75,
					// shown as "1.75(m)", and 180 shows as "1.8(m)" because Double drops the
					// trailing zero.
					Double minimumHeightValueDouble = Double.valueOf(this.minimumHeightValue) / 100.0;
					this.minimumHeightTextView.setText(minimumHeightValueDouble + "(m)");

					launchSearchProfileSetTask();
					break;
				case RESULT_CANCELED:
					Log.d("SearchPreferencesActivity", "Result CANCELED.. ");
					break;
				}
				break;
			case 4:
				Log.d("SearchPreferencesActivity", "Result returned from maximum height.. ");
				switch (resultCode) {
				case RESULT_OK:
					Log.d("SearchPreferencesActivity", "Result OK.. ");
					this.maximumHeightValue = data.getExtras().getInt("selectedValue");

					Double maximumHeightValueDouble = Double.valueOf(this.maximumHeightValue) / 100.0;
					this.maximumHeightTextView.setText(maximumHeightValueDouble + "(m)");

					launchSearchProfileSetTask();
					break;
				case RESULT_CANCELED:
					Log.d("SearchPreferencesActivity", "Result CANCELED.. ");
					break;
				}
				break;
			case 5:
				Log.d("SearchPreferencesActivity", "Result returned from minimum age.. ");
				switch (resultCode) {
				case RESULT_OK:
					Log.d("SearchPreferencesActivity", "Result OK.. ");
					// Ages are whole numbers shown with the localized "years" word, for example 25
					// becomes "25 " plus that word.
					this.minimumAgeValue = data.getExtras().getInt("selectedValue");
					this.minimumAgeTextView.setText(this.minimumAgeValue + " " + getString(R.string.years));
					launchSearchProfileSetTask();
					break;
				case RESULT_CANCELED:
					Log.d("SearchPreferencesActivity", "Result CANCELED.. ");
					break;
				}
				break;
			case 6:
				Log.d("SearchPreferencesActivity", "Result returned from maximum age.. ");
				switch (resultCode) {
				case RESULT_OK:
					Log.d("SearchPreferencesActivity", "Result OK.. ");
					this.maximumAgeValue = data.getExtras().getInt("selectedValue");
					this.maximumAgeTextView.setText(this.maximumAgeValue + " " + getString(R.string.years));
					launchSearchProfileSetTask();
					break;
				case RESULT_CANCELED:
					Log.d("SearchPreferencesActivity", "Result CANCELED.. ");
					break;
				}
				break;
			case 7:
				Log.d("SearchPreferencesActivity", "Result returned from maximum distance.. ");
				switch (resultCode) {
				case RESULT_OK:
					Log.d("SearchPreferencesActivity", "Result OK.. ");
					this.maximumDistanceValue = data.getExtras().getInt("selectedValue");
					// 0 stands for no distance limit. The 0 itself is stored and sent to the
					// server, and only the label changes.
					if(this.maximumDistanceValue == 0) {
						this.maximumDistanceTextView.setText(getString(R.string.unlimited_distance));
					} else {
						this.maximumDistanceTextView.setText(this.maximumDistanceValue + " km");
					}
					launchSearchProfileSetTask();
					break;
				case RESULT_CANCELED:
					Log.d("SearchPreferencesActivity", "Result CANCELED.. ");
					break;
				}
				break;
			case 8:
				Log.d("SearchPreferencesActivity", "Result returned from eye color selection.. ");
				switch (resultCode) {
				case RESULT_OK:
					Log.d("SearchPreferencesActivity", "Result OK.. ");
					this.eyeColorRadioButtonSelections = (ArrayList<RadioButtonPojo>) data.getExtras().get("radioButtonSelections");
					this.eyeColorTextView.setText(Util.buildComposedText(this.eyeColorRadioButtonSelections));
					launchSearchProfileSetTask();
					break;
				case RESULT_CANCELED:
					Log.d("SearchPreferencesActivity", "Result CANCELED.. ");
					break;
				}
				break;
			case 9:
				Log.d("SearchPreferencesActivity", "Result returned from hair color selection.. ");
				switch (resultCode) {
				case RESULT_OK:
					Log.d("SearchPreferencesActivity", "Result OK.. ");
					this.hairColorRadioButtonSelections = (ArrayList<RadioButtonPojo>) data.getExtras().get("radioButtonSelections");
					this.hairColorTextView.setText(Util.buildComposedText(this.hairColorRadioButtonSelections));
					launchSearchProfileSetTask();
					break;
				case RESULT_CANCELED:
					Log.d("SearchPreferencesActivity", "Result CANCELED.. ");
					break;
				}
				break;
			case 10:
				Log.d("SearchPreferencesActivity", "Result returned from hair length selection.. ");
				switch (resultCode) {
				case RESULT_OK:
					Log.d("SearchPreferencesActivity", "Result OK.. ");
					this.hairLengthRadioButtonSelections = (ArrayList<RadioButtonPojo>) data.getExtras().get("radioButtonSelections");
					this.hairLengthTextView.setText(Util.buildComposedText(this.hairLengthRadioButtonSelections));
					launchSearchProfileSetTask();
					break;
				case RESULT_CANCELED:
					Log.d("SearchPreferencesActivity", "Result CANCELED.. ");
					break;
				}
				break;
			case 11:
				Log.d("SearchPreferencesActivity", "Result returned from body type selection.. ");
				switch (resultCode) {
				case RESULT_OK:
					Log.d("SearchPreferencesActivity", "Result OK.. ");
					this.bodyTypeRadioButtonSelections = (ArrayList<RadioButtonPojo>) data.getExtras().get("radioButtonSelections");
					this.bodyTypeTextView.setText(Util.buildComposedText(this.bodyTypeRadioButtonSelections));
					launchSearchProfileSetTask();
					break;
				case RESULT_CANCELED:
					Log.d("SearchPreferencesActivity", "Result CANCELED.. ");
					break;
				}
				break;
			case 12:
				Log.d("SearchPreferencesActivity", "Result returned from sexual orientation selection.. ");
				switch (resultCode) {
				case RESULT_OK:
					Log.d("SearchPreferencesActivity", "Result OK.. ");
					this.sexualOrientationRadioButtonSelections = (ArrayList<RadioButtonPojo>) data.getExtras().get("radioButtonSelections");
					this.sexualOrientationTextView.setText(Util.buildComposedText(this.sexualOrientationRadioButtonSelections));
					launchSearchProfileSetTask();
					break;
				case RESULT_CANCELED:
					Log.d("SearchPreferencesActivity", "Result CANCELED.. ");
					break;
				}
				break;
			case 13:
				Log.d("SearchPreferencesActivity", "Result returned from smoking habbits selection.. ");
				switch (resultCode) {
				case RESULT_OK:
					Log.d("SearchPreferencesActivity", "Result OK.. ");
					this.smokingHabbitsRadioButtonSelections = (ArrayList<RadioButtonPojo>) data.getExtras().get("radioButtonSelections");
					this.smokingHabbitsTextView.setText(Util.buildComposedText(this.smokingHabbitsRadioButtonSelections));
					launchSearchProfileSetTask();
					break;
				case RESULT_CANCELED:
					Log.d("SearchPreferencesActivity", "Result CANCELED.. ");
					break;
				}
				break;
			case 14:
				Log.d("SearchPreferencesActivity", "Result returned from drinking habbits selection.. ");
				switch (resultCode) {
				case RESULT_OK:
					Log.d("SearchPreferencesActivity", "Result OK.. ");
					this.drinkingHabbitsRadioButtonSelections = (ArrayList<RadioButtonPojo>) data.getExtras().get("radioButtonSelections");
					this.drinkingHabbitsTextView.setText(Util.buildComposedText(this.drinkingHabbitsRadioButtonSelections));
					launchSearchProfileSetTask();
					break;
				case RESULT_CANCELED:
					Log.d("SearchPreferencesActivity", "Result CANCELED.. ");
					break;
				}
				break;
			case 15:
				Log.d("SearchPreferencesActivity", "Result returned from education selection.. ");
				switch (resultCode) {
				case RESULT_OK:
					Log.d("SearchPreferencesActivity", "Result OK.. ");
					this.educationRadioButtonSelections = (ArrayList<RadioButtonPojo>) data.getExtras().get("radioButtonSelections");
					this.educationTextView.setText(Util.buildComposedText(this.educationRadioButtonSelections));
					launchSearchProfileSetTask();
					break;
				case RESULT_CANCELED:
					Log.d("SearchPreferencesActivity", "Result CANCELED.. ");
					break;
				}
				break;
			}
		} catch (Exception e) {
			// The exception is passed as the third argument so the stack trace is logged too. The
			// click handler below logs only the class and message.
			Log.e("SearchPreferencesActivity", "Error on activity result: " + e.getClass().getName() + " " + e.getMessage(), e);
		}

    }
    
	/**
	 * One listener serves every row and switch, told apart by view id. Switch taps save locally
	 * and redraw. Row taps open InputDataActivity with a purpose constant and either the current
	 * option list or the current number. Throwable is caught, so a failed launch is logged and
	 * does not end the activity.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {
			try {			
				Intent intent;
	
				switch (v.getId()) {
				// Tapping the visible "On" layout turns the setting off, and the "Off" case below
				// turns it back on. Each new value is saved through Util before the views are
				// redrawn.
				case R.id.showOfflineUsersOnLayout:
					Log.d("SearchPreferencesActivity", "Show offline users on layout pressed.. ");
					isShowOfflineUser = false;
					Util.setSearchProfileShowOfflineUsers(SearchPreferencesActivity.this, isShowOfflineUser);
					adjustOnOffSwitches();
					break;
				case R.id.showOfflineUsersOffLayout:
					Log.d("SearchPreferencesActivity", "Show offline users off layout pressed.. ");
					isShowOfflineUser = true;
					Util.setSearchProfileShowOfflineUsers(SearchPreferencesActivity.this, isShowOfflineUser);
					adjustOnOffSwitches();
					break;
				case R.id.showUsersWithImagesOnLayout:
					Log.d("SearchPreferencesActivity", "Show users with images on layout pressed.. ");
					isShowUsersWithImages = false;
					Util.setSearchProfileShowUsersWithImages(SearchPreferencesActivity.this, isShowUsersWithImages);
					adjustOnOffSwitches();
					break;
				case R.id.showUsersWithImagesOffLayout:
					Log.d("SearchPreferencesActivity", "Show users with images off layout pressed.. ");
					isShowUsersWithImages = true;
					Util.setSearchProfileShowUsersWithImages(SearchPreferencesActivity.this, isShowUsersWithImages);
					adjustOnOffSwitches();
					break;
				case R.id.showMeOnMapOnLayout:
					Log.d("SearchPreferencesActivity", "Show me on map on layout pressed.. ");
					isShowMeOnMap = false;
					Util.setSearchProfileShowMeOnMap(SearchPreferencesActivity.this, isShowMeOnMap);
					adjustOnOffSwitches();
					break;
				case R.id.showMeOnMapOffLayout:
					Log.d("SearchPreferencesActivity", "Show me on map off layout pressed.. ");
					isShowMeOnMap = true;
					Util.setSearchProfileShowMeOnMap(SearchPreferencesActivity.this, isShowMeOnMap);
					adjustOnOffSwitches();
					break;
				// The list is passed so that InputDataActivity can start with the current choices.
				// isMultipleSelection is true for every list row here. The result comes back under
				// code 1.
				case R.id.interestedInLayout:
					Log.d("SearchPreferencesActivity", "Interested in layout pressed.. ");
					intent = new Intent(SearchPreferencesActivity.this, InputDataActivity.class);
					intent.putExtra("startPurpose", Constants.START_PURPOSE_INPUT_DATA_SELECT_INTERESTED_IN);
					intent.putExtra("radioButtonSelections", interestedInRadioButtonSelections);
					intent.putExtra("isMultipleSelection", true);
					startActivityForResult(intent, 1);
					break;
				case R.id.lookingForLayout:
					Log.d("SearchPreferencesActivity", "Looking for layout pressed.. ");
					intent = new Intent(SearchPreferencesActivity.this, InputDataActivity.class);
					intent.putExtra("startPurpose", Constants.START_PURPOSE_INPUT_DATA_SELECT_LOOKING_FOR);
					intent.putExtra("radioButtonSelections", lookingForRadioButtonSelections);
					intent.putExtra("isMultipleSelection", true);
					startActivityForResult(intent, 2);
					break;
				// Numeric rows pass their current value, which may still be -1, under
				// "selectedValue". onActivityResult reads the answer under the same key.
				case R.id.minimumHeightLayout:
					Log.d("SearchPreferencesActivity", "Minimum height layout pressed.. ");
					intent = new Intent(SearchPreferencesActivity.this, InputDataActivity.class);
					intent.putExtra("startPurpose", Constants.START_PURPOSE_INPUT_DATA_SELECT_MINIMUM_HEIGHT);
					intent.putExtra("selectedValue", minimumHeightValue);
					startActivityForResult(intent, 3);
					break;
				case R.id.maximumHeightLayout:
					Log.d("SearchPreferencesActivity", "Maximum height layout pressed.. ");
					intent = new Intent(SearchPreferencesActivity.this, InputDataActivity.class);
					intent.putExtra("startPurpose", Constants.START_PURPOSE_INPUT_DATA_SELECT_MAXIMUM_HEIGHT);
					intent.putExtra("selectedValue", maximumHeightValue);
					startActivityForResult(intent, 4);
					break;
				case R.id.minimumAgeLayout:
					Log.d("SearchPreferencesActivity", "Minimum age layout pressed.. ");
					intent = new Intent(SearchPreferencesActivity.this, InputDataActivity.class);
					intent.putExtra("startPurpose", Constants.START_PURPOSE_INPUT_DATA_SELECT_MINIMUM_AGE);
					intent.putExtra("selectedValue", minimumAgeValue);
					startActivityForResult(intent, 5);
					break;
				case R.id.maximumAgeLayout:
					Log.d("SearchPreferencesActivity", "Maximum age layout pressed.. ");
					intent = new Intent(SearchPreferencesActivity.this, InputDataActivity.class);
					intent.putExtra("startPurpose", Constants.START_PURPOSE_INPUT_DATA_SELECT_MAXIMUM_AGE);
					intent.putExtra("selectedValue", maximumAgeValue);
					startActivityForResult(intent, 6);
					break;
				case R.id.maximumDistanceLayout:
					Log.d("SearchPreferencesActivity", "Maximum distance layout pressed.. ");
					intent = new Intent(SearchPreferencesActivity.this, InputDataActivity.class);
					intent.putExtra("startPurpose", Constants.START_PURPOSE_INPUT_DATA_SELECT_MAXIMUM_DISTANCE);
					intent.putExtra("selectedValue", maximumDistanceValue);
					startActivityForResult(intent, 7);
					break;
				case R.id.eyeColorLayout:
					Log.d("SearchPreferencesActivity", "Eye color layout pressed.. ");
					intent = new Intent(SearchPreferencesActivity.this, InputDataActivity.class);
					intent.putExtra("startPurpose", Constants.START_PURPOSE_INPUT_DATA_SELECT_EYE_COLOR);
					intent.putExtra("radioButtonSelections", eyeColorRadioButtonSelections);
					intent.putExtra("isMultipleSelection", true);
					startActivityForResult(intent, 8);
					break;
				case R.id.hairColorLayout:
					Log.d("SearchPreferencesActivity", "Hair color layout pressed.. ");
					intent = new Intent(SearchPreferencesActivity.this, InputDataActivity.class);
					intent.putExtra("startPurpose", Constants.START_PURPOSE_INPUT_DATA_SELECT_HAIR_COLOR);
					intent.putExtra("radioButtonSelections", hairColorRadioButtonSelections);
					intent.putExtra("isMultipleSelection", true);
					startActivityForResult(intent, 9);
					break;
				case R.id.hairLengthLayout:
					Log.d("SearchPreferencesActivity", "Hair length layout pressed.. ");
					intent = new Intent(SearchPreferencesActivity.this, InputDataActivity.class);
					intent.putExtra("startPurpose", Constants.START_PURPOSE_INPUT_DATA_SELECT_HAIR_LENGTH);
					intent.putExtra("radioButtonSelections", hairLengthRadioButtonSelections);
					intent.putExtra("isMultipleSelection", true);
					startActivityForResult(intent, 10);
					break;
				case R.id.bodyTypeLayout:
					Log.d("SearchPreferencesActivity", "Body type layout pressed.. ");
					intent = new Intent(SearchPreferencesActivity.this, InputDataActivity.class);
					intent.putExtra("startPurpose", Constants.START_PURPOSE_INPUT_DATA_SELECT_BODY_TYPE);
					intent.putExtra("radioButtonSelections", bodyTypeRadioButtonSelections);
					intent.putExtra("isMultipleSelection", true);
					startActivityForResult(intent, 11);
					break;
				case R.id.sexualOrientationLayout:
					Log.d("SearchPreferencesActivity", "Sexual orientation layout pressed.. ");
					intent = new Intent(SearchPreferencesActivity.this, InputDataActivity.class);
					intent.putExtra("startPurpose", Constants.START_PURPOSE_INPUT_DATA_SELECT_SEXUAL_ORIENTATION);
					intent.putExtra("radioButtonSelections", sexualOrientationRadioButtonSelections);
					intent.putExtra("isMultipleSelection", true);
					startActivityForResult(intent, 12);
					break;
				case R.id.smokingHabbitsLayout:
					Log.d("SearchPreferencesActivity", "Smoking habbits layout pressed.. ");
					intent = new Intent(SearchPreferencesActivity.this, InputDataActivity.class);
					intent.putExtra("startPurpose", Constants.START_PURPOSE_INPUT_DATA_SELECT_SMOKING_HABBITS);
					intent.putExtra("radioButtonSelections", smokingHabbitsRadioButtonSelections);
					intent.putExtra("isMultipleSelection", true);
					startActivityForResult(intent, 13);
					break;
				case R.id.drinkingHabbitsLayout:
					Log.d("SearchPreferencesActivity", "Drinking habbits layout pressed.. ");
					intent = new Intent(SearchPreferencesActivity.this, InputDataActivity.class);
					intent.putExtra("startPurpose", Constants.START_PURPOSE_INPUT_DATA_SELECT_DRINKING_HABBITS);
					intent.putExtra("radioButtonSelections", drinkingHabbitsRadioButtonSelections);
					intent.putExtra("isMultipleSelection", true);
					startActivityForResult(intent, 14);
					break;
				case R.id.educationLayout:
					Log.d("SearchPreferencesActivity", "Education layout pressed.. ");
					intent = new Intent(SearchPreferencesActivity.this, InputDataActivity.class);
					intent.putExtra("startPurpose", Constants.START_PURPOSE_INPUT_DATA_SELECT_EDUCATION);
					intent.putExtra("radioButtonSelections", educationRadioButtonSelections);
					intent.putExtra("isMultipleSelection", true);
					startActivityForResult(intent, 15);
					break;
				}
			} catch (Throwable e) {
				Log.e("SearchPreferencesActivity", "Error on click event: " + e.getClass().getName() + " " + e.getMessage());
			}
			
		}
	};
	
	/**
	 * Each flag shows one layout of its pair and hides the other with GONE, which also frees its
	 * space. Both layouts of a pair are never visible at once.
	 */
	private void adjustOnOffSwitches() {
		if(isShowOfflineUser) {
			this.showOfflineUsersOnLayout.setVisibility(View.VISIBLE);
			this.showOfflineUsersOffLayout.setVisibility(View.GONE);	
		} else {
			this.showOfflineUsersOnLayout.setVisibility(View.GONE);
			this.showOfflineUsersOffLayout.setVisibility(View.VISIBLE);
		}
		if(isShowUsersWithImages) {
			this.showUsersWithImagesOnLayout.setVisibility(View.VISIBLE);
			this.showUsersWithImagesOffLayout.setVisibility(View.GONE);
		} else {
			this.showUsersWithImagesOnLayout.setVisibility(View.GONE);
			this.showUsersWithImagesOffLayout.setVisibility(View.VISIBLE);
		}
		if(isShowMeOnMap) {
			this.showMeOnMapOnLayout.setVisibility(View.VISIBLE);
			this.showMeOnMapOffLayout.setVisibility(View.GONE);
		} else {
			this.showMeOnMapOnLayout.setVisibility(View.GONE);
			this.showMeOnMapOffLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Builds a fresh list for every multi-choice row from its purpose constant, which replaces any
	 * selections made before. loadSearchProfileToScreen only ever sets options to selected, so
	 * this reset is what lets a reload drop earlier choices.
	 */
	private void initDefaultRadioButtonSelections() {
		this.interestedInRadioButtonSelections = Util.generateDefaultRadioButtonSelections(this, Constants.START_PURPOSE_INPUT_DATA_SELECT_INTERESTED_IN);
		this.lookingForRadioButtonSelections = Util.generateDefaultRadioButtonSelections(this, Constants.START_PURPOSE_INPUT_DATA_SELECT_LOOKING_FOR);
		this.eyeColorRadioButtonSelections = Util.generateDefaultRadioButtonSelections(this, Constants.START_PURPOSE_INPUT_DATA_SELECT_EYE_COLOR);
		this.hairColorRadioButtonSelections = Util.generateDefaultRadioButtonSelections(this, Constants.START_PURPOSE_INPUT_DATA_SELECT_HAIR_COLOR);
		this.hairLengthRadioButtonSelections = Util.generateDefaultRadioButtonSelections(this, Constants.START_PURPOSE_INPUT_DATA_SELECT_HAIR_LENGTH);
		this.bodyTypeRadioButtonSelections = Util.generateDefaultRadioButtonSelections(this, Constants.START_PURPOSE_INPUT_DATA_SELECT_BODY_TYPE);
		this.sexualOrientationRadioButtonSelections = Util.generateDefaultRadioButtonSelections(this, Constants.START_PURPOSE_INPUT_DATA_SELECT_SEXUAL_ORIENTATION);
		this.smokingHabbitsRadioButtonSelections = Util.generateDefaultRadioButtonSelections(this, Constants.START_PURPOSE_INPUT_DATA_SELECT_SMOKING_HABBITS);
		this.drinkingHabbitsRadioButtonSelections = Util.generateDefaultRadioButtonSelections(this, Constants.START_PURPOSE_INPUT_DATA_SELECT_DRINKING_HABBITS);
		this.educationRadioButtonSelections = Util.generateDefaultRadioButtonSelections(this, Constants.START_PURPOSE_INPUT_DATA_SELECT_EDUCATION);
	}
	
	/**
	 * Copies a server profile into the fields and labels. A numeric value of -1 leaves the field
	 * and its label as they were. Every tag list is matched against the matching option list and
	 * that row's label is rebuilt. The lists must already hold defaults, and are assumed to be
	 * non-null.
	 */
	private void loadSearchProfileToScreen(SearchProfilePojo searchProfile) {
		this.searchProfileId = searchProfile.getId();
		this.searchProfileName = searchProfile.getName();
		this.searchProfileIsActive = searchProfile.isActive();
		this.searchProfileUserId = searchProfile.getUserId();

		// Only a real value replaces the field. A -1 from the server keeps the local value, which
		// is still -1 after onCreate.
		if(searchProfile.getMinimumHeightValue() != -1) {
			this.minimumHeightValue = searchProfile.getMinimumHeightValue();
			
			Double minimumHeightValueDouble = Double.valueOf(this.minimumHeightValue) / 100.0;
			this.minimumHeightTextView.setText(minimumHeightValueDouble + "(m)");
		}
		if(searchProfile.getMaximumHeightValue() != -1) {
			this.maximumHeightValue = searchProfile.getMaximumHeightValue();
			
			Double maximumHeightValueDouble = Double.valueOf(this.maximumHeightValue) / 100.0;
			this.maximumHeightTextView.setText(maximumHeightValueDouble + "(m)");
		}
		if(searchProfile.getMinimumAgeValue() != -1) {
			this.minimumAgeValue = searchProfile.getMinimumAgeValue();
			this.minimumAgeTextView.setText(this.minimumAgeValue + " " + getString(R.string.years));
		}
		if(searchProfile.getMaximumAgeValue() != -1) {
			this.maximumAgeValue = searchProfile.getMaximumAgeValue();
			this.maximumAgeTextView.setText(this.maximumAgeValue + " " + getString(R.string.years));
		}
		// A distance of -1, or the 0 that a picked unlimited distance is stored and sent as, shows
		// the unlimited-distance text, as onActivityResult does.
		if(searchProfile.getMaximumDistanceValue() != -1) {
			this.maximumDistanceValue = searchProfile.getMaximumDistanceValue();
			this.maximumDistanceTextView.setText(this.maximumDistanceValue == 0 ? getString(R.string.unlimited_distance) : searchProfile.getMaximumDistanceValue() + " km");
		} else {
			this.maximumDistanceTextView.setText(getString(R.string.unlimited_distance));
		}
		ArrayList<Integer>  interestedInList = searchProfile.getInterestedInList();
		// One scratch variable is reused by all ten matching loops that follow.
		int currentValue = -1;
		// Marks each option whose tag appears in the server list. For example, tags [2, 5] against
		// options tagged 1 to 5 select options 2 and 5. Tags with no matching option are ignored,
		// a repeated tag only selects the same option again, and options already selected stay
		// selected.
		for (int k = 0; k < interestedInList.size(); k++) {

			currentValue = interestedInList.get(k);
			
			for (int i = 0; i < this.interestedInRadioButtonSelections.size(); i++) {
				if(currentValue == this.interestedInRadioButtonSelections.get(i).getTag()) {
					this.interestedInRadioButtonSelections.get(i).setSelected(true);
				}
			}
		}
		// The label is rebuilt from the whole list after all the marks are made, so it shows both
		// the defaults and the server's choices.
		this.interestedInTextView.setText(Util.buildComposedText(this.interestedInRadioButtonSelections));	


		ArrayList<Integer>  lookingForList = searchProfile.getLookingForList();
		for (int k = 0; k < lookingForList.size(); k++) {

			currentValue = lookingForList.get(k);
			
			for (int i = 0; i < this.lookingForRadioButtonSelections.size(); i++) {
				if(currentValue == this.lookingForRadioButtonSelections.get(i).getTag()) {
					this.lookingForRadioButtonSelections.get(i).setSelected(true);
				}
			}
		}
		this.lookingForTextView.setText(Util.buildComposedText(this.lookingForRadioButtonSelections));	

		
		ArrayList<Integer>  eyeColorList = searchProfile.getEyeColorList();
		for (int k = 0; k < eyeColorList.size(); k++) {

			currentValue = eyeColorList.get(k);
			
			for (int i = 0; i < this.eyeColorRadioButtonSelections.size(); i++) {
				if(currentValue == this.eyeColorRadioButtonSelections.get(i).getTag()) {
					this.eyeColorRadioButtonSelections.get(i).setSelected(true);
				}
			}
		}
		this.eyeColorTextView.setText(Util.buildComposedText(this.eyeColorRadioButtonSelections));	
		
		
		ArrayList<Integer>  hairColorList = searchProfile.getHairColorList();
		for (int k = 0; k < hairColorList.size(); k++) {

			currentValue = hairColorList.get(k);
			
			for (int i = 0; i < this.hairColorRadioButtonSelections.size(); i++) {
				if(currentValue == this.hairColorRadioButtonSelections.get(i).getTag()) {
					this.hairColorRadioButtonSelections.get(i).setSelected(true);
				}
			}
		}
		this.hairColorTextView.setText(Util.buildComposedText(this.hairColorRadioButtonSelections));	
		
		
		ArrayList<Integer>  hairLengthList = searchProfile.getHairLengthList();
		for (int k = 0; k < hairLengthList.size(); k++) {

			currentValue = hairLengthList.get(k);
			
			for (int i = 0; i < this.hairLengthRadioButtonSelections.size(); i++) {
				if(currentValue == this.hairLengthRadioButtonSelections.get(i).getTag()) {
					this.hairLengthRadioButtonSelections.get(i).setSelected(true);
				}
			}
		}
		this.hairLengthTextView.setText(Util.buildComposedText(this.hairLengthRadioButtonSelections));	

		
		ArrayList<Integer>  bodyTypeList = searchProfile.getBodyTypeList();
		for (int k = 0; k < bodyTypeList.size(); k++) {

			currentValue = bodyTypeList.get(k);
			
			for (int i = 0; i < this.bodyTypeRadioButtonSelections.size(); i++) {
				if(currentValue == this.bodyTypeRadioButtonSelections.get(i).getTag()) {
					this.bodyTypeRadioButtonSelections.get(i).setSelected(true);
				}
			}
		}
		this.bodyTypeTextView.setText(Util.buildComposedText(this.bodyTypeRadioButtonSelections));
		
		
		ArrayList<Integer>  sexualOrientationList = searchProfile.getSexualOrientationList();
		for (int k = 0; k < sexualOrientationList.size(); k++) {

			currentValue = sexualOrientationList.get(k);
			
			for (int i = 0; i < this.sexualOrientationRadioButtonSelections.size(); i++) {
				if(currentValue == this.sexualOrientationRadioButtonSelections.get(i).getTag()) {
					this.sexualOrientationRadioButtonSelections.get(i).setSelected(true);
				}
			}
		}
		this.sexualOrientationTextView.setText(Util.buildComposedText(this.sexualOrientationRadioButtonSelections));
		
		
		ArrayList<Integer>  smokingHabbitsList = searchProfile.getSmokingHabbitsList();
		for (int k = 0; k < smokingHabbitsList.size(); k++) {

			currentValue = smokingHabbitsList.get(k);
			
			for (int i = 0; i < this.smokingHabbitsRadioButtonSelections.size(); i++) {
				if(currentValue == this.smokingHabbitsRadioButtonSelections.get(i).getTag()) {
					this.smokingHabbitsRadioButtonSelections.get(i).setSelected(true);
				}
			}
		}
		this.smokingHabbitsTextView.setText(Util.buildComposedText(this.smokingHabbitsRadioButtonSelections));
		
		
		ArrayList<Integer>  drinkingHabbitsList = searchProfile.getDrinkingHabbitsList();
		for (int k = 0; k < drinkingHabbitsList.size(); k++) {

			currentValue = drinkingHabbitsList.get(k);
			
			for (int i = 0; i < this.drinkingHabbitsRadioButtonSelections.size(); i++) {
				if(currentValue == this.drinkingHabbitsRadioButtonSelections.get(i).getTag()) {
					this.drinkingHabbitsRadioButtonSelections.get(i).setSelected(true);
				}
			}
		}
		this.drinkingHabbitsTextView.setText(Util.buildComposedText(this.drinkingHabbitsRadioButtonSelections));
		
		
		ArrayList<Integer>  educationList = searchProfile.getEducationList();
		for (int k = 0; k < educationList.size(); k++) {

			currentValue = educationList.get(k);
			
			for (int i = 0; i < this.educationRadioButtonSelections.size(); i++) {
				if(currentValue == this.educationRadioButtonSelections.get(i).getTag()) {
					this.educationRadioButtonSelections.get(i).setSelected(true);
				}
			}
		}
		this.educationTextView.setText(Util.buildComposedText(this.educationRadioButtonSelections));
		
	}

	/**
	 * Makes a new profile from the current fields on each call. Each option list is reduced to the
	 * tags of its selected entries, and the -1 and 0 markers are passed through unchanged. The set
	 * task calls this from its background thread, so the snapshot is taken when that work runs,
	 * not when the task was launched.
	 */
	private SearchProfilePojo buildSearchProfile() {
		SearchProfilePojo currentSearchProfile = new SearchProfilePojo();
		currentSearchProfile.setId(this.searchProfileId);
		currentSearchProfile.setName(this.searchProfileName);
		currentSearchProfile.setActive(this.searchProfileIsActive);
		currentSearchProfile.setUserId(this.searchProfileUserId);
		
		currentSearchProfile.setMinimumHeightValue(this.minimumHeightValue);
		currentSearchProfile.setMaximumHeightValue(this.maximumHeightValue);
		currentSearchProfile.setMinimumAgeValue(this.minimumAgeValue);
		currentSearchProfile.setMaximumAgeValue(this.maximumAgeValue);
		currentSearchProfile.setMaximumDistanceValue(this.maximumDistanceValue);
		currentSearchProfile.setInterestedInList(Util.getTagsOfSelectedRadioButtons(this.interestedInRadioButtonSelections));
		currentSearchProfile.setLookingForList(Util.getTagsOfSelectedRadioButtons(this.lookingForRadioButtonSelections));
		currentSearchProfile.setEyeColorList(Util.getTagsOfSelectedRadioButtons(this.eyeColorRadioButtonSelections));
		currentSearchProfile.setHairColorList(Util.getTagsOfSelectedRadioButtons(this.hairColorRadioButtonSelections));
		currentSearchProfile.setHairLengthList(Util.getTagsOfSelectedRadioButtons(this.hairLengthRadioButtonSelections));
		currentSearchProfile.setBodyTypeList(Util.getTagsOfSelectedRadioButtons(this.bodyTypeRadioButtonSelections));
		currentSearchProfile.setSexualOrientationList(Util.getTagsOfSelectedRadioButtons(this.sexualOrientationRadioButtonSelections));
		currentSearchProfile.setSmokingHabbitsList(Util.getTagsOfSelectedRadioButtons(this.smokingHabbitsRadioButtonSelections));
		currentSearchProfile.setDrinkingHabbitsList(Util.getTagsOfSelectedRadioButtons(this.drinkingHabbitsRadioButtonSelections));
		currentSearchProfile.setEducationList(Util.getTagsOfSelectedRadioButtons(this.educationRadioButtonSelections));
		
		return currentSearchProfile;
	}

	/**
	 * Must run after setContentView. Every findViewById here expects the id to exist in the
	 * search_preferences layout, and each row and switch gets the same shared clickListener.
	 */
	public void initializeComponents() {
		// Sets up the screen header for the search-preferences screen before the rows are bound.
		HeaderGenerator.initializeHeader(this, Constants.HEADER_FOR_SEARCH_PREFERENCES);
		
		this.showOfflineUsersOnLayout = (RelativeLayout) findViewById(R.id.showOfflineUsersOnLayout);
		this.showOfflineUsersOnLayout.setOnClickListener(this.clickListener);
		this.showOfflineUsersOffLayout = (RelativeLayout) findViewById(R.id.showOfflineUsersOffLayout);
		this.showOfflineUsersOffLayout.setOnClickListener(this.clickListener);
		this.showUsersWithImagesOnLayout = (RelativeLayout) findViewById(R.id.showUsersWithImagesOnLayout);
		this.showUsersWithImagesOnLayout.setOnClickListener(this.clickListener);
		this.showUsersWithImagesOffLayout = (RelativeLayout) findViewById(R.id.showUsersWithImagesOffLayout);
		this.showUsersWithImagesOffLayout.setOnClickListener(this.clickListener);
		this.showMeOnMapOnLayout = (RelativeLayout) findViewById(R.id.showMeOnMapOnLayout);
		this.showMeOnMapOnLayout.setOnClickListener(this.clickListener);
		this.showMeOnMapOffLayout = (RelativeLayout) findViewById(R.id.showMeOnMapOffLayout);
		this.showMeOnMapOffLayout.setOnClickListener(this.clickListener);
		this.interestedInLayout = (RelativeLayout) findViewById(R.id.interestedInLayout);
		this.interestedInLayout.setOnClickListener(this.clickListener);
		this.lookingForLayout = (RelativeLayout) findViewById(R.id.lookingForLayout);
		this.lookingForLayout.setOnClickListener(this.clickListener);
		this.minimumHeightLayout = (RelativeLayout) findViewById(R.id.minimumHeightLayout);
		this.minimumHeightLayout.setOnClickListener(this.clickListener);
		this.maximumHeightLayout = (RelativeLayout) findViewById(R.id.maximumHeightLayout);
		this.maximumHeightLayout.setOnClickListener(this.clickListener);
		this.minimumAgeLayout = (RelativeLayout) findViewById(R.id.minimumAgeLayout);
		this.minimumAgeLayout.setOnClickListener(this.clickListener);
		this.maximumAgeLayout = (RelativeLayout) findViewById(R.id.maximumAgeLayout);
		this.maximumAgeLayout.setOnClickListener(this.clickListener);
		this.maximumDistanceLayout = (RelativeLayout) findViewById(R.id.maximumDistanceLayout);
		this.maximumDistanceLayout.setOnClickListener(this.clickListener);
		this.eyeColorLayout = (RelativeLayout) findViewById(R.id.eyeColorLayout);
		this.eyeColorLayout.setOnClickListener(this.clickListener);
		this.hairColorLayout = (RelativeLayout) findViewById(R.id.hairColorLayout);
		this.hairColorLayout.setOnClickListener(this.clickListener);
		this.hairLengthLayout = (RelativeLayout) findViewById(R.id.hairLengthLayout);
		this.hairLengthLayout.setOnClickListener(this.clickListener);
		this.bodyTypeLayout = (RelativeLayout) findViewById(R.id.bodyTypeLayout);
		this.bodyTypeLayout.setOnClickListener(this.clickListener);
		this.sexualOrientationLayout = (RelativeLayout) findViewById(R.id.sexualOrientationLayout);
		this.sexualOrientationLayout.setOnClickListener(this.clickListener);
		this.smokingHabbitsLayout = (RelativeLayout) findViewById(R.id.smokingHabbitsLayout);
		this.smokingHabbitsLayout.setOnClickListener(this.clickListener);
		this.drinkingHabbitsLayout = (RelativeLayout) findViewById(R.id.drinkingHabbitsLayout);
		this.drinkingHabbitsLayout.setOnClickListener(this.clickListener);
		this.educationLayout = (RelativeLayout) findViewById(R.id.educationLayout);
		this.educationLayout.setOnClickListener(this.clickListener);
		
		
		this.interestedInTextView = (TextView) findViewById(R.id.interestedInTextView);
		this.lookingForTextView = (TextView) findViewById(R.id.lookingForTextView);
		this.minimumHeightTextView = (TextView) findViewById(R.id.minimumHeightTextView);
		this.maximumHeightTextView = (TextView) findViewById(R.id.maximumHeightTextView);
		this.minimumAgeTextView = (TextView) findViewById(R.id.minimumAgeTextView);
		this.maximumAgeTextView = (TextView) findViewById(R.id.maximumAgeTextView);
		this.maximumDistanceTextView = (TextView) findViewById(R.id.maximumDistanceTextView);
		this.eyeColorTextView = (TextView) findViewById(R.id.eyeColorTextView);
		this.hairColorTextView = (TextView) findViewById(R.id.hairColorTextView);
		this.hairLengthTextView = (TextView) findViewById(R.id.hairLengthTextView);
		this.bodyTypeTextView = (TextView) findViewById(R.id.bodyTypeTextView);
		this.sexualOrientationTextView = (TextView) findViewById(R.id.sexualOrientationTextView);
		this.smokingHabbitsTextView = (TextView) findViewById(R.id.smokingHabbitsTextView);
		this.drinkingHabbitsTextView = (TextView) findViewById(R.id.drinkingHabbitsTextView);
		this.educationTextView = (TextView) findViewById(R.id.educationTextView);
	}
	
	/**
	 * A new task is made each time because an AsyncTask can be executed only once. A failure to
	 * start is logged, and the screen then keeps its defaults.
	 */
	private void launchSearchProfileGetTask() {
		try {
			this.searchProfileGetTask = new SearchProfileGetTask(this);
			this.searchProfileGetTask.execute((Void[]) null);
		} catch (Exception e) {
			Log.e("SearchPreferencesActivity", "Error while lunching the search profile get task. Error: " + e.getClass().getName() + " " + e.getMessage());
		}
	}

	/**
	 * Called after every accepted pick, so each change causes its own request and its own progress
	 * dialog.
	 */
	private void launchSearchProfileSetTask() {
		try {
			this.searchProfileSetTask = new SearchProfileSetTask(this);
			this.searchProfileSetTask.execute((Void[]) null);
		} catch (Exception e) {
			Log.e("SearchPreferencesActivity", "Error while lunching the search profile set task. Error: " + e.getClass().getName() + " " + e.getMessage());
		}
	}		
	
	/**
	 * Cancels only the latest task of each kind, since those are the only ones referenced. A null
	 * check covers a kind that was never started.
	 */
	private void cancelTasks() {
		if(this.searchProfileGetTask != null) {
			this.searchProfileGetTask.cancel(true);
		}
		if(this.searchProfileSetTask != null) {
			this.searchProfileSetTask.cancel(true);
		}
	}	
	
	/**
	 * Loads the profile from the server with a blocking dialog shown. On success the result goes
	 * to loadSearchProfileToScreen. On an error code the user sees a warning and the screen keeps
	 * its defaults.
	 */
	static class SearchProfileGetTask extends AsyncTask<Void, Integer, WebserviceResponse> {
		/**
		 * The task holds the activity weakly, so a pending request does not keep a destroyed
		 * activity in memory. Each step checks for null and does nothing visible once the activity
		 * is gone.
		 */
		private final WeakReference<SearchPreferencesActivity> searchPreferencesActivityWeak;

		public SearchProfileGetTask(SearchPreferencesActivity searchPreferencesActivity) {
			this.searchPreferencesActivityWeak = new WeakReference<SearchPreferencesActivity>(searchPreferencesActivity);
		}
		
		@Override
		protected void onPreExecute() {
			final SearchPreferencesActivity searchPreferencesActivity = searchPreferencesActivityWeak.get();
			if(searchPreferencesActivity != null) {
				// The new dialog is stored on the activity so that onPostExecute and onDestroy can
				// dismiss it.
				searchPreferencesActivity.progressDialog = new ProgressDialog(searchPreferencesActivity);
			    ProgressDialog progressDialog = searchPreferencesActivity.progressDialog;
			    progressDialog.setTitle(searchPreferencesActivity.getString(R.string.message_info));
			    progressDialog.setMessage(searchPreferencesActivity.getString(R.string.message_please_wait));
			    // Backing out of the dialog closes the whole screen. onDestroy then cancels the
			    // running tasks.
			    progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			        @Override
			        public void onCancel(DialogInterface dialog) {
			        	searchPreferencesActivity.finish();
			        }
			    });
			    progressDialog.show();      
			}
		    super.onPreExecute();
		}
		
		@Override
		protected WebserviceResponse doInBackground(Void... urls) {
			SearchPreferencesActivity searchPreferencesActivity = searchPreferencesActivityWeak.get();
			// When the activity has already been collected, the network call is skipped and an
			// unknown-error response is returned instead. onPostExecute then finds no activity and
			// shows nothing.
			return searchPreferencesActivity != null ? Webservice.searchProfileGet() : new WebserviceResponse(null, Constants.SERVER_ERROR_UNKNOWN);
		}
		
		// onPostExecute displays the results of the AsyncTask.
		@Override
		protected void onPostExecute(WebserviceResponse webserviceResponse) {
			SearchPreferencesActivity searchPreferencesActivity = searchPreferencesActivityWeak.get();
			if(searchPreferencesActivity != null) {
				// This dismisses the dialog now held in the shared field. If a set task started
				// after this get task, that is the set task's dialog.
				searchPreferencesActivity.progressDialog.dismiss();
				
				// -1 is the error code for success. Any other code is turned into a message by
				// Util.getServerErrorMessage and shown as a warning.
				if(webserviceResponse.getErrorCode() != -1) {
					Util.showWarningDialog(searchPreferencesActivity, R.string.error_warning, R.string.error_ok, Util.getServerErrorMessage(searchPreferencesActivity, webserviceResponse.getErrorCode()));
				} else {
					// The response object is expected to be a SearchProfilePojo whenever the error
					// code is -1.
					searchPreferencesActivity.loadSearchProfileToScreen( (SearchProfilePojo) webserviceResponse.getResponse());
				}
				
			}
		}	

	}
	
	/**
	 * Saves the current screen state to the server. It uses the same dialog and weak-reference
	 * handling as SearchProfileGetTask, but treats success differently: the request must succeed
	 * and its payload must also read "true".
	 */
	static class SearchProfileSetTask extends AsyncTask<Void, Integer, WebserviceResponse> {
		private final WeakReference<SearchPreferencesActivity> searchPreferencesActivityWeak;

		public SearchProfileSetTask(SearchPreferencesActivity searchPreferencesActivity) {
			this.searchPreferencesActivityWeak = new WeakReference<SearchPreferencesActivity>(searchPreferencesActivity);
		}
		
		@Override
		protected void onPreExecute() {
			final SearchPreferencesActivity searchPreferencesActivity = searchPreferencesActivityWeak.get();
			if(searchPreferencesActivity != null) {
				searchPreferencesActivity.progressDialog = new ProgressDialog(searchPreferencesActivity);
			    ProgressDialog progressDialog = searchPreferencesActivity.progressDialog;
			    progressDialog.setTitle(searchPreferencesActivity.getString(R.string.message_info));
			    progressDialog.setMessage(searchPreferencesActivity.getString(R.string.message_please_wait));
			    progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			        @Override
			        public void onCancel(DialogInterface dialog) {
			        	searchPreferencesActivity.finish();
			        }
			    });
			    progressDialog.show();      
			}
		    super.onPreExecute();
		}
		
		@Override
		protected WebserviceResponse doInBackground(Void... urls) {
			SearchPreferencesActivity searchPreferencesActivity = searchPreferencesActivityWeak.get();
			// buildSearchProfile runs here, on the background thread, reading the activity's
			// fields as they are at that moment.
			return searchPreferencesActivity != null ? Webservice.searchProfileSet(searchPreferencesActivity.buildSearchProfile()) : new WebserviceResponse(null, Constants.SERVER_ERROR_UNKNOWN);
		}
		
		// onPostExecute displays the results of the AsyncTask.
		@Override
		protected void onPostExecute(WebserviceResponse webserviceResponse) {
			SearchPreferencesActivity searchPreferencesActivity = searchPreferencesActivityWeak.get();
			if(searchPreferencesActivity != null) {
				searchPreferencesActivity.progressDialog.dismiss();
				
				// A transport or server error code only shows a warning. The local fields keep the
				// unsaved values.
				if(webserviceResponse.getErrorCode() != -1) {
					Util.showWarningDialog(searchPreferencesActivity, R.string.error_warning, R.string.error_ok, Util.getServerErrorMessage(searchPreferencesActivity, webserviceResponse.getErrorCode()));
				} else {
					// The payload of a successful save is expected to be a String, and anything
					// other than "true" counts as a rejected save.
					if( !( (String) webserviceResponse.getResponse() ).equals("true") ) {
						// When the server refuses a save, the screen is rolled back. The lists are
						// reset to defaults first, because the reload only adds selections and
						// never clears them. Then the server copy is loaded again, and a generic
						// error warning is shown.
						searchPreferencesActivity.initDefaultRadioButtonSelections();
						searchPreferencesActivity.launchSearchProfileGetTask();
						Util.showWarningDialog(searchPreferencesActivity, R.string.error_warning, R.string.error_ok, searchPreferencesActivity.getString(R.string.SERVER_ERROR_UNKNOWN));
					}
				}
			}
		}	
		
	}	
	
}
