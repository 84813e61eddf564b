/*
 * Turns ksoap2 SoapObject responses from the server into the app's pojo objects and lists, with
 * one static method per kind of response. Each public method casts the raw response to SoapObject,
 * walks either its first child (a container holding the items) or the response itself, and copies
 * named properties into a fresh pojo through its setters. No state is shared between calls. Every
 * method catches all exceptions, logs them and returns whatever it built before the failure, so
 * callers get an empty or partly filled result instead of an exception.
 */
package com.talrovia.forSingles.connect;

import android.util.Log;

import com.talrovia.forSingles.pojo.ChatMessagePojo;
import com.talrovia.forSingles.pojo.ChatPojo;
import com.talrovia.forSingles.pojo.ChatQuickPhrasePojo;
import com.talrovia.forSingles.pojo.GiftPojo;
import com.talrovia.forSingles.pojo.InteractiveInfoPojo;
import com.talrovia.forSingles.pojo.MapResultPojo;
import com.talrovia.forSingles.pojo.SearchProfilePojo;
import com.talrovia.forSingles.pojo.SearchResultPojo;
import com.talrovia.forSingles.pojo.ThumbPojo;
import com.talrovia.forSingles.pojo.UserGiftPojo;
import com.talrovia.forSingles.pojo.UserGiftResultPojo;
import com.talrovia.forSingles.pojo.UserPicturePojo;
import com.talrovia.forSingles.pojo.UserProfilePojo;
import com.talrovia.forSingles.util.Constants;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

/**
 * Class that handle all response parsing.
 * 
 */
public class Parser {

	/**
	 * Method parse the results of thumbs.
	 * 
	 * @param response
	 *            : the data we got response from server to parse.
	 * 
	 * @return result of users thumbs
	 */
	public static ArrayList<ThumbPojo> parseThumbsResult(Object response) {
		Log.d("Parser", "Parsing method 'parseThumbsResult'.. ");
		// The list is created before the try block so the catch path can still return it. If the
		// fifth thumb fails to parse, the four thumbs already added are returned. A response that
		// cannot be walked at all yields an empty list, never null.
		ArrayList<ThumbPojo> parsedThumbs = new ArrayList<ThumbPojo>();
		try {
			// A response that is not a SoapObject, such as a SoapPrimitive, throws
			// ClassCastException here. A null response passes the cast and fails on the next line
			// with NullPointerException. The catch below handles both cases and returns the empty
			// list.
			SoapObject responseObject = (SoapObject) response;

			// The rows sit one level down: property 0 of the response is the container, and its
			// children are the rows. The chats, search, map and user-gift parsers share this
			// layout. The chat message, quick phrase and gift parsers instead read their items
			// straight from the response.
			SoapObject listObject = (SoapObject) responseObject.getProperty(0);
			int objectsNumber = listObject.getPropertyCount();
			for (int k = 0; k < objectsNumber; k++) {
				// Only nested objects are treated as rows, and any primitive child of the
				// container is skipped. Because of this, k is the child index and not a count of
				// rows. The debug line prints the whole text form of each row, which can be long
				// for large result sets.
				if (listObject.getProperty(k) instanceof SoapObject) {
					Log.d("Parser", "Object: " + k + " of value: " + listObject.getPropertyAsString(k));
					SoapObject objectList = (SoapObject) listObject.getProperty(k);

					// Each row holds up to four thumb slots, read in the fixed order First,
					// Second, Third, Fourth, and a missing slot is skipped. For example, two rows
					// where the first has all four slots and the second has only FirstThumb and
					// SecondThumb give six thumbs, in that order.
					if (objectList.hasProperty("FirstThumb")) {
						SoapObject thumbObject = (SoapObject) objectList.getProperty("FirstThumb");
						parsedThumbs.add(getThumbByObject(thumbObject));
					}
					if (objectList.hasProperty("SecondThumb")) {
						SoapObject thumbObject = (SoapObject) objectList.getProperty("SecondThumb");
						parsedThumbs.add(getThumbByObject(thumbObject));
					}
					if (objectList.hasProperty("ThirdThumb")) {
						SoapObject thumbObject = (SoapObject) objectList.getProperty("ThirdThumb");
						parsedThumbs.add(getThumbByObject(thumbObject));
					}
					if (objectList.hasProperty("FourthThumb")) {
						SoapObject thumbObject = (SoapObject) objectList.getProperty("FourthThumb");
						parsedThumbs.add(getThumbByObject(thumbObject));
					}
				}
			}
			Log.d("Parser", "TOTAL NUMBER: " + parsedThumbs.size());
			return parsedThumbs;
		} catch (Exception e) {
			// Only the exception class and message are logged here, without the throwable. Control
			// then falls through to the return below with the thumbs collected so far. A failure
			// inside getThumbByObject also ends up here, so one bad thumb stops every thumb after
			// it.
			Log.e("Parser", "Error while parse: " + e.getClass().getName() + " " + e.getMessage());
		}
		return parsedThumbs;
	}

	/**
	 * Method create thumb object with parsed object data.
	 * 
	 * @param thumbObject
	 *            : single thumb object to parse
	 * 
	 * @return thumb object with parsed data
	 */
	private static ThumbPojo getThumbByObject(SoapObject thumbObject) {
		// This helper guards nothing. It expects UserId, GenderTypeId, Distance, IsOnline,
		// IsFriend and a nested Picture with Uri and Id. Any exception from a missing or
		// non-numeric value goes to the caller's catch, which ends the whole loop in
		// parseThumbsResult.
		ThumbPojo thumb = new ThumbPojo();

		// The text form of the property is parsed with Long.valueOf. An empty or non-numeric value
		// throws NumberFormatException, and the thumb is not added.
		thumb.setUserId(Long.valueOf(thumbObject.getPropertyAsString("UserId")));

		thumb.setGenderTypeId(Integer.valueOf(thumbObject.getPropertyAsString("GenderTypeId")));
		// Distance is stored as the server's raw text, unlike the profile, chat and search
		// parsers, which convert their Distance to a Double.
		thumb.setDistance(thumbObject.getPropertyAsString("Distance"));
		// Boolean.parseBoolean returns true only for the text "true", ignoring case, and false for
		// anything else. These two flags therefore never throw, and an empty element simply reads
		// as false.
		thumb.setOnline(Boolean.parseBoolean(thumbObject.getPropertyAsString("IsOnline")));
		thumb.setFriend(Boolean.parseBoolean(thumbObject.getPropertyAsString("IsFriend")));

		// pictures
		SoapObject pictureObject = (SoapObject) thumbObject.getProperty("Picture");
		// The picture is a nested object. Its Uri and Id become the thumb's picture URL and
		// picture id. A non-numeric Id throws here and aborts the rest of the thumb list.
		thumb.setPictureUrl(pictureObject.getPropertyAsString("Uri"));
		thumb.setPictureId(Long.valueOf(pictureObject.getPropertyAsString("Id")));

		return thumb;
	}

