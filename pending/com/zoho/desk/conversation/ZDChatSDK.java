package com.zoho.desk.conversation;

import android.content.Context;

import com.zoho.desk.conversation.chatinterface.ZDClearDataInterface;
import com.zoho.desk.conversation.database.ZDChatDatabase;
import com.zoho.desk.conversation.util.ZDUtil;

import cleanup.ContextConsumer;

import cp.d_2;

import gp.f_2;

import io.reactivex.internal.operators.observable.g_2;
import io.reactivex.internal.operators.observable.i_2;
import io.reactivex.internal.operators.observable.k;

import java.io.File;

import xo.l_2;
import xo.o_2;

import zo.b_2;

public class ZDChatSDK {
    public static ZDChatSDK instance;
    public static Boolean enableLog = false, autoDownload = true, removeView = false;
    public Context context;

    /**
     * Only the clearAllTables step reports to callBack. Any exception in the image and attachment
     * cleanup further down is caught and dropped, so onClearedSuccess does not mean the files are
     * gone.
     */
    public static  void clearData(ZDClearDataInterface callBack){
        final ZDChatDatabase db = ZDChatDatabase.getInstance(ZDChatSDK.getInstance().getContext());
        b_2 disposable = new b_2();
        o_2 ioScheduler = tp.a_2.c;
        fp.d_2 clearObserver = new fp.d_2(new cp.a_2() {
            @Override
            public void run() throws Exception {
                callBack.onClearedSuccess();
                if(!disposable.b) {
                    disposable.dispose();
                }
            }
        }, new d_2() {
            @Override
            public void accept(Object throwable) throws Exception {
                callBack.onFailed((Throwable) throwable);
            }
        });
        new f_2(new Runnable() {
            @Override
            public void run() {
                db.clearAllTables();
            }
        }).d(ioScheduler).b(yo.a_2.a()).a(clearObserver);
        disposable.a(clearObserver);
        final b_2 dis = new b_2();
        try {
            Context context = ZDChatSDK.getInstance().getContext();
            // This exception is caught by the empty catch below, so without a context all cache
            // and file cleanup is skipped without notice.
            if (context == null) {
                throw new NullPointerException("item is null");
            }
            // emits the context on the io scheduler and hands it to the consumer
            g_2 contextSource = new g_2<>(context);
            k subscribedSource = new k<>(contextSource, ioScheduler);
            int bufferSize = xo.d_2.a_5;
            io.reactivex.internal.functions.a_2.c(bufferSize, "bufferSize");
            l_2 observedSource = new i_2<>(subscribedSource, ioScheduler, bufferSize);
            fp.g_2 observer = new fp.g_2<>(new ContextConsumer());
            observedSource.b(observer);
            dis.a(observer);
            com.bumptech.glide.b_2 glide = com.bumptech.glide.b_2.a(ZDChatSDK.getInstance().getContext());//..here clear all images
            h5.l_2.a();
            ((h5.i_2) glide.c).e(0L);
            glide.b.b();
            glide.e.b();
            File dirFile = new File(ZDChatSDK.getInstance().getContext().getFilesDir().getAbsolutePath(), ZDUtil.attachmentsFolder);
            // listFiles returns null when the folder is missing or not a directory. Only direct
            // children are deleted, and File.delete leaves a non-empty subfolder in place.
            if (dirFile.listFiles() != null) {
                File[] children = dirFile.listFiles();
                for (File child : children) {
                    child.delete();
                }
            }
        }catch (Exception e){
        }finally {
            dis.dispose();
        }

    }

    /**
     * The instance's context stays null until init or setContext runs, so getContext before that
     * returns null.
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
     * enableLog is static, so this setting is shared by every caller of ZDChatSDK.
     */
    public void init(Context context, boolean enableLog){
        setContext(context);
        ZDChatSDK.setEnableLog(enableLog);
    }
}
