/*
 * On click, calls AdManager.showRewardedAd with the view's context and an empty callback.
 */
package m5

import android.view.View
import ads.AdManager

/** Ad test button: shows a rewarded ad. */
class LoadRewardedClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        AdManager.showRewardedAd(v.context) {}
    }
}
