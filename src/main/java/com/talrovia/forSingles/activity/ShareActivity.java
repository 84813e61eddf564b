/*
 * Lets the user share a profile, passed in through intent extras, by Facebook, Twitter or email.
 * onCreate reads the id, name and image URL extras and wires three share rows to a single click
 * listener. Facebook hands off to another activity, and Twitter opens a browser intent with a
 * prefilled status. Email opens a popup at the bottom whose send button launches a background
 * task, which posts the address and profile id to a web service while a progress dialog shows. The
 * outcome appears as a warning dialog or a toast, and onDestroy dismisses the dialog and cancels
 * the task.
 */
package com.talrovia.forSingles.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.android.R;
import com.flurry.android.FlurryAgent;
import com.talrovia.forSingles.connect.Webservice;
import com.talrovia.forSingles.pojo.WebserviceResponse;
import com.talrovia.forSingles.util.Constants;
import com.talrovia.forSingles.util.HeaderGenerator;
import com.talrovia.forSingles.util.Util;

import java.lang.ref.WeakReference;

public class ShareActivity extends Activity {

	RelativeLayout facebookLayout = null;
	RelativeLayout twitterLayout  = null;
	RelativeLayout emailLayout    = null;
	TextView shareWithFriendTextView = null;
	EditText emailEditText        = null;

	/**
	 * Read from the launching intent in onCreate. The id goes to the email web service; the name
	 * and image URL go into the share texts.
	 */
	String userProfileId = null;
	String userProfileName = null;
	String userProfileImageUrl = null;

	// Used for sharing function.
	private PopupWindow shareByEmailPopupWindow = null;

	// Used for showing progress bar.
	ProgressDialog progressDialog = null;
	/**
	 * Kept so onDestroy can cancel a running email task; each send replaces it with a new task.
	 */
	private ShareProfileUsingEmailTask shareProfileUsingEmailTask = null;

	/**
	 * Also attached to the popup's send button, cancel button and email field, so one switch
	 * covers both the share rows and the popup controls.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				Intent intent = null;
				switch (v.getId()) {
				case R.id.facebookLayout:
					Log.d("ShareActivity", "Facebook share layout has been pressed.. ");

					// Show the post to wall window.
					intent = new Intent(ShareActivity.this, FacebookConnectActivity.class);
					intent.putExtra("START_PURPOSE", FacebookConnectActivity.START_PURPOSE_POST_TO_WALL);
					intent.putExtra("POST_TO_WALL_IMAGE_URL", userProfileImageUrl);
					intent.putExtra("POST_TO_WALL_USER_NAME", userProfileName);

					ShareActivity.this.startActivity(intent);
					break;

				case R.id.twitterLayout:
					Log.d("ShareActivity", "Twitter share layout has been pressed.. ");
					
					intent = new Intent(Intent.ACTION_VIEW);
					// Builds the status from the share_text string by replacing the first "#1"
					// with the image URL and the first "#2" with the site text, then URL-encodes
					// it into the query. A null image URL makes replaceFirst throw, and the catch
					// below logs it.
					intent.setData(Uri.parse("http://twitter.com/?status=" + Uri.encode(getString(R.string.share_text).replaceFirst("#1", userProfileImageUrl).replaceFirst("#2", "(www.sharedapp.example)"))));
					
					ShareActivity.this.startActivity(intent);
					break;
					
				case R.id.emailLayout:
					Log.d("ShareActivity", "Email share layout has been pressed.. ");
					
					showShareByEmailPopupWindow();
					
					break;
				
				case R.id.sendEmailButton:
					Log.d("ShareActivity", "Send email popup button has been pressed.. ");

					// A blank or whitespace-only address, such as "   ", trims to empty, so
					// nothing is sent and the popup stays open.
					if (!emailEditText.getText().toString().trim().equals("")) {

						// Call the web service to share the profile by email.
						launchShareProfileUsingEmailTask();

						// Close the popup window.
						shareByEmailPopupWindow.dismiss();
					}

					break;

				case R.id.cancelButton:
					Log.d("ShareActivity", "Cancel popup button has been pressed.. ");

					shareByEmailPopupWindow.dismiss();

					break;

				// Tapping the field clears it, so any earlier text is wiped before the user types.
				case R.id.emailEditText:
					Log.d("ShareActivity", "Popup email edit text pressed.. ");

					// Reset the edit text.
					emailEditText.setText("");

					break;
				}
			} catch (Throwable e) {
				// Log any unexpected error.
				Log.e("ShareActivity", "Error on click event: " + e.getClass().getName() + " " + e.getMessage());
			}
		}
	};

	@Override
	public void onStart()
	{
		super.onStart();
		//Flurry start
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	public void onStop()
	{
		super.onStop();
		//Flurry stop
		FlurryAgent.onEndSession(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflate the layout.
		setContentView(R.layout.share);

		// Obtain the passed parameters.
		userProfileId       = this.getIntent().getExtras().getString("USER_ID");
		userProfileName     = this.getIntent().getExtras().getString("USER_NAME");
		userProfileImageUrl = this.getIntent().getExtras().getString("USER_IMAGE_URL");

		// Initialize variables and setup listeners.
		initializeComponents();		
	}

	public void initializeComponents() {

		HeaderGenerator.initializeHeader(this,Constants.HEADER_FOR_SHARE);

		facebookLayout = (RelativeLayout)findViewById(R.id.facebookLayout);
		facebookLayout.setOnClickListener(clickListener);

		twitterLayout = (RelativeLayout)findViewById(R.id.twitterLayout);
		twitterLayout.setOnClickListener(clickListener);

		emailLayout = (RelativeLayout)findViewById(R.id.emailLayout);
		emailLayout.setOnClickListener(clickListener);

		shareWithFriendTextView = (TextView)findViewById(R.id.shareWithFriendTextView);
		// The first "#31" in the template is replaced by the profile name.
		shareWithFriendTextView.setText(getString(R.string.share_profile_detail).replaceFirst("#31", userProfileName));
	}

	/**
	 * Show the popup window with email text edit for sharing.
	 */
	private void showShareByEmailPopupWindow()
	{
		try {
			// We need to get the instance of the LayoutInflater, use the context of this activity
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.popup_window_send_email, (ViewGroup) findViewById(R.id.popup_element));

			// Get the dimensions of the device display.
			int width = this.getWindowManager().getDefaultDisplay().getWidth();

			// Convert the popup height of 261 dp to pixels.
			int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 261, getResources().getDisplayMetrics());

