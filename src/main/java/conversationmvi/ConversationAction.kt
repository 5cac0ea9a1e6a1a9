/*
 * Lists the requests the previous-conversation screen can make: load a preview by id, send
 * feedback on it, load and expand its threads, and download or open an attachment.
 */
package conversationmvi

import com.melvinia.beacon.internal.domain.model.ConversationAttachmentApi
import com.melvinia.beacon.internal.domain.model.ConversationThreadPreviewApi
import mvi.BeaconAction

/** What the previous-conversation screen is told to do. */
sealed class ConversationAction : BeaconAction {
    data class LoadPreview(val previewId: String) : ConversationAction()
    data class UpdateFeedback(val previewId: String, val status: String) : ConversationAction()
    /**
     * Carries the preview that is already loaded, which the threads use case needs to build its
     * items.
     */
    data class LoadThreads(val previewApi: ConversationThreadPreviewApi) : ConversationAction()
    object ExpandThreads : ConversationAction()
    data class DownloadAttachment(val conversationId: String, val attachmentApi: ConversationAttachmentApi) : ConversationAction()
    data class LinkClicked(val threadId: String, val attachmentApi: ConversationAttachmentApi) : ConversationAction()
}
