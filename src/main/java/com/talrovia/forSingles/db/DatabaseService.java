/*
 * Static helpers keep chats, chat messages and quick phrases in a local SQLite database reached
 * through DBCreator. Each call opens its own writable connection and closes it, and any cursor, in
 * a finally block. Nearly every query and write is scoped by a CURRENT_USER_ID column; the
 * exception is the single-message lookup, which matches on MESSAGE_ID alone. Most exceptions are
 * logged and swallowed, so callers get a fallback result instead: -1, an empty or partial list,
 * null, false or 0. createChatMessage calls chatExists and createChat so that a chat row exists
 * for the peer of each stored message.
 */
package com.talrovia.forSingles.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.talrovia.forSingles.pojo.ChatMessagePojo;
import com.talrovia.forSingles.pojo.ChatPojo;
import com.talrovia.forSingles.pojo.ChatQuickPhrasePojo;
import com.talrovia.forSingles.util.Constants;
import com.talrovia.forSingles.util.ImageProcessingEngine;

import java.util.ArrayList;

/**
 * Holds no state; every method is static and works against whatever database DBCreator opens for
 * the given context.
 */
public class DatabaseService {

	/**
	 * Inserts one chat row linking the peer's USER_ID to the current user and returns its row id,
	 * or -1 if the insert or anything before it fails.
	 */
	public static long createChat( Context currentContext, long currentUserId, ChatPojo newChat ) {

		// Stays -1 when an exception skips the insert; SQLiteDatabase.insert also returns -1 on
		// its own failure, so callers cannot tell the two cases apart.
		long id = -1;
		SQLiteDatabase dbConnection = null;

		try {
			Log.d( "DatabaseServices", "Creating chat with user ID: " + newChat.getUserId() );

			// Here the connection is opened inside the try, so a failure to open is logged and
			// yields -1. The read methods below open it before their try, so the same failure
			// propagates to their callers.
			DBCreator dbCreator = new DBCreator( currentContext );
			dbConnection = dbCreator.getWritableDatabase();

			ContentValues initialValues = new ContentValues();

			initialValues.put( "USER_ID", newChat.getUserId() );
			initialValues.put( "CURRENT_USER_ID", currentUserId );

			// No existence check is made here, so calling this twice for the same pair stores two
			// chat rows; createChatMessage guards with chatExists first.
			id = dbConnection.insert( Constants.CHAT_TABLE, null, initialValues );
			Log.d( "DatabaseServices", "New chat was created. ( ID: " + id + " ) " );

		} catch ( Exception e ) {
			Log.e( "DatabaseServices", "Error while creating new chat in the database: " + e.getClass().getName() + " " + e.getMessage() );
		} finally {

			if ( dbConnection != null ) {
				dbConnection.close();
			}
		}

		return id;
	}

	/**
	 * Lists the current user's chats, newest first by _id, with only the row id and peer user id
	 * filled in.
	 */
	public static ArrayList<ChatPojo> getChats( Context currentContext, long currentUserId ) {

		Log.d( "DatabaseServices", "Getting all chats from database.." );
		ArrayList<ChatPojo> chats = new ArrayList<ChatPojo>();
		Cursor cursor = null;
		SQLiteDatabase dbConnection = null;

		// Opened outside the try, so an exception while opening reaches the caller instead of
		// returning an empty list.
		DBCreator dbCreator = new DBCreator( currentContext );
		dbConnection = dbCreator.getWritableDatabase();

		try {
			// The null projection returns every column in table order, which is why the loop below
			// reads fields by position (0 for the row id, 2 for the user id).
			cursor = dbConnection.query( Constants.CHAT_TABLE, null, "CURRENT_USER_ID =?", new String[] { String.valueOf( currentUserId ) }, null,
					null, "_id DESC" );

			boolean firstResult = cursor.moveToFirst();
			while ( firstResult ) {
				// Reads the row id as an int, which truncates ids larger than Integer.MAX_VALUE.
				int id = cursor.getInt( 0 );
				String strUserId = cursor.getString( 2 );

				ChatPojo chat = new ChatPojo();

				chat.setId( id );
				chat.setUserId( Long.valueOf( strUserId ) );

				chats.add( chat );
				firstResult = cursor.moveToNext();
			}

			Log.d( "DatabaseServices", "Got: " + chats.size() + " chats from database." );
		} catch ( Exception e ) {
			Log.e( "DatabaseServices", "Error while getting available 'Chat' objects from the database: " + e.getClass().getName() + " "
					+ e.getMessage() );
		} finally {

			if ( cursor != null ) {
				cursor.close();
			}
			if ( dbConnection != null ) {
				dbConnection.close();
			}
		}

		return chats;
	}

