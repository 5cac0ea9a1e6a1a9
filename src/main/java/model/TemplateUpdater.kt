/*
 * Stores the given time as a long in the preferences file named by the app_name string. apply
 * writes to disk in the background and reports no failure.
 */
package model

import android.content.Context
import com.dalvonex.docreadermain.R

/** Records when the template list was last fetched ("last_update_time" in the app's preferences). */
class TemplateUpdater {
    fun onUpdated(context: Context, time: Long) {
        context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE)
            .edit().putLong("last_update_time", time).apply()
    }
}
