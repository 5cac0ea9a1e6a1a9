package com.dalvonex.docreadermainV2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dalvonex.docreadermain.R;
import com.dalvonex.docreadermainV2.activity.ProfileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ads.AdManager;
import premium.PremiumFlags;

@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {
    @Test
    public void profileShowsTheFreePlanWithItsUpgradeOfferAndABanner() {
        PremiumFlags.paywalls.clear();
        AdManager.requests.clear();
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Profile", activity.titleView.getText().toString());
        assertEquals("Free plan", ((TextView) activity.findViewById(R.id.txtPlan)).getText().toString());
        View upgrade = activity.findViewById(R.id.btnUpgrade);
        upgrade.performClick();
        assertEquals("[placement:premium_profile, open:premium_profile]", PremiumFlags.paywalls.toString());
        assertTrue(AdManager.requests.contains("loadBanner:ProfileActivity"));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
