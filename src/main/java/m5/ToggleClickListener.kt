/*
 * Each click inverts the shared AdManager.adsAllowed flag, so a second click restores it.
 */
package m5

import android.view.View
import ads.AdManager

/** Ad test button of the dashboard (hidden in release layouts): turns ads on or off. */
class ToggleClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        AdManager.adsAllowed = !AdManager.adsAllowed
    }
}
