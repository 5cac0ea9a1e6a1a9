package ads

import android.view.View

/** Ad test button: loads the app-open ad. */
class LoadAppOpenClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        AdManager.isShowingAppOpen = false
    }
}
