/*
 * Splash screen that publishes a callback for the ad manager and then starts remote configuration
 * work in the background. It copies getSplashCallback() into AdManager.callback before the base
 * onCreate runs. After that, a coroutine makes sure RemoteConfigManager has a Firebase Remote
 * Config instance, fetches and activates the config, and requests a fresh Firebase Installations
 * token.
 */
package com.selrivio.ads_module

import premium.PremiumFlags
import android.os.Bundle
import android.util.Log
import com.google.firebase.installations.FirebaseInstallations
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import l5.BaseSplashActivity
import n5.FetchCompleteListener
import n5.FetchResultListener
import n5.InstallationsTokenListener
import n5.RemoteConfigManager
import ads.AdManager
import java.util.concurrent.Callable

open class CommonSplashActivity : BaseSplashActivity() {
    @JvmField
    var callback: Callable<Void>? = null

    // subclasses may supply the callback handed to the ad manager
    open fun getSplashCallback(): Callable<Void>? {
        return callback
    }

    override fun onCreate(bundle: Bundle?) {
        Log.d("d","isPremium= "+PremiumFlags.isPremium)
        // The assignment runs before super.onCreate(), so the value is already set during the base
        // class's onCreate; a null result replaces any earlier AdManager.callback.
        AdManager.callback = getSplashCallback()
        super.onCreate(bundle)

        // The remote config and token work runs on the Default dispatcher, away from the main
        // thread, and does not hold up onCreate.
        CoroutineScope(Dispatchers.Default).launch {
            RemoteConfigManager.ensureInitialized()
            val remoteConfig =
                RemoteConfigManager.remoteConfig
            // With no config yet, one is created and configured before its first fetchAndActivate() call, and
            // completion goes to FetchCompleteListener. An existing config reports to
            // FetchResultListener instead.
            if (remoteConfig == null) {
                RemoteConfigManager.remoteConfig =
                    FirebaseRemoteConfig.getInstance()
                val settingsBuilder = FirebaseRemoteConfigSettings.Builder()
                // 3600 seconds is one hour, so a fetch within an hour of the previous successful
                // one returns cached values.
                settingsBuilder.setMinimumFetchIntervalInSeconds(3600L)
                val settings = settingsBuilder.build()
                // The Task returned by setConfigSettingsAsync is not waited on before
                // fetchAndActivate() is called below.
                RemoteConfigManager.remoteConfig?.setConfigSettingsAsync(settings)
                // This reads the shared property again instead of keeping the getInstance() result
                // in a local, so it is null-checked once more.
                val newConfig =
                    RemoteConfigManager.remoteConfig
                if (newConfig != null) {
                    val task = newConfig.fetchAndActivate()
                    if (task != null) {
                        task.addOnCompleteListener(FetchCompleteListener())
                    }
                }
            } else {
                val task = remoteConfig.fetchAndActivate()
                if (task != null) {
                    task.addOnCompleteListener(FetchResultListener())
                }
            }
            // getToken(true) forces a token refresh; it runs on both branches, right after the
            // fetch starts and before that fetch completes.
            FirebaseInstallations.getInstance()
                .getToken(true).addOnCompleteListener(InstallationsTokenListener())

        }

    }

}
