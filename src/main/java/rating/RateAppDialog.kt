/*
 * Decides when it is built whether the rating prompt should appear, and keeps that decision in its
 * arguments so that show() can skip it silently. Rate now records the user as rated, opens the
 * store listing and closes. Later only closes, so the prompt can appear again.
 */
package rating

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import utilbinding.LayoutRateAppBinding

/**
 * Asks for a store rating after a finished flow. Once the user has gone to the store it is not shown
 * again, unless [newInstance] is told to show it anyway.
 */
class RateAppDialog : DialogFragment() {

    companion object {
        private const val PREFS = "rate_app"
        private const val RATED = "rated"

        private fun rated(context: Context) =
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(RATED, false)

        @JvmStatic
        fun newInstance(activity: Activity, source: String, showAlways: Boolean): RateAppDialog =
            RateAppDialog().apply {
                arguments = Bundle().apply {
                    putString("source", source)
                    // The check runs at build time, not at show time: with showAlways false and
                    // the rated flag set, skip is true and show() does nothing.
                    putBoolean("skip", !showAlways && rated(activity))
                }
            }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // A skipped dialog is never added to the FragmentManager, so a lookup by its tag finds
        // nothing.
        if (!requireArguments().getBoolean("skip")) super.show(manager, tag)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = LayoutRateAppBinding.inflate(inflater, container, false)
        Log.d("RateAppDialog", "shown after ${requireArguments().getString("source")}")
        binding.btnRateNow.setOnClickListener {
            val context = requireContext()
            // The flag is written before the app leaves for the store, so it is kept even when the
            // store cannot be opened.
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(RATED, true).apply()
            // Also writes "dontshowagain" into the separate "apprating" preferences; this dialog
            // does not read that file itself.
            context.getSharedPreferences("apprating", Context.MODE_PRIVATE).edit().putBoolean("dontshowagain", true).apply()
            val pkg = context.packageName
            try {
                // Tries the store app's own link scheme first; a device with no handler for that
                // scheme falls back to the store's web page.
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$pkg")))
            } catch (e: ActivityNotFoundException) {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$pkg")))
            }
            dismiss()
        }
        binding.btnLater.setOnClickListener { dismiss() }
        return binding.root
    }
}
