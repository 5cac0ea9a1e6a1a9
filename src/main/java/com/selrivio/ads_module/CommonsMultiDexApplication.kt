/*
 * Base application that stores itself as a static instance, reads a dark mode preference, and
 * tracks whether the process is in the foreground. A process lifecycle observer sets inForeground
 * to false on pause and stop. On resume it calls lifecycleOnResume(), which sets inForeground to
 * true and may show an app-open ad. Activity callbacks keep AdManager.currentActivity pointing at
 * the most recently resumed activity. Destroying FormatDashboardActivity turns off
 * AdManager.adsAllowed. A CrashReporter is installed as the default uncaught exception handler.
 */
package com.selrivio.ads_module

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.multidex.MultiDexApplication
import l5.AdCallback
import n5.RemoteConfigManager
import ads.AdManager
import q5.AdRedirectState
import w5.CrashHandlerHolder
import w5.CrashReporter

open class CommonsMultiDexApplication : MultiDexApplication(), Application.ActivityLifecycleCallbacks, LifecycleObserver {


    override fun onCreate() {

        Log.d("CommonsMultiDexApplication", "onCreate")
        super.onCreate()

        // Reading the lateinit instance before this line throws
        // UninitializedPropertyAccessException.
        instance = this

        // Registering itself makes the final onActivity* methods below receive events for every
        // activity in the app.
        registerActivityLifecycleCallbacks(this)
        // The preference is read once at startup and defaults to false when the key is missing.
        darkMode = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("darkMode", false)
        ProcessLifecycleOwner.get().lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                Log.d(TAG, "onCreate")
            }

            override fun onPause(owner: LifecycleOwner) {
                Log.d(TAG, "onPause")
                inForeground = false
            }

            override fun onStart(owner: LifecycleOwner) {
                Log.d(TAG, "onStart")
            }

            override fun onStop(owner: LifecycleOwner) {
                Log.d(TAG, "onStop")
                inForeground = false
            }

            override fun onResume(owner: LifecycleOwner) {
                lifecycleOnResume(owner)
            }
        })
        // The holder is created only when none exists, so it is never replaced.
        if (CrashHandlerHolder.instance == null) {
            CrashHandlerHolder.instance = CrashHandlerHolder()
        }
        // The previous default handler is captured and handed to CrashReporter together with
        // baseContext.
        val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(CrashReporter(baseContext, defaultHandler))


    }

    /**
     * This method is called from the process observer's onResume. An ad is shown only when all
     * four flags are true. For example, after the dashboard activity is destroyed, adsAllowed is
     * false, so only the log line runs.
     */
    public open fun lifecycleOnResume(owner: LifecycleOwner?) {
        Log.d(TAG, "onResume")
        inForeground = true
        Log.d(TAG, "AdHelpMain.ADS_ON_RESUME_ENABLED :" + AdManager.adsOnResumeEnabled)
        Log.d(
            "AppOpenResume",
            "CommonsMulti lifecycleOnResume  called "
        )
        if (RemoteConfigManager.adsEnabled && AdManager.adsOnResumeEnabled && AdManager.adsAllowed
            && RemoteConfigManager.redirectEnabled
        ) {
            // remember the current redirect state, then switch to the configured redirect target
            val prevRedirState = AdRedirectState.state
            AdRedirectState.state = RemoteConfigManager.redirectTarget
            Log.d(
                "AppOpenResume",
                "CommonsMulti showInterAndRedirect  called "
            )
            AdManager.showAd(
                "APPONRESUME",
                AdCallback(0), false
            )
        } else Log.d(TAG, "onResume, but app has ads disabled")
        // default for ADS_ON_RESUME_ENABLED = true
        AdManager.adsOnResumeEnabled = true
    }

    /**
     * All activity callbacks are final; only the resume and destroy callbacks change any state.
     */
    final override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        Log.d(TAG, "onActivityCreated, activity class =" + activity.javaClass.simpleName)
    }

    final override fun onActivityStarted(activity: Activity) {
        Log.d(TAG, "onActivityStarted")
    }

    final override fun onActivityResumed(activity: Activity) {
        Log.d(TAG, "onActivityResumed, class = " + activity.javaClass.simpleName)
        // The reference is not cleared in the pause or destroy callbacks.
        AdManager.currentActivity = activity
    }

    final override fun onActivityPaused(activity: Activity) {
        Log.d(TAG, "onActivityPaused")
    }

    final override fun onActivityStopped(activity: Activity) {
        Log.d(TAG, "onActivityStopped")
    }

    final override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    final override fun onActivityDestroyed(activity: Activity) {
        Log.d(TAG, "onActivityDestroyed, class = " + activity.javaClass.simpleName)

        // The match uses the simple class name and ignores case.
        if (activity.javaClass.simpleName.equals("FormatDashboardActivity", ignoreCase = true)) {
            AdManager.adsAllowed = false

        }
    if (AdManager.networks?.contains("IRONSRC") == true) {
        // no cleanup is done for IronSource
    }
}

companion object {
    lateinit var instance: CommonsMultiDexApplication

   @JvmField
    var darkMode = false

    private const val TAG = "CommonsMultiDexApplication"


}

/**
 * This is an instance field. It is true before the first lifecycle event and is changed only by
 * the process observer and lifecycleOnResume().
 */
@JvmField
var inForeground = true



}