	/**
	 * Method parse user profile details.
	 * 
	 * @param response
	 *            : the data we got response from server to parse.
	 * 
	 * @return user profile object.
	 */
	public static UserProfilePojo parseUserProfile(Object response) {
		Log.d("Parser", "Parsing method 'parseUserProfile'.. ");
		// A fresh profile is returned on every path. Fields the response lacks, or that come after
		// a failure, keep whatever defaults UserProfilePojo gives them, so the caller cannot tell
		// a missing field from a parse error.
		UserProfilePojo userProfile = new UserProfilePojo();
		try {
			// Unlike the list parsers, the profile fields are read directly on the response object
			// and not through a container at index 0.
			SoapObject responseObject = (SoapObject) response;

			/* PICTURE */
			ArrayList<UserPicturePojo> userPictures = new ArrayList<UserPicturePojo>();
			// The Images list is optional. When it is absent, the profile still receives an empty
			// picture list through the setter below. Each picture element must carry Id, Name,
			// Uri, IsPrimary and ImageNum, and none of them is guarded.
			if (responseObject.hasProperty("Images")) {
				SoapObject pictureListObject = (SoapObject) responseObject.getProperty("Images");
				int pictureListSize = pictureListObject.getPropertyCount();
				for (int k = 0; k < pictureListSize; k++) {
					// Non-object children of Images are skipped. A non-numeric Id or ImageNum
					// throws, and because both lists are parsed before any scalar field, such a
					// failure leaves every scalar field below unset.
					if (pictureListObject.getProperty(k) instanceof SoapObject) {
						SoapObject pictureObject = (SoapObject) pictureListObject.getProperty(k);
						UserPicturePojo userPicture = new UserPicturePojo();

						userPicture.setId(Long.valueOf(pictureObject.getPropertyAsString("Id")));
						userPicture.setName(pictureObject.getPropertyAsString("Name"));
						userPicture.setUrl(pictureObject.getPropertyAsString("Uri"));
						// Boolean.valueOf reads only the text "true", ignoring case, as true. Any
						// other text gives false without throwing.
						userPicture.setPrimary(Boolean.valueOf(pictureObject.getPropertyAsString("IsPrimary")));
						userPicture.setNumber(Integer.valueOf(pictureObject.getPropertyAsString("ImageNum")));

						userPictures.add(userPicture);
					}
				}
			}
			userProfile.setUserPictures(userPictures);

			/* USER GIFTS */
			ArrayList<UserGiftPojo> userGifts = new ArrayList<UserGiftPojo>();
			// Gifts follow the same pattern as pictures. GiftId becomes a Long and Amount an
			// Integer, while GiftName, GiftImage and GiftMaxDate are kept as text. When UserGifts
			// is absent, the profile gets an empty gift list.
			if (responseObject.hasProperty("UserGifts")) {
				SoapObject giftListObject = (SoapObject) responseObject.getProperty("UserGifts");
				int giftListSize = giftListObject.getPropertyCount();
				for (int k = 0; k < giftListSize; k++) {
					if (giftListObject.getProperty(k) instanceof SoapObject) {
						SoapObject giftObject = (SoapObject) giftListObject.getProperty(k);
						UserGiftPojo userGift = new UserGiftPojo();

						userGift.setId(Long.valueOf(giftObject.getPropertyAsString("GiftId")));
						userGift.setName(giftObject.getPropertyAsString("GiftName"));
						userGift.setPictureUrl(giftObject.getPropertyAsString("GiftImage"));
						userGift.setAmount(Integer.valueOf(giftObject.getPropertyAsString("Amount")));
						userGift.setMaxDate(giftObject.getPropertyAsString("GiftMaxDate"));

						userGifts.add(userGift);
					}
				}
			}
			userProfile.setUserGifts(userGifts);

			// Every scalar field below uses this three-part guard: the property exists, its value
			// is not null, and its text is not "anyType{}", which is the text an empty element
			// yields here. A field is parsed only after it passes the guard, so an empty numeric
			// element keeps its default instead of throwing. A present but malformed value still
			// throws and stops all later fields.
			if (responseObject.hasProperty("UserId") && responseObject.getProperty("UserId") != null
					&& !responseObject.getPropertyAsString("UserId").equals("anyType{}")) {
				// UserId and Id are separate properties, parsed independently into two separate
				// Long fields of the profile.
				userProfile.setUserId(Long.valueOf(responseObject.getPropertyAsString("UserId")));
			}
			if (responseObject.hasProperty("Id") && responseObject.getProperty("Id") != null
					&& !responseObject.getPropertyAsString("Id").equals("anyType{}")) {
				userProfile.setId(Long.valueOf(responseObject.getPropertyAsString("Id")));
			}
			if (responseObject.hasProperty("Name") && responseObject.getProperty("Name") != null
					&& !responseObject.getPropertyAsString("Name").equals("anyType{}")) {
				userProfile.setName(responseObject.getPropertyAsString("Name"));
			}
			// Token is copied as plain text with no further processing.
			if (responseObject.hasProperty("Token") && responseObject.getProperty("Token") != null
					&& !responseObject.getPropertyAsString("Token").equals("anyType{}")) {
				userProfile.setToken(responseObject.getPropertyAsString("Token"));
			}
			if (responseObject.hasProperty("Headline") && responseObject.getProperty("Headline") != null
					&& !responseObject.getPropertyAsString("Headline").equals("anyType{}")) {
				userProfile.setHeadline(responseObject.getPropertyAsString("Headline"));
			}
			// Birthday and LastVisitDate are kept as the server's raw text. No date parsing
			// happens here, so any formatting is left to whoever displays these values.
			if (responseObject.hasProperty("Birthday") && responseObject.getProperty("Birthday") != null
					&& !responseObject.getPropertyAsString("Birthday").equals("anyType{}")) {
				userProfile.setBirthday(responseObject.getPropertyAsString("Birthday"));
			}
			if (responseObject.hasProperty("LastVisitDate") && responseObject.getProperty("LastVisitDate") != null
					&& !responseObject.getPropertyAsString("LastVisitDate").equals("anyType{}")) {
				userProfile.setLastVisitDate(responseObject.getPropertyAsString("LastVisitDate"));
			}
			// The id-style fields are parsed with Integer.valueOf. A decimal such as "2.0", or a
			// value outside the int range, throws NumberFormatException and ends the parse at that
			// field.
			if (responseObject.hasProperty("GenderTypeId") && responseObject.getProperty("GenderTypeId") != null
					&& !responseObject.getPropertyAsString("GenderTypeId").equals("anyType{}")) {
				userProfile.setGenderTypeId(Integer.valueOf(responseObject.getPropertyAsString("GenderTypeId")));
			}
			if (responseObject.hasProperty("SexualOrientationId")
					&& responseObject.getProperty("SexualOrientationId") != null
					&& !responseObject.getPropertyAsString("SexualOrientationId").equals("anyType{}")) {
				userProfile.setSexualOrientationId(Integer.valueOf(responseObject
						.getPropertyAsString("SexualOrientationId")));
			}
			// The IsOnline, IsBlocked and IsFriend flags use Boolean.valueOf after the guard, so
			// only "true", in any case, sets them. These three fields cannot throw.
			if (responseObject.hasProperty("IsOnline") && responseObject.getProperty("IsOnline") != null
					&& !responseObject.getPropertyAsString("IsOnline").equals("anyType{}")) {
				userProfile.setOnline(Boolean.valueOf(responseObject.getPropertyAsString("IsOnline")));
			}
			if (responseObject.hasProperty("IsBlocked") && responseObject.getProperty("IsBlocked") != null
					&& !responseObject.getPropertyAsString("IsBlocked").equals("anyType{}")) {
				userProfile.setBlocked(Boolean.valueOf(responseObject.getPropertyAsString("IsBlocked")));
			}
			if (responseObject.hasProperty("IsFriend") && responseObject.getProperty("IsFriend") != null
					&& !responseObject.getPropertyAsString("IsFriend").equals("anyType{}")) {
				userProfile.setFriend(Boolean.valueOf(responseObject.getPropertyAsString("IsFriend")));
			}
			if (responseObject.hasProperty("About") && responseObject.getProperty("About") != null
					&& !responseObject.getPropertyAsString("About").equals("anyType{}")) {
				userProfile.setAbout(responseObject.getPropertyAsString("About"));
			}
			if (responseObject.hasProperty("Activities") && responseObject.getProperty("Activities") != null
					&& !responseObject.getPropertyAsString("Activities").equals("anyType{}")) {
				userProfile.setActivities(responseObject.getPropertyAsString("Activities"));
			}
			if (responseObject.hasProperty("Interests") && responseObject.getProperty("Interests") != null
					&& !responseObject.getPropertyAsString("Interests").equals("anyType{}")) {
				userProfile.setInterests(responseObject.getPropertyAsString("Interests"));
			}
			if (responseObject.hasProperty("CountryId") && responseObject.getProperty("CountryId") != null
					&& !responseObject.getPropertyAsString("CountryId").equals("anyType{}")) {
				userProfile.setCountryId(Integer.valueOf(responseObject.getPropertyAsString("CountryId")));
			}
			if (responseObject.hasProperty("PhoneNumber") && responseObject.getProperty("PhoneNumber") != null
					&& !responseObject.getPropertyAsString("PhoneNumber").equals("anyType{}")) {
				userProfile.setPhoneNumber(responseObject.getPropertyAsString("PhoneNumber"));
			}
			// Age is stored as text, not as a number, so callers that need arithmetic must convert
			// it themselves.
			if (responseObject.hasProperty("Age") && responseObject.getProperty("Age") != null
					&& !responseObject.getPropertyAsString("Age").equals("anyType{}")) {
				userProfile.setAge(responseObject.getPropertyAsString("Age"));
			}
			if (responseObject.hasProperty("MaritalStatusId") && responseObject.getProperty("MaritalStatusId") != null
					&& !responseObject.getPropertyAsString("MaritalStatusId").equals("anyType{}")) {
				userProfile.setMaritalStatusId(Integer.valueOf(responseObject.getPropertyAsString("MaritalStatusId")));
			}
			if (responseObject.hasProperty("EducationId") && responseObject.getProperty("EducationId") != null
					&& !responseObject.getPropertyAsString("EducationId").equals("anyType{}")) {
				userProfile.setEducationId(Integer.valueOf(responseObject.getPropertyAsString("EducationId")));
			}
			if (responseObject.hasProperty("SmokingHabitsId") && responseObject.getProperty("SmokingHabitsId") != null
					&& !responseObject.getPropertyAsString("SmokingHabitsId").equals("anyType{}")) {
				userProfile.setSmokingHabitsId(Integer.valueOf(responseObject.getPropertyAsString("SmokingHabitsId")));
			}
			if (responseObject.hasProperty("DrinkingHabitsId") && responseObject.getProperty("DrinkingHabitsId") != null
					&& !responseObject.getPropertyAsString("DrinkingHabitsId").equals("anyType{}")) {
				userProfile
						.setDrinkingHabitsId(Integer.valueOf(responseObject.getPropertyAsString("DrinkingHabitsId")));
			}
			if (responseObject.hasProperty("FacebookAddress") && responseObject.getProperty("FacebookAddress") != null
					&& !responseObject.getPropertyAsString("FacebookAddress").equals("anyType{}")) {
				userProfile.setFacebookAddress(responseObject.getPropertyAsString("FacebookAddress"));
			}
			if (responseObject.hasProperty("TwitterAddress") && responseObject.getProperty("TwitterAddress") != null
					&& !responseObject.getPropertyAsString("TwitterAddress").equals("anyType{}")) {
				userProfile.setTwitterAddress(responseObject.getPropertyAsString("TwitterAddress"));
			}
			if (responseObject.hasProperty("MsnAddress") && responseObject.getProperty("MsnAddress") != null
					&& !responseObject.getPropertyAsString("MsnAddress").equals("anyType{}")) {
				userProfile.setMsnAddress(responseObject.getPropertyAsString("MsnAddress"));
			}
			if (responseObject.hasProperty("MySpaceAddress") && responseObject.getProperty("MySpaceAddress") != null
					&& !responseObject.getPropertyAsString("MySpaceAddress").equals("anyType{}")) {
				userProfile.setMySpaceAddress(responseObject.getPropertyAsString("MySpaceAddress"));
			}
			// CreditsAmount and ViewAmount are kept as text, unparsed, so a non-numeric value
			// passes through as is.
			if (responseObject.hasProperty("CreditsAmount") && responseObject.getProperty("CreditsAmount") != null
					&& !responseObject.getPropertyAsString("CreditsAmount").equals("anyType{}")) {
				userProfile.setCreditsAmount(responseObject.getPropertyAsString("CreditsAmount"));
			}
			if (responseObject.hasProperty("ViewAmount") && responseObject.getProperty("ViewAmount") != null
					&& !responseObject.getPropertyAsString("ViewAmount").equals("anyType{}")) {
				userProfile.setViewAmount(responseObject.getPropertyAsString("ViewAmount"));
			}
			if (responseObject.hasProperty("MySpaceAddress") && responseObject.getProperty("MySpaceAddress") != null
					&& !responseObject.getPropertyAsString("MySpaceAddress").equals("anyType{}")) {
				userProfile.setMySpaceAddress(responseObject.getPropertyAsString("MySpaceAddress"));
			}
			if (responseObject.hasProperty("MySpaceAddress") && responseObject.getProperty("MySpaceAddress") != null
					&& !responseObject.getPropertyAsString("MySpaceAddress").equals("anyType{}")) {
				userProfile.setMySpaceAddress(responseObject.getPropertyAsString("MySpaceAddress"));
			}
			if (responseObject.hasProperty("Height") && responseObject.getProperty("Height") != null
					&& !responseObject.getPropertyAsString("Height").equals("anyType{}")) {

				// Height is the only field wrapped in its own try block. A present value that is
				// not an integer, such as "175.5", sets the height to 180 instead of aborting. The
				// fields after it are therefore still parsed. An empty Height never reaches this
				// point and keeps the default.
				try {
					userProfile.setHeight(Integer.valueOf(responseObject.getPropertyAsString("Height")));
				} catch (Exception e) {
					userProfile.setHeight(180);
				}
			}
			if (responseObject.hasProperty("EyeColorId") && responseObject.getProperty("EyeColorId") != null
					&& !responseObject.getPropertyAsString("EyeColorId").equals("anyType{}")) {
				userProfile.setEyeColorId(Integer.valueOf(responseObject.getPropertyAsString("EyeColorId")));
			}
			if (responseObject.hasProperty("HairColorId") && responseObject.getProperty("HairColorId") != null
					&& !responseObject.getPropertyAsString("HairColorId").equals("anyType{}")) {
				userProfile.setHairColorId(Integer.valueOf(responseObject.getPropertyAsString("HairColorId")));
			}
			if (responseObject.hasProperty("HairLengthId") && responseObject.getProperty("HairLengthId") != null
					&& !responseObject.getPropertyAsString("HairLengthId").equals("anyType{}")) {
				userProfile.setHairLengthId(Integer.valueOf(responseObject.getPropertyAsString("HairLengthId")));
			}
			if (responseObject.hasProperty("BodyTypeId") && responseObject.getProperty("BodyTypeId") != null
					&& !responseObject.getPropertyAsString("BodyTypeId").equals("anyType{}")) {
				userProfile.setBodyTypeId(Integer.valueOf(responseObject.getPropertyAsString("BodyTypeId")));
			}
			if (responseObject.hasProperty("Distance") && responseObject.getProperty("Distance") != null
					&& !responseObject.getPropertyAsString("Distance").equals("anyType{}")) {
				// Distance becomes a Double, so "12.5" gives 12.5. DistanceWithUnitsText is kept
				// separately as ready-to-show text and is not derived from the number.
				userProfile.setDistance(Double.valueOf(responseObject.getPropertyAsString("Distance")));
			}
			if (responseObject.hasProperty("DistanceWithUnitsText")
					&& responseObject.getProperty("DistanceWithUnitsText") != null
					&& !responseObject.getPropertyAsString("DistanceWithUnitsText").equals("anyType{}")) {
				userProfile.setDistanceWithUnitsText(responseObject.getPropertyAsString("DistanceWithUnitsText"));
			}
			if (responseObject.hasProperty("Rate") && responseObject.getProperty("Rate") != null
					&& !responseObject.getPropertyAsString("Rate").equals("anyType{}")) {
				// Rate and AvgRate are parsed as Double. A non-numeric value here throws and
				// leaves Email and IsInformer unset.
				userProfile.setRate(Double.valueOf(responseObject.getPropertyAsString("Rate")));
			}
			if (responseObject.hasProperty("AvgRate") && responseObject.getProperty("AvgRate") != null
					&& !responseObject.getPropertyAsString("AvgRate").equals("anyType{}")) {
				userProfile.setAvgRate(Double.valueOf(responseObject.getPropertyAsString("AvgRate")));
			}
			if (responseObject.hasProperty("Email") && responseObject.getProperty("Email") != null
					&& !responseObject.getPropertyAsString("Email").equals("anyType{}")) {
				userProfile.setEmail(responseObject.getPropertyAsString("Email"));
			}
			if (responseObject.hasProperty("IsInformer") && responseObject.getProperty("IsInformer") != null
					&& !responseObject.getPropertyAsString("IsInformer").equals("anyType{}")) {
				// IsInformer is the last field read. When the method gets this far, every present
				// field has been copied.
				userProfile.setInformer(Boolean.valueOf(responseObject.getPropertyAsString("IsInformer")));
			}

		} catch (Exception e) {
			// The exception is logged with its stack trace. Control then falls through to return
			// the partly filled profile rather than null.
			Log.e("Parser", "Error while parse: " + e.getClass().getName() + " " + e.getMessage(), e);
		}
		return userProfile;
	}

