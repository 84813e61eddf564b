/*
 * Tests the main menu's logout and its location handling with Dana logged in against a fresh
 * BackendServer. Logout is followed through the chain PreLogin, Login, MainMenu, with each result
 * handed back one screen at a time. The location test disables both providers and accepts the
 * settings prompt. It then simulates a GPS fix and checks the position both in Util and on the
 * server.
 */
package com.talrovia.forSingles.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import com.facebook.android.R;
import com.talrovia.forSingles.Host;
import com.talrovia.forSingles.TestServer;
import com.talrovia.forSingles.connect.Webservice;
import com.talrovia.forSingles.util.Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MainMenuActivityTest {

	private BackendServer server;

	@Before
	public void signIn() throws Exception {
		server = TestServer.start();
		TestServer.login("dana@example.com", "pass1");
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void logOutReturnsToPreLoginAndForgetsTheCredentials() throws Exception {
		PreLoginActivity preLogin = Robolectric.buildActivity(PreLoginActivity.class).setup().get();
		// Stored credentials make LoginActivity sign in on its own once opened, so no typing is
		// needed.
		Util.setCredentials(preLogin, "dana@example.com", "pass1");
		preLogin.findViewById(R.id.loginTextView).performClick();
		LoginActivity login = Host.next(preLogin);
		Host.await(() -> shadowOf(login).peekNextStartedActivity() != null);
		MainMenuActivity mainMenu = Host.next(login);
		mainMenu.findViewById(R.id.rightSideButton).performClick();
		// The logout button finishes the menu with PRELOGIN_RESULT_LOGOUT, and the two
		// returnResult calls pass that result back through Login to PreLogin in order.
		assertEquals(PreLoginActivity.PRELOGIN_RESULT_LOGOUT, shadowOf(mainMenu).getResultCode());
		Host.returnResult(mainMenu, login);
		Host.returnResult(login, preLogin);
		assertFalse(preLogin.isFinishing());
		// After logout, PreLogin stays open and the stored credentials are gone.
		assertNull(Util.getCredentials(preLogin)[0]);
	}

	@Test
	public void locationSettingsAreOfferedAndFixesReachTheServer() throws Exception {
		LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		ShadowLocationManager shadowLocationManager = shadowOf(locationManager);
		// With both the GPS and network providers off, the menu shows the settings prompt as it
		// starts.
		shadowLocationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowLocationManager.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		MainMenuActivity mainMenu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		assertEquals(mainMenu.getString(R.string.go_to_gps_settings_message), Host.dialogMessage());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper lets the work queued by the click run before the started intent
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent settings = shadowOf(mainMenu).getNextStartedActivity();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());

		shadowLocationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// The settings screen returns with RESULT_CANCELED after GPS has been turned on, and the
		// fix below is then expected to be picked up.
		shadowOf(mainMenu).receiveResult(settings, Activity.RESULT_CANCELED, null);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(31.5);
		fix.setLongitude(34.75);
		fix.setTime(System.currentTimeMillis());
		shadowLocationManager.simulateLocation(fix);
		// The fix is delivered on the main looper and is stored only after idling, as the strings
		// "31.5" and "34.75".
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("31.5", Util.currentLatitude);
		assertEquals("34.75", Util.currentLongitude);

		// A request made after the fix is expected to bring the position to the server, and the
		// delta of 0 asks for the exact value.
		Webservice.userCreditsGet();
		assertEquals(31.5, server.store.userByEmail("dana@example.com").latitude, 0);
	}
}
