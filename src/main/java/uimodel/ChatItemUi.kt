/*
 * Defines the closed set of chat-log rows: a message or other event, a file attachment, and a link
 * preview. Because ChatItemUi is sealed, a `when` over it covers every case. Each row carries the
 * event status and an optional agent. The sameAuthor flags tell a row whether its neighbours share
 * its author.
 */
package uimodel

import com.melvinia.beacon.internal.data.remote.chat.ChatAttachmentStatus
import com.melvinia.beacon.internal.data.remote.chat.ChatEventStatus
import com.melvinia.beacon.internal.data.remote.chat.ChatEventType

/** One item of the chat log as the screen shows it. */
sealed class ChatItemUi

data class ChatEventUi(
    val id: String,
    val type: ChatEventType,
    val status: ChatEventStatus,
    val body: String,
    val createdAt: String,
    val sameAuthorAsPrevious: Boolean,
    val sameAuthorAsNext: Boolean,
    val followsLineItem: Boolean,
    val agent: AgentUi?,
    val isUpdatingATypingEvent: Boolean
) : ChatItemUi()

/**
 * eventId names the chat event that carries this file, and uploadStatus follows a file sent from
 * this device.
 */
data class AttachmentUi(
    val id: String,
    val eventId: String,
    val status: ChatEventStatus,
    val agent: AgentUi?,
    val name: String,
    val url: String,
    val size: Long,
    val mime: String,
    val thumbnailUrl: String?,
    val sameAuthorAsPrevious: Boolean,
    val sameAuthorAsNext: Boolean,
    val localUri: String?,
    val uploadStatus: ChatAttachmentStatus,
    val isUnfurled: Boolean
) : ChatItemUi()

data class UnfurledMediaUi(
    val id: String,
    val status: ChatEventStatus,
    val agent: AgentUi?,
    val url: String,
    val type: String,
    val title: String,
    val description: String,
    val thumbnailUrl: String,
    val mime: String,
    val html: String
) : ChatItemUi()
