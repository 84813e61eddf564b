/*
 * Opens the tab screen from the main menu buttons with Dana logged in. It checks which tab the
 * screen opens on, which activity that tab holds, the log line written on each tab change and the
 * initialTab extra set by the search button.
 */
package com.talrovia.forSingles.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TabHost;

import com.facebook.android.R;
import com.talrovia.forSingles.Host;
import com.talrovia.forSingles.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTabHost;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MenuTabActivityTest {

	private BackendServer server;

	@Before
	public void signIn() throws Exception {
		server = TestServer.start();
		TestServer.login("dana@example.com", "pass1");
	}

	@After
	public void stopServer() {
		Host.pauseAll();
		server.stop();
	}

	private static String tabActivity(TabHost tabHost) {
		// The tab host and its current spec are both read through their Robolectric shadows, which
		// keep the content intent each tab was built with.
		ShadowTabHost host = Shadow.extract(tabHost);
		ShadowTabHost.ShadowTabSpec spec = Shadow.extract(host.getCurrentTabSpec());
		return spec.getContentAsIntent().getComponent().getClassName();
	}

	@Test
	public void tabsOpenOnTheAskedTabAndReportChanges() throws Exception {
		MainMenuActivity mainMenu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		mainMenu.findViewById(R.id.friendsButton).performClick();
		MenuTabActivity tabs = Host.startTabs(MenuTabActivity.class, shadowOf(mainMenu).getNextStartedActivity());
		TabHost tabHost = tabs.getTabHost();
		// The friends button opens the tab tagged "3", and the switch is logged under the
		// MenuTabActivity tag.
		assertEquals("3", tabHost.getCurrentTabTag());
		assertEquals(FriendsActivity.class.getName(), tabActivity(tabHost));
		assertTrue(ShadowLog.getLogsForTag("MenuTabActivity").stream().anyMatch(log -> log.msg.equals("Tab changed to ID: 3")));

		// Switching by index 2 lands on the map tab and logs that ID.
		tabHost.setCurrentTab(2);
		assertEquals(MapActivity.class.getName(), tabActivity(tabHost));
		assertTrue(ShadowLog.getLogsForTag("MenuTabActivity").stream().anyMatch(log -> log.msg.equals("Tab changed to ID: 2")));
		mainMenu.findViewById(R.id.searchButton).performClick();
		// The search button asks for tab 0 through the initialTab extra; a value of -1 would mean
		// the extra was missing.
		assertEquals(0, shadowOf(mainMenu).getNextStartedActivity().getIntExtra("initialTab", -1));
	}
}
