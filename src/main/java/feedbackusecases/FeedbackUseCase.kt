/*
 * Posts the status, as a one-entry body map, to conversations/{previewId}/feedback and expects no
 * response content.
 */
package feedbackusecases

import remote.BeaconApiClient

/** Sends the customer's feedback on how a conversation went. */
class FeedbackUseCase(private val api: BeaconApiClient) {
    suspend operator fun invoke(previewId: String, status: String) {
        api.call<Unit>("POST", "conversations/$previewId/feedback", Unit::class.java, mapOf("status" to status))
    }
}
