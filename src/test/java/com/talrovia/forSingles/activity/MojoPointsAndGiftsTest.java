/*
 * Covers the Mojo points balance, buying points through the billing store, and the received gifts
 * list with its detail screen, for Dana on a fresh BackendServer. The balance is read from the
 * screen's text and compared with credits set directly in the server's Store. BillingStore flags
 * decide whether a purchase is paid and whether billing is offered, and they are reset after each
 * test. Gifts are seeded by logging in as each sender in turn and buying through Webservice.
 */
package com.talrovia.forSingles.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.android.R;
import com.talrovia.forSingles.Host;
import com.talrovia.forSingles.TestServer;
import com.talrovia.forSingles.connect.Webservice;
import com.talrovia.forSingles.pojo.GenericListViewItemPojo;
import com.talrovia.forSingles.pojo.GiftPojo;
import com.talrovia.forSingles.util.CacheEngine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.BackendServer;
import billing.BillingStore;

@RunWith(RobolectricTestRunner.class)
public class MojoPointsAndGiftsTest {

	private BackendServer server;

	@Before
	public void signIn() throws Exception {
		server = TestServer.start();
		TestServer.login("dana@example.com", "pass1");
	}

	@After
	public void stopServer() {
		server.stop();
		// These BillingStore settings are held at class level, so they are put back to not paying
		// and supported before the next test.
		BillingStore.setPaying(false);
		BillingStore.setSupported(true);
	}

	private static String balance(MojoPointsActivity points) {
		// The balance is compared as the text shown on screen, for example "100" for the starting
		// credits.
		return ((TextView) points.findViewById(R.id.availableCreditsTextView)).getText().toString();
	}

	@Test
	public void myMojoPointsOnOpenRefreshAndReturn() throws Exception {
		MainMenuActivity mainMenu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		mainMenu.findViewById(R.id.mojoPointsButton).performClick();
		ActivityController<MojoPointsActivity> controller = Robolectric.buildActivity(MojoPointsActivity.class,
				shadowOf(mainMenu).getNextStartedActivity()).setup();
		MojoPointsActivity points = controller.get();
		Host.await(() -> balance(points).equals("100"));

		// Credits are changed only on the server, so the refresh button must fetch them again
		// before 130 can show.
		server.store.userByEmail("dana@example.com").credits = 130;
		points.findViewById(R.id.rightSideRefreshButton).performClick();
		Host.await(() -> balance(points).equals("130"));
		server.store.userByEmail("dana@example.com").credits = 90;
		// Pausing and resuming also reloads the balance, so the 90 set on the server appears
		// without a click.
		controller.pause().resume();
		Host.await(() -> balance(points).equals("90"));
	}

	@Test
	public void buyMojoPointsThroughTheStore() throws Exception {
		ActivityController<MojoPointsActivity> controller = Robolectric.buildActivity(MojoPointsActivity.class).setup();
		MojoPointsActivity points = controller.get();
		Host.await(() -> balance(points).equals("100"));
		points.findViewById(R.id.buyMojoPointsButton).performClick();
		MojoPointsBuyActivity buy = Host.next(points);

		buy.findViewById(R.id.optionTwoButton).performClick();
		// With paying off, idling the looper lets the purchase attempt settle; the buy screen
		// stays open and the credits stay at 100.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(buy.isFinishing());
		assertEquals(100, server.store.userByEmail("dana@example.com").credits);

		BillingStore.setPaying(true);
		buy.findViewById(R.id.optionTwoButton).performClick();
		Host.await(buy::isFinishing);
		// Once paying is on, option two adds 250 credits, taking the balance from 100 to 350, and
		// the buy screen closes.
		assertEquals(350, server.store.userByEmail("dana@example.com").credits);
		// The points screen shows the new balance after it is paused and resumed, as happens when
		// returning from the buy screen.
		controller.pause().resume();
		Host.await(() -> balance(points).equals("350"));

		BillingStore.setSupported(false);
		MojoPointsBuyActivity unsupported = Robolectric.buildActivity(MojoPointsBuyActivity.class).setup().get();
		// With billing unsupported, opening the buy screen shows the not-supported message.
		Host.await(() -> unsupported.getString(R.string.billing_not_supported).equals(Host.dialogMessage()));
	}

	@Test
	public void myGiftsAndWhoSentThem() throws Exception {
		// Senders 2 to 13 each log in with their own email and a password of "pass" plus their id,
		// then make the same purchase, so one gift is sent twelve times.
		for (long sender = 2; sender <= 13; sender++) {
			TestServer.login(server.store.users.get(sender).email, "pass" + sender);
			Webservice.giftBuy(1, 1);
		}
		TestServer.login("avi@example.com", "pass2");
		// Avi's purchase with different arguments supplies the second entry in Dana's gift list.
		Webservice.giftBuy(2, 1);
		TestServer.login("dana@example.com", "pass1");

		MyGiftsActivity gifts = Robolectric.buildActivity(MyGiftsActivity.class).setup().get();
		Host.await(() -> gifts.getListAdapter() != null && gifts.getListAdapter().getCount() == 2);
		GiftPojo rose = (GiftPojo) gifts.getListAdapter().getItem(0);
		assertEquals("Rose", rose.getGiftName());
		String caption = ((TextView) gifts.getListAdapter().getView(0, null, gifts.getListView()).findViewById(R.id.giftTextTextView)).getText().toString();
		// The caption must start with the gift name and end with the date returned by getMaxDate.
		assertTrue(caption.startsWith("Rose") && caption.endsWith(rose.getMaxDate()));

		// A user's thumb cached under the same id as the gift must not stand in for the gift.
		Bitmap thumb = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		Bitmap giftPicture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		// The 4x4 thumb and the 8x8 gift bitmap are stored under the same id in two caches;
		// assertSame then checks that the detail screen shows the gift bitmap object itself.
		CacheEngine.thumbsMap.put(rose.getId(), thumb);
		CacheEngine.giftsMap.put(rose.getId(), giftPicture);
		gifts.getListView().performItemClick(null, 0, 0);
		MyGiftsDetailsActivity details = Host.next(gifts);
		assertSame(giftPicture, ((BitmapDrawable) ((ImageView) details.findViewById(R.id.giftImageView)).getDrawable()).getBitmap());
		// The detail list shows the twelve senders as a first page of ten, while "X 12" is the
		// total count.
		Host.await(() -> details.getListAdapter() != null && details.getListAdapter().getCount() == 10);
		assertEquals("X 12", ((TextView) details.findViewById(R.id.giftNumberTextView)).getText().toString());
		assertEquals("Rose", ((GenericListViewItemPojo) details.getListAdapter().getItem(0)).getUserGift().getName());

		// Building row 9, the last one on the first page, is expected to bring in the remaining
		// two senders.
		details.getListAdapter().getView(9, null, details.getListView());
		Host.await(() -> details.getListAdapter().getCount() == 12);
		Host.refreshFails(details, details.getListView());
	}
}
