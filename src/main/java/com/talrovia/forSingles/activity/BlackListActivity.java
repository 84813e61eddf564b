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
 * Pages through the user's black list from the server; each non-empty page is appended to the list
 * and advances pageNumber by one.
 */
public class BlackListActivity extends ListActivity
{
	// GenericListViewItems used to hold the data retrieved from the server.
	private ArrayList<GenericListViewItemPojo> availableGenericItems = new ArrayList<GenericListViewItemPojo>();
	/**
	 * Holds only the most recently received page; every successful response replaces it.
	 */
	private ArrayList<GenericListViewItemPojo> tempAvailableGenericItems = new ArrayList<GenericListViewItemPojo>();

	// pageNumber is used to page through the users retrieved from the server.
	// areMoreGenericItemsAvailable is set to false when the server has returned an empty set of results.
	private int pageNumber = 1;
	/**
	 * Once false, loadMoreResults does nothing until the refresh button sets it back to true.
	 */
	private boolean areMoreGenericItemsAvailable = true;

	// Used for populating the list from the GenericListViewItems.
	private GenericListViewAdapter genericListViewAdapter = null;

	// Used to warn the user that an operation is in progress while the requests
	// are sent to the server.
	private ProgressDialog progressDialog = null;

	// Tasks are declared globally. This way they can be canceled when the
	// activity is destroyed.
	private UserBlackListGetTask userBlackListGetTask;

	// onStart() and onStop() are used for initializing and closing the Flurry session.
	@Override
	public void onStart()
	{
		super.onStart();
		FlurryAgent.onStartSession( this, "YOUR_FLURRY_API_KEY" );
	}

	@Override
	public void onStop()
	{
		super.onStop();
		FlurryAgent.onEndSession( this );
	}

	/**
	 * onCreate() activity life-cycle method.
	 *
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		Log.d( "BlackListActivity", "Entering onCreate().. " );
		setContentView( R.layout.friends );

		// onPreExecute replaces this dialog with a new one for every task, so onDestroy dismisses
		// only the latest one.
		progressDialog = new ProgressDialog( this );

		// Initialize all the components from this view.
		initializeComponents();

		// Retrieve the user black list from the server.
		launchUserBlackListGetTask();
	}

	/**
	 * onDestroy() activity life-cycle method.
	 *
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy()
	{
		HeaderGenerator.clearHeader();

		// Dismiss the progress dialog.
		if ( progressDialog != null )
		{
			progressDialog.dismiss();
		}

		// Cancel all currently running task. For the moment only BlackListGetTask can be
		// canceled.
		cancelTasks();
		super.onDestroy();
	}

	/**
	 * onActivityResult() is the callback of this activity. Results are ignored.
	 *
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data )
	{
	}

	/**
	 * Load the new search results from the server.
	 */
	public void loadMoreResults()
	{
		// Stops paging after the server has returned an empty page.
		if ( areMoreGenericItemsAvailable )
		{
			launchUserBlackListGetTask();
		}
	}

	/**
	 * Template initializeComponents() method used for initializing the components from this view.
	 */
	public void initializeComponents()
	{
		// Initialize header.
		HeaderGenerator.initializeHeader( this, Constants.HEADER_FOR_BLACKLIST );

		// rightSideRefreshButton.
		Button rightSideRefreshButton = (Button)findViewById( R.id.rightSideRefreshButton );
		rightSideRefreshButton.setOnClickListener( clickListener );
	}

	private View.OnClickListener clickListener = new View.OnClickListener()
	{
		// respond to clicks

		public void onClick( View v )
		{
			try
			{
				switch ( v.getId() )
				{
					case R.id.rightSideRefreshButton:

						Log.d( "BlackListActivity", "Right side refresh button has been pressed.. " );

						// Clear the list of the thumbnails.
						CacheEngine.thumbsMap.clear();

						// Clear the available list.
						availableGenericItems.clear();
						tempAvailableGenericItems.clear();
						if ( genericListViewAdapter != null )
							genericListViewAdapter.notifyDataSetChanged();

						// Reset the pagination.
						areMoreGenericItemsAvailable = true;
						// Both lists are emptied and paging reset before the new task runs, so its
						// first page takes the path that builds a new adapter.
						pageNumber = 1;

						// Reload the user black list from the server.
						launchUserBlackListGetTask();

						break;
				}
			}

			catch ( Throwable e )
			{
				Log.e( "BlackListActivity", "Error on click event: " + e.getClass().getName() + " " + e.getMessage() );
			}
		}
	};

