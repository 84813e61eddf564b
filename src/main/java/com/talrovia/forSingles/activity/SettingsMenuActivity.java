/*
 * Shows a settings menu whose five buttons each open another screen. onCreate inflates the layout
 * and then wires every button to one shared click listener. That listener picks the target
 * activity from the clicked view's id and starts it; only the chat phrase screen is given an
 * extra. Analytics sessions open in onStart and close in onStop.
 */
package com.talrovia.forSingles.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.facebook.android.R;
import com.flurry.android.FlurryAgent;
import com.talrovia.forSingles.util.Constants;
import com.talrovia.forSingles.util.HeaderGenerator;

public class SettingsMenuActivity extends Activity {

	/**
	 * One listener serves all five buttons. A view id that matches no case falls through the
	 * switch and does nothing. Any Throwable, such as a failed activity start, is logged and
	 * swallowed, so a click never crashes the menu.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {
			try {
				switch (v.getId()) {
				case R.id.profileManagementButton:
					Log.d("SettingsMenuActivity", "Profile management button pressed.. ");
					Intent profileManagementIntent = new Intent(SettingsMenuActivity.this,ProfileManagementActivity.class);
			        startActivity(profileManagementIntent);
					
					break;
				case R.id.searchPreferencesButton:
					Log.d("SettingsMenuActivity", "Search preferences button pressed.. ");
					Intent searchPreferencesIntent = new Intent(SettingsMenuActivity.this,SearchPreferencesActivity.class);
			        startActivity(searchPreferencesIntent);
					
					break;
				case R.id.chatPhraseManagementButton:
					Log.d("SettingsMenuActivity", "Chat phrase management button pressed.. ");
					Intent chatPreferencesIntent = new Intent(SettingsMenuActivity.this,ChatQuickPhraseActivity.class);
					// The startPurpose extra tells the quick phrase screen to open in its
					// management mode; the other four targets are started with no extras.
					chatPreferencesIntent.putExtra("startPurpose",Constants.START_PURPOSE_CHAT_QUICK_PHRASE_MANAGE);
			        startActivity(chatPreferencesIntent);	
					
					break;
				case R.id.accountManagementButton:
					Log.d("SettingsMenuActivity", "Account management button pressed.. ");
					Intent accountPreferencesIntent = new Intent(SettingsMenuActivity.this,AccountManagementActivity.class);
			        startActivity(accountPreferencesIntent);	
					
					break;
				case R.id.blacklistButton:
					Log.d("SettingsMenuActivity", "Blacklist button pressed.. ");
					Intent blacklistIntent = new Intent(SettingsMenuActivity.this,BlackListActivity.class);
			        startActivity(blacklistIntent);	
					
					break;
				}
			} catch (Throwable e) {
				// Log any unexpected error.
				Log.e("SettingsMenuActivity", "Error on click event: " + e.getClass().getName() + " " + e.getMessage());
			}
		}

	};

    @Override
    public void onStart()
    {
        super.onStart();
        // Paired with onEndSession in onStop, so each visible period of this screen counts as one
        // analytics session.
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
    }
   
    @Override
    public void onStop()
    {
       super.onStop();
       FlurryAgent.onEndSession(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("SettingsMenuActivity", "Entering onCreate().. ");
		
		// Inflate the layout.
		setContentView(R.layout.settings_menu);
		
		// Initialize variables and setup listeners.
		initializeComponents();		
	}
    
    /**
     * Ends this menu whenever any result comes back, ignoring requestCode, resultCode and data
     * alike.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Finish the activity whenever a started activity returns.
        finish();
    }
    
    /**
     * Must run after setContentView, because each findViewById here looks up a button in the
     * inflated settings_menu layout. An id missing from that layout would return null and make the
     * following setOnClickListener call throw. The header is set up first, using the settings
     * header constant.
     */
    public void initializeComponents() {    	
    	HeaderGenerator.initializeHeader(this, Constants.HEADER_FOR_SETTINGS);
    	
    	Button profileManagementButton = (Button)findViewById(R.id.profileManagementButton);
    	profileManagementButton.setOnClickListener(clickListener);
    	
    	Button searchPreferencesButton = (Button)findViewById(R.id.searchPreferencesButton);
    	searchPreferencesButton.setOnClickListener(clickListener);
    	
    	Button chatPhraseManagementButton = (Button)findViewById(R.id.chatPhraseManagementButton);
    	chatPhraseManagementButton.setOnClickListener(clickListener);
    	
    	Button accountManagementButton = (Button)findViewById(R.id.accountManagementButton);
    	accountManagementButton.setOnClickListener(clickListener);
    	
    	Button blacklistButton = (Button)findViewById(R.id.blacklistButton);
    	blacklistButton.setOnClickListener(clickListener);
    	
    }

}