	/**
	 * Method parse the list of chats .
	 * 
	 * @param response
	 *            : the data we got response from server to parse.
	 * 
	 * @return list of chats.
	 */
	public static ArrayList<ChatPojo> parseChats(Object response) {
		Log.d("Parser", "Parsing method 'parseChats'.. ");
		// Chats share the thumbs layout: a container at property 0 whose object children are the
		// chats. The list is returned even if parsing stops partway.
		ArrayList<ChatPojo> chats = new ArrayList<ChatPojo>();
		try {
			SoapObject responseObject = (SoapObject) response;

			SoapObject listObject = (SoapObject) responseObject.getProperty(0);
			int objectsNumber = listObject.getPropertyCount();
			for (int k = 0; k < objectsNumber; k++) {
				// Only object children count as chats. Primitive children are skipped, and the
				// loop index still advances over them.
				if (listObject.getProperty(k) instanceof SoapObject) {
					Log.d("Parser", "Object: " + k + " of value: " + listObject.getPropertyAsString(k));
					ChatPojo chat = new ChatPojo();

					SoapObject chatObject = (SoapObject) listObject.getProperty(k);
					// Each chat always gets a picture object, left empty when "Picture" is absent.
					// An empty Id or ImageNum ("anyType{}") keeps the default.
					UserPicturePojo userPicture = new UserPicturePojo();
					if (chatObject.hasProperty("Picture")) {
						SoapObject pictureObject = (SoapObject) chatObject.getProperty("Picture");
						if (pictureObject.getProperty("Id") != null && !pictureObject.getPropertyAsString("Id").equals("anyType{}")) {
							userPicture.setId(Long.valueOf(pictureObject.getPropertyAsString("Id")));
						}
						// Name, Uri and IsPrimary are only null-checked here, not compared with
						// "anyType{}". Whatever text they carry is stored as is, and IsPrimary is
						// true only for the text "true".
						if (pictureObject.getProperty("Name") != null) {
							userPicture.setName(pictureObject.getPropertyAsString("Name"));
						}
						if (pictureObject.getProperty("Uri") != null) {
							userPicture.setUrl(pictureObject.getPropertyAsString("Uri"));
						}
						if (pictureObject.getProperty("IsPrimary") != null) {
							userPicture.setPrimary(Boolean.valueOf(pictureObject.getPropertyAsString("IsPrimary")));
						}
						if (pictureObject.getProperty("ImageNum") != null && !pictureObject.getPropertyAsString("ImageNum").equals("anyType{}")) {
							userPicture.setNumber(Integer.valueOf(pictureObject.getPropertyAsString("ImageNum")));
						}
					}
					chat.setUserPicture(userPicture);

					// A gift object is attached to every chat, even when the server sends no
					// UserGift. Its fields are only null-checked, so an empty GiftId or Amount
					// throws NumberFormatException. That discards this chat and every chat after
					// it.
					UserGiftPojo userGift = new UserGiftPojo();
					if (chatObject.hasProperty("UserGift")) {
						SoapObject giftObject = (SoapObject) chatObject.getProperty("UserGift");
						if (giftObject.getProperty("GiftId") != null) {
							userGift.setId(Long.valueOf(giftObject.getPropertyAsString("GiftId")));
						}
						if (giftObject.getProperty("GiftName") != null) {
							userGift.setName(giftObject.getPropertyAsString("GiftName"));
						}
						if (giftObject.getProperty("GiftImage") != null) {
							userGift.setPictureUrl(giftObject.getPropertyAsString("GiftImage"));
						}
						if (giftObject.getProperty("Amount") != null) {
							userGift.setAmount(Integer.valueOf(giftObject.getPropertyAsString("Amount")));
						}
						if (giftObject.getProperty("GiftMaxDate") != null) {
							userGift.setMaxDate(giftObject.getPropertyAsString("GiftMaxDate"));
						}
					}
					chat.setUserGift(userGift);

					// From here on, each chat field uses the same three-part guard as the profile
					// parser. Missing or empty fields keep the ChatPojo defaults, and each field
					// is handled independently of the others.
					if (chatObject.hasProperty("RowNumber") && chatObject.getProperty("RowNumber") != null
							&& !chatObject.getPropertyAsString("RowNumber").equals("anyType{}")) {
						chat.setRowNumber(Integer.valueOf(chatObject.getPropertyAsString("RowNumber")));
					}
					if (chatObject.hasProperty("UserId") && chatObject.getProperty("UserId") != null
							&& !chatObject.getPropertyAsString("UserId").equals("anyType{}")) {
						chat.setUserId(Long.valueOf(chatObject.getPropertyAsString("UserId")));
					}
					if (chatObject.hasProperty("Name") && chatObject.getProperty("Name") != null
							&& !chatObject.getPropertyAsString("Name").equals("anyType{}")) {
						chat.setName(chatObject.getPropertyAsString("Name"));
					}
					if (chatObject.hasProperty("Email") && chatObject.getProperty("Email") != null
							&& !chatObject.getPropertyAsString("Email").equals("anyType{}")) {
						chat.setEmail(chatObject.getPropertyAsString("Email"));
					}
					if (chatObject.hasProperty("GenderTypeId") && chatObject.getProperty("GenderTypeId") != null
							&& !chatObject.getPropertyAsString("GenderTypeId").equals("anyType{}")) {
						chat.setGenderTypeId(Integer.valueOf(chatObject.getPropertyAsString("GenderTypeId")));
					}
					if (chatObject.hasProperty("Headline") && chatObject.getProperty("Headline") != null
							&& !chatObject.getPropertyAsString("Headline").equals("anyType{}")) {
						chat.setHeadline(chatObject.getPropertyAsString("Headline"));
					}
					if (chatObject.hasProperty("Age") && chatObject.getProperty("Age") != null
							&& !chatObject.getPropertyAsString("Age").equals("anyType{}")) {
						chat.setAge(chatObject.getPropertyAsString("Age"));
					}
					if (chatObject.hasProperty("FacebookAddress") && chatObject.getProperty("FacebookAddress") != null
							&& !chatObject.getPropertyAsString("FacebookAddress").equals("anyType{}")) {
						chat.setFacebookAddress(chatObject.getPropertyAsString("FacebookAddress"));
					}
					if (chatObject.hasProperty("TwitterAddress") && chatObject.getProperty("TwitterAddress") != null
							&& !chatObject.getPropertyAsString("TwitterAddress").equals("anyType{}")) {
						chat.setTwitterAddress(chatObject.getPropertyAsString("TwitterAddress"));
					}
					if (chatObject.hasProperty("MsnAddress") && chatObject.getProperty("MsnAddress") != null
							&& !chatObject.getPropertyAsString("MsnAddress").equals("anyType{}")) {
						chat.setMsnAddress(chatObject.getPropertyAsString("MsnAddress"));
					}
					if (chatObject.hasProperty("MySpaceAddress") && chatObject.getProperty("MySpaceAddress") != null
							&& !chatObject.getPropertyAsString("MySpaceAddress").equals("anyType{}")) {
						chat.setMySpaceAddress(chatObject.getPropertyAsString("MySpaceAddress"));
					}
					if (chatObject.hasProperty("Distance") && chatObject.getProperty("Distance") != null
							&& !chatObject.getPropertyAsString("Distance").equals("anyType{}")) {
						// Distance is converted to a Double here, while DistanceWithUnitsText just
						// below stays as display text.
						chat.setDistance(Double.valueOf(chatObject.getPropertyAsString("Distance")));
					}
					if (chatObject.hasProperty("DistanceWithUnitsText")
							&& chatObject.getProperty("DistanceWithUnitsText") != null
							&& !chatObject.getPropertyAsString("DistanceWithUnitsText").equals("anyType{}")) {
						chat.setDistanceWithUnitsText(chatObject.getPropertyAsString("DistanceWithUnitsText"));
					}
					if (chatObject.hasProperty("IsOnline") && chatObject.getProperty("IsOnline") != null
							&& !chatObject.getPropertyAsString("IsOnline").equals("anyType{}")) {
						chat.setOnline(Boolean.valueOf(chatObject.getPropertyAsString("IsOnline")));
					}
					if (chatObject.hasProperty("IsBlocked") && chatObject.getProperty("IsBlocked") != null
							&& !chatObject.getPropertyAsString("IsBlocked").equals("anyType{}")) {
						chat.setBlocked(Boolean.valueOf(chatObject.getPropertyAsString("IsBlocked")));
					}
					if (chatObject.hasProperty("IsFriend") && chatObject.getProperty("IsFriend") != null
							&& !chatObject.getPropertyAsString("IsFriend").equals("anyType{}")) {
						chat.setFriend(Boolean.valueOf(chatObject.getPropertyAsString("IsFriend")));
					}
					if (chatObject.hasProperty("Rate") && chatObject.getProperty("Rate") != null
							&& !chatObject.getPropertyAsString("Rate").equals("anyType{}")) {
						chat.setRate(Double.valueOf(chatObject.getPropertyAsString("Rate")));
					}
					if (chatObject.hasProperty("AvgRate") && chatObject.getProperty("AvgRate") != null
							&& !chatObject.getPropertyAsString("AvgRate").equals("anyType{}")) {
						chat.setAvgRate(Double.valueOf(chatObject.getPropertyAsString("AvgRate")));
					}
					if (chatObject.hasProperty("LastVisitDate") && chatObject.getProperty("LastVisitDate") != null
							&& !chatObject.getPropertyAsString("LastVisitDate").equals("anyType{}")) {
						chat.setLastVisitDate(chatObject.getPropertyAsString("LastVisitDate"));
					}
					if (chatObject.hasProperty("LastWatchedMeDate") && chatObject.getProperty("LastWatchedMeDate") != null
							&& !chatObject.getPropertyAsString("LastWatchedMeDate").equals("anyType{}")) {
						chat.setLastWatchedMeDate(chatObject.getPropertyAsString("LastWatchedMeDate"));
					}
					// MessageDate, GiftDate and MessageDateWithSeconds are all copied as raw text.
					// No comparison or date parsing happens here, so any ordering of chats by date
					// is left to the caller.
					if (chatObject.hasProperty("MessageDate") && chatObject.getProperty("MessageDate") != null
							&& !chatObject.getPropertyAsString("MessageDate").equals("anyType{}")) {
						chat.setMessageDate(chatObject.getPropertyAsString("MessageDate"));
					}
					if (chatObject.hasProperty("GiftDate") && chatObject.getProperty("GiftDate") != null
							&& !chatObject.getPropertyAsString("GiftDate").equals("anyType{}")) {
						chat.setGiftDate(chatObject.getPropertyAsString("GiftDate"));
					}
					if (chatObject.hasProperty("MessageDateWithSeconds") && chatObject.getProperty("MessageDateWithSeconds") != null
							&& !chatObject.getPropertyAsString("MessageDateWithSeconds").equals("anyType{}")) {
						chat.setMessageDateWithSeconds(chatObject.getPropertyAsString("MessageDateWithSeconds"));
					}
					if (chatObject.hasProperty("IsInformer") && chatObject.getProperty("IsInformer") != null
							&& !chatObject.getPropertyAsString("IsInformer").equals("anyType{}")) {
						chat.setInformer(Boolean.valueOf(chatObject.getPropertyAsString("IsInformer")));
					}

					// A chat is added only after all its fields are read. A failure partway
					// through drops that chat, ends the loop, and returns the chats already
					// collected.
					chats.add(chat);
				}
			}
			return chats;
		} catch (Exception e) {
			Log.e("Parser", "Error while parse: " + e.getClass().getName() + " " + e.getMessage(), e);
		}
		return chats;
	}

