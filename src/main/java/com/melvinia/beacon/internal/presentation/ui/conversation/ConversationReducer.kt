/*
 * Handles conversation screen actions for a legacy view-state reducer and builds the rows that the
 * conversation list shows. Loading, feedback and attachment actions start use cases in a
 * GlobalScope, some on the main dispatcher and some on IO, and any uncaught failure there is
 * posted as an Error state. Link clicks are resolved on the calling thread into an invalid-link
 * state, a download, or a URL to open. The companion turns threads into a flat list of
 * ConversationItem, and buildPreviewItems wraps those items as list rows, collapsing long
 * conversations around a preview thread and posting Collapsed or Expanded.
 */
package com.melvinia.beacon.internal.presentation.ui.conversation

import androidx.lifecycle.LifecycleOwner
import mvi.BeaconAction
import com.melvinia.beacon.internal.domain.model.ConversationThread
import com.melvinia.beacon.internal.domain.model.ConversationThreadPreviewApi
import com.melvinia.beacon.internal.domain.model.ConversationType
import com.melvinia.beacon.internal.presentation.mvi.legacy.BaseBeaconViewStateReducer
import com.melvinia.beacon.internal.presentation.mvi.legacy.BeaconViewState
import conversationmodel.Author
import conversationmodel.ConversationItem
import conversationmvi.ConversationAction
import conversationusecases.AttachmentUseCase
import conversationusecases.ConversationTracker
import conversationusecases.PreviewUseCase
import conversationusecases.ThreadsUseCase
import downloads.AttachmentDownloader
import feedbackusecases.FeedbackUseCase
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import transcriptusecases.TranscriptUseCase

