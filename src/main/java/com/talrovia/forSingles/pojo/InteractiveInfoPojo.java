/*
 * Holds two counters, pending chats and pending gifts, each starting at 0; setters replace the
 * value with no bounds check, so negatives are stored as given.
 */
package com.talrovia.forSingles.pojo;

/**
 * interactive info pojo
 */
public class InteractiveInfoPojo {
    private int pendingChats = 0;
    private int pendingGifts = 0;


    public int getPendingChats() {
        return pendingChats;
    }

    public void setPendingChats(int pendingChats) {
        this.pendingChats = pendingChats;
    }

    public int getPendingGifts() {
        return pendingGifts;
    }

    public void setPendingGifts(int pendingGifts) {
        this.pendingGifts = pendingGifts;
    }

}
