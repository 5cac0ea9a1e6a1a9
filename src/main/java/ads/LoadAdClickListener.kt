package ads

import android.view.View

/** Ad test button: shows an interstitial. */
class LoadAdClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        AdManager.showInterAd(v, true, true, "loadAdButton") {}
    }
}
