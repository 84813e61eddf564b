/*
 * Keeps the signed-in session in static fields that every screen reads and writes. It maps the
 * numeric option codes of profiles and server errors to localized texts, and wraps the app's
 * single private preferences file for credentials, search and map settings. Each option group is a
 * table of {code, string resource} rows: the picker builder turns a table into a list of choice
 * objects, and the lookup methods scan the same table from code back to text, so one row serves
 * both directions. Other helpers build list items from three profile-like types, fetch bitmaps,
 * format message times, issue increasing local ids and seed default quick-chat phrases. Seeding
 * needs currentUserProfile to be set first.
 */
package com.talrovia.forSingles.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.Toast;

import com.facebook.android.R;
import com.talrovia.forSingles.db.DatabaseService;
import com.talrovia.forSingles.pojo.ChatPojo;
import com.talrovia.forSingles.pojo.ChatQuickPhrasePojo;
import com.talrovia.forSingles.pojo.GenericListViewItemPojo;
import com.talrovia.forSingles.pojo.RadioButtonPojo;
import com.talrovia.forSingles.pojo.SearchResultPojo;
import com.talrovia.forSingles.pojo.UserProfilePojo;

import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Session state shared by all screens, the stored settings, and helpers for dialogs, pickers and
 * images.
 */
public class Util {

	// the session
	public static String currentLCID = getLCID(Locale.getDefault().getLanguage());
	/**
	 * Both coordinates are kept as strings and stay null until something stores a location, so
	 * code that reads them must allow for null.
	 */
	public static String currentLatitude = null;
	public static String currentLongitude = null;
	/**
	 * Null until assigned elsewhere; no method in this class reads or resets it.
	 */
	public static String currentGUID = null;
	/**
	 * The signed-in profile. createDefaultPhrase dereferences it, so seeding quick-chat phrases
	 * while it is still null throws a NullPointerException.
	 */
	public static UserProfilePojo currentUserProfile = null;
	/**
	 * Null until assigned elsewhere; no method in this class sets it.
	 */
	public static String deviceID = null;
	/**
	 * Fixed values the app reports about itself; as static final String literals they are inlined
	 * into callers at compile time.
	 */
	public static final String appPlatform = "Android";
	public static final String appVersion = "1.0";
	public static final String facebookAppID = "YOUR_FACEBOOK_APP_ID";

	// The free build: ads show and the points can be bought.
	public static final boolean isPayed = false;

	/**
	 * Name of the one preferences file behind every getter and setter below; renaming it leaves
	 * credentials and settings already stored under the old name unreachable.
	 */
	private static final String PREFERENCES_NAME = "forSingles";

	/**
	 * Last id returned by generateUniqueId. It is read and written only inside that synchronized
	 * method, and it starts again from 0 each time the process starts.
	 */
	private static long lastUniqueId = 0;

	// Constants value -> string resource, per option group, in the order the pickers show them.
	private static final int[][] GENDERS = {
		{ Constants.GENDER_MALE, R.string.GENDER_MALE },
		{ Constants.GENDER_FEMALE, R.string.GENDER_FEMALE },
		{ Constants.GENDER_COUPLE_MAN_WOMAN, R.string.GENDER_COUPLE_MAN_WOMAN },
		{ Constants.GENDER_COUPLE_TWO_MEN, R.string.GENDER_COUPLE_TWO_MEN },
		{ Constants.GENDER_COUPLE_TWO_WOMEN, R.string.GENDER_COUPLE_TWO_WOMEN },
		{ Constants.GENDER_TS_TV_TG, R.string.GENDER_TS_TV_TG }
	};

	/**
	 * Serves both the meeting-type and the looking-for pickers, just as GENDERS serves gender and
	 * interested-in, so a row change here shows up in both.
	 */
	private static final int[][] MEETING_TYPES = {
		{ Constants.MEETING_TYPE_FRIENDSHIP, R.string.MEETING_TYPE_FRIENDSHIP },
		{ Constants.MEETING_TYPE_DATING, R.string.MEETING_TYPE_DATING },
		{ Constants.MEETING_TYPE_A_RELATIONSHIP, R.string.MEETING_TYPE_A_RELATIONSHIP },
		{ Constants.MEETING_TYPE_NETWORKING, R.string.MEETING_TYPE_NETWORKING },
		{ Constants.MEETING_TYPE_FLING, R.string.MEETING_TYPE_FLING },
		{ Constants.MEETING_TYPE_SEX, R.string.MEETING_TYPE_SEX }
	};

	/**
	 * Column 0 is the Constants code kept in profiles and column 1 the string resource.
	 * getOptionString returns the first row whose code matches, so a code listed twice always
	 * shows its first text, while the picker would list both rows.
	 */
	private static final int[][] HAIR_LENGTHS = {
		{ Constants.HAIR_LENGTH_LONG, R.string.HAIR_LENGTH_LONG },
		{ Constants.HAIR_LENGTH_MEDIUM, R.string.HAIR_LENGTH_MEDIUM },
		{ Constants.HAIR_LENGTH_SHORT, R.string.HAIR_LENGTH_SHORT },
		{ Constants.HAIR_LENGTH_CREW_CUT, R.string.HAIR_LENGTH_CREW_CUT },
		{ Constants.HAIR_LENGTH_SHAVED, R.string.HAIR_LENGTH_SHAVED },
		{ Constants.HAIR_LENGTH_BALD, R.string.HAIR_LENGTH_BALD }
	};

	/**
	 * Eight rows, so the eye-colour picker offers eight choices; moving a row changes only the
	 * picker order, never the text a stored code resolves to.
	 */
	private static final int[][] EYE_COLORS = {
		{ Constants.EYE_COLOR_BLACK, R.string.EYE_COLOR_BLACK },
		{ Constants.EYE_COLOR_BROWN, R.string.EYE_COLOR_BROWN },
		{ Constants.EYE_COLOR_BLUE, R.string.EYE_COLOR_BLUE },
		{ Constants.EYE_COLOR_HAZEL, R.string.EYE_COLOR_HAZEL },
		{ Constants.EYE_COLOR_GREEN, R.string.EYE_COLOR_GREEN },
		{ Constants.EYE_COLOR_GREY, R.string.EYE_COLOR_GREY },
		{ Constants.EYE_COLOR_OTHER, R.string.EYE_COLOR_OTHER },
		{ Constants.EYE_COLOR_VARIABLE, R.string.EYE_COLOR_VARIABLE }
	};

	/**
	 * Lookups by code scan every row and ignore position, so appending a new colour at the end
	 * needs no other change in this class.
	 */
	private static final int[][] HAIR_COLORS = {
		{ Constants.HAIR_COLOR_BLACK, R.string.HAIR_COLOR_BLACK },
		{ Constants.HAIR_COLOR_BLOND, R.string.HAIR_COLOR_BLOND },
		{ Constants.HAIR_COLOR_BROWN, R.string.HAIR_COLOR_BROWN },
		{ Constants.HAIR_COLOR_GREY, R.string.HAIR_COLOR_GREY },
		{ Constants.HAIR_COLOR_PLATINUM_BLONDE, R.string.HAIR_COLOR_PLATINUM_BLONDE },
		{ Constants.HAIR_COLOR_RED, R.string.HAIR_COLOR_RED },
		{ Constants.HAIR_COLOR_SILVER, R.string.HAIR_COLOR_SILVER },
		{ Constants.HAIR_COLOR_WHITE, R.string.HAIR_COLOR_WHITE },
		{ Constants.HAIR_COLOR_OTHER, R.string.HAIR_COLOR_OTHER },
		{ Constants.HAIR_COLOR_I_WISH_I_HAD_HAIR, R.string.HAIR_COLOR_I_WISH_I_HAD_HAIR }
	};

