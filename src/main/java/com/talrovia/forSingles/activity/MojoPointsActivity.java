/*
 * Shows the user's current credit balance and offers a way to buy more. Each onResume and each
 * press of the refresh button starts a UserCreditsGetTask. The task shows a progress dialog,
 * fetches the balance with Webservice.userCreditsGet on a background thread, then either writes it
 * into availableCreditsTextView or shows a warning built from the error code. The task reaches the
 * activity only through a weak reference, and it shares the progressDialog and
 * availableCreditsTextView fields with it. The buy button opens MojoPointsBuyActivity.
 */
package com.talrovia.forSingles.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.android.R;
import com.flurry.android.FlurryAgent;
import com.talrovia.forSingles.connect.Webservice;
import com.talrovia.forSingles.pojo.WebserviceResponse;
import com.talrovia.forSingles.util.Constants;
import com.talrovia.forSingles.util.HeaderGenerator;
import com.talrovia.forSingles.util.Util;

import java.lang.ref.WeakReference;

public class MojoPointsActivity extends Activity {

	Button buyMojoPointsButton = null;
	Button rightSideRefreshButton = null;
	TextView availableCreditsTextView = null;

	/**
	 * Starts as the dialog made in onCreate, but each task run swaps in a fresh one, so a
	 * reference to this field taken earlier may point to a dialog that has already been dismissed.
	 */
	ProgressDialog progressDialog = null;

	private View.OnClickListener clickListener = new View.OnClickListener() {

		public void onClick(View v) {
			int viewID;

			// Catching Throwable means any failure inside the handler is logged and swallowed, so
			// a click cannot crash the activity.
			try {
				viewID = v.getId();
				switch (viewID) {
				case R.id.rightSideRefreshButton:
					Log.d("FriendsActivity",
							"Right side refresh button has been pressed.. ");
					// Runs the same fetch as onResume, and the new task's onPreExecute closes any
					// dialog still showing.
					launchUserCreditsGetTask();
					break;
				case R.id.buyMojoPointsButton:
					Log.d("MojoPointsActivity",
							"Buy mojo points button has been pressed.. ");

					// When the purchase screen finishes, this activity resumes, and onResume
					// fetches the balance again so a new purchase shows up.
					Intent mojoPointsBuyActivity = new Intent(
							MojoPointsActivity.this,
							MojoPointsBuyActivity.class);
					startActivity(mojoPointsBuyActivity);

					break;
				}
			} catch (Throwable e) {
				Log.e("MojoPointsActivity", "Error on click event: "
						+ e.getClass().getName() + " " + e.getMessage());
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

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mojo_points);

		initializeComponents();

		progressDialog = new ProgressDialog(this);
	}

	@Override
	protected void onResume() {
		// onResume runs after onCreate and on every return from another screen, so the balance is
		// refetched each time the screen comes back to the front.
		launchUserCreditsGetTask();

		super.onResume();
	}

	private void launchUserCreditsGetTask() {
		try {
			// A new task object is needed for each fetch because an AsyncTask can execute only
			// once; the null params array is fine because doInBackground ignores its arguments.
			new UserCreditsGetTask(this).execute((Void[]) null);
		} catch (Exception e) {
			Log.e("MojoPointsActivity",
					"Error while lunching the user credits get task. Error: "
							+ e.getClass().getName() + " " + e.getMessage(), e);
		}
	}

	public void initializeComponents() {
		// Initialize the header buttons by setting the correct enabled /
		// disabled values
		HeaderGenerator.initializeHeader(this, Constants.HEADER_FOR_MOJO_POINTS);

		buyMojoPointsButton = (Button) findViewById(R.id.buyMojoPointsButton);
		buyMojoPointsButton.setOnClickListener(clickListener);

		rightSideRefreshButton = (Button) findViewById(R.id.rightSideRefreshButton);
		rightSideRefreshButton.setOnClickListener(clickListener);

		availableCreditsTextView = (TextView) findViewById(R.id.availableCreditsTextView);
		// "0" stays on screen until the first successful fetch, and a failed fetch leaves the
		// previous value in place.
		availableCreditsTextView.setText("0");
	}

	/**
	 * Being static, the task holds no hidden reference to the activity; the WeakReference lets a
	 * destroyed activity be collected mid-request, and every callback checks it for null before
	 * using it.
	 */
	private static class UserCreditsGetTask extends
			AsyncTask<Void, Integer, WebserviceResponse> {

		private final WeakReference<MojoPointsActivity> mojoPointsActivityWeak;

		public UserCreditsGetTask(MojoPointsActivity mojoPointsActivity) {
			mojoPointsActivityWeak = new WeakReference<MojoPointsActivity>(
					mojoPointsActivity);
		}

		@Override
		protected void onPreExecute() {
			MojoPointsActivity mojoPointsActivity = mojoPointsActivityWeak
					.get();

			if (mojoPointsActivity != null) {
				// Each run makes a new dialog in place of the current one, which is closed first;
				// onPostExecute dismisses whichever dialog the field holds at that time.
				if (mojoPointsActivity.progressDialog != null)
					mojoPointsActivity.progressDialog.dismiss();
				mojoPointsActivity.progressDialog = new ProgressDialog(
						mojoPointsActivity);

				ProgressDialog progressDialog = mojoPointsActivity.progressDialog;
				progressDialog.setTitle(mojoPointsActivity
						.getString(R.string.message_info));
				progressDialog.setMessage(mojoPointsActivity
						.getString(R.string.message_please_wait));
				progressDialog.show();
			}

			super.onPreExecute();
		}

		protected WebserviceResponse doInBackground(Void... urls) {
			MojoPointsActivity mojoPointsActivity = mojoPointsActivityWeak
					.get();

			if (mojoPointsActivity != null) {
				// This is the blocking network call, run off the main thread; the null check only
				// tells whether the activity still existed when the background work began.
				return Webservice.userCreditsGet();
			}

			// When the activity is already gone, a generic unknown-error response is returned
			// instead of making the request.
			return new WebserviceResponse(null, Constants.SERVER_ERROR_UNKNOWN);
		}

		@Override
		protected void onPostExecute(WebserviceResponse webServiceResponse) {
			MojoPointsActivity mojoPointsActivity = mojoPointsActivityWeak
					.get();

			if (mojoPointsActivity != null) {
				// Closes the dialog that the latest onPreExecute stored in the field.
				mojoPointsActivity.progressDialog.dismiss();

				// -1 means the web service call succeeded
				if (webServiceResponse.getErrorCode() != -1) {
					Util.showWarningDialog(
							mojoPointsActivity,
							R.string.error_warning,
							R.string.error_ok,
							Util.getServerErrorMessage(mojoPointsActivity,
									webServiceResponse.getErrorCode()));
				} else {
					// On success the payload is cast to String and shown as it came from the
					// service, with no formatting.
					String userCreditsAmount = (String) webServiceResponse
							.getResponse();
					mojoPointsActivity.availableCreditsTextView
							.setText(userCreditsAmount);
				}
			}
		}
	}
}
