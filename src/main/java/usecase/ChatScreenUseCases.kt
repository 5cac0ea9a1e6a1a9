/*
 * Use cases behind the chat screen, each a small class over the chat API, the local event DAO, the
 * chat datastore and the session state. Outgoing messages and attachments are written to the local
 * log first as SENDING, then sent. A success is refreshed from the server through
 * ChatEventUpdater, and a failure is rewritten as FAILED so it can be retried by id. Other classes
 * load agents, relay typing, fetch link previews, end or leave the chat, post notifications while
 * the screen is hidden and ask for the transcript. DAO and HTTP work runs on Dispatchers.IO.
 */
package usecase

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.lifecycle.MutableLiveData
import chatdata.ChatDatastore
import chatdata.ChatRepository
import com.melvinia.beacon.internal.core.util.DeviceTime
import com.melvinia.beacon.internal.data.local.db.ChatAttachmentDB
import com.melvinia.beacon.internal.data.local.db.ChatEventDB
import com.melvinia.beacon.internal.data.local.db.ChatEventDao
import com.melvinia.beacon.internal.data.local.db.UnfurledMediaDB
import com.melvinia.beacon.internal.data.local.db.UserDB
import com.melvinia.beacon.internal.data.realtime.pusher.PusherService
import com.melvinia.beacon.internal.data.remote.chat.ChatApiClient
import com.melvinia.beacon.internal.data.remote.chat.ChatAttachmentApi
import com.melvinia.beacon.internal.data.remote.chat.ChatAttachmentStatus
import com.melvinia.beacon.internal.data.remote.chat.ChatErrorHandler
import com.melvinia.beacon.internal.data.remote.chat.ChatEventStatus
import com.melvinia.beacon.internal.data.remote.chat.ChatEventType
import com.melvinia.beacon.internal.presentation.ui.chat.ChatActivityForegroundStatusMonitor
import datastore.ChatConfigStore
import event.Event
import files.FileStore
import java.util.UUID
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import remote.BeaconApiClient
import session.ChatState
import source.ChatSource
import uimodel.AgentUi
import uimodel.AttachmentUi
import usecases.ChatEventUpdater

/** The agents the chat screen shows: the chat's agent when one is assigned, else those available. */
class AgentUpdates(
    private val api: ChatApiClient,
    private val repository: ChatRepository,
    private val config: ChatConfigStore
) {
    /**
     * The three outcomes fetch can return.
     */
    sealed class Result {
        data class AgentsLoaded(val agents: List<AgentUi>) : Result()
        data class AgentAssigned(val agent: AgentUi?, val attachmentsAllowed: Boolean) : Result()
        data class ChatEnded(val reason: ChatState.ChatEndReason) : Result()
    }

    /**
     * Reads the chat from the network on every call. An ended chat gives ChatEnded with
     * AGENT_END_CHAT, even if an agent is still attached. Otherwise an assigned agent gives
     * AgentAssigned with the config's attachment flag. Otherwise, including when the envelope is
     * null, the available agents are loaded, each typed "agent".
     */
    suspend fun fetch(): Result {
        val chat = repository.getChatEnvelope(ChatSource.NETWORK)
        val agent = chat?.agent
        return when {
            chat?.ended == true -> Result.ChatEnded(ChatState.ChatEndReason.AGENT_END_CHAT)
            agent != null -> Result.AgentAssigned(
                AgentUi(agent.id, agent.type, agent.displayName, agent.initials, agent.photo), config.attachmentConfig().allowAttachments
            )
            else -> Result.AgentsLoaded(api.getAvailableAgents().map { AgentUi(it.id, "agent", it.displayName, it.initials, it.photo) })
        }
    }
}

