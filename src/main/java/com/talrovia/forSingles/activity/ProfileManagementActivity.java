/*
 * Lets the signed-in user view and edit their dating profile and pictures, keeping the working
 * copy in the shared static Util.currentUserProfile. onCreate finds the views, builds the choice
 * lists and starts UserInfoGetTask, whose success fills the form through loadUserProfileToScreen.
 * Choice rows open InputDataActivity or a date picker, and grid taps open popups that lead to
 * camera, gallery or Facebook flows, all matched back in onActivityResult by request code. Each
 * picture change is uploaded at once and followed by a fresh profile fetch that redraws the grid.
 * Text and choices are only sent when the user agrees to save on back press, after which the
 * activity finishes.
 */
package com.talrovia.forSingles.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.android.R;
import com.flurry.android.FlurryAgent;
import com.talrovia.forSingles.adapter.ProfileManagementGridViewAdapter;
import com.talrovia.forSingles.connect.Webservice;
import com.talrovia.forSingles.pojo.FacebookPhotoPojo;
import com.talrovia.forSingles.pojo.FacebookUserPojo;
import com.talrovia.forSingles.pojo.RadioButtonPojo;
import com.talrovia.forSingles.pojo.SearchProfilePojo;
import com.talrovia.forSingles.pojo.SetUserPicturePojo;
import com.talrovia.forSingles.pojo.UserPicturePojo;
import com.talrovia.forSingles.pojo.UserProfilePojo;
import com.talrovia.forSingles.pojo.WebserviceResponse;
import com.talrovia.forSingles.util.Constants;
import com.talrovia.forSingles.util.HeaderGenerator;
import com.talrovia.forSingles.util.ImageProcessingEngine;
import com.talrovia.forSingles.util.Util;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Every background task is a static nested AsyncTask holding this activity through a
 * WeakReference. Before each task runs, its launch method stores a new dialog in the shared
 * progressDialog field, and the task shows and dismisses that dialog through this activity.
 */
public class ProfileManagementActivity extends Activity {

	/**
	 * Prefix for the name of every uploaded picture; "_" and the picture's number are appended, so
	 * the third picture is sent as "tup.jpg_3".
	 */
	private final String TRANSIENT_USER_PICTURE = "tup.jpg";

	/**
	 * Clickable rows of the form, all wired to clickListener in initializeComponents. Only rows
	 * that have a case in the listener's switch react; taps on the others, such as the name or
	 * about rows, match no case and do nothing.
	 */
	RelativeLayout nameLayout = null;
	RelativeLayout statusLayout = null;
	RelativeLayout genderLayout = null;
	RelativeLayout dateOfBirthLayout = null;
	RelativeLayout sexualOrientationLayout = null;
	RelativeLayout aboutLayout = null;
	RelativeLayout activitiesLayout = null;
	RelativeLayout interestsLayout = null;
	RelativeLayout countryLayout = null;
	RelativeLayout phoneNumberLayout = null;
	RelativeLayout maritalStatusLayout = null;
	RelativeLayout educationLayout = null;
	RelativeLayout smokingHabbitsLayout = null;
	RelativeLayout drinkingHabbitsLayout = null;
	RelativeLayout facebookLayout = null;
	RelativeLayout twitterLayout = null;
	RelativeLayout msnLayout = null;
	RelativeLayout heightLayout = null;
	RelativeLayout eyeColorLayout = null;
	RelativeLayout hairColorLayout = null;
	RelativeLayout hairLengthLayout = null;
	RelativeLayout bodyTypeLayout = null;

	/**
	 * EditTexts are edited in place and read back by buildUserProfile. TextViews only display
	 * values: the choice fields show text built from their selection lists, the date field shows
	 * the picker's result and the height field shows metres.
	 */
	EditText nameEditText = null;
	EditText statusEditText = null;
	TextView genderTextView = null;
	TextView dateOfBirthTextView = null;
	TextView sexualOrientationTextView = null;
	EditText aboutEditText = null;
	EditText activitiesEditText = null;
	EditText interestsEditText = null;
	TextView countryTextView = null;
	EditText phoneNumberEditText = null;
	TextView maritalStatusTextView = null;
	TextView educationTextView = null;
	TextView smokingHabbitsTextView = null;
	TextView drinkingHabbitsTextView = null;
	EditText facebookEditText = null;
	EditText twitterEditText = null;
	EditText msnEditText = null;
	TextView heightTextView = null;
	TextView eyeColorTextView = null;
	TextView hairColorTextView = null;
	TextView hairLengthTextView = null;
	TextView bodyTypeTextView = null;

	/**
	 * Option lists for each single-choice attribute, created in initDefaultRadioButtonSelections
	 * and marked from the profile in loadUserProfileToScreen. Each list is sent to
	 * InputDataActivity as an extra and replaced by the list that comes back on RESULT_OK.
	 * buildUserProfile takes the first selected tag from it.
	 */
	ArrayList<RadioButtonPojo> genderRadioButtonSelections = null;
	ArrayList<RadioButtonPojo> sexualOrientationRadioButtonSelections = null;
	ArrayList<RadioButtonPojo> countryRadioButtonSelections = null;
	ArrayList<RadioButtonPojo> maritalStatusRadioButtonSelections = null;
	ArrayList<RadioButtonPojo> educationRadioButtonSelections = null;
	ArrayList<RadioButtonPojo> smokingHabbitsRadioButtonSelections = null;
	ArrayList<RadioButtonPojo> drinkingHabbitsRadioButtonSelections = null;
	ArrayList<RadioButtonPojo> eyeColorRadioButtonSelections = null;
	ArrayList<RadioButtonPojo> hairColorRadioButtonSelections = null;
	ArrayList<RadioButtonPojo> hairLengthRadioButtonSelections = null;
	ArrayList<RadioButtonPojo> bodyTypeRadioButtonSelections = null;

	/**
	 * Recreated every time the matching show method runs, so each field holds the popup shown most
	 * recently; clickListener dismisses it when one of its buttons is pressed.
	 */
	private PopupWindow addPicturePopupWindow = null;
	private PopupWindow editPicturePopupWindow = null;

	/**
	 * Replaced by a new ProgressDialog in each launch method just before a task starts. A task
	 * that finishes later dismisses whatever dialog this field holds at that moment.
	 */
	ProgressDialog progressDialog = null;

	/**
	 * Rebuilt on every profile load from a copy of the user's pictures plus an optional add tile.
	 */
	ProfileManagementGridViewAdapter gridViewAdapter = null;
	GridView picturesGridView = null;

	/**
	 * Number of rows in the external image store just before the camera opens. The camera results
	 * (request codes 1 and 3) compare it with a new count to tell whether a photo was actually
	 * saved.
	 */
	private int numberOfImagesInGallery = 0;

	/**
	 * Picture chosen by tapping a filled grid tile. Delete and make-primary clear it after
	 * starting their task, while the replace flows (request codes 3, 4 and 20) read its number to
	 * overwrite that slot.
	 */
	UserPicturePojo selectedUserPicture = null;

	/**
	 * Height in hundredths of a metre, or -1 when none is set; it is sent to InputDataActivity and
	 * displayed divided by 100, so 182 shows as "1.82(m)".
	 */
	int userHeightValue = -1;

	/**
	 * userBirthDate holds the last accepted picker date. minUserBirthDate is the latest birth date
	 * checkDate accepts: the moment of onCreate moved 17 years back.
	 */
	Date userBirthDate = null;
	Date minUserBirthDate = null;

	/**
	 * Date used to build the picker in onCreateDialog. These fields start at the minimum birth
	 * date and are updated each time a date passes checkDate.
	 */
	int day;
	int month;
	int year;

