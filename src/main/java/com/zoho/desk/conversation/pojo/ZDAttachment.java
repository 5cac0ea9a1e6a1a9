/*
 * Mutable file fields of a chat, copied through Gson JSON whenever a ZDChat is cloned.
 */
package com.zoho.desk.conversation.pojo;

/**
 * The file a chat carries; stored in the chats table under the prefix attachment_.
 */
public class ZDAttachment {
    /**
     * Every field starts null, unlike most of ZDActorInfo's fields.
     */
    private String name;
    /**
     * size and createdTime are kept as strings, so parse them before any arithmetic or comparison.
     */
    private String size;
    private String type;
    private String createdTime;
    private String id;
    private String url;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getSize() { return size; }
    public void setSize(String size) { this.size = size; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getCreatedTime() { return createdTime; }
    public void setCreatedTime(String createdTime) { this.createdTime = createdTime; }
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
}
