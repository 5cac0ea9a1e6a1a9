/*
 * Reads the chat from the in-memory datastore or from the API and keeps the datastore in step,
 * because every envelope fetched or started is saved as the active chat.
 */
package chatdata

import com.melvinia.beacon.internal.data.local.db.ChatEventDao
import com.melvinia.beacon.internal.data.local.db.UserDB
import com.melvinia.beacon.internal.data.remote.chat.ChatApiClient
import com.melvinia.beacon.internal.data.remote.chat.ChatEnvelopeApi
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import source.ChatSource

/** The chat as stored on the device and on the chat API. */
class ChatRepository(
    private val api: ChatApiClient,
    private val datastore: ChatDatastore,
    private val chatEventDao: ChatEventDao
) {
    /**
     * Runs the DAO query on the IO dispatcher, so callers can suspend on the main thread.
     */
    suspend fun findAgent(): UserDB? = withContext(Dispatchers.IO) { chatEventDao.findAgent() }

    /**
     * CACHE returns the stored envelope without calling the API. NETWORK returns null without
     * calling the API when no chat is active, and otherwise saves the fetched envelope.
     */
    suspend fun getChatEnvelope(source: ChatSource): ChatEnvelopeApi? = when (source) {
        ChatSource.CACHE -> datastore.envelope
        ChatSource.NETWORK -> datastore.chatId?.let { api.getChat(it) }?.also { datastore.save(it) }
    }

    /** Opens a chat on the chat API with the customer's first message and makes it the active chat. */
    suspend fun startChat(firstMessage: String): ChatEnvelopeApi =
        api.startChat(UUID.randomUUID().toString(), firstMessage, emptyList(), datastore.deviceId, emptyMap())
            .also { datastore.save(it) }
}
