/*
 * A mutable pair: id reads -1 until setId runs, and url is null until setUrl runs.
 */
package com.talrovia.forSingles.pojo;

/**
 * Loader image pojo: the cache key and address of an image to load
 */
public class LoaderImagePojo {

    private long id = -1;
    private String url;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
