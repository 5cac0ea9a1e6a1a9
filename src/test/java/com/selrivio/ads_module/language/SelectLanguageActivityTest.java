/*
 * Robolectric tests of the language picker. One test checks that the splash screen hands over to
 * it with the dashboard class name as the redirect extra. The others open the picker directly,
 * choose a row, and check the single selection, the analytics event and the redirect that Done
 * starts. A remote config value picks the ad slot, banner or native, and the premium flag hides
 * the native container. Static ad, analytics and premium state is reset around each test.
 */
package com.selrivio.ads_module.language;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.selrivio.ads_module.CommonSplashActivity;
import com.selrivio.ads_module.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import ads.AdManager;
import analytics.AnalyticsLogger;
import n5.RemoteConfigManager;
import premium.PremiumFlags;

@RunWith(RobolectricTestRunner.class)
public class SelectLanguageActivityTest {
    /**
     * An empty activity whose name is passed as the redirect, so the started intent can be matched
     * to it.
     */
    public static class Target extends Activity {}

    @Before
    public void setUp() {
        AdManager.requests.clear();
        AdManager.callback = null;
        AnalyticsLogger.events.clear();
        PremiumFlags.paywalls.clear();
        // A null ad type leaves the screen on its default, the banner slot.
        RemoteConfigManager.languageAdType = null;
    }

    @After
    public void tearDown() {
        // One test turns premium on, so it is turned off again here to keep later tests on the
        // unpaid path.
        PremiumFlags.isPremium = false;
    }

    /**
     * A null redirect leaves the extra out of the intent entirely.
     */
    private static SelectLanguageActivity open(String redirect) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectLanguageActivity.class);
        if (redirect != null) intent.putExtra("select_language_redirection_class", redirect);
        SelectLanguageActivity activity = Robolectric.buildActivity(SelectLanguageActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void splashHandsOverToTheLanguageScreenWithTheDashboardAsRedirect() {
        Robolectric.buildActivity(CommonSplashActivity.class).setup();
        // The splash screen starts the next activity only after two seconds of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SelectLanguageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("com.dalvonex.docreadermainV2.activity.FormatDashboardActivity",
                next.getStringExtra("select_language_redirection_class"));
    }

    @Test
    public void tapMarksOneLanguageAndDoneLogsItAndOpensTheRedirectClass() {
        SelectLanguageActivity activity = open(Target.class.getName());
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals(12, list.getAdapter().getItemCount());
        // Before any tap, the first of the 12 languages is already marked.
        assertTrue(activity.getLanguages().get(0).isSelected());

        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        // A tap on row 3 unmarks row 0, so exactly one language is ever selected.
        for (int i = 0; i < 12; i++) assertEquals(i == 3, activity.getLanguages().get(i).isSelected());
        assertEquals("es", activity.getSelectedLanguage().getLanguageCode());

        // banner slot by default; the paywall placement goes to the billing stand-in, still unpaid
        assertTrue(AdManager.requests.contains("loadBanner:select_language_screen"));
        assertEquals(View.GONE, activity.findViewById(R.id.nativeAdContainer).getVisibility());
        assertTrue(PremiumFlags.paywalls.contains("register:splash_android"));
        assertFalse(PremiumFlags.isPremium);

        activity.findViewById(R.id.imvFullScreen).performClick();
        // The event is named event_selected_language and carries the activity class name and the
        // chosen language's label, joined by "|".
        assertTrue(AnalyticsLogger.events.contains("event_selected_language|" + SelectLanguageActivity.class.getName()
                + "|" + activity.getString(R.string.lan_Spanish)));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Target.class.getName(), next.getComponent().getClassName());
        // The started intent carries a flag telling the target that it came from the language
        // screen.
        assertTrue(next.getBooleanExtra("IS_COMING_FROM_LANGUAGE", false));
    }

    @Test
    public void adSlotFollowsTheRemoteConfigAndPremiumHidesTheNativeContainer() {
        // mediumNative hides the banner, shows the native container and requests the native with
        // the config shown below.
        RemoteConfigManager.languageAdType = "mediumNative";
        SelectLanguageActivity medium = open(null);
        assertEquals(View.GONE, medium.findViewById(R.id.bannerContainer).getVisibility());
        assertEquals(View.VISIBLE, medium.findViewById(R.id.nativeAdContainer).getVisibility());
        assertTrue(AdManager.requests.contains("loadNativeAd:AdLoaderConfig(adIndex=0, layoutType=1006, sizeType=10002)"));

        RemoteConfigManager.languageAdType = "smallNative";
        // Premium still lets the native load be requested, but the container stays hidden and no
        // banner is asked for.
        PremiumFlags.isPremium = true;
        SelectLanguageActivity small = open(null);
        assertTrue(AdManager.requests.contains("loadNativeAd:AdLoaderConfig(adIndex=0, layoutType=1002, sizeType=10001)"));
        assertEquals(View.GONE, small.findViewById(R.id.nativeAdContainer).getVisibility());
        assertFalse(AdManager.requests.contains("loadBanner:select_language_screen"));

        // without a redirect class Done only logs
        small.findViewById(R.id.imvFullScreen).performClick();
        assertEquals(2, AnalyticsLogger.events.size());
        assertNull(shadowOf(small).getNextStartedActivity());
    }
}
