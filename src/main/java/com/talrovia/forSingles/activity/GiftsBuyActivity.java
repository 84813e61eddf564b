/*
 * Shows the gifts that can be bought for a recipient passed in the launching intent, and returns
 * the bought gift to the caller. onCreate reads the recipient and does nothing more when none is
 * given; otherwise it sets up the header and points label and starts a chain of tasks. The credits
 * task fills the points label and then always starts the gift load task, which fills the list and
 * attaches the click listener. A click stores the chosen gift in boughtGift and starts the buy
 * task, which on success returns boughtGift with RESULT_OK and finishes. All three tasks hold the
 * activity weakly and share progressDialog: the credits task opens it and the gift load task
 * dismisses it.
 */
package com.talrovia.forSingles.activity;

import android.app.Activity;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.facebook.android.R;
import com.flurry.android.FlurryAgent;
import com.talrovia.forSingles.adapter.GiftAdapter;
import com.talrovia.forSingles.connect.Webservice;
import com.talrovia.forSingles.pojo.GenericListViewItemPojo;
import com.talrovia.forSingles.pojo.GiftPojo;
import com.talrovia.forSingles.pojo.WebserviceResponse;
import com.talrovia.forSingles.util.CacheEngine;
import com.talrovia.forSingles.util.Constants;
import com.talrovia.forSingles.util.HeaderGenerator;
import com.talrovia.forSingles.util.Util;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.regex.Matcher;

public class GiftsBuyActivity extends ListActivity{

	/**
	 * Stays null until the gift load task succeeds and builds it over availableGifts.
	 */
	GiftAdapter giftAdapter = null;
	/**
	 * Replaced wholesale by the list the web service returns; click positions index straight into
	 * whichever list is stored here.
	 */
	ArrayList<GiftPojo> availableGifts = new ArrayList<GiftPojo>();
	TextView availableMojoPointsTextView = null;
	ProgressDialog progressDialog = null;
	/**
	 * Read from the GIFT_RECIPIENT extra; when it is null, onCreate skips all setup, so no task
	 * runs and the list stays empty. Its user id is sent to the buy call and its name goes into
	 * the result toasts.
	 */
	GenericListViewItemPojo giftRecipient = null;
	/**
	 * Set by the click listener before the buy task starts, and read back by that task to put into
	 * the result intent.
	 */
	GiftPojo boughtGift = null;

	@Override
	public void onStart()
	{
		super.onStart();
		
		// flurry analytics
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}
	
	@Override
	public void onStop()
	{
		super.onStop();
		
		// flurry analytics
		FlurryAgent.onEndSession(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.gifts_buy);

		// The extra is cast without a type check, so an extra of any other type throws
		// ClassCastException here.
		if(getIntent().hasExtra("GIFT_RECIPIENT"))
			this.giftRecipient = (GenericListViewItemPojo)getIntent().getExtras().get("GIFT_RECIPIENT");

		// if there is a giftRecipient
		if(giftRecipient!=null)
		{
			//Initialize the objects and components
			initializeComponents();

			// The credits task swaps this for a new dialog in its onPreExecute, but setting it
			// here keeps the field non-null from setup onward.
			progressDialog = new ProgressDialog(this);

			//Launch user credits get task
			launchUserCreditsGetTask();
		}
	}
	
	@Override
	protected void onDestroy()
	{
		// clear the images from the cache engine and run the gc
		CacheEngine.giftsMap.clear();
		// giftsMap is reached through the class, so this clears it for every user of CacheEngine,
		// not only this screen.
		System.gc();
		
		super.onDestroy();
	}
	
	/**
	 * Launch the gift load task
	 */
	private void launchGiftsLoadTask()
	{
		try
		{
			// A new task object is made on each call because an AsyncTask instance can be executed
			// only once.
			GiftsLoadTask giftLoad = new GiftsLoadTask(this);
			giftLoad.execute((Void[]) null);

		}
		catch(Exception e)
		{
			Log.e("GiftsBuyActivity", "Error while lunching the gift load task. Error: " + e.getClass().getName() + " " + e.getMessage());
		}
	}
	
