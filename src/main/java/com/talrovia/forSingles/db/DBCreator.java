/*
 * Creates the local SQLite schema for chats, chat messages and quick chat phrases through
 * SQLiteOpenHelper. Column names come from DBDefinition and the table names, database name and
 * version from Constants, so code that queries these tables must use the same constants.
 * SQLiteOpenHelper calls onCreate on the first open of a database that does not yet exist, and
 * onUpgrade when the stored version is lower than the one requested.
 */
package com.talrovia.forSingles.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.talrovia.forSingles.util.Constants;

public class DBCreator extends SQLiteOpenHelper {
	


	/**
	 * Each table has an auto-increment _id matching BaseColumns._ID; every other column is TEXT
	 * except the phrase POSITION, which is INT.
	 */
	private static final String CHAT_TABLE_CREATE_SQL = "CREATE TABLE "
		+ Constants.CHAT_TABLE +
		"(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
		DBDefinition.Chat.CURRENT_USER_ID + " TEXT," + 
		DBDefinition.Chat.USER_ID + " TEXT);";
	
	private static final String CHAT_MESSAGE_TABLE_CREATE_SQL = "CREATE TABLE "
		+ Constants.CHAT_MESSAGE_TABLE +
		"(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
		DBDefinition.ChatMessage.CURRENT_USER_ID + " TEXT," + 
		DBDefinition.ChatMessage.USER_ID + " TEXT," + 
		DBDefinition.ChatMessage.MESSAGE_ID + " TEXT," + 
		DBDefinition.ChatMessage.MESSAGE + " TEXT," + 
		DBDefinition.ChatMessage.TYPE + " TEXT," + 
		DBDefinition.ChatMessage.DATE_STRING + " TEXT," + 
		DBDefinition.ChatMessage.DATE_SECONDS + " TEXT," + 
		DBDefinition.ChatMessage.ORIGIN_USER_ID + " TEXT," + 
		DBDefinition.ChatMessage.TARGET_USER_ID + " TEXT," + 
		DBDefinition.ChatMessage.EXTRA_DATA + " TEXT);";
	
	private static final String CHAT_QUICK_PHRASE_TABLE_CREATE_SQL = "CREATE TABLE "
		+ Constants.CHAT_QUICK_PHRASE_TABLE +
		"(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
		DBDefinition.ChatQuickPhrase.CURRENT_USER_ID + " TEXT," + 
		DBDefinition.ChatQuickPhrase.PHRASE_ID + " TEXT," + 
		DBDefinition.ChatQuickPhrase.NAME+ " TEXT," + 
		DBDefinition.ChatQuickPhrase.TYPE + " TEXT," + 
		DBDefinition.ChatQuickPhrase.RATING + " TEXT," + 
		DBDefinition.ChatQuickPhrase.RATING_AMOUNT + " TEXT," + 
		DBDefinition.ChatQuickPhrase.CREATOR_TYPE + " TEXT," + 
		DBDefinition.ChatQuickPhrase.DEFAULT_PHRASE + " TEXT," + 
		DBDefinition.ChatQuickPhrase.POSITION + " INT);";

	
	
	
	/**
	 * Lets a caller choose the file name and version; the one-argument constructor takes both from
	 * Constants.
	 */
	public DBCreator(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}
	
	public DBCreator(Context context){
		super(context, Constants.DATABASE_NAME, null, Constants.DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// A failure is logged and rethrown, so SQLiteOpenHelper records no version and onCreate
		// runs again on the next open.
		try {
			Log.d("DBCreator", "Creating tables in the database!");
			// No table references another, so the order of these three statements does not matter.
			db.execSQL(CHAT_TABLE_CREATE_SQL);
			db.execSQL(CHAT_MESSAGE_TABLE_CREATE_SQL);
			db.execSQL(CHAT_QUICK_PHRASE_TABLE_CREATE_SQL);
		} catch (Exception e){
			Log.e("DBCreator", "Unable to create tables. Error: "+e.getClass().getName()+" "+e.getMessage());
			throw e;
		}
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
