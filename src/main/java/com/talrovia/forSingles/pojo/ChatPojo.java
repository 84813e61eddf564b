/*
 * Holds one chat entry's user data as a mutable bean: text for names, contact addresses, dates and
 * a formatted distance, plus numeric ids, rates, status flags and nested picture and gift objects.
 * Each getter returns one field and each setter replaces it, with no validation, conversion or
 * copying, so callers alone keep the values consistent. Numeric fields start at -1 and rowNumber
 * at 0. Reading -1 back means that setter never ran, unless -1 itself was stored.
 */
package com.talrovia.forSingles.pojo;

/**
 * Chat pojo
 */
public class ChatPojo {
    /**
     * Every String field defaults to null, so getters on a fresh instance return null and callers
     * must check before calling methods on the result.
     */
    private String name;
    private String email;
    private String headline;
    /**
     * Age is text rather than a number, so sorting or comparing ages needs the caller to parse it
     * first; as strings, "9" sorts after "10".
     */
    private String age;
    private String facebookAddress;
    private String twitterAddress;
    private String msnAddress;
    private String mySpaceAddress;
    /**
     * This text and the numeric distance are set separately; neither setter updates the other, so
     * they disagree if only one is changed.
     */
    private String distanceWithUnitsText;
    private String lastVisitDate;
    private String lastWatchedMeDate;
    /**
     * messageDate and messageDateWithSeconds are independent strings, not derived from each other,
     * and no date format is enforced on any date field.
     */
    private String messageDate;
    private String messageDateWithSeconds;
    private String giftDate;

    /**
     * Created with the object, so getUserPicture and getUserGift return a usable instance on a
     * fresh ChatPojo; they become null only if null is passed to their setter.
     */
    private UserPicturePojo userPicture = new UserPicturePojo();
    private UserGiftPojo userGift = new UserGiftPojo();
    private long id = -1;
    /**
     * Starts at 0 rather than -1, so an unset row number looks the same as a row numbered 0.
     */
    private int rowNumber = 0;
    private long userId = -1;
    private int genderTypeId = -1;
    private double distance = -1;
    /**
     * The boolean flags default to false; isOnline/setOnline and the like follow the JavaBeans
     * pattern, giving property names online, blocked, friend and informer.
     */
    private boolean isOnline;
    private boolean isBlocked;
    private boolean isFriend;
    /**
     * Both rates accept any double with no range check; -1 means unset only because of this
     * initializer.
     */
    private double rate = -1;
    private double avgRate = -1;
    private boolean isInformer;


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

    public int getRowNumber() {
        return rowNumber;
    }

    public void setRowNumber(int rowNumber) {
        this.rowNumber = rowNumber;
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

    public boolean isInformer() {
        return isInformer;
    }

    public void setInformer(boolean isInformer) {
        this.isInformer = isInformer;
    }

    public UserPicturePojo getUserPicture() {
        return userPicture;
    }

    /**
     * Keeps the caller's reference, not a copy, so later changes to that object show through
     * getUserPicture, and the default instance is dropped.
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

    public String getGiftDate() {
        return giftDate;
    }

    public void setGiftDate(String giftDate) {
        this.giftDate = giftDate;
    }
}
