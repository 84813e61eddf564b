/*
 * Plain stand-in for the old Facebook SDK's FacebookError.
 */
package com.facebook.android;

public class FacebookError extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public FacebookError(String message) {
        super(message);
    }
}
