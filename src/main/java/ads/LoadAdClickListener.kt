package ads

import android.view.View

/** Ad test button: shows an interstitial. */
class LoadAdClickListener(val id: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        AdManager.showInterAd(v, true, true, "loadAdButton") {}
    }
}
