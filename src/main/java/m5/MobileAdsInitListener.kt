/*
 * Callback for the mobile ads SDK's initialization. It ignores the status it is given and only
 * calls AdSdkState.markInitialized.
 */
package m5

import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener
import r5.AdSdkState

/** Marks the ads SDK as up once its initialization completes. */
class MobileAdsInitListener : OnInitializationCompleteListener {
    override fun onInitializationComplete(status: InitializationStatus) {
        AdSdkState.markInitialized()
    }
}
