/*
 * Shows one gift's picture and a paged list of results fetched from the web service for that gift.
 * onCreate reads the GiftPojo from the intent extras, shows its image from CacheEngine or through
 * an ImageLoader, and starts UserFriendGetTask for page 1. The task reads the gift id and
 * pageNumber on a background thread. Back on the UI thread it turns the returned search results
 * into list items, appends them to availableGenericItems, and either builds the adapter or
 * notifies it, then advances pageNumber. An empty page clears areMoreGenericItemsAvailable so
 * loadMoreResults stops fetching, and the refresh button resets the list, page and flag.
 */
package com.talrovia.forSingles.activity;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.android.R;
import com.flurry.android.FlurryAgent;
import com.talrovia.forSingles.adapter.GenericListViewAdapter;
import com.talrovia.forSingles.connect.Webservice;
import com.talrovia.forSingles.pojo.GenericListViewItemPojo;
import com.talrovia.forSingles.pojo.GiftPojo;
import com.talrovia.forSingles.pojo.SearchResultPojo;
import com.talrovia.forSingles.pojo.UserGiftResultPojo;
import com.talrovia.forSingles.pojo.WebserviceResponse;
import com.talrovia.forSingles.util.CacheEngine;
import com.talrovia.forSingles.util.Constants;
import com.talrovia.forSingles.util.HeaderGenerator;
import com.talrovia.forSingles.util.ImageLoader;
import com.talrovia.forSingles.util.Util;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class MyGiftsDetailsActivity extends ListActivity {
	
	/**
	 * This is the list the adapter is built over, and it grows by one page per successful fetch.
	 * Because appends go into this same object, notifyDataSetChanged is enough to show them.
	 */
	private ArrayList<GenericListViewItemPojo> availableGenericItems = new ArrayList<GenericListViewItemPojo>();
	/**
	 * Holds only the most recent page, and it is replaced on every successful fetch.
	 */
	private ArrayList<GenericListViewItemPojo> tempAvailableGenericItems = new ArrayList<GenericListViewItemPojo>();
	private GiftPojo currentGift = null;
	/**
	 * The next page to request, starting at 1. It advances only after a non-empty page, so a
	 * failed or empty fetch asks for the same page again next time.
	 */
	private int pageNumber = 1;
	/**
	 * Set to false by the first empty page and back to true only by refresh; loadMoreResults
	 * checks it.
	 */
	private boolean areMoreGenericItemsAvailable = true;
	GenericListViewAdapter genericListViewAdapter = null;
	ImageView giftImageView = null;
	TextView giftNumberTextView = null;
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
		Log.d("MyGiftsDetailsActivity", "Entering onCreate().. ");
		this.setContentView(R.layout.my_gifts_details);
		// The task's onPreExecute replaces this dialog with a fresh one for every fetch.
		this.progressDialog = new ProgressDialog(this);
		initializeComponents();
		// onCreate needs the starting intent to carry a "currentGift" extra that casts to
		// GiftPojo, otherwise it throws here. This must run before initializeContent and the task,
		// because both read currentGift.
		currentGift = (GiftPojo)this.getIntent().getExtras().get("currentGift");
		initializeContent();
		launchUserFriendGetTask();
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
    }
	
	/**
	 * Starts the next page fetch. It does nothing once an empty page has been seen, until refresh
	 * sets the flag again.
	 */
	public void loadMoreResults() {
		if(areMoreGenericItemsAvailable)
			launchUserFriendGetTask();
	}
	
	// Populate controls with extended data.. 
	// Image loading is done in this page.. 
	private void initializeContent() {
		// Any Throwable here, including one from a null gift, is only logged, so onCreate still
		// goes on to start the list task.
		try {
			// A cached gift picture is shown directly. Otherwise an ImageLoader task fetches it into
			// the view.
			if(CacheEngine.giftsMap.containsKey(this.currentGift.getId()))
				this.giftImageView.setImageBitmap(CacheEngine.giftsMap.get(currentGift.getId()));
			else {
				ImageLoader imageLoader = new ImageLoader(this.giftImageView, 1, Constants.IMAGE_LOADER_TYPE_GIFT);
				imageLoader.execute(this.currentGift);
			}
		} catch(Throwable e) {
			Log.e("MyGiftsDetailsActivity", "Error while initializing content: " + e.getClass().getName() + " " + e.getMessage());
		}
	}
	
	/**
	 * Must run after setContentView, because findViewById looks up views in the inflated layout.
	 */
	public void initializeComponents() {
		HeaderGenerator.initializeHeader(this, Constants.HEADER_FOR_MY_GIFTS);
		Button rightSideRefreshButton = (Button)this.findViewById(R.id.rightSideRefreshButton);
		rightSideRefreshButton.setOnClickListener(clickListener); 
		this.giftImageView = (ImageView)this.findViewById(R.id.giftImageView);
		this.giftNumberTextView = (TextView)this.findViewById(R.id.giftNumberTextView);
	}
	
	private View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// Handle clicks for the refresh button.. 
			try {
				switch(v.getId()) {
				case R.id.rightSideRefreshButton: {
					Log.d("MyGiftsDetailsActivity", "Right side refresh button has been pressed.. ");
					// The static thumbnail cache is cleared so list thumbnails are fetched again,
					// and this also affects any other screen that reads CacheEngine.thumbsMap.
					CacheEngine.thumbsMap.clear();
					availableGenericItems.clear();
					tempAvailableGenericItems.clear();
					if(genericListViewAdapter != null)
						genericListViewAdapter.notifyDataSetChanged();
					// Resetting the flag and page before launching makes the task request page 1.
					// Since the list is now empty, its result takes the branch that builds and
					// sets a new adapter.
					areMoreGenericItemsAvailable = true;
					pageNumber = 1;
					launchUserFriendGetTask();
				} break;
				}
			} catch(Throwable e) {
				Log.e("MyGiftsDetailsActivity", "Error on click event: " + e.getClass().getName() + " " + e.getMessage());
			}
		}
	};
	
	private void launchUserFriendGetTask() {
		try {
			// A new task is created per call because an AsyncTask instance can be executed only
			// once.
			new UserFriendGetTask(this).execute((Void[]) null);
		} catch(Exception e) {
			Log.e("SignupActivity", "Error while lunching the user friend get task. Error: " + e.getClass().getName() + " " + e.getMessage());
		}
	}
	
	/**
	 * Adds every element of secondList to the end of firstList in order, changing firstList in
	 * place.
	 */
	public void appendToList(ArrayList<GenericListViewItemPojo> firstList, ArrayList<GenericListViewItemPojo> secondList) {
		for(GenericListViewItemPojo currentGenericItem : secondList) {
			firstList.add(currentGenericItem);
		}
	}
	
	/**
	 * Produces one list item per search result, in the same order, so an empty input gives an
	 * empty list.
	 */
	public ArrayList<GenericListViewItemPojo> buildGenericItemList(ArrayList<SearchResultPojo> searchResults) {
		ArrayList<GenericListViewItemPojo> genericItemList = new ArrayList<GenericListViewItemPojo>();
		for(SearchResultPojo searchResult : searchResults) {
			GenericListViewItemPojo genericItem = Util.generateGenericListViewItem(searchResult);
			genericItemList.add(genericItem);
		}
		return genericItemList;
	}
	
	/**
	 * The task is static and holds the activity only weakly, so it does not keep a closed activity
	 * alive. Each callback does nothing useful when the reference has been cleared.
	 */
	private static class UserFriendGetTask extends AsyncTask<Void, Integer, WebserviceResponse> {
		
		private final WeakReference<MyGiftsDetailsActivity> myGiftsDetailsActivityWeak;
		
		public UserFriendGetTask(MyGiftsDetailsActivity myGiftsDetailsActivity) {
			myGiftsDetailsActivityWeak = new WeakReference<MyGiftsDetailsActivity>(myGiftsDetailsActivity);
		}
		
        protected void onPreExecute() {
        	final MyGiftsDetailsActivity myGiftsDetailsActivity = myGiftsDetailsActivityWeak.get(); 
        	if(myGiftsDetailsActivity != null) {
	        	myGiftsDetailsActivity.progressDialog = new ProgressDialog(myGiftsDetailsActivity);
	        	ProgressDialog progressDialog = myGiftsDetailsActivity.progressDialog;
	        	progressDialog.setTitle(myGiftsDetailsActivity.getString(R.string.message_info));
	        	progressDialog.setMessage(myGiftsDetailsActivity.getString(R.string.message_please_wait));
	            progressDialog.show();
        	}
            super.onPreExecute();
        }

        protected WebserviceResponse doInBackground(Void... urls) {
        	WebserviceResponse webserviceResponse = null;
        	final MyGiftsDetailsActivity myGiftsDetailsActivity = myGiftsDetailsActivityWeak.get();  
        	if(myGiftsDetailsActivity != null) {
        		// pageNumber is read here on the background thread, and it is only changed in
        		// onPostExecute on the UI thread.
        		int pageNumber = myGiftsDetailsActivity.pageNumber;
	            webserviceResponse = Webservice.userGiftResultsGet(myGiftsDetailsActivity.currentGift.getId(), pageNumber);
        	} else {
        		// When the activity is gone, an unknown-error response is returned so
        		// onPostExecute still gets a non-null value. onPostExecute then finds the activity
        		// null too and does nothing.
        		webserviceResponse = new WebserviceResponse(null, Constants.SERVER_ERROR_UNKNOWN);
        	}
            return webserviceResponse;
        }

        protected void onPostExecute(final WebserviceResponse webserviceResponse) {
        	final MyGiftsDetailsActivity myGiftsDetailsActivity = myGiftsDetailsActivityWeak.get(); 
        	if(myGiftsDetailsActivity != null) {
        		myGiftsDetailsActivity.progressDialog.dismiss();
		        // An error code of -1 means success. Any other code shows a localized warning and
		        // leaves the list, page and flag unchanged.
		        if(webserviceResponse.getErrorCode() != -1) {
		        	Util.showWarningDialog(myGiftsDetailsActivity, R.string.error_warning, R.string.error_ok, Util.getServerErrorMessage(myGiftsDetailsActivity, webserviceResponse.getErrorCode()));
		        } else {
		        	UserGiftResultPojo userGiftResult = (UserGiftResultPojo)webserviceResponse.getResponse();
		        	myGiftsDetailsActivity.tempAvailableGenericItems = myGiftsDetailsActivity.buildGenericItemList(userGiftResult.getSearchResults());
		        	if(myGiftsDetailsActivity.tempAvailableGenericItems.size() == 0) {
		        		myGiftsDetailsActivity.areMoreGenericItemsAvailable = false;
		        	} else {
			        	// Example: the first page returns 3 items while the list is empty, so the
			        	// list becomes 3, a new adapter is set and pageNumber goes from 1 to 2.
			        	// The next page returns 2 items, so the list becomes 5, the adapter is
			        	// notified and pageNumber becomes 3.
			        	if(myGiftsDetailsActivity.availableGenericItems.size() == 0) {
			        		myGiftsDetailsActivity.appendToList(myGiftsDetailsActivity.availableGenericItems, myGiftsDetailsActivity.tempAvailableGenericItems);
			        		myGiftsDetailsActivity.genericListViewAdapter = new GenericListViewAdapter(myGiftsDetailsActivity, R.layout.thumb_gridview_item, myGiftsDetailsActivity.availableGenericItems, 1);
							
							myGiftsDetailsActivity.setListAdapter(myGiftsDetailsActivity.genericListViewAdapter);
						} else {
			        		myGiftsDetailsActivity.appendToList(myGiftsDetailsActivity.availableGenericItems, myGiftsDetailsActivity.tempAvailableGenericItems);
			        		myGiftsDetailsActivity.genericListViewAdapter.notifyDataSetChanged();
						} 
			        	myGiftsDetailsActivity.pageNumber = myGiftsDetailsActivity.pageNumber + 1;
		        	}
		        	
		        	// The total count is shown as "X n" after every successful response, including
		        	// an empty page.
		        	myGiftsDetailsActivity.giftNumberTextView.setText("X " + userGiftResult.getCount());
		        } 
        	}
        }
    }
}
