// Stand-in for the ad layer's store of loaded ads (ads SDK, not rebuilt): a load gives a placeholder ad when the SDK is up and the
// network has a unit id for the ad type, else it reports the failure to reportListener; each load is recorded in AdManager.requests.
package r5

import ads.AdManager
import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import m5.AdReportListener
import o5.AdErrorReport
import o5.AdUnitHelper

class AdRegistry {
    var reportListener: AdReportListener? = null
    var smallBannerView: View? = null
    @JvmField var nativeBannerAd: LoadedAd? = null
    private var interAd: LoadedAd? = null
    private var appOpenAd: LoadedAd? = null
    private var appOpenIntentAd: LoadedAd? = null
    private var nativeAd: LoadedAd? = null
    private var rewardedAd: LoadedAd? = null
    private val natives = HashMap<String, LoadedAd>()
    private val interTimings = HashMap<String, MutableList<Long>>()

    /** A loaded (placeholder) ad and the unit it came from. */
    class LoadedAd(val type: String, val unitId: String) {
        fun destroy() {}
    }

    fun getInterAd() = interAd
    fun getAppOpenAd() = appOpenAd
    fun getNativeAd() = nativeAd
    fun getRewardedAd() = rewardedAd
    fun getNativeBannerAd() = nativeBannerAd
    fun hasNativeBanner() = nativeBannerAd != null
    fun getInterTimings(network: String): MutableList<Long>? = interTimings[network]

    fun loadInterAd(context: Context) { interAd = load(context, "INTER") ?: interAd }
    fun loadAppOpenAd(view: View, context: Context) { appOpenAd = load(context, "APPOPEN") ?: appOpenAd }
    fun loadRewardedAd(view: View, context: Context) { rewardedAd = load(context, "REWARDED") ?: rewardedAd }
    fun loadNativeBannerAd(activity: Activity) { nativeBannerAd = load(activity, "NATIVEBANNER") ?: nativeBannerAd }
    fun loadNativeAd(activity: Activity, container: ViewGroup, key: String) { nativeAd = load(activity, "NATIVE", key) ?: nativeAd }
    fun loadSmallBannerAd(context: Context, container: ViewGroup) { if (load(context, "BANNER") != null) smallBannerView = container }
    fun loadAppOpenIntent(button: Button, context: Context) {
        val ad = load(context, "APPOPENINTENT")
        if (ad != null) appOpenIntentAd = ad
        button.text = if (ad != null) "App Open Intent Loaded" else "App Open Intent Failed"
    }

    /** Loads a native ad to keep under [key]; false when the load failed. */
    fun loadNative(context: Context, key: String): Boolean {
        natives[key] = load(context, "NATIVE", key) ?: return false
        return true
    }

    /** Takes the native ad kept under [key], if any, to show it. */
    fun takeNative(key: String): LoadedAd? = natives.remove(key)

    /** An interstitial was shown: it is used up, and its time joins the network's timings. */
    fun onInterShown() {
        interAd = null
        interTimings.getOrPut(network()) { mutableListOf() }.add(System.currentTimeMillis())
    }

    private fun network() = AdManager.getNetworks()?.firstOrNull() ?: "ADMOB"

    private fun load(context: Context, type: String, key: String = type): LoadedAd? {
        val network = network()
        val unitId = AdUnitHelper.getAdUnitId(context, network, type)
        AdManager.record("load$type", key)
        val reason = when {
            !AdSdkState.isInitialized() -> "SDK not initialized"
            unitId.isNullOrEmpty() -> "No ad unit id"
            else -> return LoadedAd(type, unitId)
        }
        reportListener?.showAdReport(AdErrorReport(network, type, unitId, reason))
        return null
    }

    companion object {
        @JvmField val instance = AdRegistry()
        @JvmField var isNativeBannerAdShown = false
    }
}