/** The customer's side of the chat log: starting the chat, sending and resending messages, loading events. */
class ChatEventSource(
    private val api: ChatApiClient,
    private val repository: ChatRepository,
    private val datastore: ChatDatastore,
    private val chatState: ChatState,
    private val chatEventDao: ChatEventDao,
    private val updater: ChatEventUpdater,
    private val errorHandler: ChatErrorHandler,
    private val deviceTime: DeviceTime
) {
    /**
     * Saves all returned events in one batch. Errors go to the error handler instead of the
     * caller, but CancellationException is rethrown so the coroutine still stops; every catch
     * below follows the same rule.
     */
    suspend fun loadEvents() {
        try {
            updater.save(*api.getAllChatEvents().toTypedArray())
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            errorHandler.handleError(e)
        }
    }

    /** Opens the chat with [text]; unless [isRetry], the text shows in the log while the chat opens. */
    suspend fun startChat(text: String, isRetry: Boolean) {
        // The echo is a local SENDING copy under a fresh id. A retry makes no new echo, so the log
        // does not gain a second copy of the text.
        val echo = if (isRetry) null else saveLocal(UUID.randomUUID().toString(), text, ChatEventStatus.SENDING)
        try {
            repository.startChat(text)
            // On success the echo is deleted, and the status moves to AWAITING_AGENT before
            // Connected is posted.
            echo?.let { withContext(Dispatchers.IO) { chatEventDao.deleteEvent(it.id) } }
            chatState.statusHolder.set(ChatState.Status.AWAITING_AGENT)
            chatState.postAgentEvent(ChatState.AgentEvent.Connected)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            // The echo is saved again under the same id with status FAILED.
            echo?.let { saveLocal(it.id, text, ChatEventStatus.FAILED) }
            // The handler receives a lambda that rethrows what it is given, so the error reaches
            // startChat's caller only if the handler invokes it.
            errorHandler.handleChatCreationError(e) { throw it }
        }
    }

    /**
     * The random UUID names the local row, the API message and the event fetched back after
     * sending.
     */
    suspend fun sendMessage(text: String) = send(UUID.randomUUID().toString(), text)

    suspend fun resendMessage(id: String) {
        // An id with no stored event is ignored, and a null body is sent as an empty string. The
        // message keeps its old id.
        val event = withContext(Dispatchers.IO) { chatEventDao.findEvent(id) } ?: return
        send(id, event.body ?: "")
    }

    private suspend fun send(id: String, text: String) {
        saveLocal(id, text, ChatEventStatus.SENDING)
        try {
            api.addMessage(datastore.chatId ?: "", id, text)
            // Fetches the event by the same id and stores the server's version; a
            // customer-authored event becomes SENT.
            updater.update(id)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            saveLocal(id, text, ChatEventStatus.FAILED)
            errorHandler.handleError(e)
        }
    }

    /**
     * Stores the author as a user row before the event. With no customer in the envelope, the
     * author id is the literal "customer" with no name or photo. The timestamp is the device clock
     * in epoch milliseconds, and the stored event is returned.
     */
    private suspend fun saveLocal(id: String, text: String, status: ChatEventStatus) = withContext(Dispatchers.IO) {
        val customer = datastore.envelope?.customer
        val authorId = customer?.id ?: "customer"
        chatEventDao.insertUsers(UserDB(authorId, "customer", customer?.displayName, customer?.initials, customer?.photo))
        ChatEventDB(id, datastore.chatId ?: "", ChatEventType.message, status, text, authorId, deviceTime.now.toInstant().toEpochMilli())
            .also { chatEventDao.insertEvents(it) }
    }
}

