package com.dalvonex.docreadermain.app;

import android.content.Context;

import com.selrivio.ads_module.CommonsMultiDexApplication;

/** The app's Application: the ads module's start-up, plus the app-wide context. */
public class DocReaderApplication extends CommonsMultiDexApplication {
    public static DocReaderApplication instance;
    public static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();
    }
}
