/*
 * Exercises the nearby-people grid, with a backend started and the test user signed in before each
 * test. The first test checks the distance, friend, online and gender markers, then pages up to 25
 * people by selecting the last cell. After a refresh it checks that the locally stored switches
 * for offline users and pictures filter the next refresh. The second test opens the phrase search,
 * waits for its five matches and checks that tapping one starts UserProfileActivity with that
 * user's id.
 */
package com.talrovia.forSingles.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.android.R;
import com.talrovia.forSingles.Host;
import com.talrovia.forSingles.TestServer;
import com.talrovia.forSingles.connect.Webservice;
import com.talrovia.forSingles.pojo.ThumbPojo;
import com.talrovia.forSingles.util.Util;

import java.util.HashSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchActivityTest {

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

	/**
	 * Collects the user ids in a set, so comparing its size with the adapter count shows whether
	 * any user appears twice.
	 */
	private static HashSet<Long> shownUsers(GridView grid) {
		HashSet<Long> users = new HashSet<Long>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			users.add(((ThumbPojo) grid.getAdapter().getItem(i)).getUserId());
		}
		return users;
	}

	@Test
	public void browseNearbyPeopleWithPagingRefreshAndLocalSwitches() throws Exception {
		// User 16 is made a friend first, because the nearest cell belongs to that user and the
		// test expects it to show the friend icon.
		Webservice.userFriendAdd(16);
		// Turning the pictures-only switch off before the screen starts lets users without
		// pictures fill the pages.
		Util.setSearchProfileShowUsersWithImages(RuntimeEnvironment.getApplication(), false);
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		GridView grid = (GridView) search.findViewById(R.id.thumbsGridView);
		Host.await(() -> grid.getAdapter() != null);
		Host.assertFirstRowDrawn(search, grid);

		View nearest = grid.getAdapter().getView(0, null, grid);
		assertEquals("0.6 km..", ((TextView) nearest.findViewById(R.id.distanceTextView)).getText().toString());
		assertEquals(16, ((ThumbPojo) grid.getAdapter().getItem(0)).getUserId());
		assertTrue(((ImageView) nearest.findViewById(R.id.friendImageView)).getDrawable() != null);
		assertTrue(nearest.findViewById(R.id.onlineStatusImageView).getBackground() != null);
		assertTrue(((ImageView) nearest.findViewById(R.id.genderImageView)).getDrawable() != null);

		// The grid's last cell on the screen asks for the next page.
		Host.await(() -> {
			// The selection is set again on every poll because each new page adds cells and moves
			// the last one further down; the wait ends at 25 people.
			grid.setSelection(grid.getAdapter().getCount() - 1);
			return grid.getAdapter().getCount() == 25;
		});
		assertEquals(25, shownUsers(grid).size());

		search.findViewById(R.id.rightSideRefreshButton).performClick();
		Host.await(() -> grid.getAdapter().getCount() > 0);
		// A refresh starts the list again, so the count drops back to at most 25, and the set
		// comparison shows no user repeated.
		assertTrue(grid.getAdapter().getCount() <= 25);
		assertEquals(grid.getAdapter().getCount(), shownUsers(grid).size());

		// Both switches are set on the activity context and are only expected to take effect on
		// the refresh click that follows.
		Util.setSearchProfileShowOfflineUsers(search, false);
		Util.setSearchProfileShowUsersWithImages(search, true);
		search.findViewById(R.id.rightSideRefreshButton).performClick();
		// A count below 20 shows the switches actually cut the list down, and the loop then checks
		// that every thumb left is online and has a picture.
		Host.await(() -> grid.getAdapter().getCount() > 0 && grid.getAdapter().getCount() < 20);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			ThumbPojo thumb = (ThumbPojo) grid.getAdapter().getItem(i);
			assertTrue(thumb.isOnline() && thumb.getPictureId() != 0);
		}
		Host.refreshFails(search, grid);
	}

	@Test
	public void searchByPhraseAndOpenAProfile() throws Exception {
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		GridView grid = (GridView) search.findViewById(R.id.thumbsGridView);
		Host.await(() -> grid.getAdapter() != null);

		search.findViewById(R.id.rightSideSearchButton).performClick();
		assertEquals(View.VISIBLE, search.findViewById(R.id.searchHolderLayout).getVisibility());
		Host.type(search, R.id.searchEditText, "hiking");
		search.findViewById(R.id.searchButton).performClick();
		// Exactly five users match the phrase in the test data, and the search bar hides once
		// results arrive.
		Host.await(() -> grid.getAdapter().getCount() == 5);
		assertEquals(View.GONE, search.findViewById(R.id.searchHolderLayout).getVisibility());

		long chosen = ((ThumbPojo) grid.getAdapter().getItem(2)).getUserId();
		grid.performItemClick(null, 2, 2);
		Intent profile = shadowOf(search).getNextStartedActivity();
		assertEquals(UserProfileActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals(chosen, profile.getLongExtra("USER_PROFILE_ID", -1));
	}
}
