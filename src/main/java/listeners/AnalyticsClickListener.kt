/*
 * A click handler that opens a platform AlertDialog listing AnalyticsLogger.events, one per line.
 */
package listeners

import analytics.AnalyticsLogger
import android.app.AlertDialog
import android.view.View

/** The debug menu's analytics entry ([which] = 1): lists the events logged in this run. */
class AnalyticsClickListener(private val which: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        // ifEmpty puts in the placeholder only when the joined text is empty, which means no
        // events have been logged.
        AlertDialog.Builder(view.context).setTitle("Analytics events")
            .setMessage(AnalyticsLogger.events.joinToString("\n").ifEmpty { "None yet" })
            .setPositiveButton(android.R.string.ok, null).show()
    }
}
