/*
 * Implements ZDChatDaoInterface by forwarding every call unchanged to the ZDChatDao given at
 * construction. Flowable results are returned as they are, so choosing threads and managing
 * subscriptions is left to callers. Write calls run on whichever thread invokes them.
 */
package com.zoho.desk.conversation.database;

import com.zoho.desk.conversation.pojo.ZDChat;
import com.zoho.desk.conversation.pojo.ZDLayoutDetail;
import com.zoho.desk.conversation.pojo.ZDMessage;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Flowable;

public class ZDChatLocalDataSource implements ZDChatDaoInterface {
    /**
     * The DAO that receives every call. It is set once in the constructor and never null-checked,
     * so passing null only fails on the first forwarded call.
     */
    public final ZDChatDao chatDao;

    public ZDChatLocalDataSource(ZDChatDao chatDao) {
        this.chatDao = chatDao;
    }
    @Override
    public Flowable<List<ZDMessage>> getLastChats(String sessionId, String from) {
       // Returns the DAO's stream directly. Each subscription sees whatever the DAO emits for this
       // session and from value.
       return chatDao.getLastChats(sessionId,from);
    }

    @Override
    public Flowable<List<ZDMessage>> getMessage(String messageId) {
        return chatDao.getMessage(messageId);
    }

    @Override
    public Flowable<List<ZDMessage>> getMessages(String sessionId, String from) {
        return chatDao.getMessages(sessionId, from);
    }

    @Override
    public Flowable<List<ZDLabelEntity>> getResources() {
        return chatDao.getResources();
    }

    @Override
    public void updateResource(List<ZDLabelEntity> resources) {
        chatDao.updateResource(resources);
    }

    @Override
    public Flowable<List<String>> getTimeZones() {
        return chatDao.getTimeZones();
    }

    @Override
    public void updateTimeZone(List<ZDTimeZoneEntity> timeZoneEntity) {
       chatDao. updateTimeZone(timeZoneEntity);
    }

    @Override
    public void insertChats(ArrayList<ZDChat> chats) {
        chatDao.insertChats(chats);
    }

    @Override
    public void updateChat(ZDChat chat) {
        chatDao. updateChat(chat);
    }

    @Override
    public void insert(ZDChat chat) {
        chatDao.insert(chat);
    }

    @Override
    public void deleteTypingMessage(long id) {
        chatDao.deleteTypingMessage(id);
    }

    @Override
    public void updateLayoutOnAttachmentDownloaded(String value, String layoutId, String messageId) {
        chatDao.updateLayoutOnAttachmentDownloaded(value,layoutId,messageId);
    }

    /**
     * The delete-then-reinsert order is defined in ZDChatDao.deleteFailedMessage. This method adds
     * no checks of its own, so a null failedMessage fails there.
     */
    @Override
    public void deleteFailedMessage(ZDMessage oldMessage, ZDMessage failedMessage) {
        chatDao.deleteFailedMessage(oldMessage,failedMessage);
    }

    @Override
    public void delete(ZDChat message) {
        chatDao.delete(message);
    }

    /**
     * Layout details are stored before chats because ZDChatDao.insertMessage calls insertColumn
     * first. This method passes both lists through without copying them.
     */
    @Override
    public void insertMessage(ArrayList<ZDChat> chats, List<ZDLayoutDetail> layoutDetails) {
        chatDao.insertMessage(chats,layoutDetails);
    }
}
