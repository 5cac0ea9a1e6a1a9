package com.selrivio.ads_module.ads

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.selrivio.ads_module.R
import com.google.android.gms.ads.MobileAds
import com.google.android.material.snackbar.Snackbar
import kotlin.math.floor
import m5.AdReportListener
import m5.BaseAdActivity
import m5.MobileAdsInitListener
import o5.AdErrorReport
import ads.AdManager
import o5.AdUnitHelper
import q5.AdRedirectState
import r5.AdLoader
import r5.AdRegistry
import r5.AdSdkState
import w5.PreferencesProvider

class DebugAdActivity : BaseAdActivity(), AdReportListener {

    fun addTestButtons(toApply: LinearLayout, network: String) {
        val mediationTestButton = Button(this)
        mediationTestButton.text = "Mediation Test"


        mediationTestButton.setOnClickListener {
            this.interstitialTest()
        }

        // APPLOVIN gets only the mediation test button. Other networks also get Ad Inspector and
        // Check Init Status, added in that order before the mediation button.
        if(network != "APPLOVIN"){
            val checkInitButton = Button(this)
            checkInitButton.text = "Check Init Status"
            checkInitButton.setOnClickListener {
                this.checkInitStatus()
            }

            val openAdInspectorButton = Button(this)
            openAdInspectorButton.text = "Open Ad Inspector"
            openAdInspectorButton.setOnClickListener {
                this.openAdInspector()
            }

            toApply.findViewById<LinearLayout>(R.id.controls_container).addView(openAdInspectorButton)
            toApply.findViewById<LinearLayout>(R.id.controls_container).addView(checkInitButton)
        }

        toApply.findViewById<LinearLayout>(R.id.controls_container).addView(mediationTestButton)
    }


