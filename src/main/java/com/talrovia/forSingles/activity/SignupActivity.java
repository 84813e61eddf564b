/*
 * Signup screen that gathers email, password, name, birth date, gender, "interested in" and
 * meeting type, checks them, and registers the user on a background task. The gender and
 * preference rows open InputDataActivity for a result and store the returned radio-button lists,
 * while the birth date comes from a managed DatePickerDialog limited to a date seventeen years
 * back. The Register button runs checkSignupInfo, then RegisterUserTask, which calls the web
 * service, shows the shared progress dialog and, on success, starts MainMenuActivity. When that
 * menu returns, the same result code is passed back to this screen's caller and the screen
 * finishes.
 */
package com.talrovia.forSingles.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.android.R;
import com.flurry.android.FlurryAgent;
import com.talrovia.forSingles.connect.Webservice;
import com.talrovia.forSingles.pojo.RadioButtonPojo;
import com.talrovia.forSingles.pojo.UserProfilePojo;
import com.talrovia.forSingles.pojo.WebserviceResponse;
import com.talrovia.forSingles.util.Constants;
import com.talrovia.forSingles.util.HeaderGenerator;
import com.talrovia.forSingles.util.Util;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Request codes for startActivityForResult are 0 for the main menu, 1 for gender, 2 for interested
 * in and 3 for meeting type, and onActivityResult switches on them.
 */
public class SignupActivity extends Activity
{
	/**
	 * Kept only so that onDestroy can cancel a registration still running; it is null until
	 * Register is first pressed with valid input.
	 */
	private RegisterUserTask registerUserTask;
	
	private EditText emailEditText = null;
	private EditText passwordEditText = null;
	private EditText nameEditText = null;
	private TextView dateOfBirthTextView = null;
	private TextView genderTextView = null;
	private TextView interestedInTextView = null;
	private TextView meetingTypeTextView = null;

	/**
	 * Each list is seeded with defaults in onCreate, sent to InputDataActivity as the current
	 * state, and replaced by the list it returns; RegisterUserTask reads the selected tags from
	 * these lists, not from the text views.
	 */
	private ArrayList<RadioButtonPojo> genderRadioButtonSelections = null;
	private ArrayList<RadioButtonPojo> interestedInRadioButtonSelections = null;
	private ArrayList<RadioButtonPojo> meetingTypeRadioButtonSelections = null;

	/**
	 * Set only after checkDate accepts a picked date; the string actually sent to the server is
	 * read back from dateOfBirthTextView.
	 */
	private Date userBirthDate = null;
	
	/**
	 * Holds the current moment rolled back seventeen years, including today's time of day, so any
	 * birth date later than it is refused.
	 */
	private Date minUserBirthDate = null;
	
	/**
	 * Initial date shown by the picker, seeded from minUserBirthDate and then updated to the last
	 * accepted date; month is zero-based as in Calendar.MONTH.
	 */
	private int day;
	private int month;
	private int year;
	
	/**
	 * Created once in onCreate and shared with RegisterUserTask, which configures and shows it
	 * before the request and dismisses it afterwards.
	 */
	private ProgressDialog progressDialog = null;
	
	@Override
    public void onStart()
    {
        super.onStart();
        // Paired with onEndSession in onStop so the analytics session covers only the time this
        // screen is visible.
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY"); 
    }
 
