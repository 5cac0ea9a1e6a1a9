/*
 * Keeps all drafts as one JSON object string under a single preferences key. loadDrafts parses it
 * back into a mutable map, and saveDrafts overwrites the whole object.
 */
package drafts

import android.content.Context
import org.json.JSONObject

/** The reply drafts of the customer's conversations, by conversation id, kept in the app's preferences. */
class DraftStore(context: Context) {
    private val preferences = context.getSharedPreferences("beacon_reply_drafts", Context.MODE_PRIVATE)

    fun loadDrafts(): MutableMap<String, String> {
        // With nothing stored, the empty object yields an empty map.
        val json = JSONObject(preferences.getString(KEY, "{}") ?: "{}")
        return json.keys().asSequence().associateWithTo(mutableMapOf()) { json.getString(it) }
    }

    fun saveDrafts(drafts: MutableMap<String, String>) {
        // apply writes in the background; an empty map is stored as {}.
        preferences.edit().putString(KEY, JSONObject(drafts).toString()).apply()
    }

    private companion object {
        const val KEY = "drafts"
    }
}
