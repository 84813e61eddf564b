/*
 * Lets the user buy one of four credit packages through in-app billing. onCreate builds a Handler,
 * a MojoPointsPurchaseObserver and a BillingService bound to this activity, registers the observer
 * with ResponseHandler and checks billing support. Each option button sends a purchase request
 * with product id "1" to "4". Billing results come back through the observer: a PURCHASED state
 * change closes the screen, an unsupported report shows a warning, and request and restore
 * responses are logged. The observer is registered in onCreate and onStart and unregistered in
 * onStop, and the service is unbound in onDestroy.
 */
package com.talrovia.forSingles.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.facebook.android.R;
import com.flurry.android.FlurryAgent;
import com.talrovia.forSingles.inapp.BillingService;
import com.talrovia.forSingles.inapp.Consts;
import com.talrovia.forSingles.inapp.PurchaseObserver;
import com.talrovia.forSingles.inapp.ResponseHandler;
import com.talrovia.forSingles.util.Constants;
import com.talrovia.forSingles.util.HeaderGenerator;
import com.talrovia.forSingles.util.Util;

public class MojoPointsBuyActivity extends Activity {

	int selectedOption = -1;

	Button optionOneButton = null;
	Button optionTwoButton = null;
	Button optionThreeButton = null;
	Button optionFourButton = null;

	ProgressDialog progressDialog = null;

	/**
	 * Given this activity as its context in onCreate and unbound in onDestroy, so its binding
	 * spans the activity's whole life.
	 */
	private BillingService mBillingService;
	private MojoPointsPurchaseObserver mojoPointsPurchaseObserver;
	/**
	 * Created on the main thread in onCreate and passed to the observer's superclass together with
	 * the activity.
	 */
	private Handler mHandler;

