/*
 * Plain models of past conversations. A thread is a message, a note or a chat, and a chat carries
 * a transcript of its agents and events; a separate preview type serves conversation lists. Most
 * fields have defaults, so an absent value becomes null, empty or zero.
 */
package com.melvinia.beacon.internal.domain.model

/** Someone in a conversation; [isSelf] when it is the customer. */
data class ConversationPerson(
    val isSelf: Boolean = false,
    val id: String? = null,
    val initials: String? = null,
    val name: String? = null,
    val image: String? = null
)

/**
 * filename defaults to an empty string, never null.
 */
data class ConversationAttachmentApi(
    val id: String? = null,
    val filename: String = "",
    val mimeType: String? = null,
    val size: Long? = null,
    val url: String? = null
)

enum class ConversationType { MESSAGE, CHAT, NOTE }

/**
 * One line of a chat transcript. With no author given, the author is an empty person whose isSelf
 * is false.
 */
data class TranscriptEvent(
    val createdAt: Long = 0,
    val author: ConversationPerson = ConversationPerson(),
    val body: String? = null,
    val attachments: List<ConversationAttachmentApi> = emptyList()
)

/**
 * Both lists default to empty, so a transcript with no agents or events still parses.
 */
data class ConversationTranscript(val agents: List<ConversationPerson> = emptyList(), val events: List<TranscriptEvent> = emptyList())

/** One thread of a conversation: a message, or a chat with its transcript. */
data class ConversationThread(
    val id: String,
    val type: ConversationType,
    val createdAt: Long = 0,
    val createdBy: ConversationPerson? = null,
    val customerViewed: Boolean = false,
    val body: String? = null,
    val attachments: List<ConversationAttachmentApi> = emptyList(),
    val transcript: ConversationTranscript? = null
)

/** A conversation as its list shows it: its latest thread's text. */
data class ConversationThreadPreviewApi(
    val id: String? = null,
    val preview: String? = null,
    val createdAt: Long = 0,
    val createdBy: ConversationPerson? = null
)
