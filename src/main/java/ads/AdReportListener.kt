package ads

/** Told when an ad fails to load. */
interface AdReportListener {
    fun showAdReport(report: AdErrorReport)
}
