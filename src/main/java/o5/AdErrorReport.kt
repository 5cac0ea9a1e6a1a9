/*
 * An immutable report; reason is private and read through getReason, while toString prints all
 * four fields.
 */
package o5

/** Why one ad failed to load: network, ad type, unit and reason. */
class AdErrorReport(val network: String, val adType: String, val adUnitId: String?, private val reason: String) {
    fun getReason() = reason

    override fun toString() = "AdErrorReport(network=$network, adType=$adType, adUnitId=$adUnitId, reason=$reason)"
}
