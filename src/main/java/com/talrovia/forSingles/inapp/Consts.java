/*
 * Enums for the purchase states and response codes that BillingService passes to observers.
 */
package com.talrovia.forSingles.inapp;

/**
 * Codes of the in-app billing glue.
 */
public class Consts {

	public enum PurchaseState {
		PURCHASED
	}

	public enum ResponseCode {
		RESULT_OK, RESULT_USER_CANCELED
	}
}
