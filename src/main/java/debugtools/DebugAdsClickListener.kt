/*
 * A click handler that starts the ad debug activity from the held activity on every click,
 * whatever view was clicked.
 */
package debugtools

import android.app.Activity
import android.content.Intent
import android.view.View
import com.selrivio.ads_module.ads.DebugAdActivity

/** The debug menu's ads entry ([which] = 0): opens the ad debug screen. */
class DebugAdsClickListener(private val activity: Activity, private val which: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.startActivity(Intent(activity, DebugAdActivity::class.java))
    }
}
