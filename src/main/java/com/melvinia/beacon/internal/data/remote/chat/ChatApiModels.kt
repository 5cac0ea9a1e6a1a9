/*
 * Moshi models of the chat API. Defaults on most fields let partial JSON parse. The enums' entry
 * names are the exact strings sent and stored, because Moshi and the chat log's DAO both match
 * them by name.
 */
package com.melvinia.beacon.internal.data.remote.chat

import com.squareup.moshi.Json

/** A chat participant as the chat API sends it; type is "customer", "agent" or "bot". */
data class UserApi(
    val id: String? = null,
    val type: String? = null,
    val displayName: String? = null,
    val initials: String? = null,
    val photo: String? = null
)

/** An API error body; status 0 means no status was given. */
data class ErrorApi(val status: Int = 0, val message: String? = null) {
    /**
     * A body without a status parses to 0, which counts as not valid.
     */
    fun isValid(): Boolean = status != 0
}

/** A chat and the Pusher channels its realtime events come on. */
data class ChatEnvelopeApi(
    val id: String,
    val pusherPrivate: String,
    val pusherPresence: String,
    val customer: UserApi? = null,
    val agent: UserApi? = null,
    val ended: Boolean = false
)

data class ChatAttachmentApi(
    val id: String? = null,
    val name: String? = null,
    val mime: String? = null,
    val size: Long? = null,
    val url: String? = null,
    /** The file on this device that addAttachment uploads. */
    val localPath: String? = null
)

/**
 * A missing type is read as a message, and a missing createdAt as 0.
 */
data class ChatEventApi(
    val id: String,
    val chatId: String,
    val type: ChatEventType = ChatEventType.message,
    val body: String? = null,
    val author: UserApi? = null,
    val createdAt: Long = 0,
    val attachments: List<ChatAttachmentApi> = emptyList()
)

/** The Pusher authorization of one channel. */
data class RealtimeChannelApi(
    val auth: String,
    @Json(name = "channel_data") val channelData: String? = null
)

/**
 * The entries are lowercase because each name is itself the wire and database value; renaming one
 * stops stored rows with the old name from being read back.
 */
@Suppress("EnumEntryName")
enum class ChatEventType { message, lineItem, isTypingMessage }

/**
 * Stored by name in the chat log's status column and read back with valueOf.
 */
enum class ChatEventStatus { SENDING, SENT, RECEIVED, FAILED }

@Suppress("EnumEntryName")
enum class ChatAttachmentStatus { Uploading, Finished, Failed }
