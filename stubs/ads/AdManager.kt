// Stand-in for the ad layer and its SDK (banner, interstitial, app-open, native, rewarded; not served):
// shows no ad, records each request in `requests`, and runs every follow-up at once so the flows go on.
package ads

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import java.util.concurrent.Callable

object AdManager {
    @JvmField val instance = this
    /** What the app asked of the ad layer, in order, as "call:key". */
    @JvmField val requests = mutableListOf<String>()

    @JvmField var adsPaused = false
    @JvmField var debugMode = false
    @JvmField var isInitialized = false
    @JvmField var canShowAds = true
    @JvmField var isShowingAppOpen = false
    @JvmField var isAdShowing = false
    @JvmField var currentActivity: Activity? = null
    @JvmField var awaitingAccess = false
    @JvmField var adsAllowed = true
    @JvmField var isExternalFlowActive = false
    @JvmField var callback: Callable<Void>? = null
    @JvmField var adsOnResumeEnabled = true
    @JvmField var startTimeFromHomeScreen = 0L
    @JvmField var networks: List<String>? = listOf("ADMOB")
    private var lastInterShownTime = 0L

    @JvmStatic fun getNetworks(): List<String>? = networks

    @JvmStatic fun record(call: String, key: Any?) { requests.add("$call:$key") }

    private fun runAfter(after: Callable<*>?) { after?.call() }

    @JvmStatic fun loadBannerAd(activity: Activity, container: View?, flag: Boolean, screen: String) = record("loadBannerAd", screen)
    @JvmStatic fun loadBannerAd(slot: Int, activity: Activity, container: View?, flag: Boolean, screen: String) = record("loadBannerAd", screen)
    @JvmStatic fun loadBanner(slot: Int, activity: Activity, container: View?, flag: Boolean, screen: String) = record("loadBanner", screen)
    @JvmStatic fun loadBanner(slot: Int, activity: Activity, flag: Boolean) = record("loadBanner", slot)
    @JvmStatic fun loadBanner(activity: Activity, container: View?, flag: Boolean, screen: String) = record("loadBanner", screen)
    @JvmStatic fun showBanner(slot: Int, activity: Activity, container: View?, flag: Boolean, screen: String) = record("showBanner", screen)
    @JvmStatic fun loadNativeBanner(slot: Int, activity: Activity?, container: View?) = record("loadNativeBanner", slot)
    @JvmStatic fun loadNativeAd(config: Any) = record("loadNativeAd", config)
    @JvmStatic fun initAds(slot: Int, activity: Activity, flag: Boolean) { isInitialized = true; record("initAds", slot) }
    @JvmStatic fun initialize(activity: Activity, tag: String, flag: Boolean) { isInitialized = true; record("initialize", tag) }

    @JvmStatic fun showInterstitialAd(placement: String, onDone: Callable<*>, flag: Boolean) { record("showInterstitialAd", placement); runAfter(onDone) }
    @JvmStatic fun showInterstitial(key: String, after: Callable<*>, flag: Boolean) { record("showInterstitial", key); runAfter(after) }
    @JvmStatic fun showInterstitial(activity: Activity, after: Any, flag: Boolean) {
        record("showInterstitial", activity.javaClass.simpleName)
        when (after) { is Callable<*> -> after.call(); is Runnable -> after.run() }
    }
    @JvmStatic fun showExitAd(activity: Activity, onDone: Callable<*>, flag: Boolean) { record("showExitAd", activity.javaClass.simpleName); runAfter(onDone) }
    @JvmStatic fun showExitAd(activity: Activity, onDone: () -> Unit) { record("showExitAd", activity.javaClass.simpleName); onDone() }
    @JvmStatic fun showAd(key: String, after: Callable<*>, flag: Boolean) { record("showAd", key); runAfter(after) }
    @JvmStatic fun showAd(slot: Int, activity: Activity, flag: Boolean) = record("showAd", slot)
    @JvmStatic fun runWithAd(key: String, action: Callable<*>, flag: Boolean) { record("runWithAd", key); runAfter(action) }
    @JvmStatic fun attachClick(view: View, b1: Boolean, b2: Boolean, key: String, listener: View.OnClickListener) {
        view.setOnClickListener { record("showInterstitial", key); listener.onClick(it) }
    }
    @JvmStatic fun trackScreenEvent(screenEvent: String, screenEventParams: Any?, flag: Boolean) = record("trackScreenEvent", screenEvent)
    @JvmStatic fun setCounter(value: Int, key: String) = record("setCounter", "$key=$value")
    @JvmStatic fun destroyAds() = record("destroyAds", null)
    @JvmStatic fun release() = record("release", null)
    @JvmStatic fun log(tag: String, msg: String) { android.util.Log.d(tag, msg) }

    @JvmStatic fun showRewardedAd(ctx: Context, onReward: () -> Unit) { record("showRewardedAd", null); onReward() }
    @JvmStatic fun showInterAd(view: View, b1: Boolean, b2: Boolean, tag: String, onDone: () -> Unit) {
        view.setOnClickListener {
            record("showInterAd", tag); lastInterShownTime = System.currentTimeMillis(); r5.AdRegistry.instance.onInterShown(); onDone()
        }
    }
    @JvmStatic fun showAppOpenIntent(ctx: Context, onDone: () -> Unit) { record("showAppOpenIntent", null); onDone() }
    @JvmStatic fun showNativeBanner(activity: Activity, container: ViewGroup, key: String) = record("showNativeBanner", key)
    @JvmStatic fun hideNativeBanner(container: ViewGroup) { container.visibility = View.GONE }
    @JvmStatic fun showBannerAd(container: ViewGroup) { container.visibility = View.VISIBLE; record("showBannerAd", null) }
    @JvmStatic fun hideBannerAd(container: ViewGroup) { container.visibility = View.GONE }
    @JvmStatic fun showNativeAd(key: String, container: ViewGroup, flag: Boolean) = record("showNativeAd", key)
    @JvmStatic fun getLastInterShownTime(): Long = lastInterShownTime
    @JvmStatic fun resetState() { isAdShowing = false; isShowingAppOpen = false; lastInterShownTime = 0L }
}
