/*
 * Collects one Facebook user's profile for sign-up: plain string fields, three string lists and a
 * photo list. setGender turns the Graph's words into Constants codes, and the list getters flatten
 * each list into one comma-separated string. getAttributesString builds a one-line dump of every
 * field, giving only a count for the photos.
 */
package com.talrovia.forSingles.pojo;

import android.text.TextUtils;

import com.talrovia.forSingles.util.Constants;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Facebook user pojo
 */
public class FacebookUserPojo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String email;
    private String name;
    private String birthdate;
    /**
     * The Constants gender code as text ("1" male, "2" female), as the sign-up reads it.
     */
    private String gender;
    private String relationshipStatus;
    private String about;
    private String location;
    private String profileImage;
    /**
     * These three lists stay null until they are set, and their string getters then return null
     * rather than an empty string.
     */
    private ArrayList<String> interestedIn;
    private ArrayList<String> activities;
    private ArrayList<String> interests;
    /**
     * Created empty and never replaced, since there is no setter. Callers add photos through
     * getPhotos, which returns this same list.
     */
    private ArrayList<FacebookPhotoPojo> photos = new ArrayList<FacebookPhotoPojo>();

    public void setId(String id) {
        this.id = id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBirthdate() {
        return birthdate;
    }

    public void setBirthdate(String birthdate) {
        this.birthdate = birthdate;
    }

    public String getGender() {
        return gender;
    }

    /**
     * Takes the Graph's "male"/"female" and keeps the matching Constants code.
     */
    public void setGender(String gender) {
        // Case is ignored, so "FEMALE" is stored as String.valueOf(Constants.GENDER_FEMALE).
        // Anything else, null included, is stored unchanged, so gender can hold raw text or null.
        if ("male".equalsIgnoreCase(gender)) {
            this.gender = String.valueOf(Constants.GENDER_MALE);
        } else if ("female".equalsIgnoreCase(gender)) {
            this.gender = String.valueOf(Constants.GENDER_FEMALE);
        } else {
            this.gender = gender;
        }
    }

    public String getRelationshipStatus() {
        return relationshipStatus;
    }

    public void setRelationshipStatus(String relationshipStatus) {
        this.relationshipStatus = relationshipStatus;
    }

    public String getAbout() {
        return about;
    }

    public void setAbout(String about) {
        this.about = about;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public void setInterestedIn(ArrayList<String> interestedIn) {
        this.interestedIn = interestedIn;
    }

    public void setActivities(ArrayList<String> activities) {
        this.activities = activities;
    }

    public void setInterests(ArrayList<String> interests) {
        this.interests = interests;
    }

    public ArrayList<FacebookPhotoPojo> getPhotos() {
        return photos;
    }

    public String getInterestedInString() {
        return join(interestedIn);
    }

    public String getActivitiesString() {
        return join(activities);
    }

    public String getInterestsString() {
        return join(interests);
    }

    public String getPhotosString() {
        // Each path is followed by one space. Two photos with paths a and b give "a b " with a
        // trailing space, and no photos give an empty string.
        StringBuilder paths = new StringBuilder();
        for (FacebookPhotoPojo photo : photos) {
            paths.append(photo.getPath()).append(' ');
        }
        return paths.toString();
    }

    public String getAttributesString() {
        // The lists print through ArrayList.toString, such as [x, y], or as null, while the photos
        // appear only as a count.
        return "id: " + id + ", email: " + email + ", name: " + name + ", birthdate: " + birthdate
                + ", gender: " + gender + ", relationshipStatus: " + relationshipStatus + ", about: " + about
                + ", location: " + location + ", interestedIn: " + interestedIn + ", activities: " + activities
                + ", interests: " + interests + ", photos: " + photos.size();
    }

    /**
     * The list's entries joined by ", ", or null when there is no list.
     */
    private static String join(ArrayList<String> list) {
        // An empty list gives an empty string, unlike a null list. A list of "a" and "b" gives "a,
        // b".
        return list == null ? null : TextUtils.join(", ", list);
    }
}
