// Stand-in for the analytics service behind the app's event logger (Firebase Analytics, not served):
// writes each event to the log and keeps it in `events`; nothing is sent.
package com.ralrenex.analytics.analytic

import android.util.Log

/**
 * One instance is built eagerly, and the private constructor leaves getInstance and getService,
 * which both return it, as the only way to reach it.
 */
class AnalyticsManager private constructor() {
    /** Events logged so far, as "name" or "name{params}". */
    val events = mutableListOf<String>()

    fun logEvent(name: String, params: Map<String, String>?) {
        // Example: logEvent("open", mapOf("k" to "v")) stores open{k=v}, using the map's toString,
        // while a null map stores only the name.
        val entry = if (params == null) name else "$name$params"
        // The list grows with every event, and nothing in this class clears it.
        events.add(entry)
        Log.d("AnalyticsManager", entry)
    }

    companion object {
        private val shared = AnalyticsManager()

        @JvmStatic
        fun getInstance(): AnalyticsManager = shared

        @JvmStatic
        fun getService(): AnalyticsManager = shared
    }
}
