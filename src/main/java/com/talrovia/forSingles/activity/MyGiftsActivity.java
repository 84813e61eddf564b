/*
 * Lists the gifts the user holds and opens a detail screen for the one tapped. onCreate sets up
 * the header and a progress dialog, then starts one UserGiftsLoadTask. The task shows the dialog,
 * fetches gifts for Util.currentLCID on a background thread and, on success, replaces
 * availableGifts, wraps it in a GiftAdapter and installs that adapter with the item click
 * listener. The listener reads availableGifts by position and passes the chosen GiftPojo to
 * MyGiftsDetailsActivity. onDestroy dismisses the dialog and cancels the task.
 */
package com.talrovia.forSingles.activity;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.facebook.android.R;
import com.flurry.android.FlurryAgent;
import com.talrovia.forSingles.adapter.GiftAdapter;
import com.talrovia.forSingles.connect.Webservice;
import com.talrovia.forSingles.pojo.GiftPojo;
import com.talrovia.forSingles.pojo.WebserviceResponse;
import com.talrovia.forSingles.util.Constants;
import com.talrovia.forSingles.util.HeaderGenerator;
import com.talrovia.forSingles.util.Util;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class MyGiftsActivity extends ListActivity {

	GiftAdapter giftAdapter = null;
	/**
	 * Starts empty and is replaced whole by the task's result. The adapter is built over this same
	 * list object, so list positions line up with indices here.
	 */
	ArrayList<GiftPojo> availableGifts = new ArrayList<GiftPojo>();

	ProgressDialog progressDialog = null;
	/**
	 * Kept in a field so onDestroy can cancel a load that is still running.
	 */
	private UserGiftsLoadTask userGiftsLoadTask = null;

	/**
	 * Attached to the ListView only after a successful load, so no taps are handled before the
	 * gifts arrive.
	 */
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long i) {
			try {

				Log.d("MyGiftsActivity", "Gift item clicked. Position: "
						+ position);

				// The position is used as an index into availableGifts; an out-of-range index
				// throws, and the catch below logs it.
				GiftPojo currentGift = availableGifts.get(position);

				// Open the My Gifts details activity
				Intent myGiftsDetailsActivity = new Intent(MyGiftsActivity.this,
						MyGiftsDetailsActivity.class);
				// putExtra can carry the object only because GiftPojo is Serializable or
				// Parcelable, and the detail screen reads it back under the key "currentGift".
				myGiftsDetailsActivity.putExtra("currentGift", currentGift);
				startActivity(myGiftsDetailsActivity);

			} catch (Throwable e) {
				Log.e("MyGiftsActivity", "Error on gift item click event: "
						+ e.getClass().getName() + " " + e.getMessage(), e);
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
		setContentView(R.layout.my_gifts);

		initializeComponents();

		progressDialog = new ProgressDialog(this);

		// The load runs once per creation, unlike the per-resume refresh of the credits screen, so
		// the list is not refreshed when the user comes back to it.
		launchUserGiftsLoadTask();
	}

	@Override
	protected void onDestroy() {
		// The dialog goes with the window, and a cancelled task gets no onPostExecute.
		if (progressDialog != null)
			progressDialog.dismiss();
		if (userGiftsLoadTask != null)
			userGiftsLoadTask.cancel(true);
		super.onDestroy();
	}

	private void launchUserGiftsLoadTask() {
		try {
			userGiftsLoadTask = new UserGiftsLoadTask(this);
			// AsyncTask instances can run only once, so each launch builds a new task and stores
			// it for cancellation.
			userGiftsLoadTask.execute((Void[]) null);
		} catch (Exception e) {
			Log.e("MyGiftsActivity",
					"Error while lunching the gift load task. Error: "
							+ e.getClass().getName() + " " + e.getMessage());
		}
	}

	public void initializeComponents() {
		// Initialize the header buttons by setting the correct enabled /
		// disabled values
		HeaderGenerator.initializeHeader(this, Constants.HEADER_FOR_MY_GIFTS);
	}

	private static class UserGiftsLoadTask extends
			AsyncTask<Void, Integer, WebserviceResponse> {

		private final WeakReference<MyGiftsActivity> myGiftsActivityWeak;

		public UserGiftsLoadTask(MyGiftsActivity myGiftsActivity) {
			myGiftsActivityWeak = new WeakReference<MyGiftsActivity>(
					myGiftsActivity);
		}

		@Override
		protected void onPreExecute() {
			MyGiftsActivity myGiftsActivity = myGiftsActivityWeak.get();

			if (myGiftsActivity != null) {
				// Reuses the dialog created in onCreate instead of making a new one, which works
				// because this task runs only once per activity.
				ProgressDialog progressDialog = myGiftsActivity.progressDialog;
				progressDialog.setTitle(myGiftsActivity
						.getString(R.string.message_info));
				progressDialog.setMessage(myGiftsActivity
						.getString(R.string.message_please_wait));
				progressDialog.show();
			}

			super.onPreExecute();
		}

		protected WebserviceResponse doInBackground(Void... urls) {
			MyGiftsActivity myGiftsActivity = myGiftsActivityWeak.get();

			if (myGiftsActivity != null) {
				// Util.currentLCID is read on the background thread at the moment the request
				// starts.
				return Webservice.userGiftsLoad(Util.currentLCID);
			}

			return new WebserviceResponse(null, Constants.SERVER_ERROR_UNKNOWN);
		}

		@Override
		protected void onPostExecute(WebserviceResponse webServiceResponse) {
			MyGiftsActivity myGiftsActivity = myGiftsActivityWeak.get();

			if (myGiftsActivity != null) {
				myGiftsActivity.progressDialog.dismiss();

				// -1 means the web service call succeeded
				if (webServiceResponse.getErrorCode() != -1) {
					Util.showWarningDialog(
							myGiftsActivity,
							R.string.error_warning,
							R.string.error_ok,
							Util.getServerErrorMessage(myGiftsActivity,
									webServiceResponse.getErrorCode()));
				} else {
					// On success the payload is assumed to be an ArrayList of GiftPojo; the cast
					// is unchecked, so any other type would fail here on the main thread.
					myGiftsActivity.availableGifts = (ArrayList<GiftPojo>) webServiceResponse
							.getResponse();

					// Pass the received gift list to the adapter
					myGiftsActivity.giftAdapter = new GiftAdapter(
							myGiftsActivity, R.layout.gift_listview_item,
							myGiftsActivity.availableGifts, Constants.START_PURPOSE_GIFTS_MY_GIFTS);

					// We set the adapter as the default
					myGiftsActivity.setListAdapter(myGiftsActivity.giftAdapter);

					// We add a click listener to get the item position on
					// click event
					myGiftsActivity.getListView().setOnItemClickListener(
							myGiftsActivity.itemClickListener);
				}
			}
		}
	}
}
