/*
 * Tracks the active chat in volatile fields that any thread may read. Saving an envelope from a
 * different chat resets the message count, and clear forgets the chat entirely.
 */
package chatdata

import com.melvinia.beacon.internal.data.remote.chat.ChatEnvelopeApi
import java.util.UUID

/** The active chat of this device: its id, its envelope, and the message count last seen. */
class ChatDatastore(val deviceId: String = UUID.randomUUID().toString()) {
    @Volatile var chatId: String? = null
    @Volatile var envelope: ChatEnvelopeApi? = null
    @Volatile var messageCount: Long = 0

    fun save(envelope: ChatEnvelopeApi) {
        // Saving the same chat again keeps the count; a different id, or the first save after
        // clear, resets it to 0.
        if (envelope.id != chatId) messageCount = 0
        chatId = envelope.id
        this.envelope = envelope
    }

    /**
     * Compares the argument with the active id, so the result is false whenever no chat is active.
     */
    fun isActiveChat(chatId: String): Boolean = chatId == this.chatId

    fun clear() {
        chatId = null
        envelope = null
        messageCount = 0
    }
}
