// Stand-in for the ad layer's "watch an ad or go premium" prompt (not served): shows nothing, keeps the
// action it was asked for in `pending` and records the request with the ad stand-in.
package ui

import android.app.Activity
import android.app.Dialog
import ads.AdManager

class InterstitialAds private constructor() {
    var pending: String = ""

    fun show(dialog: Dialog?, activity: Activity, pendingFun: String, isFromSplash: Boolean, mEvenName: String,
             freeTrialViewEventName: String?, premiumViewEventName: String?) {
        pending = pendingFun
        AdManager.requests.add("showUnlockPrompt:$mEvenName")
    }

    companion object {
        private val instance = InterstitialAds()
        @JvmStatic fun getInstance() = instance
    }
}
