/*
 * Pages through rated user results in two modes, most viewed and highly rated, and shows them
 * through GenericListViewAdapter. One task class fetches the page given by pageNumber for the
 * current mode. On success it appends that page to the mode's list, building the adapter on the
 * first page and notifying it on later ones, then advances pageNumber. An empty page clears
 * areMoreGenericItemsAvailable, after which loadMoreResults does nothing. The refresh button and a
 * mode switch both empty the thumbnail cache and every list, then reload from page 1.
 */
package com.talrovia.forSingles.activity;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.android.R;
import com.flurry.android.FlurryAgent;
import com.talrovia.forSingles.adapter.GenericListViewAdapter;
import com.talrovia.forSingles.connect.Webservice;
import com.talrovia.forSingles.pojo.GenericListViewItemPojo;
import com.talrovia.forSingles.pojo.SearchResultPojo;
import com.talrovia.forSingles.pojo.WebserviceResponse;
import com.talrovia.forSingles.util.CacheEngine;
import com.talrovia.forSingles.util.Constants;
import com.talrovia.forSingles.util.HeaderGenerator;
import com.talrovia.forSingles.util.Util;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * This activity is used for the Hot  Browse
 *
 */
public class HotActivity extends ListActivity {

	// UI components
	private RelativeLayout rateTypeLayout = null;
	/**
	 * The text colours of these two views mark which mode is selected; swichTypeOfRate swaps them.
	 */
	private TextView mostViewedTextView = null;
	private TextView highlyRatedTextView = null;

	/**
	 * Picks both the rate type that is requested and the list that receives results; it starts on
	 * most viewed.
	 */
	boolean mostViewedSelected = true;

	// items lists
	private ArrayList<GenericListViewItemPojo> mostViewedGenericItems = new ArrayList<GenericListViewItemPojo>();
	/**
	 * Each mode has its own list, and the adapter is built on one of them, so appending in place
	 * and notifying is enough to show a new page.
	 */
	private ArrayList<GenericListViewItemPojo> highlyRatedGenericItems = new ArrayList<GenericListViewItemPojo>();
	/**
	 * Holds only the latest page; a successful load replaces it with a new list.
	 */
	private ArrayList<GenericListViewItemPojo> tempGenericItems = new ArrayList<GenericListViewItemPojo>();

	// webservice variables
	private int pageNumber = 1;
	/**
	 * Becomes false after a page comes back empty and is reset to true, together with pageNumber =
	 * 1, by a refresh or a mode switch.
	 */
	private boolean areMoreGenericItemsAvailable = true;

	// asynctask
	private UserRatesResultsGet userRatesResultsGet;

	// listview adapter
	private GenericListViewAdapter genericListViewAdapter = null;

	//Progress Dialog
	private ProgressDialog progressDialog = null;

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

	/**
	 * OnCreate event handler... basically initializes the activity 
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		Log.d("HotActivity", "Entering onCreate().. ");

		// Tell Android which View to work with.
		setContentView(R.layout.hot);

		//Initialize the progress dialog
		progressDialog = new ProgressDialog(this);

		// Views must be looked up before the first load, because the task and listeners use them.
		initializeComponents();
		// The first load fetches page 1 of the most viewed results.
		launchUserRatesResultsGetTask();

	}

	/**
	 * OnDestroy event handler.. clean up code 
	 */
	@Override
	protected void onDestroy()
	{
		try{

			HeaderGenerator.clearHeader();
			// The dialog is dismissed so that no window stays attached to the destroyed activity.
			if(progressDialog!=null) progressDialog.dismiss();
			// Only the task in userRatesResultsGet is cancelled; a cancelled AsyncTask gets
			// onCancelled instead of onPostExecute, so it will not touch the lists.
			cancelTasks();

		}
		catch(Exception e)
		{
			Log.e("SignupActivity", "Error onDestroy(). Error: " + e.getClass().getName() + " " + e.getMessage(),e);
		}
		super.onDestroy();
	}

