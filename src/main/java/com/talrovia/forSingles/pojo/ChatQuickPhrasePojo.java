/*
 * Holds one ready-made chat phrase: its name, type, rating figures, creator type, default flag,
 * list position and a selection flag. It is Serializable, so it can be written with Java
 * serialization.
 */
package com.talrovia.forSingles.pojo;

import java.io.Serializable;

/**
 * Chat quick phrase pojo
 */
public class ChatQuickPhrasePojo implements Serializable {

    /**
     * Fixed at 1. Changing the fields without raising it can break reading objects that were
     * serialized before the change.
     */
    private static final long serialVersionUID = 1L;

    private long id = -1;
    private String name;
    private int type = 0;
    /**
     * rating and ratingAmount are stored as given; nothing here works out one from the other.
     */
    private double rating = 0;
    private int ratingAmount = 0;
    private int creatorType = 0;
    private boolean isDefaultPhrase;
    private int position = 0;
    /**
     * Changed through setSelected, apart from the phrase data. It is not transient, so it is
     * serialized like the other fields.
     */
    private boolean isSelected;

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public double getRating() {
        return rating;
    }

    public void setRating(double rating) {
        this.rating = rating;
    }

    public int getRatingAmount() {
        return ratingAmount;
    }

    public void setRatingAmount(int ratingAmount) {
        this.ratingAmount = ratingAmount;
    }

    public int getCreatorType() {
        return creatorType;
    }

    public void setCreatorType(int creatorType) {
        this.creatorType = creatorType;
    }

    public boolean isDefaultPhrase() {
        return isDefaultPhrase;
    }

    public void setDefaultPhrase(boolean isDefaultPhrase) {
        this.isDefaultPhrase = isDefaultPhrase;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
