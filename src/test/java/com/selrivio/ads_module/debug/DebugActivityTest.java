/*
 * A Robolectric test of the debug menu screen. It checks the version and ads-enabled labels, and
 * that the ads button starts DebugAdActivity. It also checks that the subscription, third-party
 * and analytics buttons each open an alert dialog whose message reflects the current static state.
 */
package com.selrivio.ads_module.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.TextView;

import com.selrivio.ads_module.R;
import com.selrivio.ads_module.ads.DebugAdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import premium.PremiumFlags;
import shared.SharedManager;

@RunWith(RobolectricTestRunner.class)
public class DebugActivityTest {
    /**
     * Clicks the button and returns the message of the newest alert dialog, so each call reads the
     * dialog that click opened.
     */
    private static String dialogText(DebugActivity activity, int button) {
        activity.findViewById(button).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void menuShowsVersionAndAdsFlagAndItsButtonsOpenTheirViews() {
        DebugActivity activity = Robolectric.buildActivity(DebugActivity.class).setup().get();
        assertNotNull(SharedManager.instance);
        assertEquals("Version Name = 1.0", ((TextView) activity.findViewById(R.id.app_version)).getText().toString());
        assertEquals("True", ((TextView) activity.findViewById(R.id.ads_enabled)).getText().toString());

        activity.findViewById(R.id.debug_ads).performClick();
        // The button only starts the activity; the shadow records the intent rather than launching
        // it.
        assertEquals(DebugAdActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        assertTrue(dialogText(activity, R.id.debug_Subs).startsWith("isPremium = false"));
        assertFalse(PremiumFlags.isPremium);
        assertTrue(dialogText(activity, R.id.debug_thirdParty).contains("Ad networks = [ADMOB]"));
        // An event logged right before opening the dialog appears with its fields joined by "|".
        analytics.AnalyticsLogger.logEvent("e", "c", "s");
        assertTrue(dialogText(activity, R.id.debug_analytics).contains("e|c|s"));
    }
}
