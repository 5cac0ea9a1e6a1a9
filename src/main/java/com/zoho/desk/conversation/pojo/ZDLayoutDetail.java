/*
 * Holds one message block's columns plus a selection flag, and provides a field-for-field clone.
 */
package com.zoho.desk.conversation.pojo;

/**
 * One block of a message (a button, an image, a video, ...): a row of the layout table, keyed by
 * (id, messageId). content is JSON whose "value" field is what a selection submits.
 */
public class ZDLayoutDetail implements Cloneable {
    /**
     * id and messageId form the key, and both start empty rather than null.
     */
    private String id = "";
    private String messageId = "";
    private String type = "";
    private int rowIndex;
    private String arrangement;
    private String content;
    private String value;
    /**
     * LayoutUtils.count counts the layouts that have this flag set.
     */
    private boolean isSelected;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getMessageId() { return messageId; }
    public void setMessageId(String messageId) { this.messageId = messageId; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public int getRowIndex() { return rowIndex; }
    public void setRowIndex(int rowIndex) { this.rowIndex = rowIndex; }
    public String getArrangement() { return arrangement; }
    public void setArrangement(String arrangement) { this.arrangement = arrangement; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
    public boolean isSelected() { return isSelected; }
    public void setSelected(boolean selected) { isSelected = selected; }

    @Override
    public ZDLayoutDetail clone() throws CloneNotSupportedException {
        // A shallow copy is a full one here, because every field is a string, int or boolean, so
        // nothing mutable is shared. ZDMessage.clone relies on this when it copies its layouts.
        return (ZDLayoutDetail) super.clone();
    }
}
