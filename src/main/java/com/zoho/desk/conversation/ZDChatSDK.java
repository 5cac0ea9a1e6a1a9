/*
 * Holds process-wide SDK state: a lazily created singleton that carries the application Context,
 * and static flags for logging, auto-download and view removal. init or setContext must run first,
 * because clearData and other callers take the database and the files directory from the stored
 * Context. clearData wipes every database table on the io scheduler and reports the result to the
 * callback on the main thread. While that wipe runs in the background, the calling thread clears
 * Glide's memory cache and deletes the files in the attachments folder.
 */
package com.zoho.desk.conversation;

import android.content.Context;

import com.zoho.desk.conversation.chatinterface.ZDClearDataInterface;
import com.zoho.desk.conversation.database.ZDChatDatabase;
import com.zoho.desk.conversation.util.ZDUtil;

import cleanup.ContextConsumer;

import com.bumptech.glide.Glide;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.observers.CallbackCompletableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class ZDChatSDK {
    public static ZDChatSDK instance;
    public static Boolean enableLog = false, autoDownload = true, removeView = false;
    public Context context;

    /**
     * The callback reports only the table wipe; the outcome of the cache and file steps that
     * follow is never passed to it.
     */
    public static  void clearData(ZDClearDataInterface callBack){
        final ZDChatDatabase db = ZDChatDatabase.getInstance(ZDChatSDK.getInstance().getContext());
        CompositeDisposable disposable = new CompositeDisposable();
        Scheduler ioScheduler = Schedulers.io();
        // After telling the caller the wipe succeeded, this disposes the composite that holds
        // clearObserver so the subscription is released.
        Action onCleared = new Action() {
            @Override
            public void run() throws Exception {
                callBack.onClearedSuccess();
                if(!disposable.isDisposed()) {
                    disposable.dispose();
                }
            }
        };
        Consumer onFailed = new Consumer() {
            @Override
            public void accept(Object throwable) throws Exception {
                callBack.onFailed((Throwable) throwable);
            }
        };
        // The error consumer comes first and the completion action second; whichever fires ends
        // the subscription.
        CallbackCompletableObserver clearObserver = new CallbackCompletableObserver(onFailed, onCleared);
        // fromRunnable defers clearAllTables until subscription; subscribeOn moves it to an io
        // thread and observeOn delivers the callbacks on the main thread.
        Completable.fromRunnable(new Runnable() {
            @Override
            public void run() {
                db.clearAllTables();
            }
        }).subscribeOn(ioScheduler).observeOn(AndroidSchedulers.mainThread()).subscribe(clearObserver);
        // The observer is added after subscribing, so onCleared can dispose it once the wipe
        // finishes.
        disposable.add(clearObserver);
        final CompositeDisposable cacheDisposables = new CompositeDisposable();
        try {
            Context context = ZDChatSDK.getInstance().getContext();
            // With no Context this throws into the catch below, which skips the cache and file
            // cleanup while the table wipe still proceeds.
            if (context == null) {
                throw new NullPointerException("item is null");
            }
            // emits the context on the io scheduler and hands it to the consumer
            cacheDisposables.add(Observable.just(context).subscribeOn(ioScheduler).observeOn(ioScheduler).subscribe(new ContextConsumer()));
            Glide.get(ZDChatSDK.getInstance().getContext()).clearMemory();//..here clear all images
            // The attachments folder sits under the app's internal files directory.
            File dirFile = new File(ZDChatSDK.getInstance().getContext().getFilesDir().getAbsolutePath(), ZDUtil.attachmentsFolder);
            // listFiles returns null when the path is missing or is not a directory. Only direct
            // children are removed, and File.delete fails without notice on a non-empty subfolder.
            if (dirFile.listFiles() != null) {
                File[] children = dirFile.listFiles();
                for (File child : children) {
                    child.delete();
                }
            }
        }catch (Exception e){
        }

    }

    /**
     * Creates the instance on the first call and returns that same object afterwards; its context
     * stays null until setContext or init is called.
     */
    public static ZDChatSDK getInstance(){
        if(instance == null){
            instance = new ZDChatSDK();
        }
        return instance;

    }

    public static void setAutoDownload(Boolean autoDownloadfiles) {
        autoDownload = autoDownloadfiles;
    }
    public static void setEnableLog(Boolean enableLogs) {
        enableLog = enableLogs;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Only the log flag is set here; autoDownload keeps its default of true unless setAutoDownload
     * changes it.
     */
    public void init(Context context, boolean enableLog){
        setContext(context);
        ZDChatSDK.setEnableLog(enableLog);
    }
}
