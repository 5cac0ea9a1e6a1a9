/*
 * Declares the previous-conversation screen's states and its list rows as sealed hierarchies, so a
 * when expression over either must cover every case. Data-carrying states compare by value, while
 * the object states are single shared instances.
 */
package com.melvinia.beacon.internal.presentation.ui.conversation

import com.melvinia.beacon.internal.domain.model.ConversationThreadPreviewApi
import com.melvinia.beacon.internal.presentation.mvi.legacy.BeaconViewState
import conversationmodel.ConversationItem

/** The previous-conversation screen's states. */
sealed class ConversationViewState : BeaconViewState() {
    data class Preview(val preview: ConversationThreadPreviewApi) : ConversationViewState()
    data class Threads(val items: List<ConversationListItem>) : ConversationViewState()
    object Expanded : ConversationViewState()
    object Collapsed : ConversationViewState()
    data class DownloadingAttachment(val filename: String) : ConversationViewState()
    object InvalidLink : ConversationViewState()
    data class OpenUrl(val url: String) : ConversationViewState()
}

/** A row of the conversation: a message, or the older messages collapsed into one row. */
sealed class ConversationListItem {
    data class Message(val item: ConversationItem) : ConversationListItem()
    /**
     * Groups several Message rows, each still wrapping its own ConversationItem, in a mutable
     * ArrayList.
     */
    data class CollapsedMessages(val messages: ArrayList<Message>) : ConversationListItem()
}