	/**
	 * Method parse the list of chat messages .
	 * 
	 * @param response
	 *            : the data we got response from server to parse.
	 * 
	 * @return list of chat messages.
	 */
	public static ArrayList<ChatMessagePojo> parseChatMessages(Object response) {
		Log.d("Parser", "Parsing method 'parseChatMessages'.. ");
		// Messages are the direct object children of the response, with no container at index 0.
		// This differs from the chat list, so the two parsers cannot be swapped.
		ArrayList<ChatMessagePojo> chatMessages = new ArrayList<ChatMessagePojo>();
		try {
			SoapObject responseObject = (SoapObject) response;

			int objectsNumber = responseObject.getPropertyCount();
			for (int k = 0; k < objectsNumber; k++) {
				if (responseObject.getProperty(k) instanceof SoapObject) {
					Log.d("Parser", "Object: " + k + " of value: " + responseObject.getPropertyAsString(k));
					ChatMessagePojo chatMessage = new ChatMessagePojo();

					SoapObject objectList = (SoapObject) responseObject.getProperty(k);

					// These fields are checked only for presence and null, not for "anyType{}". An
					// empty MessageId, MessageType or user id element throws NumberFormatException
					// and ends the parse at that message.
					if (objectList.hasProperty("MessageId") && objectList.getProperty("MessageId") != null) {
						chatMessage.setId(Long.valueOf(objectList.getPropertyAsString("MessageId")));
					}
					// MessageType must be read before Message, because the Message branch calls
					// getType() to decide whether to split the text. If the two steps were
					// swapped, the test would see the pojo's default type, and gift messages would
					// not be split.
					if (objectList.hasProperty("MessageType") && objectList.getProperty("MessageType") != null) {
						chatMessage.setType(Integer.valueOf(objectList.getPropertyAsString("MessageType")));
					}
					if (objectList.hasProperty("Message") && objectList.getProperty("Message") != null) {
						// The text is turned into bytes with the platform default charset and
						// decoded again as UTF-8. This String constructor declares
						// UnsupportedEncodingException, and the surrounding catch of Exception
						// covers it.
						String message = new String(objectList.getPropertyAsString("Message").getBytes(), "UTF-8");
						if (chatMessage.getType() == Constants.MESSAGE_TYPE_GIFT) {
							// its MESSAGE WITH GIFT
							String[] base64MessageParts = message.split("##GIFT##", 2);
							chatMessage.setExtraData(base64MessageParts[0]);
							chatMessage.setMessage(base64MessageParts.length > 1 ? base64MessageParts[1] : "");
						} else {
							chatMessage.setMessage(message);
						}
					}
					// The three date properties are stored as separate text fields, exactly as the
					// server sends them.
					if (objectList.hasProperty("MessageDate") && objectList.getProperty("MessageDate") != null) {
						chatMessage.setDate(objectList.getPropertyAsString("MessageDate"));
					}
					if (objectList.hasProperty("MessageDateString") && objectList.getProperty("MessageDateString") != null) {
						chatMessage.setDateString(objectList.getPropertyAsString("MessageDateString"));
					}
					if (objectList.hasProperty("MessageDateWithSecondsString") && objectList.getProperty("MessageDateWithSecondsString") != null) {
						chatMessage.setDateWithSecondsString(objectList.getPropertyAsString("MessageDateWithSecondsString"));
					}
					if (objectList.hasProperty("OriginUserId") && objectList.getProperty("OriginUserId") != null) {
						chatMessage.setOriginUserId(Long.valueOf(objectList.getPropertyAsString("OriginUserId")));
					}
					if (objectList.hasProperty("TargetUserId") && objectList.getProperty("TargetUserId") != null) {
						chatMessage.setTargetUserId(Long.valueOf(objectList.getPropertyAsString("TargetUserId")));
					}

					// The id is logged after all fields are set. A message whose MessageId was
					// absent logs the pojo's default id.
					Log.d("Parser", "Message ID: " + chatMessage.getId());
					chatMessages.add(chatMessage);
				}
			}
			return chatMessages;
		} catch (Exception e) {
			Log.e("Parser", "Error while parse: " + e.getClass().getName() + " " + e.getMessage(), e);
		}
		return chatMessages;
	}

	/**
	 * Method parse interactive information.
	 * 
	 * @param response
	 *            : the data we got response from server to parse.
	 * 
	 * @return interactive info.
	 */
	public static InteractiveInfoPojo parseInteractiveInfo(Object response) {
		Log.d("Parser", "Parsing method 'parseInteractiveInfo'.. ");
		// The two pending counters are read directly from the response and checked only for
		// presence and null. An empty PendingChats throws before PendingGifts is read, and the
		// info object keeps default counts.
		InteractiveInfoPojo interactingInfo = new InteractiveInfoPojo();
		try {
			SoapObject responseObject = (SoapObject) response;

			if (responseObject.hasProperty("PendingChats") && responseObject.getProperty("PendingChats") != null) {
				interactingInfo.setPendingChats(Integer.valueOf(responseObject.getPropertyAsString("PendingChats")));
			}
			if (responseObject.hasProperty("PendingGifts") && responseObject.getProperty("PendingGifts") != null) {
				interactingInfo.setPendingGifts(Integer.valueOf(responseObject.getPropertyAsString("PendingGifts")));
			}
		} catch (Exception e) {
			Log.e("Parser", "Error while parse: " + e.getClass().getName() + " " + e.getMessage(), e);
		}
		return interactingInfo;
	}

