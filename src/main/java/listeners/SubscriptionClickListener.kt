/*
 * A click handler that shows a platform AlertDialog whose message is the isPremium value followed
 * by each entry of PremiumFlags.paywalls on its own line.
 */
package listeners

import android.app.AlertDialog
import android.view.View
import premium.PremiumFlags

/** The debug menu's subscriptions entry ([which] = 2): shows the premium state and the paywall calls; it changes neither. */
class SubscriptionClickListener(private val which: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        AlertDialog.Builder(view.context).setTitle("Subscriptions")
            .setMessage("isPremium = ${PremiumFlags.isPremium}\n" + PremiumFlags.paywalls.joinToString("\n"))
            .setPositiveButton(android.R.string.ok, null).show()
    }
}
