/*
 * Token callback for the file download service. It works like the attachment callback but carries
 * no layout id, so success and failure go to the file-specific handlers. A received token is sent
 * as an Authorization header on the download of url, and a token error goes straight to the file
 * error handler.
 */
package com.zoho.desk.asap.livechat.network;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.conversation.pojo.ZDMessage;

import java.util.HashMap;

import download.DownloadResultHandler;
import download.FileDownloadErrorHandler;
import download.FileDownloadSuccessHandler;

public final class FileAuthorizedDownloadCallback implements ZDPortalCallback.ZDPortalTokenCallback {
    public final ZDGCFileDownloadService service;
    public final String url;
    public final String fileName;
    public final ZDMessage zdMessage;

    public FileAuthorizedDownloadCallback(ZDGCFileDownloadService service, ZDMessage zdMessage, String url, String fileName) {
        this.service = service;
        this.zdMessage = zdMessage;
        this.url = url;
        this.fileName = fileName;
    }

    @Override
    public void onTokenSuccess(String token) {
        HashMap<String, String> headers = new HashMap<>();
        // Uses the same header format as the attachment callback: the scheme name, one space, then
        // the token.
        headers.put("Authorization", "Zoho-oauthtoken " + token);
        FileDownloadSuccessHandler downloadSuccessHandler = new FileDownloadSuccessHandler(service, zdMessage, fileName);
        DownloadResultHandler downloaderResultHandler = new DownloadResultHandler(new FileDownloadErrorHandler(zdMessage), downloadSuccessHandler);
        DownloadClient.download(downloaderResultHandler, url, headers);
    }

    @Override
    public void onException(ZDPortalException e) {
        // No token, no download: the failure goes to the same error handler as a failed download.
        new FileDownloadErrorHandler(zdMessage).accept(e);
    }
}
