/*
 * Holds one user found for the map: row number, user id, name, coordinates as strings, gender,
 * distance as a number and as display text, status flags and a picture. The numeric fields start
 * at -1 until set, except rowNumber, which starts at 0.
 */
package com.talrovia.forSingles.pojo;

/**
 * Map result pojo
 */
public class MapResultPojo {

    private int rowNumber = 0;
    private long userId = -1;
    private String name;
    /**
     * The coordinates are stored as strings exactly as set; nothing here parses or checks them.
     */
    private String latitude;
    private String longitude;
    private int genderTypeId = -1;
    /**
     * distance and distanceWithUnitsText are set separately, and neither is worked out from the
     * other.
     */
    private double distance = -1;
    private String distanceWithUnitsText;
    private boolean isOnline;
    private boolean isBlocked;
    private boolean isFriend;
    private boolean isInformer;
    /**
     * Starts as a fresh empty UserPicturePojo, so getPicture is not null unless setPicture is
     * given null. Callers can fill the picture in place.
     */
    private UserPicturePojo picture = new UserPicturePojo();

    public void setRowNumber(int rowNumber) {
        this.rowNumber = rowNumber;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setGenderTypeId(int genderTypeId) {
        this.genderTypeId = genderTypeId;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setDistanceWithUnitsText(String distanceWithUnitsText) {
        this.distanceWithUnitsText = distanceWithUnitsText;
    }

    public void setOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }

    public void setBlocked(boolean isBlocked) {
        this.isBlocked = isBlocked;
    }

    public void setFriend(boolean isFriend) {
        this.isFriend = isFriend;
    }

    public void setInformer(boolean isInformer) {
        this.isInformer = isInformer;
    }

    public UserPicturePojo getPicture() {
        return picture;
    }

    public void setPicture(UserPicturePojo picture) {
        this.picture = picture;
    }
}
