/*
 * Bridges purchases to BillingStore and reports every outcome through ResponseHandler to whichever
 * observer is registered. requestPurchase first reports the response code. For a paid item it then
 * credits the account with Webservice.creditsBuy on a new thread, and only after that call returns
 * does it report PURCHASED.
 */
package com.talrovia.forSingles.inapp;

import android.content.Context;
import android.util.Log;

import com.talrovia.forSingles.connect.Webservice;
import com.talrovia.forSingles.pojo.WebserviceResponse;

import billing.BillingStore;

/**
 * Talks to the store's billing. A paid purchase is credited on the server (CreditsBuy of that
 * product) before the observer hears PURCHASED.
 */
public class BillingService {

	public static class RequestPurchase {
		public String mProductId;

		public RequestPurchase(String productId) {
			mProductId = productId;
		}
	}

	public static class RestoreTransactions {
	}

	private Context context;

	public void setContext(Context context) {
		this.context = context;
	}

	/** Asks the store; the answer goes to the observer. */
	public boolean checkBillingSupported() {
		// The answer reaches the observer through ResponseHandler, not through the return value,
		// which is always true.
		ResponseHandler.checkBillingSupportedResponse(BillingStore.isBillingSupported());
		return true;
	}

	public boolean requestPurchase(final String productId, final String developerPayload) {
		return BillingStore.requestPurchase(productId, new BillingStore.PurchaseListener() {
			public void onPurchaseResponse(final String itemId, boolean paid, final long purchaseTime) {
				RequestPurchase request = new RequestPurchase(itemId);
				if (!paid) {
					ResponseHandler.responseCodeReceived(request, Consts.ResponseCode.RESULT_USER_CANCELED);
					return;
				}
				ResponseHandler.responseCodeReceived(request, Consts.ResponseCode.RESULT_OK);
				// The web call runs off the calling thread, and ResponseHandler posts the
				// follow-up to the observer's Handler. The item id must parse as an integer,
				// because it is the product number sent to creditsBuy.
				new Thread() {
					public void run() {
						WebserviceResponse response = Webservice.creditsBuy(Integer.parseInt(itemId));
						Log.d("BillingService", "Credits bought for product " + itemId + ". Error code: " + response.getErrorCode());
						ResponseHandler.purchaseResponse(Consts.PurchaseState.PURCHASED, itemId, purchaseTime, developerPayload);
					}
				}.start();
			}
		});
	}

	public void unbind() {
		context = null;
	}
}
