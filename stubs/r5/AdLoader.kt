// Stand-in for the ad layer's loader (ads SDK, not rebuilt): native template requests load through AdRegistry; a shown native ad
// draws nothing (the template's shimmer stops and the show is recorded in AdManager.requests); with none to show the slot closes.
package r5

import ads.AdManager
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.facebook.shimmer.ShimmerFrameLayout
import com.selrivio.ads_module.R
import com.selrivio.ads_module.ads.AdType
import com.selrivio.ads_module.ads.LoadingMode
import com.selrivio.ads_module.ads.NativeAdConfig

class AdLoader private constructor(
    val adType: Int, val retries: Int, val loadMode: Int, val activity: Activity?, val adContainer: LinearLayout?, val flag: Boolean
) {
    class AdLoaderBuilder {
        private var retries = 0
        private var adType = 0
        private var loadMode = 0
        private var activity: Activity? = null
        private var adContainer: LinearLayout? = null

        fun setRetries(retries: Int) = apply { this.retries = retries }
        fun setAdType(adType: Int) = apply { this.adType = adType }
        fun setLoadMode(loadMode: Int) = apply { this.loadMode = loadMode }
        fun setActivity(activity: Activity?) = apply { this.activity = activity }
        fun setAdContainer(adContainer: LinearLayout?) = apply { this.adContainer = adContainer }
        fun build(flag: Boolean) = AdLoader(adType, retries, loadMode, activity, adContainer, flag)
    }

    class NativeBuilder(
        private val activity: Activity, private val container: ViewGroup, private val config: NativeAdConfig,
        private val key: String, private val type: AdType
    ) {
        private var mode = LoadingMode.LOAD_AND_SHOW
        private val registry = AdRegistry.instance

        fun setLoadingMode(mode: LoadingMode) = apply { this.mode = mode }

        /** Starts the template's loading shimmer. */
        fun start() = apply { container.findViewById<ShimmerFrameLayout>(R.id.nativeShimmerLayout)?.startShimmer() }

        fun load() {
            when (mode) {
                LoadingMode.LOAD_ONLY -> registry.loadNative(activity, key)
                LoadingMode.SHOW_ONLY_IF_LOADED -> show(registry.takeNative(key) != null)
                LoadingMode.SHOW_FIRST_IF_LOADED -> show(registry.takeNative(key) != null || loadNow())
                LoadingMode.LOAD_AND_SHOW -> show(loadNow())
                LoadingMode.SHOW_FIRST_THEN_LOAD_NEXT -> {
                    show(registry.takeNative(key) != null || loadNow())
                    registry.loadNative(activity, key)
                }
            }
        }

        private fun loadNow() = registry.loadNative(activity, key) && registry.takeNative(key) != null

        private fun show(shown: Boolean) {
            container.findViewById<ShimmerFrameLayout>(R.id.nativeShimmerLayout)?.run {
                stopShimmer()
                visibility = View.GONE
            }
            if (shown) AdManager.record("showNative$config", key) else container.visibility = View.GONE
        }
    }
}
