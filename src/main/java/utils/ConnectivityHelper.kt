/*
 * Checks for a connected active network and shows a long toast when there is none.
 */
package utils

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.widget.Toast
import com.dalvonex.docreadermain.R

/** Network state checks. */
object ConnectivityHelper {
    @JvmStatic
    fun isConnected(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Returns false when there is no active network, and also when the active network is not
        // connected.
        return manager.activeNetworkInfo?.isConnected == true
    }

    /** A toast, so the message outlives a screen that finishes right after asking for it. */
    @JvmStatic
    fun showNoInternetDialog(activity: Activity) {
        Toast.makeText(activity.applicationContext, R.string.no_internet_connection, Toast.LENGTH_LONG).show()
    }
}
