/*
 * Sets up the policy layout and header, and wires the right-side button to start SignupActivity
 * for a result. Any result that comes back ends this screen, so the policy screen never stays open
 * beneath a finished signup. A Flurry session is held open from onStart to onStop.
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

/**
 * Terms of service shown before signup. Agreeing opens signup, whose result (such as the main
 * menu's end-app or logout code) is passed up to the pre-login screen.
 */
public class PolicyActivity extends Activity {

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
		Log.d("PolicyActivity", "Entering onCreate()..");
		this.setContentView(R.layout.policy);
		initializeComponents();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("PolicyActivity", "Entering onActivityResult( " + requestCode + ", " + resultCode + " ).. ");
		// Runs for any request code and any result, a cancel included. It forwards the code with
		// this screen's own starting intent as data, not the data signup returned.
		setResult(resultCode, getIntent());
		finish();
	}

	public void initializeComponents() {
		// Called from onCreate after setContentView, which it depends on, because the button is
		// looked up in the policy layout.
		HeaderGenerator.initializeHeader(this, Constants.HEADER_FOR_POLICY);

		Button rightSideButton = (Button)this.findViewById(R.id.rightSideButton);
		rightSideButton.setOnClickListener(clickListener);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {
			try {
				switch(v.getId()) {
				case R.id.rightSideButton: {
					Log.d("PolicyActivity", "Agree button pressed.. ");
					Intent intent = new Intent(PolicyActivity.this, SignupActivity.class);
					startActivityForResult(intent, 0);
				} break;
				}
			} catch(Throwable e) {
				// A throwable from starting signup is logged and swallowed, so the tap does
				// nothing visible and this screen stays open.
				Log.e("PolicyActivity", "Error on click event: " + e.getClass().getName() + " " + e.getMessage());
			}
		}
	};
}
