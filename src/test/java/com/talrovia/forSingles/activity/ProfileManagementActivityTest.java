/*
 * Exercises the signed-in user's own profile editor. A backend is started and signed into before
 * each test, and results are checked both on screen and in that user's store record, fetched once
 * in setup. One test edits text fields, picks values in InputDataActivity, rejects a birth date
 * and then accepts one, and confirms the save prompt on back; a second pass declines it. The other
 * test adds pictures from the gallery and the camera through a media content provider, then makes
 * one primary, replaces one and deletes one, comparing the grid adapter with the store after each
 * step.
 */
package com.talrovia.forSingles.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.android.R;
import com.talrovia.forSingles.Host;
import com.talrovia.forSingles.MediaStoreStandIn;
import com.talrovia.forSingles.TestServer;
import com.talrovia.forSingles.pojo.UserPicturePojo;
import com.talrovia.forSingles.util.CacheEngine;
import com.talrovia.forSingles.util.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class ProfileManagementActivityTest {

	private BackendServer server;
	/**
	 * The assertions read this record after saves without fetching it again, so they depend on the
	 * store changing this same object.
	 */
	private Store.User dana;

	@Before
	public void signIn() throws Exception {
		server = TestServer.start();
		TestServer.login("dana@example.com", "pass1");
		dana = server.store.userByEmail("dana@example.com");
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private static ProfileManagementActivity open() {
		ProfileManagementActivity profile = Robolectric.buildActivity(ProfileManagementActivity.class).setup().get();
		// Waiting for the stored name means the profile load has reached the screen before a test
		// touches any field.
		Host.await(() -> "Dana".equals(((TextView) profile.findViewById(R.id.nameEditText)).getText().toString()));
		return profile;
	}

	private static void pickBirthDate(ProfileManagementActivity profile, int yearsAgo) {
		profile.findViewById(R.id.dateOfBirthLayout).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Months count from zero here, so 2 picks the ninth of March, yearsAgo years back from the
		// current calendar year.
		picker.updateDate(Calendar.getInstance().get(Calendar.YEAR) - yearsAgo, 2, 9);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs whatever the positive button posted, so the chosen date or
		// an error dialog is in place when the caller checks it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void answerSave(ProfileManagementActivity profile, int button) {
		// Back does not finish the screen directly; it raises the save question, which this helper
		// checks before clicking the given button.
		profile.onBackPressed();
		assertEquals(profile.getString(R.string.save_user_profile), Host.dialogMessage());
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void editTheProfileAndSaveOnBack() throws Exception {
		ProfileManagementActivity profile = open();
		Host.type(profile, R.id.statusEditText, "Out hiking");
		Host.type(profile, R.id.aboutEditText, "Sea lover");

		profile.findViewById(R.id.maritalStatusLayout).performClick();
		InputDataActivity picker = Host.next(profile);
		Host.pick(picker, "Divorced");
		Host.returnResult(picker, profile);
		profile.findViewById(R.id.heightLayout).performClick();
		picker = Host.next(profile);
		((SeekBar) picker.findViewById(R.id.valueSeekBar)).setProgress(72);
		picker.findViewById(R.id.rightSideButton).performClick();
		// A seek bar progress of 72 shows as 1.72(m) and is saved as 172, so the stored height is
		// the progress plus 100.
		Host.returnResult(picker, profile);
		assertEquals("1.72(m)", ((TextView) profile.findViewById(R.id.heightTextView)).getText().toString());

		pickBirthDate(profile, 10);
		// A date ten years back fails the birth-date check and shows an error; forty years back
		// passes and is the date that gets saved.
		assertEquals(profile.getString(R.string.error_invalid_birth_date), Host.dialogMessage());
		pickBirthDate(profile, 40);

		answerSave(profile, DialogInterface.BUTTON_POSITIVE);
		// The store fields are read only once the activity is finishing, by which point the
		// positive answer has sent the save.
		Host.await(profile::isFinishing);
		assertEquals("Out hiking", dana.headline);
		assertEquals("Sea lover", dana.about);
		assertEquals(Constants.MARITAL_STATUS_DIVORCED, dana.attribute("MaritalStatusId"));
		assertEquals(172, dana.attribute("Height"));
		assertEquals(40, (int) Store.age(dana.birthday));

		ProfileManagementActivity again = open();
		Host.type(again, R.id.statusEditText, "Not saved");
		// Declining finishes the screen straight away, as the next assertion shows, and the stored
		// headline keeps the earlier saved text.
		answerSave(again, DialogInterface.BUTTON_NEGATIVE);
		assertTrue(again.isFinishing());
		assertEquals("Out hiking", dana.headline);
	}

	/**
	 * Native graphics mode lets BitmapFactory decode the real PNG bytes, which the width check on
	 * uploaded pictures needs.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void addReplaceMakePrimaryAndDeletePictures() throws Exception {
		// Registers a provider under the media authority, so the URIs handed back as gallery and
		// camera results resolve to the temp file written below.
		MediaStoreStandIn mediaStore = Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
		File file = File.createTempFile("picture", ".png");
		file.deleteOnExit();
		FileOutputStream out = new FileOutputStream(file);
		// The resource is copied to a real file because each provider entry is added by file path.
		out.write(getClass().getResourceAsStream("/backend/img/p4.png").readAllBytes());
		out.close();
		ProfileManagementActivity profile = open();
		GridView grid = (GridView) profile.findViewById(R.id.picturesGridView);
		// The grid holds one cell per picture plus one extra: two cells for the single stored
		// picture here, and four once three pictures are stored.
		assertEquals(2, grid.getAdapter().getCount());
		long shown = ((UserPicturePojo) grid.getAdapter().getItem(0)).getId();
		// The first picture's bitmap is cached in CacheEngine under its picture id, and the
		// adapter must hand back that same bitmap object rather than a new decode.
		Host.await(() -> CacheEngine.userPicturesMap.containsKey(shown));
		ImageView cached = (ImageView) grid.getAdapter().getView(0, null, grid);
		assertSame(CacheEngine.userPicturesMap.get(shown), ((BitmapDrawable) cached.getDrawable()).getBitmap());

		// A choice not yet saved gives way to the profile the new picture reloads.
		profile.findViewById(R.id.maritalStatusLayout).performClick();
		InputDataActivity picker = Host.next(profile);
		Host.pick(picker, "Divorced");
		Host.returnResult(picker, profile);
		// Position 1 is the extra cell after the only picture, so its popup offers the add
		// choices; clicks on real pictures below offer the edit choices.
		grid.performItemClick(null, 1, 1);
		Host.popup().findViewById(R.id.addPictureUseExistingPicture).performClick();
		Intent gallery = shadowOf(profile).getNextStartedActivity();
		shadowOf(profile).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(mediaStore.add(file.getPath())));
		Host.await(() -> grid.getAdapter().getCount() == 3);
		assertEquals("", ((TextView) profile.findViewById(R.id.maritalStatusTextView)).getText().toString());

		grid.performItemClick(null, 2, 2);
		Host.popup().findViewById(R.id.addPictureTakeNewPicture).performClick();
		Intent camera = shadowOf(profile).getNextStartedActivity();
		mediaStore.add(file.getPath());
		// The camera result carries no data intent, so the new picture can only come from the
		// media entry added just before.
		shadowOf(profile).receiveResult(camera, Activity.RESULT_OK, null);
		Host.await(() -> grid.getAdapter().getCount() == 4);
		assertEquals(3, dana.pictures.size());
		for (Store.Picture added : dana.pictures.subList(1, 3)) {
			// Each uploaded picture is stored as bytes that decode to a width of 64.
			assertEquals(64, BitmapFactory.decodeByteArray(added.bytes, 0, added.bytes.length).getWidth());
		}

		long second = dana.pictures.get(1).id;
		grid.performItemClick(null, 1, 1);
		Host.popup().findViewById(R.id.editPictureMakePrimary).performClick();
		// Both the store order and the grid's first item are awaited, because the two update at
		// different times.
		Host.await(() -> dana.pictures.get(0).id == second && ((UserPicturePojo) grid.getAdapter().getItem(0)).getId() == second);

		grid.performItemClick(null, 2, 2);
		Host.popup().findViewById(R.id.editPictureUseExistingPicture).performClick();
		gallery = shadowOf(profile).getNextStartedActivity();
		long replaced = dana.pictures.get(2).id;
		shadowOf(profile).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(mediaStore.add(file.getPath())));
		// Replacing keeps the slot and the picture count but gives the picture at index 2 a new
		// id.
		Host.await(() -> dana.pictures.get(2).id != replaced);
		assertEquals(3, dana.pictures.size());

		grid.performItemClick(null, 0, 0);
		Host.popup().findViewById(R.id.editPictureDeletePicture).performClick();
		Host.await(() -> grid.getAdapter().getCount() == 3);
		assertEquals(2, dana.pictures.size());
		// Deleting the first picture renumbers the remaining ones from 1 with no gap.
		assertEquals(1, dana.pictures.get(0).number);
		assertEquals(2, dana.pictures.get(1).number);
	}
}
