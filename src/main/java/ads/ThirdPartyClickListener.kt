/*
 * On click, shows an alert listing AdManager's networks and whether the ads SDK reports itself as
 * initialized, with an OK button that only closes it.
 */
package ads

import android.app.Activity
import android.app.AlertDialog
import android.view.View
import r5.AdSdkState

/** The debug menu's third-party entry ([which] = 1): shows the ad networks in use and whether their SDK is up. */
class ThirdPartyClickListener(private val activity: Activity, private val which: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        AlertDialog.Builder(activity).setTitle("Third party SDKs")
            .setMessage("Ad networks = ${AdManager.getNetworks()}\nAds SDK initialized = ${AdSdkState.isInitialized()}")
            .setPositiveButton(android.R.string.ok, null).show()
    }
}
