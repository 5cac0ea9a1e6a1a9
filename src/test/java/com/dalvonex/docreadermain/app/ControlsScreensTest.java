/*
 * Robolectric tests for the two launcher dashboards: the tile dashboard and the drawer dashboard
 * with bottom tabs, covering their navigation, their forwarding of outside actions to the main
 * screen, the back-press rating gate and messaging registration. Each check reads the activity the
 * screen started next from its shadow, which removes it from the queue, so successive reads see
 * successive starts. Ad requests, analytics events and in-app messaging triggers are recorded in
 * lists that the tests inspect after clicks.
 */
package com.dalvonex.docreadermain.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import androidx.navigation.Navigation;

import com.dalvonex.docreadermain.R;
import com.dalvonex.docreadermain.app.ui.main.DocsActivity;
import com.dalvonex.docreadermain.app.ui.main.RecentsActivity;
import com.dalvonex.docreadermain.app.ui.main.SettingsActivity;
import com.dalvonex.docreadermain.app.ui.main.ToolsActivity;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.inappmessaging.FirebaseInAppMessaging;
import com.google.firebase.inappmessaging.model.Action;
import com.google.firebase.inappmessaging.model.InAppMessage;
import com.ralrenex.analytics.analytic.AnalyticsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Collections;

import analytics.AnalyticsLogger;
import ads.AdManager;
import ru.bartwell.exfilepicker.data.ExFilePickerResult;

@RunWith(RobolectricTestRunner.class)
public class ControlsScreensTest extends ScreenTestSupport {

    private ControlsActivityOne startOne() {
        return launch(ControlsActivityOne.class, null);
    }

