/*
 * Groups six strings, headerName, namespace, userLCID, userToken, latitude and longitude, that are
 * supplied together through the only constructor and afterwards read or replaced one at a time.
 */
package com.talrovia.forSingles.pojo;

/**
 * Header pojo
 */
public class HeaderPojo {
    /**
     * The null initializers are overwritten because the constructor assigns all six fields, so a
     * field is null only when null is passed in or set later.
     */
    private String headerName = null;
    private String namespace = null;
    private String userLCID = null;
    private String userToken = null;
    /**
     * Coordinates stay text, so no numeric parsing or range check happens here.
     */
    private String latitude = null;
    private String longitude = null;

    /**
     * Constructor
     */
    public HeaderPojo(String headerName,
                      String namespace,
                      String userLCID,
                      String userToken,
                      String latitude,
                      String longitude) {
        // Calls Object's constructor, which Java would call implicitly anyway.
        super();
        this.headerName = headerName;
        this.namespace = namespace;
        this.userLCID = userLCID;
        this.userToken = userToken;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getHeaderName() {
        return headerName;
    }

    public void setHeaderName(String headerName) {
        this.headerName = headerName;
    }

    public String getNamespace() {
        return namespace;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public String getUserLCID() {
        return userLCID;
    }

    public void setUserLCID(String userLCID) {
        this.userLCID = userLCID;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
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

}
