/*
 * Checks the map screen for Dana: one pin per other user with a position, the map type buttons and
 * the option they save, a refresh after a block, and the profile opened by a tap. usersWithPlace
 * counts the expected pins from the server's Store, so the test follows the seeded data and not a
 * fixed number.
 */
package com.talrovia.forSingles.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.facebook.android.R;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;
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

import backend.BackendServer;
import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {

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

	private int usersWithPlace() {
		int count = 0;
		for (Store.User user : server.store.users.values()) {
			// A user is counted only if their id is not 1, they have a latitude and their blocked
			// set doesn't contain 1; each one counted is expected as one overlay.
			count += user.id != 1 && user.latitude != null && !user.blocked.contains(1L) ? 1 : 0;
		}
		return count;
	}

	@SuppressWarnings("unchecked")
	@Test
	public void pinsMapTypesRefreshAndTap() throws Exception {
		// The images-only search setting is turned off before the screen opens, so every user
		// counted by usersWithPlace is expected as a pin.
		Util.setSearchProfileShowUsersWithImages(RuntimeEnvironment.getApplication(), false);
		MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();
		MapView mapView = (MapView) map.findViewById(R.id.mapView);
		int pins = usersWithPlace();
		Host.await(() -> mapView.getOverlays().size() == pins);
		// GeoPoint takes microdegrees, so the starting centre is asserted at latitude 32.085 and
		// longitude 34.781.
		assertEquals(new GeoPoint(32085000, 34781000), mapView.getMapCenter());

		map.findViewById(R.id.sateliteButton).performClick();
		assertTrue(mapView.isSatellite());
		// Each map type button saves its own option: 1 for satellite, 2 for hybrid and 3 for the
		// plain map.
		assertEquals(1, Util.getMapViewOption(map));
		map.findViewById(R.id.hybridButton).performClick();
		assertEquals(2, Util.getMapViewOption(map));
		map.findViewById(R.id.mapButton).performClick();
		assertFalse(mapView.isSatellite());
		assertEquals(3, Util.getMapViewOption(map));

		Webservice.userBlock(2);
		map.findViewById(R.id.rightSideRefreshButton).performClick();
		// After Dana blocks user 2, a refresh is expected to show exactly one overlay fewer.
		Host.await(() -> mapView.getOverlays().size() == pins - 1);

		ItemizedOverlay<OverlayItem> pin = (ItemizedOverlay<OverlayItem>) mapView.getOverlays().get(0);
		// A tap on the first item's own point must be handled, and that item's snippet holds the
		// user id sent as USER_PROFILE_ID.
		assertTrue(pin.onTap(pin.getItem(0).getPoint(), mapView));
		Intent profile = shadowOf(map).getNextStartedActivity();
		assertEquals(UserProfileActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals(Long.parseLong(pin.getItem(0).getSnippet()), profile.getLongExtra("USER_PROFILE_ID", -1));
	}
}
