/*
 * Collects the shared named codes of the app: a database file name and version, three table-name
 * strings, and many groups of int codes. Each group is marked by a common name prefix such as
 * SERVER_ERROR_, HEADER_FOR_, COUNTRY_ or GENDER_. Inside a group no two values repeat, but the
 * same numbers recur across groups, so an int means something only once the caller knows which
 * group it came from. Nothing here runs logic or keeps state apart from the three table-name
 * fields. Those fields lack final and are read at runtime, so no call order applies.
 */
package com.talrovia.forSingles.util;

/**
 * Only static members are declared. Since no constructor is written, Java supplies a public
 * no-argument one, so instances can be made but hold nothing of their own. Each static final field
 * below that is set from a literal is a compile-time constant. Java copies such a value into every
 * class that reads it, so changing one means recompiling those readers as well.
 */
public class Constants {
	/**
	 * The full file name, extension included, held as a compile-time String constant.
	 */
	public static final String DATABASE_NAME = "forSingles.db";
	
	/**
	 * Unlike the table names that follow, this field is final, so no code can change it at
	 * runtime.
	 */
	public static final int DATABASE_VERSION = 1;
	
	/**
	 * Unlike the fields around it, this one is not final, so it is not a compile-time constant.
	 * Readers fetch its current value at runtime, any code may assign it, and it cannot appear as
	 * a switch case label. Its text equals the field name.
	 */
	public static String CHAT_TABLE = "CHAT_TABLE";
	
	/**
	 * Has the same non-final form as CHAT_TABLE, and its text likewise matches its own field name.
	 */
	public static String CHAT_MESSAGE_TABLE = "CHAT_MESSAGE_TABLE";
	
	/**
	 * The third non-final table name. The three strings are all distinct, so each one names a
	 * separate table.
	 */
	public static String CHAT_QUICK_PHRASE_TABLE = "CHAT_QUICK_PHRASE_TABLE";
	
	/**
	 * Quick-phrase codes are 1 and 2 only. Zero is not among them, so a value left at the int
	 * default of 0 matches neither POSITIVE nor NEGATIVE.
	 */
	public static final int CHAT_QUICK_PHRASE_POSITIVE = 1;
	public static final int CHAT_QUICK_PHRASE_NEGATIVE = 2;
	
