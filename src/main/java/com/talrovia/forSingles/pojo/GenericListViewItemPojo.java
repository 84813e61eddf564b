/*
 * Carries one list row's user data as a serializable bean: profile and contact text, date strings,
 * a formatted distance, ids, rates, status flags, an extended flag and nested picture and gift
 * objects. Each accessor reads or replaces a single field with no checks or copying. Compared with
 * the chat and search-result types it adds countryId and isExtended and lacks id, rowNumber, age
 * and giftDate.
 */
package com.talrovia.forSingles.pojo;

import java.io.Serializable;

/**
 * Generic list view item
 */
public class GenericListViewItemPojo implements Serializable{

    /**
     * Java serialization checks this value when reading; changing it makes instances written
     * earlier fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * String fields start null, so every text getter on a fresh item returns null.
     */
    private String name;
    private String email;
    private String headline;
    private String facebookAddress;
    private String twitterAddress;
    private String msnAddress;
    private String mySpaceAddress;
    /**
     * Kept apart from the numeric distance; setDistance does not refresh this text, so the two can
     * disagree.
     */
    private String distanceWithUnitsText;
    private String lastVisitDate;
    private String lastWatchedMeDate;
    private String messageDate;
    private String messageDateWithSeconds;

    /**
     * Explicitly false, which is also Java's default; no method in this class reads it, so its
     * effect depends on the caller.
     */
    private boolean isExtended = false;

    /**
     * Both nested objects exist from construction, so their getters return non-null until null is
     * set. As non-transient fields they are serialized with the item, which fails with
     * NotSerializableException if their classes are not serializable.
     */
    private UserPicturePojo userPicture = new UserPicturePojo();
    private UserGiftPojo userGift = new UserGiftPojo();
    /**
     * -1 marks userId, countryId, genderTypeId, distance, rate and avgRate as unset; a real -1
     * cannot be told apart from unset.
     */
    private long userId = -1;
    private int countryId = -1;
    private int genderTypeId = -1;
    private double distance = -1;
    /**
     * Flags default to false; accessors such as isOnline/setOnline give JavaBeans property names
     * online, blocked, friend and informer.
     */
    private boolean isOnline;
    private boolean isBlocked;
    private boolean isFriend;
    private double rate = -1;
    private double avgRate = -1;
    private boolean isInformer;



    public boolean isExtended() {
        return isExtended;
    }


    public void setExtended(boolean isExtended) {
        this.isExtended = isExtended;
    }


    public UserPicturePojo getUserPicture() {
        return userPicture;
    }


    /**
     * Stores the passed reference, replacing the default instance; later edits to the caller's
     * object are seen here, and null makes getUserPicture return null.
     */
    public void setUserPicture(UserPicturePojo userPicture) {
        this.userPicture = userPicture;
    }


    public UserGiftPojo getUserGift() {
        return userGift;
    }


    public void setUserGift(UserGiftPojo userGift) {
        this.userGift = userGift;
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


    public int getCountryId() {
        return countryId;
    }


    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }


    public int getGenderTypeId() {
        return genderTypeId;
    }


    public void setGenderTypeId(int genderTypeId) {
        this.genderTypeId = genderTypeId;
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


    public double getDistance() {
        return distance;
    }


    public void setDistance(double distance) {
        this.distance = distance;
    }


    public String getDistanceWithUnitsText() {
        return distanceWithUnitsText;
    }


    public void setDistanceWithUnitsText(String distanceWithUnitsText) {
        this.distanceWithUnitsText = distanceWithUnitsText;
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


    public String getLastVisitDate() {
        return lastVisitDate;
    }


    public void setLastVisitDate(String lastVisitDate) {
        this.lastVisitDate = lastVisitDate;
    }


    public String getLastWatchedMeDate() {
        return lastWatchedMeDate;
    }


    public void setLastWatchedMeDate(String lastWatchedMeDate) {
        this.lastWatchedMeDate = lastWatchedMeDate;
    }


    public String getMessageDate() {
        return messageDate;
    }


    public void setMessageDate(String messageDate) {
        this.messageDate = messageDate;
    }

    /**
     * Returns only what was stored; it is not derived from messageDate, so the two may differ.
     */
    public String getMessageDateWithSeconds() {
        return messageDateWithSeconds;
    }


    public void setMessageDateWithSeconds(String messageDateWithSeconds) {
        this.messageDateWithSeconds = messageDateWithSeconds;
    }


    public boolean isInformer() {
        return isInformer;
    }


    public void setInformer(boolean isInformer) {
        this.isInformer = isInformer;
    }

}