			// The fourth argument makes the popup focusable, so the email field can take keyboard
			// input. The width is the full display width; the height is 261dp in pixels, for
			// example 522 on a screen with density 2.0.
			shareByEmailPopupWindow= new PopupWindow(layout, width, height, true);

			shareByEmailPopupWindow.setAnimationStyle(R.style.PopupAnimation);
			// Anchored to the bottom edge with no offset. The buttons below are looked up in the
			// popup's own layout rather than the activity's, because they exist only in the
			// inflated popup view.
			shareByEmailPopupWindow.showAtLocation(layout, Gravity.BOTTOM, 0, 0);

			// Initialize the send email button.
			Button sendEmailButton = (Button)layout.findViewById(R.id.sendEmailButton);
			sendEmailButton.setOnClickListener(clickListener);

			// Initialize the cancel button.
			Button cancelButton = (Button)layout.findViewById(R.id.cancelButton);
			cancelButton.setOnClickListener(clickListener);

			// Kept as a field because the send case and the background task both read its text
			// after the popup is dismissed.
			emailEditText = (EditText)layout.findViewById(R.id.emailEditText);
			emailEditText.setOnClickListener(clickListener);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		// The dialog goes with the window, and a cancelled task gets no onPostExecute.
		if (progressDialog != null)
			progressDialog.dismiss();
		if (shareProfileUsingEmailTask != null)
			shareProfileUsingEmailTask.cancel(true);
		super.onDestroy();
	}

	private void launchShareProfileUsingEmailTask() {
		try
		{
			// A fresh task is made each time, because an AsyncTask instance can only be executed
			// once.
			shareProfileUsingEmailTask = new ShareProfileUsingEmailTask(this);

			// Execute the task.
			shareProfileUsingEmailTask.execute((Void[])null);
		}
		catch (Exception e)
		{
			Log.e("SignupActivity", "Error while lunching the share profile using email task. Error: " + e.getClass().getName() + " " + e.getMessage());
		}
	}
	
	/**
	 * This AsyncTask share the user profile using the specified Email Address.
	 */
	private static class ShareProfileUsingEmailTask extends AsyncTask<Void, Integer, WebserviceResponse> { 
		/**
		 * Held weakly so a pending task does not keep a finished activity alive. Every callback
		 * checks for null before touching it.
		 */
		private final WeakReference<ShareActivity> shareActivityWeak;
		
		public ShareProfileUsingEmailTask(ShareActivity shareActivity) {
			shareActivityWeak = new WeakReference<ShareActivity>(shareActivity);
		}
		
		@Override
		protected void onPreExecute() {
			ShareActivity shareActivity = shareActivityWeak.get();
			if (shareActivity != null) {
				// Stored on the activity so that onPostExecute and onDestroy can both dismiss it.
				shareActivity.progressDialog = new ProgressDialog(shareActivity);
				final ProgressDialog dialog  = shareActivity.progressDialog;
				dialog.setTitle(shareActivity.getString(R.string.message_info));
				dialog.setMessage(shareActivity.getString(R.string.message_please_wait));
				dialog.show();
			}
			
			super.onPreExecute(); 
		}
		
		@Override
		protected WebserviceResponse doInBackground(Void... urls) {
			ShareActivity shareActivity = shareActivityWeak.get();
			if (shareActivity != null) {
				return Webservice.shareProfileUsingEmail(shareActivity.emailEditText.getText().toString(), shareActivity.userProfileId);
			} else {
				// When the activity is gone, returns a response carrying the unknown server error
				// code. onPostExecute then finds no activity and shows nothing.
				return new WebserviceResponse(null, Constants.SERVER_ERROR_UNKNOWN);
			}
		}

		@Override
		protected void onPostExecute(WebserviceResponse webserviceResponse) {
			ShareActivity shareActivity = shareActivityWeak.get();
			if (shareActivity != null) {
				// Close the progress bar.
				shareActivity.progressDialog.dismiss();
				
				// An error code of -1 marks success. Any other code is shown as a warning built
				// from its server error message.
				if (webserviceResponse.getErrorCode() != -1) {
					Util.showWarningDialog(shareActivity, R.string.error_warning, R.string.error_ok, Util.getServerErrorMessage(shareActivity, webserviceResponse.getErrorCode()));
				} else {
					// Boolean.valueOf yields true only for the text "true" in any letter case, so
					// "TRUE" reports the email as sent while "1" or "yes" reports it as not sent.
					Boolean response = Boolean.valueOf(webserviceResponse.getResponse().toString());
					if (response) {
						Util.showShortToast(shareActivity, shareActivity.getText(R.string.share_email_send).toString());
					} else {
						Util.showShortToast(shareActivity, shareActivity.getText(R.string.share_email_not_send).toString());
					}
				}
			}
		}
	}

}
