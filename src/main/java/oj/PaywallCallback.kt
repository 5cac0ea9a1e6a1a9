/*
 * Once run, opens TemplatesActivity with an extension taken from the event name, and the event
 * name itself, as extras.
 */
package oj

import android.app.Activity
import android.content.Intent
import android.util.Log
import com.dalvonex.docreadermainV2.activity.TemplatesActivity

/**
 * Follow-up of the create paywall: once it closes, the templates of the document type being created
 * (named in the create event, "event_app_home_fab_create_<ext>_click"; docx when the app names none).
 */
class PaywallCallback(val activity: Activity, val w1Source: String?, val pendingAction: String?) : Runnable {
    override fun run() {
        Log.d("PaywallCallback", "paywall closed: $w1Source, pending $pendingAction")
        // E.g. "event_app_home_fab_create_pdf_click" gives "pdf". A null source, one without
        // fab_create_, or nothing between the markers gives docx.
        val ext = w1Source?.substringAfter("fab_create_", "")?.substringBefore("_click")?.takeIf { it.isNotEmpty() } ?: "docx"
        // eventName falls back to "fab_create" when w1Source is null; pendingAction only appears
        // in the log line.
        activity.startActivity(
            Intent(activity, TemplatesActivity::class.java).putExtra("ext", ext).putExtra("eventName", w1Source ?: "fab_create")
        )
    }
}