internal class ConversationReducer(
    val threadsUseCase: ThreadsUseCase,
    val previewUseCase: PreviewUseCase,
    val attachmentUseCase: AttachmentUseCase,
    val feedbackUseCase: FeedbackUseCase,
    val conversationTracker: ConversationTracker,
    val attachmentDownloader: AttachmentDownloader,
    val transcriptUseCase: TranscriptUseCase
) : BaseBeaconViewStateReducer() {

    /**
     * Tracking on resume checks that this has been set before reading it.
     */
    lateinit var conversationId: String

    val uiContext: CoroutineContext = Dispatchers.Main
    val ioContext: CoroutineContext = Dispatchers.IO
    /**
     * Jobs launched here are not tied to this reducer's lifecycle; the handler turns any exception
     * they throw into an Error state.
     */
    val scope = GlobalScope + CoroutineExceptionHandler { _, throwable ->
        postState(BeaconViewState.Error(throwable))
    }

    override fun handleAction(action: BeaconAction, previousState: BeaconViewState) {
        when (action) {
            is ConversationAction.LoadPreview -> {
                // Preview loading and feedback updates run on the main dispatcher, while thread
                // loading and attachment downloads run on IO; the use case results are not read
                // here.
                scope.launch(uiContext) {
                    previewUseCase(action.previewId)
                }
            }
            is ConversationAction.UpdateFeedback -> {
                scope.launch(uiContext) {
                    feedbackUseCase(action.previewId, action.status)
                }
            }
            is ConversationAction.LoadThreads -> {
                scope.launch(ioContext) {
                    threadsUseCase(action.previewApi)
                }
            }
            is ConversationAction.ExpandThreads -> {
                this.setState(
                    ConversationViewState.Expanded
                )
            }
            is ConversationAction.DownloadAttachment -> {
                val attachment = action.attachmentApi
                // The downloading state, with the file name, is posted before the download
                // coroutine starts, so the UI can show it right away.
                this.postState(
                    ConversationViewState.DownloadingAttachment(attachment.filename)
                )
                scope.launch(ioContext) {
                    attachmentUseCase(action.conversationId, attachment)
                }
            }
            is ConversationAction.LinkClicked -> {
                val attachmentApi = action.attachmentApi
                // The transcript use case is called directly on the calling thread, and each of
                // its three result kinds leads to a different outcome below.
                val result = transcriptUseCase(
                    action.threadId,
                    attachmentApi
                )
                when (result) {
                    is TranscriptUseCase.Result.Invalid -> {
                        setState(ConversationViewState.InvalidLink)
                    }
                    is TranscriptUseCase.Result.Download -> {
                        attachmentDownloader.download(result.target)
                    }
                    is TranscriptUseCase.Result.Url -> {
                        setState(ConversationViewState.OpenUrl(result.url))
                    }
                }
            }
            else -> {
                // Any action not listed above produces Unsupported.
                this.postState(BeaconViewState.Unsupported)
            }
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        if (this::conversationId.isInitialized) {
            this.conversationTracker.track(conversationId)
        }
    }

    fun buildPreviewItems(
        items: ArrayList<ConversationItem>,
        previewThread: ConversationThreadPreviewApi?,
        transcriptSize: Int
    ): ArrayList<ConversationListItem> {
        // The larger of the two sizes decides, so 8 items with a transcript size of 25 still
        // collapse: 5 shown rows, 3 collapsed, then the preview.
        val totalSize = kotlin.math.max(items.size, transcriptSize)

        return if (previewThread != null && totalSize >= 20) {
            // The Collapsed state is posted before the list is built and returned.
            this.postState(ConversationViewState.Collapsed)
            arrayListOf<ConversationListItem>().apply {
                // The first five items stay visible, the rest are collapsed, followed by the preview thread
                val transcriptItems = items.map(ConversationListItem::Message)
                for (item in transcriptItems.take(5)) {
                    add(item)
                }

                val collapse = transcriptItems.drop(5)
                // The collapsed group is added even when it is empty, for example when there are 5
                // or fewer items but transcriptSize reaches 20.
                add(ConversationListItem.CollapsedMessages(ArrayList<ConversationListItem.Message>().apply { addAll(collapse) }))

                val createdBy = previewThread.createdBy
                // A missing creator becomes Anonymous, the user's own thread becomes Customer, and
                // anyone else becomes an Agent.
                val author: Author = when {
                    createdBy == null -> Author.Anonymous
                    createdBy.isSelf -> Author.Customer
                    else -> Author.Agent(createdBy.initials, createdBy.name, createdBy.image)
                }

                // The preview row comes last, with an empty id when the thread id is null, no
                // attachments, and marked read.
                add(
                    ConversationListItem.Message(
                        ConversationItem(
                            id = previewThread.id ?: "",
                            body = previewThread.preview,
                            author = author,
                            createdAt = previewThread.createdAt,
                            attachments = emptyList(),
                            isRead = true
                        )
                    )
                )
            }
        } else {
            // With no preview thread or fewer than 20 entries, every item becomes a plain message
            // row and the state is Expanded.
            this.postState(ConversationViewState.Expanded)
            arrayListOf<ConversationListItem>().apply {
                for (item in items.map(ConversationListItem::Message)) {
                    add(item)
                }
            }
        }
    }

    companion object {
        fun buildConversationItems(items: List<ConversationThread>): ArrayList<ConversationItem> {
            return arrayListOf<ConversationItem>().apply {
                // Items are appended through the list's add, so output follows threads in
                // createdAt order, and each chat's events stay grouped under their thread rather
                // than being merged by time.
                items.sortedBy { it.createdAt }.map { thread ->
                    when (thread.type) {
                        ConversationType.MESSAGE -> {
                            val author: Author = thread.createdBy?.run {
                                when (isSelf) {
                                    true -> Author.Customer
                                    else -> Author.Agent(initials, name, image)
                                }
                            } ?: Author.Anonymous

                            // Messages from others take the customerViewed flag; the customer's
                            // own messages are always read.
                            val isRead = if (author != Author.Customer) {
                                thread.customerViewed
                            } else true

                            add(
                                ConversationItem(
                                    id = thread.id,
                                    body = thread.body,
                                    author = author,
                                    createdAt = thread.createdAt,
                                    attachments = thread.attachments,
                                    isRead = isRead
                                )
                            )
                        }
                        ConversationType.CHAT -> {
                            // A chat thread without a transcript adds no items.
                            thread.transcript?.run {
                                val agents = this.agents

                                events.sortedBy { it.createdAt }.map { event ->
                                    val eventAgent = if (event.author.isSelf) {
                                        Author.Customer
                                    } else {
                                        // This throws if an event's author id matches none of the
                                        // transcript's agents.
                                        agents.find { it.id == event.author.id }!!.run {
                                            Author.Agent(initials, name, image)
                                        }
                                    }

                                    // Every event row reuses the thread's id, so several items
                                    // from one chat share an id.
                                    add(
                                        ConversationItem(
                                            id = thread.id,
                                            body = event.body,
                                            author = eventAgent,
                                            createdAt = event.createdAt,
                                            attachments = event.attachments,
                                            isRead = true
                                        )
                                    )
                                }
                            }
                        }
                        else -> {
                            /* noop */
                        }
                    }
                }

                // Mark the first item, if there's at least one item
                if (isNotEmpty()) {
                    // Only the first item is rebuilt with isFirst set to true, copying all its
                    // other fields; an empty list is left unchanged.
                    val item = first()
                    val firstItem = ConversationItem(
                        id = item.id,
                        body = item.body,
                        author = item.author,
                        createdAt = item.createdAt,
                        attachments = item.attachments,
                        isRead = item.isRead,
                        isFirst = true
                    )
                    set(0, firstItem)
                }
            }
        }
    }
}
