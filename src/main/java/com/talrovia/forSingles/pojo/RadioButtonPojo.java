/*
 * Describes one picker choice. The tag, text and icon are fixed by the constructor, and only the
 * selected flag can change afterwards; it starts false.
 */
package com.talrovia.forSingles.pojo;

import java.io.Serializable;

/**
 * Radio button pojo: one choice of a picker, its tag (the Constants value), text and icon
 */
public class RadioButtonPojo implements Serializable {

    private static final long serialVersionUID = 1L;

    private int tag;
    private String text;
    private int iconResource;
    private boolean isSelected = false;

    public RadioButtonPojo(int tag, String text, int iconResource) {
        this.tag = tag;
        this.text = text;
        this.iconResource = iconResource;
    }

    public int getTag() {
        return tag;
    }

    public String getText() {
        return text;
    }

    public int getIconResource() {
        return iconResource;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * The only mutable field. Nothing here keeps a single choice selected, so code that lists the
     * choices must clear the others itself.
     */
    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
