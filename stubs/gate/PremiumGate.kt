// Stand-in for the billing layer's feature unlock (not served): nothing is unlocked unless a test sets
// `unlocked`; asking to unlock opens the paywall stand-in, which grants nothing.
package gate

import android.app.Activity
import premium.PremiumFlags

object PremiumGate {
    @JvmField var unlocked = false

    @JvmStatic fun isUnlocked(activity: Activity): Boolean = unlocked

    @JvmStatic fun requestUnlock(activity: Activity) =
        PremiumFlags.openPremium(activity, "template_unlock_requested", "premium_templates", null, null)
}
