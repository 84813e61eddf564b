package com.talrovia.forSingles;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.facebook.android.R;
import com.talrovia.forSingles.activity.PreLoginActivity;
import com.talrovia.forSingles.connect.Webservice;
import com.talrovia.forSingles.util.SmilyEngine;

/**
 * Splash screen that sets up shared state, fades in the logo and opens PreLoginActivity after
 * SPLASH_TIME; it never moves on by itself otherwise.
 */
public class Main extends Activity
{
	// Time in milliseconds the splash screen is shown before the PreLoginActivity is launched.
	final int SPLASH_TIME = 1000;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.main );

		// Initialize the web service domain for the production environment.
		boolean isProduction = true;
		// Runs before the splash thread starts, so the domain is set before PreLoginActivity
		// opens.
		Webservice.initWebserviceDomain( isProduction );

		// Initialize the map of the smiley ids and corresponding resourceIds from this android application resource.R file.
		SmilyEngine.initSmilyResourcesMap();

		// Get the splashImageView so you can apply an animation to it.
		ImageView splashImageView = (ImageView)findViewById( R.id.splashImageView );

		// myFadeInAnimation = A fading effect applied on the logo image for apealing look and splash creation purposes.
		Animation myFadeInAnimation = AnimationUtils.loadAnimation( Main.this, R.anim.fadein );
		splashImageView.startAnimation( myFadeInAnimation );

		// thread for displaying the SplashScreen. Sleeps for SPLASH_TIME milliseconds, then launches the PreLoginActivity.
		new Thread( new SplashThread() ).start();
	}

	class SplashThread implements Runnable
	{
		/* (non-Javadoc)
		 * @see java.lang.Runnable#run()
		 */
		public void run()
		{
			// Runs on its own thread, so the sleep does not block the UI; if the sleep or launch
			// fails, it is only logged and no next screen opens.
			try
			{
				// Sleep for specified number of milliseconds before launching the PreLoginActivity.
				Thread.sleep( SPLASH_TIME );

				// Start the pre-login screen.
				final Intent intent = new Intent( Main.this, PreLoginActivity.class );
				// Started for a result so Main stays below PreLoginActivity until that one
				// returns.
				Main.this.startActivityForResult( intent, 0 );
			}

			catch ( Exception e )
			{
				Log.e( "Main", "Splash thread. Error: " + e.getClass().getName() + " " + e.getMessage() );
			}
		}
	}

	/**
	 * Any result from PreLoginActivity, whatever its codes, ends Main.
	 */
	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		super.onActivityResult( requestCode, resultCode, data );

		// Kill the Main activity.
		finish();
	}

	/**
	 * Back is ignored for the whole life of Main, not only during the splash delay.
	 */
	@Override
	public void onBackPressed()
	{
		// Should not be able to use the back key to interrupt the splash screen.
	}
}
