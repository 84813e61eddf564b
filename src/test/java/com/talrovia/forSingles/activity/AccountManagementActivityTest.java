/*
 * Robolectric tests of the account screen, each starting with a fresh server, a signed-in session
 * and credentials saved on the device. Each one presses a text row on the screen and checks the
 * outcome: the password change through ResetPasswordActivity and the server, reset clearing the
 * saved credentials, and logout starting PreLoginActivity.
 */
package com.talrovia.forSingles.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.facebook.android.R;
import com.talrovia.forSingles.Host;
import com.talrovia.forSingles.TestServer;
import com.talrovia.forSingles.connect.Webservice;
import com.talrovia.forSingles.util.Constants;
import com.talrovia.forSingles.util.Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AccountManagementActivityTest {

	private BackendServer server;
	private AccountManagementActivity account;

	@Before
	public void signIn() throws Exception {
		server = TestServer.start();
		TestServer.login("dana@example.com", "pass1");
		// The credentials are saved on the device, so that the tests can see them cleared.
		Util.setCredentials(RuntimeEnvironment.getApplication(), "dana@example.com", "pass1");
		account = Robolectric.buildActivity(AccountManagementActivity.class).setup().get();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void changeThePassword() throws Exception {
		account.findViewById(R.id.resetPasswordTextView).performClick();
		ResetPasswordActivity reset = Host.next(account);
		Host.type(reset, R.id.passwordEditText, "fresh");
		// The confirmation differs from the password, which must give an error before any request
		// is sent.
		Host.type(reset, R.id.confirmPasswordEditText, "fresh!");
		reset.findViewById(R.id.resetPasswordTextView).performClick();
		// The error shows up without waiting, so the check needs no await.
		assertEquals(reset.getString(R.string.error_invalid_password), Host.dialogMessage());

		Host.type(reset, R.id.confirmPasswordEditText, "fresh");
		reset.findViewById(R.id.resetPasswordTextView).performClick();
		// The success dialog comes only after the server replies, hence the await.
		Host.await(() -> reset.getString(R.string.message_reset_password_success).equals(Host.dialogMessage()));
		assertNull(Util.getCredentials(reset)[0]);
		// The old password must now be refused; an error code of -1 is what these tests read as
		// success.
		assertEquals(Constants.SERVER_ERROR_INV_USERNAME_PASSWORD, Webservice.userAuthenticateMultiPlatform("dana@example.com", "pass1").getErrorCode());
		assertEquals(-1, Webservice.userAuthenticateMultiPlatform("dana@example.com", "fresh").getErrorCode());
	}

	@Test
	public void resetApplicationForgetsTheCredentials() {
		account.findViewById(R.id.resetApplicationTextView).performClick();
		assertNull(Util.getCredentials(account)[0]);
		assertNull(Util.getCredentials(account)[1]);
	}

	@Test
	public void logOutGoesBackToPreLogin() {
		account.findViewById(R.id.logoutTextView).performClick();
		Intent preLogin = shadowOf(account).getNextStartedActivity();
		assertEquals(PreLoginActivity.class.getName(), preLogin.getComponent().getClassName());
		// FLAG_ACTIVITY_CLEAR_TOP is tested as one bit, because the intent may carry other flags
		// too.
		assertTrue((preLogin.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertNull(Util.getCredentials(account)[0]);
	}
}
