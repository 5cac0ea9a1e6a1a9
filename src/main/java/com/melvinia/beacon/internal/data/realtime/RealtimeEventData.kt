/*
 * Types for parsed realtime events and for the JSON payloads they come from. Every field of the
 * incoming wrappers has a default, so a payload missing a key still parses, with null or false in
 * its place. Unsupported and ParsingError keep an unhandled event apart from one whose payload
 * could not be read.
 */
package com.melvinia.beacon.internal.data.realtime

import com.melvinia.beacon.internal.data.remote.chat.UserApi
import session.ChatState

/** A realtime event as the parser understood it. */
sealed class RealtimeEventData {
    /**
     * Carries only ids, not the message itself.
     */
    data class AddMessage(val chatId: String, val eventId: String) : RealtimeEventData()
    data class UpdateMessage(val chatId: String, val eventId: String) : RealtimeEventData()
    object InactivityCustomer : RealtimeEventData()
    data class AgentJoined(val agent: UserApi) : RealtimeEventData()
    /**
     * The reason is a ChatState.EndReason from the session package, not the chat screen's own end
     * reason.
     */
    data class EndChat(val chatId: String, val reason: ChatState.EndReason) : RealtimeEventData()
    data class AgentLeft(val chatId: String) : RealtimeEventData()
    data class AgentTyping(val isNote: Boolean) : RealtimeEventData()
    data class AgentTypingStopped(val isNote: Boolean) : RealtimeEventData()
    object Unsupported : RealtimeEventData()
    object ParsingError : RealtimeEventData()
}

/** The payload of the chat's message and chat events: {"data": {"chatId", "eventId", "action"}}. */
data class RealTimeEventApiWrapper(val data: Data? = null) {
    /**
     * All three fields are nullable, so each must be checked before use.
     */
    data class Data(val chatId: String? = null, val eventId: String? = null, val action: String? = null)
}

/** The payload of a typing event: the user who types, and whether it is a note. */
data class RealTimeTypingEvent(val user: UserApi? = null, val isNote: Boolean = false)

/** The payload the customer sends with a typing event: {"data": {"user": ..}}. */
data class RealTimeEventWithUserApiWrapper(val data: RealTimeEventUserWrapper)

/**
 * Wraps the user so that the sent JSON nests it as data.user.
 */
data class RealTimeEventUserWrapper(val user: UserApi)