	/**
	 * Method parse search profile data.
	 * 
	 * @param response
	 *            : the data we got response from server to parse.
	 * 
	 * @return search profile object.
	 */
	public static SearchProfilePojo parseSearchProfileGet(Object response) {
		Log.d("Parser", "Parsing method 'parseSearchProfileGet'.. ");
		// Scalar settings use the usual three-part guard. Each id list is optional, and its
		// elements are appended to the lists the pojo's getters return.
		SearchProfilePojo searchProfilePojo = new SearchProfilePojo();
		try {
			SoapObject responseObject = (SoapObject) response;

			if (responseObject.hasProperty("Id") && responseObject.getProperty("Id") != null
					&& !responseObject.getPropertyAsString("Id").equals("anyType{}")) {
				searchProfilePojo.setId(Long.valueOf(responseObject.getPropertyAsString("Id")));
			}
			if (responseObject.hasProperty("Name") && responseObject.getProperty("Name") != null
					&& !responseObject.getPropertyAsString("Name").equals("anyType{}")) {
				searchProfilePojo.setName(responseObject.getPropertyAsString("Name"));
			}
			if (responseObject.hasProperty("IsActive") && responseObject.getProperty("IsActive") != null
					&& !responseObject.getPropertyAsString("IsActive").equals("anyType{}")) {
				searchProfilePojo.setActive(Boolean.valueOf(responseObject.getPropertyAsString("IsActive")));
			}
			if (responseObject.hasProperty("UserId") && responseObject.getProperty("UserId") != null
					&& !responseObject.getPropertyAsString("UserId").equals("anyType{}")) {
				searchProfilePojo.setUserId(Long.valueOf(responseObject.getPropertyAsString("UserId")));
			}
			// HeightMin, HeightMax, AgeMin and AgeMax go into the minimum and maximum setters.
			// Each is independent, so a profile may end up with only one bound set.
			if (responseObject.hasProperty("HeightMin") && responseObject.getProperty("HeightMin") != null
					&& !responseObject.getPropertyAsString("HeightMin").equals("anyType{}")) {
				searchProfilePojo.setMinimumHeightValue(Integer.valueOf(responseObject.getPropertyAsString("HeightMin")));
			}
			if (responseObject.hasProperty("HeightMax") && responseObject.getProperty("HeightMax") != null
					&& !responseObject.getPropertyAsString("HeightMax").equals("anyType{}")) {
				searchProfilePojo.setMaximumHeightValue(Integer.valueOf(responseObject.getPropertyAsString("HeightMax")));
			}

			if (responseObject.hasProperty("AgeMin") && responseObject.getProperty("AgeMin") != null
					&& !responseObject.getPropertyAsString("AgeMin").equals("anyType{}")) {
				searchProfilePojo.setMinimumAgeValue(Integer.valueOf(responseObject.getPropertyAsString("AgeMin")));
			}
			if (responseObject.hasProperty("AgeMax") && responseObject.getProperty("AgeMax") != null
					&& !responseObject.getPropertyAsString("AgeMax").equals("anyType{}")) {
				searchProfilePojo.setMaximumAgeValue(Integer.valueOf(responseObject.getPropertyAsString("AgeMax")));
			}
			if (responseObject.hasProperty("DistanceMax") && responseObject.getProperty("DistanceMax") != null
					&& !responseObject.getPropertyAsString("DistanceMax").equals("anyType{}")) {
				// DistanceMax is parsed as an Integer, not a Double, so a decimal such as "25.5"
				// throws. In that case none of the id lists after it are filled.
				searchProfilePojo.setMaximumDistanceValue(Integer.valueOf(responseObject.getPropertyAsString("DistanceMax")));
			}

			// Interested in list
			if (responseObject.hasProperty("PartnerGenderTypeIds")) {
				SoapObject interestedInListObject = (SoapObject) responseObject.getProperty("PartnerGenderTypeIds");
				int interestedInObjectListSize = interestedInListObject.getPropertyCount();
				for (int k = 0; k < interestedInObjectListSize; k++) {
					searchProfilePojo.getInterestedInList().add(Integer.valueOf(interestedInListObject.getPropertyAsString(k)));
				}
			}

			// looking for list
			if (responseObject.hasProperty("MeetingTypeIds")) {
				SoapObject lookingForListObject = (SoapObject) responseObject.getProperty("MeetingTypeIds");
				int lookingForObjectListSize = lookingForListObject.getPropertyCount();
				for (int k = 0; k < lookingForObjectListSize; k++) {
					searchProfilePojo.getLookingForList().add(Integer.valueOf(lookingForListObject.getPropertyAsString(k)));
				}
			}

			// eye color list
			if (responseObject.hasProperty("EyeColorIds")) {
				SoapObject eyeColorListObject = (SoapObject) responseObject.getProperty("EyeColorIds");
				int eyeColorObjectListSize = eyeColorListObject.getPropertyCount();
				for (int k = 0; k < eyeColorObjectListSize; k++) {
					searchProfilePojo.getEyeColorList().add(Integer.valueOf(eyeColorListObject.getPropertyAsString(k)));
				}
			}

			// hair color list
			if (responseObject.hasProperty("HairColorIds")) {
				SoapObject hairColorListObject = (SoapObject) responseObject.getProperty("HairColorIds");
				int hairColorObjectListSize = hairColorListObject.getPropertyCount();
				for (int k = 0; k < hairColorObjectListSize; k++) {
					searchProfilePojo.getHairColorList().add(Integer.valueOf(hairColorListObject.getPropertyAsString(k)));
				}
			}

			// hair length list
			if (responseObject.hasProperty("HairLengthIds")) {
				SoapObject hairLengthListObject = (SoapObject) responseObject.getProperty("HairLengthIds");
				int hairLengthObjectListSize = hairLengthListObject.getPropertyCount();
				for (int k = 0; k < hairLengthObjectListSize; k++) {
					searchProfilePojo.getHairLengthList().add(Integer.valueOf(hairLengthListObject.getPropertyAsString(k)));
				}
			}

			// body type list
			if (responseObject.hasProperty("BodyTypeIds")) {
				SoapObject bodyTypeListObject = (SoapObject) responseObject.getProperty("BodyTypeIds");
				int bodyTypeObjectListSize = bodyTypeListObject.getPropertyCount();
				for (int k = 0; k < bodyTypeObjectListSize; k++) {
					searchProfilePojo.getBodyTypeList().add(Integer.valueOf(bodyTypeListObject.getPropertyAsString(k)));
				}
			}

			// sex orientation list
			if (responseObject.hasProperty("SexualOrientationIds")) {
				SoapObject sexualOrientationListObject = (SoapObject) responseObject.getProperty("SexualOrientationIds");
				int sexualOrientationObjectListSize = sexualOrientationListObject.getPropertyCount();
				for (int k = 0; k < sexualOrientationObjectListSize; k++) {
					searchProfilePojo.getSexualOrientationList().add(Integer.valueOf(sexualOrientationListObject.getPropertyAsString(k)));
				}
			}

			// smoking habits list
			if (responseObject.hasProperty("SmokingHabitsIds")) {
				SoapObject smokingHabbitsListObject = (SoapObject) responseObject.getProperty("SmokingHabitsIds");
				int smokingHabbitsObjectListSize = smokingHabbitsListObject.getPropertyCount();
				for (int k = 0; k < smokingHabbitsObjectListSize; k++) {
					searchProfilePojo.getSmokingHabbitsList().add(Integer.valueOf(smokingHabbitsListObject.getPropertyAsString(k)));
				}
			}

			// drinking habits list
			if (responseObject.hasProperty("DrinkingHabitsIds")) {
				SoapObject drinkingHabbitsListObject = (SoapObject) responseObject.getProperty("DrinkingHabitsIds");
				int drinkingHabbitsObjectListSize = drinkingHabbitsListObject.getPropertyCount();
				for (int k = 0; k < drinkingHabbitsObjectListSize; k++) {
					searchProfilePojo.getDrinkingHabbitsList().add(Integer.valueOf(drinkingHabbitsListObject.getPropertyAsString(k)));
				}
			}

			// education list
			if (responseObject.hasProperty("EducationIds")) {
				SoapObject educationListObject = (SoapObject) responseObject.getProperty("EducationIds");
				int educationObjectListSize = educationListObject.getPropertyCount();
				for (int k = 0; k < educationObjectListSize; k++) {
					searchProfilePojo.getEducationList().add(Integer.valueOf(educationListObject.getPropertyAsString(k)));
				}
			}
		} catch (Exception e) {
			// As in the other parsers, the object is returned with whatever was filled in before
			// the failure. It is never null.
			Log.e("Parser", "Error while parse: " + e.getClass().getName() + " " + e.getMessage(), e);
		}
		return searchProfilePojo;
	}

