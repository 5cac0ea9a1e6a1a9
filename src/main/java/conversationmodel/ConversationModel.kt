/*
 * Models what a conversation screen lists: each item's author, optional text, creation time,
 * attachments and read state.
 */
package conversationmodel

import com.melvinia.beacon.internal.domain.model.ConversationAttachmentApi

/** Who wrote a conversation item. */
sealed class Author {
    object Anonymous : Author()
    object Customer : Author()
    /**
     * Every agent detail is nullable, so a view must handle missing initials, name or image.
     */
    data class Agent(val initials: String?, val name: String?, val image: String?) : Author()
}

data class ConversationItem(
    val id: String,
    val body: String?,
    val author: Author,
    val createdAt: Long,
    val attachments: List<ConversationAttachmentApi>,
    val isRead: Boolean,
    val isFirst: Boolean = false
)
