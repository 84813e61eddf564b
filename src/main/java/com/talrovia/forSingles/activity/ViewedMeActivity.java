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

/**
 * Implements the logic to display "Who viewed me?" screen.
 *
 */
public class ViewedMeActivity extends ListActivity {
	
	// task
	private WhoViewedMeTask whoViewedMeTask;
	
	// generic list (avatars)
	private ArrayList<GenericListViewItemPojo> availableGenericItems = new ArrayList<GenericListViewItemPojo>();
	/**
	 * This holds only the latest page's items. It is replaced on each response and then appended
	 * to availableGenericItems.
	 */
	private ArrayList<GenericListViewItemPojo> tempAvailableGenericItems = new ArrayList<GenericListViewItemPojo>();
	
	// page number
	private int pageNumber = 1;
	/**
	 * This turns false once an empty page arrives. loadMoreResults then does nothing until refresh
	 * sets it back.
	 */
	private boolean areMoreGenericItemsAvailable = true;
	
	// adapters
	private GenericListViewAdapter genericListViewAdapter = null;
	
	// progress dialog
	private ProgressDialog progressDialog = null;
	
	@Override
	public void onStart(){
		super.onStart();
		
		// start flurry session
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}
	
	@Override
	public void onStop(){
		super.onStop();
		
		// stop flurry session
		FlurryAgent.onEndSession(this);
	}
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Log.d("ViewedMeActivity", "Entering onCreate().. ");
        
        setContentView(R.layout.friends);

        // initialize progress dialog
        progressDialog = new ProgressDialog(this);
        
        // perform initialization of all components of this activity
        initializeComponents();
        
