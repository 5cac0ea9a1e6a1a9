package ads

import android.view.View

/** Ad test button of the dashboard (hidden in release layouts): turns ads on or off. */
class ToggleClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        AdManager.adsAllowed = !AdManager.adsAllowed
    }
}