	/**
	 * Reports whether at least one chat row exists for this peer userId under the current user;
	 * the userId is passed as text straight into the selection arguments.
	 */
	public static boolean chatExists( Context currentContext, long currentUserId, String userId ) {

		Log.d( "DatabaseServices", "Searching if chat exists in database ( USER_ID: " + userId + " ).." );
		int rowCount = 0;
		Cursor cursor = null;
		SQLiteDatabase dbConnection = null;

		DBCreator dbCreator = new DBCreator( currentContext );
		dbConnection = dbCreator.getWritableDatabase();

		try {
			cursor = dbConnection.query( Constants.CHAT_TABLE, null, "USER_ID = ? and CURRENT_USER_ID =?",
					new String[] { userId, String.valueOf( currentUserId ) }, null, null, "_id DESC" );

			rowCount = cursor.getCount();
			// This flag only feeds the log line; the return value is recomputed from rowCount
			// after the finally block.
			boolean chatExists = false;
			if ( rowCount > 0 ) {
				chatExists = true;
			}

			Log.d( "DatabaseServices", "Chat exists: " + chatExists );
		} catch ( Exception e ) {
			Log.e( "DatabaseServices", "Error while checking if 'Chat' objects exists in database: " + e.getClass().getName() + " "
					+ e.getMessage() );
		} finally {

			if ( cursor != null ) {
				cursor.close();
			}
			if ( dbConnection != null ) {
				dbConnection.close();
			}
		}

		// If the query threw, rowCount stays 0 and the method answers false, exactly as if no chat
		// existed.
		return rowCount > 0;
	}

