/*
 * Reads string and long values from the application's default shared preferences.
 */
package w5

import android.preference.PreferenceManager
import com.selrivio.ads_module.CommonsMultiDexApplication

/** The app's default shared preferences; the last one made is the instance. */
class PreferencesProvider {
    private val preferences = PreferenceManager.getDefaultSharedPreferences(CommonsMultiDexApplication.instance)

    init {
        // Every new instance replaces the stored one, so getInstance returns the newest.
        instance = this
    }

    fun getString(key: String, defaultValue: String): String? = preferences.getString(key, defaultValue)

    fun getLong(key: String, defaultValue: Long): Long = preferences.getLong(key, defaultValue)

    companion object {
        private var instance: PreferencesProvider? = null

        // The first call creates one; its init stores it, so later calls reuse it.
        @JvmStatic fun getInstance(): PreferencesProvider = instance ?: PreferencesProvider()
    }
}