	/**
	 * Server error codes run from 0 to 42 with no gaps and no repeats, so a code c is known when 0
	 * <= c <= 42. UNKNOWN takes 0, so an int field that was never assigned reads as UNKNOWN.
	 */
	public static final int SERVER_ERROR_UNKNOWN  				= 0;
	public static final int SERVER_ERROR_EMAIL_EXISTS  			= 1;
	public static final int SERVER_ERROR_INV_USERNAME_PASSWORD 	= 2;
	public static final int SERVER_ERROR_EMAIL_ADDRESS_NOT_FOUND 	= 3;
	/**
	 * From here most names carry ERR_ after the prefix. The number still follows line order:
	 * ERR_SAVE_USER_DATA is 4 because it is the fifth code, counting UNKNOWN at 0.
	 */
	public static final int SERVER_ERROR_ERR_SAVE_USER_DATA 				= 4;
	public static final int SERVER_ERROR_ERR_SAVE_PROFILE_DATA 	= 5;
	public static final int SERVER_ERROR_ERR_UNBLOCK_USER			= 6;
	public static final int SERVER_ERROR_ERR_UPLOAD_QUICK_CHAT	= 7;
	public static final int SERVER_ERROR_ERR_DOWNLOAD_QUICK_CHAT	= 8;
	public static final int SERVER_ERROR_ERR_RATE_QUICK_CHAT	= 9;
	/**
	 * This name spells ERROR_ in full instead of ERR_. Search for it by its exact name, and note
	 * that SERVER_ERROR_ERR_USER_FRIEND_REMOVE is a different code, 15.
	 */
	public static final int SERVER_ERROR_ERROR_REMOVE_FRIEND	= 10;
	public static final int SERVER_ERROR_ERR_RESET_PASSWORD	= 11;
	public static final int SERVER_ERROR_ERR_ACCOUNT_DEACTIVATE = 12;
	public static final int SERVER_ERROR_ERR_GET_RESULTS = 13;
	public static final int SERVER_ERROR_ERR_USER_FRIEND_ADD = 14;
	public static final int SERVER_ERROR_ERR_USER_FRIEND_REMOVE = 15;
	public static final int SERVER_ERROR_ERR_USER_BLOCK = 16;
	public static final int SERVER_ERROR_ERR_GET_USR_CREDITS = 17;
	public static final int SERVER_ERROR_ERR_USER_RATE_SET =18;
	public static final int SERVER_ERROR_ERR_USER_RATE_GET =19;
	public static final int SERVER_ERROR_ERR_LOAD_PROFILE  					= 20;
	public static final int SERVER_ERROR_ERR_LOAD_GIFTS  						= 21;
	public static final int SERVER_ERROR_ERR_UPLOAD_IMAGE  					= 22;
	public static final int SERVER_ERROR_ERR_UPLOAD_AUDIO  					= 23;
	public static final int SERVER_ERROR_ERR_LOAD_CHAT_HISTORY_LIST  = 24;
	public static final int SERVER_ERROR_ERR_LOAD_WHO_WATCHED_ME_LIST  = 25;
	public static final int SERVER_ERROR_ERR_LOAD_GIFT_USERS_LIST  = 26;
	public static final int SERVER_ERROR_ERR_SEND_PASSWORD_EMAIL  = 27;
	public static final int SERVER_ERROR_ERR_LOAD_EMOTIONS = 28;
	public static final int SERVER_ERROR_ERR_RESET_TO_DEFAULT = 29;
	public static final int SERVER_ERROR_ERR_LOAD_USER_DATA = 30;
	public static final int SERVER_ERROR_ERR_DELETE_IMAGE = 31;
	public static final int SERVER_ERROR_ERR_SET_PRIMARY_IMAGE = 32;
	/**
	 * A shortage of credits has its own code, 33, separate from ERR_GET_USR_CREDITS at 17 and
	 * ERR_BUY_CREDITS at 39. A test for that case must compare against 33 alone.
	 */
	public static final int SERVER_ERROR_ERR_INSUFFICIENT_CREDITS = 33;
	public static final int SERVER_ERROR_ERR_GIFT_BUY = 34;
	public static final int SERVER_ERROR_ERR_SEND_MESSAGE = 35;
	public static final int SERVER_ERROR_ERR_SET_GIFT_AS_OPENED = 36;
	public static final int SERVER_ERROR_ERR_GET_DATA = 37;
	public static final int SERVER_ERROR_ERR_USER_BLOCKED_U = 38;
	public static final int SERVER_ERROR_ERR_BUY_CREDITS = 39;
	public static final int SERVER_ERROR_ERR_DELETE_MESSAGES = 40;
	public static final int SERVER_ERROR_ERR_USER_INFORMER_ADD = 41;
	/**
	 * 42 is the highest server error code. A new code at 43 keeps the range free of gaps, and
	 * every lower number already names a failure.
	 */
	public static final int SERVER_ERROR_ERR_USER_INFORMER_REMOVE = 42;
	
	
	/**
	 * Locale codes are Strings, not ints, so they compare with equals() and join into text without
	 * conversion. An int 1033 would not equal the String "1033".
	 */
	public static final String LCID_ENGLISH = "1033";
	public static final String LCID_FRENCH = "1036";
	public static final String LCID_GERMAN = "1031";
	public static final String LCID_HEBREW = "1037";
	public static final String LCID_RUSSIAN = "1049";
	public static final String LCID_SPANISH = "1034";
	public static final String LCID_TURKISH = "1055";
	/**
	 * There are eight language codes in all. Each is a four-digit decimal string, and no two share
	 * a value.
	 */
	public static final String LCID_ITALIAN = "1040";
	
	/**
	 * List purposes run 0 to 4. Their numbers overlap other start-purpose groups: 1 here is
	 * FRIENDS, while START_PURPOSE_CHAT_QUICK_PHRASE_MANAGE is also 1, so a bare 1 says nothing
	 * until its group is known.
	 */
	public static final int GENERIC_LISTVIEW_ITEM_START_PURPOSE_CHATS = 0;
	public static final int GENERIC_LISTVIEW_ITEM_START_PURPOSE_FRIENDS = 1;
	public static final int GENERIC_LISTVIEW_ITEM_START_PURPOSE_USER_BLACK_LIST = 2;
	public static final int GENERIC_LISTVIEW_ITEM_START_PURPOSE_WHO_WATCHED_ME = 3;
	public static final int GENERIC_LISTVIEW_ITEM_START_PURPOSE_HOT = 4;
	
	/**
	 * Message type numbers are not consecutive: SOUND is 0, TEXT 1, PICTURE 3 and GIFT 9, leaving
	 * 2 and 4 to 8 unused. A validity check must therefore compare against each constant rather
	 * than a range. The declaration order here is also not numeric order.
	 */
	public static final int MESSAGE_TYPE_TEXT = 1;
	public static final int MESSAGE_TYPE_GIFT = 9;
	public static final int MESSAGE_TYPE_PICTURE = 3;
	/**
	 * SOUND takes 0, the int default, so an int message-type field that was never assigned reads
	 * as SOUND, not TEXT.
	 */
	public static final int MESSAGE_TYPE_SOUND = 0;
	
