/*
 * Holds one search hit's user data as a mutable bean with exactly the same fields and defaults as
 * ChatPojo. It is a separate class with no shared supertype, so moving data between the two means
 * copying each field. Getters and setters read or replace one field each, with no validation,
 * conversion or copying. Numbers start at -1, rowNumber at 0, flags at false and strings at null,
 * while the nested picture and gift objects exist from construction.
 */
package com.talrovia.forSingles.pojo;

/**
 * Search result pojo
 */
public class SearchResultPojo {

    /**
     * Strings stay null until set; age, the dates and the distance text are free-form, with no
     * format checked.
     */
    private String name;
    private String email;
    private String headline;
    private String age;
    private String facebookAddress;
    private String twitterAddress;
    private String msnAddress;
    private String mySpaceAddress;
    private String distanceWithUnitsText;
    private String lastVisitDate;
    private String lastWatchedMeDate;
    private String messageDate;
    private String messageDateWithSeconds;
    private String giftDate;

    /**
     * Both nested objects exist from construction, so getUserPicture and getUserGift return
     * non-null until a setter stores null.
     */
    private UserPicturePojo userPicture = new UserPicturePojo();
    private UserGiftPojo userGift = new UserGiftPojo();
    /**
     * -1 marks id, userId, genderTypeId, distance, rate and avgRate as unset; a stored -1 reads
     * the same as unset.
     */
    private long id = -1;
    /**
     * Starts at 0, not -1, so an unset row number cannot be told from row 0.
     */
    private int rowNumber = 0;
    private long userId = -1;
    private int genderTypeId = -1;
    private double distance = -1;
    private boolean isOnline;
    private boolean isBlocked;
    private boolean isFriend;
    private double rate = -1;
    private double avgRate = -1;
    private boolean isInformer;


    public UserPicturePojo getUserPicture() {
        return userPicture;
    }

    /**
     * Keeps the caller's reference, not a copy, replacing the default instance; changes to that
     * object later show through the getter.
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

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }


    public int getRowNumber() {
        return rowNumber;
    }

    public void setRowNumber(int rowNumber) {
        this.rowNumber = rowNumber;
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

    public int getGenderTypeId() {
        return genderTypeId;
    }

    public void setGenderTypeId(int genderTypeId) {
        this.genderTypeId = genderTypeId;
    }

    public String getHeadline() {
        return headline;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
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

    public double getDistance() {
        return distance;
    }

    /**
     * Leaves distanceWithUnitsText untouched, so after setDistance(2.5) the text keeps its old
     * value until set separately.
     */
    public void setDistance(double distance) {
        this.distance = distance;
    }

    public String getDistanceWithUnitsText() {
        return distanceWithUnitsText;
    }

    public void setDistanceWithUnitsText(String distanceWithUnitsText) {
        this.distanceWithUnitsText = distanceWithUnitsText;
    }

    public boolean isOnline() {
        return isOnline;
    }

    /**
     * Flags follow the JavaBeans isX/setX pattern, giving property names online, blocked, friend
     * and informer; all default to false.
     */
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

    public String getMessageDateWithSeconds() {
        return messageDateWithSeconds;
    }

    public void setMessageDateWithSeconds(String messageDateWithSeconds) {
        this.messageDateWithSeconds = messageDateWithSeconds;
    }


    public String getGiftDate() {
        return giftDate;
    }

    /**
     * giftDate is kept apart from userGift, and setting one does not change the other.
     */
    public void setGiftDate(String giftDate) {
        this.giftDate = giftDate;
    }

    public boolean isInformer() {
        return isInformer;
    }

    public void setInformer(boolean isInformer) {
        this.isInformer = isInformer;
    }
}
