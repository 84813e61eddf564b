/*
 * Holds one static observer slot. Each response method reads the slot under the class lock and, if
 * it is set, posts the callback to that observer's Handler.
 */
package com.talrovia.forSingles.inapp;

/**
 * Hands the answers of the billing service to the registered observer, if any.
 */
public class ResponseHandler {

	private static PurchaseObserver purchaseObserver;

	public static synchronized void register(PurchaseObserver observer) {
		purchaseObserver = observer;
	}

	/**
	 * Clears the slot only if the given observer is still the registered one, so a screen that
	 * unregisters late does not remove a newer screen's observer.
	 */
	public static synchronized void unregister(PurchaseObserver observer) {
		if (purchaseObserver == observer) {
			purchaseObserver = null;
		}
	}

	static synchronized void checkBillingSupportedResponse(final boolean supported) {
		// Copied into a final local, so the posted Runnable uses the observer registered at
		// dispatch time even if it is unregistered before the Runnable runs.
		final PurchaseObserver observer = purchaseObserver;
		if (observer != null) {
			observer.post(new Runnable() {
				public void run() {
					observer.onBillingSupported(supported);
				}
			});
		}
	}

	static synchronized void responseCodeReceived(final BillingService.RequestPurchase request, final Consts.ResponseCode responseCode) {
		final PurchaseObserver observer = purchaseObserver;
		if (observer != null) {
			observer.post(new Runnable() {
				public void run() {
					observer.onRequestPurchaseResponse(request, responseCode);
				}
			});
		}
	}

	static synchronized void purchaseResponse(final Consts.PurchaseState purchaseState, final String itemId, final long purchaseTime,
			final String developerPayload) {
		final PurchaseObserver observer = purchaseObserver;
		if (observer != null) {
			observer.post(new Runnable() {
				public void run() {
					// Quantity is always reported as 1.
					observer.onPurchaseStateChange(purchaseState, itemId, 1, purchaseTime, developerPayload);
				}
			});
		}
	}
}
