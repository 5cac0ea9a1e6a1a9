package oj

import android.app.Activity
import android.util.Log

/** Follow-up of the create paywall: what was about to be created, once the paywall closes. */
class PaywallCallback(val activity: Activity, val w1Source: String?, val pendingAction: String?) : Runnable {
    override fun run() {
        Log.d("PaywallCallback", "paywall closed: $w1Source, pending $pendingAction")
    }
}
