/*
 * Shows the signed-in user's friends as a paged list that grows as pages are fetched. onCreate
 * starts the first fetch, and loadMoreResults fetches the next page until the server returns an
 * empty one. Each UserFriendGetTask reads pageNumber on a background thread and calls
 * Webservice.userFriendResultsGet. Back on the UI thread it converts the results into list items
 * and appends them to availableGenericItems, which backs the adapter, then advances pageNumber.
 * The refresh button clears the thumbnail cache and all paging state and starts again from page 1.
 * onDestroy dismisses the dialog and cancels the latest task.
 */
package com.talrovia.forSingles.activity;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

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

public class FriendsActivity extends ListActivity {
    /**
     * Every item loaded so far. The adapter holds this same list instance, so appending to it and
     * calling notifyDataSetChanged updates the screen.
     */
    private ArrayList<GenericListViewItemPojo> availableGenericItems = new ArrayList<GenericListViewItemPojo>();
    /**
     * Items converted from the most recent response only; it is replaced on each successful fetch.
     */
    private ArrayList<GenericListViewItemPojo> tempAvailableGenericItems = new ArrayList<GenericListViewItemPojo>();
    /**
     * One-based number of the next page to request. It advances only after a non-empty page
     * arrives.
     */
    private int pageNumber = 1;
    /**
     * Set to false when a page comes back empty; loadMoreResults does nothing while it is false.
     */
    private boolean areMoreGenericItemsAvailable = true;
    /**
     * Null until the first non-empty page arrives, which is why the refresh handler checks it.
     */
    private GenericListViewAdapter genericListViewAdapter = null;
    private ProgressDialog progressDialog = null;
    /**
     * Only the most recently launched task is kept, and cancelTasks cancels that one.
     */
    private UserFriendGetTask userFriendGetTask;
    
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
        Log.d("FriendsActivity", "Entering onCreate().. ");
        
        setContentView(R.layout.friends);
        progressDialog = new ProgressDialog(this);

