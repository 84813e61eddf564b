/*
 * Checks Util helpers on Robolectric's application context: stored credentials and local search
 * switches, the radio-button selection lists with their tags and composed text, country names, and
 * the mapping from server error codes to messages.
 */
package com.talrovia.forSingles.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.facebook.android.R;
import com.talrovia.forSingles.pojo.RadioButtonPojo;

import java.util.ArrayList;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void credentialsAreStoredAndForgotten() {
		// Index 0 of the returned pair is the email and index 1 the password; both are null until
		// something is stored.
		assertNull(Util.getCredentials(context)[0]);
		Util.setCredentials(context, "dana@example.com", "secret");
		assertEquals("dana@example.com", Util.getCredentials(context)[0]);
		assertEquals("secret", Util.getCredentials(context)[1]);
		// Deleting clears both the email and the password.
		Util.deleteCredentials(context);
		assertNull(Util.getCredentials(context)[0]);
		assertNull(Util.getCredentials(context)[1]);
	}

	@Test
	public void localSearchSwitchesAndMapOptionAreKept() {
		// With nothing saved, all three switches read as on and the map option reads 3.
		assertTrue(Util.getSearchProfileShowOfflineUsers(context));
		assertTrue(Util.getSearchProfileShowUsersWithImages(context));
		assertTrue(Util.getSearchProfileShowMeOnMap(context));
		assertEquals(3, Util.getMapViewOption(context));
		Util.setSearchProfileShowOfflineUsers(context, false);
		Util.setSearchProfileShowUsersWithImages(context, false);
		Util.setSearchProfileShowMeOnMap(context, false);
		Util.setMapViewOption(context, 1);
		assertFalse(Util.getSearchProfileShowOfflineUsers(context));
		assertFalse(Util.getSearchProfileShowUsersWithImages(context));
		assertFalse(Util.getSearchProfileShowMeOnMap(context));
		assertEquals(1, Util.getMapViewOption(context));
	}

	@Test
	public void selectionsGiveTheirTagsAndText() {
		ArrayList<RadioButtonPojo> genders = Util.generateDefaultRadioButtonSelections(context, Constants.START_PURPOSE_INPUT_DATA_SELECT_GENDER);
		// The gender list has six choices. With none selected, the composed text is empty and
		// there are no tags.
		assertEquals(6, genders.size());
		assertEquals("", Util.buildComposedText(genders));
		assertTrue(Util.getTagsOfSelectedRadioButtons(genders).isEmpty());

		genders.get(1).setSelected(true);
		genders.get(4).setSelected(true);
		// Tags come in list order, and the composed text joins the selected labels with ", ".
		assertEquals("[" + Constants.GENDER_FEMALE + ", " + Constants.GENDER_COUPLE_TWO_WOMEN + "]", Util.getTagsOfSelectedRadioButtons(genders).toString());
		assertEquals(context.getString(R.string.GENDER_FEMALE) + ", " + context.getString(R.string.GENDER_COUPLE_TWO_WOMEN), Util.buildComposedText(genders));
		// The country list has 231 entries.
		assertEquals(231, Util.generateDefaultRadioButtonSelections(context, Constants.START_PURPOSE_INPUT_DATA_SELECT_COUNTRY).size());
		assertEquals(context.getString(R.string.COUNTRY_Zimbabwe), Util.getCountryString(context, Constants.COUNTRY_Zimbabwe));
	}

	@Test
	public void everyServerErrorCodeHasItsOwnMessage() {
		HashSet<String> messages = new HashSet<String>();
		// Every code from SERVER_ERROR_UNKNOWN to SERVER_ERROR_ERR_USER_INFORMER_REMOVE gives a
		// message of its own, 43 distinct strings in all.
		for (int code = Constants.SERVER_ERROR_UNKNOWN; code <= Constants.SERVER_ERROR_ERR_USER_INFORMER_REMOVE; code++) {
			messages.add(Util.getServerErrorMessage(context, code));
		}
		assertEquals(43, messages.size());
		assertEquals(context.getString(R.string.SERVER_ERROR_ERR_INSUFFICIENT_CREDITS), Util.getServerErrorMessage(context, 33));
		// Code 99 lies outside the known codes and falls back to the unknown-error message.
		assertEquals(context.getString(R.string.SERVER_ERROR_UNKNOWN), Util.getServerErrorMessage(context, 99));
	}
}