	/**
	 * Input-data purposes run 0 to 19 without gaps, and each has a HEADER_FOR_INPUT_DATA_SELECT_
	 * counterpart. No single offset links the two numbers: GENDER goes 0 to 6 (offset 6), while
	 * LOOKING_FOR goes 3 to 21 and EDUCATION 16 to 34 (offset 18). Map one to the other by name,
	 * not by arithmetic.
	 */
	public static final int START_PURPOSE_INPUT_DATA_SELECT_GENDER = 				0;
	public static final int START_PURPOSE_INPUT_DATA_SELECT_INTERESTED_IN = 		1;
	public static final int START_PURPOSE_INPUT_DATA_SELECT_MEETING_TYPE = 			2;
	public static final int START_PURPOSE_INPUT_DATA_SELECT_LOOKING_FOR = 			3;
	public static final int START_PURPOSE_INPUT_DATA_SELECT_MINIMUM_HEIGHT = 		4;
	public static final int START_PURPOSE_INPUT_DATA_SELECT_MAXIMUM_HEIGHT = 		5;
	public static final int START_PURPOSE_INPUT_DATA_SELECT_MINIMUM_AGE = 			6;
	public static final int START_PURPOSE_INPUT_DATA_SELECT_MAXIMUM_AGE = 			7;
	public static final int START_PURPOSE_INPUT_DATA_SELECT_MAXIMUM_DISTANCE = 		8;
	public static final int START_PURPOSE_INPUT_DATA_SELECT_EYE_COLOR = 			9;
	public static final int START_PURPOSE_INPUT_DATA_SELECT_HAIR_COLOR = 			10;
	public static final int START_PURPOSE_INPUT_DATA_SELECT_HAIR_LENGTH = 			11;
	public static final int START_PURPOSE_INPUT_DATA_SELECT_BODY_TYPE = 			12;
	public static final int START_PURPOSE_INPUT_DATA_SELECT_SEXUAL_ORIENTATION = 	13;
	public static final int START_PURPOSE_INPUT_DATA_SELECT_SMOKING_HABBITS = 		14;
	public static final int START_PURPOSE_INPUT_DATA_SELECT_DRINKING_HABBITS = 		15;
	public static final int START_PURPOSE_INPUT_DATA_SELECT_EDUCATION = 			16;
	/**
	 * MARITAL_STATUS is 17 here but its header is 38, an offset of 21. The header list places
	 * COUNTRY (36) and HEIGHT (37) before MARITAL_STATUS, while this list places them after it.
	 */
	public static final int START_PURPOSE_INPUT_DATA_SELECT_MARITAL_STATUS = 		17;
	public static final int START_PURPOSE_INPUT_DATA_SELECT_COUNTRY = 				18;
	/**
	 * HEIGHT, at 19, is a purpose of its own, distinct from MINIMUM_HEIGHT at 4 and MAXIMUM_HEIGHT
	 * at 5.
	 */
	public static final int START_PURPOSE_INPUT_DATA_SELECT_HEIGHT = 				19;
	
	/**
	 * Quick-phrase purposes start at 1, not at 0 like the input-data purposes, so a 0 matches
	 * neither MANAGE nor SELECT.
	 */
	public static final int START_PURPOSE_CHAT_QUICK_PHRASE_MANAGE  = 1;
	public static final int START_PURPOSE_CHAT_QUICK_PHRASE_SELECT = 2;
	
	/**
	 * Gift purposes reuse 1 and 2, the same numbers as the quick-phrase purposes above, so the
	 * group has to be known from context before the value means anything.
	 */
	public static final int START_PURPOSE_GIFTS_ALL_GIFTS = 1;
	public static final int START_PURPOSE_GIFTS_MY_GIFTS = 2;
	
	/**
	 * Gender codes 1 to 6 match the INTERESTED_IN codes below one for one: the same number names
	 * the same category in both. For example, 3 is the man-woman couple in each group, so values
	 * can be compared across the two groups directly.
	 */
	public static final int GENDER_MALE = 							1;
	public static final int GENDER_FEMALE = 						2;
	public static final int GENDER_COUPLE_MAN_WOMAN	 =				3;
	public static final int GENDER_COUPLE_TWO_MEN	 =				4;
	public static final int GENDER_COUPLE_TWO_WOMEN	 =				5;
	/**
	 * 6 is the highest gender code. 0 is not assigned, so a gender left at the int default matches
	 * no constant.
	 */
	public static final int GENDER_TS_TV_TG = 						6;
	
	/**
	 * Repeats the gender numbering exactly. Adding a category to one group without giving it the
	 * same number in the other would break the one-for-one match.
	 */
	public static final int INTERESTED_IN_MALE =					1;
	public static final int INTERESTED_IN_FEMALE =					2;
	public static final int INTERESTED_IN_COUPLE_MAN_WOMAN = 		3;
	public static final int INTERESTED_IN_COUPLE_TWO_MEN = 			4;
	public static final int INTERESTED_IN_COUPLE_TWO_WOMEN =		5;
	public static final int INTERESTED_IN_TS_TV_TG = 				6;
	
	/**
	 * Image loader types run 0 to 5 without gaps, so a valid type t satisfies 0 <= t <= 5. THUMBS,
	 * at 0, is what an unassigned int field holds.
	 */
	public static final int IMAGE_LOADER_TYPE_THUMBS = 					0;
	public static final int IMAGE_LOADER_TYPE_USER_PICTURES = 			1;
	public static final int IMAGE_LOADER_TYPE_GIFT = 					2;
	public static final int IMAGE_LOADER_TYPE_USER_IMAGES_TEMPS = 		3;
	public static final int IMAGE_LOADER_TYPE_GALLERY_IMAGES = 			4;
	public static final int IMAGE_LOADER_TYPE_FACEBOOK_PHOTOS = 		5;
	
