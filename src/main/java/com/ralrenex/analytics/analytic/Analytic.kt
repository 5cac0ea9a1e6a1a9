/*
 * Kotlin object that exposes the shared AnalyticsManager to Java callers as a plain static field.
 */
package com.ralrenex.analytics.analytic

/** Event logging under the controls screen's name: [tracker] is the one [AnalyticsManager]. */
object Analytic {
    @JvmField val tracker: AnalyticsManager = AnalyticsManager.getInstance()
}
