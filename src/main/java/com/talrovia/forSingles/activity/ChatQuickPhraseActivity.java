/*
 * Lets the user view, add, import and delete their stored quick chat phrases, kept as a positive
 * and a negative list that a header toggle switches between. Both lists are read from the local
 * database for the current user profile, and defaults are generated on first use. One shared click
 * listener serves the screen buttons and the buttons of both popups. The item listener stores the
 * tapped row in selectedPhrase before the manage popup opens, and that popup's buttons act on it.
 * Imported phrases arrive through onActivityResult, and a chosen phrase's text goes back to the
 * caller.
 */
package com.talrovia.forSingles.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.android.R;
import com.flurry.android.FlurryAgent;
import com.talrovia.forSingles.adapter.ChatQuickPhraseListViewAdapter;
import com.talrovia.forSingles.connect.Webservice;
import com.talrovia.forSingles.db.DatabaseService;
import com.talrovia.forSingles.pojo.ChatQuickPhrasePojo;
import com.talrovia.forSingles.util.Constants;
import com.talrovia.forSingles.util.HeaderGenerator;
import com.talrovia.forSingles.util.Util;

import java.util.ArrayList;

/**
 * As a ListActivity it shows one list; shownPhrases is the list the current adapter was built
 * from, so every change assigns it and then rebuilds the adapter through refreshList.
 */
public class ChatQuickPhraseActivity extends ListActivity {
	
	RelativeLayout phrasesTypeLayout = null;
	TextView yesPhrasesTextView = null;
	TextView noPhrasesTextView = null;
	Button newPhraseButton = null;
	Button loadPhraseButton = null;
	
	private PopupWindow managePhrasePopupWindow = null;
	private PopupWindow newPhrasePopupWindow = null;
	EditText inputTextEditText = null;
	
	/**
	 * True while the positive list is shown; it decides the type given to new phrases and the type
	 * the load screen fetches, and swichTypeOfPhrases flips it.
	 */
	boolean yesPhrasesSelected = true;
	
	ChatQuickPhraseListViewAdapter chatQuickPhraseListViewAdapter = null;
	ProgressDialog progressDialog = null;
	
	/**
	 * positivePhrases and negativePhrases hold each type as last read from the database;
	 * shownPhrases points at one of them or at a fresh read of the type just changed, and row
	 * positions index into it.
	 */
	private ArrayList<ChatQuickPhrasePojo> positivePhrases = new ArrayList<ChatQuickPhrasePojo>();
	private ArrayList<ChatQuickPhrasePojo> negativePhrases = new ArrayList<ChatQuickPhrasePojo>();
	private ArrayList<ChatQuickPhrasePojo> shownPhrases = new ArrayList<ChatQuickPhrasePojo>();
	
	/**
	 * Set by the item click listener before the manage popup opens; the select and delete buttons
	 * read it, so it stays null until a row has been tapped.
	 */
	private ChatQuickPhrasePojo selectedPhrase = null;
	
	/**
	 * Read from the launching intent; when it equals START_PURPOSE_CHAT_QUICK_PHRASE_MANAGE the
	 * manage popup hides its select button.
	 */
	private int startPurpose = -1;
	
	
	
	/*
	 * ---------------------------------------------------------------
	 * Lifecycle methods
	 * ---------------------------------------------------------------
	 */
	
    public void onStart() {
    	super.onStart();
    	
    	// Opens an analytics session for this screen; onStop closes it, so each start has a
    	// matching end.
    	FlurryAgent.onStartSession(this, "FLURRY_API_KEY");
    }
    
