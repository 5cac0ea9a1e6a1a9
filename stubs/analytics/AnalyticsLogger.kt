// Stand-in for the app's analytics logger and the analytics service behind it (not served): sends nothing,
// keeps each event in `events` as "event|class|status".
package analytics

import android.util.Log

object AnalyticsLogger {
    @JvmField val events = mutableListOf<String>()

    @JvmStatic fun getInstance() = this
    @JvmStatic fun get() = this
    @JvmStatic fun instance() = this

    @JvmStatic fun logEvent(eventName: String?, className: String?, status: String?) {
        events.add("$eventName|$className|$status")
        Log.d("AnalyticsLogger", "$eventName $className $status")
    }
}
