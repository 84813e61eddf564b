/*
 * Pairs a photo's id and path, both fixed by the constructor since there are no setters.
 * FacebookUserPojo joins these paths into its photos string.
 */
package com.talrovia.forSingles.pojo;

import java.io.Serializable;

/**
 * Facebook photo pojo: the cache key and the address of one photo
 */
public class FacebookPhotoPojo implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    private String path;

    public FacebookPhotoPojo(long id, String path) {
        this.id = id;
        this.path = path;
    }

    public long getId() {
        return id;
    }

    public String getPath() {
        return path;
    }
}
