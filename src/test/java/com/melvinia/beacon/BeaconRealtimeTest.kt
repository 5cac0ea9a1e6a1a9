package com.melvinia.beacon

import org.robolectric.RuntimeEnvironment
import beaconstubs.ChatApiServer
import beaconstubs.PusherChannelsServer
import chatdata.ChatDatastore
import chatdata.ChatRepository
import com.melvinia.beacon.internal.data.local.db.ChatDatabase
import com.melvinia.beacon.internal.data.local.db.ChatEventDao
import com.melvinia.beacon.internal.data.realtime.ChatEventSynchronizerService
import com.melvinia.beacon.internal.data.realtime.MessageCountChecker
import com.melvinia.beacon.internal.data.realtime.pusher.PusherAuthorizer
import com.melvinia.beacon.internal.data.realtime.pusher.PusherPresenceChannelEventListener
import com.melvinia.beacon.internal.data.realtime.pusher.PusherPrivateChannelEventListener
import com.melvinia.beacon.internal.data.realtime.pusher.PusherService
import com.melvinia.beacon.internal.data.remote.chat.ChatApiThrowable
import com.melvinia.beacon.internal.data.remote.chat.ChatEnvelopeApi
import com.melvinia.beacon.internal.data.remote.chat.ChatErrorHandler
import com.melvinia.beacon.internal.data.remote.chat.ChatEventType
import com.melvinia.beacon.internal.data.remote.chat.ErrorApi
import com.pusher.client.AuthorizationFailureException
import com.pusher.client.Pusher
import di.BeaconEndpoints
import di.startBeacon
import java.io.IOException
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import session.ChatState
import session.ChatState.AgentEvent
import session.ChatState.ChatEndReason

/** The beacon's realtime chat sync against the loopback chat API and Pusher channels stand-ins. */
@RunWith(RobolectricTestRunner::class)
class BeaconRealtimeTest {
    /**
     * The channels server is fully started before the chat server and the Beacon graph are given
     * its port.
     */
    private val channels = PusherChannelsServer("app-key", "app-secret").startAndWait()
    private val server = ChatApiServer(channels).start()
    private val koin = startBeacon(
        RuntimeEnvironment.getApplication(), BeaconEndpoints(server.url, "app-key", "127.0.0.1", channels.port)
    )
    private val state: ChatState = koin.get()
    private val pusher: PusherService = koin.get()
    /**
     * This holds the latest snapshot from the event DAO; the observer replaces it on every change,
     * and waits read it repeatedly.
     */
    private var log = emptyList<ChatEventDao.EventFull>()
    private lateinit var chat: ChatEnvelopeApi

    @Before
    fun startChat() {
        server.addAgent("a1", "Ada Agent")
        chat = runBlocking { koin.get<ChatRepository>().startChat("Hello") }
        // Tests begin from AWAITING_AGENT whatever status startChat left behind.
        state.statusHolder.set(ChatState.Status.AWAITING_AGENT)
        // observeForever needs no lifecycle owner; the observer stays until the database is closed
        // in teardown.
        koin.get<ChatEventDao>().observeChatEventsWithAuthor().observeForever { log = it }
    }

    @After
    fun stop() {
        pusher.disconnect()
        koin.get<ChatDatabase>().close()
        server.stop()
        channels.stop()
    }

    /**
     * Connects and waits until the presence channels report ready, which the tests that need
     * channels do first.
     */
    private fun connect() {
        pusher.connect()
        waitFor("the chat's channels") { pusher.isPresenceChannelsReady() }
    }

    @Test
    fun chatSyncStartsThePollAndTheChannelsAndStopLeavesThem() {
        val sync = koin.get<ChatEventSynchronizerService>()
        sync.start()
        // Only the opening message exists at this point, so the first poll stores a count of 1.
        waitFor("the first count check") { koin.get<ChatDatastore>().messageCount == 1L }
        // The customer joins the chat's presence channel as its only member.
        waitFor("the presence member") { channels.presenceMembers(chat.pusherPresence) == listOf(chat.customer!!.id) }
        sync.stop()
        // Stopping the sync leaves the presence channel on the server side as well.
        waitFor("leaving the channels") { channels.presenceMembers(chat.pusherPresence).isEmpty() }
        assertFalse(pusher.isPresenceChannelsReady())
    }

    @Test
    fun messageCountPollStoresMissedMessagesAndEndsWhenTheChatIsGone() {
        var refreshes = 0
        // A 50 ms poll period keeps the check loop fast enough for the waits.
        val checker = MessageCountChecker(koin.get(), koin.get(), waitPeriodInMilli = 50)
        // The agent joins and speaks before anything is connected, so only the poll can deliver
        // this message to the log.
        server.agentJoins(chat.id, "a1")
        server.agentSays(chat.id, "Missed reply")
        checker.start { refreshes++ }
        waitFor("the missed message") { log.any { it.event.body == "Missed reply" && it.author?.displayName == "Ada Agent" } }
        // Removing the chat from the server makes the next poll end it with AGENT_END_CHAT.
        server.chats.remove(chat.id)
        waitFor("the chat's end") { state.stateLiveData.value == AgentEvent.Ended(ChatEndReason.AGENT_END_CHAT) }
        val seen = refreshes
        Thread.sleep(300)
        // The refresh count stays the same over 300 ms, so the poll stopped once the chat ended.
        assertEquals(seen, refreshes)
    }

