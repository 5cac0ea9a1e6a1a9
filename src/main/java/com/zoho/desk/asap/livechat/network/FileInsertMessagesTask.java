package com.zoho.desk.asap.livechat.network;

import com.zoho.desk.conversation.pojo.ZDChat;
import com.zoho.desk.conversation.pojo.ZDLayoutDetail;

import java.util.ArrayList;

/**
 * Stores the given chats and their layouts in the local chat store in a single
 * insertMessage call.
 */
public final class FileInsertMessagesTask implements Runnable {

    public final ZDGCFileDownloadService service;
    public final ArrayList<ZDChat> chats;
    public final ArrayList<ZDLayoutDetail> layoutDetails;

    public FileInsertMessagesTask(ZDGCFileDownloadService service, ArrayList<ZDChat> chats, ArrayList<ZDLayoutDetail> layoutDetails) {
        this.service = service;
        this.chats = chats;
        this.layoutDetails = layoutDetails;
    }

    @Override
    public void run() {
        service.localDataSource.insertMessage(chats, layoutDetails);
    }
}
