package rating

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * Asks for a rating. "Rate" opens the store page; "Rate" and "No thanks" both stop the exit rating prompt
 * (preferences "apprating", "dontshowagain"); "Later" keeps it.
 */
class RateAppDialog : DialogFragment() {
    var source: String = ""

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val activity = requireActivity()
        val prefs = activity.getSharedPreferences("apprating", 0)
        return AlertDialog.Builder(activity)
            .setTitle("Rate the app")
            .setMessage("Do you like the app? Please rate it.")
            .setPositiveButton("Rate") { _, _ ->
                prefs.edit().putBoolean("dontshowagain", true).apply()
                try {
                    activity.startActivity(Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + activity.packageName)))
                } catch (e: Exception) {
                }
            }
            .setNegativeButton("No thanks") { _, _ -> prefs.edit().putBoolean("dontshowagain", true).apply() }
            .setNeutralButton("Later", null)
            .create()
    }

    fun D(fm: FragmentManager, tag: String) = show(fm, tag)

    companion object {
        @JvmStatic
        fun newInstance(activity: Activity, source: String, flag: Boolean): RateAppDialog =
            RateAppDialog().also { it.source = source }
    }
}
