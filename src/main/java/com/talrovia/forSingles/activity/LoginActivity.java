/*
 * Signs a user in with an e-mail and password, either typed in or restored from stored credentials
 * at start, and then opens the main menu. Two AsyncTasks run in sequence: the authenticate task
 * obtains a GUID and, on success, starts the user-info task, which loads the profile and launches
 * MainMenuActivity. Both tasks hold the activity only through a WeakReference and share its
 * progress dialog, which stays up from the first task's start until the second task finishes or
 * the first one fails. Whatever result the main menu returns is passed on to this activity's
 * caller, and then this activity closes.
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
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.android.R;
import com.flurry.android.FlurryAgent;
import com.talrovia.forSingles.connect.Webservice;
import com.talrovia.forSingles.pojo.UserProfilePojo;
import com.talrovia.forSingles.pojo.WebserviceResponse;
import com.talrovia.forSingles.util.Constants;
import com.talrovia.forSingles.util.HeaderGenerator;
import com.talrovia.forSingles.util.Util;

import java.lang.ref.WeakReference;

public class LoginActivity extends Activity {

	/** Variables */
	boolean rememberPassword = false;
	/**
	 * The off and on layouts act as one toggle: every path that shows one hides the other, and
	 * rememberPassword mirrors which one is visible.
	 */
	private RelativeLayout rememberPasswordOffLayout = null;
	private RelativeLayout rememberPasswordOnLayout = null;
	private EditText emailEditText = null;
	private EditText passwordEditText = null;
	/**
	 * Filled in onCreate from Util.getCredentials; processStoredCredentials reads index 0 as the
	 * e-mail and index 1 as the password, so the array must hold at least two entries.
	 */
	private String[] storedCredentials = null;
	
	/** Globals */
	private ProgressDialog progressDialog = null;
	/**
	 * Kept in fields so that cancelTasks can stop a task that is still running when the activity
	 * is destroyed.
	 */
	private UserAuthenticateTask userAuthenticateTask = null;
	private UserInfoGetTask userInfoGetTask = null;

	/** =================================================================================================
								Button Listeners
	 ================================================================================================== */

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				switch (v.getId()) {

				/** Remember password off layout */
				case R.id.rememberPasswordOffLayout:
					Log.d("LoginActivity", "Remember password off layout pressed. Turning ON.. ");
					rememberPasswordOffLayout.setVisibility(View.GONE);
					rememberPasswordOnLayout.setVisibility(View.VISIBLE);
					// Turning the toggle on only sets the flag; the credentials are written later,
					// and only after a successful authentication.
					rememberPassword = true;
					break;
					
				/** Remember password on layout */
				case R.id.rememberPasswordOnLayout:
					Log.d("LoginActivity", "Remember password on layout pressed. Turning OFF.. ");
					rememberPasswordOffLayout.setVisibility(View.VISIBLE);
					rememberPasswordOnLayout.setVisibility(View.GONE);
					rememberPassword = false;
					// Turning the toggle off removes any stored credentials at once, so the next
					// start shows empty fields instead of signing in again.
					Util.deleteCredentials(LoginActivity.this);
					break;
					
				/** Login TextView pressed */
				case R.id.loginTextView:
					Log.d("LoginActivity", "Login text view pressed.. ");
					
					// If either field is empty, a warning is shown and no request is sent.
					if (checkUserAuthenticateInfo()) {
						launchUserAuthenticateTask();
					} else {
						Util.showWarningDialog(LoginActivity.this, R.string.error_warning, R.string.error_ok, 
								getString(R.string.error_all_fields_mandatory));
					}
					break;
					
				/** Forgot password TextView pressed */
				case R.id.forgotPasswordTextView:
					Log.d("LoginActivity", "Forgot password text view pressed.. ");
					Intent intent = new Intent(LoginActivity.this, ForgotPasswordActivity.class);
					intent.putExtra("START_PURPOSE", FacebookConnectActivity.START_PURPOSE_GET_ME);
					startActivity(intent);
					break;
				}
			} catch (Throwable e) {
				// Any error in a click handler is logged and swallowed, so a failed click does not
				// crash the screen.
				Log.e("LoginActivity", "Error on click event: " + e.getClass().getName() + " " + e.getMessage());
			}
		}
	};
	
	@Override
	public void onStart()
	{
		super.onStart();
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}
	 
	@Override
	public void onStop()
	{
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
	
	/** =================================================================================================
								Current Activity Life Cycle
	 ================================================================================================== */

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Order matters: the views are looked up before processStoredCredentials touches them, and
		// the progress dialog exists before a relogin task can show it.
		Log.d("LoginActivity", "Entering LoginActivity..");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);

		/** Initialize the components of the layout */
		initializeComponents();
		
		/** Initialize the progress dialog */
		progressDialog = new ProgressDialog(this);
		
		/** Check if there are any stored credentials and if there are, use them to relogin */
		storedCredentials = Util.getCredentials(this);
		processStoredCredentials();
	}

	@Override
	protected void onDestroy() {
		// Dismissing the dialog before the window goes away avoids Android reporting a leaked
		// window; the tasks are cancelled afterwards, and AsyncTask then calls onCancelled instead
		// of onPostExecute for them.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		cancelTasks();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("LoginActivity", "Entering onActivityResult( " + requestCode + ", " + resultCode + " ).. ");
		// Runs when MainMenuActivity closes; its result code, such as the logout code, is handed
		// unchanged to whoever started this activity, and this screen closes too, so logging out
		// never lands back on the login form.
		setResult(resultCode, getIntent());
		finish();
	}

	/** =================================================================================================
									Component Processing
	 ================================================================================================== */

	private boolean checkUserAuthenticateInfo() {
		// Returns true only when both fields hold at least one character; a single space counts as
		// filled, so "a" and " " pass, while "" in either field fails.
		boolean checked = false;
		if (emailEditText.getText() != null && !emailEditText.getText().toString().equals("") 
				&& passwordEditText.getText() != null && !passwordEditText.getText().toString().equals("")) {
			checked = true;
		}
		
		return checked;
	}
	
	private void processStoredCredentials() {
		// Both entries must be present; with only an e-mail stored, the form is cleared and no
		// relogin is tried.
		if (storedCredentials[0] != null && storedCredentials[1] != null) {
			
			/** Reflect to the fields the fact that we have stored credentials */
			emailEditText.setText(storedCredentials[0]);
			passwordEditText.setText(storedCredentials[1]);
			rememberPasswordOffLayout.setVisibility(View.GONE);
			rememberPasswordOnLayout.setVisibility(View.VISIBLE);
			// With both values restored, the user is signed in straight from onCreate without
			// pressing login.
			rememberPassword = true;
			
			/** Try to relogin using the credentials */
			launchUserAuthenticateTask();
		} else {
			emailEditText.setText("");
			passwordEditText.setText("");
			rememberPasswordOffLayout.setVisibility(View.VISIBLE);
			rememberPasswordOnLayout.setVisibility(View.GONE);
			rememberPassword = false;
		}
	}
	
	/** =================================================================================================
							Component initialization 
	 ================================================================================================== */

	public void initializeComponents() {

		/** Initialize the header */
		HeaderGenerator.initializeHeader(LoginActivity.this, Constants.HEADER_FOR_LOGIN);

		/** Initialize login e-mail EditText */
		emailEditText = (EditText) findViewById(R.id.emailEditText);
		
		/** Initialize password EditText */
		passwordEditText = (EditText) findViewById(R.id.passwordEditText);

		/** Initialize login TextView */
		TextView loginTextView = (TextView) findViewById(R.id.loginTextView);
		// The login text, the forgot password text and both remember password layouts share one
		// click listener, which dispatches on the view id.
		loginTextView.setOnClickListener(clickListener);

		/** Initialize forgot password TextView */
		TextView forgotPasswordTextView = (TextView) findViewById(R.id.forgotPasswordTextView);
		forgotPasswordTextView.setOnClickListener(clickListener);
		
		/** Initialize remember password layouts */
		rememberPasswordOffLayout = (RelativeLayout) findViewById(R.id.rememberPasswordOffLayout);
		rememberPasswordOffLayout.setOnClickListener(clickListener);
		// Starts in the off state; processStoredCredentials switches it to on if stored
		// credentials exist.
		rememberPasswordOffLayout.setVisibility(View.VISIBLE);
		rememberPasswordOnLayout = (RelativeLayout) findViewById(R.id.rememberPasswordOnLayout);
		rememberPasswordOnLayout.setOnClickListener(clickListener);
		rememberPasswordOnLayout.setVisibility(View.GONE);
	}

	/** =================================================================================================
									Task Execution
	 ================================================================================================== */
	
	private void launchUserAuthenticateTask() {
		try {
			// A fresh dialog is created for each attempt, and the task's onPreExecute configures
			// and shows it.
			progressDialog = new ProgressDialog(this);
			userAuthenticateTask = new UserAuthenticateTask(this);
			userAuthenticateTask.execute();
		} catch (Exception e) {
			Log.e("LoginActivity", "Error while lunching the user authenticate task. Error: " 
					+ e.getClass().getName() + " " + e.getMessage());
		}
	}
	
	private void startMainMenuActivity() {
		Log.d("LoginActivity", "Starting MainMenuActivity.. ");
		Intent intent = new Intent(this, MainMenuActivity.class);
		// Request code 0 only makes onActivityResult run when the main menu finishes; the code
		// itself is not checked there.
		startActivityForResult(intent, 0);
	}
	
	private void launchUserInfoGetTask() {
		try {
			// Called from the authenticate task's onPostExecute; the dialog that task showed is
			// still up and is reused here.
			userInfoGetTask = new UserInfoGetTask(this);
			userInfoGetTask.execute();
		} catch (Exception e) {
			Log.e("SignupActivity", "Error while lunching the user info get task. Error: " 
					+ e.getClass().getName() + " " + e.getMessage());
		}
	}
	
	private void cancelTasks() {
		if (userAuthenticateTask != null) {
			// cancel(true) also interrupts the background thread if a request is in progress.
			userAuthenticateTask.cancel(true);
		}
		if (userInfoGetTask != null) {
			userInfoGetTask.cancel(true);
		}
	}	
	
	/** =================================================================================================
									Tasks
	 ================================================================================================== */
	
	static class UserAuthenticateTask extends AsyncTask<Void, Integer, WebserviceResponse> {
		
		/** Properties */
		private final WeakReference<LoginActivity> loginActivityWeak;
		
		/** Constructor */
		public UserAuthenticateTask(LoginActivity loginActivity) {
			// Holding the activity weakly lets it be collected while the request runs; each
			// callback fetches it again and skips its UI work if it is gone.
			this.loginActivityWeak = new WeakReference<LoginActivity>(loginActivity);
		}
		
		@Override
		protected void onPreExecute() {
			final LoginActivity loginActivity = loginActivityWeak.get();
			if (loginActivity != null) {
				ProgressDialog progressDialog = loginActivity.progressDialog;
				progressDialog.setTitle(loginActivity.getString(R.string.message_info));
				progressDialog.setMessage(loginActivity.getString(R.string.message_please_wait));
				progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					
					@Override
					public void onCancel(DialogInterface dialog) {
						// Cancelling the dialog, for example with the back key, closes the whole
						// activity; onDestroy then cancels the running tasks.
						loginActivity.finish();
					}
				});
				progressDialog.show();
			}
			super.onPreExecute();
		}
		
		@Override
		protected WebserviceResponse doInBackground(Void... urls) {
			final LoginActivity loginActivity = loginActivityWeak.get();
			WebserviceResponse webserviceResponse = null;
			
			if (loginActivity != null) {
				// The fields are read when the background work starts, so the request sends
				// whatever they hold at that moment.
				String username = loginActivity.emailEditText.getText().toString();
				String password = loginActivity.passwordEditText.getText().toString();
				
				/** Retrieve the GUID */
				webserviceResponse = Webservice.userAuthenticateMultiPlatform(username, password);
			} else {
				// With no activity left, an unknown-server-error response is returned, so
				// onPostExecute still receives a non-null value.
				webserviceResponse = new WebserviceResponse(null, Constants.SERVER_ERROR_UNKNOWN);
			}
			
			return webserviceResponse;
		}
		
		@Override
		protected void onPostExecute(final WebserviceResponse webserviceResponse) {
			final LoginActivity loginActivity = loginActivityWeak.get();
			if (loginActivity != null) {
				// An error code of -1 means success; any other value is turned into a message by
				// Util.getServerErrorMessage.
				if (webserviceResponse.getErrorCode() != -1) {
					/** Error occurred */
					Util.showWarningDialog(loginActivity, R.string.error_warning, R.string.error_ok,
							Util.getServerErrorMessage(loginActivity, webserviceResponse.getErrorCode()));
					loginActivity.progressDialog.dismiss();
				} else {
					/** Success, proceed to retrieving the user info */
					Util.currentGUID = (String) webserviceResponse.getResponse();
					loginActivity.launchUserInfoGetTask();
					
					/** Store the credentials to the device */
					if (loginActivity.rememberPassword) {
						// The credentials are saved only after the server accepted them, so a
						// rejected password is never stored.
						Util.setCredentials(loginActivity, loginActivity.emailEditText.getText().toString(), 
								loginActivity.passwordEditText.getText().toString());
					}
				}
			}
		}
	}
	
	static class UserInfoGetTask extends AsyncTask<Void, Integer, WebserviceResponse> {
		
		/** Properties */
		private final WeakReference<LoginActivity> loginActivityWeak;
		
		/** Constructor */
		public UserInfoGetTask(LoginActivity loginActivity) {
			this.loginActivityWeak = new WeakReference<LoginActivity>(loginActivity);
		}
		
		@Override
		protected void onPreExecute() {
			final LoginActivity loginActivity = loginActivityWeak.get();
			if (loginActivity != null) {
				ProgressDialog progressDialog = loginActivity.progressDialog;
				progressDialog.setTitle(loginActivity.getString(R.string.message_info));
				progressDialog.setMessage(loginActivity.getString(R.string.message_please_wait));
				// Cancelling works as in the authenticate task: closing the dialog finishes the
				// activity.
				progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					
					@Override
					public void onCancel(DialogInterface dialog) {
						loginActivity.finish();
					}
				});
				progressDialog.show();
			}
			super.onPreExecute();
		}
		
		@Override
		protected WebserviceResponse doInBackground(Void... urls) {
			final LoginActivity loginActivity = loginActivityWeak.get();
			WebserviceResponse webserviceResponse = null;
			
			if (loginActivity != null) {
				// Takes no arguments; it is called only after the authenticate task has set
				// Util.currentGUID.
				webserviceResponse = Webservice.userInfoGet();
			} else {
				webserviceResponse = new WebserviceResponse(null, Constants.SERVER_ERROR_UNKNOWN);
			}
			
			return webserviceResponse;
		}
		
		@Override
		protected void onPostExecute(final WebserviceResponse webserviceResponse) {
			final LoginActivity loginActivity = loginActivityWeak.get();
			if (loginActivity != null) {
				// Dismissed before either branch runs, which ends the wait that began in the
				// authenticate task.
				loginActivity.progressDialog.dismiss();
				if (webserviceResponse.getErrorCode() != -1) {
					/** Error occurred */
					Util.showWarningDialog(loginActivity, R.string.error_warning, R.string.error_ok,
							Util.getServerErrorMessage(loginActivity, webserviceResponse.getErrorCode()));
				} else {
					/** Success, proceed to showing the Main Menu */
					Util.currentUserProfile = (UserProfilePojo) webserviceResponse.getResponse();
					// The loaded profile is stored in the static Util.currentUserProfile before
					// the main menu opens.
					loginActivity.startMainMenuActivity();
				}
			}
		}
	}
	
}
