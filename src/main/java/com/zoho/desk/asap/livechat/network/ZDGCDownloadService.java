/*
 * Background job that downloads one chat attachment for each queued intent. onHandleWork reads the
 * message, layout id, file name and url from the intent extras. If the user is signed in and
 * logged in with the enhanced scope, it first requests an auth token and downloads inside
 * AuthorizedDownloadCallback; otherwise it downloads at once with no headers. Either way the
 * result reaches DownloadSuccessHandler or DownloadErrorHandler, and localDataSource is the chat
 * store that LayoutUpdateTask updates.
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

import download.DownloadErrorHandler;
import download.DownloadResultHandler;
import download.DownloadSuccessHandler;

import io.reactivex.disposables.CompositeDisposable;

public class ZDGCDownloadService extends JobIntentService {

    public final CompositeDisposable disposables = new CompositeDisposable();
    public final ZDChatLocalDataSource localDataSource;

    public static final int defaultFlags = 0;

    public ZDGCDownloadService() {
        // The store is opened from the chat SDK's context in the constructor, before onCreate
        // runs, so ZDChatSDK must already be initialised.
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
        String layoutId = intent.getStringExtra("layoutId");
        String fileName = intent.getStringExtra("fileName");
        String url = intent.getStringExtra("url");
        if(ZohoDeskPortalSDK.getInstance(getApplicationContext()).isUserSignedIn() && ZohoDeskAPIImpl.getInstance().isLoggedInAfterScopeEnhanced()) {
            AuthorizedDownloadCallback saveFileCallback = new AuthorizedDownloadCallback(this, zdMessage, url, layoutId, fileName);
            ZohoDeskAPIImpl.getInstance().getToken(saveFileCallback);
        } else {
            // With no token, the request goes out with an empty header map.
            HashMap<String, String> headers = new HashMap<>();
            DownloadResultHandler downloaderResultHandler = new DownloadResultHandler(new DownloadErrorHandler(zdMessage), new DownloadSuccessHandler(this, fileName, zdMessage, layoutId));
            DownloadClient.download(downloaderResultHandler, url, headers);
        }
    }
}
