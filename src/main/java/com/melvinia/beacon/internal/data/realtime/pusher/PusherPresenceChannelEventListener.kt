package com.melvinia.beacon.internal.data.realtime.pusher

import com.melvinia.beacon.internal.data.realtime.RealtimeEventHandler
import com.pusher.client.channel.PresenceChannelEventListener
import com.pusher.client.channel.PusherEvent
import com.pusher.client.channel.User
import logging.Logger

/**
 * Forwards each non-null presence-channel event's name and raw data to RealtimeEventHandler and
 * keeps authError as a public flag: set on authentication failure, cleared after the next event is
 * handled. Subscription success is only logged and the member callbacks do nothing.
 */
internal class PusherPresenceChannelEventListener(
    private val realtimeEventHandler: RealtimeEventHandler
) : PresenceChannelEventListener {

    var authError = false

    override fun onEvent(event: PusherEvent?) {
        event?.let {
            Logger.d("Presence onEvent: ${it.eventName}, ${it.channelName}")
            realtimeEventHandler.handle(it.eventName, it.data)
            // Cleared only after handle returns, so an exception from the handler leaves the flag
            // as it was.
            authError = false
        }
    }

    override fun onAuthenticationFailure(
        message: String,
        e: java.lang.Exception
    ) {
        Logger.e(e, "Presence onAuthenticationFailure $message")
        authError = true
    }

    override fun onSubscriptionSucceeded(channelName: String) {
        Logger.d("Presence onSubscriptionSucceeded $channelName")
    }

    override fun onUsersInformationReceived(
        channelName: String?,
        users: MutableSet<User>?
    ) {
    }

    override fun userSubscribed(
        channelName: String?,
        user: User?
    ) {
    }

    override fun userUnsubscribed(
        channelName: String?,
        user: User?
    ) {
    }
}
