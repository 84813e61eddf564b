/*
 * Bundles an image's name, its Base64 text, a primary flag and an image number, all given to the
 * only constructor and replaceable one by one afterwards.
 */
package com.talrovia.forSingles.pojo;

/**
 * Set user picture pojo
 */
public class SetUserPicturePojo {
    /**
     * The constructor assigns all four fields, so these defaults are overwritten and a null
     * argument is stored as null, not "".
     */
    private String imageName = "";
    private String imageBase64String = "";
    private boolean isPrimary = false;
    private int imageNumber = -1;

    public SetUserPicturePojo(String imageName,
                              String imageBase64String,
                              boolean isPrimary,
                              int imageNumber) {
        this.imageName = imageName;
        // Stored as given; nothing here checks that the text is valid Base64.
        this.imageBase64String = imageBase64String;
        this.isPrimary = isPrimary;
        this.imageNumber = imageNumber;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getImageBase64String() {
        return imageBase64String;
    }

    public void setImageBase64String(String imageBase64String) {
        this.imageBase64String = imageBase64String;
    }


    public boolean isPrimary() {
        return isPrimary;
    }


    public void setPrimary(boolean isPrimary) {
        this.isPrimary = isPrimary;
    }


    public int getImageNumber() {
        return imageNumber;
    }


    public void setImageNumber(int imageNumber) {
        this.imageNumber = imageNumber;
    }

}
