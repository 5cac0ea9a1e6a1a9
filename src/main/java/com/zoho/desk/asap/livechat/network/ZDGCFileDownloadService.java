/*
 * Background job that downloads a file for a chat message from each queued intent, using its
 * message, file name and url extras. When url is non-empty, a user who is signed in with the
 * enhanced-scope login gets a token first through FileAuthorizedDownloadCallback; otherwise the
 * download starts at once with no headers. Results go to FileDownloadSuccessHandler or
 * FileDownloadErrorHandler, and localDataSource is the chat store that FileInsertMessagesTask
 * writes to.
 */
package com.zoho.desk.asap.livechat.network;

import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.zoho.desk.asap.api.ZohoDeskPortalSDK;
import com.zoho.desk.asap.api.util.ZohoDeskAPIImpl;
import com.zoho.desk.conversation.ZDChatSDK;
import com.zoho.desk.conversation.database.ZDChatDatabase;
import com.zoho.desk.conversation.database.ZDChatLocalDataSource;
import com.zoho.desk.conversation.pojo.ZDMessage;

import java.util.HashMap;

import download.DownloadResultHandler;
import download.FileDownloadErrorHandler;
import download.FileDownloadSuccessHandler;

public class ZDGCFileDownloadService extends JobIntentService {

    public final ZDChatLocalDataSource localDataSource;

    public static final int defaultFlags = 0;

    public ZDGCFileDownloadService() {
        // The store is built from the chat SDK's context in the constructor, before onCreate runs,
        // so the chat SDK must be initialised first.
        localDataSource = new ZDChatLocalDataSource(ZDChatDatabase.getInstance(ZDChatSDK.getInstance().context).chatDao());
        // Touches the shared download client so that it is initialised
        DownloadClient client = DownloadClient.instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ZDChatDatabase.getInstance(getApplicationContext());
    }

    @Override
    public void onHandleWork(Intent intent) {
        ZDMessage zdMessage = intent.getParcelableExtra("message");
        String fileName = intent.getStringExtra("fileName");
        String url = intent.getStringExtra("url");
        // With an empty url nothing is downloaded and neither handler is called, so no error is
        // reported.
        if(!url.isEmpty()) {
            if (ZohoDeskPortalSDK.getInstance(getApplicationContext()).isUserSignedIn() && ZohoDeskAPIImpl.getInstance().isLoggedInAfterScopeEnhanced()) {
                FileAuthorizedDownloadCallback saveFileCallback = new FileAuthorizedDownloadCallback(this, zdMessage, url, fileName);
                ZohoDeskAPIImpl.getInstance().getToken(saveFileCallback);
            } else {
                HashMap<String, String> headers = new HashMap<>();
                DownloadResultHandler downloaderResultHandler = new DownloadResultHandler(new FileDownloadErrorHandler(zdMessage), new FileDownloadSuccessHandler(this, zdMessage, fileName));
                DownloadClient.download(downloaderResultHandler, url, headers);
            }
        }
    }
}
