/*
 * Robolectric tests of the chat screens against a fresh BackendServer per test, with the user 1
 * account signed in. The setup has the second account send one text with a smiley and then signs
 * the first back in, so every test begins with one unread incoming message. Conversations are
 * opened from user 2's profile and started through Host, so that pauseAll in @After stops their
 * polling before the server stops. Outcomes are checked in three places: the list adapter, the
 * local database read through DatabaseService, and the server's store.
 */
package com.talrovia.forSingles.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.android.R;
import com.talrovia.forSingles.Host;
import com.talrovia.forSingles.MediaStoreStandIn;
import com.talrovia.forSingles.TestServer;
import com.talrovia.forSingles.connect.Webservice;
import com.talrovia.forSingles.db.DatabaseService;
import com.talrovia.forSingles.pojo.ChatMessagePojo;
import com.talrovia.forSingles.pojo.ChatPojo;
import com.talrovia.forSingles.pojo.GenericListViewItemPojo;
import com.talrovia.forSingles.util.ImageProcessingEngine;
import com.talrovia.forSingles.util.SmilyEngine;
import com.talrovia.forSingles.util.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Base64;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {

	private BackendServer server;

	@Before
	public void avisMessage() throws Exception {
		server = TestServer.start();
		// The smiley table is loaded before any text that holds ":)" is sent or shown.
		SmilyEngine.initSmilyResourcesMap();
		TestServer.login("avi@example.com", "pass2");
		// Sent while the other account is signed in; the login on the next line puts back the
		// session that the tests use.
		Webservice.chatSendMessage(1, "Hi Dana :)", 1);
		TestServer.login("dana@example.com", "pass1");
	}

	@After
	public void stopServer() {
		// The screens are paused before the server stops, so that no polling request reaches a
		// server that is already gone.
		Host.pauseAll();
		server.stop();
	}

	/** Opens the conversation with Avi from his profile's chat icon. */
	private static ActivityController<ChatMessagesActivity> chatWithAvi() throws Exception {
		// The chat icon is pressed only after the profile's title shows the loaded name, so the
		// click has the profile's data to act on.
		UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class, new Intent().putExtra("USER_PROFILE_ID", 2L)).setup().get();
		Host.await(() -> ((TextView) profile.findViewById(R.id.centerTextView)).getText().toString().startsWith("Avi"));
		profile.findViewById(R.id.chatImageView).performClick();
		Intent intent = shadowOf(profile).getNextStartedActivity();
		// Started through Host.launch rather than Host.next, so that pauseAll can stop its
		// polling.
		ActivityController<ChatMessagesActivity> controller = Host.launch(ChatMessagesActivity.class, intent);
		// The adapter is set only once the first load has finished, so its presence marks the
		// conversation as loaded.
		Host.await(() -> controller.get().getListAdapter() != null);
		return controller;
	}

	private static View bubble(ChatMessagesActivity chat, int position) {
		// A fresh view is built on every call, with no convertView, so a bubble can be read
		// whether or not it is on the screen.
		return chat.getListAdapter().getView(position, null, chat.getListView());
	}

	private static ArrayList<ChatMessagePojo> stored() {
		// The conversation between the signed-in user and user 2, as stored on the device.
		return DatabaseService.getChatMessages(RuntimeEnvironment.getApplication(), Util.currentUserProfile.getId(), 2L);
	}

	private static File picture() throws Exception {
		File file = File.createTempFile("picture", ".png");
		file.deleteOnExit();
		FileOutputStream out = new FileOutputStream(file);
		// The picture is copied from the test resources into a temporary file, because the media
		// store rows hold file paths; the file is deleted when the JVM exits.
		out.write(ChatTest.class.getResourceAsStream("/backend/img/p3.png").readAllBytes());
		out.close();
		return file;
	}

	@Test
	public void myChatsFromDatabaseAndServer() throws Exception {
		// A chat with user 3 exists only in the local database, while the chat with user 2 exists
		// only on the server, so two rows prove that both sources are merged.
		ChatPojo noa = new ChatPojo();
		noa.setUserId(3);
		DatabaseService.createChat(RuntimeEnvironment.getApplication(), 1, noa);
		ChatsActivity chats = Host.launch(ChatsActivity.class, null).get();
		Host.await(() -> chats.getListAdapter().getCount() == 2);
		assertEquals("Noa", ((GenericListViewItemPojo) chats.getListAdapter().getItem(0)).getName());
		assertEquals("Avi", ((GenericListViewItemPojo) chats.getListAdapter().getItem(1)).getName());
		// After loading, the database holds both chats, so the one from the server has been saved
		// locally.
		assertEquals(2, DatabaseService.getChats(chats, 1).size());

		// Row 1 is the chat from the server, so the conversation intent must name user 2.
		chats.getListView().performItemClick(null, 1, 1);
		Intent conversation = shadowOf(chats).getNextStartedActivity();
		assertEquals(2, ((GenericListViewItemPojo) conversation.getSerializableExtra("GENERIC_ITEM")).getUserId());
	}

	@Test
	public void chatsErrorInTheBackgroundShowsItsDialog() throws Exception {
		// A local chat with user 2 makes the screen ask about him; user 2 then blocks user 1, so
		// the background load fails with the blocked-user error.
		ChatPojo avi = new ChatPojo();
		avi.setUserId(2);
		DatabaseService.createChat(RuntimeEnvironment.getApplication(), 1, avi);
		TestServer.login("avi@example.com", "pass2");
		Webservice.userBlock(1);
		TestServer.login("dana@example.com", "pass1");
		ChatsActivity chats = Host.launch(ChatsActivity.class, null).get();
		Host.await(() -> chats.getString(R.string.SERVER_ERROR_ERR_USER_BLOCKED_U).equals(Host.dialogMessage()));
		// The error shows as a dialog and leaves the screen open.
		assertTrue(!chats.isFinishing());
	}

	@Test
	public void chatsBadgeShowsPendingChats() throws Exception {
		MenuTabActivity menuTab = Host.startTabs(MenuTabActivity.class, new Intent().putExtra("initialTab", 4));
		// Child 4 of the TabWidget is the fifth indicator, in the order that startTabs keeps.
		TextView badge = (TextView) menuTab.getTabWidget().getChildAt(4).findViewById(R.id.badgeTextView);
		Host.await(() -> badge.getVisibility() == View.VISIBLE);
		// The one pending chat is the message sent in the setup.
		assertEquals("1", badge.getText().toString());

		// Fetching the conversation directly leaves no pending chat; the pause and resume that
		// follow make the screen refresh the badge.
		Webservice.chatGetMessages(2);
		menuTab.onPause();
		menuTab.onResume();
		Host.await(() -> badge.getVisibility() == View.GONE);
	}

	@Test
	public void readAConversationAndGetNewMessagesOnce() throws Exception {
		// A message stored only on the device, sent by user 1 to user 2, filed under user 2's
		// conversation.
		ChatMessagePojo mine = new ChatMessagePojo();
		mine.setUserId(2);
		mine.setType(1);
		mine.setMessage("Earlier from me");
		mine.setOriginUserId(1);
		mine.setTargetUserId(2);
		DatabaseService.createChatMessage(RuntimeEnvironment.getApplication(), 1, mine);

		ActivityController<ChatMessagesActivity> controller = chatWithAvi();
		ChatMessagesActivity chat = controller.get();
		// One message from the database plus one from the server.
		assertEquals(2, chat.getListAdapter().getCount());
		assertEquals(View.VISIBLE, bubble(chat, 0).findViewById(R.id.sendMessageLayout).getVisibility());
		assertEquals(View.GONE, bubble(chat, 0).findViewById(R.id.receivedMessageLayout).getVisibility());
		assertEquals(View.VISIBLE, bubble(chat, 1).findViewById(R.id.receivedMessageLayout).getVisibility());
		assertEquals("Hi Dana :)", ((TextView) bubble(chat, 1).findViewById(R.id.receivedMessageTextTextView)).getText().toString());

		TestServer.login("avi@example.com", "pass2");
		Webservice.chatSendMessage(1, "Are you there?", 1);
		TestServer.login("dana@example.com", "pass1");
		// A pause and resume cycle makes the screen fetch again and pick up the new message.
		controller.pause().resume();
		Host.await(() -> chat.getListAdapter().getCount() == 3);
		Host.await(() -> stored().size() == 3);
		controller.pause().resume();
		// A second cycle with nothing new; after 300 ms the database must still hold three
		// messages, so a message already fetched is not saved again.
		Thread.sleep(300);
		assertEquals(3, stored().size());
	}

	@Test
	public void sendATextWithASmiley() throws Exception {
		ChatMessagesActivity chat = chatWithAvi().get();
		// An empty send is ignored: the list still holds only the incoming message.
		chat.findViewById(R.id.sendButton).performClick();
		assertEquals(1, chat.getListAdapter().getCount());

		EditText text = (EditText) chat.findViewById(R.id.textEditText);
		text.setText("Hello ");
		// The cursor is put at the end, so the smiley goes in after "Hello ".
		text.setSelection(text.length());
		chat.findViewById(R.id.smilyButton).performClick();
		Host.popup().findViewById(R.id.smily_e057).performClick();
		// The smiley is kept as the text ":)" with one ImageSpan over it.
		assertEquals("Hello :)", text.getText().toString());
		assertEquals(1, text.getText().getSpans(0, text.length(), ImageSpan.class).length);

		chat.findViewById(R.id.sendButton).performClick();
		assertEquals("", text.getText().toString());
		assertEquals(2, chat.getListAdapter().getCount());
		TextView sent = (TextView) bubble(chat, 1).findViewById(R.id.sendMessageTextTextView);
		assertEquals(1, ((Spanned) sent.getText()).getSpans(0, sent.length(), ImageSpan.class).length);
		// The server and the database receive the plain text form, without the span.
		assertEquals("Hello :)", server.store.messages.get(server.store.messages.size() - 1).text);
		assertEquals("Hello :)", stored().get(stored().size() - 1).getMessage());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void sendPicturesFromTheGalleryAndTheCameraAndViewThem() throws Exception {
		ChatMessagesActivity chat = chatWithAvi().get();
		File picture = picture();

		// "media" is MediaStore's authority, so the app's media store queries reach this provider.
		MediaStoreStandIn mediaStore = Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
		chat.findViewById(R.id.photoButton).performClick();
		Host.popup().findViewById(R.id.addPictureUseExistingPicture).performClick();
		Intent gallery = shadowOf(chat).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		// The gallery result carries the URI of the row just added.
		shadowOf(chat).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(mediaStore.add(picture.getPath())));
		Host.await(() -> chat.getListAdapter().getCount() == 2);

		chat.findViewById(R.id.photoButton).performClick();
		Host.popup().findViewById(R.id.addPictureTakeNewPicture).performClick();
		Intent camera = shadowOf(chat).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera result carries no intent, so the picture must already be in the store when
		// the result arrives.
		mediaStore.add(picture.getPath());
		shadowOf(chat).receiveResult(camera, Activity.RESULT_OK, null);
		Host.await(() -> chat.getListAdapter().getCount() == 3);

		int pictures = 0;
		for (Store.Message message : server.store.messages) {
			// In the server's store, type 3 marks a picture message.
			if (message.type == 3) {
				pictures++;
				// The MIME decoder skips line breaks in the encoded text.
				byte[] sent = Base64.getMimeDecoder().decode(message.text);
				// Both pictures must arrive with a width of 64 pixels.
				assertEquals(64, BitmapFactory.decodeByteArray(sent, 0, sent.length).getWidth());
			}
		}
		assertEquals(2, pictures);
		assertEquals(3, stored().get(2).getType());
		assertEquals(View.VISIBLE, bubble(chat, 2).findViewById(R.id.sendMessageImageLayout).getVisibility());

		// A click on the picture bubble opens ChatViewImage.
		chat.getListView().performItemClick(null, 2, 2);
		ChatViewImage viewer = Host.next(chat);
		assertNotNull(((ImageView) viewer.findViewById(R.id.imageView)).getDrawable());

		// A provider without the file path column gives no path.
		ShadowContentResolver.registerProviderInternal("media", new MediaStoreStandIn() {
			@Override
			public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
				return new MatrixCursor(new String[] { "_id" });
			}
		});
		assertNull(ImageProcessingEngine.getFilePathFromURI(chat, mediaStore.add(picture.getPath())));
	}

	@Test
	public void recordPlayAndSendAVoiceNote() throws Exception {
		ChatMessagesActivity chat = chatWithAvi().get();
		chat.findViewById(R.id.soundButton).performClick();
		ActivityController<ChatRecordAudio> controller = Host.launch(ChatRecordAudio.class, shadowOf(chat).getNextStartedActivity());
		ChatRecordAudio recorder = controller.get();

		// Leaving the screen while recording stops it; back on it, a press records again.
		recorder.findViewById(R.id.recordButton).performClick();
		// The pause comes while recording, and the resume brings the button back to its record
		// text.
		controller.pause().resume();
		assertEquals(recorder.getString(R.string.record), ((TextView) recorder.findViewById(R.id.recordButton)).getText().toString());
		recorder.findViewById(R.id.recordButton).performClick();
		assertEquals(recorder.getString(R.string.stop), ((TextView) recorder.findViewById(R.id.recordButton)).getText().toString());
		// The microphone's part: what the device records lands in the file.
		File audio = new File(Environment.getExternalStorageDirectory(), "audio.3gp");
		FileOutputStream microphone = new FileOutputStream(audio);
		microphone.write(new byte[] { 3, 1, 4, 1, 5 });
		microphone.close();
		// The device's player knows the recorded file as one second of sound.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
		// Stops the recording, then starts and stops playback of the one-second file.
		recorder.findViewById(R.id.recordButton).performClick();
		recorder.findViewById(R.id.playButton).performClick();
		assertEquals(recorder.getString(R.string.stop), ((TextView) recorder.findViewById(R.id.playButton)).getText().toString());
		recorder.findViewById(R.id.playButton).performClick();

		// The header's right button sends the note and finishes the screen.
		recorder.findViewById(R.id.rightSideButton).performClick();
		assertTrue(recorder.isFinishing());
		Store.Message note = server.store.audioNotes.get(0);
		// The note goes to user 2.
		assertEquals(2, note.to);
		// The text is trimmed, so surrounding whitespace in the sent text does not affect the
		// check.
		assertEquals("AwEEAQU=", note.text.trim());
	}

	@Test
	public void buyAndSendAGift() throws Exception {
		// A name with "$1" checks that the toast below puts the name in literally; String.replace
		// takes its replacement as plain text.
		server.store.users.get(2L).name = "Avi $1";
		ChatMessagesActivity chat = chatWithAvi().get();
		chat.findViewById(R.id.giftsButton).performClick();
		GiftsBuyActivity gifts = Host.next(chat);
		// The screen has loaded when it lists four gifts and shows the 100 points available.
		Host.await(() -> gifts.getListAdapter() != null && gifts.getListAdapter().getCount() == 4);
		Host.await(() -> ((TextView) gifts.findViewById(R.id.availableMojoPointsTextView)).getText().toString().contains("100"));

		// The gift at position 3 costs more than the points available, so the server refuses it;
		// the one at position 1 costs 40, taking the credits from 100 to 60.
		gifts.getListView().performItemClick(null, 3, 3);
		Host.await(() -> gifts.getString(R.string.SERVER_ERROR_ERR_INSUFFICIENT_CREDITS).equals(Host.dialogMessage()));
		gifts.getListView().performItemClick(null, 1, 1);
		Host.await(gifts::isFinishing);
		assertEquals(gifts.getString(R.string.gift_sent).replace("#1", "Avi $1"), ShadowToast.getTextOfLatestToast());
		assertEquals(60, server.store.userByEmail("dana@example.com").credits);

		// The gift screen has finished, so its result can now be handed to the chat screen.
		Host.returnResult(gifts, chat);
		assertEquals(2, chat.getListAdapter().getCount());
		assertEquals(View.VISIBLE, bubble(chat, 1).findViewById(R.id.sendMessageGiftLayout).getVisibility());
		// Type 9 marks the gift message in the local database.
		assertEquals(9, stored().get(stored().size() - 1).getType());
		chat.getListView().performItemClick(null, 1, 1);
		ChatViewImage viewer = Host.next(chat);
		assertNotNull(((ImageView) viewer.findViewById(R.id.imageView)).getDrawable());
	}
}