	/**
	 * Launch the user credits get task
	 */
	private void launchUserCreditsGetTask()
	{
		try
		{
			UserCreditsGetTask userCreditsGet = new UserCreditsGetTask(this);
			userCreditsGet.execute((Void[]) null);

		}
		catch(Exception e)
		{
			Log.e("GiftsBuyActivity", "Error while lunching the user credits get task. Error: " + e.getClass().getName() + " " + e.getMessage(),e);
		}
	}

	/**
	 * Launch the gift buy task
	 * @param giftId
	 * @param giftReceiverId
	 */
	private void launchGiftBuyTask(long giftId, long giftReceiverId)
	{
		try
		{
			GiftBuyTask giftBuy = new GiftBuyTask(this);
			// The two longs are boxed into the Object varargs; doInBackground turns them back with
			// toString and Long.valueOf, e.g. 42L becomes "42" and then 42.
			giftBuy.execute(giftId,giftReceiverId);

		}
		catch(Exception e)
		{
			Log.e("GiftsBuyActivity", "Error while lunching the user gift buy task. Error: " + e.getClass().getName() + " " + e.getMessage(),e);
		}
	}
	
	/**
	 * Task to load the available gifts
	 */
	private static class GiftsLoadTask extends AsyncTask<Void, Integer, WebserviceResponse>
	{
		/**
		 * The weak reference lets the activity be collected while the request runs; each callback
		 * fetches it again and skips UI work when it is gone.
		 */
		private final WeakReference<GiftsBuyActivity> giftsBuyActivityWeak; 

		// constructor
		public GiftsLoadTask(GiftsBuyActivity giftsBuyActivity)
		{
			this.giftsBuyActivityWeak = new WeakReference<GiftsBuyActivity>(giftsBuyActivity);  
		}

		@Override
		protected void onPreExecute()
		{
			GiftsBuyActivity giftsBuyActivity = this.giftsBuyActivityWeak.get();
			if (giftsBuyActivity != null) {

				// This reuses the dialog the credits task left open, so the spinner stays up
				// without a gap between the two requests.
				giftsBuyActivity.progressDialog.setTitle(giftsBuyActivity.getString(R.string.message_info));
				giftsBuyActivity.progressDialog.setMessage(giftsBuyActivity.getString(R.string.message_please_wait));
				giftsBuyActivity.progressDialog.show();
			}

			super.onPreExecute();
		}

		protected WebserviceResponse doInBackground(Void... urls)
		{
			WebserviceResponse response = null;

			GiftsBuyActivity giftsBuyActivity = this.giftsBuyActivityWeak.get();
			if (giftsBuyActivity != null) {

				response = Webservice.giftsLoad(Util.currentLCID);
			}
			else
			{
				// When the activity is gone, an error response is returned instead of null, so
				// onPostExecute always receives an object.
				response = new WebserviceResponse(null, Constants.SERVER_ERROR_UNKNOWN);
			}

			return response;
		}

		protected void onPostExecute(WebserviceResponse webserviceResponse)
		{
			GiftsBuyActivity giftsBuyActivity = this.giftsBuyActivityWeak.get();
			if (giftsBuyActivity != null) {

				giftsBuyActivity.progressDialog.dismiss();

				// An error code of -1 means success; any other code becomes a warning dialog text
				// through Util.getServerErrorMessage.
				if(webserviceResponse.getErrorCode()!=-1)
				{
					Util.showWarningDialog(giftsBuyActivity, R.string.error_warning, R.string.error_ok, Util.getServerErrorMessage(giftsBuyActivity, webserviceResponse.getErrorCode()));
				}
				else
				{
					// get the available gifts
					giftsBuyActivity.availableGifts = (ArrayList<GiftPojo>)webserviceResponse.getResponse();

					giftsBuyActivity.giftAdapter = new GiftAdapter(giftsBuyActivity,R.layout.gift_listview_item, giftsBuyActivity.availableGifts, Constants.START_PURPOSE_GIFTS_ALL_GIFTS);
					giftsBuyActivity.setListAdapter(giftsBuyActivity.giftAdapter);

					// The listener is attached only after a successful load, so no click can index
					// an unloaded list.
					giftsBuyActivity.getListView().setOnItemClickListener(giftsBuyActivity.itemClickListener);
				}
			}
		}
	}
	
