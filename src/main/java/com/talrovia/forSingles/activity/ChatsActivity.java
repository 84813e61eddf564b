/*
 * Lists the user's chats, built from chats stored in the local database and from the server's chat
 * results, and keeps the list updated by polling. On create, ChatResultsGetTask checks each stored
 * chat's user profile on the server and adds server chats not yet listed, saving them to the
 * database. Back on the UI thread it replaces the adapter's items and starts polling. The Clock
 * runnable calls processGetChats every TIMER_THREAD_SLEEP seconds, and new items are posted to
 * guiHandler, which appends them on the main thread. Polling stops in onPause, onBackPressed and
 * onDestroy and restarts in onResume once the first load is done.
 */
package com.talrovia.forSingles.activity;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.facebook.android.R;
import com.flurry.android.FlurryAgent;
import com.talrovia.forSingles.adapter.GenericListViewAdapter;
import com.talrovia.forSingles.connect.Webservice;
import com.talrovia.forSingles.db.DatabaseService;
import com.talrovia.forSingles.pojo.ChatPojo;
import com.talrovia.forSingles.pojo.GenericListViewItemPojo;
import com.talrovia.forSingles.pojo.UserProfilePojo;
import com.talrovia.forSingles.pojo.WebserviceResponse;
import com.talrovia.forSingles.util.Constants;
import com.talrovia.forSingles.util.HeaderGenerator;
import com.talrovia.forSingles.util.Util;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ChatsActivity extends ListActivity {
	
	 // Handlers references
    private Handler guiHandler = null;
    
    // Views variables
    private GenericListViewAdapter genericListViewAdapter = null;
	/**
	 * The adapter is built on this very list object, so it is refilled in place and never
	 * replaced; the item click indexes it by position, so it must stay in step with what is shown.
	 */
	private ArrayList<GenericListViewItemPojo> genericItems = new ArrayList<GenericListViewItemPojo>();
    
	// Tasks
    private ProgressDialog progressDialog = null;
	private ChatResultsGetTask chatResultsGetTask;
    
	// Threads globals
    private int TIMER_THREAD_SLEEP = 10;
    /**
     * Only the latest polling thread is tracked; initializeGetChatsThread interrupts the previous
     * one before replacing it.
     */
    private Thread getChatsThread = null; 
    
    // System global variables
	boolean canInitializeGetChatsThread = false;
	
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
        Log.d("ChatsActivity", "Entering onCreate().. ");
        setContentView(R.layout.chats);
        
        // initialize the components
     	initializeComponents();
     	
     	// perform the first time chat results get	
     	launchChatResultsGetTask();
    }

	
	// System functionality
	@Override
	protected void onResume() {
		Log.d("ChatsActivity", "Entering onResume()..");
    	
    	// iniitalize the get chats thread
    	if (canInitializeGetChatsThread) {
    		// canInitializeGetChatsThread is false until the first load's onPostExecute, which
    		// starts polling itself; this stops the onResume that follows onCreate from polling
    		// before the list is loaded.
    		initializeGetChatsThread();
    	}
		
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		Log.d("ChatsActivity", "Entering onDestroy()..");
		
		// canceling the progress dialog
		if (progressDialog != null) {
			// The dialog is shown by the load task and is dismissed here in case the screen is
			// destroyed while it is still open.
			progressDialog.dismiss();
		}
		
		// canceling the tasks
		cancelTasks();
    	
    	// interrupting the get chats thread
    	cancelGetChatsThread();
    	
    	// clear the header from globals
    	HeaderGenerator.clearHeader();
    	
		super.onDestroy();
	}
	@Override
	protected void onPause() {
		Log.d("ChatsActivity", "Entering onPause()..");
    	
    	// interrupting the threads
    	cancelGetChatsThread();
    	
		super.onPause();
	}
	@Override
    public void onBackPressed() {
    	Log.d("ChatsActivity", "Entering onBackPressed()..");
    	
    	// interrupting the threads
    	cancelGetChatsThread();
    	
		super.onBackPressed();
    }
	/**
	 * The result of the signup screen started with request code 1 is ignored.
	 */
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
	
	
	/*
	 * Clicking functionality 
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {			
		public void onClick(View v) {
			try {
		    	switch(v.getId()) {
		    	case R.id.rightSideButton:
		    		Log.d("ChatsActivity", "Agree button pressed.. ");
					Intent intent = new Intent(ChatsActivity.this, SignupActivity.class);
					startActivityForResult(intent, 1);
		    		break;
		    	}
			} catch(Throwable t) {
				Log.e("ChatsActivity", "Error on click event: " + t.getClass().getName() + " " + t.getMessage());
			}
        }
	};
	   
	
	/*
	 * Initializing functionality
	 */
	public void initializeComponents() {
		HeaderGenerator.initializeHeader(this, Constants.HEADER_FOR_CHATS);
		
		// generic middle part
    	Button rightSideButton = (Button) findViewById(R.id.rightSideButton);
    	rightSideButton.setOnClickListener(clickListener);
    	
    	// list view items
    	genericListViewAdapter = new GenericListViewAdapter(ChatsActivity.this, R.layout.generic_listview_item, genericItems, Constants.GENERIC_LISTVIEW_ITEM_START_PURPOSE_CHATS);
    	setListAdapter(genericListViewAdapter);
         
    	// The clicked item is handed to the messages screen as the GENERIC_ITEM extra; the
    	// Serializable cast throws at runtime if the item type does not implement it.
    	getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
 			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
 				Log.d("ChatsActivity", "Chat item clicked. Position: " + position);
 				Intent intent = new Intent(ChatsActivity.this, ChatMessagesActivity.class);
 				intent.putExtra("GENERIC_ITEM", (Serializable) genericItems.get(position));
 				startActivity(intent);
 			}
 		});
	}
	
	/*
	 * Service functionality
	 */
	private boolean isChatContainedInList(ArrayList<GenericListViewItemPojo> items, ChatPojo chat) {
		// Matches by user id compared with ==, scans the whole list without stopping early, and is
		// true if any item matches; for example, items with user ids 5 and 7 and a chat with user
		// id 7 give true.
		boolean returnValue = false;
		for (int i = 0; i < items.size(); i++) {
			System.out.println("--> COMPARING: " + items.get(i).getUserId() + " - " + chat.getUserId());
			if (items.get(i).getUserId() == chat.getUserId()) {
				returnValue = true;
			}
		}
		return returnValue;
	}
	
	private void launchChatResultsGetTask() {
	    try {
	        // An AsyncTask instance can run only once, so each launch builds a new one; the field
	        // keeps it so cancelTasks can cancel it.
	        chatResultsGetTask = new ChatResultsGetTask(ChatsActivity.this);
	        chatResultsGetTask.execute((Void[]) null);
	    } catch(Exception ex) {
	        Log.e("ChatsActivity", "Error while lunching the chat results get task. Error: " + ex.getClass().getName() + " " + ex.getMessage());
	    }
	}
	
	static class ChatResultsGetTask extends AsyncTask<Void, Integer, WebserviceResponse> {
		/**
		 * The weak reference keeps the task from holding a destroyed activity alive; each phase
		 * fetches it again and skips its work if it is gone.
		 */
		private final WeakReference<ChatsActivity> chatsActivityWeak;
		public ChatResultsGetTask(ChatsActivity chatsActivity) {
			this.chatsActivityWeak = new WeakReference<ChatsActivity>(chatsActivity);
		}
			
		@Override
		protected void onPreExecute() {
	    	final ChatsActivity chatsActivity = chatsActivityWeak.get();
			 
	        if (chatsActivity != null) {
	        	
	        	chatsActivity.progressDialog = new ProgressDialog(chatsActivity);
		        chatsActivity.progressDialog.setTitle(chatsActivity.getString(R.string.message_info));
		        chatsActivity.progressDialog.setMessage(chatsActivity.getString(R.string.message_please_wait));
		        // Cancelling the dialog, for example with the back key, closes the whole screen.
		        chatsActivity.progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
		        	
					public void onCancel(DialogInterface dialog) {
						chatsActivity.finish();
					}
				});
		        chatsActivity.progressDialog.show();
	        }
	        super.onPreExecute();
		}
	 
		 @Override
		 protected WebserviceResponse doInBackground(Void... urls) {
			 WebserviceResponse returnResponse = null;
			 ChatsActivity chatsActivity = chatsActivityWeak.get();
			 
			 if (chatsActivity != null) {
				 
				 // The items are gathered here and take the adapter's place on the UI thread.
				 ArrayList<GenericListViewItemPojo> loadedItems = new ArrayList<GenericListViewItemPojo>();
				 boolean validProcess = true;
				 
				 // get all the chats from the database (initiate the data)
				 ArrayList<ChatPojo> databaseChats = DatabaseService.getChats(chatsActivity, Util.currentUserProfile.getId());
				 // For each stored chat the user's profile is fetched; success (-1) adds an item
				 // built from it, while a failure leaves the chat out and keeps that response for
				 // the error message, so the last failure wins.
				 for (int i = 0; i < databaseChats.size(); i++) {
					 
					 // check if the chat no longer exists on the server
					 WebserviceResponse userProfileWebserviceResponse = Webservice.userProfileGet(databaseChats.get(i).getUserId());
					 if (userProfileWebserviceResponse.getErrorCode() == -1) {
						 loadedItems.add(Util.generateGenericListViewItem((UserProfilePojo) userProfileWebserviceResponse.getResponse()));
					 } else {
						 validProcess = false;
						 returnResponse = userProfileWebserviceResponse;
					 }
				 }
				 
				 // gets the chat results for the first time on app launch
				 WebserviceResponse webserviceResponse = Webservice.chatResultsGet(1);
				 // Server chats whose user is not already listed are saved and appended, so a chat
				 // that is both stored and returned shows once; stored users 3 and 4 with server
				 // users 4 and 9 give 3, 4, 9, and only 9 is written to the database.
				 if (webserviceResponse.getErrorCode() == -1) {
					 @SuppressWarnings("unchecked")
					ArrayList<ChatPojo> chats = (ArrayList<ChatPojo>) webserviceResponse.getResponse();
					
					// set the chats list values based on the received data
					for (int i = 0; i < chats.size(); i++) {
						if (!chatsActivity.isChatContainedInList(loadedItems, chats.get(i))) {
							DatabaseService.createChat(chatsActivity, Util.currentUserProfile.getId(), chats.get(i));
							GenericListViewItemPojo genericListViewItem = Util.generateGenericListViewItem(chats.get(i));
							loadedItems.add(genericListViewItem);
						}
					}
				 } else {
					 validProcess = false;
					 returnResponse = webserviceResponse;
				 }
				 
				 // shows message about server error
				 if (!validProcess) {
					 // One warning covers all failures and uses the error code of the last failing
					 // response.
					 Util.showWarningDialog(chatsActivity, R.string.error_warning, R.string.error_ok, Util.getServerErrorMessage(chatsActivity, returnResponse.getErrorCode()));
				 }
				 // The list is returned with code 0 even after failures, so onPostExecute always
				 // receives a list, which may be partial or empty.
				 return new WebserviceResponse(loadedItems, 0);
			 }
			 // Without the activity nothing is loaded; onPostExecute does nothing then.
			 return new WebserviceResponse(null, Constants.SERVER_ERROR_UNKNOWN);
		 }
		 
		 @Override
	     protected void onPostExecute(WebserviceResponse webserviceResponse) {
			 
			 ChatsActivity chatsActivity = chatsActivityWeak.get();
			 if (chatsActivity != null) {
				 chatsActivity.progressDialog.dismiss();
				 
				 // refresh the list view
				 chatsActivity.genericItems.clear();
				 chatsActivity.genericItems.addAll((ArrayList<GenericListViewItemPojo>) webserviceResponse.getResponse());
				 // Polling starts only after the list is filled, so the first poll's duplicate
				 // check sees the loaded items.
				 chatsActivity.genericListViewAdapter.notifyDataSetChanged();
				 
				 // schedule to get the chats based on the set interval
		    	 chatsActivity.initializeGetChatsThread();
		    	 
		    	 // set to true the possibility to re-initialize the get chats thread on resume
		    	 chatsActivity.canInitializeGetChatsThread = true;
			 }
		 }
	}
	
	
	/*
	 * Threads functionality
	 */
	public void initializeGetChatsThread() {
	    try { 
	    	Log.d("ChatsActivity", "Initializing the get chats thread..");
	    	
	    	// Interrupting the old thread before replacing the field keeps at most one tracked
	    	// Clock looping.
	    	Runnable runnableClock = new Clock();
	    	if (getChatsThread != null) {
	    		getChatsThread.interrupt();
	    	}
	    	getChatsThread = new Thread(runnableClock);
	    	getChatsThread.start();
	    } catch (Exception ex) { 
	        Log.e("ChatsActivity", "Error while initializing thread. Error: " + ex.getClass().getName() + " " + ex.getMessage());
	    } 
	}
	public void cancelGetChatsThread() {
    	Log.d("ChatsActivity", "Interrupting the get chats thread..");
    	try {
    		if (getChatsThread != null) {
    			getChatsThread.interrupt();
    		}
    	} catch (Exception ex) {
    		Log.e("ChatsActivity", "Error while canceling the thread: " + ex.getClass().getName() + " " + ex.getMessage());
    	}
    }
	class Clock implements Runnable {
		public void run() {
            // Each pass polls once and then sleeps TIMER_THREAD_SLEEP seconds, converted to
            // milliseconds: 10 gives 10000 ms; an interrupt during the sleep ends the loop.
            while (!Thread.currentThread().isInterrupted()) {
                try {
                	// perform get chats
                	processGetChats();
                	
                	// set the thread to sleep for a specific time
                	Thread.sleep(TIMER_THREAD_SLEEP * 1000);
                } catch (InterruptedException ex) {
                	// Catching InterruptedException clears the interrupt flag, so it is set again
                	// here; without this the while test would stay true and polling would go on
                	// after cancelGetChatsThread.
                	Thread.currentThread().interrupt();
                } catch (Exception ex) {
                	// Other errors are logged and the loop goes on to the next poll.
                	Log.e("ChatsActivity", "Error in refresh chats Clock class. Error: " + ex.getClass().getName() + " " + ex.getMessage());
                }
            }
        }
	}
	private void processGetChats() {
		try {
			Log.d("ChatsActivity", "-> GET CHATS thread ( ID: " + getChatsThread.getId() + " ) ACTIVATED!");
			
			// gets the chat results
			WebserviceResponse webserviceResponse = Webservice.chatResultsGet(1);
			// The response is cast without checking its error code; a null or non-list response
			// throws, the catch below logs it, and that poll is skipped.
			@SuppressWarnings("unchecked")
			ArrayList<ChatPojo> chats = (ArrayList<ChatPojo>) webserviceResponse.getResponse();			
			
			// set the chats list values based on the received data; the new ones join the
			// adapter's list on the main thread
			ArrayList<GenericListViewItemPojo> newItems = new ArrayList<GenericListViewItemPojo>();
			for (int i = 0; i < chats.size(); i++) {
				if (!isChatContainedInList(genericItems, chats.get(i))) {
					GenericListViewItemPojo genericListViewItem = Util.generateGenericListViewItem(chats.get(i));
					newItems.add(genericListViewItem);
					
					DatabaseService.createChat(this, Util.currentUserProfile.getId(), chats.get(i));
				}
			}
						
			// if there are any chats results notify the gui handler
			if (chats.size() > 0) {
				// The message is sent whenever the server returns any chats, even if none are new;
				// two chats that are both already listed post an empty list, and the handler then
				// just scrolls to the bottom again.
				guiHandler.obtainMessage(-1, newItems).sendToTarget();
			}
		} catch (Exception ex) {
			Log.e("ChatsActivity", "Error while getting chats. Error: " + ex.getClass().getName() + " " + ex.getMessage(), ex);
		}
	}
	
	// Helper functionality
	private void scrollToButtomOfList() {
		 // With 5 items the selection is position 4; an empty list is skipped so position -1 is
		 // never set.
		 if (genericListViewAdapter.getCount() >= 1) {
			 getListView().setSelection(genericListViewAdapter.getCount()-1);
		 }
	}
	
	// Handler functionality
	{
		// This instance initializer runs when the activity is built on the main thread, so the
		// no-argument Handler binds to the main looper and handleMessage changes the adapter on
		// the UI thread.
		guiHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// if the refresh chat view message is generated refresh the list view
				if (msg.what == -1) {
					genericItems.addAll((ArrayList<GenericListViewItemPojo>) msg.obj);
					genericListViewAdapter.notifyDataSetChanged();
					
					// scroll to the message
					scrollToButtomOfList();
				}
			}
		};
	}
	
	// Cancel tasks
	private void cancelTasks() {
		// cancel the task
		if (chatResultsGetTask != null) {
			// With true, a running doInBackground may be interrupted, and AsyncTask then calls
			// onCancelled instead of onPostExecute.
			chatResultsGetTask.cancel(true);
		}
	}
}
