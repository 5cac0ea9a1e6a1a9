/*
 * Room entity rows for the chat log. Each event row keeps its attachments and link previews inside
 * it as lists, which the DAO stores as JSON text in two columns, so the nested classes are not
 * tables of their own. Events are keyed by id, so saving an event whose id is already stored
 * replaces the old row.
 */
package com.melvinia.beacon.internal.data.local.db

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.melvinia.beacon.internal.data.remote.chat.ChatAttachmentStatus
import com.melvinia.beacon.internal.data.remote.chat.ChatEventStatus
import com.melvinia.beacon.internal.data.remote.chat.ChatEventType

/** One event of the chat log (a message, a line item or the agent's typing indicator). */
@Entity(tableName = "beacon_chat_events")
data class ChatEventDB(
    @PrimaryKey val id: String,
    val chatId: String,
    val type: ChatEventType,
    val status: ChatEventStatus,
    val body: String?,
    val authorId: String?,
    val createdAt: Long,
    val isUpdatingATypingEvent: Boolean = false,
    val attachments: List<ChatAttachmentDB> = emptyList(),
    val unfurledMedia: List<UnfurledMediaDB> = emptyList()
)

/** A file attached to a chat event; [localUri] is the customer's copy while it uploads. */
data class ChatAttachmentDB(
    val id: String,
    val name: String?,
    val url: String?,
    val size: Long?,
    val mime: String?,
    val thumbnailUrl: String?,
    val localUri: String?,
    val status: ChatAttachmentStatus
)

/** The preview of a link in a chat event. */
data class UnfurledMediaDB(
    val url: String,
    val mime: String?,
    val title: String?,
    val description: String?,
    val thumbnailUrl: String?,
    val type: String?,
    val html: String?
) {
    /**
     * A link preview is known by its url alone, so two previews of the same url count as the same
     * one.
     */
    fun id(): String = url
}
