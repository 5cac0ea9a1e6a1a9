/*
 * A click handler holding its ContentActivity; every click asks PremiumFlags to open the premium
 * screen for that activity with an event name and a placement string, leaving the last two
 * arguments null.
 */
package helpers;

import android.view.View;

import com.dalvonex.a1officecloudmodule.firebasetest.ContentActivity;

import premium.PremiumFlags;

/** The storage card's upgrade button opens the paywall. */
public class UpgradeClickListener implements View.OnClickListener {
    private final ContentActivity activity;

    public UpgradeClickListener(ContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        PremiumFlags.openPremium(activity, "event_cloud_upgrade", "cloud_storage", null, null);
    }
}
