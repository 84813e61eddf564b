/*
 * Covers the email login screen against a fresh BackendServer: field checks, a wrong password, a
 * good one, remember-me and password recovery. login() opens LoginActivity and types both fields.
 * Each test then clicks and reads back the dialog text, the next started activity and the
 * credentials kept by Util.
 */
package com.talrovia.forSingles.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.facebook.android.R;
import com.talrovia.forSingles.Host;
import com.talrovia.forSingles.TestServer;
import com.talrovia.forSingles.util.Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	private BackendServer server;

	@Before
	public void startServer() throws Exception {
		server = TestServer.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Both fields are typed even when empty, so a test can start from a blank form and fill it in
	 * later with Host.type.
	 */
	private static LoginActivity login(String email, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Host.type(login, R.id.emailEditText, email);
		Host.type(login, R.id.passwordEditText, password);
		return login;
	}

	@Test
	public void logInWithEmailAndPassword() throws Exception {
		LoginActivity login = login("dana@example.com", "");
		login.findViewById(R.id.loginTextView).performClick();
		// This message is checked with no wait, so it must appear synchronously on the click.
		assertEquals(login.getString(R.string.error_all_fields_mandatory), Host.dialogMessage());

		Host.type(login, R.id.passwordEditText, "wrong");
		login.findViewById(R.id.loginTextView).performClick();
		// The server's error arrives later, so this check has to wait.
		Host.await(() -> login.getString(R.string.SERVER_ERROR_INV_USERNAME_PASSWORD).equals(Host.dialogMessage()));

		Host.type(login, R.id.passwordEditText, "pass1");
		login.findViewById(R.id.loginTextView).performClick();
		// peekNextStartedActivity is used inside the wait because it leaves the intent queued for
		// getNextStartedActivity on the next line.
		Host.await(() -> shadowOf(login).peekNextStartedActivity() != null);
		assertEquals(MainMenuActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertEquals("Dana", Util.currentUserProfile.getName());
		// Without remember-me turned on, a successful login stores no credentials.
		assertNull(Util.getCredentials(login)[0]);
	}

	@Test
	public void rememberMeLogsInByItselfUntilTurnedOff() throws Exception {
		LoginActivity login = login("avi@example.com", "pass2");
		// Clicking the control shown while remember-me is off turns it on before logging in, so
		// index 1 of the stored credentials holds the password.
		login.findViewById(R.id.rememberPasswordOffLayout).performClick();
		login.findViewById(R.id.loginTextView).performClick();
		Host.await(() -> shadowOf(login).getNextStartedActivity() != null);
		assertEquals("pass2", Util.getCredentials(login)[1]);

		Util.currentUserProfile = null;
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// A new login screen with stored credentials signs in by itself; the cleared profile can
		// be refilled only by that automatic login.
		Host.await(() -> shadowOf(again).peekNextStartedActivity() != null);
		assertEquals("Avi", Util.currentUserProfile.getName());

		// Turning remember-me off clears the stored credentials at once.
		again.findViewById(R.id.rememberPasswordOnLayout).performClick();
		assertNull(Util.getCredentials(again)[0]);
	}

	@Test
	public void restoreAForgottenPassword() throws Exception {
		LoginActivity login = login("", "");
		login.findViewById(R.id.forgotPasswordTextView).performClick();
		ForgotPasswordActivity forgot = Host.next(login);
		Host.type(forgot, R.id.emailEditText, "nobody@example.com");
		forgot.findViewById(R.id.recoverPasswordTextView).performClick();
		// An unknown email gets the not-found error and adds nothing to passwordMails.
		Host.await(() -> forgot.getString(R.string.SERVER_ERROR_EMAIL_ADDRESS_NOT_FOUND).equals(Host.dialogMessage()));

		Host.type(forgot, R.id.emailEditText, "noa@example.com");
		forgot.findViewById(R.id.recoverPasswordTextView).performClick();
		Host.await(() -> forgot.getString(R.string.message_recover_password_success).equals(Host.dialogMessage()));
		// passwordMails holds exactly one entry, for the second address, which is known.
		assertEquals("[noa@example.com]", server.store.passwordMails.toString());
	}
}
