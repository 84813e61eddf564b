/*
 * Holds one user's full profile as a single mutable object. It carries identity and login token,
 * free-text sections, contact addresses, credit and view counts as strings, coded attributes as
 * int ids, status flags, rating and distance numbers, and lists of pictures and gifts. Every field
 * has a plain getter and setter, except distance and distanceWithUnitsText, which can only be set.
 * The class is Serializable, so every nested type must be serializable too, as UserPicturePojo and
 * UserGiftPojo are.
 */
package com.talrovia.forSingles.pojo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * User profile pojo
 */
public class UserProfilePojo implements Serializable {

    /**
     * Fixed at 1. Adding, removing or retyping fields without raising it can make profiles
     * serialized earlier fail to load, or load with missing values.
     */
    private static final long serialVersionUID = 1L;

    /**
     * id and userId are separate fields, both -1 until set, and nothing here ties one to the
     * other.
     */
    private long id = -1;
    private long userId = -1;
    private String name;
    /**
     * Stored and serialized with the rest of the profile like any other field, since it is not
     * transient.
     */
    private String token;
    private String email;
    private String headline;
    /**
     * birthday, lastVisitDate and age are independent strings. age is not computed from birthday
     * here, so changing one leaves the other as it was.
     */
    private String birthday;
    private String lastVisitDate;
    private String about;
    /**
     * activities and interests are single strings here, unlike the lists in FacebookUserPojo,
     * whose getActivitiesString and getInterestsString give the same comma-joined form.
     */
    private String activities;
    private String interests;
    private String phoneNumber;
    private String age;
    /**
     * The four addresses are kept as given, and no format is checked.
     */
    private String facebookAddress;
    private String twitterAddress;
    private String msnAddress;
    private String mySpaceAddress;
    /**
     * creditsAmount and viewAmount are strings, so callers must parse them before doing
     * arithmetic. Both stay null until set.
     */
    private String creditsAmount;
    private String viewAmount;
    /**
     * Each coded attribute starts at -1 until set, so -1 is what a profile reports for any
     * attribute that was never filled.
     */
    private int genderTypeId = -1;
    private int sexualOrientationId = -1;
    private int countryId = -1;
    private int maritalStatusId = -1;
    private int educationId = -1;
    private int smokingHabitsId = -1;
    private int drinkingHabitsId = -1;
    /**
     * A plain int that shares the coded ids' -1 default; no unit is stored with it.
     */
    private int height = -1;
    private int eyeColorId = -1;
    private int hairColorId = -1;
    private int hairLengthId = -1;
    private int bodyTypeId = -1;
    /**
     * isOnline, isBlocked, isFriend and isInformer default to false. Nothing here stops blocked
     * and friend from both being true.
     */
    private boolean isOnline;
    private boolean isBlocked;
    private boolean isFriend;
    private boolean isInformer;
    /**
     * rate and avgRate are separate doubles, both -1 until set, and avgRate is not computed from
     * rate here.
     */
    private double rate = -1;
    private double avgRate = -1;
    /**
     * distance, -1 until set, and its display text are set separately, and neither is worked out
     * from the other.
     */
    private double distance = -1;
    private String distanceWithUnitsText;
    /**
     * Both lists start empty, so their getters return a list rather than null unless a setter is
     * given null. The getters return the live list, so adding to it changes this profile.
     */
    private ArrayList<UserPicturePojo> userPictures = new ArrayList<UserPicturePojo>();
    private ArrayList<UserGiftPojo> userGifts = new ArrayList<UserGiftPojo>();

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getHeadline() {
        return headline;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getLastVisitDate() {
        return lastVisitDate;
    }

    public void setLastVisitDate(String lastVisitDate) {
        this.lastVisitDate = lastVisitDate;
    }

    public String getAbout() {
        return about;
    }

    public void setAbout(String about) {
        this.about = about;
    }

    public String getActivities() {
        return activities;
    }

    public void setActivities(String activities) {
        this.activities = activities;
    }

    public String getInterests() {
        return interests;
    }

    public void setInterests(String interests) {
        this.interests = interests;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getFacebookAddress() {
        return facebookAddress;
    }

    public void setFacebookAddress(String facebookAddress) {
        this.facebookAddress = facebookAddress;
    }

    public String getTwitterAddress() {
        return twitterAddress;
    }

    public void setTwitterAddress(String twitterAddress) {
        this.twitterAddress = twitterAddress;
    }

    public String getMsnAddress() {
        return msnAddress;
    }

    public void setMsnAddress(String msnAddress) {
        this.msnAddress = msnAddress;
    }

    public String getMySpaceAddress() {
        return mySpaceAddress;
    }

    public void setMySpaceAddress(String mySpaceAddress) {
        this.mySpaceAddress = mySpaceAddress;
    }

    public String getCreditsAmount() {
        return creditsAmount;
    }

    public void setCreditsAmount(String creditsAmount) {
        this.creditsAmount = creditsAmount;
    }

    public String getViewAmount() {
        return viewAmount;
    }

    public void setViewAmount(String viewAmount) {
        this.viewAmount = viewAmount;
    }

    public int getGenderTypeId() {
        return genderTypeId;
    }

    public void setGenderTypeId(int genderTypeId) {
        this.genderTypeId = genderTypeId;
    }

    public int getSexualOrientationId() {
        return sexualOrientationId;
    }

    public void setSexualOrientationId(int sexualOrientationId) {
        this.sexualOrientationId = sexualOrientationId;
    }

    public int getCountryId() {
        return countryId;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public int getMaritalStatusId() {
        return maritalStatusId;
    }

    public void setMaritalStatusId(int maritalStatusId) {
        this.maritalStatusId = maritalStatusId;
    }

    public int getEducationId() {
        return educationId;
    }

    public void setEducationId(int educationId) {
        this.educationId = educationId;
    }

    public int getSmokingHabitsId() {
        return smokingHabitsId;
    }

    public void setSmokingHabitsId(int smokingHabitsId) {
        this.smokingHabitsId = smokingHabitsId;
    }

    public int getDrinkingHabitsId() {
        return drinkingHabitsId;
    }

    public void setDrinkingHabitsId(int drinkingHabitsId) {
        this.drinkingHabitsId = drinkingHabitsId;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getEyeColorId() {
        return eyeColorId;
    }

    public void setEyeColorId(int eyeColorId) {
        this.eyeColorId = eyeColorId;
    }

    public int getHairColorId() {
        return hairColorId;
    }

    public void setHairColorId(int hairColorId) {
        this.hairColorId = hairColorId;
    }

    public int getHairLengthId() {
        return hairLengthId;
    }

    public void setHairLengthId(int hairLengthId) {
        this.hairLengthId = hairLengthId;
    }

    public int getBodyTypeId() {
        return bodyTypeId;
    }

    public void setBodyTypeId(int bodyTypeId) {
        this.bodyTypeId = bodyTypeId;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }

    public boolean isBlocked() {
        return isBlocked;
    }

    public void setBlocked(boolean isBlocked) {
        this.isBlocked = isBlocked;
    }

    public boolean isFriend() {
        return isFriend;
    }

    public void setFriend(boolean isFriend) {
        this.isFriend = isFriend;
    }

    public boolean isInformer() {
        return isInformer;
    }

    public void setInformer(boolean isInformer) {
        this.isInformer = isInformer;
    }

    public double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public double getAvgRate() {
        return avgRate;
    }

    public void setAvgRate(double avgRate) {
        this.avgRate = avgRate;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setDistanceWithUnitsText(String distanceWithUnitsText) {
        this.distanceWithUnitsText = distanceWithUnitsText;
    }

    public ArrayList<UserPicturePojo> getUserPictures() {
        return userPictures;
    }

    public void setUserPictures(ArrayList<UserPicturePojo> userPictures) {
        // Keeps the given list itself instead of copying it, so later changes to the caller's list
        // show up here.
        this.userPictures = userPictures;
    }

    public ArrayList<UserGiftPojo> getUserGifts() {
        return userGifts;
    }

    public void setUserGifts(ArrayList<UserGiftPojo> userGifts) {
        // Like setUserPictures, keeps the given list itself rather than a copy.
        this.userGifts = userGifts;
    }
}