        initializeComponents();
        launchUserFriendGetTask();
    }

    @Override
    protected void onDestroy()
    {
    	HeaderGenerator.clearHeader();

    	if (progressDialog != null)
    	{
    		progressDialog.dismiss();
    	}
    	
    	// A cancelled task does not run onPostExecute, so no dialog is shown for an activity that
    	// is being destroyed.
    	cancelTasks();
    	super.onDestroy();
    }
 
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    	
    }
    
    public void loadMoreResults()
    {
        // After an empty page no more requests are made; only the refresh button sets this flag
        // back to true.
        if (areMoreGenericItemsAvailable)
        {
        	launchUserFriendGetTask();
        }
    }
    
    public void initializeComponents()
    {
    	HeaderGenerator.initializeHeader(this, Constants.HEADER_FOR_FRIENDS);
    	
  	    Button rightSideRefreshButton = (Button)findViewById(R.id.rightSideRefreshButton);
        rightSideRefreshButton.setOnClickListener(clickListener);
    }
    
    private View.OnClickListener clickListener = new View.OnClickListener() 
    {
        public void onClick(View v) 
        {
           try
           {
               switch (v.getId()) 
               {
                   case R.id.rightSideRefreshButton:
                       Log.d("FriendsActivity", "Right side refresh button has been pressed.. ");
                       // Refresh resets everything a fetch depends on: cached thumbnails, both
                       // lists, the end-of-results flag and the page number. The fetch that
                       // follows therefore starts at page 1 with an empty list.
                       CacheEngine.thumbsMap.clear();
                       availableGenericItems.clear();
                       tempAvailableGenericItems.clear();
                       if (genericListViewAdapter != null)
                           genericListViewAdapter.notifyDataSetChanged();
                       areMoreGenericItemsAvailable = true;
                       pageNumber = 1;
                       launchUserFriendGetTask();
                       break;  
               }
           }
           catch (Throwable e) 
           {
        	   Log.e("FriendsActivity", "Error on click event: " + e.getClass().getName() + " " + e.getMessage());
           }
        }
    };
    
    private void launchUserFriendGetTask()
	{
		try
		{
			userFriendGetTask = new UserFriendGetTask(this);
			userFriendGetTask.execute((Void[]) null);
		}
		catch (Exception ex)
		{
			Log.e("SignupActivity", "Error while lunching the user friend get task. Error: " + ex.getClass().getName() + " " + ex.getMessage());
		}
	}
	
	static class UserFriendGetTask extends AsyncTask<Void, Integer, WebserviceResponse> 
	{
    	private final WeakReference<FriendsActivity> friendsActivityWeak;

    	public UserFriendGetTask(FriendsActivity friendsActivity) 
    	{
    	  this.friendsActivityWeak= new WeakReference<FriendsActivity>(friendsActivity);
    	}
         
        @Override
    	protected void onPreExecute() 
        {
    		final FriendsActivity friendsActivity = friendsActivityWeak.get();

    		if (friendsActivity != null)
    		{
    			// Each run builds a fresh dialog. Cancelling it, for example with the back key,
    			// finishes the activity, and onDestroy then cancels the task.
    			friendsActivity.progressDialog = new ProgressDialog(friendsActivity);
    			friendsActivity.progressDialog.setTitle(friendsActivity.getString(R.string.message_info));
    			friendsActivity.progressDialog.setMessage(friendsActivity.getString(R.string.message_please_wait));
    			friendsActivity.progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() 
    			{
    		         public void onCancel(DialogInterface dialog) 
    		         {
    		        	friendsActivity.finish();
    		         }
    		    });
    			
    			friendsActivity.progressDialog.show();
            }
        	super.onPreExecute();
    	}

		@Override
		protected WebserviceResponse doInBackground(Void... urls) 
		{
			FriendsActivity friendsActivity = friendsActivityWeak.get();

			WebserviceResponse webserviceResponse;
    		if (friendsActivity != null)
    		{
    			// Read when the task runs, so it picks up the increment made by the previous
    			// successful page.
    			int pageNumber = friendsActivity.pageNumber;
    			webserviceResponse = Webservice.userFriendResultsGet(pageNumber);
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
    		FriendsActivity friendsActivity = friendsActivityWeak.get();

    		if (friendsActivity != null)
    		{
    			friendsActivity.progressDialog.dismiss();
    			
    			if (webserviceResponse.getErrorCode() != -1)
    			{
        			Util.showWarningDialog(friendsActivity, R.string.error_warning, R.string.error_ok, Util.getServerErrorMessage(friendsActivity, webserviceResponse.getErrorCode()));
    			}
    			else
    			{
    				// On success the response for this call holds a list of SearchResultPojo.
    				ArrayList<SearchResultPojo> searchResults = (ArrayList<SearchResultPojo>)webserviceResponse.getResponse();
    				friendsActivity.tempAvailableGenericItems = friendsActivity.buildGenericItemList(searchResults);

    				// An empty page marks the end of results, so pageNumber is not advanced.
    				if (friendsActivity.tempAvailableGenericItems.size() == 0)
    				{
    					friendsActivity.areMoreGenericItemsAvailable = false;
    				}
    				else 
    				{
    					// The first non-empty page, including the first one after a refresh,
    					// creates the adapter over availableGenericItems. Later pages append to
    					// that same list and notify the adapter. Example: page 1 with 10 items
    					// creates the adapter and sets pageNumber to 2; page 2 with 5 items makes
    					// 15 and sets it to 3; an empty page 3 clears the flag.
    					if (friendsActivity.availableGenericItems.size() == 0)
    					{
    						friendsActivity.appendToList(friendsActivity.availableGenericItems, friendsActivity.tempAvailableGenericItems);
    						//since this is the first time, this registers the adapter to the listview
    	    				friendsActivity.genericListViewAdapter = new GenericListViewAdapter(friendsActivity, R.layout.thumb_gridview_item, friendsActivity.availableGenericItems, Constants.GENERIC_LISTVIEW_ITEM_START_PURPOSE_FRIENDS);
    	    				friendsActivity.setListAdapter(friendsActivity.genericListViewAdapter);
    					}
    					else
    					{
    						friendsActivity.appendToList(friendsActivity.availableGenericItems, friendsActivity.tempAvailableGenericItems);	
    						friendsActivity.genericListViewAdapter.notifyDataSetChanged();
    					}
    					
        				friendsActivity.pageNumber = friendsActivity.pageNumber + 1;
    				}
    				
    				// Only an empty first page leaves the list empty, so the no-results message
    				// appears only then.
    				if (friendsActivity.availableGenericItems.size() == 0)
    				{
    	    			Util.showWarningDialog(friendsActivity, R.string.error_warning, R.string.error_ok, friendsActivity.getString(R.string.message_no_results));
    				}
    			}
    		}
    	}
    }
	
    /**
     * Copies secondList's items onto the end of firstList in order, changing firstList in place.
     */
    public void appendToList(ArrayList<GenericListViewItemPojo> firstList, ArrayList<GenericListViewItemPojo> secondList)
    {
    	for (GenericListViewItemPojo currentGenericItem : secondList)
    	{
    		firstList.add(currentGenericItem);
    	}
    }
    
    /**
     * Builds one list item per search result through Util.generateGenericListViewItem, keeping the
     * order; an empty input gives an empty list.
     */
    public ArrayList<GenericListViewItemPojo> buildGenericItemList(ArrayList<SearchResultPojo> searchResults)
    {
    	ArrayList<GenericListViewItemPojo> genericItemList = new ArrayList<GenericListViewItemPojo>();

		for (SearchResultPojo searchResult : searchResults)
		{
			GenericListViewItemPojo genericItem = Util.generateGenericListViewItem(searchResult);
			genericItemList.add(genericItem);
		}
    	
    	return genericItemList;
    }
    
    private void cancelTasks()
    {
    	if (userFriendGetTask != null)
    	{
    		// Passing true lets a network call that is already running on the background thread be
    		// interrupted.
    		userFriendGetTask.cancel(true);
    	}
    }
}