    @Test
    fun connectSubscribesThePrivateAndPresenceChannels() {
        connect()
        // The private channel is looked up by the chat's name on the shared Pusher client from the
        // graph.
        waitFor("the private channel") { koin.get<Pusher>().getPrivateChannel(chat.pusherPrivate).isSubscribed }
        assertEquals(listOf(chat.customer!!.id), channels.presenceMembers(chat.pusherPresence))
        pusher.disconnect()
        // Disconnecting clears the presence-ready flag at once, with no wait.
        assertFalse(pusher.isPresenceChannelsReady())
    }

    @Test
    fun channelAuthorizationIsSignedByTheChatApiAndFailuresAreRecorded() {
        val authorizer = koin.get<PusherAuthorizer>()
        // The socket id and channel go to the chat API, which returns JSON with "auth" and
        // "channel_data".
        val auth = JSONObject(authorizer.authorize(chat.pusherPresence, "7.42"))
        assertEquals(channels.sign("7.42", chat.pusherPresence, auth.getString("channel_data")), auth.getString("auth"))
        assertFalse(authorizer.hasAuthErrorOccurred())
        // A channel the chat does not own fails with AuthorizationFailureException and sets the
        // authorizer's error flag.
        assertThrows(AuthorizationFailureException::class.java) { authorizer.authorize("private-chat-none", "7.42") }
        assertTrue(authorizer.hasAuthErrorOccurred())
    }

    @Test
    fun refreshAfterAFailedChannelAuthSubscribesAgainAndClearsTheFailure() {
        // Marking the chat ended makes channel authorization fail for both the presence and the
        // private listeners.
        server.chats.getValue(chat.id).ended = true
        pusher.connect()
        waitFor("the failed channel auth") {
            koin.get<PusherPresenceChannelEventListener>().authError && koin.get<PusherPrivateChannelEventListener>().authError
        }
        server.chats.getValue(chat.id).ended = false
        // Once the chat is open again, refreshConnectionIfNeeded resubscribes, and the
        // authorizer's failure flag is cleared.
        pusher.refreshConnectionIfNeeded()
        waitFor("the chat's channels") { pusher.isPresenceChannelsReady() }
        assertFalse(koin.get<PusherAuthorizer>().hasAuthErrorOccurred())
    }

    @Test
    fun realtimeEventsAreStoredAndActedOn() {
        connect()
        server.agentJoins(chat.id, "a1")
        waitFor("the assigned agent") { state.stateLiveData.value is AgentEvent.Assigned }
        // An agent's assignment both publishes Assigned and moves the status from AWAITING_AGENT
        // to STARTED.
        assertEquals(ChatState.Status.STARTED, state.statusHolder.get())
        val id = server.agentSays(chat.id, "How can I help?")
        // The message is matched by the id the server returned and by its author's id.
        waitFor("the agent's message") { log.any { it.event.id == id && it.author?.id == "a1" } }
        server.agentTyping(chat.id, true)
        waitFor("the typing indicator") { log.any { it.event.type == ChatEventType.isTypingMessage } }
        server.agentDisconnects(chat.id)
        // An agent disconnecting adds a bot line to the log and then unassigns the chat.
        waitFor("the bot's message") { log.any { it.event.body?.startsWith("Ada Agent has disconnected") == true } }
        waitFor("the unassigned chat") { state.stateLiveData.value == AgentEvent.Unassigned }
        server.agentEnds(chat.id)
        // Ending after the disconnect reports STALE_UNASSIGNED, while the poll test's removed chat
        // reports AGENT_END_CHAT.
        waitFor("the end") { state.stateLiveData.value == AgentEvent.Ended(ChatEndReason.STALE_UNASSIGNED) }
    }

    @Test
    fun customerTypingIsSentOnThePresenceChannel() {
        connect()
        pusher.sendUserTyping(chat.customer!!, true)
        waitFor("the typing event") { channels.clientEvents.isNotEmpty() }
        val (channel, event, data) = channels.clientEvents.single()
        assertEquals(chat.pusherPresence to "client-user-typing", channel to event)
        // The payload nests the customer under data.user, and its id matches the chat's customer.
        assertEquals(chat.customer!!.id, JSONObject(data).getJSONObject("data").getJSONObject("user").getString("id"))
    }

    @Test
    fun chatErrorsAskForEmailPostTheBotMessageOrEndTheChat() = runBlocking {
        val handler = koin.get<ChatErrorHandler>()
        // A 401 on chat creation is recoverable: the status becomes MISSING_EMAIL and the failure
        // callback is not called.
        handler.handleChatCreationError(ChatApiThrowable(ErrorApi(401, "No email"))) { fail("recoverable") }
        assertEquals(ChatState.Status.MISSING_EMAIL, state.statusHolder.get())
        // A generic I/O failure posts a bot line item starting "Something went wrong" to the log.
        handler.handleError(IOException("offline"))
        waitFor("the bot's error line") {
            log.any { it.event.type == ChatEventType.lineItem && it.event.body!!.startsWith("Something went wrong") }
        }
        // After the steps above, the pending chat action is AskForEmail.
        assertEquals(ChatState.Action.AskForEmail, state.actions.liveData.value)
        var unrecoverable: Throwable? = null
        // Any other creation error is passed to the callback, which runs before the call returns.
        handler.handleChatCreationError(IllegalStateException("bug")) { unrecoverable = it }
        assertTrue(unrecoverable is IllegalStateException)
        // A 404 from the chat API ends the chat with AGENT_END_CHAT.
        handler.handleError(ChatApiThrowable(ErrorApi(404, null)))
        waitFor("the end") { state.stateLiveData.value == AgentEvent.Ended(ChatEndReason.AGENT_END_CHAT) }
    }
}
