/*
 * Map-based event logging that forwards every call to the shared AnalyticsManager.
 */
package com.ralrenex.analytics.analytic

/** Event logging with a map; hands every event to AnalyticsManager. */
class Analytics {
    fun logEvent(name: String, params: Map<String, String>?) {
        AnalyticsManager.getInstance().logEvent(name, params)
    }

    fun trackEvent(name: String, params: Map<String, String>) = logEvent(name, params)

    companion object {
        private val instance = Analytics()

        // Declared nullable, yet it always returns the one instance made when the class loads.
        @JvmStatic
        fun getInstance(): Analytics? = instance
    }
}