	/**
	 * Stores one message and returns its row id (-1 on failure). Picture messages are first
	 * enriched with an icon. The peer's chat row is created if it is missing. Finally, for a
	 * picture, the caller's object has its message text blanked.
	 */
	public static long createChatMessage( Context currentContext, long currentUserId, ChatMessagePojo newChatMessage ) {

		long id = -1;
		SQLiteDatabase dbConnection = null;

		try {

			Log.d( "DatabaseServices",
					"Creating chat message with message: " + newChatMessage.getMessage() + " for chatId: " + newChatMessage );

			// type 3 messages get an icon generated from the message and stored as extra data
			if ( newChatMessage.getType() == Constants.MESSAGE_TYPE_PICTURE ) {
				// Runs before the insert so the generated icon lands in EXTRA_DATA of the same
				// row.
				processChatMessage( newChatMessage );
			}

			DBCreator dbCreator = new DBCreator( currentContext );
			dbConnection = dbCreator.getWritableDatabase();

			ContentValues initialValues = new ContentValues();

			initialValues.put( "CURRENT_USER_ID", currentUserId );
			initialValues.put( "USER_ID", newChatMessage.getUserId() );
			initialValues.put( "MESSAGE_ID", newChatMessage.getId() );
			initialValues.put( "MESSAGE", newChatMessage.getMessage() );
			initialValues.put( "TYPE", newChatMessage.getType() );
			initialValues.put( "DATE_STRING", newChatMessage.getDateString() );
			initialValues.put( "DATE_SECONDS", newChatMessage.getDateWithSecondsString() );
			initialValues.put( "ORIGIN_USER_ID", newChatMessage.getOriginUserId() );
			initialValues.put( "TARGET_USER_ID", newChatMessage.getTargetUserId() );
			initialValues.put( "EXTRA_DATA", newChatMessage.getExtraData() );

			// MESSAGE is written before any blanking, so for pictures the database keeps the full
			// original message text alongside the icon in EXTRA_DATA.
			id = dbConnection.insert( Constants.CHAT_MESSAGE_TABLE, null, initialValues );
			Log.d( "DatabaseServices", "New chat message was created. ( ID: " + id + " ) " );

			Log.d( "DatabaseServices", "Checking if afferent chat object exists. ( ID: " + newChatMessage.getUserId() + " ) " );
			// chatExists and createChat each open and close their own connection while this
			// method's connection is still open. A failure there is caught by this method's catch,
			// but the message row is already inserted and its id is still returned.
			if ( !chatExists( currentContext, currentUserId, String.valueOf( newChatMessage.getUserId() ) ) ) {

				ChatPojo chat = new ChatPojo();

				chat.setUserId( newChatMessage.getUserId() );
				createChat( currentContext, currentUserId, chat );
			}

			// Mutates the caller's object after saving, so a caller that displays it afterwards
			// shows an empty text for pictures, matching what getChatMessages returns.
			if ( newChatMessage.getType() == Constants.MESSAGE_TYPE_PICTURE ) {
				newChatMessage.setMessage( "" );
			}

		} catch ( Exception e ) {
			Log.e( "DatabaseServices", "Error while creating new chat message in the database: " + e.getClass().getName() + " "
					+ e.getMessage() );
		} finally {

			if ( dbConnection != null ) {
				dbConnection.close();
			}
		}

		return id;
	}

	/**
	 * Replaces the message's extra data with the Base64 icon that ImageProcessingEngine builds
	 * from the message text. On any exception the extra data is left as it was and the message is
	 * still saved.
	 */
	private static void processChatMessage( ChatMessagePojo newChatMessage ) {
		try {
			String iconBase64String = ImageProcessingEngine.getIconBase64String( newChatMessage.getMessage() );

			// Runs only if icon generation completed; a thrown exception skips this assignment.
			newChatMessage.setExtraData( iconBase64String );
		} catch ( Exception e ) {

			Log.e( "ChatMessagesActivity", "Error while process chat messages. Error: " + e.getClass().getName() + " " + e.getMessage(),
					e );
		}
	}

