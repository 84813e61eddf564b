/*
 * Shows the quick phrase select layout and sets up its header, opening an analytics session in
 * onStart and closing it in onStop. It keeps no state and sets no listeners of its own.
 */
package com.talrovia.forSingles.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.facebook.android.R;
import com.flurry.android.FlurryAgent;
import com.talrovia.forSingles.util.Constants;
import com.talrovia.forSingles.util.HeaderGenerator;

public class ChatQuickPhraseSelectActivity extends Activity {
	
	/*
	 * ---------------------------------------------------------------
	 * Lifecycle methods
	 * ---------------------------------------------------------------
	 */
	
    public void onStart() {
    	super.onStart();
    	
    	// Paired with onEndSession in onStop, so each visible period of the screen is one session.
    	FlurryAgent.onStartSession(this, "FLURRY_API_KEY");
    }
    
    public void onStop() {
    	super.onStop();
    	
        FlurryAgent.onEndSession(this);
    }
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_quick_phrase_select);
		
		initializeComponents();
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
    		
    		// A failure while building the header is logged without its stack trace and the screen
    		// still opens.
    		HeaderGenerator.initializeHeader(this, Constants.HEADER_FOR_CHAT_QUICK_PHRASE_SELECT);
    		
    	} catch(Exception e) {
    		Log.e("ChatQuickPhraseSelectActivity", "Error while initializing components: " + e.getClass().getName() + " " + e.getMessage());
    	}
    }
}