	/**
	* Task to load the current user credits
	*/
	private static class UserCreditsGetTask extends AsyncTask<Void, Integer, WebserviceResponse>
	{
		private final WeakReference<GiftsBuyActivity> giftsBuyActivityWeak; 

		// constructor
		public UserCreditsGetTask(GiftsBuyActivity giftsBuyActivity)
		{
			this.giftsBuyActivityWeak = new WeakReference<GiftsBuyActivity>(giftsBuyActivity);  
		}

		@Override
		protected void onPreExecute()
		{
			GiftsBuyActivity giftsBuyActivity = this.giftsBuyActivityWeak.get();
			if (giftsBuyActivity != null) {

				// A fresh dialog replaces the one created in onCreate.
				giftsBuyActivity.progressDialog = new ProgressDialog(giftsBuyActivity);

				giftsBuyActivity.progressDialog.setTitle(giftsBuyActivity.getString(R.string.message_info));
				giftsBuyActivity.progressDialog.setMessage(giftsBuyActivity.getString(R.string.message_please_wait));
				giftsBuyActivity.progressDialog.show();
			}

			super.onPreExecute();
		}

		protected WebserviceResponse doInBackground(Void... urls)
		{
			WebserviceResponse response = null;

			GiftsBuyActivity giftsBuyActivity = this.giftsBuyActivityWeak.get();
			if (giftsBuyActivity != null) {

				response = Webservice.userCreditsGet();
			}
			else
			{
				response = new WebserviceResponse(null, Constants.SERVER_ERROR_UNKNOWN);
			}

			return response;
		}

		protected void onPostExecute(WebserviceResponse webserviceResponse)
		{
			GiftsBuyActivity giftsBuyActivity = this.giftsBuyActivityWeak.get();
			if (giftsBuyActivity != null) {

				// the progress dialog stays open; the gift load task dismisses it
				if(webserviceResponse.getErrorCode()!=-1)
				{
					// Even after an error here, the gift load below still runs, so the list can
					// appear while the points label keeps its initial 0.
					Util.showWarningDialog(giftsBuyActivity, R.string.error_warning, R.string.error_ok, Util.getServerErrorMessage(giftsBuyActivity, webserviceResponse.getErrorCode()));
				}
				else
				{
					// set the available mojo points
					String availableCredits = (String)webserviceResponse.getResponse();
					// The response is a String, and replaceFirst puts it in place of the first '#'
					// in the localized text; with "120", for example, "#" becomes "120".
					giftsBuyActivity.availableMojoPointsTextView.setText(giftsBuyActivity.getString(R.string.available_mojo_points).replaceFirst("#", availableCredits));
				}

				//Launch gift load task
				giftsBuyActivity.launchGiftsLoadTask();
			}
		}
	}
	
	/**
	 * Task to buy a gift and send it
	 */
	private static class GiftBuyTask extends AsyncTask<Object, Integer, WebserviceResponse>
	{
		private final WeakReference<GiftsBuyActivity> giftsBuyActivityWeak; 

		// constructor
		public GiftBuyTask(GiftsBuyActivity giftsBuyActivity)
		{
			this.giftsBuyActivityWeak = new WeakReference<GiftsBuyActivity>(giftsBuyActivity);  
		}

		@Override
		protected void onPreExecute()
		{
			GiftsBuyActivity giftsBuyActivity = this.giftsBuyActivityWeak.get();
			if (giftsBuyActivity != null) {

				// The loading dialog has been dismissed by now, so a new one is made for the
				// purchase.
				giftsBuyActivity.progressDialog = new ProgressDialog(giftsBuyActivity);

				giftsBuyActivity.progressDialog.setTitle(giftsBuyActivity.getString(R.string.message_info));
				giftsBuyActivity.progressDialog.setMessage(giftsBuyActivity.getString(R.string.message_please_wait));
				giftsBuyActivity.progressDialog.show();
			}

			super.onPreExecute();
		}

