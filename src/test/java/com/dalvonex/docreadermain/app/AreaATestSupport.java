package com.dalvonex.docreadermain.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;

import androidx.core.content.FileProvider;

import com.dalvonex.a1officecloudmodule.database.Labelsdatabase.FileDb.FileDatabase;
import com.dalvonex.docreadermain.app.ui.main.DocsFragment;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import ads.AdManager;
import files.FileOpener;
import premium.PremiumFlags;

/** Shared set-up of area A's tests: documents on the device's storage, storage access, fresh statics. */
public abstract class AreaATestSupport {
    Application app;
    File root;

    @Before
    public void setUpStorage() {
        app = RuntimeEnvironment.getApplication();
        root = Environment.getExternalStorageDirectory();
        root.mkdirs();
        if (FileDatabase.recentDatabase != null) FileDatabase.recentDatabase.close();
        FileDatabase.recentDatabase = null;
        RecentFilesStore.items.clear();
        DocsFragment.refreshInProgress = false;
        DocsFragment.viewsInitialized = false;
        AdManager.requests.clear();
        PremiumFlags.isPremium = false;
        PremiumFlags.isAdFree = false;
        PremiumFlags.paywalls.clear();
        allowStorage(true);
    }

    /** FileProvider keeps each authority's roots in a static cache; later tests have other storage dirs. */
    @After
    public void forgetFileProviderRoots() throws Exception {
        clearFileProviderRoots();
    }

    public static void clearFileProviderRoots() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    void allowStorage(boolean allowed) {
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode("android:manage_external_storage",
                Process.myUid(), app.getPackageName(), allowed ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    /** Writes a file at a path relative to the storage root. */
    File put(String relativePath) throws Exception {
        File file = new File(root, relativePath);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(("content of " + relativePath).getBytes());
        }
        return file;
    }

    /** Runs the main looper until the condition holds (background tasks post their results to it). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        if (!condition.getAsBoolean()) throw new AssertionError("condition not met in time");
    }

    /** The path of the document the file-open entry was asked to open by this intent, or null. */
    static String openedPath(Intent intent) {
        if (intent == null || intent.getComponent() == null
                || !intent.getComponent().getClassName().equals(FileOpener.VIEWER)) return null;
        return intent.getStringExtra("filePath");
    }
}
