/*
 * Holds one gift as a user received it: its id, name, picture address, received amount and max
 * date. It is Serializable with a fixed version number.
 */
package com.talrovia.forSingles.pojo;

import java.io.Serializable;

/**
 * User gift pojo
 */
public class UserGiftPojo implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id = -1;
    private String name;
    private String pictureUrl;
    /**
     * Starts at 0 and is stored as set, with no range check.
     */
    private int amount = 0;
    /**
     * A plain string; nothing here parses it.
     */
    private String maxDate;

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

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getMaxDate() {
        return maxDate;
    }

    public void setMaxDate(String maxDate) {
        this.maxDate = maxDate;
    }
}
