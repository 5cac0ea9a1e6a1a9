/*
 * On click, sets AdManager.isShowingAppOpen to false and does nothing else.
 */
package m5

import android.view.View
import ads.AdManager

/** Ad test button: loads the app-open ad. */
class LoadAppOpenClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        AdManager.isShowingAppOpen = false
    }
}