	/**
	 * Loads every message exchanged with one peer for the current user, oldest first. The chatId
	 * argument is matched against the USER_ID column, not against a chat row id.
	 */
	public static ArrayList<ChatMessagePojo> getChatMessages( Context currentContext, long currentUserId, Long chatId ) {

		Log.d( "DatabaseServices", "Getting all chat messages from database for userId: " + chatId + " .." );
		ArrayList<ChatMessagePojo> chatMessages = new ArrayList<ChatMessagePojo>();
		Cursor cursor = null;
		SQLiteDatabase dbConnection = null;

		DBCreator dbCreator = new DBCreator( currentContext );
		dbConnection = dbCreator.getWritableDatabase();

		try {
			// Ordering by _id ASC yields insertion order, so newer messages come later in the
			// list.
			cursor = dbConnection.query( Constants.CHAT_MESSAGE_TABLE, null, "USER_ID = ? and CURRENT_USER_ID = ?",
					new String[] { Long.toString( chatId ), Long.toString( currentUserId ) }, null, null, "_id ASC" );

			boolean firstResult = cursor.moveToFirst();
			while ( firstResult ) {
				// Columns are read by position and parsed with Long.valueOf or Integer.valueOf. A
				// null or non-numeric value throws, the catch logs it, and the method returns the
				// rows parsed before that one.
				String strUserId = cursor.getString( 2 );
				String strMessageId = cursor.getString( 3 );
				String strMessage = cursor.getString( 4 );
				String strMessageType = cursor.getString( 5 );
				String strDate = cursor.getString( 6 );
				String strDateWithSeconds = cursor.getString( 7 );
				String strOriginUserId = cursor.getString( 8 );
				String strTargetUserId = cursor.getString( 9 );
				String extraData = cursor.getString( 10 );

				ChatMessagePojo chatMessage = new ChatMessagePojo();

				chatMessage.setId( Long.valueOf( strMessageId ) );
				chatMessage.setUserId( Long.valueOf( strUserId ) );
				chatMessage.setType( Integer.valueOf( strMessageType ) );
				chatMessage.setDateString( strDate );
				chatMessage.setDateWithSecondsString( strDateWithSeconds );
				chatMessage.setOriginUserId( Long.valueOf( strOriginUserId ) );
				chatMessage.setTargetUserId( Long.valueOf( strTargetUserId ) );
				chatMessage.setExtraData( extraData );

				// Picture rows get an empty message text; the icon is carried in extraData
				// instead.
				if ( chatMessage.getType() == Constants.MESSAGE_TYPE_PICTURE ) {
					chatMessage.setMessage( "" );
				} else {
					chatMessage.setMessage( strMessage );
				}

				chatMessages.add( chatMessage );
				firstResult = cursor.moveToNext();
			}

			Log.d( "DatabaseServices", "Got: " + chatMessages.size() + " chat messages from database." );
		} catch ( Exception e ) {
			Log.e( "DatabaseServices", "Error while getting available 'ChatMessage' objects from the database: "
					+ e.getClass().getName() + " " + e.getMessage() );
		} finally {

			if ( cursor != null ) {
				cursor.close();
			}
			if ( dbConnection != null ) {
				dbConnection.close();
			}
		}

		return chatMessages;
	}

	/**
	 * Fetches one message by MESSAGE_ID regardless of current user. It returns null when no row
	 * matches or an error occurs, and the earliest row by _id when several match.
	 */
	public static ChatMessagePojo getChatMessage( Context currentContext, Long messageId ) {

		Log.d( "DatabaseServices", "Getting chat message from database for messageId: " + messageId + " .." );
		ChatMessagePojo chatMessage = null;
		Cursor cursor = null;
		SQLiteDatabase dbConnection = null;

		DBCreator dbCreator = new DBCreator( currentContext );
		dbConnection = dbCreator.getWritableDatabase();

		try {
			cursor = dbConnection.query( Constants.CHAT_MESSAGE_TABLE, null, "MESSAGE_ID= ?", new String[] { Long.toString( messageId ) }, null, null,
					"_id ASC" );

			boolean firstResult = cursor.moveToFirst();
			if ( firstResult ) {
				String strUserId = cursor.getString( 2 );
				String strMessageId = cursor.getString( 3 );
				String strMessage = cursor.getString( 4 );
				String strMessageType = cursor.getString( 5 );
				String strDate = cursor.getString( 6 );
				String strDateWithSeconds = cursor.getString( 7 );
				String strOriginUserId = cursor.getString( 8 );
				String strTargetUserId = cursor.getString( 9 );
				String extraData = cursor.getString( 10 );

				chatMessage = new ChatMessagePojo();

				chatMessage.setId( Long.valueOf( strMessageId ) );
				chatMessage.setUserId( Long.valueOf( strUserId ) );
				// Unlike getChatMessages, the stored message text is returned even for picture
				// messages.
				chatMessage.setMessage( strMessage );
				chatMessage.setType( Integer.valueOf( strMessageType ) );
				chatMessage.setDateString( strDate );
				chatMessage.setDateWithSecondsString( strDateWithSeconds );
				chatMessage.setOriginUserId( Long.valueOf( strOriginUserId ) );
				chatMessage.setTargetUserId( Long.valueOf( strTargetUserId ) );
				chatMessage.setExtraData( extraData );

				Log.d( "DatabaseServices", "Got chat messages from database. Message ID: " + chatMessage.getId() );
			}

		} catch ( Exception e ) {
			Log.e( "DatabaseServices", "Error while getting 'ChatMessage' object from the database: " + e.getClass().getName() + " "
					+ e.getMessage() );
		} finally {

			if ( cursor != null ) {
				cursor.close();
			}
			if ( dbConnection != null ) {
				dbConnection.close();
			}
		}

		return chatMessage;
	}

