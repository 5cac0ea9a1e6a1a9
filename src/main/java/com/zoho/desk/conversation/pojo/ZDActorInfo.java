/*
 * Mutable author fields of a chat, copied through Gson JSON whenever a ZDChat is cloned.
 */
package com.zoho.desk.conversation.pojo;

/**
 * Who wrote a chat; stored in the chats table under the prefix actorInfo_.
 */
public class ZDActorInfo {
    /**
     * name, id, type and service start empty, so their getters return non-null values until one is
     * set to null.
     */
    private String name = "";
    private String id = "";
    private String type = "";
    private String service = "";
    /**
     * photoUrl alone starts null, so check it before loading an image.
     */
    private String photoUrl;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getService() { return service; }
    public void setService(String service) { this.service = service; }
    public String getPhotoUrl() { return photoUrl; }
    public void setPhotoUrl(String photoUrl) { this.photoUrl = photoUrl; }
}
