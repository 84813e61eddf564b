/*
 * Drives the client's Webservice calls end to end against a local BackendServer that is started
 * before every test and stopped after it, so each test begins from the server's seeded data. Each
 * test logs in through TestServer, and later calls act as whoever logged in last. Tests with two
 * users therefore log in again before acting as the other. The tests check both the decoded
 * response objects and the error codes of refused calls. Success reports error code -1, and an
 * operation with a primitive result returns it as text, such as "true" or a credit balance.
 */
package com.talrovia.forSingles.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talrovia.forSingles.TestServer;
import com.talrovia.forSingles.pojo.ChatMessagePojo;
import com.talrovia.forSingles.pojo.ChatPojo;
import com.talrovia.forSingles.pojo.ChatQuickPhrasePojo;
import com.talrovia.forSingles.pojo.GiftPojo;
import com.talrovia.forSingles.pojo.InteractiveInfoPojo;
import com.talrovia.forSingles.pojo.MapResultPojo;
import com.talrovia.forSingles.pojo.SearchProfilePojo;
import com.talrovia.forSingles.pojo.SearchResultPojo;
import com.talrovia.forSingles.pojo.SetUserPicturePojo;
import com.talrovia.forSingles.pojo.ThumbPojo;
import com.talrovia.forSingles.pojo.UserGiftResultPojo;
import com.talrovia.forSingles.pojo.UserPicturePojo;
import com.talrovia.forSingles.pojo.UserProfilePojo;
import com.talrovia.forSingles.pojo.WebserviceResponse;
import com.talrovia.forSingles.util.Constants;
import com.talrovia.forSingles.util.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class WebserviceTest {

	/**
	 * Kept so each test can stop its own server and, where needed, read the server's store
	 * directly to compare with what the client received.
	 */
	private BackendServer server;

	@Before
	public void startServer() throws Exception {
		// A new server for every test keeps spent credits, blocks, pictures and delivered messages
		// from leaking into the next test.
		server = TestServer.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Copies the values into a growable ArrayList, because the Webservice calls take ArrayList and
	 * Arrays.asList alone gives a fixed-size List. The copy also compares equal to the list read
	 * back at the end of searchProfileIsSavedWhole.
	 */
	private static ArrayList<Integer> list(Integer... values) {
		return new ArrayList<Integer>(Arrays.asList(values));
	}

	@Test
	public void registerAndAuthenticate() {
		// An error code of -1 means the registration succeeded.
		WebserviceResponse registered = Webservice.userRegisterMultiPlatform("zoe@example.com", "pw", "Zoe", "1990-05-06", 2, list(1), list(2, 3));
		assertEquals(-1, registered.getErrorCode());
		// An address that differs from an existing one only in letter case is still refused as
		// taken.
		assertEquals(Constants.SERVER_ERROR_EMAIL_EXISTS,
				Webservice.userRegisterMultiPlatform("ZOE@example.com", "pw", "Zoe", "1990-05-06", 2, list(1), list(2)).getErrorCode());
		// A birthdate that cannot be read as a date is refused as a failure to save the user's
		// data.
		assertEquals(Constants.SERVER_ERROR_ERR_SAVE_USER_DATA,
				Webservice.userRegisterMultiPlatform("new@example.com", "pw", "New", "not a date", 2, list(1), list(2)).getErrorCode());
		assertEquals(Constants.SERVER_ERROR_INV_USERNAME_PASSWORD, Webservice.userAuthenticateMultiPlatform("zoe@example.com", "wrong").getErrorCode());

		UserProfilePojo me = TestServer.login("zoe@example.com", "pw");
		assertEquals("Zoe", me.getName());
		// The id the client got from login is the same id the server's store holds for that
		// address.
		assertEquals(me.getId(), server.store.userByEmail("zoe@example.com").id);
		// A response built with no payload and code 0 reports an unknown error, so 0 is not a
		// success code.
		assertEquals(Constants.SERVER_ERROR_UNKNOWN, new WebserviceResponse(null, 0).getErrorCode());
	}

	@Test
	public void userInfoAndPictures() {
		UserProfilePojo me = TestServer.login("dana@example.com", "pass1");
		// The fetched profile is edited and sent back whole, because the server overwrites fields
		// such as Headline and the whole attribute set with what the request carries. A freshly
		// built profile would clear the fields it lacks.
		me.setHeadline("New headline");
		me.setEyeColorId(Constants.EYE_COLOR_GREEN);
		assertEquals("true", Webservice.userInfoSet(me).getResponse());
		me = (UserProfilePojo) Webservice.userInfoGet().getResponse();
		assertEquals("New headline", me.getHeadline());
		assertEquals(Constants.EYE_COLOR_GREEN, me.getEyeColorId());
		// Dana starts with one seeded picture.
		assertEquals(1, me.getUserPictures().size());

		// Any non-empty bytes will do: the server base64-decodes the image and stores the bytes
		// without checking that they form a JPEG.
		String jpeg = Base64.getEncoder().encodeToString(new byte[] { 1, 2, 3 });
		assertEquals("true", Webservice.userInfoImageSet(new SetUserPicturePojo("tup.jpg_2", jpeg, false, 2)).getResponse());
		ArrayList<UserPicturePojo> pictures = ((UserProfilePojo) Webservice.userInfoGet().getResponse()).getUserPictures();
		assertEquals(2, pictures.size());
		// The new picture in slot 2 is listed after the slot-1 picture.
		assertEquals("tup.jpg_2", pictures.get(1).getName());

		// Making it primary moves it to the front of the list and sets its primary flag. The
		// server reports a picture as primary when its number is 1.
		assertEquals("true", Webservice.userInfoImageSetPrimary(pictures.get(1).getId()).getResponse());
		UserPicturePojo primary = ((UserProfilePojo) Webservice.userInfoGet().getResponse()).getUserPictures().get(0);
		assertEquals(pictures.get(1).getId(), primary.getId());
		assertTrue(primary.isPrimary());

		assertEquals("true", Webservice.userInfoImageDelete(primary.getId()).getResponse());
		pictures = ((UserProfilePojo) Webservice.userInfoGet().getResponse()).getUserPictures();
		assertEquals(1, pictures.size());
		// After the primary picture is deleted, the picture that is left is numbered 1.
		assertEquals(1, pictures.get(0).getNumber());
		// Deleting the same id a second time is refused.
		assertEquals(Constants.SERVER_ERROR_ERR_DELETE_IMAGE, Webservice.userInfoImageDelete(primary.getId()).getErrorCode());
		// An empty string decodes to zero bytes, which the server refuses as a failed upload.
		assertEquals(Constants.SERVER_ERROR_ERR_UPLOAD_IMAGE,
				Webservice.userInfoImageSet(new SetUserPicturePojo("tup.jpg_2", "", false, 2)).getErrorCode());
	}

	@SuppressWarnings("unchecked")
	@Test
	public void thumbsPhraseAndMapFollowFiltersAndPaging() {
		TestServer.login("dana@example.com", "pass1");
		// Pages start at 1, and the 30000 radius takes in the whole seeded set. The 25 matches
		// split into 20 on page 1 (the thumbs page size) and 5 on page 2, and page 3 is empty.
		ArrayList<ThumbPojo> page1 = (ArrayList<ThumbPojo>) Webservice.thumbsResultsGet(1, true, false, 30000).getResponse();
		ArrayList<ThumbPojo> page2 = (ArrayList<ThumbPojo>) Webservice.thumbsResultsGet(2, true, false, 30000).getResponse();
		assertEquals(20, page1.size());
		assertEquals(5, page2.size());
		assertTrue(((ArrayList<ThumbPojo>) Webservice.thumbsResultsGet(3, true, false, 30000).getResponse()).isEmpty());
		// The thumb distance arrives as text rounded to one decimal.
		assertEquals("0.6", page1.get(0).getDistance());

		// This call leaves out offline users and asks for users with images. Every thumb is
		// therefore online and carries a real picture id; the server writes 0 for a user without
		// pictures.
		ArrayList<ThumbPojo> online = (ArrayList<ThumbPojo>) Webservice.thumbsResultsGet(1, false, true, 30000).getResponse();
		for (ThumbPojo thumb : online) {
			assertTrue(thumb.isOnline());
			assertTrue(thumb.getPictureId() != 0);
		}
		assertTrue(online.size() < page1.size());

		// The phrase matches, ignoring case, anywhere in a user's name, headline, about, interests
		// or activities text.
		ArrayList<ThumbPojo> found = (ArrayList<ThumbPojo>) Webservice.thumbsSearchByPhrase("hiking").getResponse();
		assertEquals(5, found.size());

		// Search results come 10 to a page from the same ordered search as the thumbs, so both
		// lists start with the same user.
		ArrayList<SearchResultPojo> results = (ArrayList<SearchResultPojo>) Webservice.searchResultsGet(1, true, 30000).getResponse();
		assertEquals(10, results.size());
		assertEquals(page1.get(0).getUserId(), results.get(0).getUserId());

		// With no map center given, the caller's stored position is used. Users with no stored
		// location get no pin.
		ArrayList<MapResultPojo> pins = (ArrayList<MapResultPojo>) Webservice.mapResultsGet(true, false, null, null).getResponse();
		assertEquals(23, pins.size());
		assertEquals(16, pins.get(0).getUserId());
	}

	@SuppressWarnings("unchecked")
	@Test
	public void relationListsViewsAndRates() {
		UserProfilePojo me = TestServer.login("dana@example.com", "pass1");
		assertEquals("true", Webservice.userFriendAdd(2).getResponse());
		assertEquals("true", Webservice.userInformerAdd(3).getResponse());
		assertEquals("true", Webservice.userBlock(4).getResponse());
		// Adding oneself as a friend is refused.
		assertEquals(Constants.SERVER_ERROR_ERR_USER_FRIEND_ADD, Webservice.userFriendAdd(me.getId()).getErrorCode());

		ArrayList<SearchResultPojo> friends = (ArrayList<SearchResultPojo>) Webservice.userFriendResultsGet(1).getResponse();
		assertEquals(2, friends.get(0).getUserId());
		assertTrue(friends.get(0).isFriend());
		// The informer list holds the users the caller follows.
		assertEquals(3, ((ArrayList<SearchResultPojo>) Webservice.userInformerResultsGet(1).getResponse()).get(0).getUserId());
		assertEquals(4, ((ArrayList<SearchResultPojo>) Webservice.userBlacklistResultsGet(1).getResponse()).get(0).getUserId());
		// Unblocking removes the user from the blacklist, which is then empty.
		assertEquals("true", Webservice.userUnBlock(4).getResponse());
		assertTrue(((ArrayList<SearchResultPojo>) Webservice.userBlacklistResultsGet(1).getResponse()).isEmpty());

		// Reading another user's profile records Dana as a viewer of Avi, which
		// whoWatchedMeResultsGet shows below. The friend flag comes from the add above. The rate
		// of 3.0 is the rating Dana gave Avi in the seeded data, since the server reports the
		// caller's own rating, or 0 when there is none.
		UserProfilePojo avi = (UserProfilePojo) Webservice.userProfileGet(2L).getResponse();
		assertTrue(avi.isFriend());
		assertEquals(3.0, avi.getRate(), 0);
		// An id with no user behind it is refused as a failed profile load.
		assertEquals(Constants.SERVER_ERROR_ERR_LOAD_PROFILE, Webservice.userProfileGet(999L).getErrorCode());
		TestServer.login("avi@example.com", "pass2");
		ArrayList<SearchResultPojo> watchers = (ArrayList<SearchResultPojo>) Webservice.whoWatchedMeResultsGet(1).getResponse();
		// Watchers are listed newest first, so Dana's view from a moment ago is at the top.
		assertEquals(me.getId(), watchers.get(0).getUserId());
		assertTrue(watchers.get(0).getLastWatchedMeDate() != null);

		// A first argument of 1 sorts by view count and 2 by average rating, both highest first,
		// 10 to a page. User 3's average of 5.0 puts them first.
		ArrayList<SearchResultPojo> mostViewed = (ArrayList<SearchResultPojo>) Webservice.userRatesResultsGet(1, 1).getResponse();
		ArrayList<SearchResultPojo> highlyRated = (ArrayList<SearchResultPojo>) Webservice.userRatesResultsGet(2, 1).getResponse();
		assertEquals(10, mostViewed.size());
		assertEquals(3, highlyRated.get(0).getUserId());
		assertEquals(5.0, highlyRated.get(0).getAvgRate(), 0);
	}

	@SuppressWarnings("unchecked")
	@Test
	public void chatMessagesAreDeliveredOnce() {
		UserProfilePojo avi = TestServer.login("avi@example.com", "pass2");
		// Target user 1 is Dana. Type 9 with the "##GIFT##" marker is a gift notice, and type 1 a
		// plain text.
		assertEquals("true", Webservice.chatSendMessage(1, "Roses##GIFT##", 9).getResponse());
		assertEquals("true", Webservice.chatSendMessage(1, "Hi Dana :)", 1).getResponse());
		// The server stores a sent image as a message of type 3.
		assertEquals("true", Webservice.chatSendImage(1, Base64.getEncoder().encodeToString(new byte[] { 9, 9 })).getResponse());

		TestServer.login("dana@example.com", "pass1");
		InteractiveInfoPojo info = (InteractiveInfoPojo) Webservice.getInteractiveInfo().getResponse();
		// Three unread messages from one sender count as one pending chat.
		assertEquals(1, info.getPendingChats());
		ArrayList<ChatPojo> chats = (ArrayList<ChatPojo>) Webservice.chatResultsGet(1).getResponse();
		assertEquals(avi.getId(), chats.get(0).getUserId());
		ArrayList<ChatMessagePojo> messages = (ArrayList<ChatMessagePojo>) Webservice.chatGetMessages(avi.getId()).getResponse();
		assertEquals(3, messages.size());
		// The client moves the text before the gift marker into the extra data and leaves the
		// message text empty.
		assertEquals("Roses", messages.get(0).getExtraData());
		assertEquals("", messages.get(0).getMessage());
		assertEquals("Hi Dana :)", messages.get(1).getMessage());
		assertEquals(3, messages.get(2).getType());
		assertEquals(avi.getId(), messages.get(1).getOriginUserId());
		// Messages are handed out once: a second fetch is empty, and the pending count drops to 0.
		assertTrue(((ArrayList<ChatMessagePojo>) Webservice.chatGetMessages(avi.getId()).getResponse()).isEmpty());
		assertEquals(0, ((InteractiveInfoPojo) Webservice.getInteractiveInfo().getResponse()).getPendingChats());

		// Once Dana blocks Avi, Avi's next message to Dana is refused.
		assertEquals("true", Webservice.userBlock(avi.getId()).getResponse());
		TestServer.login("avi@example.com", "pass2");
		assertEquals(Constants.SERVER_ERROR_ERR_USER_BLOCKED_U, Webservice.chatSendMessage(1, "Hello?", 1).getErrorCode());
	}

	@SuppressWarnings("unchecked")
	@Test
	public void quickPhrasesUploadAndGet() {
		TestServer.login("dana@example.com", "pass1");
		// The upload returns the new phrase's id as text.
		String id = (String) Webservice.chatQuickPhraseUpload("Shall we dance?", Constants.CHAT_QUICK_PHRASE_POSITIVE).getResponse();
		ArrayList<ChatQuickPhrasePojo> positive = (ArrayList<ChatQuickPhrasePojo>) Webservice.chatQuickPhrasesGet(1, 1, 1).getResponse();
		// Page 1 of the positive phrases holds four seeded phrases plus the new one. Phrases are
		// ordered by rating, highest first, so the new, unrated phrase is last.
		assertEquals(5, positive.size());
		assertEquals(4.5, positive.get(0).getRating(), 0);
		assertEquals(Long.parseLong(id), positive.get(4).getId());
		// The negative phrase type has a list of its own.
		assertEquals(4, ((ArrayList<ChatQuickPhrasePojo>) Webservice.chatQuickPhrasesGet(2, 1, 1).getResponse()).size());
		// Text made only of whitespace counts as blank and is refused.
		assertEquals(Constants.SERVER_ERROR_ERR_UPLOAD_QUICK_CHAT, Webservice.chatQuickPhraseUpload(" ", 1).getErrorCode());
	}

	@SuppressWarnings("unchecked")
	@Test
	public void creditsAndGifts() {
		UserProfilePojo avi = TestServer.login("avi@example.com", "pass2");
		// Balance trace: Avi starts with 100. The teddy bear (40) leaves 60, too little for gift
		// 4. Package 2 adds 250 for 310, an unknown package 7 is refused, and gift 4 then leaves
		// 160, so it costs 150.
		assertEquals("100", Webservice.userCreditsGet().getResponse());

		ArrayList<GiftPojo> catalogue = (ArrayList<GiftPojo>) Webservice.giftsLoad("1033").getResponse();
		assertEquals("Teddy bear", catalogue.get(1).getGiftName());
		assertEquals(40, catalogue.get(1).getPrice());
		// The gift's file name is a URL served by the same local server, so the image can be
		// fetched.
		assertTrue(Util.loadImageFromURL(catalogue.get(1).getFileName(), 1) != null);
		assertEquals("true", Webservice.giftBuy(2, 1).getResponse());
		assertEquals(Constants.SERVER_ERROR_ERR_INSUFFICIENT_CREDITS, Webservice.giftBuy(4, 1).getErrorCode());
		assertEquals("310", Webservice.creditsBuy(2).getResponse());
		assertEquals(Constants.SERVER_ERROR_ERR_BUY_CREDITS, Webservice.creditsBuy(7).getErrorCode());
		assertEquals("true", Webservice.giftBuy(4, 1).getResponse());
		assertEquals("160", Webservice.userCreditsGet().getResponse());

		TestServer.login("dana@example.com", "pass1");
		// Both gifts Avi bought wait as pending gifts for Dana.
		assertEquals(2, ((InteractiveInfoPojo) Webservice.getInteractiveInfo().getResponse()).getPendingGifts());
		ArrayList<GiftPojo> received = (ArrayList<GiftPojo>) Webservice.userGiftsLoad("1033").getResponse();
		assertEquals(2, received.size());
		assertEquals("Teddy bear", received.get(0).getGiftName());
		// Gift 2, the teddy bear, has one sender, Avi.
		UserGiftResultPojo senders = (UserGiftResultPojo) Webservice.userGiftResultsGet(2, 1).getResponse();
		assertEquals(1, senders.getCount());
		assertEquals(avi.getId(), senders.getSearchResults().get(0).getUserId());
		// Buying a gift also posts a type 9 chat message naming the sender and the gift, which is
		// the first message Dana receives.
		ChatMessagePojo giftMessage = ((ArrayList<ChatMessagePojo>) Webservice.chatGetMessages(avi.getId()).getResponse()).get(0);
		assertEquals(9, giftMessage.getType());
		assertEquals("Avi sent you Teddy bear", giftMessage.getExtraData());
	}

	@Test
	public void searchProfileIsSavedWhole() {
		TestServer.login("dana@example.com", "pass1");
		SearchProfilePojo profile = (SearchProfilePojo) Webservice.searchProfileGet().getResponse();
		assertTrue(profile.isActive());
		// A maximum age of -1 means no bound is set.
		assertEquals(-1, profile.getMaximumAgeValue());
		profile.getInterestedInList().add(Constants.GENDER_MALE);
		profile.setMaximumAgeValue(40);
		// The server replaces the whole search profile with the one sent, so the test reads it,
		// changes two fields and sends it all back.
		assertEquals("true", Webservice.searchProfileSet(profile).getResponse());
		profile = (SearchProfilePojo) Webservice.searchProfileGet().getResponse();
		assertEquals(40, profile.getMaximumAgeValue());
		// The list read back holds just the added gender, so it started empty.
		assertEquals(list(Constants.GENDER_MALE), profile.getInterestedInList());
		// The narrower profile lets fewer users through than the full first page of 20.
		assertTrue(((ArrayList<?>) Webservice.thumbsResultsGet(1, true, false, 30000).getResponse()).size() < 20);
	}

	@Test
	public void passwordRestoreAndReset() {
		// Restoring a password needs no login.
		assertEquals("true", Webservice.passwordRestore("dana@example.com").getResponse());
		assertEquals(Constants.SERVER_ERROR_EMAIL_ADDRESS_NOT_FOUND, Webservice.passwordRestore("nobody@example.com").getErrorCode());
		TestServer.login("dana@example.com", "pass1");
		assertEquals("true", Webservice.passwordReset("fresh").getResponse());
		// An empty new password is refused, and "fresh" stays in force.
		assertEquals(Constants.SERVER_ERROR_ERR_RESET_PASSWORD, Webservice.passwordReset("").getErrorCode());
		// After the reset the old password no longer authenticates, and the new one does (-1).
		assertEquals(Constants.SERVER_ERROR_INV_USERNAME_PASSWORD, Webservice.userAuthenticateMultiPlatform("dana@example.com", "pass1").getErrorCode());
		assertEquals(-1, Webservice.userAuthenticateMultiPlatform("dana@example.com", "fresh").getErrorCode());
	}
}
