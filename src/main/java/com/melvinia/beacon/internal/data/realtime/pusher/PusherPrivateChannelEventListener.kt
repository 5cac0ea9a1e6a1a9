package com.melvinia.beacon.internal.data.realtime.pusher

import com.melvinia.beacon.internal.data.realtime.RealtimeEventHandler
import com.pusher.client.channel.PrivateChannelEventListener
import com.pusher.client.channel.PusherEvent
import logging.Logger

/**
 * Forwards each non-null private-channel event to RealtimeEventHandler and exposes authError,
 * which an authentication failure sets and the next handled event clears; subscription success is
 * only logged.
 */
internal class PusherPrivateChannelEventListener(
    private val realtimeEventHandler: RealtimeEventHandler
) : PrivateChannelEventListener {

    var authError = false

    override fun onEvent(event: PusherEvent?) {
        event?.let {
            Logger.d("private onEvent: ${it.eventName}, ${it.channelName}")
            realtimeEventHandler.handle(it.eventName, it.data)
            // The reset runs after handle, so a throwing handler leaves the flag set.
            authError = false
        }
    }

    override fun onSubscriptionSucceeded(channelName: String) {
        Logger.d("private onSubscriptionSucceeded $channelName")
    }

    override fun onAuthenticationFailure(
        message: String,
        e: java.lang.Exception
    ) {
        Logger.e(e, "private onAuthenticationFailure $message")
        authError = true
    }
}