	/****************************************************************************************************************************************
	 *
	 * UserBlackListGet Asynchronous Task implementation.
	 *
	 ****************************************************************************************************************************************/
	/**
	 * Launch the UserBlackListGetTask asynchronous task.
	 */
	private void launchUserBlackListGetTask()
	{
		try
		{
			userBlackListGetTask = new UserBlackListGetTask( this );
			// Each launch creates a new task and the field keeps only the newest, so cancelTasks
			// reaches just that one. The null array is never read by doInBackground.
			userBlackListGetTask.execute( (Void[])null );
		}

		catch ( Exception e )
		{
			Log.e( "SignupActivity", "Error while lunching the user blacklist task. Error: " + e.getClass().getName() + " " + e.getMessage() );
		}
	}

	/**
	 * Cancel all the running tasks.
	 */
	private void cancelTasks()
	{
		if ( userBlackListGetTask != null )
		{
			// With true, the worker thread is interrupted; a cancelled AsyncTask calls onCancelled
			// instead of onPostExecute, so the list is not touched afterwards.
			userBlackListGetTask.cancel( true );
		}
	}

	/**
	 * Append items from the second list to the first list.
	 *
	 * @param firstList
	 * @param secondList
	 */
	public void appendToList( ArrayList<GenericListViewItemPojo> firstList, ArrayList<GenericListViewItemPojo> secondList )
	{
		// firstList is changed in place and secondList is only read; passing the same list twice
		// would throw ConcurrentModificationException.
		for ( GenericListViewItemPojo currentGenericItem:secondList )
		{
			firstList.add( currentGenericItem );
		}
	}

	/**
	 * Build the list of generic list items from the retrieved search results.
	 *
	 * @param searchResults - the list of the retrieved results.
	 */
	public ArrayList<GenericListViewItemPojo> buildGenericItemList( ArrayList<SearchResultPojo> searchResults )
	{
		// Temporary variable used for holding the built generic list items.
		ArrayList<GenericListViewItemPojo> genericItemList = new ArrayList<GenericListViewItemPojo>();

		// Current generic list item.
		GenericListViewItemPojo genericItem;

		// One item per result, in the same order; an empty input gives an empty list.
		for ( SearchResultPojo searchResult:searchResults )
		{
			// Generate a generic item based on a search result.
			genericItem = Util.generateGenericListViewItem( searchResult );

			// Add the generic list item to the list holder.
			genericItemList.add( genericItem );
		}

		return genericItemList;
	}

	// Inner class that represents the UserBlackListGetTask.
	// In order to avoid memory leaks in case the pool thread keeps running,
	// the static inner class is used.
	static class UserBlackListGetTask extends AsyncTask<Void, Integer, WebserviceResponse>
	{
		/**
		 * A weak reference lets the activity be collected while the request is still running;
		 * every step checks it for null first.
		 */
		private final WeakReference<BlackListActivity> blackListActivityWeak;

		public UserBlackListGetTask( BlackListActivity blackListActivity )
		{
			blackListActivityWeak = new WeakReference<BlackListActivity>( blackListActivity );
		}

