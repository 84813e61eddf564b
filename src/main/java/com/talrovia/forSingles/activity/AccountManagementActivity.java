/*
 * Account management screen with three tappable text views that share one click listener, which
 * dispatches on the view id. Reset password opens ResetPasswordActivity. Reset application deletes
 * the stored credentials and stays on this screen. Logout returns to PreLoginActivity and then
 * deletes the credentials. The header is built in initializeComponents and cleared in onDestroy,
 * and a Flurry session runs from onStart to onStop.
 */
package com.talrovia.forSingles.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.facebook.android.R;
import com.flurry.android.FlurryAgent;
import com.talrovia.forSingles.util.Constants;
import com.talrovia.forSingles.util.HeaderGenerator;
import com.talrovia.forSingles.util.Util;

public class AccountManagementActivity extends Activity
{
	private View.OnClickListener clickListener = new View.OnClickListener()
	{
		// respond to clicks

		public void onClick( View v )
		{
			// Any Throwable from a click is logged and swallowed, so a failing action cannot crash
			// the activity.
			try
			{
				switch ( v.getId() )
				{
					case R.id.resetPasswordTextView:

						Log.d( "AccountManagementActivity", "Reset password text view pressed.. " );

						// Start the reset password activity.
						Intent passwordResetIntent = new Intent( AccountManagementActivity.this, ResetPasswordActivity.class );
						startActivity( passwordResetIntent );

						break;

					case R.id.resetApplicationTextView:

						Log.d( "AccountManagementActivity", "Reset application text view pressed.. " );

						// Clear username, password and authentication token.
						Util.deleteCredentials( AccountManagementActivity.this );

						break;

					case R.id.logoutTextView:

						Log.d( "AccountManagementActivity", "Logout text view pressed.. " );

						// Start the pre-login activity.
						Intent logoutIntent = new Intent( AccountManagementActivity.this, PreLoginActivity.class );
						// CLEAR_TOP finishes any activities above an existing PreLoginActivity in
						// the task, this one included, so Back does not lead back to a logged-out
						// account screen.
						logoutIntent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
						startActivity( logoutIntent );

						// Clear username, password and authentication token.
						Util.deleteCredentials( AccountManagementActivity.this );

						break;
				}
			}

			catch ( Throwable e )
			{
				Log.e( "LoginActivity", "Error on click event: " + e.getClass().getName() + " " + e.getMessage() );
			}
		}
	};

	@Override
	public void onStart()
	{
		super.onStart();
		// Opens the analytics session that onStop closes; the two calls must stay paired across
		// start/stop cycles.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	public void onStop()
	{
	  super.onStop();
	  FlurryAgent.onEndSession( this );
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		Log.d( "AccountManagementActivity", "Entering AccountManagementActivity.." );
		super.onCreate( savedInstanceState );
		setContentView( R.layout.account_management );
		// Must run after setContentView, because findViewById returns null until the layout is
		// inflated and the setOnClickListener calls would then throw.
		initializeComponents();
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy()
	{
		// Clean after the header.
		HeaderGenerator.clearHeader();
		super.onDestroy();
	}

	/**
	 * Template initializeComponents() method used for initializing the components from this view.
	 */
	public void initializeComponents()
	{
		// Initialize header.
		HeaderGenerator.initializeHeader( this, Constants.HEADER_FOR_ACCOUNT_MANAGEMENT );

		// resetPasswordTextView.
		TextView resetPasswordTextView = (TextView)findViewById( R.id.resetPasswordTextView );
		// All three views use the same listener, so a new option needs both a listener
		// registration here and a case in its switch.
		resetPasswordTextView.setOnClickListener( clickListener );

		// resetApplicationTextView.
		TextView resetApplicationTextView = (TextView)findViewById( R.id.resetApplicationTextView );
		resetApplicationTextView.setOnClickListener( clickListener );

		// logoutTextView.
		TextView logoutTextView = (TextView)findViewById( R.id.logoutTextView );
		logoutTextView.setOnClickListener( clickListener );

	}

}
