/*
 * Holds the two values a webservice call hands back to its caller. The no-argument constructor
 * starts with a null result and code -1. Both fields stay mutable through the setters.
 */
package com.talrovia.forSingles.pojo;

/**
 * Webservice response: the parsed result, and -1 or the error code of the call
 */
public class WebserviceResponse {

    private Object response = null;
    private int errorCode = -1;

    public WebserviceResponse() {
    }

    public WebserviceResponse(Object response, int errorCode) {
        this.response = response;
        this.errorCode = errorCode;
    }

    public Object getResponse() {
        return response;
    }

    public void setResponse(Object response) {
        this.response = response;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
