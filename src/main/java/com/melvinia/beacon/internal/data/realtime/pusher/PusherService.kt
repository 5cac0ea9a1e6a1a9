/*
 * Keeps a Pusher connection for the current chat and subscribes to its presence and private
 * channels. connect registers a listener, and each time the state becomes CONNECTED it reads the
 * cached chat envelope in a background coroutine. It then subscribes to the envelope's channels
 * with fixed event lists. The channel names are mutable state: they are set from the envelope and
 * cleared by disconnect, and typing events and readiness checks depend on them. Auth error flags
 * from the authorizer and both listeners drive refreshConnectionIfNeeded, which either
 * resubscribes or reconnects.
 */
package com.melvinia.beacon.internal.data.realtime.pusher

import parser.ParserFactory

import com.melvinia.beacon.internal.data.realtime.EventType
import com.melvinia.beacon.internal.data.realtime.RealTimeEventUserWrapper
import com.melvinia.beacon.internal.data.realtime.RealTimeEventWithUserApiWrapper
import com.melvinia.beacon.internal.data.remote.chat.UserApi
import com.pusher.client.Pusher
import com.pusher.client.channel.PrivateChannel
import com.pusher.client.connection.ConnectionEventListener
import com.pusher.client.connection.ConnectionState
import com.pusher.client.connection.ConnectionStateChange

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

import logging.Logger

import throttle.TriggerThrottler

import chatdata.ChatRepository

import source.ChatSource

/**
 * ioContext and job are not stored; they only form backgroundScope. A SupervisorJob keeps one
 * failed launch from cancelling the scope's other coroutines.
 */