    @Override
    public void onStop()
    {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }
    
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.signup);
		Log.d("SignupActivity", "On create entered.. ");
		
		// The views must be looked up before anything else writes to them, and the birth-date
		// limit must exist before the date dialog can be built from day, month and year.
		initializeComponents();
		initializeMinUserBirthDate();
		
		// Each default list comes from Util for one purpose constant, the same constant passed as
		// startPurpose when that picker is opened.
		genderRadioButtonSelections = Util.generateDefaultRadioButtonSelections(this, Constants.START_PURPOSE_INPUT_DATA_SELECT_GENDER);
		interestedInRadioButtonSelections = Util.generateDefaultRadioButtonSelections(this, Constants.START_PURPOSE_INPUT_DATA_SELECT_INTERESTED_IN);
		meetingTypeRadioButtonSelections = Util.generateDefaultRadioButtonSelections(this, Constants.START_PURPOSE_INPUT_DATA_SELECT_MEETING_TYPE);

		progressDialog = new ProgressDialog(this);
	}

	@Override
	protected void onDestroy()
	{
		// The dialog is dismissed before super.onDestroy so it is not left attached to a window
		// that is going away.
		if (progressDialog != null)
		{
			progressDialog.dismiss();
		}
		
		// Cancelling the task means AsyncTask will not call onPostExecute for it, so a late reply
		// cannot open the main menu from a destroyed screen.
		cancelTasks();
		
		super.onDestroy();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		Log.d("SignupActivity", "Entering onActivityResult( " + requestCode + ", " + resultCode + " ).. ");

		super.onActivityResult(requestCode, resultCode, data);
		
		switch (requestCode)
		{
		// The main menu has closed; the screen forwards its result code, with the intent that
		// started it, to its own caller and finishes, so it is not left on the back stack.
		case 0:
			
			try
			{
				Log.d("SignupActivity", "Result returned from MainMenuActivity ( finishing this activity ).. ");
				
				setResult(resultCode, getIntent());
				finish();				
			}
			catch (Exception exception)
			{
				Log.e("SignupActivity", "Error on activity result: " + exception.getClass().getName() + " " + exception.getMessage(), exception);
			}
			
			break;
			
		case 1:
			try
			{
				Log.d("SignupActivity", "Result returned from gender selection.. ");
				switch (resultCode)
				{
				case Activity.RESULT_OK:
	
					Log.d("SignupActivity", "Result OK.. ");
	
					// The picker returns the whole list under the same "radioButtonSelections" key
					// it was given; Util turns it into the row's display text, which
					// checkSignupInfo later tests for being empty.
					genderRadioButtonSelections = (ArrayList<RadioButtonPojo>) data.getExtras().get("radioButtonSelections");
					genderTextView.setText(Util.buildComposedText(genderRadioButtonSelections));
					
					break;
	
				case Activity.RESULT_CANCELED:
					Log.d("SignupActivity", "Result CANCELED.. ");
					break;
				}
			}
			catch (Exception exception)
			{
				Log.e("SignupActivity", "Error on activity result: " + exception.getClass().getName() + " " + exception.getMessage(), exception);
			}
			
			break;
		case 2:
			
			try
			{
				Log.d("SignupActivity", "Result returned from interested in selection.. ");
				switch (resultCode)
				{
				case Activity.RESULT_OK:
	
					Log.d("SignupActivity", "Result OK.. ");
	
					interestedInRadioButtonSelections = (ArrayList<RadioButtonPojo>) data.getExtras().get("radioButtonSelections");
					interestedInTextView.setText(Util.buildComposedText(interestedInRadioButtonSelections));
	
					break;
	
				case Activity.RESULT_CANCELED:
					Log.d("SignupActivity", "Result CANCELED.. ");
					break;
				}
			}
			catch (Exception exception)
			{
				Log.e("SignupActivity", "Error on activity result: " + exception.getClass().getName() + " " + exception.getMessage(), exception);
			}

			break;
		case 3:

			try
			{
				Log.d("SignupActivity", "Result returned from meeting type selection.. ");
				switch (resultCode)
				{
				case Activity.RESULT_OK:
	
					Log.d("SignupActivity", "Result OK.. ");
	
					meetingTypeRadioButtonSelections = (ArrayList<RadioButtonPojo>) data.getExtras().get("radioButtonSelections");
					meetingTypeTextView.setText(Util.buildComposedText(meetingTypeRadioButtonSelections));
	
					break;
	
				case Activity.RESULT_CANCELED:
					Log.d("SignupActivity", "Result CANCELED.. ");
					break;
				}
			}
			catch (Exception exception)
			{
				Log.e("SignupActivity", "Error on activity result: " + exception.getClass().getName() + " " + exception.getMessage(), exception);
			}
			
			break;
		}
	}

	/**
	 * One listener serves all five clickable views and dispatches on view id; any throwable from a
	 * handler is logged and swallowed so a bad tap does not crash the screen.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			try
			{
				switch (v.getId())
				{
				// Register button:
				case R.id.rightSideButton:

					Log.d("SignupActivity", "Register button has been pressed.. ");

					// Registration starts only if every field has text; otherwise the
					// all-fields-mandatory warning is shown and nothing is sent.
					if (checkSignupInfo())
					{
						launchRegisterUserTask();
					}
					else
					{
						Util.showWarningDialog(SignupActivity.this, R.string.error_warning, R.string.error_ok, getString(R.string.error_all_fields_mandatory));
					}
					break;

				// Gender select
				case R.id.genderLayout:

					Log.d("SignupActivity", "Gender select button has been pressed.. ");

					Intent genderSelectionIntent = new Intent(SignupActivity.this, InputDataActivity.class);
					genderSelectionIntent.putExtra("startPurpose", Constants.START_PURPOSE_INPUT_DATA_SELECT_GENDER);
					genderSelectionIntent.putExtra("radioButtonSelections", genderRadioButtonSelections);
					// Gender is opened as single choice, which RegisterUserTask relies on when it
					// takes only the first selected tag.
					genderSelectionIntent.putExtra("isMultipleSelection", false);

					startActivityForResult(genderSelectionIntent, 1);
					break;

				// Date of birth select
				case R.id.dateOfBirthLayout:

					Log.d("SignupActivity", "Date of birth select button has been pressed.. ");

					// Id 0 is handled by onCreateDialog; as a managed dialog it is built once and
					// reused, so the seed date matters only the first time it opens.
					showDialog(0);
					break;

				// Interested in select
				case R.id.interestedInLayout:

					Log.d("SignupActivity", "Interested in select button has been pressed.. ");

					Intent interestedInIntent = new Intent(SignupActivity.this, InputDataActivity.class);
					interestedInIntent.putExtra("startPurpose", Constants.START_PURPOSE_INPUT_DATA_SELECT_INTERESTED_IN);
					interestedInIntent.putExtra("radioButtonSelections", interestedInRadioButtonSelections);
					// Interested in and meeting type both allow several choices, and their
					// selected tags are sent as lists.
					interestedInIntent.putExtra("isMultipleSelection", true);

					startActivityForResult(interestedInIntent, 2);
					break;

				// Meeting type select
				case R.id.meetingTypeLayout:

					Log.d("SignupActivity", "Meeting type select button has been pressed.. ");

					Intent meetingTypeIntent = new Intent(SignupActivity.this, InputDataActivity.class);
					meetingTypeIntent.putExtra("startPurpose", Constants.START_PURPOSE_INPUT_DATA_SELECT_MEETING_TYPE);
					meetingTypeIntent.putExtra("radioButtonSelections", meetingTypeRadioButtonSelections);
					meetingTypeIntent.putExtra("isMultipleSelection", true);

					startActivityForResult(meetingTypeIntent, 3);
					break;
				}
			}
			catch (Throwable exceptionThrowable)
			{
				Log.e("SignupActivity", "Error on click event: " + exceptionThrowable.getClass().getName() + " " + exceptionThrowable.getMessage());
			}
		}
	};
	
	/**
	 * Receives the picker's year, zero-based month and day; a date that fails checkDate keeps the
	 * previous value and only shows the invalid-birth-date warning.
	 */
	private DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener()
	{
		@Override
		public void onDateSet(DatePicker view, int receivedYear, int monthOfYear, int dayOfMonth)
		{
			if (checkDate(dayOfMonth, monthOfYear, receivedYear))
			{
				day = dayOfMonth;
				month = monthOfYear;
				year = receivedYear;

				// The calendar is built at midnight of the chosen day, so on the limit day itself
				// the time is earlier than minUserBirthDate and the date is accepted.
				GregorianCalendar gc = new GregorianCalendar(receivedYear, monthOfYear, dayOfMonth);
				userBirthDate = gc.getTime();
				
				// MM prints the month one-based. This text is the birthdate string sent to the
				// server, so it is written in Latin digits whatever the device's locale.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
				dateOfBirthTextView.setText(sdf.format(userBirthDate));
			}
			else
			{
				Util.showWarningDialog(SignupActivity.this, R.string.error_warning, R.string.error_ok, getString(R.string.error_invalid_birth_date));
			}
		}
	};

	@Override
	protected Dialog onCreateDialog(int id)
	{
		switch (id)
		{
		case 0:
			// Opens at the stored year, month and day, which start at the seventeen-year limit
			// rather than today.
			return new DatePickerDialog(this, dateListener, year, month, day);
		}
		
		// Any other id yields no dialog.
		return null;
	}
	
	/**
	 * Returns false only when the chosen day is strictly later than minUserBirthDate; for example,
	 * the day after the limit day is refused, while the limit day and every earlier day pass. If
	 * building the date throws, the error is logged and the method returns true.
	 */
	private boolean checkDate(int day, int month, int year)
	{
		boolean checked = true;
		
		try
		{
			GregorianCalendar gc = new GregorianCalendar(year, month, day);
			Date checkedDate = gc.getTime();
			
			if (checkedDate.getTime() > minUserBirthDate.getTime())
			{
				checked = false;
			}
		}
		catch (Exception exception)
		{
			Log.e("SignupActivity", "Error while check date: " + exception.getClass().getName() + " " + exception.getMessage());
		}
		
		return checked;
	}
	
	/**
	 * Must run before the date dialog is first shown, since it both sets the limit and seeds the
	 * picker's starting values.
	 */
	private void initializeMinUserBirthDate()
	{
		Date currentDate = new Date();
		GregorianCalendar gc = new GregorianCalendar();
		gc.setTime(currentDate);
		// Rolling the YEAR field moves the date back seventeen years and leaves month, day and
		// time of day as they are.
		gc.roll(GregorianCalendar.YEAR, -17);
		
		day = gc.get(Calendar.DAY_OF_MONTH);
		month = gc.get(Calendar.MONTH);
		year = gc.get(Calendar.YEAR);
		minUserBirthDate = gc.getTime(); 
	}
	
	/**
	 * Checks only that each field's text is present and non-empty; email format, password strength
	 * and the number of chosen options are not checked here.
	 */
	private boolean checkSignupInfo()
	{
		boolean checked = false;

		// User info
		if ( 
				emailEditText.getText() != null &&
				!emailEditText.getText().toString().equals("") &&
				passwordEditText.getText() != null &&
				!passwordEditText.getText().toString().equals("") &&
				nameEditText.getText() != null &&
				!nameEditText.getText().toString().equals("") &&
				dateOfBirthTextView.getText() != null &&
				!dateOfBirthTextView.getText().toString().equals("") &&
				genderTextView.getText() != null &&
				!genderTextView.getText().equals("") &&
				interestedInTextView.getText() != null &&
				!interestedInTextView.getText().equals("") &&
				meetingTypeTextView.getText() != null &&
				!meetingTypeTextView.getText().equals("")
		)
		{
			checked = true;
		}
		
		return checked;
	}

	/**
	 * Requires setContentView(R.layout.signup) to have run, because every lookup below reads from
	 * that layout.
	 */
	public void initializeComponents()
	{
		// The header is set up for the signup screen, and it provides the rightSideButton used
		// below as the Register button.
		HeaderGenerator.initializeHeader(this, Constants.HEADER_FOR_SIGNUP);

		// Register button:
		Button rightSideButton = (Button) findViewById(R.id.rightSideButton);
		rightSideButton.setOnClickListener(clickListener);

		//User date of birth select button
		RelativeLayout dateOfBirthLayout = (RelativeLayout) findViewById(R.id.dateOfBirthLayout);
		dateOfBirthLayout.setOnClickListener(clickListener);
		
		// User gender select button
		RelativeLayout genderLayout = (RelativeLayout) findViewById(R.id.genderLayout);
		genderLayout.setOnClickListener(clickListener);
		
		// Interested in button
		RelativeLayout interestedInLayout = (RelativeLayout) findViewById(R.id.interestedInLayout);
		interestedInLayout.setOnClickListener(clickListener);
		
		// Meeting type button
		RelativeLayout meetingTypeLayout = (RelativeLayout) findViewById(R.id.meetingTypeLayout);
		meetingTypeLayout.setOnClickListener(clickListener);

		//Edit texts
		emailEditText = (EditText) findViewById(R.id.emailEditText);
		passwordEditText = (EditText) findViewById(R.id.passwordEditText);
		nameEditText = (EditText) findViewById(R.id.nameEditText);

		//Text views
		dateOfBirthTextView = (TextView) findViewById(R.id.dateOfBirthTextView);
		genderTextView = (TextView) findViewById(R.id.genderTextView);
		interestedInTextView = (TextView) findViewById(R.id.interestedInTextView);
		meetingTypeTextView = (TextView) findViewById(R.id.meetingTypeTextView);
	}
	
    /**
     * A new task object is created on every valid press, since an AsyncTask can be executed only
     * once.
     */
    private void launchRegisterUserTask()
	{
		try
		{
			registerUserTask = new RegisterUserTask(this);
			registerUserTask.execute((Void) null);

		}
		catch (Exception exception)
		{
			Log.e("SignupActivity", "Error while lunching the user register task. Error: " + exception.getClass().getName() + " " + exception.getMessage());
		}
	}
    
	/**
	 * Static, holding the activity only through a weak reference, so a running request does not
	 * keep a closed screen in memory; each step checks whether the activity is still there.
	 */
	static class RegisterUserTask extends AsyncTask<Void, Integer, WebserviceResponse>
	{
		private final WeakReference<SignupActivity> signupActivityWeak;

		public RegisterUserTask(SignupActivity signupActivity)
		{
			this.signupActivityWeak = new WeakReference<SignupActivity>(signupActivity);
		}

		@Override
		protected void onPreExecute()
		{
			// A cancel listener is attached so that backing out of the progress dialog finishes
			// the screen, whose onDestroy then cancels this task.
			final SignupActivity signupActivity = signupActivityWeak.get();
			if (signupActivity != null)
			{
				ProgressDialog progressDialog = signupActivity.progressDialog;
				progressDialog.setTitle(signupActivity.getString(R.string.message_info));
				progressDialog.setMessage(signupActivity.getString(R.string.message_please_wait));
				progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
				{
					@Override
					public void onCancel(DialogInterface dialog)
					{
						signupActivity.finish();
					}
				});

				progressDialog.show();
			}

			super.onPreExecute();
		}

		@Override
		protected WebserviceResponse doInBackground(Void... urls)
		{
			WebserviceResponse response;
			// If the activity has already been collected, no request is made and a generic
			// unknown-server-error response is returned instead.
			final SignupActivity signupActivity = signupActivityWeak.get();
			
			if (signupActivity != null)
			{
				String email = signupActivity.emailEditText.getText().toString();
				String password = signupActivity.passwordEditText.getText().toString();
				String name = signupActivity.nameEditText.getText().toString();
				String birthdate = signupActivity.dateOfBirthTextView.getText().toString();
				// Only the first selected gender tag is sent, while the other two preferences are
				// sent as full tag lists.
				int genderTypeId = Util.getTagsOfSelectedRadioButtons(signupActivity.genderRadioButtonSelections).get(0);
				ArrayList<Integer> partnerGenderTypeIds = Util.getTagsOfSelectedRadioButtons(signupActivity.interestedInRadioButtonSelections);
				ArrayList<Integer> meetingTypeIds = Util.getTagsOfSelectedRadioButtons(signupActivity.meetingTypeRadioButtonSelections);
	
				// An error code of -1 means success, and the response then carries the new user's
				// GUID as a String.
				response = Webservice.userRegisterMultiPlatform(email, password, name, birthdate, genderTypeId, partnerGenderTypeIds, meetingTypeIds);
				// The new user's profile is loaded as the login does, so the screens after the
				// main menu know who is signed in.
				if (response.getErrorCode() == -1)
				{
					Util.currentGUID = (String) response.getResponse();
					WebserviceResponse userInfoResponse = Webservice.userInfoGet();
					// A failed profile fetch replaces the response, so the user sees that error
					// and the main menu does not open; on success the registration response, with
					// its GUID, is kept.
					if (userInfoResponse.getErrorCode() != -1)
					{
						response = userInfoResponse;
					}
					Util.currentUserProfile = (UserProfilePojo) userInfoResponse.getResponse();
				}
			}
			else
			{
				response = new WebserviceResponse(null, Constants.SERVER_ERROR_UNKNOWN);
			}

			return response;
		}

		@Override
		protected void onPostExecute(WebserviceResponse webserviceResponse)
		{	
			final SignupActivity signupActivity = signupActivityWeak.get();
			if (signupActivity != null)
			{
				// The progress dialog is always closed first, whether a warning or the next screen
				// follows.
				signupActivity.progressDialog.dismiss();
		
				// -1 means success
				if (webserviceResponse.getErrorCode() != -1)
				{
					Util.showWarningDialog(signupActivity, R.string.error_warning, R.string.error_ok, Util.getServerErrorMessage(signupActivity, webserviceResponse.getErrorCode()));
				}
				else
				{
					// On success this is the same GUID already stored in doInBackground, since the
					// kept response is the registration reply.
					Util.currentGUID = (String) webserviceResponse.getResponse();
					signupActivity.startMainMenuActivity();
				}
			}
		}
	}
	
	private void startMainMenuActivity()
	{
		Log.d("SignupActivity", "Starting MainMenuActivity.. ");

		Intent signinIntent = new Intent(this, MainMenuActivity.class);
		// Started for result with code 0, so that when the menu finishes, onActivityResult closes
		// this screen too.
		startActivityForResult(signinIntent, 0);
	}
	
	private void cancelTasks()
	{
		if (this.registerUserTask != null)
		{
			// Passing true asks AsyncTask to interrupt the background thread if the web call is
			// already running.
			this.registerUserTask.cancel(true);
		}
	}
}
