/*
 * Entry screen offering login, signup and Facebook connect. Each choice starts its activity with
 * request code 0, and when one of them returns PRELOGIN_RESULT_END_APP this screen finishes as
 * well. onCreate also reads the device id from TelephonyManager into the static Util.deviceID.
 */
package com.talrovia.forSingles.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.facebook.android.R;
import com.flurry.android.FlurryAgent;
import com.talrovia.forSingles.util.Constants;
import com.talrovia.forSingles.util.HeaderGenerator;
import com.talrovia.forSingles.util.Util;

public class PreLoginActivity extends Activity {
	
	/**
	 * These negative result codes do not collide with the platform's RESULT_OK (-1) and
	 * RESULT_CANCELED (0).
	 */
	public static int PRELOGIN_RESULT_END_APP = -100;
	public static int PRELOGIN_RESULT_LOGOUT = -101;
	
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
		// Any exception from the layout, the header or the device id lookup is only logged, and
		// Util.deviceID then keeps whatever value it had before.
		try {
			this.setContentView(R.layout.pre_login);
			initializeComponents();
			
			TelephonyManager tManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
	        // getDeviceId needs the READ_PHONE_STATE permission. A SecurityException here lands in
	        // the catch below, before Util.deviceID is set.
	        String uID = tManager.getDeviceId();
	        Log.i("PreLoginActivity", "Setting device ID: " + uID);
	        Util.deviceID = uID;
			
		} catch(Exception e) {
			Log.e("PreLoginActivity", "Error onCreate: " + e.getClass().getName() + " " + e.getMessage(), e);
		}
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("PreLoginActivity", "Entering onActivityResult( " + requestCode + ", " + resultCode + " ).. ");
		// Only END_APP with request code 0 closes this screen. PRELOGIN_RESULT_LOGOUT and all
		// other results leave it showing.
		if(requestCode == 0 && resultCode == PRELOGIN_RESULT_END_APP) {
			finish();
		}
    }
	
	public void initializeComponents() {
		try {
			HeaderGenerator.initializeHeader(this, Constants.HEADER_FOR_PRE_LOGIN);  
			TextView signupTextView = (TextView)this.findViewById(R.id.signupTextView);
			signupTextView.setOnClickListener(clickListener); 
			TextView loginTextView = (TextView)this.findViewById(R.id.loginTextView);
			loginTextView.setOnClickListener(clickListener); 
			TextView facebookConnectTextView = (TextView)this.findViewById(R.id.facebookConnectTextView);
			facebookConnectTextView.setOnClickListener(clickListener); 
		} catch(Exception e) {
			Log.e("PreLoginActivity", "Error while initializing components: " + e.getClass().getName() + " " + e.getMessage(), e);
		}
	}
	
	private View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// Handle clicks for the different buttons on the page.. 
			try {
				switch(v.getId()) {
				case R.id.loginTextView: {
					Log.d("PreLoginActivity", "Login text view pressed.. ");
					Intent intent = new Intent(PreLoginActivity.this, LoginActivity.class);
					// All three choices use request code 0, so onActivityResult treats their
					// results the same way.
					startActivityForResult(intent, 0);
				} break;
				case R.id.signupTextView: {
					Log.d("PreLoginActivity", "Signup text view pressed.. ");
					// Signup does not open a signup form directly; it goes through PolicyActivity
					// first.
					Intent intent = new Intent(PreLoginActivity.this, PolicyActivity.class); 
					startActivityForResult(intent, 0);
				} break;
				case R.id.facebookConnectTextView: {
					Log.d("PreLoginActivity", "Facebook connect text view pressed.. ");
					Intent intent = new Intent(PreLoginActivity.this, FacebookConnectActivity.class); 
					// This is used to pass data to the next activity.. 
					intent.putExtra("START_PURPOSE", FacebookConnectActivity.START_PURPOSE_GET_ME);
					startActivityForResult(intent, 0);
				} break;
				}
			} catch(Throwable e) {
				Log.e("PreLoginActivity", "Error on click event: " + e.getClass().getName() + " " + e.getMessage());
			}
		}
	};
}
