/*
 * Contract with the same operations as ZDChatDao, so callers can depend on an interface instead of
 * the abstract DAO class. ZDChatLocalDataSource implements it by forwarding each call to a
 * ZDChatDao.
 */
package com.zoho.desk.conversation.database;

import com.zoho.desk.conversation.pojo.ZDChat;
import com.zoho.desk.conversation.pojo.ZDLayoutDetail;
import com.zoho.desk.conversation.pojo.ZDMessage;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Flowable;

public interface ZDChatDaoInterface {

    Flowable<List<ZDMessage>> getLastChats(String sessionId, String from);
    Flowable<List<ZDMessage>> getMessage(String messageId);
    Flowable<List<ZDMessage>> getMessages(String sessionId,String from);
    Flowable<List<ZDLabelEntity>> getResources();
    void updateResource(List<ZDLabelEntity> resources);
    Flowable<List<String>> getTimeZones();
    void updateTimeZone(List<ZDTimeZoneEntity> timeZoneEntity);
    void insertChats(ArrayList<ZDChat> chats);
    void updateChat(ZDChat chat);
    void insert(ZDChat chat);
    void deleteTypingMessage(long id);
    void updateLayoutOnAttachmentDownloaded(String value, String layoutId, String messageId);
    /**
     * Removes the failed message's row and restores the earlier one if it is non-null, as
     * ZDChatDao implements it.
     */
    void deleteFailedMessage(ZDMessage oldMessage, ZDMessage failedMessage);
    void delete(ZDChat failedMessage);
    void insertMessage(ArrayList<ZDChat> chats, List<ZDLayoutDetail> layoutDetails);
}
