/*
 * Posts the help bot's messages to the local chat log on the IO dispatcher. Chat messages and
 * system line items use one path and differ only in their event type. Each event gets a fresh
 * random id, the current chat id, the RECEIVED status, the bot as sender and the device time in
 * epoch milliseconds.
 */
package helpbot

import chatdata.ChatDatastore
import com.melvinia.beacon.internal.core.util.DeviceTime
import com.melvinia.beacon.internal.data.local.db.ChatEventDB
import com.melvinia.beacon.internal.data.local.db.ChatEventDao
import com.melvinia.beacon.internal.data.local.db.UserDB
import com.melvinia.beacon.internal.data.remote.chat.ChatEventStatus
import com.melvinia.beacon.internal.data.remote.chat.ChatEventType
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import strings.StringResolver

/** The help bot: writes its own messages and system lines into the chat log. */
class HelpBot(
    val stringResolver: StringResolver,
    private val chatEventDao: ChatEventDao,
    private val datastore: ChatDatastore,
    private val deviceTime: DeviceTime
) {
    suspend fun sendMessage(message: String) = post(ChatEventType.message, message)

    /**
     * A lineItem event holds a system line; it is not a message from the bot.
     */
    suspend fun sendSystem(message: String) = post(ChatEventType.lineItem, message)

    /**
     * The database writes run on Dispatchers.IO, so callers may suspend from the main thread.
     */
    private suspend fun post(type: ChatEventType, message: String) = withContext(Dispatchers.IO) {
        // The bot's user row is written before each event, so the sender id of every event points
        // to a stored user.
        chatEventDao.insertUsers(UserDB(BOT_ID, "bot", null, null, null))
        chatEventDao.insertEvents(
            ChatEventDB(
                UUID.randomUUID().toString(), datastore.chatId ?: "", type, ChatEventStatus.RECEIVED, message,
                BOT_ID, deviceTime.now.toInstant().toEpochMilli()
            )
        )
    }

    private companion object {
        /**
         * The same value is used as the user row's id and as the event's sender id.
         */
        const val BOT_ID = "bot"
    }
}
