/*
 * Declares the storage operations for chat rows, layout rows, label resources and time zones.
 * Reads return RxJava Flowable streams and writes are plain calls. Two concrete methods combine
 * the abstract ones: one swaps a failed message back to an earlier one, and one stores layout
 * details together with their chats.
 */
package com.zoho.desk.conversation.database;

import com.zoho.desk.conversation.pojo.ZDChat;
import com.zoho.desk.conversation.pojo.ZDLayoutDetail;
import com.zoho.desk.conversation.pojo.ZDMessage;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Flowable;

public abstract class ZDChatDao {

    public ZDChatDao() {
    }

    public abstract Flowable<List<ZDMessage>> getMessages(String sessionId, String from);

    public abstract Flowable<List<ZDMessage>> getLastChats(String sessionId, String from);

    public abstract Flowable<List<ZDMessage>> getMessage(String messageId);

    public abstract Flowable<List<ZDLabelEntity>> getResources();

    public abstract void updateResource(List<ZDLabelEntity> resources);

    public abstract Flowable<List<String>> getTimeZones();

    public abstract void updateTimeZone(List<ZDTimeZoneEntity> timezone);

    public abstract void insertChats(ArrayList<ZDChat> chats);

    public abstract void updateChat(ZDChat chat);

    public abstract void insert(ZDChat chat);

    public abstract void deleteTypingMessage(long index);

    public abstract void updateLayoutOnAttachmentDownloaded(String value, String layoutId, String messageId);

    /**
     * Deletes the failed message's chat row first, then puts back the earlier message's row when
     * one is given. A null oldMessage leaves the failed row simply removed. failedMessage itself
     * must not be null, because its chat is read before any check.
     */
    public void deleteFailedMessage(ZDMessage oldMessage, ZDMessage failedMessage){
        delete(failedMessage.getChat());
        if (oldMessage != null) {
            insert(oldMessage.getChat());
        }
    }

    public abstract void delete(ZDChat chat);

    public abstract void insertColumn(List<ZDLayoutDetail> columns);

    /**
     * Layout details are written first and the chats second, as two separate calls.
     */
    public void insertMessage(ArrayList<ZDChat> chats, List<ZDLayoutDetail> layoutDetails) {
        insertColumn(layoutDetails);
        insertChats(chats);
    }
}
