package com.melvinia.beacon.internal.data.local.db

import androidx.room.Entity
import androidx.room.PrimaryKey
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
    val isUpdatingATypingEvent: Boolean = false
)
