/*
 * Token callback that the attachment download service uses for a signed-in user. When a token
 * arrives, it downloads url with an Authorization header and sends the result to handlers built
 * with the message, layout id and file name. A token failure goes to the same error handler that a
 * failed download would reach.
 */
package com.zoho.desk.asap.livechat.network;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.conversation.pojo.ZDMessage;

import java.util.HashMap;

import download.DownloadErrorHandler;
import download.DownloadResultHandler;
import download.DownloadSuccessHandler;

public final class AuthorizedDownloadCallback implements ZDPortalCallback.ZDPortalTokenCallback {
    public final ZDGCDownloadService service;
    public final String layoutId;
    public final String url;
    public final String fileName;
    public final ZDMessage zdMessage;

    public AuthorizedDownloadCallback(ZDGCDownloadService service, ZDMessage zdMessage, String url, String layoutId, String fileName) {
        this.service = service;
        this.zdMessage = zdMessage;
        this.url = url;
        this.layoutId = layoutId;
        this.fileName = fileName;
    }

    @Override
    public void onTokenSuccess(String token) {
        HashMap<String, String> headers = new HashMap<>();
        // The header value is the scheme name, one space and then the token; for example, token
        // abc gives "Zoho-oauthtoken abc".
        headers.put("Authorization", "Zoho-oauthtoken " + token);
        DownloadSuccessHandler downloadSuccessHandler = new DownloadSuccessHandler(service, fileName, zdMessage, layoutId);
        DownloadResultHandler downloaderResultHandler = new DownloadResultHandler(new DownloadErrorHandler(zdMessage), downloadSuccessHandler);
        DownloadClient.download(downloaderResultHandler, url, headers);
    }

    @Override
    public void onException(ZDPortalException e) {
        // No token, no download: the failure goes to the same error handler as a failed download.
        new DownloadErrorHandler(zdMessage).accept(e);
    }
}
