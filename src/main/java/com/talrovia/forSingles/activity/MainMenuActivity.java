/*
 * Serves as the hub shown after login: each button opens another screen, and the logout button
 * ends the session. Three buttons open MenuTabActivity at a different tab through the initialTab
 * extra, and the other screen buttons each open their own activity. The result code this activity
 * returns tells LoginActivity, and through it the caller, whether the user logged out or simply
 * left; it defaults to the end-app code, and only logout changes it. On create it also checks GPS
 * and offers to open the location settings, starting GpsEngine when that settings screen returns.
 */
package com.talrovia.forSingles.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.facebook.android.R;
import com.flurry.android.FlurryAgent;
import com.talrovia.forSingles.gps.GpsEngine;
import com.talrovia.forSingles.util.CacheEngine;
import com.talrovia.forSingles.util.Constants;
import com.talrovia.forSingles.util.HeaderGenerator;
import com.talrovia.forSingles.util.Util;

public class MainMenuActivity extends Activity {

	/** =================================================================================================
								Button Listeners
	 ================================================================================================== */

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				Intent intent;
				// Each case starts its screen without expecting a result; only the GPS settings
				// request in showGpsWarning uses startActivityForResult.
				switch (v.getId()) {

				/** Chats button pressed */
				case R.id.chatsButton:
					Log.d("MainMenuActivity", "Chats button pressed.. ");
					intent = new Intent(MainMenuActivity.this, MenuTabActivity.class);
					// initialTab picks the tab MenuTabActivity opens on: 4 for chats, 0 for search
					// and 3 for friends.
					intent.putExtra("initialTab", 4);
					startActivity(intent);
					break;

				/** Search button pressed */
				case R.id.searchButton:
					Log.d("MainMenuActivity", "Search button pressed.. ");
					intent = new Intent(MainMenuActivity.this, MenuTabActivity.class);
					intent.putExtra("initialTab", 0);
					startActivity(intent);
					break;
					
				/** Hot button pressed */
				case R.id.hotButton:
					Log.d("MainMenuActivity", "Hot button pressed.. ");
					intent = new Intent(MainMenuActivity.this, HotActivity.class);
					startActivity(intent);
					break;
					
				/** I follow button pressed */
				case R.id.iFollowButton:
					Log.d("MainMenuActivity", "I follow button pressed.. ");
					intent = new Intent(MainMenuActivity.this, IFollowActivity.class);
					startActivity(intent);
					break;
					
				/** Who viewed me button pressed */
				case R.id.viewedMeButton:
					Log.d("MainMenuActivity", "Viewed me button pressed.. ");
					intent = new Intent(MainMenuActivity.this, ViewedMeActivity.class);
					startActivity(intent);
					break;
					
				/** Friends button pressed */
				case R.id.friendsButton:
					Log.d("MainMenuActivity", "Friends button pressed.. ");
					intent = new Intent(MainMenuActivity.this, MenuTabActivity.class);
					intent.putExtra("initialTab", 3);
					startActivity(intent);
					break;
					
				/** Gifts button pressed */
				case R.id.giftsButton:
					Log.d("MainMenuActivity", "Mojo points button pressed.. ");
					intent = new Intent(MainMenuActivity.this, MyGiftsActivity.class);
					startActivity(intent);
					break;
					
				/** Mojo points button pressed */
				case R.id.mojoPointsButton:
					Log.d("MainMenuActivity", "Mojo points button pressed.. ");
					intent = new Intent(MainMenuActivity.this, MojoPointsActivity.class);
					startActivity(intent);
					break;
					
				/** Settings button pressed */
				case R.id.settingsButton:
					Log.d("MainMenuActivity", "Settings button pressed.. ");
					intent = new Intent(MainMenuActivity.this, SettingsMenuActivity.class);
					startActivity(intent);
					break;
					
				/** Logout button pressed */
				case R.id.rightSideButton:
					Log.d("MainMenuActivity", "Logout button has been pressed.. ");
					// Replaces the end-app result set in onCreate; LoginActivity forwards this
					// code to its own caller and then finishes as well.
					setResult(PreLoginActivity.PRELOGIN_RESULT_LOGOUT, getIntent());
					// Deleting the credentials stops LoginActivity from signing in with them again
					// on its next start.
					Util.deleteCredentials(MainMenuActivity.this);
					finish();
					break;
				}
			} catch (Throwable e) {
				// Errors are logged and swallowed, so a failed click does not crash the menu.
				Log.e("MainMenuActivity", "Error on click event: " + e.getClass().getName() + " " + e.getMessage());
			}
		}
	};
	
	@Override
	public void onStart()
	{
		super.onStart();
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}
	 
	@Override
	public void onStop()
	{
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
	
	/** =================================================================================================
								Current Activity Life Cycle
	 ================================================================================================== */

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("MainMenuActivity", "Entering onCreate().. ");
		setContentView(R.layout.main_menu);

		/** Initialize components */
		initializeComponents();
		
		// Default result for any exit other than logout, such as the back key; it is set after
		// initializeComponents and before the GPS check.
		setResult(PreLoginActivity.PRELOGIN_RESULT_END_APP, getIntent());
		
		/** Check if GPS is enabled */
		if (!GpsEngine.isGpsActivated()) {
			// This is only a prompt; the menu stays usable whether or not the user enables GPS.
			showGpsWarning();
		}
	}
	
	@Override
	protected void onResume() {
		// Runs each time the menu comes back to the front, for example after returning from any
		// screen it opened.
		CacheEngine.cleanMaps(true);
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		Log.d("MainMenuActivity", "Entering onDestroy().. ");
		super.onDestroy();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 0 is the location settings screen opened from the GPS prompt; GpsEngine.start()
		// runs for any result code, so it is tried even if the user left GPS off.
		if (requestCode == 0) {	/** Request for GPS settings activity */
			Log.d("MainMenuActivity", "Result returned from GPS settings native activity.. ");
			GpsEngine.start();
		} else {
			// Any other request code closes the menu.
			finish();
		}
	}

	/** =================================================================================================
									Component Processing
	 ================================================================================================== */

	private void showGpsWarning() {
		// setCancelable(false) means the back key cannot dismiss the prompt, so the user must
		// choose yes or no.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.go_to_gps_settings_message))
		.setCancelable(false)
		.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
			public void onClick(final DialogInterface dialog, final int id) {
				// Opens the system location settings with request code 0, which onActivityResult
				// matches to start GPS.
				startActivityForResult(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS), 0);
			}
		})
		.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
			public void onClick(final DialogInterface dialog, final int id) {
				/** Do nothing */
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	/** =================================================================================================
									Component initialization 
	 ================================================================================================== */

	public void initializeComponents() {

		/** Initialize the header */
		HeaderGenerator.initializeHeader(MainMenuActivity.this, Constants.HEADER_FOR_MAIN_MENU);

		/** Initialize the chats button */
		Button chatsButton = (Button) findViewById(R.id.chatsButton);
		// All buttons share the one click listener, which dispatches on the view id.
		chatsButton.setOnClickListener(clickListener);

		/** Initialize the search button */
		Button searchButton = (Button) findViewById(R.id.searchButton);
		searchButton.setOnClickListener(clickListener);
		
		/** Initialize the hot button */
		Button hotButton = (Button) findViewById(R.id.hotButton);
		hotButton.setOnClickListener(clickListener);
		
		/** Initialize the I follow button */
		Button iFollowButton = (Button) findViewById(R.id.iFollowButton);
		iFollowButton.setOnClickListener(clickListener);
		
		/** Initialize the viewed me button */
		Button viewedMeButton = (Button) findViewById(R.id.viewedMeButton);
		viewedMeButton.setOnClickListener(clickListener);
		
		/** Initialize the friends button */
		Button friendsButton = (Button) findViewById(R.id.friendsButton);
		friendsButton.setOnClickListener(clickListener);
		
		/** Initialize the gifts button */
		Button giftsButton = (Button) findViewById(R.id.giftsButton);
		giftsButton.setOnClickListener(clickListener);
		
		/** Initialize the mojo points button */
		LinearLayout mojoPointsLayout = (LinearLayout) findViewById(R.id.mojoPointsLayout);
		Button mojoPointsButton = (Button) findViewById(R.id.mojoPointsButton);
		mojoPointsButton.setOnClickListener(clickListener);
		// Paid users never see mojo points; INVISIBLE rather than GONE keeps the space these views
		// take, so the layout around them does not shift.
		if (Util.isPayed) {
			mojoPointsButton.setVisibility(View.INVISIBLE);
			mojoPointsLayout.setVisibility(View.INVISIBLE);
		}
		
		/** Initialize the settings button */
		Button settingsButton = (Button) findViewById(R.id.settingsButton);
		settingsButton.setOnClickListener(clickListener);
		
		/** Initialize the logout button */
		Button rightSideButton = (Button) findViewById(R.id.rightSideButton);
		// rightSideButton is handled as logout in the click listener.
		rightSideButton.setOnClickListener(clickListener);
	}

	
}