	/**
	 * Read by both generateDefaultRadioButtonSelections and getSexualOrientationString; a code
	 * removed here makes the lookup return null for profiles that still hold it.
	 */
	private static final int[][] SEXUAL_ORIENTATIONS = {
		{ Constants.SEXUAL_ORIENTATION_STRAIGHT, R.string.SEXUAL_ORIENTATION_STRAIGHT },
		{ Constants.SEXUAL_ORIENTATION_GAY_LESBIAN, R.string.SEXUAL_ORIENTATION_GAY_LESBIAN },
		{ Constants.SEXUAL_ORIENTATION_BISEXUAL, R.string.SEXUAL_ORIENTATION_BISEXUAL },
		{ Constants.SEXUAL_ORIENTATION_BICURIOUS, R.string.SEXUAL_ORIENTATION_BICURIOUS },
		{ Constants.SEXUAL_ORIENTATION_ASK_ME, R.string.SEXUAL_ORIENTATION_ASK_ME }
	};

	/**
	 * Order matters only to the picker; getBodyTypeString finds a code wherever its row sits.
	 */
	private static final int[][] BODY_TYPES = {
		{ Constants.BODY_TYPE_HUSKY, R.string.BODY_TYPE_HUSKY },
		{ Constants.BODY_TYPE_ATHLETIC, R.string.BODY_TYPE_ATHLETIC },
		{ Constants.BODY_TYPE_AVERAGE, R.string.BODY_TYPE_AVERAGE },
		{ Constants.BODY_TYPE_LARGE, R.string.BODY_TYPE_LARGE },
		{ Constants.BODY_TYPE_A_LITTLE_EXTRA_PADDING, R.string.BODY_TYPE_A_LITTLE_EXTRA_PADDING },
		{ Constants.BODY_TYPE_SLIM_PETITE, R.string.BODY_TYPE_SLIM_PETITE },
		{ Constants.BODY_TYPE_ASK_ME, R.string.BODY_TYPE_ASK_ME }
	};

	/**
	 * Rows run from lowest to highest schooling with the ask-me row last, and the picker shows
	 * them in that order.
	 */
	private static final int[][] EDUCATIONS = {
		{ Constants.EDUCATION_BELOW_HIGH_SCHOOL, R.string.EDUCATION_BELOW_HIGH_SCHOOL },
		{ Constants.EDUCATION_HIGH_SCHOOL_GRADUADE, R.string.EDUCATION_HIGH_SCHOOL_GRADUADE },
		{ Constants.EDUCATION_COLLEGE_STUDENT, R.string.EDUCATION_COLLEGE_STUDENT },
		{ Constants.EDUCATION_ASSOCIATE_DEGREE, R.string.EDUCATION_ASSOCIATE_DEGREE },
		{ Constants.EDUCATION_BA_BS_DEGREE, R.string.EDUCATION_BA_BS_DEGREE },
		{ Constants.EDUCATION_MASTERS_DEGREE, R.string.EDUCATION_MASTERS_DEGREE },
		{ Constants.EDUCATION_PHD_MD_POST_DOCTORATE, R.string.EDUCATION_PHD_MD_POST_DOCTORATE },
		{ Constants.EDUCATION_ASK_ME, R.string.EDUCATION_ASK_ME }
	};

	/**
	 * A profile code missing from this table makes getMaritalStatusString return null rather than
	 * fail.
	 */
	private static final int[][] MARITAL_STATUSES = {
		{ Constants.MARITAL_STATUS_SINGLE, R.string.MARITAL_STATUS_SINGLE },
		{ Constants.MARITAL_STATUS_MARRIED, R.string.MARITAL_STATUS_MARRIED },
		{ Constants.MARITAL_STATUS_DIVORCED, R.string.MARITAL_STATUS_DIVORCED },
		{ Constants.MARITAL_STATUS_SEPARATED, R.string.MARITAL_STATUS_SEPARATED },
		{ Constants.MARITAL_STATUS_TAKEN, R.string.MARITAL_STATUS_TAKEN },
		{ Constants.MARITAL_STATUS_WINDOWED, R.string.MARITAL_STATUS_WINDOWED }
	};

	/**
	 * The ask-me rows here and in the other tables are ordinary codes: this class gives them no
	 * special handling.
	 */
	private static final int[][] DRINKING_HABITS = {
		{ Constants.DRINKING_HABITS_DONT_DRINK_AT_ALL, R.string.DRINKING_HABITS_DONT_DRINK_AT_ALL },
		{ Constants.DRINKING_HABITS_LIGHT_SOCIAL_DRINKER, R.string.DRINKING_HABITS_LIGHT_SOCIAL_DRINKER },
		{ Constants.DRINKING_HABITS_HEAVY_DRINKER, R.string.DRINKING_HABITS_HEAVY_DRINKER },
		{ Constants.DRINKING_HABITS_ASK_ME, R.string.DRINKING_HABITS_ASK_ME }
	};

	/**
	 * Four rows, mirrored one to one by the four drinking-habit rows above.
	 */
	private static final int[][] SMOKING_HABITS = {
		{ Constants.SMOKING_HABITS_NON_SMOKER, R.string.SMOKING_HABITS_NON_SMOKER },
		{ Constants.SMOKING_HABITS_LIGHT_SOCIAL_SMOKER, R.string.SMOKING_HABITS_LIGHT_SOCIAL_SMOKER },
		{ Constants.SMOKING_HABITS_HEAVY_SMOKER, R.string.SMOKING_HABITS_HEAVY_SMOKER },
		{ Constants.SMOKING_HABITS_ASK_ME, R.string.SMOKING_HABITS_ASK_ME }
	};

