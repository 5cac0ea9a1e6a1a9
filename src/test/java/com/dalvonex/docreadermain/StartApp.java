/*
 * Drives the app from its launcher entry through each screen it starts, for up to five hand-overs,
 * and records where it lands. Each step builds the activity named by the last started intent, lets
 * three seconds of main-looper time pass for delayed hand-overs, and takes the next started
 * activity; on the language screen, when nothing else starts, it clicks the Done control itself.
 * The final screen is drawn into a bitmap and its view tree written as indented text, both under
 * target/.
 */
package com.dalvonex.docreadermain;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.selrivio.ads_module.CommonSplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.time.Duration;

/**
 * The start command (README): launches the splash's launcher entry through the manifest, follows each hand-over
 * the app makes (tapping Done on the language screen, as a person would), and leaves a picture and a view-tree dump of the screen it reached under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The launcher lists the splash and the v1 home's two controls screens; the app's start is the splash.
        Intent intent = null;
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        for (ResolveInfo entry : app.getPackageManager().queryIntentActivities(main, 0)) {
            // The last launcher entry naming the splash class wins; if none does, intent stays
            // null and the loop below never runs.
            if (entry.activityInfo.name.equals(CommonSplashActivity.class.getName())) intent = new Intent(main).setClassName(app, entry.activityInfo.name);
        }
        Activity current = null;
        // Five steps bound the walk, so a chain of screens that keeps starting others still ends;
        // the screen built in the last step is the one recorded.
        for (int step = 0; intent != null && step < 5; step++) {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println("start: " + cls.getName());
            current = Robolectric.buildActivity(cls, intent).setup().get();
            // idleFor advances the looper's clock, so handlers posted with delays of up to three
            // seconds run before the next started activity is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            intent = shadowOf(app).getNextStartedActivity();
            View done = current.findViewById(com.selrivio.ads_module.R.id.imvFullScreen);
            // The Done tap happens only when the language screen started nothing by itself and its
            // imvFullScreen view exists.
            if (intent == null && current instanceof com.selrivio.ads_module.language.SelectLanguageActivity && done != null) {
                System.out.println("tap: Done on the language screen");
                done.performClick();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
                intent = shadowOf(app).getNextStartedActivity();
            }
        }
        View root = current.getWindow().getDecorView().getRootView();
        // The bitmap takes the decor view's laid-out size, so the picture follows the configured
        // screen qualifiers.
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        try (FileOutputStream os = new FileOutputStream("target/screen.png")) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        try (PrintWriter out = new PrintWriter("target/screen.txt")) {
            out.println(current.getClass().getName() + (current.isFinishing() ? " (finishing)" : ""));
            dump(root, "", out);
        }
        System.out.println("screen reached: " + current.getClass().getName() + " -> target/screen.png, target/screen.txt");
    }

    private static void dump(View v, String indent, PrintWriter out) {
        // Views without an id report View.NO_ID, which is -1, so only positive ids are looked up
        // by entry name.
        String id = v.getId() > 0 ? " #" + v.getResources().getResourceEntryName(v.getId()) : "";
        String text = v instanceof android.widget.TextView ? " \"" + ((android.widget.TextView) v).getText() + "\"" : "";
        // Each level adds two spaces of indent, and views that are INVISIBLE or GONE get
        // "(hidden)".
        out.println(indent + v.getClass().getSimpleName() + id + text + (v.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ", out);
        }
    }
}