	private View.OnClickListener clickListener = new View.OnClickListener() {

		public void onClick(View v) {
			int viewID;

			try {
				viewID = v.getId();
				switch (viewID) {
				case R.id.optionOneButton:
					Log.d("MojoPointsBuyActivity",
							"Option one button has been pressed.. ");
					// The string is the product id handed to BillingService.requestPurchase; each
					// button maps to one id, "1" through "4".
					requestPurchase("1");
					break;
				case R.id.optionTwoButton:
					Log.d("MojoPointsBuyActivity",
							"Option two button has been pressed.. ");
					requestPurchase("2");
					break;
				case R.id.optionThreeButton:
					Log.d("MojoPointsBuyActivity",
							"Option three button has been pressed.. ");
					requestPurchase("3");
					break;
				case R.id.optionFourButton:
					Log.d("MojoPointsBuyActivity",
							"Option four button has been pressed.. ");
					requestPurchase("4");
					break;
				}
			} catch (Throwable e) {
				// Any exception from starting a purchase is logged here rather than propagated to
				// the UI thread.
				Log.e("MojoPointsBuyActivity", "Error on click event: "
						+ e.getClass().getName() + " " + e.getMessage());
			}
		}
	};

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mojo_points_buy);

		initializeComponents();

		mHandler = new Handler();
		mojoPointsPurchaseObserver = new MojoPointsPurchaseObserver(mHandler);
		mBillingService = new BillingService();
		mBillingService.setContext(this);

		// Check if billing is supported.
		ResponseHandler.register(mojoPointsPurchaseObserver);
		// A false result shows the not-supported warning right away, and the screen stays open
		// with its buttons still active.
		if (!mBillingService.checkBillingSupported()) {
			Util.showWarningDialog(this, R.string.error_warning,
					R.string.error_ok, getString(R.string.billing_not_supported));
		}

		progressDialog = new ProgressDialog(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Registered again on every start because onStop unregisters it, so billing callbacks
		// reach this observer only while the activity is started.
		ResponseHandler.register(mojoPointsPurchaseObserver);
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	protected void onStop() {
		super.onStop();
		ResponseHandler.unregister(mojoPointsPurchaseObserver);
		FlurryAgent.onEndSession(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Paired with setContext in onCreate; it releases the service connection when the activity
		// goes away.
		mBillingService.unbind();
	}

	private void requestPurchase(String optionId) {
		// The empty string is sent as the developer payload; a false return, meaning the request
		// could not be sent, reuses the not-supported warning.
		if (!mBillingService.requestPurchase(optionId, "")) {
			Util.showWarningDialog(this, R.string.error_warning,
					R.string.error_ok, getString(R.string.billing_not_supported));
		}
	}

	public void initializeComponents() {
		// Initialize the header buttons by setting the correct enabled /
		// disabled values
		HeaderGenerator.initializeHeader(this, Constants.HEADER_FOR_MOJO_POINTS_BUY);

		optionOneButton = (Button) findViewById(R.id.optionOneButton);
		optionOneButton.setOnClickListener(clickListener);

		optionTwoButton = (Button) findViewById(R.id.optionTwoButton);
		optionTwoButton.setOnClickListener(clickListener);

		optionThreeButton = (Button) findViewById(R.id.optionThreeButton);
		optionThreeButton.setOnClickListener(clickListener);

		optionFourButton = (Button) findViewById(R.id.optionFourButton);
		optionFourButton.setOnClickListener(clickListener);
	}

	/**
	 * A non-static inner class, so its callbacks can call finish and getString on the enclosing
	 * activity directly.
	 */
	private class MojoPointsPurchaseObserver extends PurchaseObserver {

		public MojoPointsPurchaseObserver(Handler handler) {
			super(MojoPointsBuyActivity.this, handler);
		}

		@Override
		public void onBillingSupported(boolean supported) {
			Log.d("MojoPointsBuyActivity",
					"MojoPointsPurchaseObserver - onBillingSupported with supported: "
							+ supported);

			if (!supported) {
				Util.showWarningDialog(MojoPointsBuyActivity.this,
						R.string.error_warning, R.string.error_ok,
						getString(R.string.billing_not_supported));
			}
		}

		@Override
		public void onPurchaseStateChange(Consts.PurchaseState purchaseState,
				String itemId, int quantity, long purchaseTime,
				String developerPayload) {
			Log.i("MojoPointsBuyActivity",
					"MojoPointsPurchaseObserver - onPurchaseStateChange() itemId: "
							+ itemId + " " + purchaseState);

			// Only PURCHASED closes the screen; every other state is just logged and the user
			// stays here. Finishing returns to MojoPointsActivity, whose onResume refetches the
			// balance.
			if (purchaseState == Consts.PurchaseState.PURCHASED) {
				finish();
			}
		}

		@Override
		public void onRequestPurchaseResponse(BillingService.RequestPurchase request,
				Consts.ResponseCode responseCode) {
			Log.d("MojoPointsBuyActivity", request.mProductId + ": "
					+ responseCode);

			// Response codes are only logged: a cancel or failure shows nothing to the user, and
			// success waits for onPurchaseStateChange.
			if (responseCode == Consts.ResponseCode.RESULT_OK) {
				Log.i("MojoPointsBuyActivity",
						"purchase was successfully sent to server");
			} else if (responseCode == Consts.ResponseCode.RESULT_USER_CANCELED) {
				Log.i("MojoPointsBuyActivity", "user canceled purchase");
			} else {
				Log.i("MojoPointsBuyActivity", "purchase failed");
			}
		}

		@Override
		public void onRestoreTransactionsResponse(BillingService.RestoreTransactions request,
				Consts.ResponseCode responseCode) {
			if (responseCode == Consts.ResponseCode.RESULT_OK) {
				Log.d("MojoPointsBuyActivity",
						"completed RestoreTransactions request");

				SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = prefs.edit();
				edit.commit();
			} else {
				Log.d("MojoPointsBuyActivity", "RestoreTransactions error: "
						+ responseCode);
			}
		}
	}
}
