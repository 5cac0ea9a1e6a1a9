package com.zoho.desk.asap.livechat.network;

/**
 * Records a downloaded attachment's file name and URL against its layout in the local chat store.
 */
public final class LayoutUpdateTask implements Runnable {

    public final ZDGCDownloadService service;
    public final String layoutId;
    public final String fileName;
    public final String url;

    public LayoutUpdateTask(ZDGCDownloadService service, String layoutId, String fileName, String url) {
        this.service = service;
        this.layoutId = layoutId;
        this.fileName = fileName;
        this.url = url;
    }

    @Override
    public void run() {
        service.localDataSource.updateLayoutOnAttachmentDownloaded(layoutId, fileName, url);
    }
}