	/**
	 * Inserts one quick phrase for the current user and returns its row id or -1. It does not
	 * check for an existing PHRASE_ID first, so repeated calls create duplicates unless the caller
	 * uses chatQuickPhraseExists.
	 */
	public static long createChatQuickPhrase( Context currentContext, long currentUserId, ChatQuickPhrasePojo newChatQuickPhrase ) {

		long id = -1;
		SQLiteDatabase dbConnection = null;

		try {

			Log.d( "DatabaseServices", "Creating chat quick phrase with name: " + newChatQuickPhrase.getName() + " for current user Id: "
					+ currentUserId );

			DBCreator dbCreator = new DBCreator( currentContext );
			dbConnection = dbCreator.getWritableDatabase();

			ContentValues initialValues = new ContentValues();

			initialValues.put( "CURRENT_USER_ID", currentUserId );
			initialValues.put( "PHRASE_ID", newChatQuickPhrase.getId() );
			initialValues.put( "NAME", newChatQuickPhrase.getName() );
			initialValues.put( "TYPE", newChatQuickPhrase.getType() );
			initialValues.put( "RATING", newChatQuickPhrase.getRating() );
			initialValues.put( "RATING_AMOUNT", newChatQuickPhrase.getRatingAmount() );
			initialValues.put( "CREATOR_TYPE", newChatQuickPhrase.getCreatorType() );
			// The flag is stored as the text "true" or "false". getChatQuickPhrases turns it back
			// with Boolean.valueOf, which yields true only for "true" ignoring case.
			initialValues.put( "DEFAULT_PHRASE", String.valueOf( newChatQuickPhrase.isDefaultPhrase() ) );
			initialValues.put( "POSITION", newChatQuickPhrase.getPosition() );

			id = dbConnection.insert( Constants.CHAT_QUICK_PHRASE_TABLE, null, initialValues );
			Log.d( "DatabaseServices", "New chat quick phrase was created. ( ID: " + id + ", is default: "
					+ String.valueOf( newChatQuickPhrase.isDefaultPhrase() ) + " ) " );

		} catch ( Exception e ) {
			Log.e( "DatabaseServices", "Error while creating new chat quick phrase in the database: " + e.getClass().getName() + " "
					+ e.getMessage() );
		} finally {

			if ( dbConnection != null ) {
				dbConnection.close();
			}
		}

		return id;
	}

