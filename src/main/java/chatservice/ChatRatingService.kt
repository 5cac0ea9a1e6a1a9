/*
 * Sends the comment together with the stored rating; when no rating is stored, it returns without
 * calling the API.
 */
package chatservice

import com.melvinia.beacon.internal.data.remote.chat.ChatApiClient
import usecase.RatingStore

/** Sends the feedback on the ended chat with the rating the customer chose. */
class ChatRatingService(private val api: ChatApiClient, private val ratingStore: RatingStore) {
    suspend fun submit(comment: String?) {
        api.rateChat(ratingStore.rating ?: return, comment)
    }
}
