/*
 * A single-method callback that receives the AdErrorReport describing a failed ad load.
 */
package m5

import o5.AdErrorReport

/** Told when an ad fails to load. */
interface AdReportListener {
    fun showAdReport(report: AdErrorReport)
}