	/**
	 * Lists the current user's quick phrases of one type, newest row first by _id, not ordered by
	 * the POSITION column.
	 */
	public static ArrayList<ChatQuickPhrasePojo> getChatQuickPhrases( Context currentContext, Long currentUserId, int type ) {

		Log.d( "DatabaseServices", "Getting all chat quick phrases from database for current user ID: " + currentUserId
				+ " and required type:" + type + " .." );
		ArrayList<ChatQuickPhrasePojo> chatQuickPhrases = new ArrayList<ChatQuickPhrasePojo>();
		Cursor cursor = null;
		SQLiteDatabase dbConnection = null;

		DBCreator dbCreator = new DBCreator( currentContext );
		dbConnection = dbCreator.getWritableDatabase();

		try {
			// A null currentUserId fails inside Long.toString here, which is caught, so the method
			// returns an empty list.
			cursor = dbConnection.query( Constants.CHAT_QUICK_PHRASE_TABLE, null, "CURRENT_USER_ID = ? and TYPE = ?",
					new String[] { Long.toString( currentUserId ), Integer.toString( type ) }, null, null, "_id DESC" );

			boolean firstResult = cursor.moveToFirst();
			while ( firstResult ) {
				String strPhraseId = cursor.getString( 2 );
				String strName = cursor.getString( 3 );
				String strType = cursor.getString( 4 );
				String strRating = cursor.getString( 5 );
				String strRatingAmount = cursor.getString( 6 );
				String strCreatorType = cursor.getString( 7 );
				String strDefaultPhrase = cursor.getString( 8 );
				String strPosition = cursor.getString( 9 );

				Log.d( "DatabaseServices", "Got chat quick phrase. ID:  " + strPhraseId + " defaultPhrase: " + strDefaultPhrase );

				ChatQuickPhrasePojo chatQuickPhrase = new ChatQuickPhrasePojo();

				chatQuickPhrase.setId( Long.valueOf( strPhraseId ) );
				chatQuickPhrase.setName( strName );
				chatQuickPhrase.setType( Integer.valueOf( strType ) );
				// RATING is parsed as a double, while RATING_AMOUNT, TYPE, CREATOR_TYPE and
				// POSITION are parsed as ints. A non-numeric value ends the loop early through the
				// catch, leaving a partial list.
				chatQuickPhrase.setRating( Double.valueOf( strRating ) );
				chatQuickPhrase.setRatingAmount( Integer.valueOf( strRatingAmount ) );
				chatQuickPhrase.setCreatorType( Integer.valueOf( strCreatorType ) );
				chatQuickPhrase.setDefaultPhrase( Boolean.valueOf( strDefaultPhrase ) );
				chatQuickPhrase.setPosition( Integer.valueOf( strPosition ) );

				chatQuickPhrases.add( chatQuickPhrase );
				firstResult = cursor.moveToNext();
			}

			Log.d( "DatabaseServices", "Got: " + chatQuickPhrases.size() + " chat quick phrases from database." );
		} catch ( Exception e ) {
			Log.e( "DatabaseServices", "Error while getting available 'ChatQuickPhrase' objects from the database: "
					+ e.getClass().getName() + " " + e.getMessage() );
		} finally {

			if ( cursor != null ) {
				cursor.close();
			}
			if ( dbConnection != null ) {
				dbConnection.close();
			}
		}

		return chatQuickPhrases;
	}

	/**
	 * Counts the current user's quick phrases whose TYPE is 1. Unlike the other methods, it takes
	 * the user id as a String and uses it unchanged as the selection argument.
	 */
	public static int getNumberOfPositiveChatQuickPhrases( Context currentContext, String currentUserId ) {
		Log.d( "DatabaseServices", "Getting number of positive chat quick phrases ( CURRENT_USER_ID: " + currentUserId + " ).." );
		int rowCount = 0;
		Cursor cursor = null;
		SQLiteDatabase dbConnection = null;

		DBCreator dbCreator = new DBCreator( currentContext );
		dbConnection = dbCreator.getWritableDatabase();

		try {
			cursor = dbConnection
					.query( Constants.CHAT_QUICK_PHRASE_TABLE, null, "CURRENT_USER_ID = ? and TYPE = ?", new String[] { currentUserId, "1" }, null, null, "_id DESC" );
			// getCount forces the query to run; on error the count stays 0.
			rowCount = cursor.getCount();

			Log.d( "DatabaseServices", "Number of positive quick chat phrases: " + rowCount );
		} catch ( Exception e ) {
			Log.e( "DatabaseServices", "Error while getting number of positive chat quick phrases existing in the database: "
					+ e.getClass().getName() + " " + e.getMessage() );
		} finally {

			if ( cursor != null ) {
				cursor.close();
			}
			if ( dbConnection != null ) {
				dbConnection.close();
			}
		}

		return rowCount;
	}

