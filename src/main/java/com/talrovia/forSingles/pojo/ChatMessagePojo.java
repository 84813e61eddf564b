/*
 * Holds one chat message: its id, a type code, the text, three date strings, the origin, target
 * and user ids, extra data and a buddy image address. The numeric ids start at -1 and the type at
 * 0 until they are set.
 */
package com.talrovia.forSingles.pojo;

/**
 * Chat message pojo
 */
public class ChatMessagePojo {

    /**
     * Stays -1 until setId runs, so a message that was never given an id reports -1.
     */
    private long id = -1;
    private int type = 0;
    private String message;
    private String date;
    /**
     * The three date fields are independent, so setting one does not fill the others.
     */
    private String dateString;
    private String dateWithSecondsString;
    /**
     * The origin, target and user ids each default to -1 until their setters run.
     */
    private long originUserId = -1;
    private long targetUserId = -1;
    private long userId = -1;
    /**
     * Kept as the raw string given to setExtraData; nothing here parses it.
     */
    private String extraData;
    private String buddyImageUrl;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDateString() {
        return dateString;
    }

    public void setDateString(String dateString) {
        this.dateString = dateString;
    }

    public String getDateWithSecondsString() {
        return dateWithSecondsString;
    }

    public void setDateWithSecondsString(String dateWithSecondsString) {
        this.dateWithSecondsString = dateWithSecondsString;
    }

    public long getOriginUserId() {
        return originUserId;
    }

    public void setOriginUserId(long originUserId) {
        this.originUserId = originUserId;
    }

    public long getTargetUserId() {
        return targetUserId;
    }

    public void setTargetUserId(long targetUserId) {
        this.targetUserId = targetUserId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public void setBuddyImageUrl(String buddyImageUrl) {
        this.buddyImageUrl = buddyImageUrl;
    }
}
