/*
 * On click, calls AdManager.showInterAd with the clicked view, two true flags, a label and an
 * empty callback.
 */
package m5

import android.view.View
import ads.AdManager

/** Ad test button: shows an interstitial. */
class LoadAdClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        AdManager.showInterAd(v, true, true, "loadAdButton") {}
    }
}
