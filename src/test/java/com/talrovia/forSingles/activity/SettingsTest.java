/*
 * Covers the settings menu and the screens reached from it, with a backend started and the test
 * user signed in before each test. Search preferences are checked in the store record after each
 * pick and through a thumbs query, while the offline and map switches are read back from local
 * settings. Quick phrases start from five defaults per type, go to both the list and the store
 * when added, refuse deletion of defaults and import without duplicates. The last test starts
 * InputDataActivity directly with intents to check its single, multiple and seek-bar results.
 */
package com.talrovia.forSingles.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.android.R;
import com.talrovia.forSingles.Host;
import com.talrovia.forSingles.TestServer;
import com.talrovia.forSingles.connect.Webservice;
import com.talrovia.forSingles.db.DatabaseService;
import com.talrovia.forSingles.pojo.ChatQuickPhrasePojo;
import com.talrovia.forSingles.pojo.RadioButtonPojo;
import com.talrovia.forSingles.pojo.ThumbPojo;
import com.talrovia.forSingles.util.Constants;
import com.talrovia.forSingles.util.Util;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.BackendServer;
import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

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

	@Test
	public void settingsMenuHasItsOwnHeaderAndOpensItsScreens() throws Exception {
		SettingsMenuActivity settings = Robolectric.buildActivity(SettingsMenuActivity.class).setup().get();
		// The menu's header shows the center image and no right-side button.
		assertEquals(View.VISIBLE, settings.findViewById(R.id.centerImageView).getVisibility());
		assertEquals(View.GONE, settings.findViewById(R.id.rightSideButton).getVisibility());
		int[] buttons = { R.id.profileManagementButton, R.id.searchPreferencesButton, R.id.chatPhraseManagementButton,
				R.id.accountManagementButton, R.id.blacklistButton };
		Class<?>[] screens = { ProfileManagementActivity.class, SearchPreferencesActivity.class, ChatQuickPhraseActivity.class,
				AccountManagementActivity.class, BlackListActivity.class };
		// Buttons and screens are paired by index, so the two arrays must stay in the same order.
		for (int i = 0; i < buttons.length; i++) {
			settings.findViewById(buttons[i]).performClick();
			Intent opened = shadowOf(settings).getNextStartedActivity();
			assertEquals(screens[i].getName(), opened.getComponent().getClassName());
		}
	}

	@SuppressWarnings("unchecked")
	@Test
	public void searchPreferencesAreSavedOnEachPickAndSwitchesKeptLocally() throws Exception {
		SearchPreferencesActivity preferences = Robolectric.buildActivity(SearchPreferencesActivity.class).setup().get();
		// The screen shows a dialog when it starts; picks are made only after that dialog has
		// closed.
		Host.await(() -> !ShadowAlertDialog.getLatestAlertDialog().isShowing());
		Store.User dana = server.store.userByEmail("dana@example.com");

		preferences.findViewById(R.id.interestedInLayout).performClick();
		InputDataActivity picker = Host.next(preferences);
		Host.pick(picker, "Male");
		Host.returnResult(picker, preferences);
		// Each pick is sent straight away; choosing Male stores the list [1] under
		// PartnerGenderTypeIds.
		Host.await(() -> "[1]".equals(String.valueOf(dana.searchProfile.lists.get("PartnerGenderTypeIds"))));
		assertEquals("Male", ((TextView) preferences.findViewById(R.id.interestedInTextView)).getText().toString());

		preferences.findViewById(R.id.maximumAgeLayout).performClick();
		picker = Host.next(preferences);
		((SeekBar) picker.findViewById(R.id.valueSeekBar)).setProgress(23);
		picker.findViewById(R.id.rightSideButton).performClick();
		// A seek bar progress of 23 is saved as a maximum age of 40, an offset of 17 from the
		// progress.
		Host.returnResult(picker, preferences);
		Host.await(() -> dana.searchProfile.ageMax == 40);
		// Saving the age leaves the gender list from the earlier pick in place, so one pick does
		// not wipe another field.
		assertEquals("[1]", String.valueOf(dana.searchProfile.lists.get("PartnerGenderTypeIds")));

		// With the saved profile, the first page of thumbs holds only males aged 40 or less, so
		// the backend applies these preferences to searches.
		for (ThumbPojo thumb : (ArrayList<ThumbPojo>) Webservice.thumbsResultsGet(1, true, false, 30000).getResponse()) {
			assertEquals(Constants.GENDER_MALE, thumb.getGenderTypeId());
			assertTrue(Store.age(server.store.users.get(thumb.getUserId()).birthday) <= 40);
		}

		// Clicking the on layout turns the setting off in local settings and makes the off layout
		// visible.
		preferences.findViewById(R.id.showOfflineUsersOnLayout).performClick();
		assertFalse(Util.getSearchProfileShowOfflineUsers(preferences));
		assertEquals(View.VISIBLE, preferences.findViewById(R.id.showOfflineUsersOffLayout).getVisibility());
		preferences.findViewById(R.id.showMeOnMapOnLayout).performClick();
		assertFalse(Util.getSearchProfileShowMeOnMap(preferences));
	}

	/**
	 * Reads the name of the phrase at a position in the list adapter.
	 */
	private static String phrase(ChatQuickPhraseActivity phrases, int position) {
		return ((ChatQuickPhrasePojo) phrases.getListAdapter().getItem(position)).getName();
	}

	@Test
	public void quickPhrasesDefaultsAddDeleteAndImport() throws Exception {
		ChatQuickPhraseActivity phrases = Robolectric.buildActivity(ChatQuickPhraseActivity.class, new Intent().putExtra("startPurpose", 1)).setup().get();
		// Each type opens with five default phrases, and the fifth default of a type is listed
		// first.
		assertEquals(5, phrases.getListAdapter().getCount());
		assertEquals(phrases.getString(R.string.positive_phrase_5), phrase(phrases, 0));
		// Clicking the type row switches between the positive and negative lists, so a second
		// click returns to the positive one.
		phrases.findViewById(R.id.phrasesTypeLayout).performClick();
		assertEquals(phrases.getString(R.string.negative_phrase_5), phrase(phrases, 0));
		phrases.findViewById(R.id.phrasesTypeLayout).performClick();

		phrases.findViewById(R.id.newPhraseButton).performClick();
		((TextView) Host.popup().findViewById(R.id.inputTextEditText)).setText("Dinner on me");
		Host.popup().findViewById(R.id.inputTextConfirmButton).performClick();
		assertEquals(6, phrases.getListAdapter().getCount());
		assertEquals("Dinner on me", phrase(phrases, 0));
		// The new phrase also reaches the backend, as the last phrase in the store.
		assertEquals("Dinner on me", server.store.phrases.get(server.store.phrases.size() - 1).text);
		phrases.findViewById(R.id.phrasesTypeLayout).performClick();
		phrases.findViewById(R.id.phrasesTypeLayout).performClick();
		// After switching away and back, the added phrase is still first.
		assertEquals("Dinner on me", phrase(phrases, 0));

		// Position 1 holds a default phrase, which cannot be deleted; position 0 holds the added
		// one, whose deletion brings the list back to five.
		phrases.getListView().performItemClick(null, 1, 1);
		Host.popup().findViewById(R.id.deletePhraseButton).performClick();
		assertEquals(phrases.getString(R.string.unable_to_delete_default_phrases), Host.dialogMessage());
		phrases.getListView().performItemClick(null, 0, 0);
		Host.popup().findViewById(R.id.deletePhraseButton).performClick();
		assertEquals(5, phrases.getListAdapter().getCount());

		phrases.findViewById(R.id.loadPhraseButton).performClick();
		ChatQuickPhraseLoadActivity load = Host.next(phrases);
		// Five phrases are offered for import; the cells at positions 0 and 2 are selected.
		Host.await(() -> load.getListAdapter() != null && load.getListAdapter().getCount() == 5);
		for (int position : new int[] { 0, 2 }) {
			load.getListAdapter().getView(position, null, load.getListView()).findViewById(R.id.selectedImageView).performClick();
		}
		load.findViewById(R.id.rightSideButton).performClick();
		Host.returnResult(load, phrases);
		// The local database then holds seven phrases: the five defaults plus the two imported.
		assertEquals(7, DatabaseService.getChatQuickPhrases(phrases, 1L, 1).size());
		phrases.findViewById(R.id.loadPhraseButton).performClick();
		ChatQuickPhraseLoadActivity again = Host.next(phrases);
		Host.await(() -> again.getListAdapter() != null && again.getListAdapter().getCount() == 5);
		again.getListAdapter().getView(0, null, again.getListView()).findViewById(R.id.selectedImageView).performClick();
		again.findViewById(R.id.rightSideButton).performClick();
		Host.returnResult(again, phrases);
		// Importing the first phrase a second time leaves the count at seven, so a repeat import
		// adds no duplicate.
		assertEquals(7, DatabaseService.getChatQuickPhrases(phrases, 1L, 1).size());
	}

	@SuppressWarnings("unchecked")
	@Test
	public void inputDataReturnsSingleMultipleAndSeekBarChoices() throws Exception {
		// With isMultipleSelection false, picking Blue and then Green leaves only Green selected.
		Intent single = new Intent().putExtra("startPurpose", Constants.START_PURPOSE_INPUT_DATA_SELECT_EYE_COLOR)
				.putExtra("radioButtonSelections", Util.generateDefaultRadioButtonSelections(RuntimeEnvironment.getApplication(), 9))
				.putExtra("isMultipleSelection", false);
		InputDataActivity picker = Robolectric.buildActivity(InputDataActivity.class, single).setup().get();
		Host.pick(picker, "Blue", "Green");
		ArrayList<RadioButtonPojo> chosen = (ArrayList<RadioButtonPojo>) shadowOf(picker).getResultIntent().getSerializableExtra("radioButtonSelections");
		assertEquals("[" + Constants.EYE_COLOR_GREEN + "]", Util.getTagsOfSelectedRadioButtons(chosen).toString());

		// The copy keeps startPurpose but takes a new default list, so the earlier picks do not
		// carry over; this time both colours stay selected.
		Intent multiple = new Intent(single).putExtra("isMultipleSelection", true)
				.putExtra("radioButtonSelections", Util.generateDefaultRadioButtonSelections(RuntimeEnvironment.getApplication(), 9));
		picker = Robolectric.buildActivity(InputDataActivity.class, multiple).setup().get();
		Host.pick(picker, "Blue", "Green");
		chosen = (ArrayList<RadioButtonPojo>) shadowOf(picker).getResultIntent().getSerializableExtra("radioButtonSelections");
		assertEquals("[" + Constants.EYE_COLOR_BLUE + ", " + Constants.EYE_COLOR_GREEN + "]", Util.getTagsOfSelectedRadioButtons(chosen).toString());

		picker = Robolectric.buildActivity(InputDataActivity.class,
				new Intent().putExtra("startPurpose", Constants.START_PURPOSE_INPUT_DATA_SELECT_MAXIMUM_DISTANCE)).setup().get();
		// Before any change the distance label reads as unlimited; a progress of 150 reads as 150
		// km and is returned under selectedValue.
		assertEquals(picker.getString(R.string.unlimited_distance), ((TextView) picker.findViewById(R.id.selectedValueTextView)).getText().toString());
		((SeekBar) picker.findViewById(R.id.valueSeekBar)).setProgress(150);
		assertEquals("150 km", ((TextView) picker.findViewById(R.id.selectedValueTextView)).getText().toString());
		picker.findViewById(R.id.rightSideButton).performClick();
		assertEquals(150, shadowOf(picker).getResultIntent().getIntExtra("selectedValue", -1));
	}
}