	/**
	 * Counts the current user's quick phrases whose TYPE is 2, with the same string-typed user id
	 * and the same fallback of 0 on error.
	 */
	public static int getNumberOfNegativeChatQuickPhrases( Context currentContext, String currentUserId ) {
		Log.d( "DatabaseServices", "Getting number of negative chat quick phrases ( CURRENT_USER_ID: " + currentUserId + " ).." );
		int rowCount = 0;
		Cursor cursor = null;
		SQLiteDatabase dbConnection = null;

		DBCreator dbCreator = new DBCreator( currentContext );
		dbConnection = dbCreator.getWritableDatabase();

		try {
			cursor = dbConnection
					.query( Constants.CHAT_QUICK_PHRASE_TABLE, null, "CURRENT_USER_ID = ? and TYPE = ?", new String[] { currentUserId, "2" }, null, null, "_id DESC" );
			rowCount = cursor.getCount();

			Log.d( "DatabaseServices", "Number of negative quick chat phrases: " + rowCount );
		} catch ( Exception e ) {
			Log.e( "DatabaseServices", "Error while getting number of negative chat quick phrases existing in the database: "
					+ e.getClass().getName() + " " + e.getMessage() );
		} finally {

			if ( cursor != null ) {
				cursor.close();
			}
			if ( dbConnection != null ) {
				dbConnection.close();
			}
		}

		return rowCount;
	}

	/**
	 * Removes every quick phrase row matching both the current user and PHRASE_ID. Duplicates
	 * created by createChatQuickPhrase are all removed at once, and a missing phrase is a silent
	 * no-op.
	 */
	public static void deleteChatQuickPhrase( Context currentContext, long currentUserId, long quickPhraseId ) {

		SQLiteDatabase dbConnection = null;

		try {

			Log.d( "DatabaseServices", "Deleting chat quick phrase with ID: " + quickPhraseId + " for current user Id: " + currentUserId );

			DBCreator dbCreator = new DBCreator( currentContext );
			dbConnection = dbCreator.getWritableDatabase();

			// The number of deleted rows returned by delete is ignored, so callers cannot learn
			// whether anything was removed.
			dbConnection.delete( Constants.CHAT_QUICK_PHRASE_TABLE, "CURRENT_USER_ID = ? and PHRASE_ID = ?",
					new String[] { String.valueOf( currentUserId ), String.valueOf( quickPhraseId ) } );
			Log.d( "DatabaseServices", "Chat quick phrase deleted. " );

		} catch ( Exception e ) {
			Log.e( "DatabaseServices", "Error while deleting chat quick phrase in the database: " + e.getClass().getName() + " "
					+ e.getMessage() );
		} finally {

			if ( dbConnection != null ) {
				dbConnection.close();
			}
		}

	}

	/**
	 * Reports whether at least one quick phrase row with this PHRASE_ID exists for the current
	 * user; it answers false on any query error.
	 */
	public static boolean chatQuickPhraseExists( Context currentContext, long currentUserId, long quickPhraseId ) {

		Log.d( "DatabaseServices", "Searching if chat quick phrase exists in database ( phrase ID: " + quickPhraseId + " ).." );
		int rowCount = 0;
		Cursor cursor = null;
		SQLiteDatabase dbConnection = null;

		DBCreator dbCreator = new DBCreator( currentContext );
		dbConnection = dbCreator.getWritableDatabase();

		try {
			cursor = dbConnection.query( Constants.CHAT_QUICK_PHRASE_TABLE, null, "CURRENT_USER_ID = ? and PHRASE_ID = ?", new String[] {
					String.valueOf( currentUserId ), String.valueOf( quickPhraseId ) }, null, null, "_id DESC" );

			rowCount = cursor.getCount();
			rowCount = cursor.getCount();

			boolean chatExists = false;
			if ( rowCount > 0 ) {
				chatExists = true;
			}

			Log.d( "DatabaseServices", "Chat exists: " + chatExists );
		} catch ( Exception e ) {
			Log.e( "DatabaseServices", "Error while checking if 'Chat' objects exists in database: " + e.getClass().getName() + " "
					+ e.getMessage() );
		} finally {

			if ( cursor != null ) {
				cursor.close();
			}
			if ( dbConnection != null ) {
				dbConnection.close();
			}
		}

		// True when one or more matching rows were counted; for example, two duplicate rows give
		// rowCount 2 and still return true.
		return rowCount > 0;
	}

}
