/*
 * Holds one chat row's columns plus its embedded actor and attachment, and provides a deep clone.
 * Gson reads and writes these fields by name, both in ZDMessage's parcel form and in clone, so
 * renaming a field changes its JSON key. String fields left null by default stay null until set,
 * while sessionId, type and zdSentTo start empty.
 */
package com.zoho.desk.conversation.pojo;

import com.google.gson.Gson;

/**
 * A row of the chats table, keyed by (index, sessionId). The field names are the column names;
 * actorInfo and attachment are stored flat under their prefixes.
 */
public class ZDChat implements Cloneable {
    /**
     * Forms the row key together with sessionId, and is 0 until set.
     */
    private long index;
    private String sessionId = "";
    private String messageId;
    private String createdTime;
    private String message;
    private String type = "";
    private String direction;
    private String status;
    private String layout;
    private String text;
    private String info;
    private String zdSentTo = "";
    /**
     * The answer to the message; ChatMessageUtil.submitSelection replaces a null or empty one with
     * its emptyLabel.
     */
    private String value;
    private String errorMessage;
    private boolean isSkipped;
    /**
     * submitSelection sets this to false and sets submitted to true, together, when the user
     * answers.
     */
    private boolean isClickable;
    private boolean isRated;
    private boolean showSubmitTicket;
    private int rating;
    private boolean skippable;
    private boolean showConfirmation;
    private boolean submitted;
    private boolean showLoading;
    private String externalInfo;
    private String appId;
    /**
     * Never null on a fresh chat, so getActorInfo().getName() works without a check unless
     * setActorInfo(null) is called.
     */
    private ZDActorInfo actorInfo = new ZDActorInfo();
    private ZDAttachment attachment = new ZDAttachment();

    public long getIndex() { return index; }
    public void setIndex(long index) { this.index = index; }
    public String getSessionId() { return sessionId; }
    public void setSessionId(String sessionId) { this.sessionId = sessionId; }
    public String getMessageId() { return messageId; }
    public void setMessageId(String messageId) { this.messageId = messageId; }
    public String getCreatedTime() { return createdTime; }
    public void setCreatedTime(String createdTime) { this.createdTime = createdTime; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getZdSentTo() { return zdSentTo; }
    public void setZdSentTo(String zdSentTo) { this.zdSentTo = zdSentTo; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
    public boolean isSkipped() { return isSkipped; }
    public void setSkipped(boolean skipped) { isSkipped = skipped; }
    public boolean isClickable() { return isClickable; }
    public void setClickable(boolean clickable) { isClickable = clickable; }
    public void setShowSubmitTicket(boolean showSubmitTicket) { this.showSubmitTicket = showSubmitTicket; }
    public boolean isSubmitted() { return submitted; }
    public void setSubmitted(boolean submitted) { this.submitted = submitted; }
    public ZDActorInfo getActorInfo() { return actorInfo; }
    public void setActorInfo(ZDActorInfo actorInfo) { this.actorInfo = actorInfo; }
    public ZDAttachment getAttachment() { return attachment; }
    public void setAttachment(ZDAttachment attachment) { this.attachment = attachment; }

    /**
     * The actor and attachment are copied too, so the copy can be changed on its own.
     */
    @Override
    public ZDChat clone() throws CloneNotSupportedException {
        // super.clone copies every field, but the actor and attachment objects would still be
        // shared, so they are rebuilt below from their JSON.
        ZDChat copy = (ZDChat) super.clone();
        // The other fields are strings and primitives, so the shallow copy already separates them.
        Gson gson = new Gson();
        copy.actorInfo = gson.fromJson(gson.toJson(actorInfo), ZDActorInfo.class);
        copy.attachment = gson.fromJson(gson.toJson(attachment), ZDAttachment.class);
        return copy;
    }
}
