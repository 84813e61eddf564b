/*
 * Lets the user set a new password. The click handler checks the two fields and starts
 * ResetPasswordTask, which shows the dialog created in onCreate and sends the password through
 * Webservice.passwordReset on a background thread. A "true" reply deletes the stored credentials
 * and shows a success dialog whose OK button closes the screen. Server errors or any other reply
 * show a warning and leave the screen open.
 */
package com.talrovia.forSingles.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.android.R;
import com.flurry.android.FlurryAgent;
import com.talrovia.forSingles.connect.Webservice;
import com.talrovia.forSingles.pojo.WebserviceResponse;
import com.talrovia.forSingles.util.Constants;
import com.talrovia.forSingles.util.HeaderGenerator;
import com.talrovia.forSingles.util.Util;

import java.lang.ref.WeakReference;

public class ResetPasswordActivity extends Activity {
	
	EditText passwordEditText = null;
	EditText confirmPasswordEditText = null;
	ProgressDialog progressDialog = null;

	@Override
	public void onStart()
	{
		super.onStart();
		//Flurry start.. 
    	FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");   
	}
	
	@Override
	public void onStop()
	{
		super.onStop();
		// Flurry stop.. 
		FlurryAgent.onEndSession(this);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.reset_password);
		initializeComponents();
		// The dialog is created once in onCreate, before any click can launch the task, and
		// onPreExecute shows this same instance on every attempt.
		this.progressDialog = new ProgressDialog(this);
	}
	
	public void initializeComponents() {
		HeaderGenerator.initializeHeader(this, Constants.HEADER_FOR_RESET_PASSWORD);
		
		this.passwordEditText = (EditText)this.findViewById(R.id.passwordEditText);
		this.confirmPasswordEditText = (EditText)this.findViewById(R.id.confirmPasswordEditText);
		TextView resetPasswordTextView = (TextView)this.findViewById(R.id.resetPasswordTextView);
		resetPasswordTextView.setOnClickListener(clickListener);
	}
	
	private View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// Handle clicks for the reset password button.. 
			try {
				switch(v.getId()) {
				case R.id.resetPasswordTextView: {
					Log.d("ResetPasswordActivity", "Reset password text view has been pressed.. ");
					// Get the reset values.. 
					String newPassword = passwordEditText.getText().toString();
					String newPasswordConfirm = confirmPasswordEditText.getText().toString();
					
					// We need to qualify them before launching the task.. 
					if(newPassword.trim().equals("") || newPasswordConfirm.trim().equals("") ||
							!newPassword.equals(newPasswordConfirm)) {
						Util.showWarningDialog(ResetPasswordActivity.this, R.string.error_warning, R.string.error_ok, getString(R.string.error_invalid_password));
					} else {
						launchResetPasswordTask();
					}
				} break;
				}
			} catch(Throwable e) {
				Log.e("ResetPasswordActivity", "Error on click event: " + e.getClass().getName() + " " + e.getMessage());
			}
		}
	};
	
	private void launchResetPasswordTask() {
		try {
			new ResetPasswordTask(this).execute((Void[]) null);
		} catch(Exception e) {
			Log.e("ResetPasswordActivity", "Error while lunching the password reset task. Error: " + e.getClass().getName() + " " + e.getMessage());
		}
	}
	
	/**
	 * The task is static and holds the activity only weakly, and each callback checks that the
	 * activity still exists.
	 */
	static class ResetPasswordTask extends AsyncTask<Void, Integer, WebserviceResponse> {
		
		private final WeakReference<ResetPasswordActivity> resetPasswordActivityWeak;
		
		public ResetPasswordTask(ResetPasswordActivity resetPasswordActivity) {
			resetPasswordActivityWeak = new WeakReference<ResetPasswordActivity>(resetPasswordActivity);
		}
		
        protected void onPreExecute() {
        	ResetPasswordActivity resetPasswordActivity = resetPasswordActivityWeak.get();
        	if(resetPasswordActivity != null) {
	        	ProgressDialog progressDialog = resetPasswordActivity.progressDialog;
	        	progressDialog.setTitle(resetPasswordActivity.getString(R.string.message_info));
	        	progressDialog.setMessage(resetPasswordActivity.getString(R.string.message_please_wait));
	            progressDialog.show();
        	}
            super.onPreExecute();
        }

        protected WebserviceResponse doInBackground(Void... urls) {
        	WebserviceResponse webserviceResponse = null;
        	final ResetPasswordActivity resetPasswordActivity = resetPasswordActivityWeak.get();
        	if(resetPasswordActivity != null) {
        		String newPassword = resetPasswordActivity.passwordEditText.getText().toString();
        		// Only the first field's text is sent; the confirmation field is used only by the
        		// click check.
        		webserviceResponse = Webservice.passwordReset(newPassword);
        	} else {
        		// Returning an error response keeps onPostExecute's input non-null, and with the
        		// activity gone onPostExecute does nothing.
        		webserviceResponse = new WebserviceResponse(null, Constants.SERVER_ERROR_UNKNOWN);
        	}
            return webserviceResponse;
        }

        protected void onPostExecute(WebserviceResponse webserviceResponse) {
        	final ResetPasswordActivity resetPasswordActivity = resetPasswordActivityWeak.get();
        	if(resetPasswordActivity != null) {
        		resetPasswordActivity.progressDialog.dismiss();
		        // An error code of -1 means success, and any other code is turned into a localized
		        // server error message.
		        if(webserviceResponse.getErrorCode() != -1) {
		        	Util.showWarningDialog(resetPasswordActivity, R.string.error_warning, R.string.error_ok, Util.getServerErrorMessage(resetPasswordActivity, webserviceResponse.getErrorCode()));
		        } else {
		        	String returnValue = (String)webserviceResponse.getResponse();
		        	// The reply must be exactly the string "true". Any other string shows the
		        	// reset-failed message and keeps the stored credentials.
		        	if(returnValue.equals("true")) {
		        		// Stored credentials are removed before the success dialog appears,
		        		// whether or not the user presses OK.
		        		Util.deleteCredentials(resetPasswordActivity);
		        		new AlertDialog.Builder(resetPasswordActivity)
			            .setTitle(R.string.error_warning)
			            .setMessage(resetPasswordActivity.getString(R.string.message_reset_password_success))
			            .setNeutralButton(R.string.error_ok, new DialogInterface.OnClickListener() {
			                public void onClick(DialogInterface dialog, int which) {
			                    // The screen closes only when the user presses OK, using the
			                    // activity captured as a final local in onPostExecute.
			                    resetPasswordActivity.finish();                   
			                }
			            })
			            .show(); 
		        	} else {
		        		Util.showWarningDialog(resetPasswordActivity, R.string.error_warning, R.string.error_ok, resetPasswordActivity.getString(R.string.message_reset_password_failed));
		        	}
		        } 
        	}
        }
    }
}