	/**
	 * Method parse the list of search results.
	 * 
	 * @param response
	 *            : the data we got response from server to parse.
	 * 
	 * @return list of search results.
	 */
	public static ArrayList<SearchResultPojo> parseSearchResults(Object response) {
		Log.d("Parser", "Parsing method 'parseSearchResult'.. ");
		// Search results share the container layout and the per-row picture and gift handling of
		// parseChats. The field set differs slightly: it includes no MessageDate or
		// MessageDateWithSeconds.
		ArrayList<SearchResultPojo> searchResults = new ArrayList<SearchResultPojo>();
		try {
			SoapObject responseObject = (SoapObject) response;

			SoapObject listObject = (SoapObject) responseObject.getProperty(0);
			int objectsNumber = listObject.getPropertyCount();
			for (int k = 0; k < objectsNumber; k++) {
				if (listObject.getProperty(k) instanceof SoapObject) {
					Log.d("Parser", "Object: " + k + " of value: " + listObject.getPropertyAsString(k));
					SearchResultPojo searchResult = new SearchResultPojo();

					SoapObject searchResultObject = (SoapObject) listObject.getProperty(k);
					UserPicturePojo userPicture = new UserPicturePojo();
					// The picture fields here are only null-checked, unlike in parseChats, which
					// also skips empty Id and ImageNum values. An empty Id or ImageNum therefore
					// throws and ends the result list at this row.
					if (searchResultObject.hasProperty("Picture")) {
						SoapObject pictureObject = (SoapObject) searchResultObject.getProperty("Picture");
						if (pictureObject.getProperty("Id") != null) {
							userPicture.setId(Long.valueOf(pictureObject.getPropertyAsString("Id")));
						}
						if (pictureObject.getProperty("Name") != null) {
							userPicture.setName(pictureObject.getPropertyAsString("Name"));
						}
						if (pictureObject.getProperty("Uri") != null) {
							userPicture.setUrl(pictureObject.getPropertyAsString("Uri"));
						}
						if (pictureObject.getProperty("IsPrimary") != null) {
							userPicture.setPrimary(Boolean.valueOf(pictureObject.getPropertyAsString("IsPrimary")));
						}
						if (pictureObject.getProperty("ImageNum") != null) {
							userPicture.setNumber(Integer.valueOf(pictureObject.getPropertyAsString("ImageNum")));
						}
					}
					searchResult.setUserPicture(userPicture);

					// As in parseChats, every result carries a gift object, even an empty one. Its
					// numeric fields are parsed without the empty-value guard.
					UserGiftPojo userGift = new UserGiftPojo();
					if (searchResultObject.hasProperty("UserGift")) {
						SoapObject giftObject = (SoapObject) searchResultObject.getProperty("UserGift");
						if (giftObject.getProperty("GiftId") != null) {
							userGift.setId(Long.valueOf(giftObject.getPropertyAsString("GiftId")));
						}
						if (giftObject.getProperty("GiftName") != null) {
							userGift.setName(giftObject.getPropertyAsString("GiftName"));
						}
						if (giftObject.getProperty("GiftImage") != null) {
							userGift.setPictureUrl(giftObject.getPropertyAsString("GiftImage"));
						}
						if (giftObject.getProperty("Amount") != null) {
							userGift.setAmount(Integer.valueOf(giftObject.getPropertyAsString("Amount")));
						}
						if (giftObject.getProperty("GiftMaxDate") != null) {
							userGift.setMaxDate(giftObject.getPropertyAsString("GiftMaxDate"));
						}
					}
					searchResult.setUserGift(userGift);

					// From here the row fields use the three-part guard. Missing or empty fields
					// keep the SearchResultPojo defaults.
					if (searchResultObject.hasProperty("RowNumber") && searchResultObject.getProperty("RowNumber") != null
							&& !searchResultObject.getPropertyAsString("RowNumber").equals("anyType{}")) {
						searchResult.setRowNumber(Integer.valueOf(searchResultObject.getPropertyAsString("RowNumber")));
					}
					if (searchResultObject.hasProperty("UserId") && searchResultObject.getProperty("UserId") != null
							&& !searchResultObject.getPropertyAsString("UserId").equals("anyType{}")) {
						searchResult.setUserId(Long.valueOf(searchResultObject.getPropertyAsString("UserId")));
					}
					if (searchResultObject.hasProperty("Name") && searchResultObject.getProperty("Name") != null
							&& !searchResultObject.getPropertyAsString("Name").equals("anyType{}")) {
						searchResult.setName(searchResultObject.getPropertyAsString("Name"));
					}
					if (searchResultObject.hasProperty("Email") && searchResultObject.getProperty("Email") != null
							&& !searchResultObject.getPropertyAsString("Email").equals("anyType{}")) {
						searchResult.setEmail(searchResultObject.getPropertyAsString("Email"));
					}
					if (searchResultObject.hasProperty("GenderTypeId") && searchResultObject.getProperty("GenderTypeId") != null
							&& !searchResultObject.getPropertyAsString("GenderTypeId").equals("anyType{}")) {
						searchResult.setGenderTypeId(Integer.valueOf(searchResultObject.getPropertyAsString("GenderTypeId")));
					}
					if (searchResultObject.hasProperty("Headline") && searchResultObject.getProperty("Headline") != null
							&& !searchResultObject.getPropertyAsString("Headline").equals("anyType{}")) {
						searchResult.setHeadline(searchResultObject.getPropertyAsString("Headline"));
					}
					if (searchResultObject.hasProperty("Age") && searchResultObject.getProperty("Age") != null
							&& !searchResultObject.getPropertyAsString("Age").equals("anyType{}")) {
						searchResult.setAge(searchResultObject.getPropertyAsString("Age"));
					}
					if (searchResultObject.hasProperty("FacebookAddress") && searchResultObject.getProperty("FacebookAddress") != null
							&& !searchResultObject.getPropertyAsString("FacebookAddress").equals("anyType{}")) {
						searchResult.setFacebookAddress(searchResultObject.getPropertyAsString("FacebookAddress"));
					}
					if (searchResultObject.hasProperty("TwitterAddress") && searchResultObject.getProperty("TwitterAddress") != null
							&& !searchResultObject.getPropertyAsString("TwitterAddress").equals("anyType{}")) {
						searchResult.setTwitterAddress(searchResultObject.getPropertyAsString("TwitterAddress"));
					}
					if (searchResultObject.hasProperty("MsnAddress") && searchResultObject.getProperty("MsnAddress") != null
							&& !searchResultObject.getPropertyAsString("MsnAddress").equals("anyType{}")) {
						searchResult.setMsnAddress(searchResultObject.getPropertyAsString("MsnAddress"));
					}
					if (searchResultObject.hasProperty("MySpaceAddress") && searchResultObject.getProperty("MySpaceAddress") != null
							&& !searchResultObject.getPropertyAsString("MySpaceAddress").equals("anyType{}")) {
						searchResult.setMySpaceAddress(searchResultObject.getPropertyAsString("MySpaceAddress"));
					}
					if (searchResultObject.hasProperty("Distance") && searchResultObject.getProperty("Distance") != null
							&& !searchResultObject.getPropertyAsString("Distance").equals("anyType{}")) {
						searchResult.setDistance(Double.valueOf(searchResultObject.getPropertyAsString("Distance")));
					}
					if (searchResultObject.hasProperty("DistanceWithUnitsText") && searchResultObject.getProperty("DistanceWithUnitsText") != null
							&& !searchResultObject.getPropertyAsString("DistanceWithUnitsText").equals("anyType{}")) {
						searchResult.setDistanceWithUnitsText(searchResultObject.getPropertyAsString("DistanceWithUnitsText"));
					}
					if (searchResultObject.hasProperty("IsOnline") && searchResultObject.getProperty("IsOnline") != null
							&& !searchResultObject.getPropertyAsString("IsOnline").equals("anyType{}")) {
						searchResult.setOnline(Boolean.valueOf(searchResultObject.getPropertyAsString("IsOnline")));
					}
					if (searchResultObject.hasProperty("IsBlocked") && searchResultObject.getProperty("IsBlocked") != null
							&& !searchResultObject.getPropertyAsString("IsBlocked").equals("anyType{}")) {
						searchResult.setBlocked(Boolean.valueOf(searchResultObject.getPropertyAsString("IsBlocked")));
					}
					if (searchResultObject.hasProperty("IsFriend") && searchResultObject.getProperty("IsFriend") != null
							&& !searchResultObject.getPropertyAsString("IsFriend").equals("anyType{}")) {
						searchResult.setFriend(Boolean.valueOf(searchResultObject.getPropertyAsString("IsFriend")));
					}
					if (searchResultObject.hasProperty("Rate") && searchResultObject.getProperty("Rate") != null
							&& !searchResultObject.getPropertyAsString("Rate").equals("anyType{}")) {
						searchResult.setRate(Double.valueOf(searchResultObject.getPropertyAsString("Rate")));
					}
					if (searchResultObject.hasProperty("AvgRate") && searchResultObject.getProperty("AvgRate") != null
							&& !searchResultObject.getPropertyAsString("AvgRate").equals("anyType{}")) {
						searchResult.setAvgRate(Double.valueOf(searchResultObject.getPropertyAsString("AvgRate")));
					}
					if (searchResultObject.hasProperty("LastVisitDate") && searchResultObject.getProperty("LastVisitDate") != null
							&& !searchResultObject.getPropertyAsString("LastVisitDate").equals("anyType{}")) {
						searchResult.setLastVisitDate(searchResultObject.getPropertyAsString("LastVisitDate"));
					}
					if (searchResultObject.hasProperty("LastWatchedMeDate") && searchResultObject.getProperty("LastWatchedMeDate") != null
							&& !searchResultObject.getPropertyAsString("LastWatchedMeDate").equals("anyType{}")) {
						searchResult.setLastWatchedMeDate(searchResultObject.getPropertyAsString("LastWatchedMeDate"));
					}
					if (searchResultObject.hasProperty("GiftDate") && searchResultObject.getProperty("GiftDate") != null
							&& !searchResultObject.getPropertyAsString("GiftDate").equals("anyType{}")) {
						searchResult.setGiftDate(searchResultObject.getPropertyAsString("GiftDate"));
					}
					if (searchResultObject.hasProperty("IsInformer") && searchResultObject.getProperty("IsInformer") != null
							&& !searchResultObject.getPropertyAsString("IsInformer").equals("anyType{}")) {
						searchResult.setInformer(Boolean.valueOf(searchResultObject.getPropertyAsString("IsInformer")));
					}
					// A result is added only once all its fields are read. A mid-row failure drops
					// that row and stops the loop, but earlier rows are kept.
					searchResults.add(searchResult);
				}
			}
			return searchResults;
		} catch (Exception e) {
			Log.e("Parser", "Error while parse: " + e.getClass().getName() + " " + e.getMessage(), e);
		}
		return searchResults;
	}

	/**
	 * Method parse the list of users for map (users with location).
	 * 
	 * @param response
	 *            : the data we got response from server to parse.
	 * 
	 * @return list of map results.
	 */
	public static ArrayList<MapResultPojo> parseMapResultsGet(Object response) {
		Log.d("Parser", "Parsing method 'parseMapResultsGet'.. ");
		// Map results share the container layout with the search results. They carry coordinates
		// instead of contact addresses and have no gift object.
		ArrayList<MapResultPojo> mapResults = new ArrayList<MapResultPojo>();
		try {
			SoapObject responseObject = (SoapObject) response;

			SoapObject listObject = (SoapObject) responseObject.getProperty(0);
			int objectsNumber = listObject.getPropertyCount();
			for (int k = 0; k < objectsNumber; k++) {
				if (listObject.getProperty(k) instanceof SoapObject) {
					Log.d("Parser", "Object: " + k + " of value: " + listObject.getPropertyAsString(k));
					MapResultPojo mapResult = new MapResultPojo();

					SoapObject mapResultObject = (SoapObject) listObject.getProperty(k);

					// The picture is only null-checked per field, so an empty Id or ImageNum
					// throws and ends the list at this row. Rows without a Picture still get an
					// empty picture object.
					UserPicturePojo userPicture = new UserPicturePojo();
					if (mapResultObject.hasProperty("Picture")) {
						SoapObject pictureObject = (SoapObject) mapResultObject.getProperty("Picture");
						if (pictureObject.getProperty("Id") != null) {
							userPicture.setId(Long.valueOf(pictureObject.getPropertyAsString("Id")));
						}
						if (pictureObject.getProperty("Name") != null) {
							userPicture.setName(pictureObject.getPropertyAsString("Name"));
						}
						if (pictureObject.getProperty("Uri") != null) {
							userPicture.setUrl(pictureObject.getPropertyAsString("Uri"));
						}
						if (pictureObject.getProperty("IsPrimary") != null) {
							userPicture.setPrimary(Boolean.valueOf(pictureObject.getPropertyAsString("IsPrimary")));
						}
						if (pictureObject.getProperty("ImageNum") != null) {
							userPicture.setNumber(Integer.valueOf(pictureObject.getPropertyAsString("ImageNum")));
						}
					}
					// Map results take the picture through setPicture, not setUserPicture as the
					// chat and search pojos do.
					mapResult.setPicture(userPicture);

					if (mapResultObject.hasProperty("RowNumber") && mapResultObject.getProperty("RowNumber") != null
							&& !mapResultObject.getPropertyAsString("RowNumber").equals("anyType{}")) {
						mapResult.setRowNumber(Integer.valueOf(mapResultObject.getPropertyAsString("RowNumber")));
					}
					if (mapResultObject.hasProperty("UserId") && mapResultObject.getProperty("UserId") != null
							&& !mapResultObject.getPropertyAsString("UserId").equals("anyType{}")) {
						mapResult.setUserId(Long.valueOf(mapResultObject.getPropertyAsString("UserId")));
					}
					if (mapResultObject.hasProperty("Name") && mapResultObject.getProperty("Name") != null
							&& !mapResultObject.getPropertyAsString("Name").equals("anyType{}")) {
						mapResult.setName(mapResultObject.getPropertyAsString("Name"));
					}
					if (mapResultObject.hasProperty("Latitude") && mapResultObject.getProperty("Latitude") != null
							&& !mapResultObject.getPropertyAsString("Latitude").equals("anyType{}")) {
						// Latitude and Longitude are kept as text with no numeric parsing here.
						// Code that places markers must convert them, and an empty element leaves
						// the default.
						mapResult.setLatitude(mapResultObject.getPropertyAsString("Latitude"));
					}
					if (mapResultObject.hasProperty("Longitude") && mapResultObject.getProperty("Longitude") != null
							&& !mapResultObject.getPropertyAsString("Longitude").equals("anyType{}")) {
						mapResult.setLongitude(mapResultObject.getPropertyAsString("Longitude"));
					}
					if (mapResultObject.hasProperty("GenderTypeId") && mapResultObject.getProperty("GenderTypeId") != null
							&& !mapResultObject.getPropertyAsString("GenderTypeId").equals("anyType{}")) {
						mapResult.setGenderTypeId(Integer.valueOf(mapResultObject.getPropertyAsString("GenderTypeId")));
					}
					if (mapResultObject.hasProperty("Distance") && mapResultObject.getProperty("Distance") != null
							&& !mapResultObject.getPropertyAsString("Distance").equals("anyType{}")) {
						mapResult.setDistance(Double.valueOf(mapResultObject.getPropertyAsString("Distance")));
					}
					if (mapResultObject.hasProperty("DistanceWithUnitsText") && mapResultObject.getProperty("DistanceWithUnitsText") != null
							&& !mapResultObject.getPropertyAsString("DistanceWithUnitsText").equals("anyType{}")) {
						mapResult.setDistanceWithUnitsText(mapResultObject.getPropertyAsString("DistanceWithUnitsText"));
					}
					if (mapResultObject.hasProperty("IsOnline") && mapResultObject.getProperty("IsOnline") != null
							&& !mapResultObject.getPropertyAsString("IsOnline").equals("anyType{}")) {
						mapResult.setOnline(Boolean.valueOf(mapResultObject.getPropertyAsString("IsOnline")));
					}
					if (mapResultObject.hasProperty("IsBlocked") && mapResultObject.getProperty("IsBlocked") != null
							&& !mapResultObject.getPropertyAsString("IsBlocked").equals("anyType{}")) {
						mapResult.setBlocked(Boolean.valueOf(mapResultObject.getPropertyAsString("IsBlocked")));
					}
					if (mapResultObject.hasProperty("IsFriend") && mapResultObject.getProperty("IsFriend") != null
							&& !mapResultObject.getPropertyAsString("IsFriend").equals("anyType{}")) {
						mapResult.setFriend(Boolean.valueOf(mapResultObject.getPropertyAsString("IsFriend")));
					}
					if (mapResultObject.hasProperty("IsInformer") && mapResultObject.getProperty("IsInformer") != null
							&& !mapResultObject.getPropertyAsString("IsInformer").equals("anyType{}")) {
						mapResult.setInformer(Boolean.valueOf(mapResultObject.getPropertyAsString("IsInformer")));
					}
					// Each fully read row is appended in server order. The index k is not stored;
					// RowNumber is the only position information kept.
					mapResults.add(mapResult);
				}
			}
			return mapResults;
		} catch (Exception e) {
			Log.e("Parser", "Error while parse: " + e.getClass().getName() + " " + e.getMessage(), e);
		}
		return mapResults;
	}

