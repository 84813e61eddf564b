/*
 * Shows a grid of user thumbnails fetched page by page from a web service, and can swap the grid
 * for the results of a phrase search. onCreate binds the views and starts the first page load, and
 * GetThumbsTask appends each non-empty page to availableThumbs and advances pageNumber. The
 * refresh and search buttons empty both lists and the shared CacheEngine.thumbsMap before
 * reloading. The three background tasks reach the activity only through weak references, and each
 * one replaces the shared progressDialog field with a new dialog that finishes the activity when
 * cancelled. Clicking a thumb opens UserProfileActivity with that user's id.
 */
package com.talrovia.forSingles.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.facebook.android.R;
import com.flurry.android.FlurryAgent;
import com.talrovia.forSingles.adapter.ThumbGridViewAdapter;
import com.talrovia.forSingles.connect.Webservice;
import com.talrovia.forSingles.pojo.ThumbPojo;
import com.talrovia.forSingles.pojo.UserProfilePojo;
import com.talrovia.forSingles.pojo.WebserviceResponse;
import com.talrovia.forSingles.util.CacheEngine;
import com.talrovia.forSingles.util.Constants;
import com.talrovia.forSingles.util.HeaderGenerator;
import com.talrovia.forSingles.util.Util;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public class SearchActivity extends Activity {
	/**
	 * Task references are kept so that cancelTasks and the click handlers can cancel a request
	 * that is still running.
	 */
	private GetThumbsTask getThumbsTask;
	private ThumbsSearchByPhraseTask thumbsSearchByPhraseTask;
	private UserProfileGetTask userProfileGetTask;

	/**
	 * The list the grid shows: pages are appended to it while browsing, and a phrase search
	 * replaces it outright. Item clicks index into it by position, so it must hold exactly what
	 * the adapter displays.
	 */
	private ArrayList<ThumbPojo> availableThumbs = new ArrayList<ThumbPojo>();
	/**
	 * Holds only the most recently returned page; an empty page here is what ends paging.
	 */
	private ArrayList<ThumbPojo> tempAvailableThumbs = new ArrayList<ThumbPojo>();
	
	// set page number to one..
	private int pageNumber = 1;
	/**
	 * Passed unchanged to every paged request; nothing in this class changes it.
	 */
	private int radius = 30000;
	/**
	 * Set to false when a page comes back empty, and set back to true only by the refresh button.
	 */
	private boolean areMoreThumbsAvailable = true;
	/**
	 * Mirrors the visibility of the search panel; it starts false to match the GONE set in
	 * initializeComponents.
	 */
	private boolean showSearchHolderLayout = false;
	/**
	 * While true, loadMoreThumbs does nothing, so browse pages are never appended to search
	 * results.
	 */
	private boolean searchResultsAreDisplayed = false;
	/**
	 * Stays -1 until a thumb is clicked; UserProfileGetTask reads it.
	 */
	private long selectedUserId = -1;
	
	private ThumbGridViewAdapter adapter = null;
	private GridView thumbsGridView= null;
	private Button rightSideSearchButton= null;
	private Button rightSideRefreshButton = null;
	private Button searchButton = null;	
	
	private LinearLayout  searchHolderLayout = null;
	
	/**
	 * Each task's onPreExecute replaces this dialog, and its onPostExecute dismisses whichever
	 * dialog is current.
	 */
	private ProgressDialog progressDialog = null;
	private EditText searchEditText = null;
	
    @Override
    public void onStart() {
    	super.onStart();
    	// Opens an analytics session that onStop closes with onEndSession.
    	FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");    	
    }
    
    @Override
    public void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(SearchActivity.class.getSimpleName(), "Entering onCreate().. "); 
        
        
        // Must come before initializeComponents, whose findViewById calls need this layout.
        setContentView(R.layout.search);
        
        // Must run before the first task is launched, because the task's onPostExecute uses
        // thumbsGridView.
        initializeComponents();
        
        // initialize progressDialog
		progressDialog = new ProgressDialog(this);
    
        // Requests page 1, the starting value of pageNumber.
        launchGetThumbsTask();        
	}
	
	@Override
	protected void onPause(){
		// The shared thumbs cache is emptied on every pause, not only on destroy.
		CacheEngine.thumbsMap.clear();
		super.onPause();
	}
	
	// kills all the running threads and clears the thumbs map
	@Override
	protected void onDestroy(){
		// A task cancelled below never reaches onPostExecute, so its dialog has to be dismissed
		// here.
		if (progressDialog != null){
			progressDialog.dismiss();
		}
		
		// cancel(true) interrupts the background work, and AsyncTask then skips onPostExecute for
		// those tasks.
		this.cancelTasks();
		CacheEngine.thumbsMap.clear();
		// Undoes HeaderGenerator.initializeHeader from initializeComponents.
		HeaderGenerator.clearHeader();
		super.onDestroy();
	}
	
	// loads more thumbs to be displayed on the current user screen
	public void loadMoreThumbs(){
		// if more thumbs available and the search results are not displayed 
		// then launch the get thumbs task
		if (areMoreThumbsAvailable && !searchResultsAreDisplayed){
			// pageNumber has already been advanced past the last loaded page. For example, after
			// pages 1 and 2 have loaded it is 3, so page 3 is requested next.
			launchGetThumbsTask();
		}
	}
	
	/* 
	 * Inner class that is used in the Search Activity for defining 
	 * what actions should be defined on click.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		// Dispatches on the clicked view's id. Any Throwable thrown by a branch is logged instead
		// of escaping the click callback.
		@SuppressWarnings("rawtypes")
		public void onClick(View v) {
			try{
				
				switch (v.getId()) {
					// Only shows or hides the search panel; the grid is left as it is.
					case R.id.rightSideSearchButton:
						Log.d(SearchActivity.class.getSimpleName(), "Right side search button has been pressed.. ");
						toggleSearchHolderLayout();										
		
					break;
					
					// Returns to browse mode at page 1. Setting searchResultsAreDisplayed to false
					// after the launch is fine, because the task's onPostExecute runs on the UI
					// thread only after this handler returns.
					case R.id.rightSideRefreshButton:
						Log.d(SearchActivity.class.getSimpleName(), "Right side refresh button has been pressed.. ");
	
						// clear the map where the thumbs are stored
						CacheEngine.thumbsMap.clear();
						
						// clear the available thumbs arraylist
						availableThumbs.clear();
						
						// clear the temporary thumbs arraylist
						tempAvailableThumbs.clear();
						// Tells the grid its data changed now that the lists have been emptied.
						if(adapter != null)
							adapter.notifyDataSetChanged();
						// A page still loading belongs to the results that were just cleared.
						if(getThumbsTask != null)
							getThumbsTask.cancel(true);
					
						// refresh the page number 
						pageNumber = 1;
						
						// allow more thumbs to be loaded again
						areMoreThumbsAvailable = true;
						
						// launch get thumbs task
						launchGetThumbsTask();
						
						// turn off the searchResultsAreDisplayed
						searchResultsAreDisplayed = false;
						
					break;
					
					// Replaces the grid with phrase-search results and closes the panel.
					// pageNumber and areMoreThumbsAvailable are left unchanged, since
					// loadMoreThumbs stays blocked until a refresh.
					case R.id.searchButton:
						Log.d(SearchActivity.class.getSimpleName(), "Search button has been pressed.. ");
						
						// clear the map where the thumbs are stored
						CacheEngine.thumbsMap.clear();
						
						// clear the available thumbs arraylist
						availableThumbs.clear();
						
						// clear the temporary thumbs arraylist
						tempAvailableThumbs.clear();
						// Tells the grid its data changed now that the lists have been emptied.
						if(adapter != null)
							adapter.notifyDataSetChanged();
						// A page still loading belongs to the results that were just cleared.
						if(getThumbsTask != null)
							getThumbsTask.cancel(true);
										
						// launch the thumbs search by phrase task
						launchThumbsSearchByPhrase();
					
						// turn on the searchResultsAreDisplayed
						searchResultsAreDisplayed = true;
						
						// toggle the search holder layout
						toggleSearchHolderLayout();
						
					break;				
				}
			} catch (Throwable e){
				// Only the exception's class and message are logged; the click is otherwise
				// ignored.
				Log.e(SearchActivity.class.getSimpleName(), "Error on click event: " + e.getClass().getName() + " " + e.getMessage());
			}
		}
	}; 
	
	/*
	 * Inner class that is used in the Search Activity for defining what 
	 * actions should be take when the user clicks on the a certain thumb
	 */
	private AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener(){
		// position indexes availableThumbs directly, which works only while that list matches the
		// grid's adapter.
		@SuppressWarnings("rawtypes")
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Log.d(SearchActivity.class.getSimpleName(), "Thumb clicked. Position: " + position);
			// The id is also stored in selectedUserId, the field UserProfileGetTask reads.
			selectedUserId = availableThumbs.get(position).getUserId();
			
			Intent intent = new Intent(SearchActivity.this, UserProfileActivity.class);
			// Only the id is passed as a long extra, not the profile itself.
			intent.putExtra("USER_PROFILE_ID", selectedUserId);
			
			startActivity(intent);
		}
	};
	
	/*
	 * Method that takes care of toggling the search related layout.
	 * Depending on the show search layout variable we show or hide the 
	 * layout that allows the user to search for thumbs.
	 */
	private void toggleSearchHolderLayout (){
		// The flag is flipped first so that it always matches the visibility set next. Both
		// directions attach a 400 ms linear fade.
		if (showSearchHolderLayout){
			// hide the search layout
			showSearchHolderLayout = false;
			searchHolderLayout.setVisibility(LinearLayout.GONE);
			
			AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
			animation.setInterpolator(new LinearInterpolator(SearchActivity.this, null));
			animation.setDuration(400);
			searchHolderLayout.setAnimation(animation);
			
			// set the corrent background to show search button not selected..
			rightSideSearchButton.setBackgroundResource(R.drawable.show_search_button);
		} else{		
			// show the search layout
			showSearchHolderLayout = true;
			searchHolderLayout.setVisibility(LinearLayout.VISIBLE);
			// Raises the panel above its siblings so the grid does not cover it.
			searchHolderLayout.bringToFront();
			
			AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
			animation.setInterpolator(new LinearInterpolator(SearchActivity.this, null));
			animation.setDuration(400);
			searchHolderLayout.setAnimation(animation);
			
			// set the corrent background to show that search button is selected..
			rightSideSearchButton.setBackgroundResource(R.drawable.show_search_button_selected);	
		}		
	}
	
	/**
	 * Looks up the views and attaches the shared listeners. The grid gets no adapter here; the
	 * first non-empty page creates one.
	 */
	public void initializeComponents(){
		HeaderGenerator.initializeHeader(this, Constants.HEADER_FOR_SEARCH);
		
		searchHolderLayout = (LinearLayout) findViewById(R.id.searchHolderLayout);
		// Starts hidden to match showSearchHolderLayout being false.
		searchHolderLayout.setVisibility(LinearLayout.GONE);
		
		rightSideSearchButton = (Button) findViewById(R.id.rightSideSearchButton);
		rightSideSearchButton.setOnClickListener(clickListener);
		
		rightSideRefreshButton= (Button) findViewById(R.id.rightSideRefreshButton);
		rightSideRefreshButton.setOnClickListener(clickListener);
		
		searchButton = (Button) findViewById(R.id.searchButton);
		searchButton.setOnClickListener(clickListener);
		
		searchEditText = (EditText) findViewById(R.id.searchEditText);
		
		thumbsGridView = (GridView) findViewById(R.id.thumbsGridView);
		thumbsGridView.setOnItemClickListener(itemListener);
	}
	
	// function that lunches the get thumbs task
	private void launchGetThumbsTask(){
		try{
			// A fresh task is created on each call because an AsyncTask instance can be executed
			// only once.
			getThumbsTask = new GetThumbsTask(this);
			getThumbsTask.execute();
		} catch(Exception e){
			Log.e(SignupActivity.class.getSimpleName(), "Error while lunching the get thumbs task. Error: " + e.getClass().getName() + " " + e.getMessage());
		}
	}
	
	// appends one array list to another
	public void appendToList (ArrayList<ThumbPojo> firstList, ArrayList<ThumbPojo> secondList){
		// Adds every element of secondList to the end of firstList in order, changing firstList in
		// place. An empty secondList leaves firstList unchanged.
		for (Iterator iterator = secondList.iterator(); iterator.hasNext();) {
			ThumbPojo currentThumb = (ThumbPojo) iterator.next();
			firstList.add(currentThumb);
		}
	}	
		
	// function that launches the thumbs search by phrase task
	private void launchThumbsSearchByPhrase(){
		try{
			// The phrase is read from searchEditText when the task runs, not at the time of the
			// click.
			thumbsSearchByPhraseTask = new ThumbsSearchByPhraseTask(this);
			thumbsSearchByPhraseTask.execute();
		} catch(Exception e){
			Log.e(SignupActivity.class.getSimpleName(), "Error while lunching the thumbs search by phrase task. Error: " + e.getClass().getName() + " " + e.getMessage());
		}
	}
	
	// function that launches user profile get task
	private void launchUserProfileGetTask() {
		try{
			userProfileGetTask = new UserProfileGetTask(this);
			userProfileGetTask.execute();
		} catch(Exception e){
			Log.e(SearchActivity.class.getSimpleName(), "Error while lunching the user profile get task. Error: " + e.getClass().getName() + " " + e.getMessage());
		}
	}
	
	// cancells all the running tasks
	private void cancelTasks(){
		// Each task that has been created is cancelled with interruption; tasks that were never
		// launched are still null and are skipped.
		if (userProfileGetTask != null){
			userProfileGetTask.cancel(true);
		}
		
		if (getThumbsTask != null){
			getThumbsTask.cancel(true);
		}
		
		if (thumbsSearchByPhraseTask != null){
			thumbsSearchByPhraseTask.cancel(true);
		}	
	}
	
	//-------------------------------------------------------------------
	//----------------SPECIFIC TASKS THAT GO INTO DETAILS----------------
	//-------------------------------------------------------------------
	
	static class GetThumbsTask extends AsyncTask<Void, Integer, WebserviceResponse>{
		/**
		 * A weak reference keeps a running task from holding a destroyed activity in memory. Each
		 * callback reads it again and does nothing if the activity is gone.
		 */
		private final WeakReference<SearchActivity> searchActivityWeak;
		
		public GetThumbsTask(SearchActivity searchActivity){
			searchActivityWeak = new WeakReference<SearchActivity>(searchActivity);
		}
		
		@Override
		protected void onPreExecute(){
			SearchActivity searchActivity = searchActivityWeak.get();
			
			if (searchActivity != null){				
				// The new dialog is stored on the activity so that onPostExecute dismisses this
				// same dialog. Cancelling it finishes the activity, and onDestroy then cancels the
				// tasks.
				searchActivity.progressDialog = new ProgressDialog(searchActivity);
				ProgressDialog progressDialog = searchActivity.progressDialog;
				progressDialog.setTitle(searchActivity.getString(R.string.message_info));
				progressDialog.setMessage(searchActivity.getString(R.string.message_please_wait));
				
		    	final SearchActivity outerSearchActivity = searchActivity;
				
				progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						outerSearchActivity.finish();
						
					}
				});
				
				progressDialog.show();
			}
			super.onPreExecute();
		}
		
		@Override
		protected WebserviceResponse doInBackground(Void... arg0) {
			WebserviceResponse returnValue;
			SearchActivity searchActivity = searchActivityWeak.get();
			
			if (searchActivity!= null){
				// pageNumber and radius are read once, on the background thread, before the
				// request.
				int currentPageNumber = searchActivity.pageNumber;
				int radius = searchActivity.radius;
				
				// based on the page number and on the settings get the available thumbs 
	    		returnValue = Webservice.thumbsResultsGet(currentPageNumber, 
	    				Util.getSearchProfileShowOfflineUsers(searchActivity), 
	    				Util.getSearchProfileShowUsersWithImages(searchActivity), radius);
			} else{
				// When the activity is gone, an error response with SERVER_ERROR_UNKNOWN is
				// returned so that onPostExecute never receives null.
				returnValue = new WebserviceResponse(null, Constants.SERVER_ERROR_UNKNOWN);
			}
			
			return returnValue;
		}
		
		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(WebserviceResponse webserviceResponse){
			SearchActivity searchActivity = searchActivityWeak.get();
			boolean areThumbs;
			
			if (searchActivity!= null){
				//clear the progress dialog
				searchActivity.progressDialog.dismiss();
				
				// An error code of -1 means success, in this task and in the two others.
				if (webserviceResponse.getErrorCode() != -1){
					Util.showWarningDialog(searchActivity, R.string.error_warning, R.string.error_ok, 
			    			Util.getServerErrorMessage(searchActivity, webserviceResponse.getErrorCode()));
				} else{
					searchActivity.tempAvailableThumbs = (ArrayList<ThumbPojo>)webserviceResponse.getResponse();
					// An empty page stops further paging, and pageNumber stays where it is.
					areThumbs = searchActivity.tempAvailableThumbs.size() != 0;
						
					if (!areThumbs){
						searchActivity.areMoreThumbsAvailable = false;
					} else{
						// The first non-empty page after a reset creates and binds the adapter;
						// later pages are appended and the existing adapter is notified. For
						// example, a 20-item page 1 binds a new adapter and moves pageNumber to 2.
						if (searchActivity.availableThumbs.size() == 0){
							searchActivity.appendToList(searchActivity.availableThumbs, searchActivity.tempAvailableThumbs);
							searchActivity.adapter = new ThumbGridViewAdapter(searchActivity, R.layout.thumb_gridview_item, searchActivity.availableThumbs);
							searchActivity.thumbsGridView.setAdapter(searchActivity.adapter);
						} else{
							searchActivity.appendToList(searchActivity.availableThumbs, searchActivity.tempAvailableThumbs);
							searchActivity.adapter.notifyDataSetChanged();
						}
	
						// increase the page number
						searchActivity.pageNumber++;
					}
				}
			}
		}		
	}
	
	/**
	 * Runs a single phrase search and shows its results in place of the browsed thumbs, with no
	 * paging.
	 */
	static class ThumbsSearchByPhraseTask extends AsyncTask<Void, Integer, WebserviceResponse>{
		private final WeakReference<SearchActivity> searchActivityWeak;
		
		public ThumbsSearchByPhraseTask(SearchActivity searchActivity){
			searchActivityWeak = new WeakReference<SearchActivity>(searchActivity);
		}
		
		@Override
		protected void onPreExecute(){
			SearchActivity searchActivity = searchActivityWeak.get();
			
			if (searchActivity != null){
				searchActivity.progressDialog = new ProgressDialog(searchActivity);
				ProgressDialog progressDialog = searchActivity.progressDialog;
				progressDialog.setTitle(searchActivity.getString(R.string.message_info));
				progressDialog.setMessage(searchActivity.getString(R.string.message_please_wait));
				
		    	final SearchActivity outerSearchActivity = searchActivity;
				
				progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						outerSearchActivity.finish();
						
					}
				});
				
				progressDialog.show();
			}
			super.onPreExecute();
		}
		
		@Override
		protected WebserviceResponse doInBackground(Void... arg0) {
			WebserviceResponse returnValue = null;
			SearchActivity searchActivity = searchActivityWeak.get();
			
			// The search text is read from the EditText on the background thread.
			if (searchActivity != null){
				// call the webservice thumbsSearchByPhrase to get the values
				returnValue = Webservice.thumbsSearchByPhrase(searchActivity.searchEditText.getText().toString());
			} else{
				returnValue = new WebserviceResponse(null, Constants.SERVER_ERROR_UNKNOWN);
			}
			
			return returnValue;
		}		
		
		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(WebserviceResponse webserviceResponse){
			SearchActivity searchActivity = searchActivityWeak.get();
			
			if (searchActivity != null){
				// clear the progress dialog
				searchActivity.progressDialog.dismiss();
				
				if (webserviceResponse.getErrorCode() != -1){
					Util.showWarningDialog(searchActivity, R.string.error_warning, R.string.error_ok, 
			    			Util.getServerErrorMessage(searchActivity, webserviceResponse.getErrorCode()));
				} else{
					// show the searched entries..
					searchActivity.availableThumbs = (ArrayList<ThumbPojo>) webserviceResponse.getResponse();
					// The result list replaces availableThumbs rather than being appended, and a
					// new adapter is bound, so item clicks now index into the search results.
					searchActivity.adapter = new ThumbGridViewAdapter(searchActivity, R.layout.thumb_gridview_item, searchActivity.availableThumbs);
					searchActivity.thumbsGridView.setAdapter(searchActivity.adapter);
					
					// hide the soft keyboard
					InputMethodManager imm = (InputMethodManager)searchActivity.getSystemService(
						      Context.INPUT_METHOD_SERVICE);
						// Hides the keyboard that was opened for typing the phrase, now that the
						// results are shown.
						imm.hideSoftInputFromWindow(searchActivity.searchEditText.getWindowToken(), 0);
				}
			}
		}		
	}
	
	/**
	 * Fetches the full profile for selectedUserId and opens UserProfileActivity with it under the
	 * "USER_PROFILE" extra.
	 */
	static class UserProfileGetTask extends AsyncTask<Void, Integer, WebserviceResponse>{
		private final WeakReference<SearchActivity> searchActivityWeak;
		
		public UserProfileGetTask(SearchActivity searchActivity){
			searchActivityWeak = new WeakReference<SearchActivity>(searchActivity);
		}
		
		@Override
		protected void onPreExecute(){
			SearchActivity searchActivity = searchActivityWeak.get();
			
			if (searchActivity != null){
				searchActivity.progressDialog = new ProgressDialog(searchActivity);
				ProgressDialog progressDialog = searchActivity.progressDialog;
				progressDialog.setTitle(searchActivity.getString(R.string.message_info));
				progressDialog.setMessage(searchActivity.getString(R.string.message_please_wait));
				
		    	final SearchActivity outerSearchActivity = searchActivity;
				
				progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						outerSearchActivity.finish();
						
					}
				});
				
				progressDialog.show();
			}
			super.onPreExecute();
		}
		
		@Override
		protected WebserviceResponse doInBackground(Void... arg0) {
			WebserviceResponse returnValue;
			SearchActivity searchActivity = searchActivityWeak.get();
			
			if (searchActivity != null){
				// Uses whichever id the most recent thumb click stored; it is -1 if no thumb has
				// been clicked.
				returnValue = Webservice.userProfileGet(searchActivity.selectedUserId);
			} else{
				returnValue = new WebserviceResponse(null, Constants.SERVER_ERROR_UNKNOWN);
			}
			
			return returnValue;
		}
		
		@Override
		protected void onPostExecute(WebserviceResponse webserviceResponse){
			SearchActivity searchActivity = searchActivityWeak.get();
			
			if (searchActivity != null){
				// clear the progress dialog
				searchActivity.progressDialog.dismiss();
				
				// A failed request shows a warning dialog and leaves the activity open.
				if (webserviceResponse.getErrorCode() != -1){
					Util.showWarningDialog(searchActivity, R.string.error_warning, R.string.error_ok, 
			    			Util.getServerErrorMessage(searchActivity, webserviceResponse.getErrorCode()));
				} else{
					Intent intent = new Intent(searchActivity, UserProfileActivity.class);
					// The response is cast to UserProfilePojo; on success this task expects
					// nothing else.
					intent.putExtra("USER_PROFILE", (UserProfilePojo)webserviceResponse.getResponse());
					
					searchActivity.startActivity(intent);
				}
			}
		}	
	}
}