	/**
	 * The largest table, about two hundred and thirty rows. getCountryString scans it linearly, so
	 * a code near the end is compared against nearly every row before it matches.
	 */
	private static final int[][] COUNTRIES = {
		{ Constants.COUNTRY_Aland_Islands, R.string.COUNTRY_Aland_Islands },
		{ Constants.COUNTRY_Albania, R.string.COUNTRY_Albania },
		{ Constants.COUNTRY_Algeria, R.string.COUNTRY_Algeria },
		{ Constants.COUNTRY_Samoaa, R.string.COUNTRY_Samoaa },
		{ Constants.COUNTRY_Andorra, R.string.COUNTRY_Andorra },
		{ Constants.COUNTRY_Angola, R.string.COUNTRY_Angola },
		{ Constants.COUNTRY_Anguilla, R.string.COUNTRY_Anguilla },
		{ Constants.COUNTRY_Antarctica, R.string.COUNTRY_Antarctica },
		{ Constants.COUNTRY_Antigua_And_Barbuda, R.string.COUNTRY_Antigua_And_Barbuda },
		{ Constants.COUNTRY_Argentina, R.string.COUNTRY_Argentina },
		{ Constants.COUNTRY_Armenia, R.string.COUNTRY_Armenia },
		{ Constants.COUNTRY_Aruba, R.string.COUNTRY_Aruba },
		{ Constants.COUNTRY_Australia, R.string.COUNTRY_Australia },
		{ Constants.COUNTRY_Austria, R.string.COUNTRY_Austria },
		{ Constants.COUNTRY_Azerbaijan, R.string.COUNTRY_Azerbaijan },
		{ Constants.COUNTRY_Bahamas, R.string.COUNTRY_Bahamas },
		{ Constants.COUNTRY_Bahrain, R.string.COUNTRY_Bahrain },
		{ Constants.COUNTRY_Bangladesh, R.string.COUNTRY_Bangladesh },
		{ Constants.COUNTRY_Barbados, R.string.COUNTRY_Barbados },
		{ Constants.COUNTRY_Belarus, R.string.COUNTRY_Belarus },
		{ Constants.COUNTRY_Belgium, R.string.COUNTRY_Belgium },
		{ Constants.COUNTRY_Belize, R.string.COUNTRY_Belize },
		{ Constants.COUNTRY_Benin, R.string.COUNTRY_Benin },
		{ Constants.COUNTRY_Bermuda, R.string.COUNTRY_Bermuda },
		{ Constants.COUNTRY_Bhutan, R.string.COUNTRY_Bhutan },
		{ Constants.COUNTRY_Bolivia, R.string.COUNTRY_Bolivia },
		{ Constants.COUNTRY_Bosnia_And_Herzegovina, R.string.COUNTRY_Bosnia_And_Herzegovina },
		{ Constants.COUNTRY_Botswana, R.string.COUNTRY_Botswana },
		{ Constants.COUNTRY_Bouvet_Island, R.string.COUNTRY_Bouvet_Island },
		{ Constants.COUNTRY_Brazil, R.string.COUNTRY_Brazil },
		{ Constants.COUNTRY_Brunei_Darussalam, R.string.COUNTRY_Brunei_Darussalam },
		{ Constants.COUNTRY_Bulgaria, R.string.COUNTRY_Bulgaria },
		{ Constants.COUNTRY_Burkina_Faso, R.string.COUNTRY_Burkina_Faso },
		{ Constants.COUNTRY_Burundi, R.string.COUNTRY_Burundi },
		{ Constants.COUNTRY_Cambodia, R.string.COUNTRY_Cambodia },
		{ Constants.COUNTRY_Cameroon, R.string.COUNTRY_Cameroon },
		{ Constants.COUNTRY_Canada, R.string.COUNTRY_Canada },
		{ Constants.COUNTRY_Cape_Verde, R.string.COUNTRY_Cape_Verde },
		{ Constants.COUNTRY_Cayman_Islands, R.string.COUNTRY_Cayman_Islands },
		{ Constants.COUNTRY_Central_African_Republic, R.string.COUNTRY_Central_African_Republic },
		{ Constants.COUNTRY_Chad, R.string.COUNTRY_Chad },
		{ Constants.COUNTRY_Chile, R.string.COUNTRY_Chile },
		{ Constants.COUNTRY_China, R.string.COUNTRY_China },
		{ Constants.COUNTRY_Christmas_Island, R.string.COUNTRY_Christmas_Island },
		{ Constants.COUNTRY_Cocos_Keeling_Islands, R.string.COUNTRY_Cocos_Keeling_Islands },
		{ Constants.COUNTRY_Colombia, R.string.COUNTRY_Colombia },
		{ Constants.COUNTRY_Comoros, R.string.COUNTRY_Comoros },
		{ Constants.COUNTRY_Congo_, R.string.COUNTRY_Congo_ },
		{ Constants.COUNTRY_Congo, R.string.COUNTRY_Congo },
		{ Constants.COUNTRY_Cook_Islands, R.string.COUNTRY_Cook_Islands },
		{ Constants.COUNTRY_Costa_Rica, R.string.COUNTRY_Costa_Rica },
		{ Constants.COUNTRY_Cote_DIvoire, R.string.COUNTRY_Cote_DIvoire },
		{ Constants.COUNTRY_Croatia, R.string.COUNTRY_Croatia },
		{ Constants.COUNTRY_Cuba, R.string.COUNTRY_Cuba },
		{ Constants.COUNTRY_Cyprus, R.string.COUNTRY_Cyprus },
		{ Constants.COUNTRY_Czech_Republic, R.string.COUNTRY_Czech_Republic },
		{ Constants.COUNTRY_Denmark, R.string.COUNTRY_Denmark },
		{ Constants.COUNTRY_Djibouti, R.string.COUNTRY_Djibouti },
		{ Constants.COUNTRY_Dominica, R.string.COUNTRY_Dominica },
		{ Constants.COUNTRY_Dominican_Republic, R.string.COUNTRY_Dominican_Republic },
		{ Constants.COUNTRY_Ecuador, R.string.COUNTRY_Ecuador },
		{ Constants.COUNTRY_Egypt, R.string.COUNTRY_Egypt },
		{ Constants.COUNTRY_El_Salvador, R.string.COUNTRY_El_Salvador },
		{ Constants.COUNTRY_Equatorial_Guinea, R.string.COUNTRY_Equatorial_Guinea },
		{ Constants.COUNTRY_Eritrea, R.string.COUNTRY_Eritrea },
		{ Constants.COUNTRY_Estonia, R.string.COUNTRY_Estonia },
		{ Constants.COUNTRY_Ethiopia, R.string.COUNTRY_Ethiopia },
		{ Constants.COUNTRY_Falkland_Islands, R.string.COUNTRY_Falkland_Islands },
		{ Constants.COUNTRY_Faroe_Islands, R.string.COUNTRY_Faroe_Islands },
		{ Constants.COUNTRY_Fiji, R.string.COUNTRY_Fiji },
		{ Constants.COUNTRY_Finland, R.string.COUNTRY_Finland },
		{ Constants.COUNTRY_France, R.string.COUNTRY_France },
		{ Constants.COUNTRY_French_Guiana, R.string.COUNTRY_French_Guiana },
		{ Constants.COUNTRY_French_Polynesia, R.string.COUNTRY_French_Polynesia },
		{ Constants.COUNTRY_Gabon, R.string.COUNTRY_Gabon },
		{ Constants.COUNTRY_Gambia, R.string.COUNTRY_Gambia },
		{ Constants.COUNTRY_Georgia, R.string.COUNTRY_Georgia },
		{ Constants.COUNTRY_Germany, R.string.COUNTRY_Germany },
		{ Constants.COUNTRY_Ghana, R.string.COUNTRY_Ghana },
		{ Constants.COUNTRY_Gibraltar, R.string.COUNTRY_Gibraltar },
		{ Constants.COUNTRY_Greece, R.string.COUNTRY_Greece },
		{ Constants.COUNTRY_Greenland, R.string.COUNTRY_Greenland },
		{ Constants.COUNTRY_Grenada, R.string.COUNTRY_Grenada },
		{ Constants.COUNTRY_Guadeloupe, R.string.COUNTRY_Guadeloupe },
		{ Constants.COUNTRY_Guam, R.string.COUNTRY_Guam },
		{ Constants.COUNTRY_Guatemala, R.string.COUNTRY_Guatemala },
		{ Constants.COUNTRY_Guernsey, R.string.COUNTRY_Guernsey },
		{ Constants.COUNTRY_Guinea, R.string.COUNTRY_Guinea },
		{ Constants.COUNTRY_Guinea_Bissau, R.string.COUNTRY_Guinea_Bissau },
		{ Constants.COUNTRY_Guyana, R.string.COUNTRY_Guyana },
		{ Constants.COUNTRY_Haiti, R.string.COUNTRY_Haiti },
		{ Constants.COUNTRY_Vatican_City_State, R.string.COUNTRY_Vatican_City_State },
		{ Constants.COUNTRY_Honduras, R.string.COUNTRY_Honduras },
		{ Constants.COUNTRY_Hong_Kong, R.string.COUNTRY_Hong_Kong },
		{ Constants.COUNTRY_Hungary, R.string.COUNTRY_Hungary },
		{ Constants.COUNTRY_Iceland, R.string.COUNTRY_Iceland },
		{ Constants.COUNTRY_India, R.string.COUNTRY_India },
		{ Constants.COUNTRY_Indonesia, R.string.COUNTRY_Indonesia },
		{ Constants.COUNTRY_Iran, R.string.COUNTRY_Iran },
		{ Constants.COUNTRY_Iraq, R.string.COUNTRY_Iraq },
		{ Constants.COUNTRY_Ireland, R.string.COUNTRY_Ireland },
		{ Constants.COUNTRY_Israel, R.string.COUNTRY_Israel },
		{ Constants.COUNTRY_Italy, R.string.COUNTRY_Italy },
		{ Constants.COUNTRY_Jamaica, R.string.COUNTRY_Jamaica },
		{ Constants.COUNTRY_Japan, R.string.COUNTRY_Japan },
		{ Constants.COUNTRY_Jersey, R.string.COUNTRY_Jersey },
		{ Constants.COUNTRY_Jordan, R.string.COUNTRY_Jordan },
		{ Constants.COUNTRY_Kazakhstan, R.string.COUNTRY_Kazakhstan },
		{ Constants.COUNTRY_Kenya, R.string.COUNTRY_Kenya },
		{ Constants.COUNTRY_Kiribati, R.string.COUNTRY_Kiribati },
		{ Constants.COUNTRY_North_Korea, R.string.COUNTRY_North_Korea },
		{ Constants.COUNTRY_South_Korea, R.string.COUNTRY_South_Korea },
		{ Constants.COUNTRY_Kuwait, R.string.COUNTRY_Kuwait },
		{ Constants.COUNTRY_Kyrgyzstan, R.string.COUNTRY_Kyrgyzstan },
		{ Constants.COUNTRY_Lao, R.string.COUNTRY_Lao },
		{ Constants.COUNTRY_Latvia, R.string.COUNTRY_Latvia },
		{ Constants.COUNTRY_Lebanon, R.string.COUNTRY_Lebanon },
		{ Constants.COUNTRY_Lesotho, R.string.COUNTRY_Lesotho },
		{ Constants.COUNTRY_Liberia, R.string.COUNTRY_Liberia },
		{ Constants.COUNTRY_Liechtenstein, R.string.COUNTRY_Liechtenstein },
		{ Constants.COUNTRY_Lithuania, R.string.COUNTRY_Lithuania },
		{ Constants.COUNTRY_Luxembourg, R.string.COUNTRY_Luxembourg },
		{ Constants.COUNTRY_Macao, R.string.COUNTRY_Macao },
		{ Constants.COUNTRY_Macedonia, R.string.COUNTRY_Macedonia },
		{ Constants.COUNTRY_Madagascar, R.string.COUNTRY_Madagascar },
		{ Constants.COUNTRY_Malawi, R.string.COUNTRY_Malawi },
		{ Constants.COUNTRY_Malaysia, R.string.COUNTRY_Malaysia },
		{ Constants.COUNTRY_Maldives, R.string.COUNTRY_Maldives },
		{ Constants.COUNTRY_Mali, R.string.COUNTRY_Mali },
		{ Constants.COUNTRY_Malta, R.string.COUNTRY_Malta },
		{ Constants.COUNTRY_Marshall_Islands, R.string.COUNTRY_Marshall_Islands },
		{ Constants.COUNTRY_Martinique, R.string.COUNTRY_Martinique },
		{ Constants.COUNTRY_Mauritania, R.string.COUNTRY_Mauritania },
		{ Constants.COUNTRY_Mauritius, R.string.COUNTRY_Mauritius },
		{ Constants.COUNTRY_Mayotte, R.string.COUNTRY_Mayotte },
		{ Constants.COUNTRY_Mexico, R.string.COUNTRY_Mexico },
		{ Constants.COUNTRY_Micronesia, R.string.COUNTRY_Micronesia },
		{ Constants.COUNTRY_Moldova, R.string.COUNTRY_Moldova },
		{ Constants.COUNTRY_Monaco, R.string.COUNTRY_Monaco },
		{ Constants.COUNTRY_Mongolia, R.string.COUNTRY_Mongolia },
		{ Constants.COUNTRY_Montserrat, R.string.COUNTRY_Montserrat },
		{ Constants.COUNTRY_Morocco, R.string.COUNTRY_Morocco },
		{ Constants.COUNTRY_Mozambique, R.string.COUNTRY_Mozambique },
		{ Constants.COUNTRY_Myanmar, R.string.COUNTRY_Myanmar },
		{ Constants.COUNTRY_Namibia, R.string.COUNTRY_Namibia },
		{ Constants.COUNTRY_Nauru, R.string.COUNTRY_Nauru },
		{ Constants.COUNTRY_Nepal, R.string.COUNTRY_Nepal },
		{ Constants.COUNTRY_Netherlands, R.string.COUNTRY_Netherlands },
		{ Constants.COUNTRY_Netherlands_Antilles, R.string.COUNTRY_Netherlands_Antilles },
		{ Constants.COUNTRY_New_Caledonia, R.string.COUNTRY_New_Caledonia },
		{ Constants.COUNTRY_New_Zealand, R.string.COUNTRY_New_Zealand },
		{ Constants.COUNTRY_Nicaragua, R.string.COUNTRY_Nicaragua },
		{ Constants.COUNTRY_Niger, R.string.COUNTRY_Niger },
		{ Constants.COUNTRY_Nigeria, R.string.COUNTRY_Nigeria },
		{ Constants.COUNTRY_Niue, R.string.COUNTRY_Niue },
		{ Constants.COUNTRY_Norfolk_Island, R.string.COUNTRY_Norfolk_Island },
		{ Constants.COUNTRY_Mariana_Islands, R.string.COUNTRY_Mariana_Islands },
		{ Constants.COUNTRY_Norway, R.string.COUNTRY_Norway },
		{ Constants.COUNTRY_Oman, R.string.COUNTRY_Oman },
		{ Constants.COUNTRY_Pakistan, R.string.COUNTRY_Pakistan },
		{ Constants.COUNTRY_Palau, R.string.COUNTRY_Palau },
		{ Constants.COUNTRY_Palestinian_Territory, R.string.COUNTRY_Palestinian_Territory },
		{ Constants.COUNTRY_Panama, R.string.COUNTRY_Panama },
		{ Constants.COUNTRY_Papua_New_Guinea, R.string.COUNTRY_Papua_New_Guinea },
		{ Constants.COUNTRY_Paraguay, R.string.COUNTRY_Paraguay },
		{ Constants.COUNTRY_Peru, R.string.COUNTRY_Peru },
		{ Constants.COUNTRY_Philippines, R.string.COUNTRY_Philippines },
		{ Constants.COUNTRY_Pitcairn, R.string.COUNTRY_Pitcairn },
		{ Constants.COUNTRY_Poland, R.string.COUNTRY_Poland },
		{ Constants.COUNTRY_Portugal, R.string.COUNTRY_Portugal },
		{ Constants.COUNTRY_Puerto_Rico, R.string.COUNTRY_Puerto_Rico },
		{ Constants.COUNTRY_Qatar, R.string.COUNTRY_Qatar },
		{ Constants.COUNTRY_Reunion, R.string.COUNTRY_Reunion },
		{ Constants.COUNTRY_Romania, R.string.COUNTRY_Romania },
		{ Constants.COUNTRY_Russian_Federation, R.string.COUNTRY_Russian_Federation },
		{ Constants.COUNTRY_Rwanda, R.string.COUNTRY_Rwanda },
		{ Constants.COUNTRY_Saint_Helena, R.string.COUNTRY_Saint_Helena },
		{ Constants.COUNTRY_Saint_Kitts_And_Nevis, R.string.COUNTRY_Saint_Kitts_And_Nevis },
		{ Constants.COUNTRY_Saint_Lucia, R.string.COUNTRY_Saint_Lucia },
		{ Constants.COUNTRY_Samoa, R.string.COUNTRY_Samoa },
		{ Constants.COUNTRY_San_Marino, R.string.COUNTRY_San_Marino },
		{ Constants.COUNTRY_Sao_Tome_And_Principe, R.string.COUNTRY_Sao_Tome_And_Principe },
		{ Constants.COUNTRY_Saudi_Arabia, R.string.COUNTRY_Saudi_Arabia },
		{ Constants.COUNTRY_Senegal, R.string.COUNTRY_Senegal },
		{ Constants.COUNTRY_Serbia_And_Montenegro, R.string.COUNTRY_Serbia_And_Montenegro },
		{ Constants.COUNTRY_Seychelles, R.string.COUNTRY_Seychelles },
		{ Constants.COUNTRY_Sierra_Leone, R.string.COUNTRY_Sierra_Leone },
		{ Constants.COUNTRY_Singapore, R.string.COUNTRY_Singapore },
		{ Constants.COUNTRY_Slovakia, R.string.COUNTRY_Slovakia },
		{ Constants.COUNTRY_Slovenia, R.string.COUNTRY_Slovenia },
		{ Constants.COUNTRY_Solomon_Islands, R.string.COUNTRY_Solomon_Islands },
		{ Constants.COUNTRY_Somalia, R.string.COUNTRY_Somalia },
		{ Constants.COUNTRY_South_Africa, R.string.COUNTRY_South_Africa },
		{ Constants.COUNTRY_Spain, R.string.COUNTRY_Spain },
		{ Constants.COUNTRY_Sri_Lanka, R.string.COUNTRY_Sri_Lanka },
		{ Constants.COUNTRY_Sudan, R.string.COUNTRY_Sudan },
		{ Constants.COUNTRY_Suriname, R.string.COUNTRY_Suriname },
		{ Constants.COUNTRY_Swaziland, R.string.COUNTRY_Swaziland },
		{ Constants.COUNTRY_Sweden, R.string.COUNTRY_Sweden },
		{ Constants.COUNTRY_Switzerland, R.string.COUNTRY_Switzerland },
		{ Constants.COUNTRY_Syria, R.string.COUNTRY_Syria },
		{ Constants.COUNTRY_Taiwan, R.string.COUNTRY_Taiwan },
		{ Constants.COUNTRY_Tajikistan, R.string.COUNTRY_Tajikistan },
		{ Constants.COUNTRY_Tanzania, R.string.COUNTRY_Tanzania },
		{ Constants.COUNTRY_Thailand, R.string.COUNTRY_Thailand },
		{ Constants.COUNTRY_Timor_Leste, R.string.COUNTRY_Timor_Leste },
		{ Constants.COUNTRY_Togo, R.string.COUNTRY_Togo },
		{ Constants.COUNTRY_Tokelau, R.string.COUNTRY_Tokelau },
		{ Constants.COUNTRY_Tonga, R.string.COUNTRY_Tonga },
		{ Constants.COUNTRY_Trinidad_And_Tobago, R.string.COUNTRY_Trinidad_And_Tobago },
		{ Constants.COUNTRY_Tunisia, R.string.COUNTRY_Tunisia },
		{ Constants.COUNTRY_Turkey, R.string.COUNTRY_Turkey },
		{ Constants.COUNTRY_Turkmenistan, R.string.COUNTRY_Turkmenistan },
		{ Constants.COUNTRY_Tuvalu, R.string.COUNTRY_Tuvalu },
		{ Constants.COUNTRY_Uganda, R.string.COUNTRY_Uganda },
		{ Constants.COUNTRY_Ukraine, R.string.COUNTRY_Ukraine },
		{ Constants.COUNTRY_United_Arab_Emirates, R.string.COUNTRY_United_Arab_Emirates },
		{ Constants.COUNTRY_United_Kingdom, R.string.COUNTRY_United_Kingdom },
		{ Constants.COUNTRY_United_States, R.string.COUNTRY_United_States },
		{ Constants.COUNTRY_Uruguay, R.string.COUNTRY_Uruguay },
		{ Constants.COUNTRY_Uzbekistan, R.string.COUNTRY_Uzbekistan },
		{ Constants.COUNTRY_Vanuatu, R.string.COUNTRY_Vanuatu },
		{ Constants.COUNTRY_Venezuela, R.string.COUNTRY_Venezuela },
		{ Constants.COUNTRY_Viet_Nam, R.string.COUNTRY_Viet_Nam },
		{ Constants.COUNTRY_Virgin_Islands_British, R.string.COUNTRY_Virgin_Islands_British },
		{ Constants.COUNTRY_Virgin_Islands_U_S, R.string.COUNTRY_Virgin_Islands_U_S },
		{ Constants.COUNTRY_Wallis_And_Futuna, R.string.COUNTRY_Wallis_And_Futuna },
		{ Constants.COUNTRY_Western_Sahara, R.string.COUNTRY_Western_Sahara },
		{ Constants.COUNTRY_Yemen, R.string.COUNTRY_Yemen },
		{ Constants.COUNTRY_Zambia, R.string.COUNTRY_Zambia },
		{ Constants.COUNTRY_Zimbabwe, R.string.COUNTRY_Zimbabwe }
	};