    /**
     * Every native button calls this before loading, so it must be idempotent. The check finds an
     * existing shimmer by R.id.nativeShimmerLayout, so repeated taps never stack placeholders.
     */
    fun ensureShimmerLayout(nativeTemplate: LinearLayout) {
        var isPresent = false
        val childCount = nativeTemplate.childCount

        // Iterate through all the child views
        for (i in 0 until childCount) {
            val childView = nativeTemplate.getChildAt(i)

            // Check if the view's ID matches the included layout's ID
            if (childView.id == R.id.nativeShimmerLayout) {
                // This is the included view
                Log.d("LinearLayoutCheck", "Included view found!")
                isPresent = true

            }
        }

        if (!isPresent) {
            //add shimmer template to native ad loading
            val shimmerLayoutLayout =
                LayoutInflater.from(this).inflate(R.layout.native_template_with_shimmer, nativeTemplate, false)
            // The id is set before the view is added, so the check above finds this view on the
            // next call. It is inflated with attachToRoot = false so the id can be assigned before
            // it joins the container.
            shimmerLayoutLayout.id = R.id.nativeShimmerLayout
            nativeTemplate.addView(shimmerLayoutLayout)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_debug_ads)
        MobileAds.initialize(this, MobileAdsInitListener())

        // Registering here routes ad error reports from AdRegistry to showAdReport.
        AdRegistry.instance.reportListener = this

        // MobileAds.initialize finishes asynchronously. The first pass may therefore show
        // initialized = false until Refresh is tapped.
        populateInfo()


        findViewById<View>(R.id.show_rewarded).setOnClickListener { view ->
            AdManager.showRewardedAd(view.context) {
                Toast.makeText(view.context, "Rewarded Earned", Toast.LENGTH_SHORT).show()
            }
        }

        val showInterButton = findViewById<View>(R.id.show_inter)
        // The button view is handed to AdManager instead of getting a click listener here, so
        // showInterAd decides what a tap does. The lambda runs after the inter is shown.
        AdManager.showInterAd(showInterButton, true, true, TAG) {
            Toast.makeText(this@DebugAdActivity, "Inter shown clearly", Toast.LENGTH_SHORT).show()
        }

        findViewById<View>(R.id.show_app_open).setOnClickListener { view ->
            Toast.makeText(view.context, "App open shown", Toast.LENGTH_SHORT).show()
        }

        findViewById<View>(R.id.show_app_open_intent).setOnClickListener { view ->
            AdManager.showAppOpenIntent(view.context) {
                Toast.makeText(view.context, "App open intent completed", Toast.LENGTH_SHORT).show()
            }
        }

        findViewById<View>(R.id.load_app_open_intent).setOnClickListener {
                // The tag acts as a two-state toggle, and null counts the same as 0. From the idle
                // state a tap starts the load and sets the tag to 1. The next tap only restores
                // the label and returns the tag to 0.
                if (it.tag == null || it.tag == 0) {
                    AdRegistry.instance.loadAppOpenIntent(it as Button, it.context)
                    it.tag = 1
                } else {
                    (it as Button).text = "Load App Open Intent"
                    it.tag = 0
                }
            }

        findViewById<View>(R.id.load_rewarded).setOnClickListener {
            AdRegistry.instance.loadRewardedAd(it, it.context)
        }

        findViewById<View>(R.id.load_inter).setOnClickListener {
                Log.d(TAG, "Loading Inter")
                AdRegistry.instance.loadInterAd(it.context)
            }

        findViewById<View>(R.id.load_app_open).setOnClickListener {
            AdRegistry.instance.loadAppOpenAd(it, it.context)
        }


        findViewById<View>(R.id.load_native_banner).setOnClickListener {

            AdRegistry.instance.loadNativeBannerAd(this@DebugAdActivity)
        }

        findViewById<View>(R.id.show_native_banner).setOnClickListener {
                AdManager.showNativeBanner(
                    this@DebugAdActivity,
                    findViewById(R.id.native_small_container),
                    "DEBUG_NATIVE"
                )
            }

        findViewById<View>(R.id.hide_native_banner).setOnClickListener {
            AdManager.hideNativeBanner(findViewById(R.id.native_small_container))
        }

        findViewById<View>(R.id.load_banner).setOnClickListener {
            AdRegistry.instance.loadSmallBannerAd(
                it.context,
                it.rootView.findViewById(R.id.banner_container)
            )
        }

        findViewById<View>(R.id.show_banner).setOnClickListener {
            AdManager.showBannerAd(findViewById(R.id.banner_container))
        }


        findViewById<View>(R.id.hide_banner).setOnClickListener {
            AdManager.hideBannerAd(findViewById(R.id.banner_container))
        }

        findViewById<View>(R.id.load_native).setOnClickListener {
            AdRegistry.instance.loadNativeAd(
                this@DebugAdActivity,
                findViewById(R.id.native_ad_container), "MAIN_NATIVE_$TAG"
            )
        }

        findViewById<View>(R.id.show_native).setOnClickListener {
            AdManager.showNativeAd(
                "DebugAdActivity",
                it.rootView.findViewById(R.id.native_ad_container),
                false
            )
        }

        findViewById<View>(R.id.show_exit_dialog).setOnClickListener {
            AdManager.showExitAd(this@DebugAdActivity) {
                this@DebugAdActivity.finishAffinity()
            }
        }


        findViewById<View>(R.id.refresh_values).setOnClickListener {
            populateInfo()
        }

        // The native banner is destroyed before its reference is dropped, so its resources are
        // released rather than just forgotten.
        findViewById<View>(R.id.clearValues).setOnClickListener {
            AdRegistry.instance.smallBannerView = null
            AdRegistry.isNativeBannerAdShown = false
            AdRegistry.instance.getNativeBannerAd()?.let {
                it.destroy()
                AdRegistry.instance.nativeBannerAd = null
            }
        }

        val showSmallNative = findViewById<Button>(R.id.showSmallNative)
        val showSmallNative2 = findViewById<Button>(R.id.showSmallNative2)
        val showMediumNative1 = findViewById<Button>(R.id.showMediumNative1)
        val showMediumNative2 = findViewById<Button>(R.id.showMediumNative2)
        val showMediumExit = findViewById<Button>(R.id.showMediumExit)

        // Every native button below renders into native_small_container. The container is made
        // visible and given its shimmer before the request, so the placeholder shows while
        // loading.
        showSmallNative.setOnClickListener{
            val nativeTemplate = findViewById<LinearLayout>(R.id.native_small_container)
            nativeTemplate.visibility = View.VISIBLE
            ensureShimmerLayout(nativeTemplate)
            AdLoader
                .NativeBuilder(
                    this@DebugAdActivity,
                    nativeTemplate,
                    NativeAdConfig.SMALL,
                    "SMALL_NATIVE",
                    AdType.TYPE_DEFAULT
                )
                .setLoadingMode(LoadingMode.LOAD_AND_SHOW)
                .load()

        }
        showSmallNative2.setOnClickListener {
            val nativeTemplate = findViewById<LinearLayout>(R.id.native_small_container)
            nativeTemplate.visibility = View.VISIBLE
            ensureShimmerLayout(nativeTemplate)
            AdLoader
                .NativeBuilder(
                    this@DebugAdActivity,
                    nativeTemplate,
                    NativeAdConfig.SMALL,
                    "SMALL_NATIVE_2",
                    AdType.TYPE_DEFAULT
                )
                .setLoadingMode(LoadingMode.SHOW_FIRST_THEN_LOAD_NEXT)
                .start()
                .load()
        }

        showMediumNative1.setOnClickListener {
            val nativeTemplate = findViewById<LinearLayout>(R.id.native_small_container)
            nativeTemplate.visibility = View.VISIBLE
            ensureShimmerLayout(nativeTemplate)
            AdLoader
                .NativeBuilder(
                    this@DebugAdActivity,
                    nativeTemplate,
                    NativeAdConfig.MEDIUM,
                    "MEDIUM_NATIVE_1",
                    AdType.TYPE_DEFAULT
                )
                .setLoadingMode(LoadingMode.SHOW_FIRST_THEN_LOAD_NEXT)
                .start()
                .load()
        }

        showMediumNative2.setOnClickListener {
            val nativeTemplate = findViewById<LinearLayout>(R.id.native_small_container)
            nativeTemplate.visibility = View.VISIBLE
            ensureShimmerLayout(nativeTemplate)
            AdLoader
                .NativeBuilder(
                    this@DebugAdActivity,
                    nativeTemplate,
                    NativeAdConfig.MEDIUM,
                    "MEDIUM_NATIVE_1",
                    AdType.TYPE_DEFAULT
                )
                .setLoadingMode(LoadingMode.SHOW_FIRST_IF_LOADED)
                .start()
                .load()
        }


        // Both builders use the same key, "MEDIUM_NATIVE_EXIT". The load-only request is issued
        // first and the show-only-if-loaded request second, so keep this order. Whether the second
        // one shows anything depends on the first load having finished.
        showMediumExit.setOnClickListener {
            val nativeTemplate = findViewById<LinearLayout>(R.id.native_small_container)
            nativeTemplate.visibility = View.VISIBLE
            ensureShimmerLayout(nativeTemplate)
            AdLoader
                .NativeBuilder(
                    this@DebugAdActivity,
                    nativeTemplate,
                    NativeAdConfig.MEDIUM,
                    "MEDIUM_NATIVE_EXIT",
                    AdType.TYPE_DEFAULT
                )
                .setLoadingMode(LoadingMode.LOAD_ONLY)
                .start()
                .load()

            AdLoader
                .NativeBuilder(
                    this@DebugAdActivity,
                    nativeTemplate,
                    NativeAdConfig.MEDIUM,
                    "MEDIUM_NATIVE_EXIT",
                    AdType.TYPE_DEFAULT
                )
                .setLoadingMode(LoadingMode.SHOW_ONLY_IF_LOADED)
                .start()
                .load()

        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    fun populateInfo() {
        Log.d(TAG, "populateInfo")
        val root = findViewById<LinearLayout>(R.id.ordering_container)
        // Refresh rebuilds the whole list. Clearing first keeps the global block and the network
        // blocks from being added a second time.
        root.removeAllViews()

        val layoutParams: ViewGroup.MarginLayoutParams =
            LinearLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            )

        // The margins are raw pixels, not dp, so the gap between blocks varies with screen
        // density.
        layoutParams.setMargins(0, 20, 0, 20)


        PreferencesProvider()

        val globalBlock = TextView(this)
        // The shown click count is getClickCount() plus one. A stored count of 2 displays as 3.
        val globalText =
            "Remote Conf Enabled = ${resources.getBoolean(R.bool.ads_remote_config_enabled)}" + "\n" +
                "Inter Interval = ${resources.getInteger(R.integer.inter_interval)}" +
                "\nClicks To Show Inter = ${AdRedirectState.getClickCount() + 1}" + "\n" +
                "AppOpen Inter Difference = ${resources.getInteger(R.integer.app_open_inter_difference)}"

        globalBlock.text = globalText
        globalBlock.setTextColor(ContextCompat.getColor(this, R.color.black))
        globalBlock.setPadding(5, 5, 5, 5)

        globalBlock.setBackgroundColor(ContextCompat.getColor(this, R.color.color_dab4f0))
        root.addView(globalBlock, layoutParams)


        val networks = AdManager.getNetworks()

        // If getNetworks() returns null, only the global block is shown.
        networks?.forEach {
            Log.d(TAG, "network = $it")
            // The block is inflated without a parent, so the root layout params from XML are
            // ignored. The shared layoutParams passed to root.addView below apply instead.
            val networkBlock = layoutInflater.inflate(R.layout.ad_network_info_block, null) as LinearLayout
            val status = networkBlock.findViewById<TextView>(R.id.network_status)
            var interTimings = mutableListOf<Long>()

            var interLoaded = false
            var appOpenLoaded = false
            var nativeLoaded = false
            var nativeBannerLoaded = false
            var rewardedLoaded = false

            networkBlock.findViewById<TextView>(R.id.network_name_info).text = it

            var timingsText = ""
            // Only ADMOB sets the loaded flags and the init status. For APPLOVIN every flag stays
            // false, so its unit indicators never turn green. Any other network gets no test
            // buttons and an empty timings list.
            when (it) {
                "ADMOB" -> {
                    this.addTestButtons(networkBlock, it)
                    interTimings =
                        AdRegistry.instance.getInterTimings(it) ?: mutableListOf()
                    timingsText = """
                        
                        APP ID = ${resources.getString(R.string.admob_app_id)}
                        """.trimIndent()


                    networkBlock.setBackgroundColor(ContextCompat.getColor(this, R.color.red))
                    interLoaded = AdRegistry.instance.getInterAd() != null
                    appOpenLoaded = AdRegistry.instance.getAppOpenAd() != null
                    nativeLoaded = AdRegistry.instance.getNativeAd() != null
                    nativeBannerLoaded = AdRegistry.instance.hasNativeBanner()
                    rewardedLoaded = AdRegistry.instance.getRewardedAd() != null
                    status.text = "initialized = ${AdSdkState.isInitialized()}"
                }

                "APPLOVIN" -> {
                    addTestButtons(networkBlock, it)
                    interTimings =
                        AdRegistry.instance.getInterTimings(it) ?: mutableListOf()
                }
            }

            val lastInterIndicator: TextView = networkBlock.findViewById(R.id.inter_lastShown)

            val apiKeyInfoBlock = networkBlock.findViewById<TextView>(R.id.network_api_key)

            val isAdmob = it == "ADMOB"

            PreferencesProvider()
            // The API key is read from the preference "<network>_api_key" and shows as empty when
            // the key is absent.
            apiKeyInfoBlock.text = "API KEY = ${PreferencesProvider.getInstance().getString("${it}_api_key", "")}"

            networkBlock.findViewById<View>(R.id.inter_ad_unit)
                .findViewById<TextView>(R.id.unit_text).text = AdUnitHelper.getAdUnitId(this, it, "INTER")
            if (interLoaded) {
                networkBlock.findViewById<View>(R.id.inter_ad_unit).findViewById<ImageView>(R.id.unit_status)
                    .setColorFilter(resources.getColor(R.color.green_btn))
            }

            networkBlock.findViewById<View>(R.id.app_open_ad_unit)
                .findViewById<TextView>(R.id.unit_text).text = AdUnitHelper.getAdUnitId(this, it, "APPOPEN")
            if (appOpenLoaded) {
                networkBlock.findViewById<View>(R.id.app_open_ad_unit)
                    .findViewById<ImageView>(R.id.unit_status)
                    .setColorFilter(resources.getColor(R.color.green_btn))
            }

            networkBlock.findViewById<View>(R.id.native_ad_unit)
                .findViewById<TextView>(R.id.unit_text).text = AdUnitHelper.getAdUnitId(this, it, "NATIVE")
            if (nativeLoaded) {
                networkBlock.findViewById<View>(R.id.native_ad_unit)
                    .findViewById<ImageView>(R.id.unit_status)
                    .setColorFilter(resources.getColor(R.color.green_btn))
            }

            if (nativeBannerLoaded) {
                networkBlock.findViewById<View>(R.id.native_banner_ad_unit)
                    .findViewById<ImageView>(R.id.unit_status)
                    .setColorFilter(resources.getColor(R.color.green_btn))
            }

            if (rewardedLoaded) {
                networkBlock.findViewById<View>(R.id.rewarded_ad_unit)
                    .findViewById<ImageView>(R.id.unit_status)
                    .setColorFilter(resources.getColor(R.color.green_btn))
            }



            networkBlock.findViewById<View>(R.id.native_banner_ad_unit)
                .findViewById<TextView>(R.id.unit_text).text = AdUnitHelper.getAdUnitId(this, it, "NATIVEBANNER")

            networkBlock.findViewById<View>(R.id.banner_ad_unit)
                .findViewById<TextView>(R.id.unit_text).text = AdUnitHelper.getAdUnitId(this, it, "BANNER")

            networkBlock.findViewById<View>(R.id.rewarded_ad_unit)
                .findViewById<TextView>(R.id.unit_text).text = AdUnitHelper.getAdUnitId(this, it, "REWARDED")


            networkBlock.findViewById<View>(R.id.home_banner_ad_unit)
                .findViewById<TextView>(R.id.unit_text).text = AdUnitHelper.getAdUnitId(this, it, "ADTYPE_BANNER_PLACEMENT")

            networkBlock.findViewById<View>(R.id.app_open_intent_ad_unit)
                .findViewById<TextView>(R.id.unit_text).text = AdUnitHelper.getAdUnitId(this, it, "APPOPENINTENT")

            networkBlock.findViewById<View>(R.id.native_template_default_ad_unit)
                .findViewById<TextView>(R.id.unit_text).text = AdUnitHelper.getNativeUnitLabelForCode(this, it, 1000)

            networkBlock.findViewById<View>(R.id.native_template_small_ad_unit)
                .findViewById<TextView>(R.id.unit_text).text = AdUnitHelper.getNativeUnitLabelForCode(this, it, 10001)

            networkBlock.findViewById<View>(R.id.native_template_medium_ad_unit)
                .findViewById<TextView>(R.id.unit_text).text = AdUnitHelper.getNativeUnitLabelForCode(this, it, 10002)

            Log.d(TAG, "interTimings Size: ${interTimings.size}")
            // ADMOB's APP ID line stays above the timings.
            timingsText = "$timingsText\nInter Timings = ".trimStart()


            interTimings.forEach { oldTime ->
                val currentTime = System.currentTimeMillis()
                // Integer division drops the fractional seconds. Gaps under 100 s print as
                // seconds, e.g. 95 s gives "95s,". Longer gaps print as whole minutes, e.g. 150 s
                // gives 150 / 60 = 2, so "2m,". Every entry ends with a comma, including the last.
                val diffInSeconds = (currentTime - oldTime) / 1000
                timingsText +=
                    if (diffInSeconds < 100) {
                        "${diffInSeconds}s,"
                    } else {
                        val diffInMinutes = floor((diffInSeconds / 60).toDouble()).toInt()
                        "${diffInMinutes}m,"
                    }
            }


            val timingInfoBlock: TextView = networkBlock.findViewById(R.id.inter_timings)
            // trimIndent drops the empty first and last lines and turns the whitespace-only line
            // into an empty one. With a stored limit of 300 this appends "\nLimit duration = 300",
            // so the limit sits on its own line under the timings.
            timingsText += """
                   
                    Limit duration = ${PreferencesProvider.getInstance().getLong("${it}_limit_duration", 0L)}
                    """.trimIndent()


            timingInfoBlock.text = timingsText

            // This is one global value, so every network block shows the same last-shown time.
            val lastInterShown = AdManager.getLastInterShownTime()

            val lastInterShownInSecond: Long
            var lastInterShownText = "Inter Last Shown = "
            // A non-positive time is treated as never shown, and the label is left without a
            // value.
            if (lastInterShown > 0) {
                // Whole seconds since the last inter, e.g. 125 s shows as "125 sec".
                lastInterShownInSecond = (System.currentTimeMillis() - AdManager.getLastInterShownTime()) / 1000
                lastInterShownText += "${lastInterShownInSecond} sec"
            }
            lastInterIndicator.text = lastInterShownText



            root.addView(networkBlock, layoutParams)
        }
    }

    override fun onDestroy() {
        // Any exception from resetState is swallowed so that super.onDestroy() still runs.
        try {
            AdManager.resetState()
        }catch (e: Exception){

        }
        Log.d(TAG, "on destory")
        super.onDestroy()
    }

    override fun showAdReport(report: AdErrorReport) {
        Log.d(TAG, "Detailed Report= $report")
        // The snackbar shows only the network and the reason. The full report is available through
        // the action.
        val toastText = "Network:" + report.network + "\nReason:" + report.getReason()
        // R.id.rlContainer must be in layout_debug_ads. Snackbar.make throws when given a view
        // with no suitable parent.
        val snackbar = Snackbar
            .make(findViewById(R.id.rlContainer), toastText, Snackbar.LENGTH_LONG)

        val actionText = "Show Report"
        snackbar.setAction(actionText) {
            Toast.makeText(this, report.toString(), Toast.LENGTH_LONG).show()
        }
        snackbar.show()
    }

    companion object {
        private const val TAG = "DebugAdActivity"

        const val initialIndex = 0

        @JvmStatic
        fun createAdRequest(
            adType: Int,
            activity: DebugAdActivity?,
            adContainer: LinearLayout?
        ): AdLoader {
            return AdLoader.AdLoaderBuilder()
                .setRetries(0)
                .setAdType(adType)
                .setLoadMode(1)
                .setActivity(activity)
                .setAdContainer(adContainer)
                .build(false)
        }
    }
}
