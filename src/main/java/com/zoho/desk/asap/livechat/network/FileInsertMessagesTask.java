package com.zoho.desk.asap.livechat.network;

import java.util.ArrayList;

/**
 * Stores the given messages and their attachments in the local chat store in a single
 * insertMessage call.
 */
public final class FileInsertMessagesTask implements Runnable {

    public final ZDGCFileDownloadService service;
    public final ArrayList messages;
    public final ArrayList attachments;

    public FileInsertMessagesTask(ZDGCFileDownloadService service, ArrayList messages, ArrayList attachments) {
        this.service = service;
        this.messages = messages;
        this.attachments = attachments;
    }

    @Override
    public void run() {
        service.localDataSource.insertMessage(messages, attachments);
    }
}
