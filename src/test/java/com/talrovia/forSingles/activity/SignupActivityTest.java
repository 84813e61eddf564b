/*
 * Walks a new user from the pre-login screen through the policy and signup screens to the main
 * menu, with a backend started before the test. Signup is refused with fields missing, with a
 * birth date sixteen years back and with an email that is already registered. It then succeeds,
 * and the test checks the new store record and the app's current profile. Backing out of the main
 * menu then passes results back up the chain until the pre-login screen finishes.
 */
package com.talrovia.forSingles.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import com.facebook.android.R;
import com.talrovia.forSingles.Host;
import com.talrovia.forSingles.TestServer;
import com.talrovia.forSingles.util.Constants;
import com.talrovia.forSingles.util.Util;

import java.util.Calendar;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class SignupActivityTest {

	private BackendServer server;

	@Before
	public void startServer() throws Exception {
		server = TestServer.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private static void pickBirthDate(SignupActivity signup, int yearsAgo) {
		signup.findViewById(R.id.dateOfBirthLayout).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Months count from zero, so 4 picks the sixth of May, which the field shows as -05-06
		// after the year.
		picker.updateDate(Calendar.getInstance().get(Calendar.YEAR) - yearsAgo, 4, 6);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Opens the picker behind the given layout, picks the given texts and hands the picker's
	 * result back to signup.
	 */
	private static void choose(SignupActivity signup, int layout, String... texts) throws Exception {
		signup.findViewById(layout).performClick();
		InputDataActivity picker = Host.next(signup);
		Host.pick(picker, texts);
		Host.returnResult(picker, signup);
	}

	@Test
	public void signUpWithEmailRegistersAndLoadsTheProfile() throws Exception {
		PreLoginActivity preLogin = Robolectric.buildActivity(PreLoginActivity.class).setup().get();
		preLogin.findViewById(R.id.signupTextView).performClick();
		PolicyActivity policy = Host.next(preLogin);
		policy.findViewById(R.id.rightSideButton).performClick();
		SignupActivity signup = Host.next(policy);

		Host.type(signup, R.id.nameEditText, "Zoe");
		Host.type(signup, R.id.emailEditText, "avi@example.com");
		Host.type(signup, R.id.passwordEditText, "secret");
		// Only name, email and password are filled in, so submitting shows the all-fields error.
		signup.findViewById(R.id.rightSideButton).performClick();
		assertEquals(signup.getString(R.string.error_all_fields_mandatory), Host.dialogMessage());

		pickBirthDate(signup, 16);
		assertEquals(signup.getString(R.string.error_invalid_birth_date), Host.dialogMessage());
		// A rejected date leaves the field empty.
		assertEquals("", ((TextView) signup.findViewById(R.id.dateOfBirthTextView)).getText().toString());
		// A device whose locale writes other digits still sends the date in Latin digits.
		Locale locale = Locale.getDefault();
		Locale.setDefault(new Locale("fa", "IR"));
		pickBirthDate(signup, 30);
		// The default locale is restored straight after the pick, so later formatting in this run
		// is not affected.
		Locale.setDefault(locale);
		assertEquals((Calendar.getInstance().get(Calendar.YEAR) - 30) + "-05-06", ((TextView) signup.findViewById(R.id.dateOfBirthTextView)).getText().toString());
		choose(signup, R.id.genderLayout, "Female");
		// Two choices show joined by a comma and are stored as the list [1, 4].
		choose(signup, R.id.interestedInLayout, "Male", "Couple (two men)");
		choose(signup, R.id.meetingTypeLayout, "Dating");
		assertEquals("Male, Couple (two men)", ((TextView) signup.findViewById(R.id.interestedInTextView)).getText().toString());

		signup.findViewById(R.id.rightSideButton).performClick();
		// The first email is already registered in the backend, so the server's email-exists error
		// is shown.
		Host.await(() -> Host.dialogMessage() != null && Host.dialogMessage().equals(signup.getString(R.string.SERVER_ERROR_EMAIL_EXISTS)));

		Host.type(signup, R.id.emailEditText, "zoe@example.com");
		signup.findViewById(R.id.rightSideButton).performClick();
		// The main menu is started only after the backend answers, so the test waits for the
		// intent before taking it.
		Host.await(() -> shadowOf(signup).peekNextStartedActivity() != null);
		MainMenuActivity mainMenu = Host.next(signup);

		Store.User zoe = server.store.userByEmail("zoe@example.com");
		assertEquals("Zoe", zoe.name);
		assertEquals(Constants.GENDER_FEMALE, zoe.attribute("GenderTypeId"));
		assertEquals("[1, 4]", zoe.searchProfile.lists.get("PartnerGenderTypeIds").toString());
		assertEquals(zoe.id, Util.currentUserProfile.getId());
		assertEquals("Zoe", Util.currentUserProfile.getName());

		// Back from the main menu ends the app: the code travels up through signup and policy.
		mainMenu.onBackPressed();
		Host.returnResult(mainMenu, signup);
		Host.returnResult(signup, policy);
		Host.returnResult(policy, preLogin);
		assertEquals(true, preLogin.isFinishing());
		// After this exit the first stored credential is null.
		assertNull(Util.getCredentials(signup)[0]);
	}
}
