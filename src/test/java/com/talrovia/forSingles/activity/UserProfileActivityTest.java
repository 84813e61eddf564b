/*
 * Views another user's profile. Before each test that user signs in and uploads a second picture,
 * and then the test user signs in. The tests check profile fields and the picture gallery, swipe
 * through ViewPhotoActivity, and toggle friend, follow and block with their labels and store sets.
 * The last test shares a profile from the friends list, and from the profile by email and on
 * Twitter.
 */
package com.talrovia.forSingles.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Gallery;
import android.widget.TextView;

import com.facebook.android.R;
import com.talrovia.forSingles.Host;
import com.talrovia.forSingles.TestServer;
import com.talrovia.forSingles.connect.Webservice;
import com.talrovia.forSingles.pojo.SetUserPicturePojo;
import com.talrovia.forSingles.pojo.UserPicturePojo;
import com.talrovia.forSingles.util.Constants;
import com.talrovia.forSingles.util.Util;

import java.util.ArrayList;
import java.util.Base64;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class UserProfileActivityTest {

	private BackendServer server;

	@Before
	public void signIn() throws Exception {
		server = TestServer.start();
		TestServer.login("avi@example.com", "pass2");
		// This gives user 2 a second picture of two plain bytes, which the gallery count of two
		// below relies on.
		Webservice.userInfoImageSet(new SetUserPicturePojo("tup.jpg_2", Base64.getEncoder().encodeToString(new byte[] { 1, 2 }), false, 2));
		// Signing in again makes the test user the one whose friends, follows and blocks change.
		TestServer.login("dana@example.com", "pass1");
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private static UserProfileActivity open(long userId) {
		UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class, new Intent().putExtra("USER_PROFILE_ID", userId)).setup().get();
		// The center title shows the viewed user's name once the profile loads; every test here
		// opens user 2.
		Host.await(() -> "Avi".equals(((TextView) profile.findViewById(R.id.centerTextView)).getText().toString()));
		return profile;
	}

	private static String text(Activity profile, int id) {
		return ((TextView) profile.findViewById(id)).getText().toString();
	}

	/**
	 * Sends down, move and up events 20 ms apart at a y of 200. In the test below, a fling from x
	 * 400 to 50 moves the viewer from position 1 to 0, and a fling from 50 to 400 moves it back.
	 */
	private static void fling(ViewPhotoActivity viewer, float fromX, float toX) {
		long time = SystemClock.uptimeMillis();
		viewer.onTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, 200, 0));
		viewer.onTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 200, 0));
		viewer.onTouchEvent(MotionEvent.obtain(time, time + 40, MotionEvent.ACTION_UP, toX, 200, 0));
	}

	@Test
	public void viewAProfileAndSwipeItsPictures() throws Exception {
		UserProfileActivity profile = open(2);
		Store.User avi = server.store.users.get(2L);
		assertEquals(String.valueOf(Store.age(avi.birthday)), text(profile, R.id.ageTextView));
		assertEquals(Util.getGenderString(profile, Constants.GENDER_MALE), text(profile, R.id.genderTextView));
		assertEquals(Util.getEyeColorString(profile, Constants.EYE_COLOR_BROWN), text(profile, R.id.eyeColorTextView));
		assertEquals("Hi, I am Avi", text(profile, R.id.statusTextView));
		Gallery gallery = (Gallery) profile.findViewById(R.id.gallery);
		assertEquals(2, gallery.getAdapter().getCount());

		gallery.performItemClick(null, 1, 1);
		ViewPhotoActivity viewer = Host.next(profile);
		// The viewer gets the clicked gallery position as its position extra, and each swipe
		// rewrites that extra.
		assertEquals(1, viewer.getIntent().getIntExtra("position", -1));
		fling(viewer, 400, 50);
		assertEquals(0, viewer.getIntent().getIntExtra("position", -1));
		fling(viewer, 50, 400);
		assertEquals(1, viewer.getIntent().getIntExtra("position", -1));

		// A viewer without pictures takes touches too.
		ViewPhotoActivity empty = Robolectric.buildActivity(ViewPhotoActivity.class, new Intent().putExtra("images", new ArrayList<UserPicturePojo>())).setup().get();
		fling(empty, 400, 50);
	}

	@Test
	public void friendBlockAndFollowFromTheProfile() throws Exception {
		UserProfileActivity profile = open(2);
		Store.User dana = server.store.userByEmail("dana@example.com");

		profile.findViewById(R.id.addFriendImageView).performClick();
		assertEquals(profile.getString(R.string.remove_friend), text(profile, R.id.addFriendTextView));
		assertTrue(dana.friends.contains(2L));
		profile.findViewById(R.id.followImageView).performClick();
		assertEquals(profile.getString(R.string.unfollow), text(profile, R.id.followTextView));
		assertTrue(dana.follows.contains(2L));
		profile.findViewById(R.id.blockImageView).performClick();
		assertEquals(profile.getString(R.string.unblock), text(profile, R.id.blockTextView));
		assertTrue(dana.blocked.contains(2L));

		// Removing the friend and unblocking clear both sets and bring back the add-friend label.
		profile.findViewById(R.id.addFriendImageView).performClick();
		profile.findViewById(R.id.blockImageView).performClick();
		assertEquals(profile.getString(R.string.add_friend), text(profile, R.id.addFriendTextView));
		assertFalse(dana.friends.contains(2L));
		assertFalse(dana.blocked.contains(2L));
	}

	@Test
	public void shareByEmailFromTheProfileAndAListRowAndOnTwitter() throws Exception {
		// The friend is added first so that the friends list has a row whose share icon can be
		// clicked.
		Webservice.userFriendAdd(2);
		FriendsActivity friends = Robolectric.buildActivity(FriendsActivity.class).setup().get();
		Host.await(() -> friends.getListAdapter() != null);
		friends.getListAdapter().getView(0, null, friends.getListView()).findViewById(R.id.shareImageView).performClick();
		// The row's share icon passes the user id as a string extra.
		assertEquals("2", shadowOf(friends).getNextStartedActivity().getStringExtra("USER_ID"));

		UserProfileActivity profile = open(2);
		Host.tap(profile.findViewById(R.id.shareImageView));
		ShareActivity share = Host.next(profile);
		assertEquals("Share the profile of Avi with a friend", text(share, R.id.shareWithFriendTextView));

		share.findViewById(R.id.emailLayout).performClick();
		((TextView) Host.popup().findViewById(R.id.emailEditText)).setText("  ");
		// A blank address sends nothing, so the store's share list stays empty.
		Host.popup().findViewById(R.id.sendEmailButton).performClick();
		assertTrue(server.store.shares.isEmpty());
		((TextView) Host.popup().findViewById(R.id.emailEditText)).setText("friend@example.com");
		Host.popup().findViewById(R.id.sendEmailButton).performClick();
		// A valid address is recorded in the store with the shared user id as a string and the
		// given address.
		Host.await(() -> !server.store.shares.isEmpty());
		assertEquals("2", server.store.shares.get(0).sharedUserId);
		assertEquals("friend@example.com", server.store.shares.get(0).emailTo);

		share.findViewById(R.id.twitterLayout).performClick();
		Intent twitter = shadowOf(share).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, twitter.getAction());
		// Twitter sharing starts a view intent whose address carries the status text.
		assertTrue(twitter.getData().toString().startsWith("http://twitter.com/?status=Look"));
	}
}