	/**
	 * Maps error codes to message resources for getServerErrorMessage; unlike the option tables,
	 * no picker lists these rows.
	 */
	private static final int[][] SERVER_ERRORS = {
		{ Constants.SERVER_ERROR_UNKNOWN, R.string.SERVER_ERROR_UNKNOWN },
		{ Constants.SERVER_ERROR_EMAIL_EXISTS, R.string.SERVER_ERROR_EMAIL_EXISTS },
		{ Constants.SERVER_ERROR_INV_USERNAME_PASSWORD, R.string.SERVER_ERROR_INV_USERNAME_PASSWORD },
		{ Constants.SERVER_ERROR_EMAIL_ADDRESS_NOT_FOUND, R.string.SERVER_ERROR_EMAIL_ADDRESS_NOT_FOUND },
		{ Constants.SERVER_ERROR_ERR_SAVE_USER_DATA, R.string.SERVER_ERROR_ERR_SAVE_USER_DATA },
		{ Constants.SERVER_ERROR_ERR_SAVE_PROFILE_DATA, R.string.SERVER_ERROR_ERR_SAVE_PROFILE_DATA },
		{ Constants.SERVER_ERROR_ERR_UNBLOCK_USER, R.string.SERVER_ERROR_ERR_UNBLOCK_USER },
		{ Constants.SERVER_ERROR_ERR_UPLOAD_QUICK_CHAT, R.string.SERVER_ERROR_ERR_UPLOAD_QUICK_CHAT },
		{ Constants.SERVER_ERROR_ERR_DOWNLOAD_QUICK_CHAT, R.string.SERVER_ERROR_ERR_DOWNLOAD_QUICK_CHAT },
		{ Constants.SERVER_ERROR_ERR_RATE_QUICK_CHAT, R.string.SERVER_ERROR_ERR_RATE_QUICK_CHAT },
		{ Constants.SERVER_ERROR_ERROR_REMOVE_FRIEND, R.string.SERVER_ERROR_ERROR_REMOVE_FRIEND },
		{ Constants.SERVER_ERROR_ERR_RESET_PASSWORD, R.string.SERVER_ERROR_ERR_RESET_PASSWORD },
		{ Constants.SERVER_ERROR_ERR_ACCOUNT_DEACTIVATE, R.string.SERVER_ERROR_ERR_ACCOUNT_DEACTIVATE },
		{ Constants.SERVER_ERROR_ERR_GET_RESULTS, R.string.SERVER_ERROR_ERR_GET_RESULTS },
		{ Constants.SERVER_ERROR_ERR_USER_FRIEND_ADD, R.string.SERVER_ERROR_ERR_USER_FRIEND_ADD },
		{ Constants.SERVER_ERROR_ERR_USER_FRIEND_REMOVE, R.string.SERVER_ERROR_ERR_USER_FRIEND_REMOVE },
		{ Constants.SERVER_ERROR_ERR_USER_BLOCK, R.string.SERVER_ERROR_ERR_USER_BLOCK },
		{ Constants.SERVER_ERROR_ERR_GET_USR_CREDITS, R.string.SERVER_ERROR_ERR_GET_USR_CREDITS },
		{ Constants.SERVER_ERROR_ERR_USER_RATE_SET, R.string.SERVER_ERROR_ERR_USER_RATE_SET },
		{ Constants.SERVER_ERROR_ERR_USER_RATE_GET, R.string.SERVER_ERROR_ERR_USER_RATE_GET },
		{ Constants.SERVER_ERROR_ERR_LOAD_PROFILE, R.string.SERVER_ERROR_ERR_LOAD_PROFILE },
		{ Constants.SERVER_ERROR_ERR_LOAD_GIFTS, R.string.SERVER_ERROR_ERR_LOAD_GIFTS },
		{ Constants.SERVER_ERROR_ERR_UPLOAD_IMAGE, R.string.SERVER_ERROR_ERR_UPLOAD_IMAGE },
		{ Constants.SERVER_ERROR_ERR_UPLOAD_AUDIO, R.string.SERVER_ERROR_ERR_UPLOAD_AUDIO },
		{ Constants.SERVER_ERROR_ERR_LOAD_CHAT_HISTORY_LIST, R.string.SERVER_ERROR_ERR_LOAD_CHAT_HISTORY_LIST },
		{ Constants.SERVER_ERROR_ERR_LOAD_WHO_WATCHED_ME_LIST, R.string.SERVER_ERROR_ERR_LOAD_WHO_WATCHED_ME_LIST },
		{ Constants.SERVER_ERROR_ERR_LOAD_GIFT_USERS_LIST, R.string.SERVER_ERROR_ERR_LOAD_GIFT_USERS_LIST },
		{ Constants.SERVER_ERROR_ERR_SEND_PASSWORD_EMAIL, R.string.SERVER_ERROR_ERR_SEND_PASSWORD_EMAIL },
		{ Constants.SERVER_ERROR_ERR_LOAD_EMOTIONS, R.string.SERVER_ERROR_ERR_LOAD_EMOTIONS },
		{ Constants.SERVER_ERROR_ERR_RESET_TO_DEFAULT, R.string.SERVER_ERROR_ERR_RESET_TO_DEFAULT },
		{ Constants.SERVER_ERROR_ERR_LOAD_USER_DATA, R.string.SERVER_ERROR_ERR_LOAD_USER_DATA },
		{ Constants.SERVER_ERROR_ERR_DELETE_IMAGE, R.string.SERVER_ERROR_ERR_DELETE_IMAGE },
		{ Constants.SERVER_ERROR_ERR_SET_PRIMARY_IMAGE, R.string.SERVER_ERROR_ERR_SET_PRIMARY_IMAGE },
		{ Constants.SERVER_ERROR_ERR_INSUFFICIENT_CREDITS, R.string.SERVER_ERROR_ERR_INSUFFICIENT_CREDITS },
		{ Constants.SERVER_ERROR_ERR_GIFT_BUY, R.string.SERVER_ERROR_ERR_GIFT_BUY },
		{ Constants.SERVER_ERROR_ERR_SEND_MESSAGE, R.string.SERVER_ERROR_ERR_SEND_MESSAGE },
		{ Constants.SERVER_ERROR_ERR_SET_GIFT_AS_OPENED, R.string.SERVER_ERROR_ERR_SET_GIFT_AS_OPENED },
		{ Constants.SERVER_ERROR_ERR_GET_DATA, R.string.SERVER_ERROR_ERR_GET_DATA },
		{ Constants.SERVER_ERROR_ERR_USER_BLOCKED_U, R.string.SERVER_ERROR_ERR_USER_BLOCKED_U },
		{ Constants.SERVER_ERROR_ERR_BUY_CREDITS, R.string.SERVER_ERROR_ERR_BUY_CREDITS },
		{ Constants.SERVER_ERROR_ERR_DELETE_MESSAGES, R.string.SERVER_ERROR_ERR_DELETE_MESSAGES },
		{ Constants.SERVER_ERROR_ERR_USER_INFORMER_ADD, R.string.SERVER_ERROR_ERR_USER_INFORMER_ADD },
		{ Constants.SERVER_ERROR_ERR_USER_INFORMER_REMOVE, R.string.SERVER_ERROR_ERR_USER_INFORMER_REMOVE }
	};