	/**
	 * Meeting types run 1 to 6. Like most profile attribute groups here, they start at 1 and leave
	 * 0 unassigned.
	 */
	public static final int MEETING_TYPE_FRIENDSHIP =				1;
	public static final int MEETING_TYPE_DATING =					2;
	public static final int MEETING_TYPE_A_RELATIONSHIP =			3;
	public static final int MEETING_TYPE_NETWORKING =				4;
	public static final int MEETING_TYPE_FLING =					5;
	public static final int MEETING_TYPE_SEX =						6;
	
	/**
	 * Hair length codes are listed from LONG at 1 to BALD at 6, one per line in numeric order.
	 */
	public static final int HAIR_LENGTH_LONG =							1;
	public static final int HAIR_LENGTH_MEDIUM =						2;
	public static final int HAIR_LENGTH_SHORT =							3;
	public static final int HAIR_LENGTH_CREW_CUT =						4;
	public static final int HAIR_LENGTH_SHAVED =						5;
	public static final int HAIR_LENGTH_BALD =							6;
	
	/**
	 * Eye colors run 1 to 8 and hair colors 1 to 10. Shades with the same name do not always share
	 * numbers across the two groups: BLACK is 1 in both, but BROWN is 2 for eyes and 3 for hair,
	 * and GREY is 6 for eyes and 4 for hair. An eye-color number cannot be reused as a hair-color
	 * one.
	 */
	public static final int EYE_COLOR_BLACK =							1;
	public static final int EYE_COLOR_BROWN =							2;
	public static final int EYE_COLOR_BLUE =							3;
	public static final int EYE_COLOR_HAZEL =							4;
	public static final int EYE_COLOR_GREEN = 							5;
	public static final int EYE_COLOR_GREY =							6;
	public static final int EYE_COLOR_OTHER =							7;
	public static final int EYE_COLOR_VARIABLE =						8;
	
