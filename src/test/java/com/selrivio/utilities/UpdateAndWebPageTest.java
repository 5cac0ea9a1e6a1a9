/*
 * Checks two screens under Robolectric: the update prompt fragment, which reacts to the state
 * reported by the update manager, and the web page activity, which loads the URL carried by its
 * intent. A shadow of the update manager factory returns the fake held in a static field, so each
 * update test must assign that field before the fragment is shown. showPrompt hosts the fragment
 * in a bare activity and drains the main looper before the tests read its state. The web test
 * reads the last URL its WebView loaded.
 */
package com.selrivio.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.android.play.core.install.model.AppUpdateType;
import com.selrivio.utilities.appUpdate.UpdateAvailableFrag;
import com.selrivio.utilities.util.web.TrustedWebAppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Shadows only apply to instrumented classes, so the appupdate package is instrumented for the
 * factory shadow to take effect inside the library.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = UpdateAndWebPageTest.PlayFactory.class,
        instrumentedPackages = "com.google.android.play.core.appupdate")
public class UpdateAndWebPageTest {
    /** Play's own test double stands in for the store behind the real update manager. */
    @Implements(AppUpdateManagerFactory.class)
    public static class PlayFactory {
        /**
         * Static because create is static; create hands back whatever was assigned, or null if no
         * test has set it.
         */
        static FakeAppUpdateManager fake;

        @Implementation
        protected static AppUpdateManager create(Context context) {
            return fake;
        }
    }

    private Button showPrompt() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, and idling the looper runs the work the
        // fragment posted while starting, so the button and its state are ready when this returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new UpdateAvailableFrag()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        // Resolved through the activity's whole hierarchy, so the fragment's btnUpdate is found.
        return host.findViewById(R.id.btnUpdate);
    }

    @Test
    public void availableUpdateStartsTheImmediateFlow() {
        PlayFactory.fake = new FakeAppUpdateManager(RuntimeEnvironment.getApplication());
        // Version 2 is offered with the immediate type allowed, and the fragment is then expected
        // to open the immediate flow by itself.
        PlayFactory.fake.setUpdateAvailable(2, AppUpdateType.IMMEDIATE);
        showPrompt();
        assertTrue(PlayFactory.fake.isImmediateFlowVisible());
    }

    @Test
    public void runningDownloadIsShownOnTheButton() {
        PlayFactory.fake = new FakeAppUpdateManager(RuntimeEnvironment.getApplication());
        PlayFactory.fake.setUpdateAvailable(2, AppUpdateType.FLEXIBLE);
        // Opens the flexible flow on the fake with a null activity and request code 1, so that the
        // accept and download-start steps that follow have a flow to act on.
        PlayFactory.fake.startUpdateFlowForResult(PlayFactory.fake.getAppUpdateInfo().getResult(), AppUpdateType.FLEXIBLE, (android.app.Activity) null, 1);
        PlayFactory.fake.userAcceptsUpdate();
        PlayFactory.fake.downloadStarts();
        // The prompt is built only after the download is already running, so the button text comes
        // from the state found when the fragment starts.
        assertEquals("Downloading", showPrompt().getText().toString());
    }

    @Test
    public void trustedWebPageShowsTheUrlItIsGiven() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrustedWebAppActivity.class)
                .setData(Uri.parse("https://example.org/terms"));
        TrustedWebAppActivity activity = Robolectric.buildActivity(TrustedWebAppActivity.class, intent).setup().get();
        // Expects the WebView to be the first child of the content view; the cast fails if
        // anything else is placed there.
        WebView web = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://example.org/terms", shadowOf(web).getLastLoadedUrl());
    }
}
