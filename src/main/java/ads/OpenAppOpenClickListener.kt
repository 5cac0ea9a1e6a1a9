package ads

import android.view.View

/** Ad test button: shows the app-open ad. */
class OpenAppOpenClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        AdManager.showAppOpenIntent(v.context) {}
    }
}