		protected WebserviceResponse doInBackground(Object... objects)
		{
			WebserviceResponse response = null;

			GiftsBuyActivity giftsBuyActivity = this.giftsBuyActivityWeak.get();
			if (giftsBuyActivity != null) {

				// The Long arguments come back through their string form: objects[0] is the gift
				// id and objects[1] is the receiver's user id, in the order launchGiftBuyTask
				// passes them.
				response = Webservice.giftBuy(Long.valueOf(objects[0].toString()),Long.valueOf(objects[1].toString()));
			}
			else
			{
				response = new WebserviceResponse(null, Constants.SERVER_ERROR_UNKNOWN);
			}

			return response;
		}

		protected void onPostExecute(WebserviceResponse webserviceResponse)
		{
			GiftsBuyActivity giftsBuyActivity = this.giftsBuyActivityWeak.get();
			if (giftsBuyActivity != null) {

				giftsBuyActivity.progressDialog.dismiss();

				if(webserviceResponse.getErrorCode()!=-1)
				{
					Util.showWarningDialog(giftsBuyActivity, R.string.error_warning, R.string.error_ok, Util.getServerErrorMessage(giftsBuyActivity, webserviceResponse.getErrorCode()));
				}
				else
				{
					// get the gift sent result
					boolean processCompleted = Boolean.valueOf(webserviceResponse.getResponse().toString());
					if(processCompleted)
					{
						// show info message
						Util.showShortToast(giftsBuyActivity.getApplicationContext(), giftsBuyActivity.getString(R.string.gift_sent).replaceFirst("#1", Matcher.quoteReplacement(giftsBuyActivity.giftRecipient.getName())));
						
						// send as result the selected gift
						Intent intent = giftsBuyActivity.getIntent();
						intent.putExtra("boughtGift", giftsBuyActivity.boughtGift);
						// setResult must come before finish so the caller's onActivityResult
						// receives RESULT_OK and the intent.
						giftsBuyActivity.setResult(Activity.RESULT_OK, intent);
						giftsBuyActivity.finish();
					}
					else
					{
						// show info message
						Util.showShortToast(giftsBuyActivity.getApplicationContext(), giftsBuyActivity.getString(R.string.gift_not_sent).replaceFirst("#1", Matcher.quoteReplacement(giftsBuyActivity.giftRecipient.getName())));
					}
				}
			}
		}
	}

	/**
	 * OnItemClickListener for the gifts
	 */
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		// An anonymous inner class, so it reaches the activity's fields through
		// GiftsBuyActivity.this.
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			try
			{
				Log.d("MyGiftsActivity", "Gift item clicked. Position: " + position);

				// The position is used directly as the index into availableGifts; any failure here
				// or in the launch is caught and logged below.
				GiftsBuyActivity.this.boughtGift = GiftsBuyActivity.this.availableGifts.get(position);
				
				// launch the gift buy task
				GiftsBuyActivity.this.launchGiftBuyTask(GiftsBuyActivity.this.boughtGift.getId(), GiftsBuyActivity.this.giftRecipient.getUserId());
			}
			catch(Throwable e)
			{
				Log.e("MyGiftsActivity", "Error on gift item click event: " + e.getClass().getName() + " " + e.getMessage(), e);
			}
		}
	};

	/**
	 * Initialize the components at start
	 */
	public void initializeComponents()
	{
		//Initialize header custom
		HeaderGenerator.initializeHeader(this,Constants.HEADER_FOR_GIFTS_BUY);

		// Shows 0 points until the credits task replaces the text.
		availableMojoPointsTextView = (TextView)findViewById(R.id.availableMojoPointsTextView);
		availableMojoPointsTextView.setText(getString(R.string.available_mojo_points).replaceFirst("#", "0"));
	}
}
