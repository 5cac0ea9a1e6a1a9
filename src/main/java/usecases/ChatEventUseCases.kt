/*
 * Turns chat events from the API into rows of the local chat log. ChatEventUpdater fetches one
 * event or takes a batch and stores each author as a user. It stores attachments as finished
 * uploads and keeps any link previews the stored copy already had. AgentTypingUseCase adds a
 * typing event under one fixed id while the agent types and deletes it when they stop.
 */
package usecases

import chatdata.ChatDatastore
import com.melvinia.beacon.internal.core.util.DeviceTime
import com.melvinia.beacon.internal.data.local.db.ChatAttachmentDB
import com.melvinia.beacon.internal.data.local.db.ChatEventDB
import com.melvinia.beacon.internal.data.local.db.ChatEventDao
import com.melvinia.beacon.internal.data.local.db.UserDB
import com.melvinia.beacon.internal.data.remote.chat.ChatApiClient
import com.melvinia.beacon.internal.data.remote.chat.ChatAttachmentStatus
import com.melvinia.beacon.internal.data.remote.chat.ChatEventApi
import com.melvinia.beacon.internal.data.remote.chat.ChatEventStatus
import com.melvinia.beacon.internal.data.remote.chat.ChatEventType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Fetches chat events from the chat API and stores them, with their authors, in the chat log. */
class ChatEventUpdater(private val api: ChatApiClient, private val chatEventDao: ChatEventDao) {

    suspend fun update(eventId: String) {
        // Nothing is saved when the API returns null.
        api.getChatEvent(eventId)?.let { save(it) }
    }

    suspend fun save(vararg events: ChatEventApi) = withContext(Dispatchers.IO) {
        events.forEach { event ->
            val author = event.author
            // An event without an author id gets no user row, and an author without a type is
            // stored as "agent".
            if (author?.id != null) {
                chatEventDao.insertUsers(UserDB(author.id, author.type ?: "agent", author.displayName, author.initials, author.photo))
            }
            // Events by the customer become SENT; all others, authorless ones included, become
            // RECEIVED.
            val status = if (author?.type == "customer") ChatEventStatus.SENT else ChatEventStatus.RECEIVED
            val files = event.attachments.map {
                // The attachment id falls back to its URL, then to an empty string.
                ChatAttachmentDB(it.id ?: it.url ?: "", it.name, it.url, it.size, it.mime, null, null, ChatAttachmentStatus.Finished)
            }
            // Read before the insert so that previews saved by UnfurlRepository are kept when the
            // event is stored again.
            val media = chatEventDao.findEvent(event.id)?.unfurledMedia.orEmpty()
            chatEventDao.insertEvents(
                ChatEventDB(event.id, event.chatId, event.type, status, event.body, author?.id, event.createdAt, false, files, media)
            )
        }
    }
}

class MessageAddedUseCase(private val updater: ChatEventUpdater) {
    suspend fun execute(eventId: String) = updater.update(eventId)
}

class MessageUpdatedUseCase(val updater: ChatEventUpdater)

/** Shows or hides the agent's typing indicator in the chat log. */
class AgentTypingUseCase(
    private val chatEventDao: ChatEventDao,
    private val datastore: ChatDatastore,
    private val deviceTime: DeviceTime
) {
    suspend fun execute(isTyping: Boolean) = withContext(Dispatchers.IO) {
        if (isTyping) {
            // The author is whatever agent findAgent returns, or null if there is none.
            val event = ChatEventDB(
                TYPING_EVENT_ID, datastore.chatId ?: "", ChatEventType.isTypingMessage, ChatEventStatus.RECEIVED, null,
                chatEventDao.findAgent()?.id, deviceTime.now.toInstant().toEpochMilli()
            )
            chatEventDao.insertEvents(event)
        } else {
            chatEventDao.deleteEvent(TYPING_EVENT_ID)
        }
    }

    private companion object {
        const val TYPING_EVENT_ID = "agent-typing"
    }
}
