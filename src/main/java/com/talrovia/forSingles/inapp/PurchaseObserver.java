/*
 * Base class a screen extends to hear billing results. ResponseHandler hands each callback to
 * post, which queues it on the given Handler, so callbacks run on that Handler's thread.
 */
package com.talrovia.forSingles.inapp;

import android.app.Activity;
import android.os.Handler;

/**
 * Receives the billing callbacks of one screen, on the UI thread through its Handler, while it is
 * registered with ResponseHandler.
 */
public abstract class PurchaseObserver {

	private final Activity activity;
	private final Handler handler;

	public PurchaseObserver(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	public abstract void onBillingSupported(boolean supported);

	public abstract void onPurchaseStateChange(Consts.PurchaseState purchaseState, String itemId, int quantity, long purchaseTime,
			String developerPayload);

	public abstract void onRequestPurchaseResponse(BillingService.RequestPurchase request, Consts.ResponseCode responseCode);

	public abstract void onRestoreTransactionsResponse(BillingService.RestoreTransactions request, Consts.ResponseCode responseCode);

	/**
	 * Package-private, so ResponseHandler uses it to queue each callback instead of running it on
	 * the billing thread.
	 */
	void post(Runnable callback) {
		handler.post(callback);
	}
}
