/*
 * Holds one gift's catalogue data: id, name, file name, width and height, alt text, price, a JPEG
 * data string and a max date. The id starts at -1, and the size and price at 0, until they are
 * set.
 */
package com.talrovia.forSingles.pojo;

import java.io.Serializable;

/**
 * Gift pojo
 */
public class GiftPojo implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id = -1;
    private String giftName;
    private String fileName;
    /**
     * width and height are set independently, and each stays 0 until its setter runs.
     */
    private int width = 0;
    private int height = 0;
    private String alt;
    /**
     * Reports 0 until setPrice runs.
     */
    private int price = 0;
    /**
     * Kept as the string passed in; nothing here decodes it.
     */
    private String jpegData;
    private String maxDate;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setAlt(String alt) {
        this.alt = alt;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setJpegData(String jpegData) {
        this.jpegData = jpegData;
    }

    public String getMaxDate() {
        return maxDate;
    }

    public void setMaxDate(String maxDate) {
        this.maxDate = maxDate;
    }
}
