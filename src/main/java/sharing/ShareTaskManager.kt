/*
 * One eager instance holds the latest upload call; each upload replaces it, and it is null before
 * any upload.
 */
package sharing

import retrofit2.Call

/** Holds the running link upload, so the share screen can cancel it once the user has shared. */
class ShareTaskManager private constructor() {
    var task: Call<*>? = null

    companion object {
        private val instance = ShareTaskManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
