/*
 * Checks the device-side chat store on Robolectric's application context. Messages and quick
 * phrases are saved under the current user's id, passed as the second argument, and reads for any
 * other user id find none of them.
 */
package com.talrovia.forSingles.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.talrovia.forSingles.pojo.ChatMessagePojo;
import com.talrovia.forSingles.pojo.ChatQuickPhrasePojo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DatabaseServiceTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void messagesAndChatsAreKeptPerCurrentUser() {
		ChatMessagePojo message = new ChatMessagePojo();
		message.setId(7);
		message.setUserId(20);
		message.setType(1);
		message.setMessage("hello :)");
		message.setDateString("05/01/2024 10:00");
		message.setOriginUserId(10);
		message.setTargetUserId(20);
		// User 10 is the current user, and the message with user 20 makes a chat with that
		// partner.
		DatabaseService.createChatMessage(context, 10, message);

		assertEquals(1, DatabaseService.getChats(context, 10).size());
		// The chat is listed under the partner's id, 20, not the current user's.
		assertEquals(20, DatabaseService.getChats(context, 10).get(0).getUserId());
		ChatMessagePojo stored = DatabaseService.getChatMessages(context, 10, 20L).get(0);
		assertEquals("hello :)", stored.getMessage());
		assertEquals(7, stored.getId());
		assertEquals(20, stored.getTargetUserId());
		// User 11 shares none of user 10's chats or messages.
		assertTrue(DatabaseService.getChats(context, 11).isEmpty());
		assertTrue(DatabaseService.getChatMessages(context, 11, 20L).isEmpty());
	}

	@Test
	public void quickPhrasesAreStoredByTypeAndDeleted() {
		ChatQuickPhrasePojo phrase = new ChatQuickPhrasePojo();
		phrase.setId(3);
		phrase.setName("See you");
		phrase.setType(2);
		phrase.setDefaultPhrase(true);
		DatabaseService.createChatQuickPhrase(context, 10, phrase);

		// The phrase has type 2, so the type 1 list is empty.
		assertTrue(DatabaseService.getChatQuickPhrases(context, 10L, 1).isEmpty());
		ChatQuickPhrasePojo stored = DatabaseService.getChatQuickPhrases(context, 10L, 2).get(0);
		assertEquals("See you", stored.getName());
		assertTrue(stored.isDefaultPhrase());
		assertTrue(DatabaseService.chatQuickPhraseExists(context, 10, 3));
		assertTrue(!DatabaseService.chatQuickPhraseExists(context, 11, 3));
		// Type 2 phrases are counted as negative. Both counts take the user id as text.
		assertEquals(0, DatabaseService.getNumberOfPositiveChatQuickPhrases(context, "10"));
		assertEquals(1, DatabaseService.getNumberOfNegativeChatQuickPhrases(context, "10"));

		// After deletion, the type 2 list for user 10 is empty again.
		DatabaseService.deleteChatQuickPhrase(context, 10, 3);
		assertTrue(DatabaseService.getChatQuickPhrases(context, 10L, 2).isEmpty());
	}
}
