/*
 * Shows the preferences layout with its header. The right-side button opens SignupActivity with
 * request code 1, and this screen's onActivityResult takes no action on the result.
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

public class PreferencesActivity extends Activity {

	@Override
	public void onStart()
	{
		super.onStart();
		//Flurry start.. 
    	FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");   
	}
	
	@Override
	public void onStop()
	{
		super.onStop();
		// Flurry stop.. 
		FlurryAgent.onEndSession(this);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("PreferencesActivity", "Entering onCreate()..");
		this.setContentView(R.layout.preferences); 
		initializeComponents();
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
    }
	
	/**
	 * Must run after setContentView so that findViewById can find the right-side button in the
	 * layout.
	 */
	public void initializeComponents() {
		HeaderGenerator.initializeHeader(this, Constants.HEADER_FOR_PREFERENCES); 
		
		Button rightSideButton = (Button)this.findViewById(R.id.rightSideButton);
		rightSideButton.setOnClickListener(clickListener); 
	}
	
	private View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// Handle clicks for the different buttons on the page.. 
			try {
				switch(v.getId()) {
				case R.id.rightSideButton: {
					Log.d("PreferencesActivity", "Agree button pressed.. ");
					Intent intent = new Intent(PreferencesActivity.this, SignupActivity.class); 
					// Request code 1 is passed here, but onActivityResult in this class does
					// nothing with it.
					startActivityForResult(intent, 1);
				} break;
				}
			} catch(Throwable e) {
				Log.e("PreferencesActivity", "Error on click event: " + e.getClass().getName() + " " + e.getMessage());
			}
		}
	};
}