internal class PusherService(
    private val chatRepository: ChatRepository,
    private val presenceListener: PusherPresenceChannelEventListener,
    private val privateListener: PusherPrivateChannelEventListener,
    private val pusherAuthorizer: PusherAuthorizer,
    private val pusher: Pusher,
    parserFactory: ParserFactory,
    ioContext: CoroutineContext = Dispatchers.IO,
    job: Job = SupervisorJob(),
    private val triggerThrottler: TriggerThrottler = TriggerThrottler(100L)
) {
    private val realTimeUserParser = parserFactory.create(RealTimeEventWithUserApiWrapper::class.java)

    /**
     * Any exception a coroutine launched on backgroundScope does not catch is only logged. For
     * example, a failing envelope read ends that subscription attempt without reaching the caller.
     */
    private val logExceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Logger.error(exception, "PusherService CoroutineExceptionHandler Caught $exception")
        }
    }

    /**
     * Every background launch runs on ioContext with the logging handler, and the given job is the
     * parent of each launch.
     */
    private val backgroundScope = CoroutineScope(ioContext + logExceptionHandler + job)

    private val privateChatEvents: Array<String> = arrayOf(
        EventType.MESSAGE_ADDED.toString(),
        EventType.MESSAGE_UPDATED.toString(),
        EventType.EVENT_ADDED.toString(),
        EventType.CHAT_ENDED.toString(),
        EventType.CUSTOMER_INACTIVE.toString()
    )

    private val presenceChatEvents: Array<String> = arrayOf(
        EventType.AGENT_JOINED.toString(),
        EventType.USER_TYPING.toString(),
        EventType.USER_STOPPED_TYPING.toString()
    )

    /**
     * An empty string means no channel is known, which makes isPresenceChannelsReady false. It is
     * filled from the envelope and emptied again by disconnect.
     */
    internal var presenceChannelName: String = ""
    private var privateChannelName: String = ""

    private val connectionEventListener: ConnectionEventListener = object : ConnectionEventListener {
        override fun onConnectionStateChange(connectionStateChange: ConnectionStateChange) {
            Logger.debug("State changed to ${connectionStateChange.currentState} from ${connectionStateChange.previousState}")

            // Only CONNECTED does any work. Each time the connection reaches that state, the
            // channels are looked up or subscribed again, and the other states are just logged.
            when (connectionStateChange.currentState) {
                ConnectionState.DISCONNECTED -> Logger.debug("Pusher Disconnected")
                ConnectionState.CONNECTED -> onConnected()
                else -> Logger.debug("Pusher IN_FLIGHT")
            }
        }

        override fun onError(message: String?, code: String?, e: Exception?) {
            Logger.warn("There was a problem connecting! $code : $message", e)
        }
    }

    private fun isConnected(): Boolean = pusher.connection.state == ConnectionState.CONNECTED

    private fun onConnected() {
        Logger.info("Pusher Connected. Next: authenticate and subscribe to private and presence channels")
        requestAuthTokensAndSubscribe()
    }

    private fun requestAuthTokensAndSubscribe() {
        backgroundScope.launch {
            // When the cache holds no envelope, nothing is subscribed and both names keep their
            // earlier values.
            chatRepository.getChatEnvelope(ChatSource.CACHE)?.let {
                presenceChannelName = it.pusherPresence
                privateChannelName = it.pusherPrivate

                subscribeToPresenceChannel(presenceChannelName)
                subscribeToPrivateChannel(privateChannelName)
            }
        }
    }

    private fun resetAuthAndListenerErrors() {
        pusherAuthorizer.resetAuthErrorFlags()
        presenceListener.authError = false
        privateListener.authError = false
    }

    // Subscribes only when the channel is not known yet, otherwise just logs its state
    private fun subscribeToPresenceChannel(channelName: String) {
        pusher.getPresenceChannel(channelName)?.let { presenceChannel ->
            Logger.debug("presenceChannel $channelName isSubscribed? ${presenceChannel.isSubscribed}")
        } ?: pusher.subscribePresence(channelName, presenceListener, *presenceChatEvents)
    }

    /**
     * Works the same way as the presence version, but uses privateListener and privateChatEvents.
     */
    private fun subscribeToPrivateChannel(channelName: String) {
        pusher.getPrivateChannel(channelName)?.let { privateChannel ->
            Logger.debug("privateChannel $channelName isSubscribed? ${privateChannel.isSubscribed}")
        } ?: pusher.subscribePrivate(channelName, privateListener, *privateChatEvents)
    }

    fun connect() {
        // ConnectionState.ALL makes the listener receive every state change, including the
        // CONNECTED one that starts subscription.
        pusher.connect(connectionEventListener, ConnectionState.ALL)
    }

    fun disconnect() {
        pusher.disconnect()
        // With the names cleared, isPresenceChannelsReady fails at its first check, so
        // sendUserTyping does nothing until a new CONNECTED state fills them again.
        presenceChannelName = ""
        privateChannelName = ""

        // The flags are cleared so that an auth error from the old connection does not cause a
        // refresh after the next connect.
        resetAuthAndListenerErrors()
    }

    fun isPresenceChannelsReady(): Boolean {
        // The empty check runs first, so no channel is looked up under "". Even a subscribed
        // channel counts as not ready while the connection is in any state other than CONNECTED.
        return presenceChannelName.isNotEmpty()
                && pusher.getPresenceChannel(presenceChannelName) != null
                && pusher.getPresenceChannel(presenceChannelName).isSubscribed
                && isConnected()
    }

    internal fun refreshConnectionIfNeeded() {
        // Any one of the three flags is enough: for example, an auth error on the private channel
        // alone still forces re-authentication.
        val isAuthOutOfDate = pusherAuthorizer.hasAuthErrorOccurred() || presenceListener.authError || privateListener.authError

        if (isAuthOutOfDate) {
            Logger.debug("Re-Auth Pusher due to auth error")
            // The failure is being handled, so its flags are cleared; a new failure sets them again.
            resetAuthAndListenerErrors()
            // A live connection only needs the envelope fetched and the channels subscribed again.
            // Otherwise connect is called, and its CONNECTED callback does the subscribing.
            if (isConnected()) {
                requestAuthTokensAndSubscribe()
            } else {
                connect()
            }
        }
    }

    // Typing events go through the throttler to limit how often they are triggered
    fun sendUserTyping(customer: UserApi, isTyping: Boolean) {
        triggerThrottler.trigger {
            // The channel is looked up when the throttled block runs, so it uses the current
            // presenceChannelName; a channel not (or no longer) subscribed gets no typing event.
            if (!isPresenceChannelsReady()) return@trigger
            val presenceChannel: PrivateChannel = pusher.getPresenceChannel(presenceChannelName)
            val wrapper = RealTimeEventWithUserApiWrapper(RealTimeEventUserWrapper(customer))
            val payload: String = realTimeUserParser.serialize(wrapper)
            // isTyping true sends the USER_TYPING event name, and false sends USER_STOPPED_TYPING.
            // Both carry the same serialized customer wrapper as the payload.
            presenceChannel.trigger(if (isTyping) EventType.USER_TYPING.eventName else EventType.USER_STOPPED_TYPING.eventName, payload)
        }
    }
}
