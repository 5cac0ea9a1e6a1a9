// Stand-in for the analytics service behind the app's event logging (not served): sends nothing, keeps each event in `events`.
package com.ralrenex.analytics.analytic

import android.util.Log

class AnalyticsManager {
    fun logEvent(name: String, params: Map<String, String>?) {
        events.add(if (params == null) name else "$name $params")
        Log.d("AnalyticsManager", "$name $params")
    }

    companion object {
        /** The events logged so far, as "name" or "name {params}". */
        @JvmField val events = mutableListOf<String>()
        private val instance = AnalyticsManager()

        @JvmStatic fun getInstance(): AnalyticsManager = instance
        @JvmStatic fun getService(): AnalyticsManager = instance
    }
}
