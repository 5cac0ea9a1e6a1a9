// Stand-in for the billing / paywall SDK (not served): answers unpaid. Paywall calls are only recorded in
// `paywalls`; nothing here sets a purchase. Only a test's own call may set isPremium.
package premium

import android.app.Activity
import androidx.fragment.app.FragmentActivity

object PremiumFlags {
    @JvmField var isPremium = false
    @JvmField var showUpgrade = false
    @JvmField var showCrown = false
    @JvmField var isAdFree = false
    /** Placements registered and paywalls asked for, in order. */
    @JvmField val paywalls = mutableListOf<String>()

    @JvmStatic fun register(placement: String) { paywalls.add("register:$placement") }
    @JvmStatic fun setPlacement(placement: String) { paywalls.add("placement:$placement") }
    @JvmStatic fun trackScreen(screen: String) { paywalls.add("screen:$screen") }
    @JvmStatic fun openPremium(activity: Activity?, event: String, placement: String, a: Any?, b: Any?) { paywalls.add("open:$placement") }
    @JvmStatic fun openUpgrade(activity: Activity?, event: String, placement: String, a: Any?, b: Any?) = openPremium(activity, event, placement, a, b)
    @JvmStatic fun loadPaywall(activity: FragmentActivity, source: String, placement: String) { paywalls.add("load:$placement") }
    @JvmStatic fun showPaywall(activity: Activity, w1Source: String?, advancedFeatureSource: String, callback: Any? = null) {
        paywalls.add("show:$advancedFeatureSource")
        (callback as? Runnable)?.run() // the paywall closed without a purchase: its follow-up goes on
    }
    @JvmStatic fun setPremiumSources(premiumSource: String, victor8Source: String, victor3Source: String, advancedFeatureSource: String,
                                     promotionHomeSource: String, toolsExploreSource: String, eSignSource: String) {
        paywalls.add("sources:$premiumSource")
    }
}