    private String clickAndGetStarted(Activity activity, int tile) {
        activity.findViewById(tile).performClick();
        // Returns the class name of the activity the click started; each call consumes that start,
        // so the next tile's call sees only its own.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void eachDashboardTileOpensItsScreenAfterTheInterstitial() {
        ControlsActivityOne controls = startOne();
        // Opening the dashboard itself starts nothing.
        assertEquals(null, shadowOf(controls).getNextStartedActivity());

        controls.findViewById(R.id.control_show_all).performClick();
        Intent all = shadowOf(controls).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), all.getComponent().getClassName());
        assertEquals("show_format_files", all.getAction());
        // The interstitial request is recorded with the clicked tile's id name, showing the tile's
        // navigation goes through the ad call.
        assertTrue(AdManager.requests.contains("showInterstitialAd:control_show_all"));
        assertEquals(DocsActivity.class.getName(), clickAndGetStarted(controls, R.id.control_home));
        assertEquals(ToolsActivity.class.getName(), clickAndGetStarted(controls, R.id.control_tools));
        assertEquals(SettingsActivity.class.getName(), clickAndGetStarted(controls, R.id.control_settings));
        assertEquals(RecentsActivity.class.getName(), clickAndGetStarted(controls, R.id.control_recents));
    }

    @Test
    public void anOutsideActionIsForwardedToTheMainScreen() {
        // Launched with an outside action and a "from" extra, the second dashboard passes both on
        // to the main screen and stays open rather than finishing.
        ControlsActivityTwo controls = launch(ControlsActivityTwo.class, new Intent("show_tools").putExtra("from", "push"));
        Intent forwarded = shadowOf(controls).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), forwarded.getComponent().getClassName());
        assertEquals("show_tools", forwarded.getAction());
        assertEquals("push", forwarded.getStringExtra("from"));
        assertFalse(controls.isFinishing());
    }

    @Test
    public void editorButtonOpensTheWebEditor() {
        ControlsActivityOne controls = startOne();
        controls.findViewById(R.id.fabOpenEditor).performClick();
        Intent web = shadowOf(controls).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(app.getString(R.string.home_fab_button_url), web.getDataString());
        // The event is recorded as name, screen class and label joined by "|".
        assertTrue(AnalyticsLogger.events.contains("event_app_home_fab_pressed|ControlsBaseActivity|fab_xls_button_tapped"));
    }

    @Test
    public void backLeavesOnlyOnceTheRatingPromptIsDone() {
        ControlsActivityOne controls = startOne();
        SharedPreferences prefs = app.getSharedPreferences("apprating", 0);
        assertEquals(View.GONE, controls.findViewById(R.id.cv_rating).getVisibility());

        // The first back press, while the rating card is hidden, keeps the screen open and counts
        // one exit attempt in the "apprating" preferences.
        controls.onBackPressed();
        assertFalse(controls.isFinishing());
        assertEquals(1, prefs.getLong("launch_count_exit", 0));

        // Marking the prompt as never to be shown again lets the next back press request the exit
        // ad and finish.
        prefs.edit().putBoolean("dontshowagain", true).apply();
        controls.onBackPressed();
        assertTrue(AdManager.requests.contains("showExitAd:ControlsActivityOne"));
        assertTrue(controls.isFinishing());
    }

    @Test
    public void pushAndInAppMessagingAreRegistered() {
        ControlsActivityOne controls = startOne();
        // Idling runs the registration posted at startup, after which the start trigger has fired
        // and a push token is stored.
        shadowOf(Looper.getMainLooper()).idle();
        FirebaseInAppMessaging messaging = FirebaseInAppMessaging.getInstance();
        assertTrue(messaging.triggeredEvents.contains("control_activity_started"));
        assertNotNull(app.getSharedPreferences("push", 0).getString("token", null));

        // The most recently registered click listener is the screen's; a message action with a URL
        // opens that URL in a view intent.
        messaging.clickListeners.get(messaging.clickListeners.size() - 1)
                .messageClicked(new InAppMessage("spring"), new Action("https://example.com/offer"));
        assertEquals("https://example.com/offer", shadowOf(controls).getNextStartedActivity().getDataString());
    }

    @Test
    public void drawerDashboardSwitchesTabsOpensLinksAndAFilePickedInTheFolderPicker() throws Exception {
        // The file is placed before launch so the picked path exists when the result arrives.
        File doc = put("Download/letter.docx");
        ControlsActivityTwo controls = launch(ControlsActivityTwo.class, null);
        controls.findViewById(R.id.searchFragment).performClick();
        // Clicking a bottom tab moves the navigation controller to that destination.
        assertEquals(R.id.searchFragment, Navigation.findNavController(controls, R.id.fragmentContainerView).getCurrentDestination().getId());
        controls.findViewById(R.id.homeFragment).performClick();
        NavigationView drawer = controls.findViewById(R.id.control_nav_view);
        // Drawer items are fired through the menu; this one opens the facebook_url string and logs
        // its analytics event.
        drawer.getMenu().performIdentifierAction(R.id.facebook, 0);
        assertEquals(app.getString(R.string.facebook_url), shadowOf(controls).getNextStartedActivity().getDataString());
        assertTrue(AnalyticsManager.getInstance().getEvents().contains("event_app_nav_drawer_facebook_pressed"));

        Intent picked = new Intent().putExtra("RESULT", new ExFilePickerResult(doc.getParent(), Collections.singletonList("letter.docx")));
        // Request code 100 with an ExFilePickerResult of the folder and one name makes the screen
        // open the folder joined to that name.
        controls.onActivityResult(100, Activity.RESULT_OK, picked);
        assertEquals(doc.getAbsolutePath(), openedPath(shadowOf(controls).getNextStartedActivity()));

        controls.onBackPressed();
        // Back on this dashboard also counts an exit attempt in the same preferences.
        assertEquals(1, app.getSharedPreferences("apprating", 0).getLong("launch_count_exit", 0));
    }

    @Test
    public void profileActionOpensTheSearchTabInsteadOfForwarding() {
        // The "show_profile" action is handled here by switching to the search tab, and nothing is
        // forwarded.
        ControlsActivityTwo controls = launch(ControlsActivityTwo.class, new Intent("show_profile"));
        assertEquals(R.id.searchFragment, Navigation.findNavController(controls, R.id.fragmentContainerView).getCurrentDestination().getId());
        assertEquals(null, shadowOf(controls).getNextStartedActivity());
    }
}
