/*
 * Pairs a chat with its layouts and two display flags, and provides a deep clone and a Parcelable
 * form. Both treat the message as a whole: clone copies the chat and every layout, and the parcel
 * is one JSON string of all four fields.
 */
package com.zoho.desk.conversation.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * One chat row with its layouts (joined by messageId). It is not a table of its own; it travels
 * in intents as its JSON form.
 */
public class ZDMessage implements Parcelable, Cloneable {

    private ZDChat chat = new ZDChat();
    private List<ZDLayoutDetail> layouts = new ArrayList<>();
    private boolean canShowDate;
    /**
     * Defaults to true, while canShowDate defaults to false. Gson keeps these defaults when the
     * JSON lacks them, because it builds the object through the no-argument constructor.
     */
    private boolean canShowActor = true;

    public ZDMessage() {
    }

    public ZDChat getChat() {
        return chat;
    }

    public void setChat(ZDChat chat) {
        this.chat = chat;
    }

    public List<ZDLayoutDetail> getLayouts() {
        return layouts;
    }

    public void setLayouts(List<ZDLayoutDetail> layouts) {
        this.layouts = layouts;
    }

    public boolean isCanShowDate() {
        return canShowDate;
    }

    public void setCanShowDate(boolean canShowDate) {
        this.canShowDate = canShowDate;
    }

    public boolean isCanShowActor() {
        return canShowActor;
    }

    public void setCanShowActor(boolean canShowActor) {
        this.canShowActor = canShowActor;
    }

    /**
     * The chat and each layout are copied, so changing the copy leaves this message as it was.
     */
    @Override
    public ZDMessage clone() throws CloneNotSupportedException {
        ZDMessage copy = (ZDMessage) super.clone();
        copy.chat = chat.clone();
        // A new list, so adding or removing layouts on the copy leaves this message's list alone.
        copy.layouts = new ArrayList<>();
        for (ZDLayoutDetail layout : layouts) {
            copy.layouts.add(layout.clone());
        }
        return copy;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole message, chat and layouts included, is written as one string, and
        // createFromParcel must read it back the same way.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<ZDMessage> CREATOR = new Creator<ZDMessage>() {
        @Override
        public ZDMessage createFromParcel(Parcel in) {
            return new Gson().fromJson(in.readString(), ZDMessage.class);
        }

        @Override
        public ZDMessage[] newArray(int size) {
            return new ZDMessage[size];
        }
    };
}