		@Override
		protected void onPreExecute()
		{
			// Tie the activity local variables with the WeakReference.
			final BlackListActivity blackListActivity = blackListActivityWeak.get();

			// If the activity is already gone, no dialog is shown.
			if ( blackListActivity != null )
			{
				// Initialize the progress dialog.
				blackListActivity.progressDialog = new ProgressDialog( blackListActivity );
				ProgressDialog progressDialog = blackListActivity.progressDialog;
				progressDialog.setTitle( blackListActivity.getString( R.string.message_info ) );
				progressDialog.setMessage( blackListActivity.getString( R.string.message_please_wait ) );

				// If the user cancel the task close the current activity as well.
				progressDialog.setOnCancelListener( new DialogInterface.OnCancelListener()
				{
					public void onCancel( DialogInterface dialog )
					{
						// Cancelling the dialog closes the screen; onDestroy then cancels this
						// task.
						blackListActivity.finish();
					}
				} );

				progressDialog.show();
			}

			super.onPreExecute();
		}

		@Override
		protected WebserviceResponse doInBackground( Void... urls )
		{
			WebserviceResponse webserviceResponse;

			final BlackListActivity blackListActivity = blackListActivityWeak.get();

			if ( blackListActivity != null )
			{
				// The page number is read once, on the worker thread; it is only increased later
				// in onPostExecute, on the UI thread.
				int pageNumber = blackListActivity.pageNumber;

				// Call to Webservice userBlacklistResultsGet to get user black list results.
				webserviceResponse = Webservice.userBlacklistResultsGet( pageNumber );
			}

			else
			{
				// A cleared weak reference stays cleared, so onPostExecute also gets null and
				// ignores this response.
				webserviceResponse = new WebserviceResponse( null, Constants.SERVER_ERROR_UNKNOWN );
			}

			return webserviceResponse;
		}

		@Override
		protected void onPostExecute( final WebserviceResponse webserviceResponse )
		{
			final BlackListActivity blackListActivity = blackListActivityWeak.get();

			if ( blackListActivity != null )
			{
				// Dismiss the progress dialog.
				blackListActivity.progressDialog.dismiss();

				// If the server reported an error, display the corresponding error message.
				if ( webserviceResponse.getErrorCode() != -1 )
				{
					Util.showWarningDialog( blackListActivity, R.string.error_warning, R.string.error_ok, Util.getServerErrorMessage( blackListActivity, webserviceResponse.getErrorCode() ) );
				}

				else
				{
					// Build the temporary items list from the webservice response.
					blackListActivity.tempAvailableGenericItems = blackListActivity.buildGenericItemList( (ArrayList<SearchResultPojo>)webserviceResponse.getResponse() );

					// If there are no items in the temporary items list, no more results are available.
					if ( blackListActivity.tempAvailableGenericItems.size() == 0 )
					{
						// An empty page stops paging without changing pageNumber.
						blackListActivity.areMoreGenericItemsAvailable = false;
					}

					// else there is at least one item in the temporary item list.
					else
					{
						if ( blackListActivity.availableGenericItems.size() == 0 )
						{
							blackListActivity.appendToList( blackListActivity.availableGenericItems, blackListActivity.tempAvailableGenericItems );

							// The adapter wraps availableGenericItems itself, so later appends
							// show once notifyDataSetChanged is called.
							blackListActivity.genericListViewAdapter = new GenericListViewAdapter( blackListActivity, R.layout.thumb_gridview_item, blackListActivity.availableGenericItems, Constants.GENERIC_LISTVIEW_ITEM_START_PURPOSE_USER_BLACK_LIST );
							blackListActivity.setListAdapter( blackListActivity.genericListViewAdapter );

						}

						else
						{
							// Append the results from the temp list to the initial list.
							blackListActivity.appendToList( blackListActivity.availableGenericItems, blackListActivity.tempAvailableGenericItems );

							// Notify the change in the list of results.
							blackListActivity.genericListViewAdapter.notifyDataSetChanged();
						}

						// Increase the page number.
						blackListActivity.pageNumber++;
					}

					// If there are no available items, tell the user there are no results.
					if ( blackListActivity.availableGenericItems.size() == 0 )
					{
						// Reached only when the first page after onCreate or a refresh comes back
						// empty.
						Util.showWarningDialog( blackListActivity, R.string.error_warning, R.string.error_ok, blackListActivity.getString( R.string.message_no_results ) );
					}
				}
			}
		}
	}

}
