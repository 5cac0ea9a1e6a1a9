/*
 * Keeps one contact-form draft in private shared preferences; the read-only flag is only stored
 * and reported back.
 */
package datastore

import android.content.Context

/** The contact form's saved message draft, and whether the form only shows a sent message. */
class BeaconDatastore(context: Context, private val readOnly: Boolean = false) {
    private val preferences = context.getSharedPreferences("beacon_contact_form", Context.MODE_PRIVATE)

    fun isReadOnly() = readOnly

    fun saveDraftMessage(message: String) = preferences.edit().putString("draft", message).apply()

    /**
     * Returns an empty string, never null, when no draft was saved.
     */
    fun draftMessage(): String = preferences.getString("draft", "") ?: ""
}
