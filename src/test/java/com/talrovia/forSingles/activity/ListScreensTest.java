/*
 * Checks the list screens of a signed-in Dana (friends, people followed, the blacklist, who viewed
 * me and the hot list) against a fresh BackendServer. Data is seeded through Webservice calls, and
 * each screen is opened through open(), which waits for a non-empty adapter. Rows are read as
 * GenericListViewItemPojo items. Paging is driven by scrollToEnd and row buttons by click(), and
 * the view that click() returns is checked against both the screen text and the server's Store.
 */
package com.talrovia.forSingles.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.ListActivity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.facebook.android.R;
import com.talrovia.forSingles.Host;
import com.talrovia.forSingles.TestServer;
import com.talrovia.forSingles.connect.Webservice;
import com.talrovia.forSingles.pojo.GenericListViewItemPojo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ListScreensTest {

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

	private static <T extends ListActivity> T open(Class<T> screen) {
		T activity = Robolectric.buildActivity(screen).setup().get();
		// The wait needs a non-empty adapter, so an empty list can't be opened through here;
		// friendsWithPagingAndNoResults builds its empty screen directly for this reason.
		Host.await(() -> activity.getListAdapter() != null && activity.getListAdapter().getCount() > 0);
		return activity;
	}

	private static GenericListViewItemPojo row(ListActivity screen, int position) {
		return (GenericListViewItemPojo) screen.getListAdapter().getItem(position);
	}

	/** Shows the last row, as scrolling down does, and waits for the next page. */
	private static void scrollToEnd(ListActivity screen, int expectedCount) {
		// expectedCount is the full total once the next page is in; for example, twelve seeded
		// rows shown ten at a time gives 12.
		screen.getListAdapter().getView(screen.getListAdapter().getCount() - 1, null, screen.getListView());
		Host.await(() -> screen.getListAdapter().getCount() == expectedCount);
	}

	private static View click(ListActivity screen, int position, int id) {
		// A fresh view is built for the row so that the click runs on that row's own button.
		View row = screen.getListAdapter().getView(position, null, screen.getListView());
		row.findViewById(id).performClick();
		// The view is built again after the click, so the returned row reflects the updated item
		// and not the view object that was clicked.
		return screen.getListAdapter().getView(position, null, screen.getListView());
	}

	@Test
	public void friendsWithPagingAndNoResults() throws Exception {
		FriendsActivity empty = Robolectric.buildActivity(FriendsActivity.class).setup().get();
		// Before any friend is added, the screen shows the no-results message and no list.
		Host.await(() -> empty.getString(R.string.message_no_results).equals(Host.dialogMessage()));

		// Ids 2 to 13 give twelve friends, which the screen shows as a first page of ten and then
		// two more.
		for (long id = 2; id <= 13; id++) {
			Webservice.userFriendAdd(id);
		}
		FriendsActivity friends = open(FriendsActivity.class);
		Host.assertFirstRowDrawn(friends, friends.getListView());
		assertEquals(10, friends.getListAdapter().getCount());
		assertTrue(row(friends, 0).isFriend());
		scrollToEnd(friends, 12);

		// Clicking the friend icon on row 0 ends that friendship: the row now offers add_friend,
		// and Dana's friends on the server drop from 12 to 11.
		View unfriended = click(friends, 0, R.id.addFriendImageView);
		assertEquals(friends.getString(R.string.add_friend), ((TextView) unfriended.findViewById(R.id.addFriendTextView)).getText().toString());
		assertEquals(11, server.store.userByEmail("dana@example.com").friends.size());
		Host.refreshFails(friends, friends.getListView());
	}

	@Test
	public void iFollowLoadsItsNextPage() throws Exception {
		// Twelve followed users, again ten on the first page and twelve after scrolling.
		for (long id = 2; id <= 13; id++) {
			Webservice.userInformerAdd(id);
		}
		IFollowActivity following = open(IFollowActivity.class);
		assertEquals(10, following.getListAdapter().getCount());
		scrollToEnd(following, 12);

		View unfollowed = click(following, 1, R.id.followImageView);
		assertEquals(following.getString(R.string.follow), ((TextView) unfollowed.findViewById(R.id.followTextView)).getText().toString());
		// The unfollowed row stays in the list, so its user id can still be read to check that it
		// left Dana's follows.
		assertTrue(!server.store.userByEmail("dana@example.com").follows.contains(row(following, 1).getUserId()));
		Host.refreshFails(following, following.getListView());
	}

	@Test
	public void blacklistAndUnblockingFromIt() throws Exception {
		Webservice.userBlock(2);
		Webservice.userBlock(3);
		BlackListActivity blacklist = open(BlackListActivity.class);
		// Both blocked users are listed and marked as blocked.
		assertEquals(2, blacklist.getListAdapter().getCount());
		assertTrue(row(blacklist, 0).isBlocked());

		View unblocked = click(blacklist, 0, R.id.blockImageView);
		assertEquals(blacklist.getString(R.string.block), ((TextView) unblocked.findViewById(R.id.blockTextView)).getText().toString());
		// After row 0 is unblocked, only the user in row 1 remains in Dana's blocked set, and the
		// list still holds at least two rows.
		assertEquals("[" + row(blacklist, 1).getUserId() + "]", server.store.userByEmail("dana@example.com").blocked.toString());
		Host.refreshFails(blacklist, blacklist.getListView());
	}

	@Test
	public void whoViewedMe() throws Exception {
		// Avi, whose id is 2, opens Dana's profile (id 1); the wait ends once Dana's watchers hold
		// key 2.
		TestServer.login("avi@example.com", "pass2");
		Robolectric.buildActivity(UserProfileActivity.class, new Intent().putExtra("USER_PROFILE_ID", 1L)).setup();
		Host.await(() -> server.store.userByEmail("dana@example.com").watchers.containsKey(2L));

		// Dana logs in again so that the viewed-me list is read for her.
		TestServer.login("dana@example.com", "pass1");
		ViewedMeActivity viewedMe = open(ViewedMeActivity.class);
		assertEquals("Avi", row(viewedMe, 0).getName());
		Host.refreshFails(viewedMe, viewedMe.getListView());
	}

	@Test
	public void hotMostViewedAndHighlyRated() throws Exception {
		// The hot list opens with Yoni first, shows ten rows per page and reaches twenty after one
		// more page.
		HotActivity hot = open(HotActivity.class);
		assertEquals(10, hot.getListAdapter().getCount());
		assertEquals("Yoni", row(hot, 0).getName());
		scrollToEnd(hot, 20);

		hot.findViewById(R.id.rateTypeLayout).performClick();
		// Switching the rate type reloads the list from the first page: ten rows, with Noa on top
		// at an average rate of 5.
		Host.await(() -> hot.getListAdapter().getCount() == 10 && "Noa".equals(row(hot, 0).getName()));
		assertEquals(5, (int) row(hot, 0).getAvgRate());

		// A row recycled for another user shows that user's average rate.
		int avi = 0;
		while (!"Avi".equals(row(hot, avi).getName())) avi++;
		View recycled = hot.getListAdapter().getView(avi, null, hot.getListView());
		// The view built for Avi's row is passed back as convertView for row 0, so the adapter
		// must overwrite it with Noa's rate.
		hot.getListAdapter().getView(0, recycled, hot.getListView());
		assertEquals("5", ((TextView) recycled.findViewById(R.id.avgRateTextView)).getText().toString());
		Host.refreshFails(hot, hot.getListView());
	}
}
