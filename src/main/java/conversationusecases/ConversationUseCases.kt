/*
 * Runs the conversation screen's work: fetching a preview, then its threads, downloading
 * attachments and remembering when a conversation was viewed. Preview and threads both go through
 * the shared API client and hand their result to the lazily created reducer as a new view state.
 * PreviewUseCase stores the conversation id on that reducer and ThreadsUseCase reads it back, so
 * the preview must load before the threads.
 */
package conversationusecases

import android.content.Context
import com.melvinia.beacon.internal.domain.model.ConversationAttachmentApi
import com.melvinia.beacon.internal.domain.model.ConversationThread
import com.melvinia.beacon.internal.domain.model.ConversationThreadPreviewApi
import com.melvinia.beacon.internal.presentation.ui.conversation.ConversationReducer
import com.melvinia.beacon.internal.presentation.ui.conversation.ConversationViewState
import com.squareup.moshi.Types
import downloads.AttachmentDownloader
import remote.BeaconApiClient

/** Loads a conversation's preview and shows it. */
internal class PreviewUseCase(private val api: BeaconApiClient, private val reducer: Lazy<ConversationReducer>) {
    suspend operator fun invoke(previewId: String) {
        val preview: ConversationThreadPreviewApi =
            api.call("GET", "conversations/$previewId/preview", ConversationThreadPreviewApi::class.java)
        // Set before posting so that a later ThreadsUseCase call builds its path from this id.
        reducer.value.conversationId = previewId
        reducer.value.postState(ConversationViewState.Preview(preview))
    }
}

/** Loads a conversation's threads and shows them, the older ones collapsed when there are many. */
internal class ThreadsUseCase(private val api: BeaconApiClient, private val reducer: Lazy<ConversationReducer>) {
    suspend operator fun invoke(previewApi: ConversationThreadPreviewApi) {
        // The id comes from the reducer, not from the argument; Types.newParameterizedType
        // describes List<ConversationThread> so the client decodes a list rather than one object.
        val threads: List<ConversationThread> = api.call(
            "GET", "conversations/${reducer.value.conversationId}/threads",
            Types.newParameterizedType(List::class.java, ConversationThread::class.java)
        )
        val items = ConversationReducer.buildConversationItems(threads)
        // Counts transcript events over all threads, and a missing transcript counts as zero: a
        // thread with 3 events and a thread with none give 3.
        val transcriptSize = threads.sumOf { it.transcript?.events?.size ?: 0 }
        reducer.value.postState(ConversationViewState.Threads(reducer.value.buildPreviewItems(items, previewApi, transcriptSize)))
    }
}

/** Downloads an attachment of a conversation. */
class AttachmentUseCase(private val downloader: AttachmentDownloader) {
    operator fun invoke(conversationId: String, attachment: ConversationAttachmentApi) {
        // An attachment with no url can't be fetched, so this throws with the file name and
        // conversation id instead of reaching the downloader.
        val url = attachment.url ?: throw IllegalArgumentException("Attachment ${attachment.filename} of $conversationId has no address")
        downloader.download(AttachmentDownloader.Target(url, attachment.filename, attachment.mimeType))
    }
}

/** Remembers when the customer last saw each conversation. */
class ConversationTracker(context: Context) {
    private val preferences = context.getSharedPreferences("beacon_conversations", Context.MODE_PRIVATE)

    /**
     * Keys look like viewed_42 and hold the time in milliseconds; apply() writes in the
     * background, so the call returns at once.
     */
    fun track(conversationId: String) = preferences.edit().putLong("viewed_$conversationId", System.currentTimeMillis()).apply()
}