	/**
	 * Handles both the popup buttons and the profile rows, dispatching on view id. Each row that
	 * opens InputDataActivity uses its own request code, and onActivityResult matches that code to
	 * know which list and view to update.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {

			try {

				switch (v.getId()) {

				// Adds a new picture with the camera; the result comes back as request code 1.
				case R.id.addPictureTakeNewPicture:

					Log.d("ProfileManagementActivity",
							"Add picture - take new picture button pressed.. ");

					addPicturePopupWindow.dismiss();

					// Counts the gallery images before capture so that the result for request code
					// 1 can tell whether the camera saved a new image.
					Cursor c1 = getContentResolver().query(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
							null, null, null);

					// Hands the cursor to the activity, which manages it along with the activity
					// lifecycle.
					ProfileManagementActivity.this.startManagingCursor(c1);
					numberOfImagesInGallery = c1.getCount();

					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					startActivityForResult(intent, 1);

					break;

				case R.id.addPictureUseExistingPicture:

					Log.d("ProfileManagementActivity",
							"Add picture - use existing picture button pressed.. ");

					addPicturePopupWindow.dismiss();

					Intent useExistingPictureIntent = new Intent();
					useExistingPictureIntent.setType("image/*");
					useExistingPictureIntent
							.setAction(Intent.ACTION_GET_CONTENT);
					startActivityForResult(useExistingPictureIntent, 2);

					break;

				// Opens the Facebook screen to fetch the user's photos. Its result (request code
				// 17) leads on to a photo picker whose result, request code 19, adds the chosen
				// photo as a new picture.
				case R.id.addPictureLoadFromFacebook:

					Log.d("ProfileManagementActivity",
							"Add picture - load from facebook button pressed.. ");
					Intent fbConnect = new Intent(
							ProfileManagementActivity.this,
							FacebookConnectActivity.class);
					fbConnect.putExtra("START_PURPOSE", FacebookConnectActivity.START_PURPOSE_GET_PHOTOS);
					startActivityForResult(fbConnect, 17);

					addPicturePopupWindow.dismiss();

					break;

				case R.id.addPictureCancel:

					Log.d("ProfileManagementActivity",
							"Add picture - cancel button pressed.. ");
					addPicturePopupWindow.dismiss();

					break;

				// Deletes the picture chosen on the grid, by id, through the delete task. The
				// selection is cleared once the task starts, and the popup closes whether or not a
				// picture was selected.
				case R.id.editPictureDeletePicture:

					Log.d("ProfileManagementActivity",
							"Edit picture - delete button pressed.. ");

					// A successful delete makes the delete task fetch the profile again, which
					// rebuilds the grid.
					if (selectedUserPicture != null) {

						launchUserInfoImageDeleteTask(selectedUserPicture
								.getId());
						selectedUserPicture = null;
					}

					editPicturePopupWindow.dismiss();

					break;

				// Replaces the selected picture with a camera shot (request code 3). It does
				// nothing if no picture is selected, and counts gallery images first just as the
				// add flow does.
				case R.id.editPictureTakeNewPicture:

					Log.d("ProfileManagementActivity",
							"Edit picture - take new picture button pressed.. ");

					editPicturePopupWindow.dismiss();

					if (selectedUserPicture != null) {
						Cursor c2 = getContentResolver().query(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								null, null, null, null);

						ProfileManagementActivity.this.startManagingCursor(c2);
						numberOfImagesInGallery = c2.getCount();

						Intent intent1 = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						startActivityForResult(intent1, 3);
					}

					break;

				// Replaces the selected picture with one chosen from another app (request code 4).
				// The selection stays set because the result handler still needs its number.
				case R.id.editPictureUseExistingPicture:

					Log.d("ProfileManagementActivity",
							"Edit picture - use existing button pressed.. ");

					editPicturePopupWindow.dismiss();

					if (selectedUserPicture != null) {

						Intent useExistingPictureIntent1 = new Intent();
						useExistingPictureIntent1.setType("image/*");
						useExistingPictureIntent1
								.setAction(Intent.ACTION_GET_CONTENT);
						startActivityForResult(useExistingPictureIntent1, 4);
					}

					break;

				// Asks the server to make the selected picture primary, then clears the selection;
				// on success the task fetches the profile again.
				case R.id.editPictureMakePrimary:

					Log.d("ProfileManagementActivity",
							"Edit picture - make primary button pressed.. ");

					editPicturePopupWindow.dismiss();

					if (selectedUserPicture != null) {

						launchUserInfoImageSetPrimaryTask(selectedUserPicture
								.getId());
						selectedUserPicture = null;
					}

					break;

				// Replaces a picture from Facebook: request code 18 leads to the photo picker,
				// whose result (request code 20) reuses the number of selectedUserPicture.
				case R.id.editPictureLoadFromFacebook:

					Log.d("ProfileManagementActivity",
							"Edit picture - load from Facebook button pressed.. ");

					Intent fbEdit = new Intent(ProfileManagementActivity.this,
							FacebookConnectActivity.class);
					fbEdit.putExtra("START_PURPOSE", FacebookConnectActivity.START_PURPOSE_GET_PHOTOS);
					startActivityForResult(fbEdit, 18);

					editPicturePopupWindow.dismiss();

					break;

				case R.id.editPictureCancel:

					Log.d("ProfileManagementActivity",
							"Edit picture - cancel button pressed.. ");
					editPicturePopupWindow.dismiss();

					break;

				// Opens the shared choice screen with the current gender list and single
				// selection; the edited list returns as request code 5. The other choice rows
				// below follow the same pattern with their own purpose constant, list and request
				// code (6 to 16).
				case R.id.genderLayout:

					Log.d("ProfileManagementActivity",
							"Gender layout pressed.. ");

					Intent genderIntent = new Intent(
							ProfileManagementActivity.this,
							InputDataActivity.class);
					genderIntent.putExtra("startPurpose", Constants.START_PURPOSE_INPUT_DATA_SELECT_GENDER);
					genderIntent.putExtra("radioButtonSelections",
							genderRadioButtonSelections);
					genderIntent.putExtra("isMultipleSelection", false);
					startActivityForResult(genderIntent, 5);

					break;

				// Id 0 is the only id onCreateDialog builds, giving the birth date picker.
				case R.id.dateOfBirthLayout:

					Log.d("ProfileManagementActivity",
							"Date of birth layout pressed.. ");
					showDialog(0);

					break;

				case R.id.sexualOrientationLayout:

					Log.d("ProfileManagementActivity",
							"Sexual orientation layout pressed.. ");

					Intent sexualOrientationIntent = new Intent(
							ProfileManagementActivity.this,
							InputDataActivity.class);
					sexualOrientationIntent.putExtra("startPurpose", Constants.START_PURPOSE_INPUT_DATA_SELECT_SEXUAL_ORIENTATION);
					sexualOrientationIntent.putExtra("radioButtonSelections",
							sexualOrientationRadioButtonSelections);
					sexualOrientationIntent.putExtra("isMultipleSelection",
							false);

					startActivityForResult(sexualOrientationIntent, 6);

					break;

				case R.id.countryLayout:

					Log.d("ProfileManagementActivity",
							"Country layout pressed.. ");

					Intent countryIntent = new Intent(
							ProfileManagementActivity.this,
							InputDataActivity.class);
					countryIntent.putExtra("startPurpose", Constants.START_PURPOSE_INPUT_DATA_SELECT_COUNTRY);
					countryIntent.putExtra("radioButtonSelections",
							countryRadioButtonSelections);
					countryIntent.putExtra("isMultipleSelection", false);
					startActivityForResult(countryIntent, 7);

					break;

				case R.id.maritalStatusLayout:

					Log.d("ProfileManagementActivity",
							"Marital status layout pressed.. ");

					Intent matitalStatusIntent = new Intent(
							ProfileManagementActivity.this,
							InputDataActivity.class);
					matitalStatusIntent.putExtra("startPurpose", Constants.START_PURPOSE_INPUT_DATA_SELECT_MARITAL_STATUS);
					matitalStatusIntent.putExtra("radioButtonSelections",
							maritalStatusRadioButtonSelections);
					matitalStatusIntent.putExtra("isMultipleSelection", false);
					startActivityForResult(matitalStatusIntent, 8);

					break;

				case R.id.educationLayout:

					Log.d("ProfileManagementActivity",
							"Education layout pressed.. ");

					Intent educationIntent = new Intent(
							ProfileManagementActivity.this,
							InputDataActivity.class);
					educationIntent.putExtra("startPurpose", Constants.START_PURPOSE_INPUT_DATA_SELECT_EDUCATION);
					educationIntent.putExtra("radioButtonSelections",
							educationRadioButtonSelections);
					educationIntent.putExtra("isMultipleSelection", false);
					startActivityForResult(educationIntent, 9);

					break;

				case R.id.smokingHabbitsLayout:

					Log.d("ProfileManagementActivity",
							"Smoking habbits layout pressed.. ");

					Intent smokingHabbitsIntent = new Intent(
							ProfileManagementActivity.this,
							InputDataActivity.class);
					smokingHabbitsIntent.putExtra("startPurpose", Constants.START_PURPOSE_INPUT_DATA_SELECT_SMOKING_HABBITS);
					smokingHabbitsIntent.putExtra("radioButtonSelections",
							smokingHabbitsRadioButtonSelections);
					smokingHabbitsIntent.putExtra("isMultipleSelection", false);
					startActivityForResult(smokingHabbitsIntent, 10);

					break;

				case R.id.drinkingHabbitsLayout:

					Log.d("ProfileManagementActivity",
							"Drinking habbits layout pressed.. ");

					Intent drinkingHabbitsIntent = new Intent(
							ProfileManagementActivity.this,
							InputDataActivity.class);
					drinkingHabbitsIntent.putExtra("startPurpose", Constants.START_PURPOSE_INPUT_DATA_SELECT_DRINKING_HABBITS);
					drinkingHabbitsIntent.putExtra("radioButtonSelections",
							drinkingHabbitsRadioButtonSelections);
					drinkingHabbitsIntent.putExtra("isMultipleSelection", false);
					startActivityForResult(drinkingHabbitsIntent, 11);

					break;

				// Height is sent as a single int under "selectedValue" rather than as an option
				// list, and it comes back the same way as request code 12.
				case R.id.heightLayout:

					Log.d("ProfileManagementActivity",
							"Height layout pressed.. ");

					Intent heightIntent = new Intent(
							ProfileManagementActivity.this,
							InputDataActivity.class);
					heightIntent.putExtra("startPurpose", Constants.START_PURPOSE_INPUT_DATA_SELECT_HEIGHT);
					// Sends -1 when the profile has no height yet.
					heightIntent.putExtra("selectedValue", userHeightValue);

					startActivityForResult(heightIntent, 12);

					break;

				case R.id.eyeColorLayout:

					Log.d("ProfileManagementActivity",
							"Eye color layout pressed.. ");

					Intent eyeColorIntent = new Intent(
							ProfileManagementActivity.this,
							InputDataActivity.class);
					eyeColorIntent.putExtra("startPurpose", Constants.START_PURPOSE_INPUT_DATA_SELECT_EYE_COLOR);
					eyeColorIntent.putExtra("radioButtonSelections",
							eyeColorRadioButtonSelections);
					eyeColorIntent.putExtra("isMultipleSelection", false);
					startActivityForResult(eyeColorIntent, 13);

					break;

				case R.id.hairColorLayout:

					Log.d("ProfileManagementActivity",
							"Hair color layout pressed.. ");

					Intent hairColorIntent = new Intent(
							ProfileManagementActivity.this,
							InputDataActivity.class);
					hairColorIntent.putExtra("startPurpose", Constants.START_PURPOSE_INPUT_DATA_SELECT_HAIR_COLOR);
					hairColorIntent.putExtra("radioButtonSelections",
							hairColorRadioButtonSelections);
					hairColorIntent.putExtra("isMultipleSelection", false);
					startActivityForResult(hairColorIntent, 14);

					break;

				case R.id.hairLengthLayout:

					Log.d("ProfileManagementActivity",
							"Hair length layout pressed.. ");

					Intent hairLengthIntent = new Intent(
							ProfileManagementActivity.this,
							InputDataActivity.class);
					hairLengthIntent.putExtra("startPurpose", Constants.START_PURPOSE_INPUT_DATA_SELECT_HAIR_LENGTH);
					hairLengthIntent.putExtra("radioButtonSelections",
							hairLengthRadioButtonSelections);
					hairLengthIntent.putExtra("isMultipleSelection", false);
					startActivityForResult(hairLengthIntent, 15);

					break;

				case R.id.bodyTypeLayout:

					Log.d("ProfileManagementActivity",
							"Body type layout pressed.. ");

					Intent bodyTypeIntent = new Intent(
							ProfileManagementActivity.this,
							InputDataActivity.class);
					bodyTypeIntent.putExtra("startPurpose", Constants.START_PURPOSE_INPUT_DATA_SELECT_BODY_TYPE);
					bodyTypeIntent.putExtra("radioButtonSelections",
							bodyTypeRadioButtonSelections);
					bodyTypeIntent.putExtra("isMultipleSelection", false);
					startActivityForResult(bodyTypeIntent, 16);

					break;

				}
			} catch (Throwable e) {

				// Catches any Throwable, including one from a missing popup or a failed media
				// query, and only logs it, so a bad tap never ends the activity.
				Log.e("ProfileManagementActivity", "Error on click event: "
						+ e.getClass().getName() + " " + e.getMessage());
			}
		}
	};

	/**
	 * Starts an analytics session when the activity becomes visible; onStop ends it, so the two
	 * calls stay paired.
	 */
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

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The order below matters: the views must exist before anything uses them, the option
		// lists must exist before the fetched profile is applied to them, and the minimum birth
		// date must be set before any date is checked.
		super.onCreate(savedInstanceState);

		Log.d("ProfileManagementActivity", "Entering onCreate()..");

		setContentView(R.layout.profile_management);

		// Finds every view and attaches the listeners; it must follow setContentView, because
		// findViewById finds nothing before the layout is set.
		initializeComponents();
		initDefaultRadioButtonSelections();
		initializeMinUserBirthDate();

