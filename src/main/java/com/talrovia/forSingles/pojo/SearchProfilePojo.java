/*
 * Holds one saved search profile as a mutable bean: a name and active flag, visibility switches,
 * height and age bounds, a maximum distance, and ten lists of integer codes for attributes. Fields
 * are package-private, so code in the same package can read or write them directly without the
 * accessors. Getters return the live lists and setters store the caller's list, so adding to a
 * returned list changes the profile itself. A new profile is active with every switch true, -1 for
 * all ids and bounds, an empty name and empty lists.
 */
package com.talrovia.forSingles.pojo;

import java.util.ArrayList;

/**
 * Search profile pojo
 */
public class SearchProfilePojo {

    /**
     * No access modifier, so any class in this package can read or change these fields directly,
     * bypassing the setters.
     */
    long id = -1;
    /**
     * Empty string rather than null, so getName on a fresh profile returns "" and not null, until
     * setName(null) is called.
     */
    String name = "";
    /**
     * A new profile starts active with all three show switches on; each stays on until its setter
     * passes false.
     */
    boolean isActive = true;
    long userId = -1;
    boolean isShowOfflineUser = true;
    boolean isShowUsersWithImages = true;
    boolean isShowMeOnMap = true;
    /**
     * -1 marks a bound not given; nothing checks that a minimum is at most its maximum, so minimum
     * age 30 with maximum 20 is stored as is.
     */
    int minimumHeightValue = -1;
    int maximumHeightValue = -1;
    int minimumAgeValue = -1;
    int maximumAgeValue = -1;
    int maximumDistanceValue = -1;
    /**
     * Each list starts empty, not null; as ArrayLists they keep insertion order and allow
     * duplicates and null elements, none removed here.
     */
    ArrayList<Integer> interestedInList = new ArrayList<Integer>();
    ArrayList<Integer> lookingForList = new ArrayList<Integer>();
    ArrayList<Integer> eyeColorList = new ArrayList<Integer>();
    ArrayList<Integer> hairColorList = new ArrayList<Integer>();
    ArrayList<Integer> hairLengthList = new ArrayList<Integer>();
    ArrayList<Integer> bodyTypeList = new ArrayList<Integer>();
    ArrayList<Integer> sexualOrientationList = new ArrayList<Integer>();
    ArrayList<Integer> smokingHabbitsList = new ArrayList<Integer>();
    ArrayList<Integer> drinkingHabbitsList = new ArrayList<Integer>();
    ArrayList<Integer> educationList = new ArrayList<Integer>();


    public long getId() {
        return id;
    }


    public void setId(long id) {
        this.id = id;
    }


    public String getName() {
        return name;
    }


    public void setName(String name) {
        this.name = name;
    }


    public boolean isActive() {
        return isActive;
    }


    /**
     * Changes only the active flag; the filters and switches keep their values.
     */
    public void setActive(boolean isActive) {
        this.isActive = isActive;
    }


    public long getUserId() {
        return userId;
    }


    public void setUserId(long userId) {
        this.userId = userId;
    }


    public boolean isShowOfflineUser() {
        return isShowOfflineUser;
    }


    public void setShowOfflineUser(boolean isShowOfflineUser) {
        this.isShowOfflineUser = isShowOfflineUser;
    }


    public boolean isShowUsersWithImages() {
        return isShowUsersWithImages;
    }


    public void setShowUsersWithImages(boolean isShowUsersWithImages) {
        this.isShowUsersWithImages = isShowUsersWithImages;
    }


    public boolean isShowMeOnMap() {
        return isShowMeOnMap;
    }


    public void setShowMeOnMap(boolean isShowMeOnMap) {
        this.isShowMeOnMap = isShowMeOnMap;
    }


    public int getMinimumHeightValue() {
        return minimumHeightValue;
    }


    public void setMinimumHeightValue(int minimumHeightValue) {
        this.minimumHeightValue = minimumHeightValue;
    }


    public int getMaximumHeightValue() {
        return maximumHeightValue;
    }


    public void setMaximumHeightValue(int maximumHeightValue) {
        this.maximumHeightValue = maximumHeightValue;
    }


    public int getMinimumAgeValue() {
        return minimumAgeValue;
    }


    public void setMinimumAgeValue(int minimumAgeValue) {
        this.minimumAgeValue = minimumAgeValue;
    }


    public int getMaximumAgeValue() {
        return maximumAgeValue;
    }


    public void setMaximumAgeValue(int maximumAgeValue) {
        this.maximumAgeValue = maximumAgeValue;
    }


    public int getMaximumDistanceValue() {
        return maximumDistanceValue;
    }


    public void setMaximumDistanceValue(int maximumDistanceValue) {
        this.maximumDistanceValue = maximumDistanceValue;
    }


    /**
     * Returns the stored list itself, so getInterestedInList().add(3) changes this profile
     * directly; the other list getters behave the same.
     */
    public ArrayList<Integer> getInterestedInList() {
        return interestedInList;
    }


    /**
     * Keeps the caller's list rather than a copy, so later edits to it show here, and passing null
     * makes the getter return null.
     */
    public void setInterestedInList(ArrayList<Integer> interestedInList) {
        this.interestedInList = interestedInList;
    }


    public ArrayList<Integer> getLookingForList() {
        return lookingForList;
    }


    public void setLookingForList(ArrayList<Integer> lookingForList) {
        this.lookingForList = lookingForList;
    }


    public ArrayList<Integer> getEyeColorList() {
        return eyeColorList;
    }


    public void setEyeColorList(ArrayList<Integer> eyeColorList) {
        this.eyeColorList = eyeColorList;
    }


    public ArrayList<Integer> getHairColorList() {
        return hairColorList;
    }


    public void setHairColorList(ArrayList<Integer> hairColorList) {
        this.hairColorList = hairColorList;
    }


    public ArrayList<Integer> getHairLengthList() {
        return hairLengthList;
    }


    public void setHairLengthList(ArrayList<Integer> hairLengthList) {
        this.hairLengthList = hairLengthList;
    }


    public ArrayList<Integer> getBodyTypeList() {
        return bodyTypeList;
    }


    public void setBodyTypeList(ArrayList<Integer> bodyTypeList) {
        this.bodyTypeList = bodyTypeList;
    }


    public ArrayList<Integer> getSexualOrientationList() {
        return sexualOrientationList;
    }


    public void setSexualOrientationList(ArrayList<Integer> sexualOrientationList) {
        this.sexualOrientationList = sexualOrientationList;
    }


    public ArrayList<Integer> getSmokingHabbitsList() {
        return smokingHabbitsList;
    }


    public void setSmokingHabbitsList(ArrayList<Integer> smokingHabbitsList) {
        this.smokingHabbitsList = smokingHabbitsList;
    }


    public ArrayList<Integer> getDrinkingHabbitsList() {
        return drinkingHabbitsList;
    }


    public void setDrinkingHabbitsList(ArrayList<Integer> drinkingHabbitsList) {
        this.drinkingHabbitsList = drinkingHabbitsList;
    }


    public ArrayList<Integer> getEducationList() {
        return educationList;
    }


    public void setEducationList(ArrayList<Integer> educationList) {
        this.educationList = educationList;
    }


}
