/*
 * On click, calls AdManager.showAppOpenIntent with the view's context and an empty callback.
 */
package m5

import android.view.View
import ads.AdManager

/** Ad test button: shows the app-open ad. */
class OpenAppOpenClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        AdManager.showAppOpenIntent(v.context) {}
    }
}