	/**
	 * Runs once, when the class is first loaded, to fill currentLCID from the device language. A
	 * later change of device language does not update currentLCID until the process restarts, and
	 * any language not listed maps to English.
	 */
	private static String getLCID(String language) {
		if (language.equals("fr")) return Constants.LCID_FRENCH;
		if (language.equals("de")) return Constants.LCID_GERMAN;
		// Java has long reported Hebrew as "iw", while newer runtimes may report "he", so both are
		// matched.
		if (language.equals("he") || language.equals("iw")) return Constants.LCID_HEBREW;
		if (language.equals("ru")) return Constants.LCID_RUSSIAN;
		if (language.equals("es")) return Constants.LCID_SPANISH;
		if (language.equals("tr")) return Constants.LCID_TURKISH;
		if (language.equals("it")) return Constants.LCID_ITALIAN;
		return Constants.LCID_ENGLISH;
	}

	/**
	 * Shows a warning with one dismiss button. It may be called from any thread: the dialog is
	 * built on the activity's UI thread.
	 */
	public static void showWarningDialog(final Activity activity, final int titleResource, final int buttonResource, final String message) {
		// runOnUiThread runs the block at once when the caller is already on the UI thread and
		// posts it otherwise, so the dialog may appear only after this method has returned.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				// A null click listener means the single button only dismisses the dialog. Title
				// and button come from resource ids, while the message is used as given.
				new AlertDialog.Builder(activity).setTitle(titleResource).setMessage(message)
						.setPositiveButton(buttonResource, null).show();
			}
		});
	}

	public static String getServerErrorMessage(Context context, int errorCode) {
		String message = getOptionString(context, SERVER_ERRORS, errorCode);
		// getOptionString returns null when no row matches, so any unlisted code falls back to the
		// generic unknown-error text and the result is never null.
		return message != null ? message : context.getString(R.string.SERVER_ERROR_UNKNOWN);
	}

	/**
	 * Unlike showWarningDialog it does not switch threads; Toast.makeText needs a thread with a
	 * Looper, so call it from the UI thread.
	 */
	public static void showShortToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * A fresh, unselected list of the choices of a picker (Constants.START_PURPOSE_INPUT_DATA_SELECT_*).
	 */
	public static ArrayList<RadioButtonPojo> generateDefaultRadioButtonSelections(Context context, int purpose) {
		// Stays null for a purpose no case lists, which yields an empty list rather than an error.
		int[][] options = null;
		switch (purpose) {
		// Gender and interested-in draw on the same six options; meeting type and looking-for
		// likewise share one table below.
		case Constants.START_PURPOSE_INPUT_DATA_SELECT_GENDER:
		case Constants.START_PURPOSE_INPUT_DATA_SELECT_INTERESTED_IN:
			options = GENDERS;
			break;
		case Constants.START_PURPOSE_INPUT_DATA_SELECT_MEETING_TYPE:
		case Constants.START_PURPOSE_INPUT_DATA_SELECT_LOOKING_FOR:
			options = MEETING_TYPES;
			break;
		case Constants.START_PURPOSE_INPUT_DATA_SELECT_EYE_COLOR:
			options = EYE_COLORS;
			break;
		case Constants.START_PURPOSE_INPUT_DATA_SELECT_HAIR_COLOR:
			options = HAIR_COLORS;
			break;
		case Constants.START_PURPOSE_INPUT_DATA_SELECT_HAIR_LENGTH:
			options = HAIR_LENGTHS;
			break;
		case Constants.START_PURPOSE_INPUT_DATA_SELECT_BODY_TYPE:
			options = BODY_TYPES;
			break;
		case Constants.START_PURPOSE_INPUT_DATA_SELECT_SEXUAL_ORIENTATION:
			options = SEXUAL_ORIENTATIONS;
			break;
		case Constants.START_PURPOSE_INPUT_DATA_SELECT_SMOKING_HABBITS:
			options = SMOKING_HABITS;
			break;
		case Constants.START_PURPOSE_INPUT_DATA_SELECT_DRINKING_HABBITS:
			options = DRINKING_HABITS;
			break;
		case Constants.START_PURPOSE_INPUT_DATA_SELECT_EDUCATION:
			options = EDUCATIONS;
			break;
		case Constants.START_PURPOSE_INPUT_DATA_SELECT_MARITAL_STATUS:
			options = MARITAL_STATUSES;
			break;
		case Constants.START_PURPOSE_INPUT_DATA_SELECT_COUNTRY:
			options = COUNTRIES;
			break;
		}

		// A new list with new items on every call, so one screen can mark selections without
		// touching another's.
		ArrayList<RadioButtonPojo> selections = new ArrayList<RadioButtonPojo>();
		if (options != null) {
			for (int[] option : options) {
				// Texts are resolved now through the context, so they follow the app's current
				// language. The tag is the Constants code that getTagsOfSelectedRadioButtons later
				// returns.
				selections.add(new RadioButtonPojo(option[0], context.getString(option[1]), 0));
			}
		}
		return selections;
	}

	/**
	 * Collects the tags of selected entries in list order: entries tagged 3, 5 and 7 with only 3
	 * and 7 selected give [3, 7]. An empty result means nothing is selected, and a null list
	 * throws a NullPointerException from the loop.
	 */
	public static ArrayList<Integer> getTagsOfSelectedRadioButtons(ArrayList<RadioButtonPojo> radioButtons) {
		ArrayList<Integer> tags = new ArrayList<Integer>();
		for (RadioButtonPojo radioButton : radioButtons) {
			if (radioButton.isSelected()) {
				tags.add(radioButton.getTag());
			}
		}
		return tags;
	}

	/**
	 * The texts of the selected choices joined by ", ", or "" when none is selected.
	 */
	public static String buildComposedText(ArrayList<RadioButtonPojo> radioButtons) {
		StringBuilder composedText = new StringBuilder();
		for (RadioButtonPojo radioButton : radioButtons) {
			if (radioButton.isSelected()) {
				// The separator goes in only when text is already written, so selected "A" and "C"
				// around an unselected "B" give "A, C", with no leading or trailing comma.
				if (composedText.length() > 0) {
					composedText.append(", ");
				}
				composedText.append(radioButton.getText());
			}
		}
		return composedText.toString();
	}

	/**
	 * Copies the search result's fields one by one into a new list item. The country id is not
	 * copied, so the item keeps whatever value GenericListViewItemPojo starts with.
	 */
	public static GenericListViewItemPojo generateGenericListViewItem(SearchResultPojo searchResult) {
		GenericListViewItemPojo item = new GenericListViewItemPojo();
		item.setName(searchResult.getName());
		item.setEmail(searchResult.getEmail());
		item.setHeadline(searchResult.getHeadline());
		item.setFacebookAddress(searchResult.getFacebookAddress());
		item.setTwitterAddress(searchResult.getTwitterAddress());
		item.setMsnAddress(searchResult.getMsnAddress());
		item.setMySpaceAddress(searchResult.getMySpaceAddress());
		item.setDistance(searchResult.getDistance());
		item.setDistanceWithUnitsText(searchResult.getDistanceWithUnitsText());
		item.setLastVisitDate(searchResult.getLastVisitDate());
		item.setLastWatchedMeDate(searchResult.getLastWatchedMeDate());
		item.setMessageDate(searchResult.getMessageDate());
		item.setMessageDateWithSeconds(searchResult.getMessageDateWithSeconds());
		item.setUserPicture(searchResult.getUserPicture());
		item.setUserGift(searchResult.getUserGift());
		item.setUserId(searchResult.getUserId());
		item.setGenderTypeId(searchResult.getGenderTypeId());
		item.setOnline(searchResult.isOnline());
		item.setBlocked(searchResult.isBlocked());
		item.setFriend(searchResult.isFriend());
		item.setInformer(searchResult.isInformer());
		item.setRate(searchResult.getRate());
		item.setAvgRate(searchResult.getAvgRate());
		return item;
	}

	/**
	 * The same field-by-field copy as the search-result overload, taken from a chat entry, so
	 * chats and search results end up in one item shape.
	 */
	public static GenericListViewItemPojo generateGenericListViewItem(ChatPojo chat) {
		GenericListViewItemPojo item = new GenericListViewItemPojo();
		item.setName(chat.getName());
		item.setEmail(chat.getEmail());
		item.setHeadline(chat.getHeadline());
		item.setFacebookAddress(chat.getFacebookAddress());
		item.setTwitterAddress(chat.getTwitterAddress());
		item.setMsnAddress(chat.getMsnAddress());
		item.setMySpaceAddress(chat.getMySpaceAddress());
		item.setDistance(chat.getDistance());
		item.setDistanceWithUnitsText(chat.getDistanceWithUnitsText());
		item.setLastVisitDate(chat.getLastVisitDate());
		item.setLastWatchedMeDate(chat.getLastWatchedMeDate());
		item.setMessageDate(chat.getMessageDate());
		item.setMessageDateWithSeconds(chat.getMessageDateWithSeconds());
		item.setUserPicture(chat.getUserPicture());
		item.setUserGift(chat.getUserGift());
		item.setUserId(chat.getUserId());
		item.setGenderTypeId(chat.getGenderTypeId());
		item.setOnline(chat.isOnline());
		item.setBlocked(chat.isBlocked());
		item.setFriend(chat.isFriend());
		item.setInformer(chat.isInformer());
		item.setRate(chat.getRate());
		item.setAvgRate(chat.getAvgRate());
		return item;
	}

	/**
	 * Unlike the other two overloads this one copies the country id, and it sets no distance,
	 * distance text, message dates or last-watched date.
	 */
	public static GenericListViewItemPojo generateGenericListViewItem(UserProfilePojo userProfile) {
		GenericListViewItemPojo item = new GenericListViewItemPojo();
		item.setName(userProfile.getName());
		item.setEmail(userProfile.getEmail());
		item.setHeadline(userProfile.getHeadline());
		item.setFacebookAddress(userProfile.getFacebookAddress());
		item.setTwitterAddress(userProfile.getTwitterAddress());
		item.setMsnAddress(userProfile.getMsnAddress());
		item.setMySpaceAddress(userProfile.getMySpaceAddress());
		item.setLastVisitDate(userProfile.getLastVisitDate());
		// Only the first picture and the first gift stand for the lists, and an empty list leaves
		// the field unset. Both list getters must return non-null, or isEmpty throws.
		if (!userProfile.getUserPictures().isEmpty()) {
			item.setUserPicture(userProfile.getUserPictures().get(0));
		}
		if (!userProfile.getUserGifts().isEmpty()) {
			item.setUserGift(userProfile.getUserGifts().get(0));
		}
		item.setUserId(userProfile.getUserId());
		item.setCountryId(userProfile.getCountryId());
		item.setGenderTypeId(userProfile.getGenderTypeId());
		item.setOnline(userProfile.isOnline());
		item.setBlocked(userProfile.isBlocked());
		item.setFriend(userProfile.isFriend());
		item.setInformer(userProfile.isInformer());
		item.setRate(userProfile.getRate());
		item.setAvgRate(userProfile.getAvgRate());
		return item;
	}

	/**
	 * Downloads and decodes an image, keeping one pixel in sampleSize along each axis. Returns
	 * null on any failure.
	 */
	public static Bitmap loadImageFromURL(String url, int sampleSize) {
		// Blocks on the network while reading, so it belongs off the UI thread. A null or
		// malformed url, an I/O error or an undecodable stream all end either in the catch below
		// or in a null bitmap from decodeStream.
		try {
			InputStream input = new URL(url).openStream();
			try {
				BitmapFactory.Options options = new BitmapFactory.Options();
				// A value of 4 on an 800 by 600 image decodes to about 200 by 150, a sixteenth of
				// the pixels; 1 or less keeps the full size.
				options.inSampleSize = sampleSize;
				return BitmapFactory.decodeStream(input, null, options);
			} finally {
				// The finally closes the stream whether decoding returns or throws; an exception
				// from close itself also lands in the outer catch and turns the result into null.
				input.close();
			}
		} catch (Exception e) {
			// Only the exception class and message are logged, not the stack trace, under the tag
			// "Util".
			Log.e("Util", "Unable to load image from url: " + url + " Error: " + e.getClass().getName() + " " + e.getMessage());
			return null;
		}
	}

	/**
	 * The stored e-mail and password; each is null when nothing is stored.
	 */
	public static String[] getCredentials(Context context) {
		// Index 0 holds the e-mail and index 1 the password. They are read independently, so one
		// can be null while the other is not.
		SharedPreferences preferences = getPreferences(context);
		return new String[] { preferences.getString("email", null), preferences.getString("password", null) };
	}

	public static void setCredentials(Context context, String email, String password) {
		// Both values go through one editor, and commit writes them before returning; its success
		// flag is not checked.
		getPreferences(context).edit().putString("email", email).putString("password", password).commit();
	}

	/**
	 * Forgets the stored credentials only; the session in memory goes on.
	 */
	public static void deleteCredentials(Context context) {
		// Both keys are removed in one commit, so getCredentials afterwards returns two nulls.
		getPreferences(context).edit().remove("email").remove("password").commit();
	}

	public static boolean getSearchProfileShowOfflineUsers(Context context) {
		// A user who never changed the setting sees offline users; all three search settings
		// default to true.
		return getPreferences(context).getBoolean("showOfflineUsers", true);
	}

	public static void setSearchProfileShowOfflineUsers(Context context, boolean show) {
		// Each getter and setter pair must use the same key literal; a typo in either one makes
		// the getter silently return its default.
		getPreferences(context).edit().putBoolean("showOfflineUsers", show).commit();
	}

	public static boolean getSearchProfileShowUsersWithImages(Context context) {
		return getPreferences(context).getBoolean("showUsersWithImages", true);
	}

	public static void setSearchProfileShowUsersWithImages(Context context, boolean show) {
		getPreferences(context).edit().putBoolean("showUsersWithImages", show).commit();
	}

	public static boolean getSearchProfileShowMeOnMap(Context context) {
		return getPreferences(context).getBoolean("showMeOnMap", true);
	}

	public static void setSearchProfileShowMeOnMap(Context context, boolean show) {
		getPreferences(context).edit().putBoolean("showMeOnMap", show).commit();
	}

	/**
	 * 1 satellite, 2 hybrid, 3 map (the default).
	 */
	public static int getMapViewOption(Context context) {
		// A value never stored gives 3, the default the existing comment names.
		return getPreferences(context).getInt("mapViewOption", 3);
	}

	public static void setMapViewOption(Context context, int option) {
		// Stores any int without checking it against the three known values.
		getPreferences(context).edit().putInt("mapViewOption", option).commit();
	}

	private static SharedPreferences getPreferences(Context context) {
		// MODE_PRIVATE limits the file to this app, and repeated calls return the same cached
		// preferences object, so fetching it for every access is cheap.
		return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Format 1 is the server's message time, "MM/dd/yyyy HH:mm".
	 */
	public static String formatDate(Date date, int format) {
		// Any format other than 1 adds seconds. Locale.US keeps ASCII digits whatever the device
		// language, and the device's default time zone applies. A new formatter on each call
		// avoids sharing a SimpleDateFormat, which is not thread-safe, across threads.
		return new SimpleDateFormat(format == 1 ? "MM/dd/yyyy HH:mm" : "MM/dd/yyyy HH:mm:ss", Locale.US).format(date);
	}

	/**
	 * An id for a message made on this device: taken from the clock, so far above the server's
	 * ids, and never the same twice.
	 */
	public static synchronized long generateUniqueId() {
		// Takes the clock when it has moved past the last id, else the last id plus one. Two calls
		// at clock 1000 return 1000 and 1001, and a third call at clock 1001 returns 1002. Ids
		// therefore strictly increase within the process, even if the clock stalls or steps back.
		lastUniqueId = Math.max(System.currentTimeMillis(), lastUniqueId + 1);
		return lastUniqueId;
	}

	/**
	 * Stores the five positive and five negative default phrases for the current user.
	 */
	public static void generateDefaultQuickChatPhrasesInTheDatabase(Context context) {
		// Resources are listed in position order: index i of each array becomes position i of that
		// phrase type.
		int[] positivePhrases = { R.string.positive_phrase_1, R.string.positive_phrase_2, R.string.positive_phrase_3,
				R.string.positive_phrase_4, R.string.positive_phrase_5 };
		int[] negativePhrases = { R.string.negative_phrase_1, R.string.negative_phrase_2, R.string.negative_phrase_3,
				R.string.negative_phrase_4, R.string.negative_phrase_5 };
		// The loop bound comes from positivePhrases, so negativePhrases must be at least as long.
		// Phrases are created interleaved, positive then negative for each i, and their ids
		// increase in that same order.
		for (int i = 0; i < positivePhrases.length; i++) {
			createDefaultPhrase(context, positivePhrases[i], Constants.CHAT_QUICK_PHRASE_POSITIVE, i);
			createDefaultPhrase(context, negativePhrases[i], Constants.CHAT_QUICK_PHRASE_NEGATIVE, i);
		}
	}

	private static void createDefaultPhrase(Context context, int textResource, int type, int position) {
		ChatQuickPhrasePojo phrase = new ChatQuickPhrasePojo();
		// Each phrase takes the next value of generateUniqueId, so the ten default phrases get ten
		// distinct, increasing ids.
		phrase.setId(generateUniqueId());
		phrase.setName(context.getString(textResource));
		phrase.setType(type);
		// The default flag and creator type 1 are set the same way for all ten phrases.
		phrase.setDefaultPhrase(true);
		phrase.setCreatorType(1);
		phrase.setPosition(position);
		// Keyed by currentUserProfile.getId(), a different getter from the getUserId copied into
		// list items. A null profile throws on the first phrase, before anything is stored.
		DatabaseService.createChatQuickPhrase(context, currentUserProfile.getId(), phrase);
	}

	/**
	 * Each of these lookups returns null for a code its table lacks, so callers that display the
	 * result must handle null; only getServerErrorMessage substitutes a fallback text.
	 */
	public static String getGenderString(Context context, int id) {
		return getOptionString(context, GENDERS, id);
	}

	public static String getSexualOrientationString(Context context, int id) {
		return getOptionString(context, SEXUAL_ORIENTATIONS, id);
	}

	/**
	 * Same scan as the other lookups, over the largest table.
	 */
	public static String getCountryString(Context context, int id) {
		return getOptionString(context, COUNTRIES, id);
	}

	public static String getMaritalStatusString(Context context, int id) {
		return getOptionString(context, MARITAL_STATUSES, id);
	}

	public static String getEducationString(Context context, int id) {
		return getOptionString(context, EDUCATIONS, id);
	}

	public static String getSmokingHabitsString(Context context, int id) {
		return getOptionString(context, SMOKING_HABITS, id);
	}

	public static String getDrinkingHabitsString(Context context, int id) {
		return getOptionString(context, DRINKING_HABITS, id);
	}

	public static String getEyeColorString(Context context, int id) {
		return getOptionString(context, EYE_COLORS, id);
	}

	public static String getHairColorString(Context context, int id) {
		return getOptionString(context, HAIR_COLORS, id);
	}

	public static String getHairLengthString(Context context, int id) {
		return getOptionString(context, HAIR_LENGTHS, id);
	}

	public static String getBodyTypeString(Context context, int id) {
		return getOptionString(context, BODY_TYPES, id);
	}

	/**
	 * The text of the option whose Constants value is id, or null when the group has none.
	 */
	private static String getOptionString(Context context, int[][] options, int id) {
		// A linear scan that returns at the first matching code. With GENDERS, an id equal to
		// Constants.GENDER_FEMALE matches the second row and returns that row's text in the
		// current language.
		for (int[] option : options) {
			if (option[0] == id) {
				return context.getString(option[1]);
			}
		}
		// Returns null rather than throwing, so each public wrapper hands the missing case on to
		// its caller.
		return null;
	}
}