	/**
	 * Method to switch the type of rate selected
	 */
	private void swichTypeOfRate()
	{
		// Both branches do the same reset and reload; they differ only in the new flag value, the
		// background and the two text colours.
		if(mostViewedSelected)
		{	
			mostViewedSelected = false;
			rateTypeLayout.setBackgroundResource(R.drawable.double_button_second_selection);
			mostViewedTextView.setTextColor(getResources().getColor(R.color.white));
			highlyRatedTextView.setTextColor(getResources().getColor(R.color.text_blue));

			// clear the results
			CacheEngine.thumbsMap.clear();
			mostViewedGenericItems.clear();
			highlyRatedGenericItems.clear();
			tempGenericItems.clear();
			// The adapter is null until a first page arrives; when it exists it is notified so the
			// cleared list shows as empty straight away.
			if(genericListViewAdapter != null)
				genericListViewAdapter.notifyDataSetChanged();
			areMoreGenericItemsAvailable = true;
			// Starting again at page 1 with both lists empty makes the next result take the
			// first-page branch and build a new adapter for the new mode.
			pageNumber = 1;

			// run the task
			launchUserRatesResultsGetTask();
		}
		else
		{
			mostViewedSelected = true;
			rateTypeLayout.setBackgroundResource(R.drawable.double_button_first_selection);
			mostViewedTextView.setTextColor(getResources().getColor(R.color.text_blue));
			highlyRatedTextView.setTextColor(getResources().getColor(R.color.white));

			// clear the results
			CacheEngine.thumbsMap.clear();
			mostViewedGenericItems.clear();
			highlyRatedGenericItems.clear();
			tempGenericItems.clear();
			if(genericListViewAdapter != null)
				genericListViewAdapter.notifyDataSetChanged();
			areMoreGenericItemsAvailable = true;
			pageNumber = 1;

			// run the task
			launchUserRatesResultsGetTask();
		}	
	}

	/**
	 * The method used to call the async task to load more results
	 */
	public void loadMoreResults()
	{	
		// Once an empty page has come back, this does nothing until a refresh or a mode switch
		// resets the flag.
		if(areMoreGenericItemsAvailable)
			launchUserRatesResultsGetTask();
	}

	/**
	 * Initialize the components at start
	 */
	public void initializeComponents()
	{
		//Initialize header
		HeaderGenerator.initializeHeader(this,Constants.HEADER_FOR_HOT);

		Button rightSideRefreshButton = (Button)findViewById(R.id.rightSideRefreshButton);
		// The refresh button and the mode layout share one listener, which tells them apart by
		// view id.
		rightSideRefreshButton.setOnClickListener(clickListener);

		rateTypeLayout = (RelativeLayout)findViewById(R.id.rateTypeLayout);
		rateTypeLayout.setOnClickListener(clickListener);
		mostViewedTextView = (TextView)findViewById(R.id.mostViewedTextView);
		highlyRatedTextView = (TextView)findViewById(R.id.highlyRatedTextView);
	}

	//AsyncTasks Launcher ->

	/**
	 * Launch the user rate result get task
	 */
	private void launchUserRatesResultsGetTask()
	{
		try
		{
			// The field keeps only the latest task, which is the one cancelTasks cancels.
			userRatesResultsGet = new UserRatesResultsGet(this);
			userRatesResultsGet.execute((Void[]) null);

		}
		catch(Exception e)
		{
			Log.e("SignupActivity", "Error while lunching the user rates result get task. Error: " + e.getClass().getName() + " " + e.getMessage());
		}
	}

	/**
	 * clean the webservice tasks
	 */
	private void cancelTasks()
	{
		if(userRatesResultsGet!=null) userRatesResultsGet.cancel(true);
	}

	// <- AsynctTasks Launcher

	/**
	 * Method used to append a list to another list
	 * @param firstList
	 * @param secondList
	 */
	public void appendToList(ArrayList<GenericListViewItemPojo> firstList, ArrayList<GenericListViewItemPojo> secondList)
	{
		// Adds in order and in place; the in-place change matters because the adapter holds
		// firstList itself.
		for(GenericListViewItemPojo currentGenericItem : secondList)
		{
			firstList.add(currentGenericItem);
		}
	}

	/**
	 * Method used to build a generic item list from a searchResult list
	 * @param searchResults
	 * @return
	 */
	public ArrayList<GenericListViewItemPojo> buildGenericItemList(ArrayList<SearchResultPojo> searchResults)
	{
		// Each SearchResultPojo is converted through Util.generateGenericListViewItem in order; an
		// empty input gives an empty list, which the task reads as the end of the results.
		ArrayList<GenericListViewItemPojo> genericItemList = new ArrayList<GenericListViewItemPojo>();

		for(SearchResultPojo searchResult : searchResults)
		{
			GenericListViewItemPojo genericItem = Util.generateGenericListViewItem(searchResult);
			genericItemList.add(genericItem);
		}

		return genericItemList;
	}

	/**
	 * The AsyncTask for loading the most popular results
	 *
	 */
	static class UserRatesResultsGet extends AsyncTask<Void, Integer, WebserviceResponse>
	{
		private final WeakReference<HotActivity> hotActivityWeak; 

		// constructor
		public UserRatesResultsGet(HotActivity hotActivity)
		{
			this.hotActivityWeak = new WeakReference<HotActivity>(hotActivity);  
		}

		@Override
		protected void onPreExecute()
		{
			final HotActivity hotActivity = this.hotActivityWeak.get();
			if (hotActivity != null) {

				// Each page load gets its own new dialog.
				hotActivity.progressDialog = new ProgressDialog(hotActivity);

				hotActivity.progressDialog.setTitle(hotActivity.getString(R.string.message_info));
				hotActivity.progressDialog.setMessage(hotActivity.getString(R.string.message_please_wait));
				// Cancelling the dialog, for example with the back key, closes the whole activity
				// rather than only stopping the load.
				hotActivity.progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						hotActivity.finish();
					}
				});

