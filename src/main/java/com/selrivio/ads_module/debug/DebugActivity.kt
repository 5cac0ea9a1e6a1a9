/*
 * Shows a debug screen with four buttons and two status labels. It makes sure a SharedManager
 * instance exists and attaches a separate click listener to each button. It then fills in the
 * installed version name and the value of the ads_enabled boolean resource.
 */
package com.selrivio.ads_module.debug

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView
import ads.ThirdPartyClickListener
import base.BaseActivity
import com.selrivio.ads_module.R
import debugtools.DebugAdsClickListener
import listeners.AnalyticsClickListener
import listeners.SubscriptionClickListener
import shared.SharedManager

class DebugActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_debug_activity)

        // The instance is created only when none exists, so reopening this screen keeps any
        // SharedManager that is already set.
        if (SharedManager.instance == null) {
            SharedManager.instance =
                SharedManager()
        }

        findViewById<View>(R.id.debug_ads).setOnClickListener(DebugAdsClickListener(this, 0))

        findViewById<View>(R.id.debug_analytics).setOnClickListener(AnalyticsClickListener(1))

        findViewById<View>(R.id.debug_thirdParty).setOnClickListener(ThirdPartyClickListener(this, 1))

        findViewById<View>(R.id.debug_Subs).setOnClickListener(SubscriptionClickListener(2))

        // getPackageInfo can throw when the package is not found, and any exception here is only
        // logged, so the version label keeps its layout text.
        try {
            val versionName = applicationContext.packageManager
                .getPackageInfo(applicationContext.packageName, 0).versionName //Version Name
            val versionNameTextView = findViewById<TextView>(R.id.app_version)
            versionNameTextView.text = "Version Name = $versionName"
        } catch (e: Exception) {
            Log.e(
                "DebugActivity",
                "e = " + e.message
            )
        }

        val adsEnabledText = findViewById<TextView>(R.id.ads_enabled)
        // The boolean resource is shown as capitalised "True" or "False" instead of Kotlin's
        // lowercase toString output.
        adsEnabledText.text =
            if (resources.getBoolean(R.bool.ads_enabled)) "True" else "False"
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()

    }
}
