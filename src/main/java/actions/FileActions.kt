/*
 * Static forwarder that hands a pressed file's path and source to FileOpener unchanged.
 */
package actions

import androidx.fragment.app.FragmentActivity
import files.FileOpener

object FileActions {
    @JvmStatic
    fun onFilePressed(activity: FragmentActivity, path: String?, source: String) {
        FileOpener.open(activity, path, source)
    }
}