				hotActivity.progressDialog.show();
			}

			super.onPreExecute();
		}

		protected WebserviceResponse doInBackground(Void... urls)
		{
			WebserviceResponse response = null;

			HotActivity hotActivity = this.hotActivityWeak.get();
			if (hotActivity != null) {

				// The page number and mode are read once when the background work starts, and that
				// pair decides the request.
				int pageNumber = hotActivity.pageNumber;
				int rateTypeId;
				if(hotActivity.mostViewedSelected)
					rateTypeId = Constants.RATE_TYPE_MOST_VIEWED;
				else
					rateTypeId = Constants.RATE_TYPE_HIGHLY_RATED;

				response = Webservice.userRatesResultsGet(rateTypeId, pageNumber);
			}
			else
			{
				response = new WebserviceResponse(null, Constants.SERVER_ERROR_UNKNOWN);
			}

			return response;
		}

		protected void onPostExecute(WebserviceResponse webserviceResponse)
		{
			HotActivity hotActivity = this.hotActivityWeak.get();
			if (hotActivity != null) {

				hotActivity.progressDialog.dismiss();

				// A code of -1 means success; any other code shows a warning, and the lists and
				// pageNumber stay as they were.
				if(webserviceResponse.getErrorCode()!=-1)
				{
					Util.showWarningDialog(hotActivity, R.string.error_warning, R.string.error_ok, Util.getServerErrorMessage(hotActivity, webserviceResponse.getErrorCode()));
				}
				else
				{
					// get the most popular results and put them in the list
					hotActivity.tempGenericItems = hotActivity.buildGenericItemList( (ArrayList<SearchResultPojo>)webserviceResponse.getResponse());

					// if no results
					if(hotActivity.tempGenericItems.size()==0)
					{
						// An empty page ends paging but leaves the items already shown and
						// pageNumber unchanged.
						hotActivity.areMoreGenericItemsAvailable = false;
					}
					else
					{
						// if mostViewedSelected
						if(hotActivity.mostViewedSelected)
						{
							// if first time results for this type of rate
							if(hotActivity.mostViewedGenericItems.size()==0)
							{
								hotActivity.appendToList(hotActivity.mostViewedGenericItems, hotActivity.tempGenericItems);

								hotActivity.genericListViewAdapter = new GenericListViewAdapter(hotActivity, R.layout.thumb_gridview_item, hotActivity.mostViewedGenericItems, 3);

								hotActivity.setListAdapter(hotActivity.genericListViewAdapter);
							}
							else
							{
								hotActivity.appendToList(hotActivity.mostViewedGenericItems, hotActivity.tempGenericItems);

								hotActivity.genericListViewAdapter.notifyDataSetChanged();
							} 
						}
						else
						{
							// if first time results for this type of rate
							if(hotActivity.highlyRatedGenericItems.size()==0)
							{
								hotActivity.appendToList(hotActivity.highlyRatedGenericItems, hotActivity.tempGenericItems);

								hotActivity.genericListViewAdapter = new GenericListViewAdapter(hotActivity, R.layout.thumb_gridview_item, hotActivity.highlyRatedGenericItems, 3);

								hotActivity.setListAdapter(hotActivity.genericListViewAdapter);
							}
							else
							{
								hotActivity.appendToList(hotActivity.highlyRatedGenericItems, hotActivity.tempGenericItems);

								hotActivity.genericListViewAdapter.notifyDataSetChanged();
							}
						}

						// increment the page number
						hotActivity.pageNumber++;
					}
				}
			}
		}
	}

	// OnClickListener for the buttons
	private View.OnClickListener clickListener = new View.OnClickListener() 
	{
		public void onClick(View v) 
		{
			try
			{
				switch (v.getId())
				{				
					// Refresh does the same reset as a mode switch but keeps the current mode.
					case R.id.rightSideRefreshButton:
						Log.d("HotActivity", "Right side refresh button has been pressed.. ");

						// clear the results
						CacheEngine.thumbsMap.clear();
						mostViewedGenericItems.clear();
						highlyRatedGenericItems.clear();
						tempGenericItems.clear();
						if(genericListViewAdapter != null)
							genericListViewAdapter.notifyDataSetChanged();
						areMoreGenericItemsAvailable = true;
						pageNumber = 1;

						// run the task
						launchUserRatesResultsGetTask();

						break;
					// There is no default case, so clicks from any other view id are ignored.
					case R.id.rateTypeLayout:
						Log.d("HotActivity", "Rate type layout pressed.. ");

						// switch type of rate search
						swichTypeOfRate();
				}
			}
			catch(Throwable e)
			{
				Log.e("HotActivity", "Error on click event: " + e.getClass().getName() + " " + e.getMessage(), e);
			}
		}
	};
}