	/**
	 * Method parse the list of quick chat phrases.
	 * 
	 * @param response
	 *            : the data we got response from server to parse.
	 * 
	 * @return list of chat phrases.
	 */
	public static ArrayList<ChatQuickPhrasePojo> parseChatQuickPhrases(Object response) {
		Log.d("Parser", "Parsing method 'parseChatQuickPhrases'.. ");
		// Quick phrases are the direct object children of the response, like chat messages. Fields
		// are checked for presence and null only, so an empty numeric element throws and ends the
		// list.
		ArrayList<ChatQuickPhrasePojo> chatQuickPhrases = new ArrayList<ChatQuickPhrasePojo>();
		try {
			SoapObject responseObject = (SoapObject) response;

			int objectsNumber = responseObject.getPropertyCount();
			for (int k = 0; k < objectsNumber; k++) {
				if (responseObject.getProperty(k) instanceof SoapObject) {
					Log.d("Parser", "Object: " + k + " of value: " + responseObject.getPropertyAsString(k));
					ChatQuickPhrasePojo chatQuickPhrase = new ChatQuickPhrasePojo();

					SoapObject objectList = (SoapObject) responseObject.getProperty(k);

					if (objectList.hasProperty("Id") && objectList.getProperty("Id") != null) {
						chatQuickPhrase.setId(Long.valueOf(objectList.getPropertyAsString("Id")));
					}
					if (objectList.hasProperty("Name") && objectList.getProperty("Name") != null) {
						chatQuickPhrase.setName(objectList.getPropertyAsString("Name"));
					}
					if (objectList.hasProperty("Type") && objectList.getProperty("Type") != null) {
						chatQuickPhrase.setType(Integer.valueOf(objectList.getPropertyAsString("Type")));
					}
					if (objectList.hasProperty("Rating") && objectList.getProperty("Rating") != null) {
						// Rating is parsed as a Double, while Type, RatingAmount and CreatorType
						// are parsed as Integers.
						chatQuickPhrase.setRating(Double.valueOf(objectList.getPropertyAsString("Rating")));
					}
					if (objectList.hasProperty("RatingAmount") && objectList.getProperty("RatingAmount") != null) {
						chatQuickPhrase.setRatingAmount(Integer.valueOf(objectList.getPropertyAsString("RatingAmount")));
					}
					if (objectList.hasProperty("CreatorType") && objectList.getProperty("CreatorType") != null) {
						chatQuickPhrase.setCreatorType(Integer.valueOf(objectList.getPropertyAsString("CreatorType")));
					}
					// Every phrase from the server is marked as not a default phrase. This happens
					// after the fields are read, so server data never changes the flag.
					chatQuickPhrase.setDefaultPhrase(false);

					Log.d("Parser", "Quick phrase ID: " + chatQuickPhrase.getId());
					chatQuickPhrases.add(chatQuickPhrase);
				}
			}
			return chatQuickPhrases;
		} catch (Exception e) {
			Log.e("Parser", "Error while parse: " + e.getClass().getName() + " " + e.getMessage(), e);
		}
		return chatQuickPhrases;
	}

	/**
	 * Method parse the list of sendable gifts.
	 * 
	 * @param response
	 *            : the data we got response from server to parse.
	 * 
	 * @return list of sendable gifts.
	 */
	public static ArrayList<GiftPojo> parseGiftsLoad(Object response) {
		Log.d("Parser", "Parsing method 'parseGiftsLoad'.. ");
		// Catalogue gifts are the direct object children of the response. Each field uses the
		// three-part guard, so empty elements keep the GiftPojo defaults instead of throwing.
		ArrayList<GiftPojo> gifts = new ArrayList<GiftPojo>();
		try {
			SoapObject responseObject = (SoapObject) response;

			int objectsNumber = responseObject.getPropertyCount();
			for (int k = 0; k < objectsNumber; k++) {
				if (responseObject.getProperty(k) instanceof SoapObject) {
					Log.d("Parser", "Object: " + k + " of value: " + responseObject.getPropertyAsString(k));
					GiftPojo gift = new GiftPojo();

					SoapObject giftObject = (SoapObject) responseObject.getProperty(k);
					if (giftObject.hasProperty("Id") && giftObject.getProperty("Id") != null
							&& !giftObject.getPropertyAsString("Id").equals("anyType{}")) {
						gift.setId(Long.valueOf(giftObject.getPropertyAsString("Id")));
					}
					if (giftObject.hasProperty("GiftName") && giftObject.getProperty("GiftName") != null
							&& !giftObject.getPropertyAsString("GiftName").equals("anyType{}")) {
						gift.setGiftName(giftObject.getPropertyAsString("GiftName"));
					}
					if (giftObject.hasProperty("Filename") && giftObject.getProperty("Filename") != null
							&& !giftObject.getPropertyAsString("Filename").equals("anyType{}")) {
						// The server's Filename property fills fileName. parseUserGiftsLoad fills
						// the same field from GiftImage instead.
						gift.setFileName(giftObject.getPropertyAsString("Filename"));
					}
					if (giftObject.hasProperty("Width") && giftObject.getProperty("Width") != null
							&& !giftObject.getPropertyAsString("Width").equals("anyType{}")) {
						gift.setWidth(Integer.valueOf(giftObject.getPropertyAsString("Width")));
					}
					if (giftObject.hasProperty("Height") && giftObject.getProperty("Height") != null
							&& !giftObject.getPropertyAsString("Height").equals("anyType{}")) {
						gift.setHeight(Integer.valueOf(giftObject.getPropertyAsString("Height")));
					}
					if (giftObject.hasProperty("Alt") && giftObject.getProperty("Alt") != null
							&& !giftObject.getPropertyAsString("Alt").equals("anyType{}")) {
						gift.setAlt(giftObject.getPropertyAsString("Alt"));
					}
					if (giftObject.hasProperty("Price") && giftObject.getProperty("Price") != null
							&& !giftObject.getPropertyAsString("Price").equals("anyType{}")) {
						// Price must be an integer; a decimal price throws and drops this gift and
						// every gift after it.
						gift.setPrice(Integer.valueOf(giftObject.getPropertyAsString("Price")));
					}
					if (giftObject.hasProperty("JPEGData") && giftObject.getProperty("JPEGData") != null
							&& !giftObject.getPropertyAsString("JPEGData").equals("anyType{}")) {
						// JPEGData is copied as text; String.valueOf on a non-null String returns
						// the same characters. No decoding of the image data happens here.
						gift.setJpegData(String.valueOf(giftObject.getPropertyAsString("JPEGData")));
					}
					gifts.add(gift);
				}
			}
			return gifts;
		} catch (Exception e) {
			Log.e("Parser", "Error while parse: " + e.getClass().getName() + " " + e.getMessage(), e);
		}
		return gifts;
	}

	/**
	 * Method parse the list of user gifts.
	 * 
	 * @param response
	 *            : the data we got response from server to parse.
	 * 
	 * @return list of user gifts.
	 */
	public static ArrayList<GiftPojo> parseUserGiftsLoad(Object response) {
		Log.d("Parser", "Parsing method 'parseUserGiftsLoad'.. ");
		// This parser fills the same GiftPojo type from differently named properties: GiftId to
		// id, GiftImage to fileName, Amount to price and GiftMaxDate to maxDate. Width, Height,
		// Alt and JPEG data are not set, so they keep their defaults.
		ArrayList<GiftPojo> gifts = new ArrayList<GiftPojo>();
		try {
			SoapObject responseObject = (SoapObject) response;

			int objectsNumber = responseObject.getPropertyCount();
			for (int k = 0; k < objectsNumber; k++) {
				if (responseObject.getProperty(k) instanceof SoapObject) {
					Log.d("Parser", "Object: " + k + " of value: " + responseObject.getPropertyAsString(k));
					GiftPojo gift = new GiftPojo();

					SoapObject giftObject = (SoapObject) responseObject.getProperty(k);
					if (giftObject.hasProperty("GiftId") && giftObject.getProperty("GiftId") != null
							&& !giftObject.getPropertyAsString("GiftId").equals("anyType{}")) {
						gift.setId(Long.valueOf(giftObject.getPropertyAsString("GiftId")));
					}
					if (giftObject.hasProperty("GiftName") && giftObject.getProperty("GiftName") != null
							&& !giftObject.getPropertyAsString("GiftName").equals("anyType{}")) {
						gift.setGiftName(giftObject.getPropertyAsString("GiftName"));
					}
					if (giftObject.hasProperty("GiftImage") && giftObject.getProperty("GiftImage") != null
							&& !giftObject.getPropertyAsString("GiftImage").equals("anyType{}")) {
						gift.setFileName(giftObject.getPropertyAsString("GiftImage"));
					}
					if (giftObject.hasProperty("Amount") && giftObject.getProperty("Amount") != null
							&& !giftObject.getPropertyAsString("Amount").equals("anyType{}")) {
						// Amount is stored through setPrice, so code reading a gift from this list
						// gets the amount from getPrice.
						gift.setPrice(Integer.valueOf(giftObject.getPropertyAsString("Amount")));
					}
					if (giftObject.hasProperty("GiftMaxDate") && giftObject.getProperty("GiftMaxDate") != null
							&& !giftObject.getPropertyAsString("GiftMaxDate").equals("anyType{}")) {
						gift.setMaxDate(giftObject.getPropertyAsString("GiftMaxDate"));
					}
					gifts.add(gift);
				}
			}
			return gifts;
		} catch (Exception e) {
			Log.e("Parser", "Error while parse: " + e.getClass().getName() + " " + e.getMessage(), e);
		}
		return gifts;
	}

