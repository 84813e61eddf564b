/*
 * Fetches quick chat phrases of one type from the web service, shows them in a list whose rows can
 * be ticked, and hands the ticked ones back to the caller. onCreate reads phraseType and starts a
 * background task. The task shows a progress dialog, calls the service off the main thread, then
 * fills phrasesFromServer and sets the adapter. The header's right side button gathers the ticked
 * phrases into the selectedPhrases extra and finishes with RESULT_OK.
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
import android.widget.Button;

import com.facebook.android.R;
import com.flurry.android.FlurryAgent;
import com.talrovia.forSingles.adapter.ChatQuickPhraseListViewAdapter;
import com.talrovia.forSingles.connect.Webservice;
import com.talrovia.forSingles.pojo.ChatQuickPhrasePojo;
import com.talrovia.forSingles.pojo.WebserviceResponse;
import com.talrovia.forSingles.util.Constants;
import com.talrovia.forSingles.util.HeaderGenerator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ChatQuickPhraseLoadActivity extends ListActivity {
	
	/**
	 * Created by the task in onPreExecute and dismissed in onPostExecute or in onDestroy.
	 */
	ProgressDialog progressDialog = null;
	private ChatQuickPhrasesGetTask chatQuickPhrasesGetTask = null;
	ChatQuickPhraseListViewAdapter chatQuickPhraseListViewAdapter = null;
	
	/**
	 * Read from the launching intent and used by the background task for the service call.
	 */
	private int phraseType = -1;
	/**
	 * Starts empty, so if the response holds no list the screen shows no rows and the select
	 * button returns an empty list.
	 */
	private ArrayList<ChatQuickPhrasePojo> phrasesFromServer = new ArrayList<ChatQuickPhrasePojo>();
	
	
	
	/*
	 * ---------------------------------------------------------------
	 * Lifecycle methods
	 * ---------------------------------------------------------------
	 */
	
    public void onStart() {
    	super.onStart();
    	
    	FlurryAgent.onStartSession(this, "FLURRY_API_KEY");
    }
    
    public void onStop() {
    	super.onStop();
    	
        FlurryAgent.onEndSession(this);
    }
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_quick_phrase_load);
		
		// The launching intent must carry extras; getInt yields 0 if phraseType is absent.
		phraseType = getIntent().getExtras().getInt("phraseType");
		
		initializeComponents();
		launchChatQuickPhrasesGetTask();
    }
    
    
    
    /*
	 * ---------------------------------------------------------------
	 * Other methods
	 * ---------------------------------------------------------------
	 */
    
    /*
     * Initialize the components
     */
    public void initializeComponents() {
    	
    	try {
    		
    		HeaderGenerator.initializeHeader(this, Constants.HEADER_FOR_CHAT_QUICK_PHRASE_LOAD);
    		
    		Button rightSideButton = (Button)findViewById(R.id.rightSideButton);
    		rightSideButton.setOnClickListener(clickListener);
    		
    	} catch(Exception e) {
    		Log.e("ChatQuickPhraseLoadActivity", "Error while initializing components: " + e.getClass().getName() + " " + e.getMessage());
    	}
    }
    
    
    @Override
    protected void onDestroy() {
    	// The dialog goes with the window, and a cancelled task gets no onPostExecute.
    	if (progressDialog != null)
    		progressDialog.dismiss();
    	if (chatQuickPhrasesGetTask != null)
    		chatQuickPhrasesGetTask.cancel(true);
    	super.onDestroy();
    }

    private void launchChatQuickPhrasesGetTask() {
		
		try {														
			chatQuickPhrasesGetTask = new ChatQuickPhrasesGetTask(this);
			chatQuickPhrasesGetTask.execute((Void[]) null);
			
		} catch (Exception e) {
				Log.e("ChatQuickPhraseLoadActivity", "Error while lunching the chat quick phrase get task. " +
						"Error: " + e.getClass().getName() + " " + e.getMessage(), e);
		}		

	}
    /**
     * A static nested class holding only a weak reference, so a pending request does not keep a
     * closed activity alive; each callback checks that the activity still exists.
     */
    private static class ChatQuickPhrasesGetTask extends AsyncTask<Void, Integer, WebserviceResponse> {
    	
		private final WeakReference<ChatQuickPhraseLoadActivity> chatQuickPhraseLoadActivityWeak;
		
		public ChatQuickPhrasesGetTask(ChatQuickPhraseLoadActivity chatQuickPhraseLoadActivity) {
			this.chatQuickPhraseLoadActivityWeak = new WeakReference<ChatQuickPhraseLoadActivity>(chatQuickPhraseLoadActivity);
		}
		
		protected void onPreExecute() {
			
			ChatQuickPhraseLoadActivity chatQuickPhraseLoadActivity = chatQuickPhraseLoadActivityWeak.get();
	    	
	    	if (chatQuickPhraseLoadActivity != null) {
				chatQuickPhraseLoadActivity.progressDialog = new ProgressDialog(chatQuickPhraseLoadActivity);																						
				ProgressDialog progressDialog = chatQuickPhraseLoadActivity.progressDialog;
				progressDialog.setTitle(chatQuickPhraseLoadActivity.getString(R.string.message_info));
				progressDialog.setMessage(chatQuickPhraseLoadActivity.getString(R.string.message_please_wait));
				progressDialog.show();
			}
			
			super.onPreExecute();
		}

		@Override
		protected WebserviceResponse doInBackground(Void... params) {

			ChatQuickPhraseLoadActivity chatQuickPhraseLoadActivity = chatQuickPhraseLoadActivityWeak.get();
			
			// When the activity is gone no request is made and a response with no payload and
			// SERVER_ERROR_UNKNOWN is returned instead.
			if(chatQuickPhraseLoadActivity != null) 
	        	return Webservice.chatQuickPhrasesGet(chatQuickPhraseLoadActivity.phraseType, 1, 1);
			else
				return new WebserviceResponse(null, Constants.SERVER_ERROR_UNKNOWN);
		}
		
		protected void onPostExecute(WebserviceResponse webserviceResponse) {
			
			ChatQuickPhraseLoadActivity chatQuickPhraseLoadActivity = chatQuickPhraseLoadActivityWeak.get();
			
	    	if (chatQuickPhraseLoadActivity != null) {
				
	    		// The dialog was created in onPreExecute, which ran while the activity existed.
	    		chatQuickPhraseLoadActivity.progressDialog.dismiss();
				
	    		// Only a list payload replaces phrasesFromServer; a null or any other payload
	    		// keeps the previous, initially empty, list.
	    		if(webserviceResponse.getResponse() instanceof ArrayList<?>) { 
					chatQuickPhraseLoadActivity.phrasesFromServer = (ArrayList<ChatQuickPhrasePojo>)webserviceResponse.getResponse();
				} 
				
	    		// true makes rows selectable; the adapter gets the same list object the select
	    		// button later scans for isSelected.
	    		chatQuickPhraseLoadActivity.chatQuickPhraseListViewAdapter = new ChatQuickPhraseListViewAdapter(chatQuickPhraseLoadActivity, R.layout.chat_quick_phrase_item, chatQuickPhraseLoadActivity.phrasesFromServer, true);
	    		chatQuickPhraseLoadActivity.setListAdapter(chatQuickPhraseLoadActivity.chatQuickPhraseListViewAdapter);
			}
	
		}
    }
    
    
    
    /*
	 * ---------------------------------------------------------------
	 * Listeners
	 * ---------------------------------------------------------------
	 */
    
    /*
	 * Click event listener
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		
		public void onClick(View v) {
			
			try {
				
				switch(v.getId()) {
					
					case R.id.rightSideButton:
						Log.d("ChatQuickPhraseLoadActivity", "Select button pressed.. ");
						
						ArrayList<ChatQuickPhrasePojo> selectedPhrases = new ArrayList<ChatQuickPhrasePojo>();
						
						// Ticked phrases are copied in list order; with none ticked an empty list
						// is returned.
						for(ChatQuickPhrasePojo currentPhraseFromServer: phrasesFromServer) {
							
							if(currentPhraseFromServer.isSelected()) {
								selectedPhrases.add(currentPhraseFromServer);
							}
						}
						
						// The starting intent is reused as the result, so onActivityResult in the
						// caller reads selectedPhrases from it.
						Intent intent = getIntent();
						intent.putExtra("selectedPhrases", selectedPhrases);
						
						setResult(Activity.RESULT_OK, intent);
						finish();
						
						break;
					
				}
				
			} catch(Throwable e) { 
				// Errors are logged without the stack trace and the screen stays open.
				Log.e("ChatQuickPhraseLoadActivity", "Error on click event: " + e.getClass().getName() + " " + e.getMessage()); 
			}
			
		}
	};
}
