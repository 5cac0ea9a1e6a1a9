/*
 * RxJava action that calls stopSelf on the attachment download service only when the service
 * reports itself stopped.
 */
package com.zoho.desk.asap.livechat.network;

import io.reactivex.functions.Action;

public final class StopServiceAction implements Action {

    public final ZDGCDownloadService service;

    public StopServiceAction(ZDGCDownloadService service) {
        this.service = service;
    }

    @Override
    public void run() throws Exception {
        if (service.isStopped()) {
            service.stopSelf();
        }
    }
}
