/*
 * Robolectric tests that run the chat screen's reducer inside a lifecycle driven by hand,
 * connected through startBeacon to a local chat API server and a local Pusher channels server.
 * Each test dispatches ChatAction values and polls reducer.currentState, the server's recorded
 * chats or the channel server's client events until the expected step appears. Screen events from
 * reducer.events are collected into a list. The reducer's scope and the event collector are set
 * before the host reaches RESUMED. Teardown stops the synchronizer and closes the database before
 * shutting down the servers.
 */
package com.melvinia.beacon

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.net.Uri
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import beaconstubs.ChatApiServer
import beaconstubs.PusherChannelsServer
import com.melvinia.beacon.internal.data.local.db.ChatDatabase
import com.melvinia.beacon.internal.data.local.db.ChatEventDB
import com.melvinia.beacon.internal.data.local.db.ChatEventDao
import com.melvinia.beacon.internal.data.realtime.ChatEventSynchronizerService
import com.melvinia.beacon.internal.data.realtime.pusher.PusherService
import com.melvinia.beacon.internal.data.remote.chat.ChatAttachmentStatus
import com.melvinia.beacon.internal.data.remote.chat.ChatEventStatus
import com.melvinia.beacon.internal.data.remote.chat.ChatEventType
import com.melvinia.beacon.internal.presentation.ui.chat.ChatAction
import com.melvinia.beacon.internal.presentation.ui.chat.ChatReducer
import com.melvinia.beacon.internal.presentation.ui.chat.ChatScreenEvent
import com.melvinia.beacon.internal.presentation.ui.chat.ChatScreenState
import di.BeaconEndpoints
import di.startBeacon
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import status.ChatStatus
import uimodel.AttachmentUi
import uimodel.ChatItemUi
import uimodel.ChatEventUi
import uimodel.UnfurledMediaUi

/** The chat screen's reducer as its host runs it, against the loopback chat API and Pusher stand-ins. */
@RunWith(RobolectricTestRunner::class)
class BeaconChatScreenTest {
    /**
     * This is the smallest LifecycleOwner whose state the test sets directly, so the reducer,
     * added as an observer, receives the same lifecycle callbacks a screen would give it.
     */
    private class Host : LifecycleOwner {
        val registry = LifecycleRegistry(this)
        override val lifecycle: Lifecycle get() = registry
    }

    private val app = RuntimeEnvironment.getApplication()
    /**
     * The channel server starts first because both the chat server and the startBeacon endpoints
     * need it and its port.
     */
    private val channels = PusherChannelsServer("app-key", "app-secret").startAndWait()
    private val server = ChatApiServer(channels).start()
    private val koin = startBeacon(app, BeaconEndpoints(server.url, "app-key", "127.0.0.1", channels.port))
    /**
     * Unconfined runs collectors at once on the thread that emits. SupervisorJob keeps one failing
     * collector from cancelling the others. close() cancels the whole scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Unconfined)
    private val reducer: ChatReducer = koin.get()
    private val events = mutableListOf<ChatScreenEvent>()
    private val state: ChatScreenState get() = reducer.currentState
    /**
     * Only message items are kept, leaving out attachments and link previews.
     */
    private val texts get() = state.chatLog.filterIsInstance<ChatEventUi>()
    private val host = Host()

    @Before
    fun open() {
        server.addAgent("a1", "Ada Agent")
        // The reducer launches its work in viewModelScope. Pointing that at the test scope lets
        // close() cancel all of it.
        reducer.viewModelScope = scope
        scope.launch { reducer.events.collect { events.add(it) } }
        // The observer is added before the state moves to RESUMED, so it receives every lifecycle
        // event up to resumed.
        host.registry.apply { addObserver(reducer) }.currentState = Lifecycle.State.RESUMED
    }

    @After
    fun close() {
        // The synchronizer is stopped and the scope cancelled before the database closes, so
        // nothing writes to a closed database.
        koin.get<ChatEventSynchronizerService>().stop()
        scope.cancel()
        koin.get<ChatDatabase>().close()
        server.stop()
        channels.stop()
    }

    /**
     * The chat exists on the server only after the first message. The helper waits for both that
     * chat and the presence channels before the agent joins, and then waits for the assigned
     * status.
     */
    private fun chatWithAda(): String {
        reducer.dispatch(ChatAction.Start(false))
        waitFor("the agents") { state.status == ChatStatus.AGENTS_LOADED }
        reducer.dispatch(ChatAction.Message("Hello"))
        waitFor("the chat") { server.chats.isNotEmpty() && koin.get<PusherService>().isPresenceChannelsReady() }
        // Only one chat exists per test, so single() also checks that no duplicate was started.
        val chatId = server.chats.keys.single()
        server.agentJoins(chatId, "a1")
        waitFor("Ada") { state.status == ChatStatus.AGENT_ASSIGNED }
        return chatId
    }

    @Test
    fun chatStartsWithTheAgentsThenTheAssignedAgent() {
        reducer.dispatch(ChatAction.Start(false))
        waitFor("the agents") { state.status == ChatStatus.AGENTS_LOADED }
        assertEquals(listOf("Ada Agent"), state.agents.map { it.name })
        chatWithAda()
        // Once the agent is assigned, that agent's name is shown and attachments become allowed.
        assertEquals("Ada Agent" to true, state.agent?.name to state.attachmentsAllowed)
    }

