/*
 * Gives each screen test a fresh, predictable device. Before each test it clears the static state
 * that outlives a test in the same JVM: the recent-files database, the recent items, the
 * DocsFragment flags, the ad request log and the premium flags and paywall log. It also grants the
 * all-files storage app op. After each test it empties FileProvider's static roots cache.
 * Subclasses write documents under external storage with put, start screens with launch, fromTile
 * or follow, and run the main looper with waitFor until background results arrive. The readability
 * checks compare a toolbar's visible colours against its solid background.
 */
package com.dalvonex.docreadermain.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import androidx.core.content.FileProvider;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.dalvonex.a1officecloudmodule.database.Labelsdatabase.FileDb.FileDatabase;
import com.dalvonex.docreadermain.app.ui.main.DocsFragment;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import ads.AdManager;
import files.FileOpener;
import premium.PremiumFlags;

/** Shared set-up of the document screens' tests: documents on the device's storage, storage access, fresh statics. */
public abstract class ScreenTestSupport {
    /**
     * Set again for every test in setUpStorage; not shared between tests.
     */
    Application app;
    /**
     * The emulated external storage directory; put writes every document relative to it.
     */
    File root;

    @Before
    public void setUpStorage() {
        app = RuntimeEnvironment.getApplication();
        root = Environment.getExternalStorageDirectory();
        root.mkdirs();
        // The database instance is static and survives from the previous test, so it is closed
        // before the reference is dropped.
        if (FileDatabase.recentDatabase != null) FileDatabase.recentDatabase.close();
        FileDatabase.recentDatabase = null;
        RecentFilesStore.items.clear();
        DocsFragment.refreshInProgress = false;
        DocsFragment.viewsInitialized = false;
        AdManager.requests.clear();
        PremiumFlags.isPremium = false;
        PremiumFlags.isAdFree = false;
        PremiumFlags.paywalls.clear();
        // Storage is granted by default; a test that needs it refused calls allowStorage(false)
        // after this runs.
        allowStorage(true);
    }

    /** FileProvider keeps each authority's roots in a static cache; later tests have other storage dirs. */
    @After
    public void forgetFileProviderRoots() throws Exception {
        clearFileProviderRoots();
    }

    public static void clearFileProviderRoots() throws Exception {
        // Reads a private static field by reflection; if the field is absent, getDeclaredField
        // throws and the teardown fails.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    void allowStorage(boolean allowed) {
        // Sets the all-files app op for this app's own uid and package: MODE_ALLOWED when allowed,
        // MODE_ERRORED otherwise.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode("android:manage_external_storage",
                Process.myUid(), app.getPackageName(), allowed ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    /** Writes a file at a path relative to the storage root. */
    File put(String relativePath) throws Exception {
        // The path may contain folders, e.g. "Download/c.txt", so the parent directories are
        // created first.
        File file = new File(root, relativePath);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Each file gets distinct, non-empty content; put("Work/plan.pdf") writes the bytes of
            // "content of Work/plan.pdf".
            out.write(("content of " + relativePath).getBytes());
        }
        return file;
    }

    /** Runs the main looper until the condition holds (background tasks post their results to it). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls at most 500 times with 10 ms sleeps, so a little over 5 seconds. The sleep lets
        // background threads work, and idle runs what they posted to the main looper.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One last idle and check, so a result posted during the final sleep still counts;
        // otherwise the test fails with an AssertionError.
        shadowOf(Looper.getMainLooper()).idle();
        if (!condition.getAsBoolean()) throw new AssertionError("condition not met in time");
    }

    /** The path of the document the file-open entry was asked to open by this intent, or null. */
    static String openedPath(Intent intent) {
        // Null, implicit or other-component intents all give null, so a test comparing against an
        // expected path fails on the assertion rather than on a NullPointerException.
        if (intent == null || intent.getComponent() == null
                || !intent.getComponent().getClassName().equals(FileOpener.VIEWER)) return null;
        // The viewer entry takes the document as the "filePath" string extra.
        return intent.getStringExtra("filePath");
    }