	public static final int HAIR_COLOR_BLACK = 							1;
	public static final int HAIR_COLOR_BLOND = 							2;
	public static final int HAIR_COLOR_BROWN = 							3;
	public static final int HAIR_COLOR_GREY = 							4;
	public static final int HAIR_COLOR_PLATINUM_BLONDE = 				5;
	public static final int HAIR_COLOR_RED = 							6;
	public static final int HAIR_COLOR_SILVER = 						7;
	public static final int HAIR_COLOR_WHITE = 							8;
	public static final int HAIR_COLOR_OTHER = 							9;
	/**
	 * HAIR_COLOR_OTHER is 9, not the highest value in this group, so a test such as value >=
	 * HAIR_COLOR_OTHER also catches this code at 10.
	 */
	public static final int HAIR_COLOR_I_WISH_I_HAD_HAIR = 				10;
	
/**
 * Sexual orientation codes run 1 to 5, with ASK_ME last at 5. Several groups below also end in
 * ASK_ME, but at different numbers (BODY_TYPE 7, EDUCATION 8, DRINKING and SMOKING 4), so no
 * single value means ASK_ME across groups.
 */
public static final int SEXUAL_ORIENTATION_STRAIGHT = 				 1;
public static final int SEXUAL_ORIENTATION_GAY_LESBIAN = 	  		 2;
public static final int SEXUAL_ORIENTATION_BISEXUAL = 		  		 3;
public static final int SEXUAL_ORIENTATION_BICURIOUS = 	  			 4;
public static final int SEXUAL_ORIENTATION_ASK_ME = 	  		     5;

/**
 * Body types run 1 to 7, and the numbers follow line order only: HUSKY is 1 and SLIM_PETITE is 6.
 */
public static final int BODY_TYPE_HUSKY  = 			 1;
public static final int BODY_TYPE_ATHLETIC  = 			 2;
public static final int BODY_TYPE_AVERAGE  = 			 3;
public static final int BODY_TYPE_LARGE  = 		     4;
public static final int BODY_TYPE_A_LITTLE_EXTRA_PADDING  = 5;
public static final int BODY_TYPE_SLIM_PETITE = 		 6;
public static final int BODY_TYPE_ASK_ME = 			     7;

/**
 * Education codes 1 to 7 follow the listed levels in order, with ASK_ME placed after them at 8. A
 * range test such as 5 <= e <= 7 therefore picks BA_BS, MASTERS and PHD_MD and leaves ASK_ME out.
 */
public static final int EDUCATION_BELOW_HIGH_SCHOOL = 			 1;
public static final int EDUCATION_HIGH_SCHOOL_GRADUADE = 		 2;
public static final int EDUCATION_COLLEGE_STUDENT = 			 3;
public static final int EDUCATION_ASSOCIATE_DEGREE = 			 4;
public static final int EDUCATION_BA_BS_DEGREE = 				 5;
public static final int EDUCATION_MASTERS_DEGREE = 				 6;
public static final int EDUCATION_PHD_MD_POST_DOCTORATE = 		 7;
public static final int EDUCATION_ASK_ME = 						 8;

/**
 * Marital status codes run 1 to 6 and, unlike the groups around them, have no ASK_ME entry.
 */
public static final int MARITAL_STATUS_SINGLE = 		 1;
public static final int MARITAL_STATUS_MARRIED = 		 2;
public static final int MARITAL_STATUS_DIVORCED = 		 3;
public static final int MARITAL_STATUS_SEPARATED = 		 4;
public static final int MARITAL_STATUS_TAKEN = 			 5;
public static final int MARITAL_STATUS_WINDOWED =        6;

/**
 * Drinking and smoking codes share one layout, 1 to 4: none, light or social, heavy, then ASK_ME.
 * The same number names the matching level in each group; for example, 3 is heavy in both.
 */
public static final int DRINKING_HABITS_DONT_DRINK_AT_ALL = 		 1;
public static final int DRINKING_HABITS_LIGHT_SOCIAL_DRINKER = 		 2;
public static final int DRINKING_HABITS_HEAVY_DRINKER = 		 	 3;
public static final int DRINKING_HABITS_ASK_ME = 		 			 4;

/**
 * These field names use HABITS, while the START_PURPOSE_ and HEADER_FOR_ fields for the same
 * choices are spelled HABBITS, so search for each one by its exact name.
 */
public static final int SMOKING_HABITS_NON_SMOKER = 				 1;
public static final int SMOKING_HABITS_LIGHT_SOCIAL_SMOKER = 		 2;
public static final int SMOKING_HABITS_HEAVY_SMOKER = 		 		 3;
public static final int SMOKING_HABITS_ASK_ME = 		 			 4;

/**
 * Header codes run 0 to 53 without gaps or repeats. Numbers follow line order, not topic, so
 * related headers can sit far apart: INPUT_DATA_SELECT_MEETING_TYPE is 8, but
 * INPUT_DATA_SELECT_LOOKING_FOR is 21.
 */
public static final int HEADER_FOR_PRE_LOGIN = 	0;
public static final int HEADER_FOR_POLICY = 	1;
public static final int HEADER_FOR_SIGNUP = 	2;
public static final int HEADER_FOR_LOGIN = 		3;
public static final int HEADER_FOR_FACEBOOK_CONNECT = 4;
public static final int HEADER_FOR_FORGOT_PASSWORD = 5;
public static final int HEADER_FOR_INPUT_DATA_SELECT_GENDER = 6;
public static final int HEADER_FOR_INPUT_DATA_SELECT_INTERESTED_IN = 7;
public static final int HEADER_FOR_INPUT_DATA_SELECT_MEETING_TYPE = 8;
public static final int HEADER_FOR_MAIN_MENU 		= 9;
public static final int HEADER_FOR_SEARCH 		= 10;
public static final int HEADER_FOR_PREFERENCES 		= 11;
public static final int HEADER_FOR_MAP 				= 12;
public static final int HEADER_FOR_FRIENDS 			= 13;
public static final int HEADER_FOR_CHATS 			= 14;
public static final int HEADER_FOR_USER_PROFILE 	= 15;
public static final int HEADER_FOR_CHAT_MESSAGES 	= 16;
public static final int HEADER_FOR_SETTINGS 		= 17;
public static final int HEADER_FOR_ACCOUNT_MANAGEMENT  = 18;
public static final int HEADER_FOR_RESET_PASSWORD  = 19;
public static final int HEADER_FOR_SEARCH_PREFERENCES  = 20;
public static final int HEADER_FOR_INPUT_DATA_SELECT_LOOKING_FOR = 21;
public static final int HEADER_FOR_INPUT_DATA_SELECT_MINIMUM_HEIGHT = 22;
public static final int HEADER_FOR_INPUT_DATA_SELECT_MAXIMUM_HEIGHT = 23;
public static final int HEADER_FOR_INPUT_DATA_SELECT_MINIMUM_AGE = 24;
public static final int HEADER_FOR_INPUT_DATA_SELECT_MAXIMUM_AGE = 25;
public static final int HEADER_FOR_INPUT_DATA_SELECT_MAXIMUM_DISTANCE = 26;
public static final int HEADER_FOR_INPUT_DATA_SELECT_EYE_COLOR = 27;
public static final int HEADER_FOR_INPUT_DATA_SELECT_HAIR_COLOR = 28;
public static final int HEADER_FOR_INPUT_DATA_SELECT_HAIR_LENGTH = 29;
public static final int HEADER_FOR_INPUT_DATA_SELECT_BODY_TYPE = 30;
public static final int HEADER_FOR_INPUT_DATA_SELECT_SEXUAL_ORIENTATION = 31;
public static final int HEADER_FOR_INPUT_DATA_SELECT_SMOKING_HABBITS = 32;
public static final int HEADER_FOR_INPUT_DATA_SELECT_DRINKING_HABBITS = 33;
public static final int HEADER_FOR_INPUT_DATA_SELECT_EDUCATION = 34;
/**
 * PROFILE_MANAGEMENT at 35 sits among the input-data headers, which resume at 36 with COUNTRY. A
 * range test of 21 to 38 for input-data headers would also take in 35.
 */
public static final int HEADER_FOR_PROFILE_MANAGEMENT = 35;
public static final int HEADER_FOR_INPUT_DATA_SELECT_COUNTRY = 36;
public static final int HEADER_FOR_INPUT_DATA_SELECT_HEIGHT = 37;
public static final int HEADER_FOR_INPUT_DATA_SELECT_MARITAL_STATUS = 38;
public static final int HEADER_FOR_CHAT_VIEW_IMAGE = 39;
public static final int HEADER_FOR_CHAT_RECORD_AUDIO = 40;
public static final int HEADER_FOR_VIEWED_ME = 41;
public static final int HEADER_FOR_BLACKLIST = 42;
public static final int HEADER_FOR_CHAT_QUICK_PHRASE = 43;
public static final int HEADER_FOR_CHAT_QUICK_PHRASE_LOAD = 44;
public static final int HEADER_FOR_CHAT_QUICK_PHRASE_SELECT = 45;
public static final int HEADER_FOR_HOT = 46;
public static final int HEADER_FOR_MOJO_POINTS = 47;
public static final int HEADER_FOR_MOJO_POINTS_BUY = 48;
public static final int HEADER_FOR_GIFTS_BUY = 49;
public static final int HEADER_FOR_MY_GIFTS= 50;
public static final int HEADER_FOR_SHARE = 51;
public static final int HEADER_FOR_I_FOLLOW = 52;
/**
 * 53 is the highest header code. A new header at 54 keeps the range free of gaps.
 */
public static final int HEADER_FOR_SELECT_FACEBOOK_PHOTO = 53;

/**
 * Country codes run 1 to 231 with no gaps, one per line, and 0 is not assigned. The order is not
 * strictly by name: COUNTRY_Samoaa is 4, between Algeria and Andorra, while COUNTRY_Samoa is 180.
 * Look each country up by its field name rather than assuming sorted numbers.
 */
public static final int COUNTRY_Aland_Islands =							1;
public static final int COUNTRY_Albania =								2;
public static final int COUNTRY_Algeria =								3;
public static final int COUNTRY_Samoaa =								4;
public static final int COUNTRY_Andorra =								5;
public static final int COUNTRY_Angola =								6;
public static final int COUNTRY_Anguilla =								7;
public static final int COUNTRY_Antarctica =							8;
public static final int COUNTRY_Antigua_And_Barbuda =					9;
public static final int COUNTRY_Argentina =								10;
public static final int COUNTRY_Armenia =								11;
public static final int COUNTRY_Aruba =									12;
public static final int COUNTRY_Australia =								13;
public static final int COUNTRY_Austria =								14;
public static final int COUNTRY_Azerbaijan =							15;
public static final int COUNTRY_Bahamas =								16;
public static final int COUNTRY_Bahrain =								17;
public static final int COUNTRY_Bangladesh =							18;
public static final int COUNTRY_Barbados =								19;
public static final int COUNTRY_Belarus =								20;
public static final int COUNTRY_Belgium =								21;
public static final int COUNTRY_Belize =								22;
public static final int COUNTRY_Benin =									23;
public static final int COUNTRY_Bermuda =								24;
public static final int COUNTRY_Bhutan =								25;
public static final int COUNTRY_Bolivia =								26;
public static final int COUNTRY_Bosnia_And_Herzegovina =				27;
public static final int COUNTRY_Botswana =								28;
public static final int COUNTRY_Bouvet_Island =							29;
public static final int COUNTRY_Brazil =								30;
public static final int COUNTRY_Brunei_Darussalam =						31;
public static final int COUNTRY_Bulgaria =								32;
public static final int COUNTRY_Burkina_Faso =							33;
public static final int COUNTRY_Burundi =								34;
public static final int COUNTRY_Cambodia =								35;
public static final int COUNTRY_Cameroon =								36;
public static final int COUNTRY_Canada =								37;
public static final int COUNTRY_Cape_Verde =							38;
public static final int COUNTRY_Cayman_Islands =						39;
public static final int COUNTRY_Central_African_Republic =				40;
public static final int COUNTRY_Chad =									41;
public static final int COUNTRY_Chile =									42;
public static final int COUNTRY_China =									43;
public static final int COUNTRY_Christmas_Island =						44;
public static final int COUNTRY_Cocos_Keeling_Islands =					45;
public static final int COUNTRY_Colombia =								46;
public static final int COUNTRY_Comoros =								47;
/**
 * COUNTRY_Congo_ (48) and COUNTRY_Congo (49) are two separate codes, told apart only by the
 * trailing underscore.
 */
public static final int COUNTRY_Congo_ =								48;
public static final int COUNTRY_Congo =									49;
public static final int COUNTRY_Cook_Islands =							50;
public static final int COUNTRY_Costa_Rica =							51;
public static final int COUNTRY_Cote_DIvoire =							52;
public static final int COUNTRY_Croatia =								53;
public static final int COUNTRY_Cuba =									54;
public static final int COUNTRY_Cyprus =								55;
public static final int COUNTRY_Czech_Republic =						56;
public static final int COUNTRY_Denmark =								57;
public static final int COUNTRY_Djibouti =								58;
public static final int COUNTRY_Dominica =								59;
public static final int COUNTRY_Dominican_Republic =					60;
public static final int COUNTRY_Ecuador =								61;
public static final int COUNTRY_Egypt =									62;
public static final int COUNTRY_El_Salvador =							63;
public static final int COUNTRY_Equatorial_Guinea =						64;
public static final int COUNTRY_Eritrea =								65;
public static final int COUNTRY_Estonia =								66;
public static final int COUNTRY_Ethiopia =								67;
public static final int COUNTRY_Falkland_Islands =						68;
public static final int COUNTRY_Faroe_Islands =							69;
public static final int COUNTRY_Fiji =									70;
public static final int COUNTRY_Finland =								71;
public static final int COUNTRY_France =								72;
public static final int COUNTRY_French_Guiana =							73;
public static final int COUNTRY_French_Polynesia =						74;
public static final int COUNTRY_Gabon =									75;
public static final int COUNTRY_Gambia =								76;
public static final int COUNTRY_Georgia =								77;
public static final int COUNTRY_Germany =								78;
public static final int COUNTRY_Ghana =									79;
public static final int COUNTRY_Gibraltar =								80;
public static final int COUNTRY_Greece =								81;
public static final int COUNTRY_Greenland =								82;
public static final int COUNTRY_Grenada =								83;
public static final int COUNTRY_Guadeloupe =							84;
public static final int COUNTRY_Guam =									85;
public static final int COUNTRY_Guatemala =								86;
public static final int COUNTRY_Guernsey =								87;
public static final int COUNTRY_Guinea =								88;
public static final int COUNTRY_Guinea_Bissau =							89;
public static final int COUNTRY_Guyana =								90;
public static final int COUNTRY_Haiti =									91;
/**
 * COUNTRY_Vatican_City_State takes 92, between Haiti at 91 and Honduras at 93.
 */
public static final int COUNTRY_Vatican_City_State =					92;
public static final int COUNTRY_Honduras =								93;
public static final int COUNTRY_Hong_Kong =								94;
public static final int COUNTRY_Hungary =								95;
public static final int COUNTRY_Iceland =								96;
public static final int COUNTRY_India =									97;
public static final int COUNTRY_Indonesia =								98;
public static final int COUNTRY_Iran =									99;
public static final int COUNTRY_Iraq =									100;
public static final int COUNTRY_Ireland =								101;
public static final int COUNTRY_Israel =								102;
public static final int COUNTRY_Italy =									103;
public static final int COUNTRY_Jamaica =								104;
public static final int COUNTRY_Japan =									105;
public static final int COUNTRY_Jersey =								106;
public static final int COUNTRY_Jordan =								107;
public static final int COUNTRY_Kazakhstan =							108;
public static final int COUNTRY_Kenya =									109;
public static final int COUNTRY_Kiribati =								110;
public static final int COUNTRY_North_Korea =							111;
public static final int COUNTRY_South_Korea =							112;
public static final int COUNTRY_Kuwait =								113;
public static final int COUNTRY_Kyrgyzstan =							114;
public static final int COUNTRY_Lao =									115;
public static final int COUNTRY_Latvia =								116;
public static final int COUNTRY_Lebanon =								117;
public static final int COUNTRY_Lesotho =								118;
public static final int COUNTRY_Liberia =								119;
public static final int COUNTRY_Liechtenstein =							120;
public static final int COUNTRY_Lithuania =								121;
public static final int COUNTRY_Luxembourg =							122;
public static final int COUNTRY_Macao =									123;
public static final int COUNTRY_Macedonia =								124;
public static final int COUNTRY_Madagascar =							125;
public static final int COUNTRY_Malawi =								126;
public static final int COUNTRY_Malaysia =								127;
public static final int COUNTRY_Maldives =								128;
public static final int COUNTRY_Mali =									129;
public static final int COUNTRY_Malta =									130;
public static final int COUNTRY_Marshall_Islands =						131;
public static final int COUNTRY_Martinique =							132;
public static final int COUNTRY_Mauritania =							133;
public static final int COUNTRY_Mauritius =								134;
public static final int COUNTRY_Mayotte =								135;
public static final int COUNTRY_Mexico =								136;
public static final int COUNTRY_Micronesia =							137;
public static final int COUNTRY_Moldova =								138;
public static final int COUNTRY_Monaco =								139;
public static final int COUNTRY_Mongolia =								140;
public static final int COUNTRY_Montserrat =							141;
public static final int COUNTRY_Morocco =								142;
public static final int COUNTRY_Mozambique =							143;
public static final int COUNTRY_Myanmar =								144;
public static final int COUNTRY_Namibia =								145;
public static final int COUNTRY_Nauru =									146;
public static final int COUNTRY_Nepal =									147;
public static final int COUNTRY_Netherlands =							148;
public static final int COUNTRY_Netherlands_Antilles =					149;
public static final int COUNTRY_New_Caledonia =							150;
public static final int COUNTRY_New_Zealand =							151;
public static final int COUNTRY_Nicaragua =								152;
public static final int COUNTRY_Niger =									153;
public static final int COUNTRY_Nigeria =								154;
public static final int COUNTRY_Niue =									155;
public static final int COUNTRY_Norfolk_Island =						156;
/**
 * COUNTRY_Mariana_Islands is 157, between Norfolk_Island at 156 and Norway at 158.
 */
public static final int COUNTRY_Mariana_Islands =						157;
public static final int COUNTRY_Norway =								158;
public static final int COUNTRY_Oman =									159;
public static final int COUNTRY_Pakistan =								160;
public static final int COUNTRY_Palau =									161;
public static final int COUNTRY_Palestinian_Territory =					162;
public static final int COUNTRY_Panama =								163;
public static final int COUNTRY_Papua_New_Guinea =						164;
public static final int COUNTRY_Paraguay =								165;
public static final int COUNTRY_Peru =									166;
public static final int COUNTRY_Philippines =							167;
public static final int COUNTRY_Pitcairn =								168;
public static final int COUNTRY_Poland =								169;
public static final int COUNTRY_Portugal =								170;
public static final int COUNTRY_Puerto_Rico =							171;
public static final int COUNTRY_Qatar =									172;
public static final int COUNTRY_Reunion =								173;
public static final int COUNTRY_Romania =								174;
public static final int COUNTRY_Russian_Federation =					175;
public static final int COUNTRY_Rwanda =								176;
public static final int COUNTRY_Saint_Helena =							177;
public static final int COUNTRY_Saint_Kitts_And_Nevis =					178;
public static final int COUNTRY_Saint_Lucia =							179;
public static final int COUNTRY_Samoa =									180;
public static final int COUNTRY_San_Marino =							181;
public static final int COUNTRY_Sao_Tome_And_Principe =					182;
public static final int COUNTRY_Saudi_Arabia =							183;
public static final int COUNTRY_Senegal =								184;
public static final int COUNTRY_Serbia_And_Montenegro =					185;
public static final int COUNTRY_Seychelles =							186;
public static final int COUNTRY_Sierra_Leone =							187;
public static final int COUNTRY_Singapore =								188;
public static final int COUNTRY_Slovakia =								189;
public static final int COUNTRY_Slovenia =								190;
public static final int COUNTRY_Solomon_Islands =						191;
public static final int COUNTRY_Somalia =								192;
public static final int COUNTRY_South_Africa =							193;
public static final int COUNTRY_Spain =									194;
public static final int COUNTRY_Sri_Lanka =								195;
public static final int COUNTRY_Sudan =									196;
public static final int COUNTRY_Suriname =								197;
public static final int COUNTRY_Swaziland =								198;
public static final int COUNTRY_Sweden =								199;
public static final int COUNTRY_Switzerland =							200;
public static final int COUNTRY_Syria =									201;
public static final int COUNTRY_Taiwan =								202;
public static final int COUNTRY_Tajikistan =							203;
public static final int COUNTRY_Tanzania =								204;
public static final int COUNTRY_Thailand =								205;
public static final int COUNTRY_Timor_Leste =							206;
public static final int COUNTRY_Togo =									207;
public static final int COUNTRY_Tokelau =								208;
public static final int COUNTRY_Tonga =									209;
public static final int COUNTRY_Trinidad_And_Tobago =					210;
public static final int COUNTRY_Tunisia =								211;
public static final int COUNTRY_Turkey =								212;
public static final int COUNTRY_Turkmenistan =							213;
public static final int COUNTRY_Tuvalu =								214;
public static final int COUNTRY_Uganda =								215;
public static final int COUNTRY_Ukraine =								216;
public static final int COUNTRY_United_Arab_Emirates =					217;
public static final int COUNTRY_United_Kingdom =						218;
public static final int COUNTRY_United_States =							219;
public static final int COUNTRY_Uruguay =								220;
public static final int COUNTRY_Uzbekistan =							221;
public static final int COUNTRY_Vanuatu =								222;
public static final int COUNTRY_Venezuela =								223;
public static final int COUNTRY_Viet_Nam =								224;
public static final int COUNTRY_Virgin_Islands_British =				225;
public static final int COUNTRY_Virgin_Islands_U_S =					226;
public static final int COUNTRY_Wallis_And_Futuna =						227;
public static final int COUNTRY_Western_Sahara =						228;
public static final int COUNTRY_Yemen =									229;
public static final int COUNTRY_Zambia =								230;
/**
 * Each country value is written as a literal, so adding a country in the middle does not renumber
 * the ones after it. It needs a new number, and 232 is the next free one.
 */
public static final int COUNTRY_Zimbabwe =								231;

/**
 * Rate types are 1 and 2 only. A 0, or any other value, matches neither MOST_VIEWED nor
 * HIGHLY_RATED.
 */
public static final int RATE_TYPE_MOST_VIEWED  = 1;
public static final int RATE_TYPE_HIGHLY_RATED  = 2;

/**
 * Declared final static rather than static final, which Java treats the same. Since the String is
 * set from a literal, it is also a compile-time constant copied into its readers.
 */
public final static String ADMOB_PUBLISHER_ID = "YOUR_ADMOB_PUBLISHER_ID";

}
