/*
 * Holds what a thumbnail of one user needs: user id, gender, distance text, online and friend
 * flags, and a picture address and id.
 */
package com.talrovia.forSingles.pojo;

/**
 * Thumb pojo
 */
public class ThumbPojo {

    /**
     * userId and genderTypeId start at -1 until set, while pictureId starts at 0.
     */
    private long userId = -1;
    private int genderTypeId = -1;
    /**
     * Unlike in MapResultPojo, the distance here is a ready-made string, stored as given.
     */
    private String distance;
    private boolean isOnline;
    private boolean isFriend;
    /**
     * pictureUrl and pictureId are set separately, and nothing here keeps them consistent.
     */
    private String pictureUrl;
    private long pictureId = 0;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getGenderTypeId() {
        return genderTypeId;
    }

    public void setGenderTypeId(int genderTypeId) {
        this.genderTypeId = genderTypeId;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }

    public boolean isFriend() {
        return isFriend;
    }

    public void setFriend(boolean isFriend) {
        this.isFriend = isFriend;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public long getPictureId() {
        return pictureId;
    }

    public void setPictureId(long pictureId) {
        this.pictureId = pictureId;
    }
}
