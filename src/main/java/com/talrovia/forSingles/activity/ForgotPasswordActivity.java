/*
 * Lets a user type an email address and ask the server to recover their password. In onCreate the
 * layout is set, the click listener is attached and one progress dialog is created. Each tap on
 * the recover text starts a new PasswordRestoreTask, which shows that dialog, reads the email
 * field on a background thread and calls Webservice.passwordRestore. Back on the UI thread it
 * dismisses the dialog and shows a dialog with the outcome. The task reaches the activity only
 * through a weak reference, and onDestroy dismisses the dialog and cancels the latest task.
 */
package com.talrovia.forSingles.activity;

import android.app.Activity;
import android.app.ProgressDialog;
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

public class ForgotPasswordActivity extends Activity {
	
	/**
	 * Read from the background thread in doInBackground, so it must be set up by
	 * initializeComponents before any task runs.
	 */
	EditText emailEditText = null;
	TextView recoverPasswordTextView = null;
    /**
     * Created once in onCreate and reused by every task run: shown in onPreExecute, dismissed in
     * onPostExecute or onDestroy.
     */
    ProgressDialog progressDialog = null;
    /**
     * Each launch replaces this reference, so onDestroy can cancel only the most recently started
     * task.
     */
    private PasswordRestoreTask passwordRestoreTask = null;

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
    
    @Override 
	public void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState); 
        setContentView(R.layout.forgot_password);
        initializeComponents();
        progressDialog = new ProgressDialog(this);
    }
	
	@Override
	protected void onDestroy() {
		// The dialog goes with the window, and a cancelled task gets no onPostExecute.
		if (progressDialog != null)
			progressDialog.dismiss();
		if (passwordRestoreTask != null)
			passwordRestoreTask.cancel(true);
		super.onDestroy();
	}

	private void launchPasswordRestoreTask()
	{
		try
		{
			// A new task is built on every call because an AsyncTask instance can be executed only
			// once.
			passwordRestoreTask = new PasswordRestoreTask(this);
			passwordRestoreTask.execute((Void[]) null);
		}
		catch (Exception ex)
		{
			Log.e("ForgotPasswordActivity", "Error while lunching the password restore task. Error: " + ex.getClass().getName() + " " + ex.getMessage());
		}
	}

    public void initializeComponents()
    {
    	HeaderGenerator.initializeHeader(this, Constants.HEADER_FOR_FORGOT_PASSWORD);
        emailEditText = (EditText)findViewById(R.id.emailEditText);
        
        recoverPasswordTextView = (TextView)findViewById(R.id.recoverPasswordTextView);
        recoverPasswordTextView.setOnClickListener(clickListener);
    } 

    private View.OnClickListener clickListener = new View.OnClickListener() 
    {
        public void onClick(View v) 
        {
           try
           {
               switch (v.getId()) 
               {
                   case R.id.recoverPasswordTextView:
                       Log.d("ForgotPasswordActivity", "Recover password text view has been pressed.. ");
                       launchPasswordRestoreTask();
                       break;    
            
               }
           }
           catch (Throwable e) 
           {
               Log.e("ForgotPasswordActivity", "Error on click event: " + e.getClass().getName() + " " + e.getMessage());
           }
        }
    };
    
    /**
     * Static with a weak reference so that a slow request does not keep a destroyed activity in
     * memory; each callback re-reads the reference and skips its work when it is gone.
     */
    private static class PasswordRestoreTask extends AsyncTask<Void, Integer, WebserviceResponse> 
    {
    	private final WeakReference<ForgotPasswordActivity> forgotPasswordActivityWeak;

    	public PasswordRestoreTask(ForgotPasswordActivity forgotPasswordActivity) 
    	{
    	  this.forgotPasswordActivityWeak= new WeakReference<ForgotPasswordActivity>(forgotPasswordActivity);
    	}
         
        @Override
    	protected void onPreExecute() 
        {
    		ForgotPasswordActivity forgotPasswordActivity = forgotPasswordActivityWeak.get();

    		if (forgotPasswordActivity != null)
    		{
    			forgotPasswordActivity.progressDialog.setTitle(forgotPasswordActivity.getString(R.string.message_info));
    			forgotPasswordActivity.progressDialog.setMessage(forgotPasswordActivity.getString(R.string.message_please_wait));
    			forgotPasswordActivity.progressDialog.show();
            }
        	super.onPreExecute();
    	}

		@Override
		protected WebserviceResponse doInBackground(Void... urls) 
		{
			ForgotPasswordActivity forgotPasswordActivity = forgotPasswordActivityWeak.get();

			WebserviceResponse webserviceResponse;
    		// If the activity has already been collected, no request is made and an unknown-error
    		// response is returned instead.
    		if (forgotPasswordActivity != null)
    		{
    			String email = forgotPasswordActivity.emailEditText.getText().toString();
    			webserviceResponse = Webservice.passwordRestore(email);
    		}
    		else
    		{
    			webserviceResponse = new WebserviceResponse(null, Constants.SERVER_ERROR_UNKNOWN);
    		}
    		
    		return webserviceResponse;
		}

    	@Override
    	protected void onPostExecute(WebserviceResponse webserviceResponse) 
    	{
    		ForgotPasswordActivity forgotPasswordActivity = forgotPasswordActivityWeak.get();

    		if (forgotPasswordActivity != null)
    		{
    			forgotPasswordActivity.progressDialog.dismiss();
    			
    			// An error code of -1 means the call succeeded; any other code is turned into a
    			// message by Util.getServerErrorMessage.
    			if (webserviceResponse.getErrorCode() != -1)
    			{
        			Util.showWarningDialog(forgotPasswordActivity, R.string.error_warning, R.string.error_ok, Util.getServerErrorMessage(forgotPasswordActivity, webserviceResponse.getErrorCode()));
    			}
    			else
    			{
    				String response = (String)webserviceResponse.getResponse();

    				// The server answers with the text "true" on success; any other text, such as
    				// "false", shows the failure message.
    				if (response.equals("true"))
    				{
            			Util.showWarningDialog(forgotPasswordActivity, R.string.error_warning, R.string.error_ok, forgotPasswordActivity.getString(R.string.message_recover_password_success));
    				}
    				else{
            			Util.showWarningDialog(forgotPasswordActivity, R.string.error_warning, R.string.error_ok, forgotPasswordActivity.getString(R.string.message_recover_password_failed));
            			
    				}
    			}
    		}
    	}
    }
}
