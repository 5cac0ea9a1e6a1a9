package rating

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/** Asks the user to rate the app; "Rate" opens the app's store page and ends the exit rating prompt ("apprating", "dontshowagain"). */
class RateAppDialog : DialogFragment() {
    var source: String = ""

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val activity = requireActivity()
        return AlertDialog.Builder(activity)
            .setMessage("Enjoying the app? Please rate it.")
            .setPositiveButton("Rate") { _, _ ->
                activity.getSharedPreferences("apprating", 0).edit().putBoolean("dontshowagain", true).apply()
                val page = Uri.parse("https://play.google.com/store/apps/details?id=" + activity.packageName)
                runCatching { activity.startActivity(Intent(Intent.ACTION_VIEW, page)) }
            }
            .setNegativeButton("Later", null)
            .create()
    }

    /** show(fm, tag) under the name its callers use. */
    fun D(fm: FragmentManager, tag: String) = show(fm, tag)

    companion object {
        @JvmStatic
        fun newInstance(activity: Activity, source: String, flag: Boolean): RateAppDialog =
            RateAppDialog().also { it.source = source }
    }
}
