/*
 * Holds one user picture: id, name, URL, a primary flag and a number. It is Serializable, so it
 * can be serialized inside UserProfilePojo's picture list.
 */
package com.talrovia.forSingles.pojo;

import java.io.Serializable;

/**
 * User picture pojo
 */
public class UserPicturePojo implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id = -1;
    private String name;
    private String url;
    private boolean isPrimary;
    /**
     * number starts at 0 and id at -1 until set. isPrimary starts false, and nothing here makes
     * sure only one picture is primary.
     */
    private int number = 0;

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isPrimary() {
        return isPrimary;
    }

    public void setPrimary(boolean isPrimary) {
        this.isPrimary = isPrimary;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
