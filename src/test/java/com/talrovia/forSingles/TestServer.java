/*
 * Sets up the shared state that every activity test relies on: a BackendServer, the system
 * property that names it, the webservice domain, and Util's static session and location fields.
 * login then fills the session fields through live webservice calls, so it always follows start.
 */
package com.talrovia.forSingles;

import com.talrovia.forSingles.connect.Webservice;
import com.talrovia.forSingles.pojo.UserProfilePojo;
import com.talrovia.forSingles.util.Util;

import backend.BackendServer;

/**
 * Starts a replacement server with the shipped data, points the app at it and clears the session.
 */
public class TestServer {

	public static BackendServer start() throws Exception {
		BackendServer server = new BackendServer(0, null);
		System.setProperty("forSingles.serverDomain", "127.0.0.1:" + server.getPort());
		Webservice.initWebserviceDomain(true);
		// These fields are static and survive from one test to the next in the same JVM, so each
		// start resets them.
		Util.currentGUID = null;
		Util.currentUserProfile = null;
		// Fixed coordinates, so that every test sends the same location.
		Util.currentLatitude = "32.085";
		Util.currentLongitude = "34.781";
		return server;
	}

	/** Signs in as the app does: the token, then the own profile. */
	public static UserProfilePojo login(String email, String password) {
		// The token is stored before userInfoGet runs, so that call runs with the new session
		// value.
		Util.currentGUID = (String) Webservice.userAuthenticateMultiPlatform(email, password).getResponse();
		Util.currentUserProfile = (UserProfilePojo) Webservice.userInfoGet().getResponse();
		return Util.currentUserProfile;
	}
}