    /**
     * Starts a screen through its launcher entry in the manifest, as the phone's launcher does; an outside
     * app's or a notification's action, data and extras (when given) come with it.
     */
    <T extends Activity> T launch(Class<T> screen, Intent outside) {
        // Only this package's MAIN/LAUNCHER activities are searched, so a screen missing that
        // manifest entry falls through to the AssertionError below.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        for (ResolveInfo entry : app.getPackageManager().queryIntentActivities(main, 0)) {
            if (!entry.activityInfo.name.equals(screen.getName())) continue;
            // Explicit component plus NEW_TASK, matching what a launcher sends.
            Intent intent = new Intent(main).setComponent(new ComponentName(app, screen)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The outside intent's action and data replace MAIN and its null data, and its extras
            // are copied in; its component and flags are not.
            if (outside != null) intent.setAction(outside.getAction()).setData(outside.getData()).putExtras(outside);
            // setup() drives create, start, post-create, resume and visible before the instance is
            // returned.
            return Robolectric.buildActivity(screen, intent).setup().get();
        }
        throw new AssertionError(screen.getName() + " has no launcher entry");
    }

    /** Taps a tile of the dashboard that the launcher entry opens, and starts the screen the tile opens. */
    Activity fromTile(int tile) throws Exception {
        // The dashboard is reached the same way a user reaches it, through its launcher entry.
        ControlsActivityOne controls = launch(ControlsActivityOne.class, null);
        controls.findViewById(tile).performClick();
        return follow(controls);
    }

    /** Starts the screen that the activity started last (a tile's or a forwarded intent). */
    static Activity follow(Activity from) throws Exception {
        // getNextStartedActivity consumes the recorded intent, so a second call returns the one
        // started before it.
        Intent next = shadowOf(from).getNextStartedActivity();
        // The class is loaded from the intent's component name, so the intent must be explicit,
        // and asSubclass rejects a non-Activity class.
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
    }

    /** The home screen (DocsFragment) wherever its host shows it (a tab, a container, a navigation host). */
    static DocsFragment home(FragmentActivity host) {
        return home(host.getSupportFragmentManager());
    }

    /**
     * Depth-first over the fragments and each one's child fragments; returns the first
     * DocsFragment found, or null if there is none anywhere.
     */
    private static DocsFragment home(FragmentManager fragments) {
        for (Fragment f : fragments.getFragments()) {
            DocsFragment found = f instanceof DocsFragment ? (DocsFragment) f : home(f.getChildFragmentManager());
            if (found != null) return found;
        }
        return null;
    }

    /** Fails unless the toolbar's icons (back arrow, overflow dots: its theme's colorControlNormal) stand out 3:1 from its background, and its words 4.5:1. */
    public static void assertToolbarReadable(Toolbar toolbar) {
        // Resolved through the toolbar's own themed context, so a toolbar theme overlay is
        // honoured; getColor falls back to 0 when the attribute is unset.
        TypedArray icons = toolbar.getContext().obtainStyledAttributes(new int[]{androidx.appcompat.R.attr.colorControlNormal});
        // ColorUtils.calculateContrast gives a ratio from 1 to 21 (black on white is 21) and needs
        // an opaque background; 3 is the bar for icons.
        assertTrue("icons", ColorUtils.calculateContrast(icons.getColor(0, 0), background(toolbar)) >= 3);
        // The TypedArray is recycled only after its colour has been read.
        icons.recycle();
        assertToolbarWordsReadable(toolbar);
    }

    /** Fails unless each word shown on the toolbar (titles, menu words) stands out 4.5:1 from its background. */
    public static void assertToolbarWordsReadable(Toolbar toolbar) {
        assertWordsReadable(toolbar, background(toolbar));
    }

    private static int background(Toolbar toolbar) {
        // The toolbar background must be a ColorDrawable; any other drawable makes this cast
        // throw.
        return ((ColorDrawable) toolbar.getBackground()).getColor();
    }

    /**
     * Visits only VISIBLE views, so an invisible or gone group is skipped with everything inside
     * it. Every word is compared with the toolbar's colour, even inside a group that paints its
     * own background.
     */
    private static void assertWordsReadable(ViewGroup group, int background) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getVisibility() != View.VISIBLE) continue;
            if (child instanceof ViewGroup) assertWordsReadable((ViewGroup) child, background);
            // Empty TextViews are skipped; a title-less toolbar has nothing to check.
            if (child instanceof TextView && ((TextView) child).length() > 0) {
                TextView word = (TextView) child;
                // The failure message is the word itself, so a failing run names the unreadable
                // text.
                assertTrue(word.getText().toString(), ColorUtils.calculateContrast(word.getCurrentTextColor(), background) >= 4.5);
            }
        }
    }
}
