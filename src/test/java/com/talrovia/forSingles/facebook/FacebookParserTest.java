/*
 * Checks that the Facebook parser reads Graph user JSON into a FacebookUserPojo and turns the
 * gender word into the app's numeric gender code, kept as a string.
 */
package com.talrovia.forSingles.facebook;

import static org.junit.Assert.assertEquals;

import com.talrovia.forSingles.pojo.FacebookUserPojo;
import com.talrovia.forSingles.util.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FacebookParserTest {

	@Test
	public void graphUserGivesANumericGender() {
		FacebookUserPojo user = FacebookParser.parseFacebookUserInformation("{\"id\":\"42\",\"email\":\"noa@example.com\",\"name\":\"Noa\","
				+ "\"birthday\":\"03/04/1990\",\"gender\":\"female\",\"interested_in\":[\"male\"],\"location\":{\"name\":\"Haifa\"}}");
		assertEquals("noa@example.com", user.getEmail());
		assertEquals("03/04/1990", user.getBirthdate());
		assertEquals("Haifa", user.getLocation());
		assertEquals("male", user.getInterestedInString());
		assertEquals(Constants.GENDER_FEMALE, (int) Integer.valueOf(user.getGender()));
		// JSON holding only a gender still parses, so the other fields are optional.
		assertEquals(Constants.GENDER_MALE, (int) Integer.valueOf(FacebookParser.parseFacebookUserInformation("{\"gender\":\"male\"}").getGender()));
	}
}