/** Sends the files the customer attaches to the chat; the chat screen's host answers [pickRequests] with a file. */
class AttachmentUploader(
    private val api: ChatApiClient,
    private val fileStore: FileStore,
    private val datastore: ChatDatastore,
    private val chatEventDao: ChatEventDao,
    private val updater: ChatEventUpdater,
    private val deviceTime: DeviceTime
) {
    /**
     * Posts a fresh Event on each pick, so repeated picks are separate values; postValue allows
     * calls from any thread.
     */
    val pickRequests = MutableLiveData<Event<Unit>>()

    fun pick() = pickRequests.postValue(Event(Unit))

    suspend fun upload(uri: Uri) {
        val file = fileStore.createAttachment(uri)
        // Starts as Uploading with no URL. localUri keeps the copied file's path, which the upload
        // and later retries read.
        val attachment = ChatAttachmentDB(UUID.randomUUID().toString(), file.name, null, file.size, file.mime, null, file.path, ChatAttachmentStatus.Uploading)
        // A message with no body whose only content is the attachment. It has its own UUID,
        // separate from the attachment's.
        val event = ChatEventDB(
            UUID.randomUUID().toString(), datastore.chatId ?: "", ChatEventType.message, ChatEventStatus.SENDING, null,
            datastore.envelope?.customer?.id, deviceTime.now.toInstant().toEpochMilli(), attachments = listOf(attachment)
        )
        send(event, attachment)
    }

    suspend fun retry(attachment: AttachmentUi) {
        // If the event or its attachment is no longer stored, the retry does nothing.
        val event = withContext(Dispatchers.IO) { chatEventDao.findEvent(attachment.eventId) } ?: return
        send(event, event.attachments.firstOrNull { it.id == attachment.id } ?: return)
    }

    private suspend fun send(event: ChatEventDB, attachment: ChatAttachmentDB) {
        // Stored before the upload so the row shows while it runs.
        withContext(Dispatchers.IO) { chatEventDao.insertEvents(event) }
        try {
            val sent = api.addAttachment(
                datastore.chatId ?: "", ChatAttachmentApi(name = attachment.name, mime = attachment.mime, size = attachment.size, localPath = attachment.localUri)
            )
            // The server's event is stored, then the local event, keyed by its own UUID, is
            // deleted.
            updater.save(sent)
            withContext(Dispatchers.IO) { chatEventDao.deleteEvent(event.id) }
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            // Stored again as FAILED, with this attachment marked Failed. The copy keeps only this
            // one attachment.
            val failed = event.copy(status = ChatEventStatus.FAILED, attachments = listOf(attachment.copy(status = ChatAttachmentStatus.Failed)))
            withContext(Dispatchers.IO) { chatEventDao.insertEvents(failed) }
        }
    }
}

/** Tells the agent whether the customer is typing. */
internal class TypingStore(private val pusherService: PusherService, private val datastore: ChatDatastore) {
    fun update(text: String) {
        // Does nothing without a customer in the envelope or before the presence channels are
        // ready. Any non-empty text reports typing, and empty text reports that the customer
        // stopped.
        val customer = datastore.envelope?.customer ?: return
        if (pusherService.isPresenceChannelsReady()) pusherService.sendUserTyping(customer, text.isNotEmpty())
    }
}

/** Shows the preview of a link the chat log holds: its page's title, description and image. */
class UnfurlRepository(private val chatEventDao: ChatEventDao, private val http: OkHttpClient = OkHttpClient()) {

    /**
     * Fetches the page on IO and reads Open Graph meta tags; the title falls back to the <title>
     * element. Only a text/html body is read. Any other type gives empty HTML, so every field
     * except the URL and MIME type is null.
     */
    suspend fun unfurl(url: String) = withContext(Dispatchers.IO) {
        val response = http.newCall(Request.Builder().url(url).build()).execute()
        // Parameters are dropped: "text/html; charset=utf-8" becomes "text/html".
        val mime = response.body?.contentType()?.let { "${it.type}/${it.subtype}" }
        // `use` closes the response whether or not the body is read.
        val html = response.use { if (mime == "text/html") it.body?.string() ?: "" else "" }
        // Matches only tags that put property before content.
        fun meta(name: String) = Regex("<meta[^>]+property=\"og:$name\"[^>]+content=\"([^\"]*)\"", RegexOption.IGNORE_CASE)
            .find(html)?.groupValues?.get(1)
        val title = meta("title") ?: Regex("<title>([^<]*)</title>", RegexOption.IGNORE_CASE).find(html)?.groupValues?.get(1)
        val media = UnfurledMediaDB(url, mime, title, meta("description"), meta("image"), meta("type"), null)
        // If no stored event holds the link, the fetched preview is dropped.
        val event = chatEventDao.findEventWithLink(url) ?: return@withContext
        // Any earlier preview with the same URL is replaced, so an event keeps one preview per
        // link.
        chatEventDao.insertEvents(event.copy(unfurledMedia = event.unfurledMedia.filter { it.url != url } + media))
    }
}