        // launch the who viewed me task
        launchWhoViewedMeTask();
    }
    
	/**
	 * Perform cleanup (e.g., on activity destroy).
	 */
	@Override
	protected void onDestroy(){
		// delete header data
		HeaderGenerator.clearHeader();
		
		// release progressDialog
		if(progressDialog != null){
			progressDialog.dismiss();
		}
		
		// cancel all the async tasks still running
		cancelTasks();
		        
		super.onDestroy();
	}
    
	/**
	 * Called when an activity you launched exits, 
	 * giving you the requestCode you started it with,
	 * the resultCode it returned, and any additional data from it.  
	 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
    
    /**
     * Loads more search results (do auto pagging).
     */
    public void loadMoreResults(){
    	if(areMoreGenericItemsAvailable){
    		// launch the who viewed me task
    		launchWhoViewedMeTask();
    	}
    }
    
    /**
     * Perform all initialization task on components (listener, click event).
     * This method is called from onCreate and its task is splited in order to keep the onCreate short.
     */
    public void initializeComponents(){
    	// initialize header
    	HeaderGenerator.initializeHeader(this, Constants.HEADER_FOR_VIEWED_ME); 
    	
    	// right side refresh button
    	Button rightSideRefreshButton = (Button) findViewById(R.id.rightSideRefreshButton);
    	rightSideRefreshButton.setOnClickListener(clickListener);
    }

	/**
	 * Launches the who viewed me task and does the webservice call.
	 */
    private void launchWhoViewedMeTask(){
    	try {
    		whoViewedMeTask = new WhoViewedMeTask(this);
    		// Each launch creates a new task, and only the most recent is kept for cancelTasks.
    		whoViewedMeTask.execute((Void)null);
    	}catch(Exception e){
    		Log.e("ViewedMeActivity", "Error while lunching the who viewed me task. Error: " + e.getClass().getName() + " " + e.getMessage());
    	}	
    }
    
    /**
     * Method used to cancel all the running async task. Is called on activity destroy.
     */
    private void cancelTasks(){
    	if(whoViewedMeTask != null){
    		// With true the background thread may be interrupted. A cancelled AsyncTask does not
    		// run onPostExecute.
    		whoViewedMeTask.cancel(true);
    	}
    }
    
	/**
	 * Appends secondList to firstList.
	 * @param firstList
	 * @param secondList
	 */
	public void appendToList(ArrayList<GenericListViewItemPojo> firstList, ArrayList<GenericListViewItemPojo> secondList){
			// Order is kept. secondList must not be null.
			for(GenericListViewItemPojo currentGenericItem : secondList){
				firstList.add(currentGenericItem);
			}
	}
	
	/**
	 * Builds the generic item list (based on search result).
	 * @param searchResults
	 * @return
	 */
	public ArrayList<GenericListViewItemPojo> buildGenericItemList(ArrayList<SearchResultPojo> searchResults){
		ArrayList<GenericListViewItemPojo> genericItemList = new ArrayList<GenericListViewItemPojo>();
		
		// One list item is built per search result, in the same order.
		for(SearchResultPojo searchResult : searchResults){
			GenericListViewItemPojo genericItem = Util.generateGenericListViewItem(searchResult);
			genericItemList.add(genericItem);
		}
		
		return genericItemList;
	}
	
    private View.OnClickListener clickListener = new View.OnClickListener(){
		public void onClick(View v){
			try{
				switch(v.getId()){
					case R.id.rightSideRefreshButton:
						Log.d("ViewedMeActivity", "Right side refresh button has been pressed.. ");	
						
						// reset to the first result (clear the lists and the thumbs cache)
						// clear thumbs map
						CacheEngine.thumbsMap.clear();
						
						// reset the list of found users
						ViewedMeActivity.this.availableGenericItems.clear();
						// Emptying availableGenericItems makes the next response take the
						// first-page branch and build a fresh adapter. The flag and page number
						// are reset before launching so the new task asks for page 1.
						ViewedMeActivity.this.tempAvailableGenericItems.clear();
						if(ViewedMeActivity.this.genericListViewAdapter != null)
							ViewedMeActivity.this.genericListViewAdapter.notifyDataSetChanged();
						
						// set flag as  more results are being retrieved
						ViewedMeActivity.this.areMoreGenericItemsAvailable = true;
						
						// reset page number to the first page (i.e. 1)
						ViewedMeActivity.this.pageNumber = 1;
						
						// launch the who viewed me task
						ViewedMeActivity.this.launchWhoViewedMeTask();
						break;
				}
			}catch (Throwable e){
				Log.e("ViewedMeActivity", "Error on click event: " + e.getClass().getName() + " " + e.getMessage());
			}
		}
    };
    
    /**
     * Runs the who viewed me task in background.
     *
     */
    static class WhoViewedMeTask extends AsyncTask<Void, Integer, WebserviceResponse >{

    	/**
    	 * The weak reference keeps a running task from holding a destroyed activity. Every step
    	 * checks for null and skips its work.
    	 */
    	private final WeakReference<ViewedMeActivity> viewedMeActivityWeak;
    	
    	public WhoViewedMeTask(ViewedMeActivity viewedMeActivity) {
			this.viewedMeActivityWeak = new WeakReference<ViewedMeActivity>(viewedMeActivity);
		}
    	
		@SuppressWarnings("static-access")
		@Override
		protected void onPreExecute(){
			final ViewedMeActivity viewedMeActivity = viewedMeActivityWeak.get();
			
			if(viewedMeActivity != null){
				// initialize progress dialog
				viewedMeActivity.progressDialog = new ProgressDialog(viewedMeActivity);
					
				// set progress dialog properties
				ProgressDialog progressDialog = viewedMeActivity.progressDialog;
				
				progressDialog.setTitle(viewedMeActivity.getString(R.string.message_info));
				progressDialog.setMessage(viewedMeActivity.getString(R.string.message_please_wait));
				// Cancelling the wait dialog closes the whole screen, not just the request.
				progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){
					@Override
					public void onCancel(DialogInterface dialog){
						viewedMeActivity.finish();
					}
				});
					
				// display progress dialog
				progressDialog.show();
			}
			
			super.onPreExecute();
		}
		
		@Override
		protected WebserviceResponse doInBackground(Void... url) {
			ViewedMeActivity viewedMeActivity = viewedMeActivityWeak.get();
			
			// webservice result
			WebserviceResponse searchResultsWebserviceResponse = null;
			
			if(viewedMeActivity != null){
				// The page number is read on the background thread from the activity field.
				int pageNumber = viewedMeActivity.pageNumber;
				
				searchResultsWebserviceResponse = Webservice.whoWatchedMeResultsGet(pageNumber);
			}else {
				// With the activity gone, this returns an empty response with code 0.
				// onPostExecute ignores it, since the activity is also null there.
				searchResultsWebserviceResponse = new WebserviceResponse(null, Constants.SERVER_ERROR_UNKNOWN);
			}

			return searchResultsWebserviceResponse;
	    }
		
		/**
		 * The code in this method will run in the UI thread and has full access to it.
		 */
	    @SuppressWarnings("unchecked")
	    @Override
	    protected void onPostExecute(WebserviceResponse webserviceResponse){
	    	final ViewedMeActivity viewedMeActivity = viewedMeActivityWeak.get();
	    	
	    	if(viewedMeActivity != null){
	    		// hide progress dialog
				viewedMeActivity.progressDialog.dismiss();
				
				// Here -1 means success. Any other code shows a server error and leaves the lists
				// and page number unchanged.
				if(webserviceResponse.getErrorCode() != -1){
					Util.showWarningDialog(
							viewedMeActivity,
							R.string.error_warning, 
							R.string.error_ok,
							Util.getServerErrorMessage(viewedMeActivity, webserviceResponse.getErrorCode()));
				}else {
					viewedMeActivity.tempAvailableGenericItems = viewedMeActivity.buildGenericItemList((ArrayList<SearchResultPojo>)webserviceResponse.getResponse());
					
					// An empty page marks the end of results. The flag turns off and the page
					// number is not advanced.
					if(viewedMeActivity.tempAvailableGenericItems.size() == 0){
						// set flag that no more results are being available
						viewedMeActivity.areMoreGenericItemsAvailable = false;
					}else {
						// append result to list
						if(viewedMeActivity.availableGenericItems.size() == 0){
							// The first non-empty page creates the adapter over
							// availableGenericItems. Later pages append into that same list object
							// and only notify, so the list must never be reassigned.
							viewedMeActivity.appendToList(viewedMeActivity.availableGenericItems, viewedMeActivity.tempAvailableGenericItems);
							
							// set the generic list view adapter
							viewedMeActivity.genericListViewAdapter = new GenericListViewAdapter(
									viewedMeActivity, R.layout.thumb_gridview_item, viewedMeActivity.availableGenericItems, Constants.GENERIC_LISTVIEW_ITEM_START_PURPOSE_WHO_WATCHED_ME);
							
							// set list adapter
							viewedMeActivity.setListAdapter(viewedMeActivity.genericListViewAdapter);
						}else {
							viewedMeActivity.appendToList(viewedMeActivity.availableGenericItems, viewedMeActivity.tempAvailableGenericItems);
							viewedMeActivity.genericListViewAdapter.notifyDataSetChanged();
						}

						// increase page number
						viewedMeActivity.pageNumber++;
					}
					
					// The no-results warning appears only when nothing has been accumulated, i.e.
					// the first page after start or refresh came back empty.
					if(viewedMeActivity.availableGenericItems.size() == 0){
						// display no results warning
						Util.showWarningDialog(viewedMeActivity, R.string.error_warning, R.string.error_ok, viewedMeActivity.getString(R.string.message_no_results));
					}
				}
	    	}
	    	
	    }
    }
}
