/*
 * Exercises the Facebook connect screen under Robolectric through sign-up and login from the
 * pre-login screen, sharing a profile to the wall, importing a profile picture and handling an
 * account with no albums. Each test gets a fresh BackendServer and drives screens by clicks. It
 * then hands the resulting intent to connect() and checks the next started activity or the result
 * intent against the server's Store. graph() reads data back through the Facebook SDK so that a
 * post made by the app can be checked. The account override set by the last test is a JVM-wide
 * system property, so it is cleared after every test.
 */
package com.talrovia.forSingles.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.TextView;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.facebook.android.R;
import com.talrovia.forSingles.Host;
import com.talrovia.forSingles.TestServer;
import com.talrovia.forSingles.pojo.FacebookUserPojo;
import com.talrovia.forSingles.util.Constants;
import com.talrovia.forSingles.util.Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class FacebookConnectActivityTest {

	/**
	 * Started before and stopped after every test; its store is read directly to check what the
	 * app sent.
	 */
	private BackendServer server;

	@Before
	public void startServer() throws Exception {
		server = TestServer.start();
	}

	@After
	public void stopServer() {
		server.stop();
		// System properties live for the whole JVM, so without this the trimmed account file named
		// by anAccountWithoutAlbumsReturnsAtOnce would still be set for any test that runs after
		// it.
		System.clearProperty("forSingles.facebookAccount");
	}

	private static FacebookConnectActivity connect(Intent intent) {
		// setup() takes the activity through create, start and resume, so the whole connect flow
		// is already under way before the wait.
		FacebookConnectActivity facebook = Robolectric.buildActivity(FacebookConnectActivity.class, intent).setup().get();
		// The tests treat a finishing activity as the end of the flow; its started intent and
		// result code are read only after this.
		Host.await(facebook::isFinishing);
		return facebook;
	}

	/** Reads a Graph path from the Facebook stand-in, as a client of it does. */
	private static String graph(String path) throws Exception {
		// Capacity one is enough because only a successful response is offered; add would throw
		// IllegalStateException if a second response arrived while the first was still queued.
		final ArrayBlockingQueue<String> answer = new ArrayBlockingQueue<String>(1);
		Facebook facebook = new Facebook(Util.facebookAppID);
		// Authorize is called with a null activity and a listener that ignores every outcome, and
		// the request below is made only after it returns.
		facebook.authorize(null, null, new Facebook.DialogListener() {
			public void onComplete(Bundle values) {
			}

			public void onFacebookError(FacebookError e) {
			}

			public void onError(DialogError e) {
			}

			public void onCancel() {
			}
		});
		// Every failure callback is empty, so an error leaves the queue untouched and shows up
		// only as the timeout below.
		new AsyncFacebookRunner(facebook).request(path, new AsyncFacebookRunner.RequestListener() {
			public void onComplete(String response, Object state) {
				answer.add(response);
			}

			public void onIOException(IOException e, Object state) {
			}

			public void onFileNotFoundException(FileNotFoundException e, Object state) {
			}

			public void onMalformedURLException(MalformedURLException e, Object state) {
			}

			public void onFacebookError(FacebookError e, Object state) {
			}
		});
		// poll returns null if nothing arrives within ten seconds, so a read never holds up a test
		// for longer than that.
		return answer.poll(10, TimeUnit.SECONDS);
	}

	@Test
	public void signUpThenLogInWithFacebook() throws Exception {
		PreLoginActivity preLogin = Robolectric.buildActivity(PreLoginActivity.class).setup().get();
		// The click only records an intent; getNextStartedActivity takes it and connect() builds
		// the Facebook screen from it.
		preLogin.findViewById(R.id.facebookConnectTextView).performClick();
		FacebookConnectActivity facebook = connect(shadowOf(preLogin).getNextStartedActivity());
		assertEquals(MainMenuActivity.class.getName(), shadowOf(facebook).getNextStartedActivity().getComponent().getClassName());
		// A Facebook sign-up must create the user with the name and gender from the Facebook
		// profile and no password.
		Store.User maya = server.store.userByEmail("maya.fb@example.com");
		assertEquals("Maya Cohen", maya.name);
		assertEquals(Constants.GENDER_FEMALE, maya.attribute("GenderTypeId"));
		assertNull(maya.password);
		assertEquals("Maya Cohen", Util.currentUserProfile.getName());

		// Clearing about and the session fields makes the second half prove that the login itself
		// refills both: "Sea and sun" can only come from this second connect.
		maya.about = null;
		Util.currentGUID = null;
		Util.currentUserProfile = null;
		// START_PURPOSE "login" starts the login path directly, without PreLoginActivity.
		facebook = connect(new Intent().putExtra("START_PURPOSE", "login"));
		assertEquals(MainMenuActivity.class.getName(), shadowOf(facebook).getNextStartedActivity().getComponent().getClassName());
		assertEquals("Sea and sun", maya.about);
		assertEquals("Running, Surfing", maya.activities);
		assertEquals(maya.id, Util.currentUserProfile.getId());
		// Counting users with Maya's email checks that the login reused her account and did not
		// create a second one.
		assertEquals(1, server.store.users.values().stream().filter(user -> "maya.fb@example.com".equals(user.email)).count());
	}

	@Test
	public void shareAProfileOnMyWall() throws Exception {
		// The share is made as Dana, with Avi's id, name and image URL passed in as extras.
		TestServer.login("dana@example.com", "pass1");
		ShareActivity share = Robolectric.buildActivity(ShareActivity.class, new Intent().putExtra("USER_ID", "2").putExtra("USER_NAME", "Avi")
				.putExtra("USER_IMAGE_URL", "http://example.com/avi.png")).setup().get();
		share.findViewById(R.id.facebookLayout).performClick();
		connect(shadowOf(share).getNextStartedActivity());
		// The share's outcome is visible only as a toast, so the test waits for one and then
		// compares its text.
		Host.await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(share.getString(R.string.share_successful), ShadowToast.getTextOfLatestToast());

		// The first entry of the data array in me/feed is taken as the post the share just made,
		// and its fields are matched one by one.
		JSONObject post = new JSONObject(graph("me/feed")).getJSONArray("data").getJSONObject(0);
		assertEquals("http://example.com/avi.png", post.getString("picture"));
		assertEquals("Avi", post.getString("name"));
		// The two trailing spaces are part of the expected text, so trimming the share text would
		// fail this check.
		assertEquals("Look who I found on forSingles  ", post.getString("description"));
		assertEquals("www.dating-app.example", post.getString("link"));
	}

	@Test
	public void profilePictureFromFacebook() throws Exception {
		TestServer.login("dana@example.com", "pass1");
		ProfileManagementActivity profile = Robolectric.buildActivity(ProfileManagementActivity.class).setup().get();
		// Waiting for Dana's name makes sure the profile has loaded before the pictures grid is
		// clicked.
		Host.await(() -> "Dana".equals(((TextView) profile.findViewById(R.id.nameEditText)).getText().toString()));
		((GridView) profile.findViewById(R.id.picturesGridView)).performItemClick(null, 1, 1);
		// Clicking grid position 1 opens a popup, and its Facebook option starts the connect
		// screen whose intent is read below.
		Host.popup().findViewById(R.id.addPictureLoadFromFacebook).performClick();
		FacebookConnectActivity facebook = connect(shadowOf(profile).getNextStartedActivity());
		// Here the connect screen ends with a result and does not start the main menu;
		// returnResult hands that result to the profile screen, which then starts photo selection.
		assertEquals(Activity.RESULT_OK, shadowOf(facebook).getResultCode());
		Host.returnResult(facebook, profile);

		SelectFacebookPhotoActivity select = Host.next(profile);
		GridView photos = (GridView) select.findViewById(R.id.thumbsGridView);
		// Three thumbnails are listed; clicking position 2 picks the third one.
		assertEquals(3, photos.getAdapter().getCount());
		photos.performItemClick(null, 2, 2);
		Host.returnResult(select, profile);
		Store.User dana = server.store.userByEmail("dana@example.com");
		// The upload is checked on the server, where Dana's pictures grow from one to two and the
		// new one is stored second.
		Host.await(() -> dana.pictures.size() == 2);
		assertEquals("tup.jpg_2", dana.pictures.get(1).name);
	}

	@Test
	public void anAccountWithoutAlbumsReturnsAtOnce() throws Exception {
		// account.json is loaded from the classpath next to the Facebook class, and only its
		// albums data array is replaced with an empty one, so the rest of the account is
		// unchanged.
		JSONObject account = new JSONObject(new String(Facebook.class.getResourceAsStream("account.json").readAllBytes(), "UTF-8"));
		account.getJSONObject("albums").put("data", new org.json.JSONArray());
		File file = File.createTempFile("account", ".json");
		file.deleteOnExit();
		FileOutputStream out = new FileOutputStream(file);
		out.write(account.toString().getBytes("UTF-8"));
		out.close();
		// The property names the trimmed copy for this test only; stopServer clears it again.
		System.setProperty("forSingles.facebookAccount", file.getPath());

		// With no albums the connect screen must still finish with RESULT_OK and an empty photo
		// list, and must not wait for photos.
		FacebookConnectActivity facebook = connect(new Intent().putExtra("START_PURPOSE", "getPhotos"));
		assertEquals(Activity.RESULT_OK, shadowOf(facebook).getResultCode());
		assertTrue(((FacebookUserPojo) shadowOf(facebook).getResultIntent().getSerializableExtra("facebookUser")).getPhotos().isEmpty());
	}
}
