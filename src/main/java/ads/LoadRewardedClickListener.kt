package ads

import android.view.View

/** Ad test button: shows a rewarded ad. */
class LoadRewardedClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        AdManager.showRewardedAd(v.context) {}
    }
}