		// Fetches the profile in the background; the form stays empty until the task succeeds and
		// calls loadUserProfileToScreen.
		launchUserInfoGetTask();
	}

	@Override
	protected void onResume() {

		super.onResume();
	}

	/**
	 * Replaces the default back action with a dialog that cannot be dismissed, so the user must
	 * answer yes or no.
	 */
	@Override
	public void onBackPressed() {

		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.save_user_profile))
				.setCancelable(false)
				.setPositiveButton(R.string.yes,
						new DialogInterface.OnClickListener() {
							public void onClick(final DialogInterface dialog,
									final int id) {

								// Yes copies the form into Util.currentUserProfile and uploads
								// that shared object. The activity does not finish here;
								// UserInfoSetTask finishes it when the upload ends, after success
								// or once an error has been acknowledged.
								buildUserProfile();
								launchUserInfoSetTask(Util.currentUserProfile);
							}
						})
				.setNegativeButton(R.string.no,
						new DialogInterface.OnClickListener() {
							public void onClick(final DialogInterface dialog,
									final int id) {

								// No leaves without saving. Choice and text edits are lost, but
								// picture changes were already uploaded when they were made.
								ProfileManagementActivity.this.finish();
							}
						});

		final AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Dispatches on the request code set when each screen was started: 1 to 4 are camera and
	 * gallery pictures, 5 to 16 are profile choices, 17 and 18 are Facebook logins, and 19 and 20
	 * are chosen Facebook photos. Results other than OK and CANCELED match no inner case and are
	 * ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		try {
			switch (requestCode) {

			// Camera result for a new picture.
			case 1:

				Log.d("ProfileManagementActivity",
						"Result returned from add picture - take new picture from camera.. ");

				switch (resultCode) {

				case Activity.RESULT_OK:

					Log.d("ProfileManagementActivity", "Result OK.. ");

					// Queries the external image store again and compares the count with the one
					// taken before capture.
					Cursor c = getContentResolver().query(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							null, null, null, null);

					ProfileManagementActivity.this.startManagingCursor(c);

					// If the count did not grow, for example because the camera app saved nothing,
					// no upload happens.
					if (c.getCount() > numberOfImagesInGallery) {

						if (c.moveToLast()) {

							// Reads column index 1 of the last row as the path of the new image.
							String filePath = c.getString(1);

							Log.d("ProfileManagementActivity",
									"Picture received from camera. File path: "
											+ filePath);

							// Encodes the file as Base64 text with the same fixed arguments that
							// every upload flow in this activity uses.
							String userPictureBase64String = ImageProcessingEngine
									.getBase64String(filePath, 640, 480, 90);

							// A new picture is numbered after the pictures already in the profile,
							// and only picture number 1 is marked primary. With no pictures the
							// upload is "tup.jpg_1" and primary; with two it is "tup.jpg_3" and
							// not primary.
							int imageNumber = Util.currentUserProfile
									.getUserPictures().size() + 1;
							boolean isPrimary = false;
							if (imageNumber == 1) {

								isPrimary = true;
							}

							SetUserPicturePojo setUserPicture = new SetUserPicturePojo(
									TRANSIENT_USER_PICTURE + "_" + imageNumber,
									userPictureBase64String, isPrimary,
									imageNumber);
							// On success the upload task fetches the profile again, so the grid
							// and the picture count are refreshed before the next add.
							launchUserInfoImageSetTask(setUserPicture);
						}
					}

					break;

				case Activity.RESULT_CANCELED:

					Log.d("ProfileManagementActivity", "Result CANCELED.. ");

					break;
				}

				break;

			// Gallery result for a new picture: the returned content URI is resolved to a file
			// path and then numbered and encoded the same way as a camera shot.
			case 2:

				Log.d("ProfileManagementActivity",
						"Result returned from add picture - use existing picture from camera.. ");

				switch (resultCode) {

				case Activity.RESULT_OK:

					Log.d("ProfileManagementActivity", "Result OK.. ");

					String filePath = ImageProcessingEngine
							.getFilePathFromURI(this, data.getData());

					Log.d("ProfileManagementActivity",
							"Picture received from gallery. File path: "
									+ filePath);

					String userPictureBase64String = ImageProcessingEngine
							.getBase64String(filePath, 640, 480, 90);

					int imageNumber = Util.currentUserProfile.getUserPictures()
							.size() + 1;
					boolean isPrimary = false;
					if (imageNumber == 1) {

						isPrimary = true;
					}

					SetUserPicturePojo setUserPicture = new SetUserPicturePojo(
							TRANSIENT_USER_PICTURE + "_" + imageNumber,
							userPictureBase64String, isPrimary, imageNumber);
					launchUserInfoImageSetTask(setUserPicture);

					break;

				case Activity.RESULT_CANCELED:

					Log.d("ProfileManagementActivity", "Result CANCELED.. ");

					break;
				}

				break;

			// Camera result when replacing a picture; it detects the new image the same way as
			// request code 1.
			case 3:

				Log.d("ProfileManagementActivity",
						"Result returned from edit picture - take new picture from camera.. ");

				switch (resultCode) {

				case Activity.RESULT_OK:

					Log.d("ProfileManagementActivity", "Result OK.. ");

					Cursor c = getContentResolver().query(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							null, null, null, null);

					ProfileManagementActivity.this.startManagingCursor(c);

					if (c.getCount() > numberOfImagesInGallery) {

						if (c.moveToLast()) {

							String filePath = c.getString(1);

							Log.d("ProfileManagementActivity",
									"Picture received from camera. File path: "
											+ filePath);

							String userPictureBase64String = ImageProcessingEngine
									.getBase64String(filePath, 640, 480, 90);

							// Reuses the number of the picture being replaced, so the upload takes
							// over that slot. Replacing number 2 sends "tup.jpg_2", not primary;
							// replacing number 1 sends it as primary.
							int imageNumber = selectedUserPicture.getNumber();
							boolean isPrimary = false;
							if (imageNumber == 1) {

								isPrimary = true;
							}

							SetUserPicturePojo setUserPicture = new SetUserPicturePojo(
									TRANSIENT_USER_PICTURE + "_" + imageNumber,
									userPictureBase64String, isPrimary,
									imageNumber);
							launchUserInfoImageSetTask(setUserPicture);
						}
					}

					break;

				case Activity.RESULT_CANCELED:

					Log.d("ProfileManagementActivity", "Result CANCELED.. ");

					break;
				}

				break;

			// Gallery result when replacing a picture; it is numbered from selectedUserPicture
			// just like the camera replace flow.
			case 4:

				Log.d("ProfileManagementActivity",
						"Result returned from edit picture - use existing picture from camera.. ");

				switch (resultCode) {

				case Activity.RESULT_OK:

					Log.d("ProfileManagementActivity", "Result OK.. ");

					String filePath = ImageProcessingEngine
							.getFilePathFromURI(this, data.getData());

					Log.d("ProfileManagementActivity",
							"Picture received from gallery. File path: "
									+ filePath);

					String userPictureBase64String = ImageProcessingEngine
							.getBase64String(filePath, 640, 480, 90);

					int imageNumber = selectedUserPicture.getNumber();
					boolean isPrimary = false;
					if (imageNumber == 1) {

						isPrimary = true;
					}

					SetUserPicturePojo setUserPicture = new SetUserPicturePojo(
							TRANSIENT_USER_PICTURE + "_" + imageNumber,
							userPictureBase64String, isPrimary, imageNumber);
					launchUserInfoImageSetTask(setUserPicture);

					break;

				case Activity.RESULT_CANCELED:

					Log.d("ProfileManagementActivity", "Result CANCELED.. ");

					break;
				}

				break;

			// Gender result: the returned list replaces the held one as a whole, and the row text
			// is rebuilt from the options now selected. Request codes 6 to 11 and 13 to 16 below
			// repeat this for their own list and view.
			case 5:

				Log.d("ProfileManagementActivity",
						"Result returned from gender selection.. ");

				switch (resultCode) {

				case Activity.RESULT_OK:

					Log.d("ProfileManagementActivity", "Result OK.. ");

					// The extra was placed by InputDataActivity under the same key used when
					// sending, and is cast back to the list type.
					genderRadioButtonSelections = (ArrayList<RadioButtonPojo>) data
							.getExtras().get("radioButtonSelections");

					genderTextView.setText(Util
							.buildComposedText(genderRadioButtonSelections));

					break;

				case Activity.RESULT_CANCELED:

					Log.d("SearchPreferencesActivity", "Result CANCELED.. ");

					break;
				}

				break;

			case 6:

				Log.d("ProfileManagementActivity",
						"Result returned from sex orientation selection.. ");

				switch (resultCode) {

				case Activity.RESULT_OK:

					Log.d("ProfileManagementActivity", "Result OK.. ");

					sexualOrientationRadioButtonSelections = (ArrayList<RadioButtonPojo>) data
							.getExtras().get("radioButtonSelections");

					sexualOrientationTextView.setText(Util
							.buildComposedText(sexualOrientationRadioButtonSelections));

					break;

				case Activity.RESULT_CANCELED:

					Log.d("SearchPreferencesActivity", "Result CANCELED.. ");

					break;
				}

				break;

			case 7:

				Log.d("ProfileManagementActivity",
						"Result returned from country selection.. ");

				switch (resultCode) {

				case Activity.RESULT_OK:

					Log.d("ProfileManagementActivity", "Result OK.. ");

					countryRadioButtonSelections = (ArrayList<RadioButtonPojo>) data
							.getExtras().get("radioButtonSelections");

					countryTextView.setText(Util
							.buildComposedText(countryRadioButtonSelections));

					break;

				case Activity.RESULT_CANCELED:

					Log.d("SearchPreferencesActivity", "Result CANCELED.. ");

					break;
				}

				break;

			case 8:

				Log.d("ProfileManagementActivity",
						"Result returned from marital status selection.. ");

				switch (resultCode) {

				case Activity.RESULT_OK:

					Log.d("ProfileManagementActivity", "Result OK.. ");

					maritalStatusRadioButtonSelections = (ArrayList<RadioButtonPojo>) data
							.getExtras().get("radioButtonSelections");

					maritalStatusTextView.setText(Util
							.buildComposedText(maritalStatusRadioButtonSelections));

					break;

				case Activity.RESULT_CANCELED:

					Log.d("SearchPreferencesActivity", "Result CANCELED.. ");

					break;
				}

				break;

			case 9:

				Log.d("ProfileManagementActivity",
						"Result returned from education selection.. ");

				switch (resultCode) {

				case Activity.RESULT_OK:

					Log.d("ProfileManagementActivity", "Result OK.. ");

					educationRadioButtonSelections = (ArrayList<RadioButtonPojo>) data
							.getExtras().get("radioButtonSelections");

					educationTextView.setText(Util
							.buildComposedText(educationRadioButtonSelections));

					break;

				case Activity.RESULT_CANCELED:

					Log.d("SearchPreferencesActivity", "Result CANCELED.. ");

					break;
				}

				break;

			case 10:

				Log.d("ProfileManagementActivity",
						"Result returned from smoking habits selection.. ");

				switch (resultCode) {

				case Activity.RESULT_OK:

					Log.d("ProfileManagementActivity", "Result OK.. ");

					smokingHabbitsRadioButtonSelections = (ArrayList<RadioButtonPojo>) data
							.getExtras().get("radioButtonSelections");

					smokingHabbitsTextView.setText(Util
							.buildComposedText(smokingHabbitsRadioButtonSelections));

					break;

				case Activity.RESULT_CANCELED:

					Log.d("SearchPreferencesActivity", "Result CANCELED.. ");

					break;
				}

				break;

			case 11:

				Log.d("ProfileManagementActivity",
						"Result returned from drinking habits selection.. ");

				switch (resultCode) {

				case Activity.RESULT_OK:

					Log.d("ProfileManagementActivity", "Result OK.. ");

					drinkingHabbitsRadioButtonSelections = (ArrayList<RadioButtonPojo>) data
							.getExtras().get("radioButtonSelections");

					drinkingHabbitsTextView.setText(Util
							.buildComposedText(drinkingHabbitsRadioButtonSelections));

					break;

				case Activity.RESULT_CANCELED:

					Log.d("SearchPreferencesActivity", "Result CANCELED.. ");

					break;
				}

				break;

			// Height result. The int comes back under "selectedValue" and is shown divided by 100,
			// so 165 becomes "1.65(m)".
			case 12:

				Log.d("ProfileManagementActivity",
						"Result returned from height selection.. ");

				switch (resultCode) {

				case Activity.RESULT_OK:

					Log.d("SearchPreferencesActivity", "Result OK.. ");

					userHeightValue = data.getExtras().getInt("selectedValue");

					Double userHeightValueDouble = (double) userHeightValue / 100;
					heightTextView.setText(userHeightValueDouble + "(m)");

					break;

				case Activity.RESULT_CANCELED:

					Log.d("SearchPreferencesActivity", "Result CANCELED.. ");

					break;
				}

				break;

			case 13:

				Log.d("ProfileManagementActivity",
						"Result returned from eye color selection.. ");

				switch (resultCode) {

				case Activity.RESULT_OK:

					Log.d("ProfileManagementActivity", "Result OK.. ");

					eyeColorRadioButtonSelections = (ArrayList<RadioButtonPojo>) data
							.getExtras().get("radioButtonSelections");

					eyeColorTextView.setText(Util
							.buildComposedText(eyeColorRadioButtonSelections));

					break;

				case Activity.RESULT_CANCELED:

					Log.d("SearchPreferencesActivity", "Result CANCELED.. ");

					break;
				}

				break;

			case 14:

				Log.d("ProfileManagementActivity",
						"Result returned from hair color selection.. ");

				switch (resultCode) {

				case Activity.RESULT_OK:

					Log.d("ProfileManagementActivity", "Result OK.. ");

					hairColorRadioButtonSelections = (ArrayList<RadioButtonPojo>) data
							.getExtras().get("radioButtonSelections");

					hairColorTextView.setText(Util
							.buildComposedText(hairColorRadioButtonSelections));

					break;

				case Activity.RESULT_CANCELED:

					Log.d("SearchPreferencesActivity", "Result CANCELED.. ");

					break;
				}

				break;

			case 15:

				Log.d("ProfileManagementActivity",
						"Result returned from hair length selection.. ");

				switch (resultCode) {

				case Activity.RESULT_OK:

					Log.d("ProfileManagementActivity", "Result OK.. ");

					hairLengthRadioButtonSelections = (ArrayList<RadioButtonPojo>) data
							.getExtras().get("radioButtonSelections");

					hairLengthTextView.setText(Util
							.buildComposedText(hairLengthRadioButtonSelections));

					break;

				case Activity.RESULT_CANCELED:

					Log.d("SearchPreferencesActivity", "Result CANCELED.. ");

					break;
				}

				break;

			case 16:

				Log.d("ProfileManagementActivity",
						"Result returned from body type selection.. ");

				switch (resultCode) {

				case Activity.RESULT_OK:

					Log.d("ProfileManagementActivity", "Result OK.. ");

					bodyTypeRadioButtonSelections = (ArrayList<RadioButtonPojo>) data
							.getExtras().get("radioButtonSelections");

					bodyTypeTextView.setText(Util
							.buildComposedText(bodyTypeRadioButtonSelections));

					break;

				case Activity.RESULT_CANCELED:

					Log.d("SearchPreferencesActivity", "Result CANCELED.. ");

					break;
				}

				break;

			// Facebook login result for adding a picture. The photo list from the returned user is
			// handed to SelectFacebookPhotoActivity, and the user's choice comes back as request
			// code 19.
			case 17:

				Log.d("ProfileManagementActivity",
						"Result returned from ADD picture load from facebook.. ");

				switch (resultCode) {

				case Activity.RESULT_OK:

					Log.d("ProfileManagementActivity", "Result OK.. ");

					FacebookUserPojo facebookUserPojo = (FacebookUserPojo) data
							.getExtras().get("facebookUser");

					ArrayList<FacebookPhotoPojo> photos = facebookUserPojo
							.getPhotos();

					Log.d("ProfileManagementActivity",
							"Got: " + photos.size() + " photos. Paths: "
									+ facebookUserPojo.getPhotosString());

					Intent selectPhotoIntent = new Intent(this,
							SelectFacebookPhotoActivity.class);
					selectPhotoIntent.putExtra("facebookPhotos",
							facebookUserPojo.getPhotos());
					startActivityForResult(selectPhotoIntent, 19);

					break;

				case Activity.RESULT_CANCELED:

					Log.d("SearchPreferencesActivity", "Result CANCELED.. ");

					break;
				}

				break;

			// Facebook login result for replacing a picture; the chosen photo comes back as
			// request code 20.
			case 18:

				Log.d("ProfileManagementActivity",
						"Result returned from EDIT picture load from facebook.. ");

				switch (resultCode) {

				case Activity.RESULT_OK:

					Log.d("ProfileManagementActivity", "Result OK.. ");

					FacebookUserPojo facebookUserPojo = (FacebookUserPojo) data
							.getExtras().get("facebookUser");

					ArrayList<FacebookPhotoPojo> photos = facebookUserPojo
							.getPhotos();

					Log.d("ProfileManagementActivity",
							"Got: " + photos.size() + " photos. Paths: "
									+ facebookUserPojo.getPhotosString());

					Intent selectPhotoIntent = new Intent(this,
							SelectFacebookPhotoActivity.class);
					selectPhotoIntent.putExtra("facebookPhotos",
							facebookUserPojo.getPhotos());
					startActivityForResult(selectPhotoIntent, 20);

					break;

				case Activity.RESULT_CANCELED:

					Log.d("SearchPreferencesActivity", "Result CANCELED.. ");

					break;
				}

				break;

			// A chosen Facebook photo added as a new picture: it is fetched from its path, encoded
			// with the same fixed arguments, and numbered after the existing pictures.
			case 19:

				Log.d("ProfileManagementActivity",
						"Result returned from ADD picture selected from facebook.. ");

				switch (resultCode) {

				case Activity.RESULT_OK:

					Log.d("ProfileManagementActivity", "Result OK.. ");

					FacebookPhotoPojo selectedFacebookPhotoPojo = (FacebookPhotoPojo) data
							.getExtras().get("selectedFacebookPhoto");

					Log.d("ProfileManagementActivity",
							"Got selecte facebook photo ID: "
									+ selectedFacebookPhotoPojo.getId()
									+ ". Path: "
									+ selectedFacebookPhotoPojo.getPath());

					String userPictureBase64String = ImageProcessingEngine
							.getBase64StringFromGiftUrl(
									selectedFacebookPhotoPojo.getPath(), 640,
									480, 90);

					int imageNumber = Util.currentUserProfile.getUserPictures()
							.size() + 1;
					boolean isPrimary = false;
					if (imageNumber == 1) {

						isPrimary = true;
					}

					SetUserPicturePojo setUserPicture = new SetUserPicturePojo(
							TRANSIENT_USER_PICTURE + "_" + imageNumber,
							userPictureBase64String, isPrimary, imageNumber);
					launchUserInfoImageSetTask(setUserPicture);

					break;

				case Activity.RESULT_CANCELED:

					Log.d("SearchPreferencesActivity", "Result CANCELED.. ");

					break;
				}

				break;

			// A chosen Facebook photo replacing the selected picture: it keeps that picture's
			// number, and it is primary only when that number is 1.
			case 20:

				Log.d("ProfileManagementActivity",
						"Result returned from EDIT picture selected from facebook.. ");

				switch (resultCode) {

				case Activity.RESULT_OK:

					Log.d("ProfileManagementActivity", "Result OK.. ");

					FacebookPhotoPojo selectedFacebookPhotoPojo = (FacebookPhotoPojo) data
							.getExtras().get("selectedFacebookPhoto");

					Log.d("ProfileManagementActivity",
							"Got selecte facebook photo ID: "
									+ selectedFacebookPhotoPojo.getId()
									+ ". Path: "
									+ selectedFacebookPhotoPojo.getPath());

					String userPictureBase64String = ImageProcessingEngine
							.getBase64StringFromGiftUrl(
									selectedFacebookPhotoPojo.getPath(), 640,
									480, 90);

					int imageNumber = selectedUserPicture.getNumber();
					boolean isPrimary = false;
					if (imageNumber == 1) {

						isPrimary = true;
					}

					SetUserPicturePojo setUserPicture = new SetUserPicturePojo(
							TRANSIENT_USER_PICTURE + "_" + imageNumber,
							userPictureBase64String, isPrimary, imageNumber);
					launchUserInfoImageSetTask(setUserPicture);

					break;

				case Activity.RESULT_CANCELED:

					Log.d("SearchPreferencesActivity", "Result CANCELED.. ");

					break;
				}

				break;
			}
		} catch (Exception e) {

			// Any exception in the handlers above is logged with its stack trace and the result is
			// dropped.
			Log.e("ProfileManagementActivity", "Error on activity result: "
					+ e.getClass().getName() + " " + e.getMessage(), e);
		}
	}

	/**
	 * Maps grid positions to the profile's picture list in order; a position past the end of the
	 * list can only be the add tile appended by processUserPicturesBeforeShow.
	 */
	private AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			try {
				Log.d("ProfileManagementActivity",
						"User picture item clicked. Position: " + position);

				int pictureListSize = Util.currentUserProfile.getUserPictures()
						.size();

				// With two pictures, positions 0 and 1 open the edit popup and position 2, the add
				// tile, opens the add popup.
				if (position > (pictureListSize - 1)) {

					Log.d("ProfileManagementActivity",
							"Click performed on item of type: 'ADD PICTURE'");

					showAddPicturePopup();
				} else {

					Log.d("ProfileManagementActivity",
							"Click performed on item of type: 'USER PICTURE'");

					// Stores the tapped picture so that the edit popup's buttons and the later
					// result handlers know which picture to act on.
					selectedUserPicture = (UserPicturePojo) Util.currentUserProfile
							.getUserPictures().get(position);

					showEditPicturePopup();
				}
			} catch (Throwable e) {

				Log.e("ProfileManagementActivity",
						"Error on user picture item click event: "
								+ e.getClass().getName() + " " + e.getMessage(),
						e);
			}
		}
	};

	/**
	 * Builds the add popup fresh each time: it spans the full display width, is 261 dp tall and is
	 * anchored to the bottom. Passing true makes it focusable, so it takes input until dismissed.
	 * Its four buttons all go to clickListener.
	 */
	private void showAddPicturePopup() {

		try {
			LayoutInflater inflater = (LayoutInflater) this
					.getSystemService(LAYOUT_INFLATER_SERVICE);

			View layout = inflater.inflate(R.layout.popup_window_add_picture,
					(ViewGroup) findViewById(R.id.popup_element));

			int popupWidth = this.getWindowManager().getDefaultDisplay()
					.getWidth();

			// Converts 261 dp to pixels for this screen's density.
			int popupHeight = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 261, getResources()
							.getDisplayMetrics());

			// Storing the popup lets clickListener dismiss it.
			addPicturePopupWindow = new PopupWindow(layout, popupWidth,
					popupHeight, true);

			addPicturePopupWindow.setAnimationStyle(R.style.PopupAnimation);
			addPicturePopupWindow.showAtLocation(layout, Gravity.BOTTOM, 0, 0);

			Button addPictureTakeNewPicture = (Button) layout
					.findViewById(R.id.addPictureTakeNewPicture);
			addPictureTakeNewPicture.setOnClickListener(clickListener);

			Button addPictureUseExistingPicture = (Button) layout
					.findViewById(R.id.addPictureUseExistingPicture);
			addPictureUseExistingPicture.setOnClickListener(clickListener);

			Button addPictureLoadFromFacebook = (Button) layout
					.findViewById(R.id.addPictureLoadFromFacebook);
			addPictureLoadFromFacebook.setOnClickListener(clickListener);

			Button addPictureCancel = (Button) layout
					.findViewById(R.id.addPictureCancel);
			addPictureCancel.setOnClickListener(clickListener);
		} catch (Exception e) {

			// A failure to inflate or show the popup is printed, and the tap has no further
			// effect.
			e.printStackTrace();
		}
	}

	/**
	 * Same construction as the add popup, but 342 dp tall and with six buttons that act on
	 * selectedUserPicture.
	 */
	private void showEditPicturePopup() {

		try {
			LayoutInflater inflater = (LayoutInflater) this
					.getSystemService(LAYOUT_INFLATER_SERVICE);

			View layout = inflater.inflate(R.layout.popup_window_edit_picture,
					(ViewGroup) findViewById(R.id.popup_element));

			int popupWidth = this.getWindowManager().getDefaultDisplay()
					.getWidth();

			int popupHeight = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 342, getResources()
							.getDisplayMetrics());

			editPicturePopupWindow = new PopupWindow(layout, popupWidth,
					popupHeight, true);

			editPicturePopupWindow.setAnimationStyle(R.style.PopupAnimation);
			editPicturePopupWindow
					.showAtLocation(layout, Gravity.BOTTOM, 0, 0);

			Button editPictureDeletePicture = (Button) layout
					.findViewById(R.id.editPictureDeletePicture);
			editPictureDeletePicture.setOnClickListener(clickListener);

			Button editPictureTakeNewPicture = (Button) layout
					.findViewById(R.id.editPictureTakeNewPicture);
			editPictureTakeNewPicture.setOnClickListener(clickListener);

			Button editPictureUseExistingPicture = (Button) layout
					.findViewById(R.id.editPictureUseExistingPicture);
			editPictureUseExistingPicture.setOnClickListener(clickListener);

			Button editPictureMakePrimary = (Button) layout
					.findViewById(R.id.editPictureMakePrimary);
			editPictureMakePrimary.setOnClickListener(clickListener);

			Button editPictureLoadFromFacebook = (Button) layout
					.findViewById(R.id.editPictureLoadFromFacebook);
			editPictureLoadFromFacebook.setOnClickListener(clickListener);

			Button editPictureCancel = (Button) layout
					.findViewById(R.id.editPictureCancel);
			editPictureCancel.setOnClickListener(clickListener);
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * Builds the list the grid shows, as a new list, so the add tile never enters the profile's
	 * own picture list.
	 */
	private ArrayList<UserPicturePojo> processUserPicturesBeforeShow(
			ArrayList<UserPicturePojo> userPictures) {

		ArrayList<UserPicturePojo> currentUserPictures = new ArrayList<UserPicturePojo>();

		for (UserPicturePojo userPicture : userPictures) {

			currentUserPictures.add(userPicture);
		}

		// The add tile, a picture with id -1, is appended only while fewer than 4 pictures exist.
		// Three pictures give four tiles with the add tile last; four pictures give no add tile,
		// so every tap opens the edit popup.
		if (currentUserPictures.size() < 4) {

			// Show "ADD PICTURE" option as well..
			UserPicturePojo defaultUserPicture = new UserPicturePojo();
			defaultUserPicture.setId(-1L);
			currentUserPictures.add(defaultUserPicture);
		}

		return currentUserPictures;
	}

	/**
	 * Runs after each successful fetch and fills the form from Util.currentUserProfile. Text
	 * fields whose profile value is null keep their current text, and each choice list is
	 * re-marked so that only the option matching the stored id is selected.
	 */
	private void loadUserProfileToScreen() {

		/** BEGIN LOAD USER PHOTOS **/
		gridViewAdapter = new ProfileManagementGridViewAdapter(this,
				R.layout.profile_management_gridview_item,
				processUserPicturesBeforeShow(Util.currentUserProfile
						.getUserPictures()));
		// A new adapter replaces the old one, so the grid reflects the latest fetch, including
		// pictures just added or deleted.
		picturesGridView.setAdapter(gridViewAdapter);

		/** END LOAD USER PHOTOS **/

		if (Util.currentUserProfile.getName() != null) {

			nameEditText.setText(Util.currentUserProfile.getName());
		}

		if (Util.currentUserProfile.getHeadline() != null) {

			statusEditText.setText(Util.currentUserProfile.getHeadline());
		}

		if (Util.currentUserProfile.getBirthday() != null) {

			// The stored birthday string is shown as it is and is sent back unchanged unless the
			// picker replaces it.
			dateOfBirthTextView.setText(Util.currentUserProfile.getBirthday());
		}

		if (Util.currentUserProfile.getAbout() != null) {

			aboutEditText.setText(Util.currentUserProfile.getAbout());
		}

		if (Util.currentUserProfile.getActivities() != null) {

			activitiesEditText.setText(Util.currentUserProfile.getActivities());
		}

		if (Util.currentUserProfile.getInterests() != null) {

			interestsEditText.setText(Util.currentUserProfile.getInterests());
		}

		if (Util.currentUserProfile.getPhoneNumber() != null) {

			phoneNumberEditText.setText(Util.currentUserProfile
					.getPhoneNumber());
		}

		if (Util.currentUserProfile.getFacebookAddress() != null) {

			facebookEditText.setText(Util.currentUserProfile
					.getFacebookAddress());
		}

		if (Util.currentUserProfile.getTwitterAddress() != null) {

			twitterEditText
					.setText(Util.currentUserProfile.getTwitterAddress());
		}

		if (Util.currentUserProfile.getMsnAddress() != null) {

			msnEditText.setText(Util.currentUserProfile.getMsnAddress());
		}

		// Treats both 0 and -1 as no height; the held value is then left unchanged.
		if (Util.currentUserProfile.getHeight() != 0
				&& Util.currentUserProfile.getHeight() != -1) {

			userHeightValue = Util.currentUserProfile.getHeight();

			Double heightValueDouble = (double) userHeightValue / 100;
			heightTextView.setText(heightValueDouble + "(m)");
		}

		// An option is marked selected when its tag equals the id stored in the profile, and the
		// others are cleared. An id matching no tag leaves the group with nothing selected.
		for (int i = 0; i < genderRadioButtonSelections.size(); i++) {

			if (Util.currentUserProfile.getGenderTypeId() == genderRadioButtonSelections
					.get(i).getTag()) {

				genderRadioButtonSelections.get(i).setSelected(true);
			} else {
				genderRadioButtonSelections.get(i).setSelected(false);
			}
		}

		genderTextView.setText(Util
				.buildComposedText(genderRadioButtonSelections));

		for (int i = 0; i < sexualOrientationRadioButtonSelections.size(); i++) {

			if (Util.currentUserProfile.getSexualOrientationId() == sexualOrientationRadioButtonSelections
					.get(i).getTag()) {

				sexualOrientationRadioButtonSelections.get(i).setSelected(true);
			} else {
				sexualOrientationRadioButtonSelections.get(i).setSelected(false);
			}
		}

		sexualOrientationTextView.setText(Util
				.buildComposedText(sexualOrientationRadioButtonSelections));

		for (int i = 0; i < countryRadioButtonSelections.size(); i++) {

			if (Util.currentUserProfile.getCountryId() == countryRadioButtonSelections
					.get(i).getTag()) {

				countryRadioButtonSelections.get(i).setSelected(true);
			} else {
				countryRadioButtonSelections.get(i).setSelected(false);
			}
		}

		countryTextView.setText(Util
				.buildComposedText(countryRadioButtonSelections));

		for (int i = 0; i < maritalStatusRadioButtonSelections.size(); i++) {

			if (Util.currentUserProfile.getMaritalStatusId() == maritalStatusRadioButtonSelections
					.get(i).getTag()) {

				maritalStatusRadioButtonSelections.get(i).setSelected(true);
			} else {
				maritalStatusRadioButtonSelections.get(i).setSelected(false);
			}
		}

		maritalStatusTextView.setText(Util
				.buildComposedText(maritalStatusRadioButtonSelections));

		for (int i = 0; i < educationRadioButtonSelections.size(); i++) {

			if (Util.currentUserProfile.getEducationId() == educationRadioButtonSelections
					.get(i).getTag()) {

				educationRadioButtonSelections.get(i).setSelected(true);
			} else {
				educationRadioButtonSelections.get(i).setSelected(false);
			}
		}

		educationTextView.setText(Util
				.buildComposedText(educationRadioButtonSelections));

		for (int i = 0; i < smokingHabbitsRadioButtonSelections.size(); i++) {

			if (Util.currentUserProfile.getSmokingHabitsId() == smokingHabbitsRadioButtonSelections
					.get(i).getTag()) {

				smokingHabbitsRadioButtonSelections.get(i).setSelected(true);
			} else {
				smokingHabbitsRadioButtonSelections.get(i).setSelected(false);
			}
		}

		smokingHabbitsTextView.setText(Util
				.buildComposedText(smokingHabbitsRadioButtonSelections));

		for (int i = 0; i < drinkingHabbitsRadioButtonSelections.size(); i++) {

			if (Util.currentUserProfile.getDrinkingHabitsId() == drinkingHabbitsRadioButtonSelections
					.get(i).getTag()) {

				drinkingHabbitsRadioButtonSelections.get(i).setSelected(true);
			} else {
				drinkingHabbitsRadioButtonSelections.get(i).setSelected(false);
			}
		}

		drinkingHabbitsTextView.setText(Util
				.buildComposedText(drinkingHabbitsRadioButtonSelections));

		for (int i = 0; i < eyeColorRadioButtonSelections.size(); i++) {

			if (Util.currentUserProfile.getEyeColorId() == eyeColorRadioButtonSelections
					.get(i).getTag()) {

				eyeColorRadioButtonSelections.get(i).setSelected(true);
			} else {
				eyeColorRadioButtonSelections.get(i).setSelected(false);
			}
		}

		eyeColorTextView.setText(Util
				.buildComposedText(eyeColorRadioButtonSelections));

		for (int i = 0; i < hairColorRadioButtonSelections.size(); i++) {

			if (Util.currentUserProfile.getHairColorId() == hairColorRadioButtonSelections
					.get(i).getTag()) {

				hairColorRadioButtonSelections.get(i).setSelected(true);
			} else {
				hairColorRadioButtonSelections.get(i).setSelected(false);
			}
		}

		hairColorTextView.setText(Util
				.buildComposedText(hairColorRadioButtonSelections));

		for (int i = 0; i < hairLengthRadioButtonSelections.size(); i++) {

			if (Util.currentUserProfile.getHairLengthId() == hairLengthRadioButtonSelections
					.get(i).getTag()) {

				hairLengthRadioButtonSelections.get(i).setSelected(true);
			} else {
				hairLengthRadioButtonSelections.get(i).setSelected(false);
			}
		}

		hairLengthTextView.setText(Util
				.buildComposedText(hairLengthRadioButtonSelections));

		for (int i = 0; i < bodyTypeRadioButtonSelections.size(); i++) {

			if (Util.currentUserProfile.getBodyTypeId() == bodyTypeRadioButtonSelections
					.get(i).getTag()) {

				bodyTypeRadioButtonSelections.get(i).setSelected(true);
			} else {
				bodyTypeRadioButtonSelections.get(i).setSelected(false);
			}
		}

		bodyTypeTextView.setText(Util
				.buildComposedText(bodyTypeRadioButtonSelections));
	}

	/**
	 * Copies the form into the shared Util.currentUserProfile, which onBackPressed then uploads.
	 * The returned object is created empty and is not filled here.
	 */
	private SearchProfilePojo buildUserProfile() {

		SearchProfilePojo currentSearchProfile = new SearchProfilePojo();

		/** BEGIN GET TAGS OF SELECTED BUTTONS FROM EACH RADIO BUTTON GROUPS **/
		if (Util.getTagsOfSelectedRadioButtons(genderRadioButtonSelections)
				.size() > 0) {

			Util.currentUserProfile
					.setGenderTypeId(Util
							.getTagsOfSelectedRadioButtons(
									genderRadioButtonSelections).get(0));
		}

		if (Util.getTagsOfSelectedRadioButtons(
				sexualOrientationRadioButtonSelections).size() > 0) {

			Util.currentUserProfile
					.setSexualOrientationId(Util
							.getTagsOfSelectedRadioButtons(
									sexualOrientationRadioButtonSelections)
							.get(0));
		}

		if (Util.getTagsOfSelectedRadioButtons(countryRadioButtonSelections)
				.size() > 0) {

			Util.currentUserProfile
					.setCountryId(Util
							.getTagsOfSelectedRadioButtons(
									countryRadioButtonSelections).get(0));
		} else {

			Util.currentUserProfile.setCountryId(-1);
		}

		if (Util.getTagsOfSelectedRadioButtons(maritalStatusRadioButtonSelections).size() > 0) {

			Util.currentUserProfile
					.setMaritalStatusId(Util
							.getTagsOfSelectedRadioButtons(
									maritalStatusRadioButtonSelections)
							.get(0));
		} else {

			Util.currentUserProfile.setMaritalStatusId(-1);
		}

		if (Util.getTagsOfSelectedRadioButtons(educationRadioButtonSelections).size() > 0) {

			Util.currentUserProfile
					.setEducationId(Util
							.getTagsOfSelectedRadioButtons(
									educationRadioButtonSelections).get(0));
		} else {

			Util.currentUserProfile.setEducationId(-1);
		}

		if (Util.getTagsOfSelectedRadioButtons(smokingHabbitsRadioButtonSelections)
				.size() > 0) {

			Util.currentUserProfile
					.setSmokingHabitsId(Util
							.getTagsOfSelectedRadioButtons(
									smokingHabbitsRadioButtonSelections).get(0));
		} else {

			Util.currentUserProfile.setSmokingHabitsId(-1);
		}

		if (Util.getTagsOfSelectedRadioButtons(drinkingHabbitsRadioButtonSelections)
				.size() > 0) {

			Util.currentUserProfile
					.setDrinkingHabitsId(Util
							.getTagsOfSelectedRadioButtons(
									drinkingHabbitsRadioButtonSelections).get(0));
		} else {

			Util.currentUserProfile.setDrinkingHabitsId(-1);
		}

		if (Util.getTagsOfSelectedRadioButtons(eyeColorRadioButtonSelections)
				.size() > 0) {

			Util.currentUserProfile
					.setEyeColorId(Util
							.getTagsOfSelectedRadioButtons(
									eyeColorRadioButtonSelections).get(0));
		} else {

			Util.currentUserProfile.setEyeColorId(-1);
		}

		if (Util.getTagsOfSelectedRadioButtons(hairColorRadioButtonSelections)
				.size() > 0) {

			Util.currentUserProfile
					.setHairColorId(Util
							.getTagsOfSelectedRadioButtons(
									hairColorRadioButtonSelections).get(0));
		} else {

			Util.currentUserProfile.setHairColorId(-1);
		}

		if (Util.getTagsOfSelectedRadioButtons(hairLengthRadioButtonSelections)
				.size() > 0) {

			Util.currentUserProfile
					.setHairLengthId(Util
							.getTagsOfSelectedRadioButtons(
									hairLengthRadioButtonSelections).get(0));
		} else {

			Util.currentUserProfile.setHairLengthId(-1);
		}

		if (Util.getTagsOfSelectedRadioButtons(bodyTypeRadioButtonSelections)
				.size() > 0) {

			Util.currentUserProfile.setBodyTypeId(Util
					.getTagsOfSelectedRadioButtons(bodyTypeRadioButtonSelections)
					.get(0));
		} else {

			Util.currentUserProfile.setBodyTypeId(-1);
		}

		/** END GET TAGS OF SELECTED BUTTONS FROM EACH RADIO BUTTON GROUPS **/

		if (nameEditText.getText() != null
				&& !nameEditText.getText().toString().trim().equals("")) {

			Util.currentUserProfile.setName(nameEditText.getText().toString());
		}

		// Trimming is only used for the test; the stored text keeps its surrounding spaces.
		if (statusEditText.getText() != null
				&& !statusEditText.getText().toString().trim().equals("")) {

			Util.currentUserProfile.setHeadline(statusEditText.getText().toString());
		} else {

			Util.currentUserProfile.setHeadline(null);
		}
		
		if (dateOfBirthTextView.getText() != null
				&& !dateOfBirthTextView.getText().toString().trim().equals("")) {

			Util.currentUserProfile.setBirthday(dateOfBirthTextView.getText()
					.toString());
		}

		if (aboutEditText.getText() != null
				&& !aboutEditText.getText().toString().trim().equals("")) {

			Util.currentUserProfile.setAbout(aboutEditText.getText().toString());
		} else {

			Util.currentUserProfile.setAbout(null);
		}

		if (activitiesEditText.getText() != null
				&& !activitiesEditText.getText().toString().trim()
						.equals("")) {

			Util.currentUserProfile.setActivities(activitiesEditText.getText()
					.toString());
		} else {

			Util.currentUserProfile.setActivities(null);
		}

		if (interestsEditText.getText() != null
				&& !interestsEditText.getText().toString().trim()
						.equals("")) {

			Util.currentUserProfile.setInterests(interestsEditText.getText()
					.toString());
		} else {

			Util.currentUserProfile.setInterests(null);
		}

		if (phoneNumberEditText.getText() != null
				&& !phoneNumberEditText.getText().toString().trim()
						.equals("")) {

			Util.currentUserProfile.setPhoneNumber(phoneNumberEditText
					.getText().toString());
		} else {

			Util.currentUserProfile.setPhoneNumber(null);
		}

		if (facebookEditText.getText() != null
				&& !facebookEditText.getText().toString().trim()
						.equals("")) {

			Util.currentUserProfile.setFacebookAddress(facebookEditText
					.getText().toString());
		} else {

			Util.currentUserProfile.setFacebookAddress(null);
		}

		if (twitterEditText.getText() != null
				&& !twitterEditText.getText().toString().trim()
						.equals("")) {

			Util.currentUserProfile.setTwitterAddress(twitterEditText.getText()
					.toString());
		} else {

			Util.currentUserProfile.setTwitterAddress(null);
		}

		if (msnEditText.getText() != null
				&& !msnEditText.getText().toString().trim().equals("")) {

			Util.currentUserProfile.setMsnAddress(msnEditText.getText()
					.toString());
		} else {

			Util.currentUserProfile.setMsnAddress(null);
		}

		// Sends -1 when the user never chose a height and the profile had none.
		if (userHeightValue != -1) {

			Util.currentUserProfile.setHeight(userHeightValue);
		} else {

			Util.currentUserProfile.setHeight(-1);
		}

		return currentSearchProfile;
	}

	/**
	 * Asks Util for the option list of each choice type by its purpose constant, the same constant
	 * that is later passed to InputDataActivity, so both screens work with lists of the same kind.
	 */
	private void initDefaultRadioButtonSelections() {

		genderRadioButtonSelections = Util.generateDefaultRadioButtonSelections(this, Constants.START_PURPOSE_INPUT_DATA_SELECT_GENDER);
		sexualOrientationRadioButtonSelections = Util.generateDefaultRadioButtonSelections(this, Constants.START_PURPOSE_INPUT_DATA_SELECT_SEXUAL_ORIENTATION);
		countryRadioButtonSelections = Util.generateDefaultRadioButtonSelections(this, Constants.START_PURPOSE_INPUT_DATA_SELECT_COUNTRY);
		maritalStatusRadioButtonSelections = Util.generateDefaultRadioButtonSelections(this, Constants.START_PURPOSE_INPUT_DATA_SELECT_MARITAL_STATUS);
		educationRadioButtonSelections = Util.generateDefaultRadioButtonSelections(this, Constants.START_PURPOSE_INPUT_DATA_SELECT_EDUCATION);
		smokingHabbitsRadioButtonSelections = Util.generateDefaultRadioButtonSelections(this, Constants.START_PURPOSE_INPUT_DATA_SELECT_SMOKING_HABBITS);
		drinkingHabbitsRadioButtonSelections = Util.generateDefaultRadioButtonSelections(this, Constants.START_PURPOSE_INPUT_DATA_SELECT_DRINKING_HABBITS);
		eyeColorRadioButtonSelections = Util.generateDefaultRadioButtonSelections(this, Constants.START_PURPOSE_INPUT_DATA_SELECT_EYE_COLOR);
		hairColorRadioButtonSelections = Util.generateDefaultRadioButtonSelections(this, Constants.START_PURPOSE_INPUT_DATA_SELECT_HAIR_COLOR);
		hairLengthRadioButtonSelections = Util.generateDefaultRadioButtonSelections(this, Constants.START_PURPOSE_INPUT_DATA_SELECT_HAIR_LENGTH);
		bodyTypeRadioButtonSelections = Util.generateDefaultRadioButtonSelections(this, Constants.START_PURPOSE_INPUT_DATA_SELECT_BODY_TYPE);
		sexualOrientationRadioButtonSelections = Util.generateDefaultRadioButtonSelections(this, Constants.START_PURPOSE_INPUT_DATA_SELECT_SEXUAL_ORIENTATION);
	}

	/**
	 * Public, but it must only run after setContentView. The header is set up first; then the grid
	 * gets itemListener and every row gets clickListener.
	 */
	public void initializeComponents() {

		HeaderGenerator.initializeHeader(this, Constants.HEADER_FOR_PROFILE_MANAGEMENT);

		picturesGridView = (GridView) findViewById(R.id.picturesGridView);
		// Grid taps go to itemListener, which opens the add or edit popup.
		picturesGridView.setOnItemClickListener(itemListener);

		nameLayout = (RelativeLayout) findViewById(R.id.nameLayout);
		nameLayout.setOnClickListener(clickListener);

		statusLayout = (RelativeLayout) findViewById(R.id.statusLayout);
		statusLayout.setOnClickListener(clickListener);
		
		// Rows that have a case in clickListener open a choice screen or the date picker when
		// tapped.
		genderLayout = (RelativeLayout) findViewById(R.id.genderLayout);
		genderLayout.setOnClickListener(clickListener);

		dateOfBirthLayout = (RelativeLayout) findViewById(R.id.dateOfBirthLayout);
		dateOfBirthLayout.setOnClickListener(clickListener);

		sexualOrientationLayout = (RelativeLayout) findViewById(R.id.sexualOrientationLayout);
		sexualOrientationLayout.setOnClickListener(clickListener);

		aboutLayout = (RelativeLayout) findViewById(R.id.aboutLayout);
		aboutLayout.setOnClickListener(clickListener);

		activitiesLayout = (RelativeLayout) findViewById(R.id.activitiesLayout);
		activitiesLayout.setOnClickListener(clickListener);

		interestsLayout = (RelativeLayout) findViewById(R.id.interestsLayout);
		interestsLayout.setOnClickListener(clickListener);

		countryLayout = (RelativeLayout) findViewById(R.id.countryLayout);
		countryLayout.setOnClickListener(clickListener);

		phoneNumberLayout = (RelativeLayout) findViewById(R.id.phoneNumberLayout);
		phoneNumberLayout.setOnClickListener(clickListener);

		maritalStatusLayout = (RelativeLayout) findViewById(R.id.maritalStatusLayout);
		maritalStatusLayout.setOnClickListener(clickListener);

		educationLayout = (RelativeLayout) findViewById(R.id.educationLayout);
		educationLayout.setOnClickListener(clickListener);

		smokingHabbitsLayout = (RelativeLayout) findViewById(R.id.smokingHabbitsLayout);
		smokingHabbitsLayout.setOnClickListener(clickListener);

		drinkingHabbitsLayout = (RelativeLayout) findViewById(R.id.drinkingHabbitsLayout);
		drinkingHabbitsLayout.setOnClickListener(clickListener);

		facebookLayout = (RelativeLayout) findViewById(R.id.facebookLayout);
		facebookLayout.setOnClickListener(clickListener);

		twitterLayout = (RelativeLayout) findViewById(R.id.twitterLayout);
		twitterLayout.setOnClickListener(clickListener);

		msnLayout = (RelativeLayout) findViewById(R.id.msnLayout);
		msnLayout.setOnClickListener(clickListener);

		heightLayout = (RelativeLayout) findViewById(R.id.heightLayout);
		heightLayout.setOnClickListener(clickListener);

		eyeColorLayout = (RelativeLayout) findViewById(R.id.eyeColorLayout);
		eyeColorLayout.setOnClickListener(clickListener);

		hairColorLayout = (RelativeLayout) findViewById(R.id.hairColorLayout);
		hairColorLayout.setOnClickListener(clickListener);

		hairLengthLayout = (RelativeLayout) findViewById(R.id.hairLengthLayout);
		hairLengthLayout.setOnClickListener(clickListener);

		bodyTypeLayout = (RelativeLayout) findViewById(R.id.bodyTypeLayout);
		bodyTypeLayout.setOnClickListener(clickListener);

		// These lookups must match ids in the layout set in onCreate; a missing id would leave the
		// field null and fail later when it is used.
		nameEditText = (EditText) findViewById(R.id.nameEditText);
		statusEditText = (EditText) findViewById(R.id.statusEditText);
		genderTextView = (TextView) findViewById(R.id.genderTextView);
		dateOfBirthTextView = (TextView) findViewById(R.id.dateOfBirthTextView);
		sexualOrientationTextView = (TextView) findViewById(R.id.sexualOrientationTextView);
		aboutEditText = (EditText) findViewById(R.id.aboutEditText);
		activitiesEditText = (EditText) findViewById(R.id.activitiesEditText);
		interestsEditText = (EditText) findViewById(R.id.interestsEditText);
		countryTextView = (TextView) findViewById(R.id.countryTextView);
		phoneNumberEditText = (EditText) findViewById(R.id.phoneNumberEditText);
		maritalStatusTextView = (TextView) findViewById(R.id.maritalStatusTextView);
		educationTextView = (TextView) findViewById(R.id.educationTextView);
		smokingHabbitsTextView = (TextView) findViewById(R.id.smokingHabbitsTextView);
		drinkingHabbitsTextView = (TextView) findViewById(R.id.drinkingHabbitsTextView);
		facebookEditText = (EditText) findViewById(R.id.facebookEditText);
		twitterEditText = (EditText) findViewById(R.id.twitterEditText);
		msnEditText = (EditText) findViewById(R.id.msnEditText);
		heightTextView = (TextView) findViewById(R.id.heightTextView);
		eyeColorTextView = (TextView) findViewById(R.id.eyeColorTextView);
		hairColorTextView = (TextView) findViewById(R.id.hairColorTextView);
		hairLengthTextView = (TextView) findViewById(R.id.hairLengthTextView);
		bodyTypeTextView = (TextView) findViewById(R.id.bodyTypeTextView);
	}

	/**
	 * Builds the birth date picker for id 0 from the day, month and year fields; any other id
	 * returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		DatePickerDialog dialog = null;
		switch (id) {
		case 0:
			dialog = new DatePickerDialog(this, dateListener, year, month, day);
			break;
		}
		return dialog;
	}

	/**
	 * Accepts a picked date only if checkDate passes. The month is zero-based, so the 5th of March
	 * in year Y arrives as monthOfYear 2 and is shown as "03/05/Y".
	 */
	private DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int receivedYear,
				int monthOfYear, int dayOfMonth) {

			if (checkDate(dayOfMonth, monthOfYear, receivedYear)) {

				// Keeping the accepted values makes any picker built later open on this date.
				day = dayOfMonth;
				month = monthOfYear;
				year = receivedYear;

				GregorianCalendar gc = new GregorianCalendar(receivedYear,
						monthOfYear, dayOfMonth);
				userBirthDate = gc.getTime();

				// The formatted text, not userBirthDate, is what buildUserProfile sends as the
				// birthday.
				SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");

				dateOfBirthTextView.setText(sdf.format(userBirthDate));
			} else {

				// A date later than the allowed minimum leaves the text and fields unchanged and
				// shows a warning.
				Util.showWarningDialog(
						ProfileManagementActivity.this,
						R.string.error_warning,
						R.string.error_ok,
						getString(R.string.error_invalid_birth_date));
			}
		}
	};

	/**
	 * Returns false only when the given date is strictly later than minUserBirthDate. The month is
	 * zero-based, as the picker sends it. If building the date throws, the error is logged and the
	 * date is accepted.
	 */
	private boolean checkDate(int day, int month, int year) {

		boolean checked = true;

		try {

			// A date built here is at midnight, while minUserBirthDate keeps the time of day from
			// onCreate, so picking the same calendar day 17 years back still passes.
			GregorianCalendar gc = new GregorianCalendar(year, month, day);
			Date checkedDate = gc.getTime();

			if (checkedDate.getTime() > minUserBirthDate.getTime()) {

				checked = false;
			}
		} catch (Exception e) {

			Log.e("ProfileManagementActivity", "Error while check date: "
					+ e.getClass().getName() + " " + e.getMessage());
		}

		return checked;
	}

	/**
	 * Sets minUserBirthDate to the current moment moved back 17 years and seeds the picker fields
	 * with that day. Calendar.roll changes only the year field, so month and day stay as they are
	 * today.
	 */
	private void initializeMinUserBirthDate() {

		Date currentDate = new Date();
		GregorianCalendar gc = new GregorianCalendar();
		gc.setTime(currentDate);
		gc.roll(Calendar.YEAR, -17);

		day = gc.get(Calendar.DAY_OF_MONTH);
		month = gc.get(Calendar.MONTH);
		year = gc.get(Calendar.YEAR);

		minUserBirthDate = gc.getTime();
	}

	/** BEGIN GET USER PROFILE TASK **/
	private void launchUserInfoGetTask() {

		// A new dialog is created for every run: this runs from onCreate and again after each
		// successful picture set, delete or make-primary.
		try {
			progressDialog = new ProgressDialog(this);
			new UserInfoGetTask(this).execute();
		} catch (Exception e) {

			Log.e("ProfileManagementActivity",
					"Error while lunching the user info get task. Error: "
							+ e.getClass().getName() + " " + e.getMessage(), e);
		}
	}

	/**
	 * Fetches the full profile in the background. The weak reference lets the activity be
	 * collected while the request runs, so every step checks for null before using it.
	 */
	private static class UserInfoGetTask extends
			AsyncTask<Void, Integer, WebserviceResponse> {

		private final WeakReference<ProfileManagementActivity> profileManagementActivityWeak;

		public UserInfoGetTask(ProfileManagementActivity profileManagementActivity) {

			this.profileManagementActivityWeak = new WeakReference<ProfileManagementActivity>(
					profileManagementActivity);
		}

		@Override
		protected void onPreExecute() {

			ProfileManagementActivity profileManagementActivity = this.profileManagementActivityWeak
					.get();

			if (profileManagementActivity != null) {

				// onPreExecute runs on the UI thread before the request starts, so the dialog that
				// the launch method just created is shown before the network call begins.
				ProgressDialog progressDialog = profileManagementActivity.progressDialog;
				progressDialog.setTitle(profileManagementActivity
						.getString(R.string.message_info));
				progressDialog.setMessage(profileManagementActivity
						.getString(R.string.message_please_wait));
				progressDialog.show();
			}

			super.onPreExecute();
		}

		/**
		 * If the activity is already gone, no request is made and an unknown-server-error response
		 * is returned; onPostExecute will then find no activity either and do nothing.
		 */
		@Override
		protected WebserviceResponse doInBackground(Void... urls) {

			ProfileManagementActivity profileManagementActivity = this.profileManagementActivityWeak
					.get();

			if (profileManagementActivity != null) {

				return Webservice.userInfoGet();
			}

			return new WebserviceResponse(null, Constants.SERVER_ERROR_UNKNOWN);
		}

		@Override
		protected void onPostExecute(WebserviceResponse webserviceResponse) {

			ProfileManagementActivity profileManagementActivity = this.profileManagementActivityWeak
					.get();

			if (profileManagementActivity != null) {

				profileManagementActivity.progressDialog.dismiss();

				// An error code of -1 means success; any other code is turned into a message and
				// shown as a warning, leaving the form as it was.
				if (webserviceResponse.getErrorCode() != -1) {

					Util.showWarningDialog(profileManagementActivity,
							R.string.error_warning, R.string.error_ok,
							Util.getServerErrorMessage(
									profileManagementActivity,
									webserviceResponse.getErrorCode()));
				} else {

					// Replaces the shared profile with the fetched one, then refills the whole
					// screen from it.
					Util.currentUserProfile = (UserProfilePojo) webserviceResponse
							.getResponse();
					profileManagementActivity.loadUserProfileToScreen();
				}
			}
		}
	}

	/** END GET USER PROFILE TASK **/

	/** BEGIN SET USER PROFILE TASK **/
	private void launchUserInfoSetTask(UserProfilePojo userProfile) {

		try {
			progressDialog = new ProgressDialog(this);
			new UserInfoSetTask(this).execute(userProfile);
		} catch (Exception e) {

			Log.e("ProfileManagementActivity",
					"Error while lunching the user info set task. Error: "
							+ e.getClass().getName() + " " + e.getMessage(), e);
		}
	}

	/**
	 * Uploads the profile built by buildUserProfile. Unlike the other tasks it ends the activity:
	 * at once on success, or when the user presses OK on the error dialog.
	 */
	static class UserInfoSetTask extends
			AsyncTask<UserProfilePojo, Integer, WebserviceResponse> {

		private final WeakReference<ProfileManagementActivity> profileManagementActivityWeak;

		public UserInfoSetTask(ProfileManagementActivity profileManagementActivity) {

			this.profileManagementActivityWeak = new WeakReference<ProfileManagementActivity>(
					profileManagementActivity);
		}

		@Override
		protected void onPreExecute() {

			ProfileManagementActivity profileManagementActivity = this.profileManagementActivityWeak
					.get();

			if (profileManagementActivity != null) {

				ProgressDialog progressDialog = profileManagementActivity.progressDialog;
				progressDialog.setTitle(profileManagementActivity
						.getString(R.string.message_info));
				progressDialog.setMessage(profileManagementActivity
						.getString(R.string.message_please_wait));
				progressDialog.show();
			}

			super.onPreExecute();
		}

		@Override
		protected WebserviceResponse doInBackground(UserProfilePojo... objects) {

			ProfileManagementActivity profileManagementActivity = this.profileManagementActivityWeak
					.get();

			if (profileManagementActivity != null) {

				// The first argument is the shared profile passed by onBackPressed.
				return Webservice.userInfoSet(objects[0]);
			}

			return new WebserviceResponse(null, Constants.SERVER_ERROR_UNKNOWN);
		}

		@Override
		protected void onPostExecute(WebserviceResponse webserviceResponse) {

			final ProfileManagementActivity profileManagementActivity = this.profileManagementActivityWeak
					.get();

			if (profileManagementActivity != null) {

				profileManagementActivity.progressDialog.dismiss();

				if (webserviceResponse.getErrorCode() != -1) {

					// This dialog cannot be skipped by a plain back press on the task result; its
					// neutral button is the path that closes the activity after a failed save.
					new AlertDialog.Builder(profileManagementActivity)
							.setTitle(R.string.error_warning)
							.setMessage(
									Util.getServerErrorMessage(
											profileManagementActivity,
											webserviceResponse.getErrorCode()))
							.setNeutralButton(R.string.error_ok,
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,
												int which) {

											profileManagementActivity.finish();
										}
									}).show();
				} else {

					profileManagementActivity.finish();
				}
			}
		}
	}

	/** END SET USER PROFILE TASK **/

	/** BEGIN SET IMAGE TASK **/
	private void launchUserInfoImageSetTask(SetUserPicturePojo setUserPicture) {

		try {
			progressDialog = new ProgressDialog(this);
			new UserInfoImageSetTask(this).execute(setUserPicture);
		} catch (Exception e) {

			Log.e("ProfileManagementActivity",
					"Error while lunching the user info image set task. Error: "
							+ e.getClass().getName() + " " + e.getMessage(), e);
		}
	}

	/**
	 * Uploads one encoded picture. On success it starts a fresh profile fetch, so the grid, the
	 * picture count and the numbers used by the next add or replace all come from the server.
	 */
	private static class UserInfoImageSetTask extends
			AsyncTask<SetUserPicturePojo, Integer, WebserviceResponse> {

		private final WeakReference<ProfileManagementActivity> profileManagementActivityWeak;

		public UserInfoImageSetTask(
				ProfileManagementActivity profileManagementActivity) {

			this.profileManagementActivityWeak = new WeakReference<ProfileManagementActivity>(
					profileManagementActivity);
		}

		@Override
		protected void onPreExecute() {

			ProfileManagementActivity profileManagementActivity = this.profileManagementActivityWeak
					.get();

			if (profileManagementActivity != null) {

				ProgressDialog progressDialog = profileManagementActivity.progressDialog;
				progressDialog.setTitle(profileManagementActivity
						.getString(R.string.message_info));
				progressDialog.setMessage(profileManagementActivity
						.getString(R.string.message_please_wait));
				progressDialog.show();
			}

			super.onPreExecute();
		}

		@Override
		protected WebserviceResponse doInBackground(
				SetUserPicturePojo... objects) {

			ProfileManagementActivity profileManagementActivity = this.profileManagementActivityWeak
					.get();

			if (profileManagementActivity != null) {

				// The single argument carries the name, Base64 data, primary flag and number
				// prepared in onActivityResult.
				return Webservice.userInfoImageSet(objects[0]);
			}

			return new WebserviceResponse(null, Constants.SERVER_ERROR_UNKNOWN);
		}

		@Override
		protected void onPostExecute(WebserviceResponse webserviceResponse) {

			ProfileManagementActivity profileManagementActivity = this.profileManagementActivityWeak
					.get();

			if (profileManagementActivity != null) {

				profileManagementActivity.progressDialog.dismiss();

				if (webserviceResponse.getErrorCode() != -1) {

					Util.showWarningDialog(profileManagementActivity,
							R.string.error_warning, R.string.error_ok,
							Util.getServerErrorMessage(
									profileManagementActivity,
									webserviceResponse.getErrorCode()));
				} else {

					profileManagementActivity.launchUserInfoGetTask();
				}
			}
		}
	}

	/** END SET IMAGE TASK **/

	/** BEGIN DELETE IMAGE TASK **/
	private void launchUserInfoImageDeleteTask(long imageId) {

		try {
			progressDialog = new ProgressDialog(this);
			new UserInfoImageDeleteTask(this).execute(imageId);
		} catch (Exception e) {

			Log.e("ProfileManagementActivity",
					"Error while lunching the user info image delete task. Error: "
							+ e.getClass().getName() + " " + e.getMessage(), e);
		}
	}

	/**
	 * Deletes a picture by id. The server's reply is a string that Boolean.valueOf turns into a
	 * flag, so only "true" (in any case) starts the profile fetch; any other text or null leaves
	 * the grid unchanged.
	 */
	private static class UserInfoImageDeleteTask extends
			AsyncTask<Long, Integer, WebserviceResponse> {

		private final WeakReference<ProfileManagementActivity> profileManagementActivityWeak;

		public UserInfoImageDeleteTask(
				ProfileManagementActivity profileManagementActivity) {

			this.profileManagementActivityWeak = new WeakReference<ProfileManagementActivity>(
					profileManagementActivity);
		}

		@Override
		protected void onPreExecute() {

			ProfileManagementActivity profileManagementActivity = this.profileManagementActivityWeak
					.get();

			if (profileManagementActivity != null) {

				ProgressDialog progressDialog = profileManagementActivity.progressDialog;
				progressDialog.setTitle(profileManagementActivity
						.getString(R.string.message_info));
				progressDialog.setMessage(profileManagementActivity
						.getString(R.string.message_please_wait));
				progressDialog.show();
			}

			super.onPreExecute();
		}

		@Override
		protected WebserviceResponse doInBackground(Long... objects) {

			ProfileManagementActivity profileManagementActivity = this.profileManagementActivityWeak
					.get();

			if (profileManagementActivity != null) {

				return Webservice.userInfoImageDelete(objects[0]);
			}

			return new WebserviceResponse(null, Constants.SERVER_ERROR_UNKNOWN);
		}

		@Override
		protected void onPostExecute(WebserviceResponse webserviceResponse) {

			ProfileManagementActivity profileManagementActivity = this.profileManagementActivityWeak
					.get();

			if (profileManagementActivity != null) {

				profileManagementActivity.progressDialog.dismiss();

				if (webserviceResponse.getErrorCode() != -1) {

					Util.showWarningDialog(profileManagementActivity,
							R.string.error_warning, R.string.error_ok,
							Util.getServerErrorMessage(
									profileManagementActivity,
									webserviceResponse.getErrorCode()));
				} else {

					// A successful call whose reply is not "true" shows no warning and does not
					// reload.
					boolean actionDone = Boolean
							.valueOf((String) webserviceResponse.getResponse());

					if (actionDone) {

						profileManagementActivity.launchUserInfoGetTask();
					}
				}
			}
		}
	}

	/** END DELETE IMAGE TASK **/

	/** BEGIN SET PRIMARY IMAGE TASK **/
	private void launchUserInfoImageSetPrimaryTask(long imageId) {

		try {
			progressDialog = new ProgressDialog(this);
			new UserInfoImageSetPrimaryTask(this).execute(imageId);
		} catch (Exception e) {

			Log.e("ProfileManagementActivity",
					"Error while lunching the user info image set primary task. Error: "
							+ e.getClass().getName() + " " + e.getMessage(), e);
		}
	}

	/**
	 * Marks a picture as primary by id, with the same reply handling as the delete task: a reload
	 * follows only when the reply parses as true.
	 */
	private static class UserInfoImageSetPrimaryTask extends
			AsyncTask<Long, Integer, WebserviceResponse> {

		private final WeakReference<ProfileManagementActivity> profileManagementActivityWeak;

		public UserInfoImageSetPrimaryTask(
				ProfileManagementActivity profileManagementActivity) {

			this.profileManagementActivityWeak = new WeakReference<ProfileManagementActivity>(
					profileManagementActivity);
		}

		@Override
		protected void onPreExecute() {

			ProfileManagementActivity profileManagementActivity = this.profileManagementActivityWeak
					.get();

			if (profileManagementActivity != null) {

				ProgressDialog progressDialog = profileManagementActivity.progressDialog;
				progressDialog.setTitle(profileManagementActivity
						.getString(R.string.message_info));
				progressDialog.setMessage(profileManagementActivity
						.getString(R.string.message_please_wait));
				progressDialog.show();
			}

			super.onPreExecute();
		}

		@Override
		protected WebserviceResponse doInBackground(Long... objects) {

			ProfileManagementActivity profileManagementActivity = this.profileManagementActivityWeak
					.get();

			if (profileManagementActivity != null) {

				return Webservice.userInfoImageSetPrimary(objects[0]);
			}

			return new WebserviceResponse(null, Constants.SERVER_ERROR_UNKNOWN);
		}

		@Override
		protected void onPostExecute(WebserviceResponse webserviceResponse) {

			ProfileManagementActivity profileManagementActivity = this.profileManagementActivityWeak
					.get();

			if (profileManagementActivity != null) {

				profileManagementActivity.progressDialog.dismiss();

				if (webserviceResponse.getErrorCode() != -1) {

					Util.showWarningDialog(profileManagementActivity,
							R.string.error_warning, R.string.error_ok,
							Util.getServerErrorMessage(
									profileManagementActivity,
									webserviceResponse.getErrorCode()));
				} else {

					boolean actionDone = Boolean
							.valueOf((String) webserviceResponse.getResponse());

					if (actionDone) {

						profileManagementActivity.launchUserInfoGetTask();
					}
				}
			}
		}
	}
	/** END SET PRIMARY IMAGE TASK **/
}
