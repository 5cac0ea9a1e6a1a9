/*
 * Shows an interstitial for a placement through AdManager and passes a callback for when the ad is
 * done; there is one eager instance.
 */
package ui;

import android.app.Activity;
import android.content.Intent;

import java.util.concurrent.Callable;

import ads.AdManager;

/** An interstitial ad in front of a screen: the screen opens when the ad is done. */
public class InterstitialManager {
    private static final InterstitialManager INSTANCE = new InterstitialManager();

    public static InterstitialManager getInstance() {
        return INSTANCE;
    }

    public void showInterstitial(Activity activity, Intent next, String screen, boolean finish, String placement) {
        AdManager.showInterstitialAd(placement, (Callable<Void>) () -> {
            activity.startActivity(next);
            // finish comes after startActivity, so the current screen closes only once the next
            // one has been launched.
            if (finish) activity.finish();
            return null;
        }, false);
    }

    public void showOnce(Activity activity, String placement) {
        // The same ad call, with a callback that does nothing.
        AdManager.showInterstitialAd(placement, (Callable<Void>) () -> null, false);
    }
}
