/*
 * Logs the language codes it is given, joined with ", ", using the activity's simple class name as
 * the log tag.
 */
package adapters

import android.app.Activity
import android.util.Log
import com.selrivio.ads_module.language.SelectLanguage
import kotlin.coroutines.Continuation

/** Work on the language list, launched when the language screen opens: reports the languages offered. */
class LanguageListTask(val activity: Activity, val languages: ArrayList<SelectLanguage>, continuation: Continuation<Unit>?) {
    fun run() {
        // For the codes en and fr the message ends with "en, fr".
        Log.d(activity.javaClass.simpleName, "Languages offered: " + languages.joinToString { it.languageCode })
    }
}