/** Ends the chat session on this device. */
class EndChatUseCase(private val datastore: ChatDatastore, private val chatState: ChatState) {
    fun execute() {
        // Clears the stored chat and sets the status to IDLE, without calling the chat API.
        datastore.clear()
        chatState.statusHolder.set(ChatState.Status.IDLE)
    }
}

/** The customer leaves the chat: the chat API ends it, and the session learns who ended it. */
class LeaveChatUseCase(private val api: ChatApiClient, private val chatState: ChatState) {
    suspend fun execute() {
        // Does nothing unless connected.
        if (!chatState.isConnected()) return
        // Read before ending. STARTED gives USER_END_CHAT; any other connected status gives
        // USER_END_CHAT_UNASSIGNED.
        val assigned = chatState.statusHolder.get() == ChatState.Status.STARTED
        try {
            api.endChat()
        } finally {
            chatState.endChat(if (assigned) ChatState.ChatEndReason.USER_END_CHAT else ChatState.ChatEndReason.USER_END_CHAT_UNASSIGNED)
        }
    }
}

/** Tells the customer about the chat with a notification while the chat screen is not in front. */
internal class NotificationSender(private val context: Context, private val monitor: ChatActivityForegroundStatusMonitor) {
    operator fun invoke(message: String) {
        // Skipped while the chat screen is in the foreground.
        if (monitor.isForeground) return
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist from API 26. Creating an existing channel again changes nothing, so it
        // runs on every call.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(NotificationChannel(CHANNEL, "Chat", NotificationManager.IMPORTANCE_DEFAULT))
        }
        val notification = NotificationCompat.Builder(context, CHANNEL)
            .setSmallIcon(android.R.drawable.stat_notify_chat)
            .setContentText(message)
            .setAutoCancel(true)
            .build()
        // One fixed id, so each new message replaces the previous notification instead of
        // stacking.
        manager.notify(NOTIFICATION_ID, notification)
    }

    private companion object {
        const val CHANNEL = "beacon_chat"
        const val NOTIFICATION_ID = 4711
    }
}

/** Asks for the ended chat's transcript by email. */
class RatingsRepository(private val api: BeaconApiClient, private val datastore: ChatDatastore, private val config: ChatConfigStore) {
    suspend fun sendTranscript() {
        // Nothing is sent without a chat id. The body carries the configured customer email.
        val chatId = datastore.chatId ?: return
        api.call<Unit>("POST", "chats/$chatId/transcript", Unit::class.java, mapOf("email" to config.customerEmail))
    }
}

/** The customer's session: their sign-in token, and a count of the chat screens opened under each token. */
class ChatSessionStore(context: Context) {
    /**
     * Volatile so a token set on one thread is seen by others.
     */
    class AuthDataProvider(@Volatile var token: String = "")
    class HashStore(private val preferences: android.content.SharedPreferences) {
        /**
         * Counts under the key "session_" plus the hash, starting from 0. For example, two calls
         * with 42 leave session_42 at 2. apply writes to disk in the background.
         */
        fun hashCount(hash: Int) {
            val key = "session_$hash"
            preferences.edit().putInt(key, preferences.getInt(key, 0) + 1).apply()
        }
    }
    class SessionTracker(val hashStore: HashStore)

    val authDataProvider = AuthDataProvider()
    /**
     * The counts live in the private "beacon_sessions" preferences file.
     */
    val sessionTracker = SessionTracker(HashStore(context.getSharedPreferences("beacon_sessions", Context.MODE_PRIVATE)))
}

/** The customer's chat preferences (the chat screen takes them; none are read yet). */
class ChatPreferences
