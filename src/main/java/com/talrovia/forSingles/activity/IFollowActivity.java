/*
 * Shows a paged list of other users' profiles, loaded one page at a time from the web service with
 * Webservice.userInformerResultsGet. IFollowTask runs the request in the background. It shows a
 * progress dialog before the request, then converts each SearchResultPojo into a list item and
 * appends it to availableGenericItems. The adapter is created when the first non-empty page
 * arrives and is only notified on later pages. pageNumber and areMoreGenericItemsAvailable are
 * shared between the activity and the task and decide what the next request fetches. The refresh
 * button resets both and starts again from page 1.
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

public class IFollowActivity extends ListActivity {

	/**
	 * Every item loaded so far, in page order; the adapter is built over this same list object, so
	 * appending to it and calling notifyDataSetChanged is enough to show new rows.
	 */
	private ArrayList<GenericListViewItemPojo> availableGenericItems = new ArrayList<GenericListViewItemPojo>();
	/**
	 * Holds only the most recently fetched page; onPostExecute replaces it on every successful
	 * response.
	 */
	private ArrayList<GenericListViewItemPojo> tempAvailableGenericItems = new ArrayList<GenericListViewItemPojo>();

	/**
	 * Page the next request asks for; it starts at 1 and advances only after a page that returned
	 * at least one item.
	 */
	private int pageNumber = 1;
	/**
	 * Set to false once a page comes back empty, which makes loadMoreResults do nothing until a
	 * refresh sets it back to true.
	 */
	private boolean areMoreGenericItemsAvailable = true;

	GenericListViewAdapter genericListViewAdapter = null;
	ProgressDialog progressDialog = null;

	private View.OnClickListener clickListener = new View.OnClickListener() {

		public void onClick(View v) {
			try {
				switch (v.getId()) {
					// Clears the thumbnail cache and both lists, and notifies the adapter so the
					// rows disappear at once. It then resets the paging state before reloading, so
					// the new request asks for page 1 again.
					case R.id.rightSideRefreshButton: {
						Log.d("IFollowActivity", "Right side refresh button has been pressed.. ");
						CacheEngine.thumbsMap.clear();
						availableGenericItems.clear();
						tempAvailableGenericItems.clear();
						if (genericListViewAdapter != null)
							genericListViewAdapter.notifyDataSetChanged();
						areMoreGenericItemsAvailable = true;
						pageNumber = 1;
						launchIFollowTask();
						break;
					}
				}
			} catch (Throwable e) {
				Log.e("IFollowActivity", "Error on click event: " + e.getClass().getName() + " " + e.getMessage());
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

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("IFollowActivity", "Entering onCreate().. ");
		setContentView(R.layout.i_follow);

		progressDialog = new ProgressDialog(this);

		initializeComponents();

		launchIFollowTask();
	}

	@Override
	protected void onDestroy() {
		HeaderGenerator.clearHeader();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	/**
	 * Fetches the next page only while the last page was non-empty; after an empty page, calls are
	 * ignored.
	 */
	public void loadMoreResults() {
		if (areMoreGenericItemsAvailable) {
			launchIFollowTask();
		}
	}

	public void initializeComponents() {
		HeaderGenerator.initializeHeader(this, Constants.HEADER_FOR_I_FOLLOW);

		Button rightSideRefreshButton = (Button) findViewById(R.id.rightSideRefreshButton);
		rightSideRefreshButton.setOnClickListener(clickListener);
	}

	private void launchIFollowTask() {
		try {
			IFollowTask searchTask = new IFollowTask(this);
			searchTask.execute();

		} catch (Exception e) {
			Log.e("IFollowActivity", "Error while lunching the who viewed me task. Error: " + e.getClass().getName() + " "
					+ e.getMessage());
		}
	}

	/**
	 * Adds each element of secondList to the end of firstList in order; duplicates are not
	 * filtered and secondList is left unchanged.
	 */
	public void appendToList(ArrayList<GenericListViewItemPojo> firstList, ArrayList<GenericListViewItemPojo> secondList) {
		for (GenericListViewItemPojo currentGenericItem : secondList) {
			firstList.add(currentGenericItem);
		}
	}

	/**
	 * Converts each search result, in order, into a list item via Util; an empty input gives an
	 * empty list.
	 */
	public ArrayList<GenericListViewItemPojo> buildGenericItemList(ArrayList<SearchResultPojo> searchResults) {
		ArrayList<GenericListViewItemPojo> genericItemList = new ArrayList<GenericListViewItemPojo>();

		for (SearchResultPojo searchResult : searchResults) {

			GenericListViewItemPojo genericItem = Util.generateGenericListViewItem(searchResult);
			genericItemList.add(genericItem);
		}

		return genericItemList;
	}

	/**
	 * Holds the activity through a WeakReference, so the activity can be garbage collected while a
	 * request runs; each phase therefore checks for null before touching it.
	 */
	private static class IFollowTask extends AsyncTask<Void, Integer, WebserviceResponse> {
		private final WeakReference<IFollowActivity> iFollowActivityWeak;
		
		public IFollowTask(IFollowActivity iFollowActivity) {
			iFollowActivityWeak = new WeakReference<IFollowActivity>(iFollowActivity);
		}

		@Override
		protected void onPreExecute() {
			IFollowActivity iFollowActivity = iFollowActivityWeak.get();

			if (iFollowActivity != null) {
				// A new dialog is stored on the activity on each run, so onPostExecute dismisses
				// the same one that was shown here.
				iFollowActivity.progressDialog = new ProgressDialog(iFollowActivity);
				ProgressDialog progressDialog = iFollowActivity.progressDialog;
				progressDialog.setTitle(iFollowActivity.getString(R.string.message_info));
				progressDialog.setMessage(iFollowActivity.getString(R.string.message_please_wait));
				progressDialog.show();
			}

			super.onPreExecute();
		}

		@Override
		protected WebserviceResponse doInBackground(Void... urls) {
			WebserviceResponse response;
			IFollowActivity iFollowActivity = iFollowActivityWeak.get();
			
			if (iFollowActivity != null) {
				int pageNumber = iFollowActivity.pageNumber;
				response = Webservice.userInformerResultsGet(pageNumber);
			} else {
				response = new WebserviceResponse(null, Constants.SERVER_ERROR_UNKNOWN);
			}

			return response;
		}

		protected void onPostExecute(WebserviceResponse webserviceResponse) {
			IFollowActivity iFollowActivity = iFollowActivityWeak.get();
			
			if (iFollowActivity != null) {
				iFollowActivity.progressDialog.dismiss();

				// An error code of -1 means success; any other code shows a warning dialog and
				// leaves lists and paging untouched.
				if (webserviceResponse.getErrorCode() != -1) {

					Util.showWarningDialog(iFollowActivity, R.string.error_warning, R.string.error_ok,
							Util.getServerErrorMessage(iFollowActivity, webserviceResponse.getErrorCode()));
				} else {

					iFollowActivity.tempAvailableGenericItems = iFollowActivity
							.buildGenericItemList((ArrayList<SearchResultPojo>) webserviceResponse.getResponse());

					// Example: page 1 returns 5 items, so the adapter is created over those 5 and
					// pageNumber becomes 2; page 2 returns 0, so the flag turns false and
					// pageNumber stays 2.
					if (iFollowActivity.tempAvailableGenericItems.size() == 0) {
						iFollowActivity.areMoreGenericItemsAvailable = false;
					} else {
						if (iFollowActivity.availableGenericItems.size() == 0) {
							iFollowActivity.appendToList(iFollowActivity.availableGenericItems, iFollowActivity.tempAvailableGenericItems);
							iFollowActivity.genericListViewAdapter = new GenericListViewAdapter(iFollowActivity,
									R.layout.thumb_gridview_item, iFollowActivity.availableGenericItems,
									3);
							iFollowActivity.setListAdapter(iFollowActivity.genericListViewAdapter);
						} else {
							iFollowActivity.appendToList(iFollowActivity.availableGenericItems, iFollowActivity.tempAvailableGenericItems);
							iFollowActivity.genericListViewAdapter.notifyDataSetChanged();
						}

						iFollowActivity.pageNumber++;
					}

					// The list is still empty only when the very first page (also after a refresh)
					// had no results, so "no results" is shown just in that case.
					if (iFollowActivity.availableGenericItems.size() == 0) {
						Util.showWarningDialog(iFollowActivity, R.string.error_warning, R.string.error_ok,
								iFollowActivity.getString(R.string.message_no_results));
					}
				}
			}
		}
	}
}
