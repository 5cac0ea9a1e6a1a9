/*
 * Sends a positive or negative rating of the chat to the chat API as a numeric code and keeps the
 * last code chosen.
 */
package usecase

import com.melvinia.beacon.internal.data.remote.chat.ChatApiClient

/** The customer's rating of the ended chat: sent when chosen, sent again with the feedback. */
class RatingStore(private val api: ChatApiClient) {
    @Volatile
    var rating: Int? = null
        private set

    suspend fun rate(positive: Boolean) {
        val code = if (positive) GREAT else NOT_GOOD
        // Set before the call, so rating holds the choice even if the API call throws.
        rating = code
        api.rateChat(code, null)
    }

    private companion object {
        const val GREAT = 1
        const val NOT_GOOD = 3
    }
}