	/**
	 * Method parse the list of received or sended user gifts.
	 * 
	 * @param response
	 *            : the data we got response from server to parse.
	 * 
	 * @return list of received or sended user gifts.
	 */
	public static UserGiftResultPojo parseUserGiftResult(Object response) {
		Log.d("Parser", "Parsing method 'parseUserGiftResult'.. ");
		UserGiftResultPojo userGiftResultPojo = new UserGiftResultPojo();
		// The result list is built locally and attached to the result object only after the loop.
		// If any row fails, the result keeps whatever search-result list UserGiftResultPojo starts
		// with, and the rows parsed so far are lost.
		ArrayList<SearchResultPojo> searchResults = new ArrayList<SearchResultPojo>();
		try {
			SoapObject responseObject = (SoapObject) response;

			// The rows use the container layout and the row handling of parseSearchResults. The
			// total Count is read from the response root, not from the container.
			SoapObject listObject = (SoapObject) responseObject.getProperty(0);
			int objectsNumber = listObject.getPropertyCount();
			for (int k = 0; k < objectsNumber; k++) {
				if (listObject.getProperty(k) instanceof SoapObject) {
					Log.d("Parser", "Object: " + k + " of value: " + listObject.getPropertyAsString(k));
					SearchResultPojo searchResult = new SearchResultPojo();

					SoapObject searchResultObject = (SoapObject) listObject.getProperty(k);
					// As in parseSearchResults, the picture and gift fields are only null-checked,
					// so an empty numeric element throws and aborts the whole result.
					UserPicturePojo userPicture = new UserPicturePojo();
					if (searchResultObject.hasProperty("Picture")) {
						SoapObject pictureObject = (SoapObject) searchResultObject.getProperty("Picture");
						if (pictureObject.getProperty("Id") != null) {
							userPicture.setId(Long.valueOf(pictureObject.getPropertyAsString("Id")));
						}
						if (pictureObject.getProperty("Name") != null) {
							userPicture.setName(pictureObject.getPropertyAsString("Name"));
						}
						if (pictureObject.getProperty("Uri") != null) {
							userPicture.setUrl(pictureObject.getPropertyAsString("Uri"));
						}
						if (pictureObject.getProperty("IsPrimary") != null) {
							userPicture.setPrimary(Boolean.valueOf(pictureObject.getPropertyAsString("IsPrimary")));
						}
						if (pictureObject.getProperty("ImageNum") != null) {
							userPicture.setNumber(Integer.valueOf(pictureObject.getPropertyAsString("ImageNum")));
						}
					}
					searchResult.setUserPicture(userPicture);

					UserGiftPojo userGift = new UserGiftPojo();
					if (searchResultObject.hasProperty("UserGift")) {
						SoapObject giftObject = (SoapObject) searchResultObject.getProperty("UserGift");
						if (giftObject.getProperty("GiftId") != null) {
							userGift.setId(Long.valueOf(giftObject.getPropertyAsString("GiftId")));
						}
						if (giftObject.getProperty("GiftName") != null) {
							userGift.setName(giftObject.getPropertyAsString("GiftName"));
						}
						if (giftObject.getProperty("GiftImage") != null) {
							userGift.setPictureUrl(giftObject.getPropertyAsString("GiftImage"));
						}
						if (giftObject.getProperty("Amount") != null) {
							userGift.setAmount(Integer.valueOf(giftObject.getPropertyAsString("Amount")));
						}
						if (giftObject.getProperty("GiftMaxDate") != null) {
							userGift.setMaxDate(giftObject.getPropertyAsString("GiftMaxDate"));
						}
					}
					searchResult.setUserGift(userGift);

					// The row fields use the three-part guard, and each present value is parsed
					// into its own SearchResultPojo field.
					if (searchResultObject.hasProperty("RowNumber") && searchResultObject.getProperty("RowNumber") != null
							&& !searchResultObject.getPropertyAsString("RowNumber").equals("anyType{}")) {
						searchResult.setRowNumber(Integer.valueOf(searchResultObject.getPropertyAsString("RowNumber")));
					}
					if (searchResultObject.hasProperty("UserId") && searchResultObject.getProperty("UserId") != null
							&& !searchResultObject.getPropertyAsString("UserId").equals("anyType{}")) {
						searchResult.setUserId(Long.valueOf(searchResultObject.getPropertyAsString("UserId")));
					}
					if (searchResultObject.hasProperty("Name") && searchResultObject.getProperty("Name") != null
							&& !searchResultObject.getPropertyAsString("Name").equals("anyType{}")) {
						searchResult.setName(searchResultObject.getPropertyAsString("Name"));
					}
					if (searchResultObject.hasProperty("Email") && searchResultObject.getProperty("Email") != null
							&& !searchResultObject.getPropertyAsString("Email").equals("anyType{}")) {
						searchResult.setEmail(searchResultObject.getPropertyAsString("Email"));
					}
					if (searchResultObject.hasProperty("GenderTypeId") && searchResultObject.getProperty("GenderTypeId") != null
							&& !searchResultObject.getPropertyAsString("GenderTypeId").equals("anyType{}")) {
						searchResult.setGenderTypeId(Integer.valueOf(searchResultObject.getPropertyAsString("GenderTypeId")));
					}
					if (searchResultObject.hasProperty("Headline") && searchResultObject.getProperty("Headline") != null
							&& !searchResultObject.getPropertyAsString("Headline").equals("anyType{}")) {
						searchResult.setHeadline(searchResultObject.getPropertyAsString("Headline"));
					}
					if (searchResultObject.hasProperty("Age") && searchResultObject.getProperty("Age") != null
							&& !searchResultObject.getPropertyAsString("Age").equals("anyType{}")) {
						searchResult.setAge(searchResultObject.getPropertyAsString("Age"));
					}
					if (searchResultObject.hasProperty("FacebookAddress") && searchResultObject.getProperty("FacebookAddress") != null
							&& !searchResultObject.getPropertyAsString("FacebookAddress").equals("anyType{}")) {
						searchResult.setFacebookAddress(searchResultObject.getPropertyAsString("FacebookAddress"));
					}
					if (searchResultObject.hasProperty("TwitterAddress") && searchResultObject.getProperty("TwitterAddress") != null
							&& !searchResultObject.getPropertyAsString("TwitterAddress").equals("anyType{}")) {
						searchResult.setTwitterAddress(searchResultObject.getPropertyAsString("TwitterAddress"));
					}
					if (searchResultObject.hasProperty("MsnAddress") && searchResultObject.getProperty("MsnAddress") != null
							&& !searchResultObject.getPropertyAsString("MsnAddress").equals("anyType{}")) {
						searchResult.setMsnAddress(searchResultObject.getPropertyAsString("MsnAddress"));
					}
					if (searchResultObject.hasProperty("MySpaceAddress") && searchResultObject.getProperty("MySpaceAddress") != null
							&& !searchResultObject.getPropertyAsString("MySpaceAddress").equals("anyType{}")) {
						searchResult.setMySpaceAddress(searchResultObject.getPropertyAsString("MySpaceAddress"));
					}
					if (searchResultObject.hasProperty("Distance") && searchResultObject.getProperty("Distance") != null
							&& !searchResultObject.getPropertyAsString("Distance").equals("anyType{}")) {
						searchResult.setDistance(Double.valueOf(searchResultObject.getPropertyAsString("Distance")));
					}
					if (searchResultObject.hasProperty("DistanceWithUnitsText") && searchResultObject.getProperty("DistanceWithUnitsText") != null
							&& !searchResultObject.getPropertyAsString("DistanceWithUnitsText").equals("anyType{}")) {
						searchResult.setDistanceWithUnitsText(searchResultObject.getPropertyAsString("DistanceWithUnitsText"));
					}
					if (searchResultObject.hasProperty("IsOnline") && searchResultObject.getProperty("IsOnline") != null
							&& !searchResultObject.getPropertyAsString("IsOnline").equals("anyType{}")) {
						searchResult.setOnline(Boolean.valueOf(searchResultObject.getPropertyAsString("IsOnline")));
					}
					if (searchResultObject.hasProperty("IsBlocked") && searchResultObject.getProperty("IsBlocked") != null
							&& !searchResultObject.getPropertyAsString("IsBlocked").equals("anyType{}")) {
						searchResult.setBlocked(Boolean.valueOf(searchResultObject.getPropertyAsString("IsBlocked")));
					}
					if (searchResultObject.hasProperty("IsFriend") && searchResultObject.getProperty("IsFriend") != null
							&& !searchResultObject.getPropertyAsString("IsFriend").equals("anyType{}")) {
						searchResult.setFriend(Boolean.valueOf(searchResultObject.getPropertyAsString("IsFriend")));
					}
					if (searchResultObject.hasProperty("Rate") && searchResultObject.getProperty("Rate") != null
							&& !searchResultObject.getPropertyAsString("Rate").equals("anyType{}")) {
						searchResult.setRate(Double.valueOf(searchResultObject.getPropertyAsString("Rate")));
					}
					if (searchResultObject.hasProperty("AvgRate") && searchResultObject.getProperty("AvgRate") != null
							&& !searchResultObject.getPropertyAsString("AvgRate").equals("anyType{}")) {
						searchResult.setAvgRate(Double.valueOf(searchResultObject.getPropertyAsString("AvgRate")));
					}
					if (searchResultObject.hasProperty("LastVisitDate") && searchResultObject.getProperty("LastVisitDate") != null
							&& !searchResultObject.getPropertyAsString("LastVisitDate").equals("anyType{}")) {
						searchResult.setLastVisitDate(searchResultObject.getPropertyAsString("LastVisitDate"));
					}
					if (searchResultObject.hasProperty("LastWatchedMeDate") && searchResultObject.getProperty("LastWatchedMeDate") != null
							&& !searchResultObject.getPropertyAsString("LastWatchedMeDate").equals("anyType{}")) {
						searchResult.setLastWatchedMeDate(searchResultObject.getPropertyAsString("LastWatchedMeDate"));
					}
					if (searchResultObject.hasProperty("GiftDate") && searchResultObject.getProperty("GiftDate") != null
							&& !searchResultObject.getPropertyAsString("GiftDate").equals("anyType{}")) {
						searchResult.setGiftDate(searchResultObject.getPropertyAsString("GiftDate"));
					}
					if (searchResultObject.hasProperty("IsInformer") && searchResultObject.getProperty("IsInformer") != null
							&& !searchResultObject.getPropertyAsString("IsInformer").equals("anyType{}")) {
						searchResult.setInformer(Boolean.valueOf(searchResultObject.getPropertyAsString("IsInformer")));
					}
					searchResults.add(searchResult);
				}
			}
			// The list is set before Count is read. If Count is malformed, the caught exception
			// still leaves the result holding every parsed row.
			userGiftResultPojo.setSearchResults(searchResults);
			// Count is checked for null only, with no hasProperty test and no "anyType{}" test. An
			// empty Count throws, and the count keeps its default.
			if (responseObject.getProperty("Count") != null) {
				userGiftResultPojo.setCount(Integer.valueOf(responseObject.getPropertyAsString("Count")));
			}
			return userGiftResultPojo;
		} catch (Exception e) {
			Log.e("Parser", "Error while parse: " + e.getClass().getName() + " " + e.getMessage(), e);
		}
		return userGiftResultPojo;
	}
}
