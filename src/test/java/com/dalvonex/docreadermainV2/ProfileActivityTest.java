/*
 * Robolectric test for the profile screen as a signed-out free user. It checks the toolbar title
 * and readability, the hosted profile fragment, the premium placement and the banner load that are
 * logged, and the account and plan labels. It also checks that the upgrade button opens the
 * paywall without granting premium and that pressing back finishes the screen.
 */
package com.dalvonex.docreadermainV2;

import static com.dalvonex.docreadermain.app.ScreenTestSupport.assertToolbarReadable;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.dalvonex.docreadermain.R;
import com.dalvonex.docreadermainV2.activity.ProfileActivity;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ads.AdManager;
import premium.PremiumFlags;
import profile.ProfileFragment;

@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {
    @Test
    public void profileShowsAccountPlanAndUpgradeUnderThePremiumPlacementWithABanner() {
        // paywalls is static, so it is cleared first. The exact string comparison below then sees
        // only this screen's entries.
        PremiumFlags.paywalls.clear();
        FirebaseAuth.getInstance().signOut();   // signed out, as a new user
        AdManager.requests.clear();
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // Idling runs the fragment commit and any posted work before the assertions read views.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Profile", activity.titleView.getText().toString());
        assertToolbarReadable(activity.findViewById(R.id.toolbar));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.flProfile) instanceof ProfileFragment);
        assertEquals("[placement:premium_profile]", PremiumFlags.paywalls.toString());
        assertTrue(AdManager.requests.contains("loadBanner:ProfileActivity"));
        assertEquals("Signed out", ((TextView) activity.findViewById(R.id.txtAccount)).getText().toString());
        assertEquals("Free", ((TextView) activity.findViewById(R.id.txtPlan)).getText().toString());
        activity.findViewById(R.id.btnUpgrade).performClick();
        // The click only logs an open entry. Premium is not granted here.
        assertTrue(PremiumFlags.paywalls.contains("open:premium_profile"));
        assertFalse(PremiumFlags.isPremium);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
