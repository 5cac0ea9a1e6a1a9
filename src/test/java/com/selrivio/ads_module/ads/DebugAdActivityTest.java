/*
 * Robolectric tests of the ad debug screen. Each test opens DebugAdActivity after writing an API
 * key and a limit duration into the default preferences, then presses its buttons through click,
 * which drains the looper after each press. The tests read the info panel built per network in
 * ordering_container, and drive show and load buttons whose outcomes appear as toasts, snackbars
 * and entries in AdManager.requests. AdManager.networks is changed by several tests and restored
 * afterwards.
 */
package com.selrivio.ads_module.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrivio.ads_module.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import ads.AdManager;
import r5.AdLoader;
import r5.AdRegistry;

@RunWith(RobolectricTestRunner.class)
public class DebugAdActivityTest {
    private DebugAdActivity activity;

    @Before
    public void setUp() {
        AdManager.requests.clear();
        // The info panel later reads these two values, as "API KEY = key-1" and "Limit duration =
        // 300".
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("ADMOB_api_key", "key-1").putLong("ADMOB_limit_duration", 300L).commit();
        activity = Robolectric.buildActivity(DebugAdActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();   // the ads SDK stand-in completes its initialization
    }

    @After
    public void tearDown() {
        // Some tests narrow or widen the network list, so the single ADMOB list is put back for
        // the next test.
        AdManager.networks = List.of("ADMOB");
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Index 0 of the container is the settings text; each following child is one network's block,
     * in the order of AdManager.networks.
     */
    private View block(int index) {
        return ((ViewGroup) activity.findViewById(R.id.ordering_container)).getChildAt(index);
    }

    /**
     * Looks up a unit row inside a block first, then the text view inside that row, because every
     * row reuses the same inner ids.
     */
    private static String text(View parent, int row, int id) {
        return ((TextView) parent.findViewById(row).findViewById(id)).getText().toString();
    }

    @Test
    public void infoPanelShowsSettingsUnitsAndTheLightOfEachLoadedUnit() {
        // With two networks, block 1 is ADMOB and block 2 is APPLOVIN.
        AdManager.networks = List.of("ADMOB", "APPLOVIN");
        // The inter unit is loaded before the refresh, so the refreshed panel lights only the
        // inter row.
        click(R.id.load_inter);
        click(R.id.refresh_values);
        assertTrue(((TextView) block(0)).getText().toString().contains("Inter Interval = 3\nClicks To Show Inter = 1"));
        View admob = block(1);
        assertEquals("initialized = true", ((TextView) admob.findViewById(R.id.network_status)).getText().toString());
        assertEquals("API KEY = key-1", ((TextView) admob.findViewById(R.id.network_api_key)).getText().toString());
        assertEquals("admob/inter", text(admob, R.id.inter_ad_unit, R.id.unit_text));
        assertEquals("Small (10001) = admob/native", text(admob, R.id.native_template_small_ad_unit, R.id.unit_text));
        assertTrue(((TextView) admob.findViewById(R.id.inter_timings)).getText().toString().endsWith("\nLimit duration = 300"));
        // only the inter row's light is on
        assertNotNull(((ImageView) admob.findViewById(R.id.inter_ad_unit).findViewById(R.id.unit_status)).getColorFilter());
        // A row with no loaded unit has no color filter on its status image.
        assertNull(((ImageView) admob.findViewById(R.id.app_open_ad_unit).findViewById(R.id.unit_status)).getColorFilter());

        LinearLayout admobControls = admob.findViewById(R.id.controls_container);
        assertEquals("Open Ad Inspector", ((Button) admobControls.getChildAt(0)).getText().toString());
        // The second ADMOB control reports the SDK state as a toast.
        admobControls.getChildAt(1).performClick();
        assertEquals("Ads SDK initialized = true", ShadowToast.getTextOfLatestToast());
        // The APPLOVIN block gets a single control, one fewer than ADMOB, which also has the Ad
        // Inspector button.
        assertEquals(1, ((LinearLayout) block(2).findViewById(R.id.controls_container)).getChildCount());

        // The returned loader keeps the requested ad type and a load mode of 1.
        AdLoader request = DebugAdActivity.createAdRequest(1006, activity, admobControls);
        assertEquals(1006, request.getAdType());
        assertEquals(1, request.getLoadMode());
    }

    @Test
    public void consoleShowsThroughTheAdLayerAndReportsFailedLoads() {
        click(R.id.show_rewarded);
        assertEquals("Rewarded Earned", ShadowToast.getTextOfLatestToast());
        click(R.id.show_inter);
        assertEquals("Inter shown clearly", ShadowToast.getTextOfLatestToast());
        // One inter shown on ADMOB records exactly one timing and sets the last-shown time.
        assertEquals(1, AdRegistry.instance.getInterTimings("ADMOB").size());
        assertTrue(AdManager.getLastInterShownTime() > 0);

        Button intent = activity.findViewById(R.id.load_app_open_intent);
        click(R.id.load_app_open_intent);
        assertEquals("App Open Intent Loaded", intent.getText().toString());
        // A second press turns the button back, so the app-open intent button toggles between its
        // two labels.
        click(R.id.load_app_open_intent);
        assertEquals("Load App Open Intent", intent.getText().toString());

        // With only APPLOVIN, loading rewarded fails with "No ad unit id", and that failure is
        // shown in a snackbar.
        AdManager.networks = List.of("APPLOVIN");
        click(R.id.load_rewarded);
        TextView snack = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("Network:APPLOVIN\nReason:No ad unit id", snack.getText().toString());
        // The snackbar action shows the failed request's details, including its ad type.
        activity.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("adType=REWARDED"));

        click(R.id.show_exit_dialog);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void nativeTemplatesLoadAndShowByTheirModes() {
        LinearLayout slot = activity.findViewById(R.id.native_small_container);
        click(R.id.showMediumExit);
        click(R.id.showSmallNative);
        assertEquals(1, slot.getChildCount());
        // The slot holds only the shimmer layout, which stands in the place where the small native
        // is shown.
        assertEquals(R.id.nativeShimmerLayout, slot.getChildAt(0).getId());
        // Each button loads its template under its own placement name and then shows it, in press
        // order.
        assertEquals(List.of("loadNATIVE:MEDIUM_NATIVE_EXIT", "showNativeMEDIUM:MEDIUM_NATIVE_EXIT",
                "loadNATIVE:SMALL_NATIVE", "showNativeSMALL:SMALL_NATIVE"), AdManager.requests);

        // shows the one loaded ahead, then loads the next
        click(R.id.showSmallNative2);
        // The first press loaded ahead; clearing here leaves only what the second press does.
        AdManager.requests.clear();
        click(R.id.showSmallNative2);
        assertEquals(List.of("showNativeSMALL:SMALL_NATIVE_2", "loadNATIVE:SMALL_NATIVE_2"), AdManager.requests);

        // Under APPLOVIN alone the medium native has nothing to show, and the shared slot is
        // hidden.
        AdManager.networks = List.of("APPLOVIN");
        click(R.id.showMediumNative2);
        assertEquals(View.GONE, slot.getVisibility());
    }
}
