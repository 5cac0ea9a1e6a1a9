/*
 * RxJava action that calls stopSelf on the file download service, but only when JobIntentService
 * reports the service as stopped.
 */
package com.zoho.desk.asap.livechat.network;

import io.reactivex.functions.Action;

public final class FileStopServiceAction implements Action {

    public final ZDGCFileDownloadService service;

    public FileStopServiceAction(ZDGCFileDownloadService service) {
        this.service = service;
    }

    @Override
    public void run() throws Exception {
        if (service.isStopped()) {
            service.stopSelf();
        }
    }
}
