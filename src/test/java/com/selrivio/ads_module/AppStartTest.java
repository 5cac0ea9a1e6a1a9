/*
 * Robolectric tests of application start-up and its ad hooks. One test checks that onCreate reads
 * the darkMode preference and installs a CrashReporter that records a crash and passes it on to
 * the earlier handler. Another drives the process lifecycle to check when a resume asks for the
 * app-open ad. Others check which activity is tracked as current, and that a splash screen runs
 * its callback after a delay and fills the remote config. Shared static flags on AdManager and
 * RemoteConfigManager are reset before each test.
 */
package com.selrivio.ads_module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.dalvonex.docreadermain.app.DocReaderApplication;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ads.AdManager;
import n5.RemoteConfigManager;
import w5.CrashHandlerHolder;
import w5.CrashReporter;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /** Its simple name is what the application watches for. */
    public static class FormatDashboardActivity extends Activity {}

    private DocReaderApplication app;

    /**
     * These fields are static, so without this reset a value set by one test would carry into the
     * next.
     */
    @Before
    public void setUp() {
        app = (DocReaderApplication) RuntimeEnvironment.getApplication();
        AdManager.requests.clear();
        AdManager.adsAllowed = true;
        AdManager.adsOnResumeEnabled = true;
        AdManager.callback = null;
        RemoteConfigManager.adsEnabled = true;
        RemoteConfigManager.redirectEnabled = true;
    }

    /**
     * Advances the main looper's clock by the given time, so delayed posts due within it run.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void startReadsDarkModeAndChainsTheCrashReporter() {
        assertSame(app, CommonsMultiDexApplication.Companion.getInstance());
        assertNotNull(DocReaderApplication.appContext);
        // darkMode starts false before any preference is written; the test then sets the
        // preference and runs onCreate again.
        assertFalse(CommonsMultiDexApplication.darkMode);

        Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> passedOn = new ArrayList<>();
        // A recording handler is installed before onCreate, so the crash reporter that onCreate
        // installs has this handler as the one it passes crashes on to.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn.add(e));
        try {
            PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("darkMode", true).commit();
            // onCreate is called a second time here so that it reads the darkMode preference just
            // committed.
            app.onCreate();
            assertTrue(CommonsMultiDexApplication.darkMode);

            Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
            assertTrue(handler instanceof CrashReporter);
            IllegalStateException crash = new IllegalStateException("boom");
            handler.uncaughtException(Thread.currentThread(), crash);
            // The same throwable reaching the recording handler shows that the reporter chains to
            // the earlier handler, not only records the crash.
            assertEquals(List.of(crash), passedOn);
            assertTrue(CrashHandlerHolder.instance.getLastCrash().contains("boom"));
        } finally {
            // Restoring the JVM-wide handler and the static flag keeps this test from affecting
            // others.
            Thread.setDefaultUncaughtExceptionHandler(original);
            CommonsMultiDexApplication.darkMode = false;
        }
    }

    @Test
    public void resumeAfterStopAsksForTheAppOpenAdOnlyWhenTheFlagsAllowIt() {
        // Robolectric starts no content provider, so the process lifecycle is driven here as
        // lifecycle-process's InitializationProvider would drive it on a device.
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        try {
            // The first resume with all flags on is expected to request the app-open ad.
            process.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
            assertTrue(app.inForeground);
            assertTrue(AdManager.requests.contains("showAd:APPONRESUME"));

            process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
            assertFalse(app.inForeground);
            AdManager.requests.clear();
            // Turning redirectEnabled off is enough to stop the request on the next resume after a
            // stop.
            RemoteConfigManager.redirectEnabled = false;
            process.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
            assertTrue(app.inForeground);
            assertTrue(AdManager.requests.isEmpty());

            // clearing adsOnResumeEnabled skips one resume only
            RemoteConfigManager.redirectEnabled = true;
            AdManager.adsOnResumeEnabled = false;
            // Calls lifecycleOnResume directly rather than sending a new event, so the registry
            // state is not involved in the one-resume skip.
            app.lifecycleOnResume(ProcessLifecycleOwner.get());
            assertTrue(AdManager.requests.isEmpty());
            app.lifecycleOnResume(ProcessLifecycleOwner.get());
            assertEquals(List.of("showAd:APPONRESUME"), AdManager.requests);
        } finally {
            // The process lifecycle owner outlives the test, so it is left stopped so that the
            // next test's first resume counts as a return to the foreground.
            process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        }
    }

    @Test
    public void resumedActivityIsCurrentAndLeavingTheDashboardStopsAds() {
        ActivityController<Activity> plain = Robolectric.buildActivity(Activity.class).setup();
        // Whichever activity was resumed last is expected to be AdManager's current activity.
        assertSame(plain.get(), AdManager.currentActivity);
        plain.destroy();
        assertTrue(AdManager.adsAllowed);

        // This activity is matched by simple name, and destroying it is expected to clear
        // adsAllowed, unlike the plain activity above.
        Robolectric.buildActivity(FormatDashboardActivity.class).setup().destroy();
        assertFalse(AdManager.adsAllowed);
    }

    @Test
    public void splashRunsItsCallbackAndFetchesTheRemoteConfig() throws Exception {
        ActivityController<CommonSplashActivity> controller = Robolectric.buildActivity(CommonSplashActivity.class);
        boolean[] called = {false};
        // The callback is set before setup so that it is in place when the splash screen is
        // created.
        controller.get().callback = () -> { called[0] = true; return null; };
        controller.setup();
        assertFalse(called[0]);

        // The callback does not run during setup; it runs only once the looper clock has moved
        // 2000 ms ahead.
        idle(2000);
        assertTrue(called[0]);
        assertTrue(controller.get().isFinishing());
        assertTrue(AdManager.requests.contains("showAd:SPLASH"));

        // This polls real time for up to 50 × 100 ms = 5 s, because the field is not filled by
        // idling the main looper.
        for (int i = 0; i < 50 && RemoteConfigManager.remoteConfig == null; i++) Thread.sleep(100);
        assertSame(FirebaseRemoteConfig.getInstance(), RemoteConfigManager.remoteConfig);
    }
}