    @Test
    fun aStoredEventIsReducedOnceAfterTheScreenIsStoppedAndStartedAgain() {
        // The host goes through two stop and start cycles before any event arrives. One stored
        // event must still produce exactly one new chat log.
        repeat(2) {
            host.registry.currentState = Lifecycle.State.CREATED
            host.registry.currentState = Lifecycle.State.RESUMED
        }
        val logs = mutableListOf<List<ChatItemUi>>()
        // Logs are compared by identity, so each new chatLog list the reducer emits is counted
        // once and repeats of the same list are not.
        scope.launch { reducer.states.collect { if (it.chatLog.isNotEmpty() && logs.lastOrNull() !== it.chatLog) logs.add(it.chatLog) } }
        val event = ChatEventDB("e1", "c1", ChatEventType.message, ChatEventStatus.RECEIVED, "Hi", null, 1L)
        // The insert runs on its own thread because Room refuses the main thread. join() waits for
        // it to finish.
        Thread { koin.get<ChatEventDao>().insertEvents(event) }.apply { start() }.join()
        waitFor("the log") { logs.isNotEmpty() }
        // The 300 ms pause and the looper drain give any duplicate processing time to emit before
        // the count is checked.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, logs.size)
    }

    @Test
    fun chatLogShowsTheMessagesWithTheirAuthors() {
        val chatId = chatWithAda()
        server.agentSays(chatId, "How can I help?")
        waitFor("the log") { texts.map { it.body } == listOf("Hello", "How can I help?") }
        // The customer's message has no agent and the reply carries the agent's name.
        assertEquals(listOf(null, "Ada Agent"), texts.map { it.agent?.name })
        // The two authors differ, so neither message is marked as following the same author.
        assertEquals(listOf(false, false), texts.map { it.sameAuthorAsPrevious })
        server.agentTyping(chatId, true)
        // Agent typing appears as a third message item with an empty body.
        waitFor("the typing item") { texts.size == 3 && texts.last().body == "" }
    }

    @Test
    fun messagesAreSentResentTypedAttachedAndPreviewed() {
        val chatId = chatWithAda()
        reducer.dispatch(ChatAction.Typing("It"))
        // Typing is sent as a client-user-typing client event on the channel server.
        waitFor("the typing event") { channels.clientEvents.any { it.second == "client-user-typing" } }
        reducer.dispatch(ChatAction.Message("It is late"))
        waitFor("the sent message") { texts.any { it.body == "It is late" && it.status == ChatEventStatus.SENT } }
        assertTrue(ChatScreenEvent.MessageSent in events)

        // Marking the chat ended on the server makes the next send fail. Reopening it and
        // resending by the failed item's id then turns that same item to SENT.
        server.chats.getValue(chatId).ended = true
        reducer.dispatch(ChatAction.Message("Still there?"))
        waitFor("the failed message") { texts.any { it.body == "Still there?" && it.status == ChatEventStatus.FAILED } }
        server.chats.getValue(chatId).ended = false
        reducer.dispatch(ChatAction.ResendMessage(texts.first { it.body == "Still there?" }.id))
        waitFor("the resent message") { texts.any { it.body == "Still there?" && it.status == ChatEventStatus.SENT } }

        val photo = File(app.cacheDir, "parcel.png").apply { writeBytes(ByteArray(64)) }
        reducer.dispatch(ChatAction.AttachFile(Uri.fromFile(photo)))
        waitFor("the attachment") {
            // The attachment counts only when its URL is on the chat server and its upload status
            // is Finished.
            state.chatLog.filterIsInstance<AttachmentUi>().any { it.url.startsWith(server.url) && it.uploadStatus == ChatAttachmentStatus.Finished }
        }

        // A separate server serves the linked page once, with og:title and og:description tags,
        // and use() closes it afterwards.
        MockWebServer().use { site ->
            site.enqueue(
                MockResponse().setHeader("Content-Type", "text/html")
                    .setBody("""<html><head><meta property="og:title" content="Order 42"><meta property="og:description" content="Shipped"></head></html>""")
            )
            val url = site.url("/orders/42").toString()
            server.agentSays(chatId, "See $url")
            waitFor("the link") { texts.any { it.body.endsWith(url) } }
            // Unfurl is dispatched explicitly, and the preview takes its title and description
            // from those tags.
            reducer.dispatch(ChatAction.Unfurl(url))
            waitFor("the preview") { state.chatLog.filterIsInstance<UnfurledMediaUi>().any { it.title == "Order 42" && it.description == "Shipped" } }
        }
    }

    @Test
    fun leavingEndsTheChatAndAsksForARating() {
        val chatId = chatWithAda()
        reducer.dispatch(ChatAction.Exit(false))
        // In an active chat, Exit only asks for confirmation and emits nothing else.
        assertEquals(listOf(ChatScreenEvent.ConfirmEndChat), events)
        reducer.dispatch(ChatAction.Leave)
        waitFor("the rating step") { state.status == ChatStatus.RATE_CHAT }
        // The end reason is the rating step, with emailing the transcript not allowed and no email
        // on file.
        assertEquals(ChatScreenState.EndReason.Rating(emailTranscriptAllowed = false, hasEmail = false), state.endReason)
        assertTrue(server.chats.getValue(chatId).ended)
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        waitFor("the notification") { notifications.allNotifications.isNotEmpty() }
        // Ending from the customer's side posts one notification with this text.
        assertEquals("You ended the chat", notifications.allNotifications.single().extras.getString(Notification.EXTRA_TEXT))
        reducer.dispatch(ChatAction.RatePositive)
        // A positive rating is sent to the server and stored on the chat.
        waitFor("the rating") { server.chats.getValue(chatId).rating != null }
        reducer.dispatch(ChatAction.Exit(false))
        // During the rating step, Exit asks to confirm leaving instead of ending the chat.
        assertEquals(ChatScreenEvent.ConfirmLeave, events.last())
        reducer.dispatch(ChatAction.Finish)
        // Finish sets ENDED at once, since it is checked without waiting.
        assertEquals(ChatStatus.ENDED, state.status)
    }
}
