/*
 * Drives the app from its launch activity to the pre-login screen, with a test backend started
 * before the test and stopped after it. The test then clicks each of the three entries and checks
 * which activity class each one starts. It waits for the launch screen to start its successor
 * before Host.next takes it, so the clicks run on a live PreLoginActivity.
 */
package com.talrovia.forSingles.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.facebook.android.R;
import com.talrovia.forSingles.Host;
import com.talrovia.forSingles.Main;
import com.talrovia.forSingles.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class PreLoginActivityTest {

	private BackendServer server;

	@Before
	public void startServer() throws Exception {
		server = TestServer.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void splashOpensPreLoginWhoseEntriesOpenTheirScreens() throws Exception {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		// peekNextStartedActivity leaves the intent in the queue, so Host.next can still take it
		// on the next line.
		Host.await(() -> shadowOf(main).peekNextStartedActivity() != null);
		PreLoginActivity preLogin = Host.next(main);

		preLogin.findViewById(R.id.loginTextView).performClick();
		// getNextStartedActivity consumes the intent it returns, so each assertion sees only the
		// activity its own click started.
		assertEquals(LoginActivity.class.getName(), shadowOf(preLogin).getNextStartedActivity().getComponent().getClassName());
		preLogin.findViewById(R.id.signupTextView).performClick();
		assertEquals(PolicyActivity.class.getName(), shadowOf(preLogin).getNextStartedActivity().getComponent().getClassName());
		preLogin.findViewById(R.id.facebookConnectTextView).performClick();
		Intent facebook = shadowOf(preLogin).getNextStartedActivity();
		assertEquals(FacebookConnectActivity.class.getName(), facebook.getComponent().getClassName());
		assertEquals("login", facebook.getStringExtra("START_PURPOSE"));
	}
}
