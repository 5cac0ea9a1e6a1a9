package com.zoho.desk.asap.livechat.network;

/**
 * Records a downloaded attachment (value: the saved file's path) against its layout (layoutId,
 * messageId) in the local chat store.
 */
public final class LayoutUpdateTask implements Runnable {

    public final ZDGCDownloadService service;
    public final String value;
    public final String layoutId;
    public final String messageId;

    public LayoutUpdateTask(ZDGCDownloadService service, String value, String layoutId, String messageId) {
        this.service = service;
        this.value = value;
        this.layoutId = layoutId;
        this.messageId = messageId;
    }

    @Override
    public void run() {
        service.localDataSource.updateLayoutOnAttachmentDownloaded(value, layoutId, messageId);
    }
}