    public void onStop() {
    	super.onStop();
    	
        FlurryAgent.onEndSession(this);
    }
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_quick_phrase);
		
		// The launching intent must carry extras; getInt yields 0 when the startPurpose key itself
		// is absent.
		startPurpose = getIntent().getExtras().getInt("startPurpose");
		
		progressDialog = new ProgressDialog(this);
		
		initializeComponents();
		initializeContent();
    }
    
    
    
    /*
	 * ---------------------------------------------------------------
	 * Other methods
	 * ---------------------------------------------------------------
	 */
    
    /*
	 * After the back button is pressed.
	 */
    public void onBackPressed() {
		super.onBackPressed();
	}
    
    
    /*
     * Activity result. Result from other activities.
     * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		switch(requestCode) {
			// Request code 1 is the one the load button uses to start ChatQuickPhraseLoadActivity.
			case 1:
				
			try {
				Log.d("ChatQuickPhraseActivity", "Result returned from chat quick phrase load activity..");
				
				switch(resultCode) {
					case Activity.RESULT_OK:
						Log.d("ChatQuickPhraseActivity", "Result OK.. ");
						
						// The load screen puts an ArrayList of the ticked phrases under
						// selectedPhrases; the unchecked cast relies on that.
						ArrayList<ChatQuickPhrasePojo> receivedPhrases = (ArrayList<ChatQuickPhrasePojo>)data.getExtras().get("selectedPhrases");
						
						for(ChatQuickPhrasePojo currentReceivedPhrase: receivedPhrases) {
							
							// Phrases whose id is already stored for this user are skipped, so
							// importing the same phrase twice adds it once.
							if(!DatabaseService.chatQuickPhraseExists(ChatQuickPhraseActivity.this, Util.currentUserProfile.getId(), currentReceivedPhrase.getId())) { 
								
							
								DatabaseService.createChatQuickPhrase(ChatQuickPhraseActivity.this, Util.currentUserProfile.getId(), currentReceivedPhrase);
								// After each insert the list of that phrase's type is read again
								// and the adapter rebuilt; when nothing new is stored the shown
								// list is left as it was.
								shownPhrases = DatabaseService.getChatQuickPhrases(ChatQuickPhraseActivity.this, Util.currentUserProfile.getId(), currentReceivedPhrase.getType());
								
								refreshList();
							}
						}
						
						break;
						
					case Activity.RESULT_CANCELED:
						Log.d("ChatQuickPhraseActivity", "Result CANCELED.. ");
						
						break;
				}
				
			} catch(Exception e) { 
				// Any failure, such as a result with no extras, is logged and the result is
				// dropped.
				Log.e("ChatQuickPhraseActivity", "Error on activity result: " + e.getClass().getName() + " " + e.getMessage(), e); 
			}
			
			break;
		}
	}
    
	
    /*
     * Show manage selected phrase popup
     */
    private void showManagePhrasePopup() {
		
		try {
			LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.popup_window_manage_chat_quick_phrase, (ViewGroup)findViewById(R.id.popup_element));

			Button selectPhraseButton = (Button)layout.findViewById(R.id.selectPhraseButton);
			selectPhraseButton.setOnClickListener(clickListener);
			Button deletePhraseButton = (Button)layout.findViewById(R.id.deletePhraseButton);
			deletePhraseButton.setOnClickListener(clickListener);
			Button managePhraseCancelButton = (Button)layout.findViewById(R.id.managePhraseCancelButton);
			managePhraseCancelButton.setOnClickListener(clickListener);
			
			// The popup spans the full display width.
			int popupWidth = getWindowManager().getDefaultDisplay().getWidth();		
			// Dips are turned into pixels with the display density, e.g. 211 dp at density 2.0
			// gives 422 px.
			int popupHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 211, getResources().getDisplayMetrics());
			
			// In manage mode only delete and cancel remain, so the popup shrinks by 50 dp to 161
			// dp.
			if(startPurpose == Constants.START_PURPOSE_CHAT_QUICK_PHRASE_MANAGE) {
				selectPhraseButton.setVisibility(View.GONE);
				popupHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 161, getResources().getDisplayMetrics());
			}
			
			// Kept in a field so the click listener can dismiss it; the focusable flag lets the
			// popup take touches and keys while shown at the bottom.
			managePhrasePopupWindow = new PopupWindow(layout, popupWidth, popupHeight, true);
		    managePhrasePopupWindow.setAnimationStyle(R.style.PopupAnimation);
		    managePhrasePopupWindow.showAtLocation(layout, Gravity.BOTTOM, 0, 0);
			
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/*
	 * Show new phrase popup
	 */
	private void showNewPhrasePopup() {
		
		try {
			LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.popup_window_enter_text, (ViewGroup)findViewById(R.id.popup_element));
			
			Button inputTextConfirmButton = (Button)layout.findViewById(R.id.inputTextConfirmButton);
			inputTextConfirmButton.setOnClickListener(clickListener);
			Button inputTextCancelButton = (Button)layout.findViewById(R.id.inputTextCancelButton);
			inputTextCancelButton.setOnClickListener(clickListener);
			// Kept in a field so the confirm handler can read the typed text; a click on it clears
			// the field.
			inputTextEditText = (EditText)layout.findViewById(R.id.inputTextEditText);
			inputTextEditText.setOnClickListener(clickListener);
			TextView titleTextView = (TextView)layout.findViewById(R.id.titleTextView);
			titleTextView.setText(getString(R.string.new_phrase));
			
			int popupWidth = getWindowManager().getDefaultDisplay().getWidth();		
			// Taller than the manage popup (320 dp) to leave room for the text field and keyboard
			// input.
			int popupHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 320, getResources().getDisplayMetrics());
			
			newPhrasePopupWindow = new PopupWindow(layout, popupWidth, popupHeight, true);
		    newPhrasePopupWindow.setAnimationStyle(R.style.PopupAnimation);
		    newPhrasePopupWindow.showAtLocation(layout, Gravity.BOTTOM, 0, 0);
			
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Refresh the current list
	 */
	private void refreshList() {
		
		/*
		 * Create the list adapter. 
		 * The first is the context, second the item layout, third the list with the phrases, fourth tells whether the phrases can be selected
		 */
		chatQuickPhraseListViewAdapter = new ChatQuickPhraseListViewAdapter(this, R.layout.chat_quick_phrase_item, shownPhrases, false);
		// A new adapter is built rather than notifying the old one, because shownPhrases may now
		// be a different list object; false keeps rows unselectable, unlike the load screen.
		setListAdapter(chatQuickPhraseListViewAdapter);
	}
	
	
	/**
	 * Initialize the content.
	 */
	private void initializeContent() {
		
		try {
			
			// Util.currentUserProfile must be set before this screen opens, as every read and
			// write is keyed by its id.
			positivePhrases = DatabaseService.getChatQuickPhrases(ChatQuickPhraseActivity.this, Util.currentUserProfile.getId(), Constants.CHAT_QUICK_PHRASE_POSITIVE);
			negativePhrases = DatabaseService.getChatQuickPhrases(ChatQuickPhraseActivity.this, Util.currentUserProfile.getId(), Constants.CHAT_QUICK_PHRASE_NEGATIVE);
			
			// If no phrases, then generate and get all again..
			if(positivePhrases.size() == 0 && negativePhrases.size() == 0) {
				
				// Defaults are generated only when both types are empty; if just one type is empty
				// nothing is added.
				Util.generateDefaultQuickChatPhrasesInTheDatabase(this);
				
				positivePhrases = DatabaseService.getChatQuickPhrases(ChatQuickPhraseActivity.this, Util.currentUserProfile.getId(), Constants.CHAT_QUICK_PHRASE_POSITIVE);
				negativePhrases = DatabaseService.getChatQuickPhrases(ChatQuickPhraseActivity.this, Util.currentUserProfile.getId(), Constants.CHAT_QUICK_PHRASE_NEGATIVE);
			}
			
			// The positive list is shown first, matching the initial true value of
			// yesPhrasesSelected.
			shownPhrases = positivePhrases;
			
			/*
			 * Create the list adapter. 
			 * The first is the context, second the item layout, third the list with the phrases, fourth tells whether the phrases can be selected
			 */
			chatQuickPhraseListViewAdapter = new ChatQuickPhraseListViewAdapter(this, R.layout.chat_quick_phrase_item, shownPhrases, false);
			setListAdapter(chatQuickPhraseListViewAdapter);
			
		} catch(Exception e) {
			// On failure the error is logged and the list is left without an adapter.
			Log.e("ChatQuickPhraseActivity", "Error while initializin content: " + e.getClass().getName() + " " + e.getMessage(), e);
		}
	}
	
	
	/**
	 * Swich the display type of phrases
	 */
	private void swichTypeOfPhrases() {
		
		// Flips the shown type; the header background and the text colours mark which half is
		// active.
		if(yesPhrasesSelected) {
			
			yesPhrasesSelected = false;
			
			phrasesTypeLayout.setBackgroundResource(R.drawable.double_button_second_selection);
			yesPhrasesTextView.setTextColor(getResources().getColor(R.color.white));
			noPhrasesTextView.setTextColor(getResources().getColor(R.color.text_blue));
			
			// shownPhrases now refers to the type 2 list, so item positions index into it. It is
			// read again, so that phrases added, imported or deleted since the start show.
			shownPhrases = negativePhrases = DatabaseService.getChatQuickPhrases(ChatQuickPhraseActivity.this, Util.currentUserProfile.getId(), Constants.CHAT_QUICK_PHRASE_NEGATIVE);
			
			refreshList();
			
		} else {
			
			yesPhrasesSelected = true;
			
			phrasesTypeLayout.setBackgroundResource(R.drawable.double_button_first_selection);
			yesPhrasesTextView.setTextColor(getResources().getColor(R.color.text_blue));
			noPhrasesTextView.setTextColor(getResources().getColor(R.color.white));
			
			// Both shownPhrases and positivePhrases now point at the freshly read list.
			shownPhrases = positivePhrases = DatabaseService.getChatQuickPhrases(ChatQuickPhraseActivity.this, Util.currentUserProfile.getId(), Constants.CHAT_QUICK_PHRASE_POSITIVE);
			
			refreshList();
		}
	}
    
    
    /*
     * Initialize the components
     */
    public void initializeComponents() {
    	
    	try {
    		
    		// The header is set up before the widgets are looked up; any exception stops the rest
    		// of the binding and is only logged, leaving later widgets without listeners.
    		HeaderGenerator.initializeHeader(this, Constants.HEADER_FOR_CHAT_QUICK_PHRASE);
    		
    		phrasesTypeLayout = (RelativeLayout)findViewById(R.id.phrasesTypeLayout);
    		// The whole type layout acts as the toggle, so a tap anywhere on it switches lists.
    		phrasesTypeLayout.setOnClickListener(clickListener);
    		yesPhrasesTextView = (TextView)findViewById(R.id.yesPhrasesTextView);
    		noPhrasesTextView = (TextView)findViewById(R.id.noPhrasesTextView);
    		
    		newPhraseButton = (Button)findViewById(R.id.newPhraseButton);
    		newPhraseButton.setOnClickListener(clickListener);
    		loadPhraseButton = (Button)findViewById(R.id.loadPhraseButton);
    		loadPhraseButton.setOnClickListener(clickListener);
    		
    		// Row taps open the manage popup for the tapped phrase.
    		getListView().setOnItemClickListener(itemListener);
    		
    	} catch(Exception e) {
    		Log.e("ChatQuickPhraseActivity", "Error while initializing components: " + e.getClass().getName() + " " + e.getMessage());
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
		
		// Buttons on the screen and in both popups are told apart by view id; any Throwable is
		// logged so a failed action does not end the screen.
		public void onClick(View v) {
			
			try {
				switch(v.getId()) {
					case R.id.newPhraseButton:
						Log.d("ChatQuickPhraseActivity", "New phrase button pressed.. ");
						showNewPhrasePopup();
						break;
						
					case R.id.loadPhraseButton:
						Log.d("ChatQuickPhraseActivity", "Load phrase button pressed.. ");
						
						Intent intent = new Intent(ChatQuickPhraseActivity.this, ChatQuickPhraseLoadActivity.class);
						
						// Starts as negative and becomes positive when the positive list is shown,
						// so the load screen fetches the type on display.
						int currentPhraseType = Constants.CHAT_QUICK_PHRASE_NEGATIVE;
						if(yesPhrasesSelected)
							currentPhraseType = Constants.CHAT_QUICK_PHRASE_POSITIVE; 
						
						intent.putExtra("phraseType", currentPhraseType);
						
						// Request code 1 is matched in onActivityResult.
						startActivityForResult(intent, 1);
						break;
						
					case R.id.phrasesTypeLayout:
						Log.d("ChatQuickPhraseActivity", "Phrase type layout pressed.. ");
						
						swichTypeOfPhrases();
						
						break;
						
					case R.id.inputTextEditText:
						Log.d("ChatQuickPhraseActivity", "New Phrase Popup - input text edit text pressed.. ");
						
						// Tapping the field clears whatever text it holds.
						inputTextEditText.setText("");
						
						break;
					case R.id.inputTextConfirmButton:
						Log.d("ChatQuickPhraseActivity", "New Phrase Popup - confirm button pressed.. ");
						
						// Empty or whitespace-only input is ignored and the popup stays open; the
						// untrimmed text is what gets stored.
						if(!inputTextEditText.getText().toString().trim().equals("")) {
							
							ChatQuickPhrasePojo newPhrase = new ChatQuickPhrasePojo();
							newPhrase.setName(inputTextEditText.getText().toString());
							if(yesPhrasesSelected)
								newPhrase.setType(Constants.CHAT_QUICK_PHRASE_POSITIVE);
							else
								newPhrase.setType(Constants.CHAT_QUICK_PHRASE_NEGATIVE);
							newPhrase.setDefaultPhrase(false);
							// The id comes from the server: the upload response is turned into
							// text and parsed as a long, so a non-numeric response throws, is
							// logged by the outer catch, and nothing is stored.
							newPhrase.setId(Long.valueOf(Webservice.chatQuickPhraseUpload(newPhrase.getName(), newPhrase.getType()).getResponse().toString()));
							
							DatabaseService.createChatQuickPhrase(ChatQuickPhraseActivity.this, Util.currentUserProfile.getId(), newPhrase);
							// The new phrase's type follows yesPhrasesSelected, so rereading that
							// type refreshes the list on display.
							shownPhrases = DatabaseService.getChatQuickPhrases(ChatQuickPhraseActivity.this, Util.currentUserProfile.getId(), newPhrase.getType());
							
							refreshList();
							
							// The popup closes only after the phrase has been stored and the list
							// rebuilt.
							newPhrasePopupWindow.dismiss();
						}
						
						break;
					case R.id.inputTextCancelButton:
						Log.d("ChatQuickPhraseActivity", "New Phrase Popup - cancel button pressed.. ");
						
						newPhrasePopupWindow.dismiss();
						
						break;
						
					case R.id.selectPhraseButton:
						Log.d("ChatQuickPhraseActivity", "Manage Phrase Popup - select phrase button pressed.. ");
						
						// Return selected phrase
						intent = getIntent();
						intent.putExtra("selectedPhraseText", selectedPhrase.getName());
						
						setResult(Activity.RESULT_OK, intent);
						finish();
						
						break;
					case R.id.deletePhraseButton:
						Log.d("ChatQuickPhraseActivity", "Manage Phrase Popup - delete phrase button pressed " +
								"( Selected phrase ID: " + selectedPhrase.getId() + " is default: " + selectedPhrase.isDefaultPhrase() + " ).. ");
						
						// Default phrases cannot be deleted; for them an alert is shown and its OK
						// button closes the manage popup.
						if(!selectedPhrase.isDefaultPhrase()) {
							DatabaseService.deleteChatQuickPhrase(ChatQuickPhraseActivity.this, Util.currentUserProfile.getId(), selectedPhrase.getId());
							// Rereads the deleted phrase's type, which is the type on display.
							shownPhrases = DatabaseService.getChatQuickPhrases(ChatQuickPhraseActivity.this, Util.currentUserProfile.getId(), selectedPhrase.getType());
							
							refreshList();
							
							managePhrasePopupWindow.dismiss();
							
						} else {
							
							new AlertDialog.Builder(ChatQuickPhraseActivity.this)
							.setTitle(R.string.error_warning)
							.setMessage(getString(R.string.unable_to_delete_default_phrases))
							.setNeutralButton(R.string.error_ok, new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog, int which) { managePhrasePopupWindow.dismiss(); } }).show();
						}
						
						break;
					case R.id.managePhraseCancelButton:
						Log.d("ChatQuickPhraseActivity", "Manage Phrase Popup - cancel button pressed.. ");
						
						managePhrasePopupWindow.dismiss();
						
						break;
				}
				
			} catch(Throwable e) { 
				Log.e("ChatQuickPhraseActivity", "Error on click event: " + e.getClass().getName() + " " + e.getMessage(), e); 
			}
			
		}
	};
	
	
	/*
	 * Item click listener
	 */
	private AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() { 
	    
	    // index is the row position in the list view, which matches the position in shownPhrases
	    // because the adapter was built from that list.
	    public void onItemClick(AdapterView<?> parent, View view, int index, long id) { 
	    	
	    	int position = index;
	    	
	    	try { 
	    		Log.d("ChatQuickPhraseActivity", "Quick chat phrase item clicked. Position: " + position);
	    		
	    		// A position outside shownPhrases throws, is logged, and no popup opens.
	    		selectedPhrase = shownPhrases.get(position);
	    		
	    		// Show manage phrase popup
	    		showManagePhrasePopup();
	    		
	    	} catch(Throwable e) { 
				Log.e("ChatQuickPhraseActivity", "Error on user item click event: " + e.getClass().getName() + " " + e.getMessage(), e); 
			}
	    } 
	};
}
