/*
 * Holds the key and label text of one stored label, set only through the constructor.
 */
package com.zoho.desk.conversation.database;

/**
 * A row of the ZDLabelEntity table: one UI label, keyed by its ZDResourceName.
 */
public class ZDLabelEntity {
    /**
     * Starts empty rather than null when the no-argument constructor is used.
     */
    private String key = "";
    private String value;

    public ZDLabelEntity() {
    }

    public ZDLabelEntity(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() { return key; }
    public String getValue() { return value; }
}
