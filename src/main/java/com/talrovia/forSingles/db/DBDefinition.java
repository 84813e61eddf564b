/*
 * Holds the column names for the three chat tables as constants, one nested interface per table,
 * shared by the schema in DBCreator and by any code that reads or writes these tables.
 */
package com.talrovia.forSingles.db;

import android.provider.BaseColumns;

public class DBDefinition {
	
	
	/**
	 * Extending BaseColumns adds _ID ("_id") and _COUNT, matching the _id key column each table is
	 * created with.
	 */
	public interface Chat extends BaseColumns{
		public static final String USER_ID = "USER_ID";
		public static final String CURRENT_USER_ID = "CURRENT_USER_ID";
	}
	
	public interface ChatMessage extends BaseColumns{
		public static final String ORIGIN_USER_ID = "ORIGIN_USER_ID";
		public static final String TARGET_USER_ID = "TARGET_USER_ID";
		/**
		 * These are the same strings as in Chat, so both tables use identically named user
		 * columns.
		 */
		public static final String USER_ID = "USER_ID";
		public static final String CURRENT_USER_ID = "CURRENT_USER_ID";
		public static final String MESSAGE_ID = "MESSAGE_ID";
		public static final String MESSAGE = "MESSAGE";
		public static final String TYPE = "TYPE";
		public static final String DATE_STRING = "DATE_STRING";
		public static final String DATE_SECONDS = "DATE_SECONDS";
		public static final String EXTRA_DATA = "EXTRA_DATA";
	}
	
	public interface ChatQuickPhrase extends BaseColumns{
		public static final String CURRENT_USER_ID = "CURRENT_USER_ID";
		public static final String PHRASE_ID = "PHRASE_ID";
		public static final String NAME = "NAME";
		public static final String TYPE = "TYPE";
		public static final String RATING = "RATING";
		public static final String RATING_AMOUNT = "RATING_AMOUNT";
		public static final String CREATOR_TYPE = "CREATOR_TYPE";
		public static final String DEFAULT_PHRASE = "DEFAULT_PHRASE";
		public static final String POSITION = "POSITION";
	}

}
