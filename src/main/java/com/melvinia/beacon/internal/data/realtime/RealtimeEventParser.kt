/*
 * Turns a realtime event name plus its JSON payload into a RealtimeEventData value. parse maps the
 * name to an EventType and hands the payload to a per-type helper. The helper decodes it with one
 * of three parsers, built once from the factory, and checks only the fields that type needs. Any
 * exception thrown while decoding or casting is caught in parse, logged and turned into
 * ParsingError, so callers get a value instead of an exception.
 */
package com.melvinia.beacon.internal.data.realtime

import com.melvinia.beacon.internal.data.remote.chat.UserApi
import logging.Logger
import session.ChatState
import parser.Parser
import parser.ParserFactory

/**
 * Parsing rules:
 * - If the JSON cannot be parsed or required fields are missing, return [RealtimeEventData.ParsingError].
 * - If the event or action is not handled, return [RealtimeEventData.Unsupported].
 */
internal class RealtimeEventParser(parserFactory: ParserFactory) {

    /**
     * The parsers are created once at construction and reused on every call; this one decodes the
     * message, chat-ended and event-added payloads.
     */
    private val realTimeEventParser: Parser =
        parserFactory.create(RealTimeEventApiWrapper::class.java)
    private val userApiParser: Parser =
        parserFactory.create(UserApi::class.java)
    private val realTimeTypingEventParser: Parser =
        parserFactory.create(RealTimeTypingEvent::class.java)

    fun parse(eventName: String, data: String): RealtimeEventData {
        try {
            val eventType = EventType.fromEventName(eventName)

            return when (eventType) {
                EventType.MESSAGE_ADDED,
                EventType.MESSAGE_UPDATED -> parseMessage(data, eventType)

                EventType.AGENT_JOINED -> parseAgentJoined(data)
                EventType.CHAT_ENDED,
                EventType.CHAT_ENDED_INACTIVE -> parseChatEnded(data, eventType)

                EventType.EVENT_ADDED -> parseEventAdded(data)
                // No payload is needed here, so data is not read at all.
                EventType.CUSTOMER_INACTIVE -> RealtimeEventData.InactivityCustomer
                EventType.USER_TYPING -> parseTypingEvent(data, true)
                EventType.USER_STOPPED_TYPING -> parseTypingEvent(data, false)
                else -> RealtimeEventData.Unsupported
            }
        } catch (exception: Exception) {
            // Catching Exception here also covers a ClassCastException from the `as` casts in the
            // helpers, if a parser hands back an object of another type.
            Logger.e("Error parsing the JSON from realtime event ${exception.message}")
            return RealtimeEventData.ParsingError
        }
    }

    private fun parseAgentJoined(data: String): RealtimeEventData {
        // Only the id is checked: a payload that decodes to null, or to a UserApi with a null id,
        // yields ParsingError.
        val agentJoined = userApiParser.parse(data) as UserApi?
        return if (agentJoined?.id != null) {
            RealtimeEventData.AgentJoined(agentJoined)
        } else {
            RealtimeEventData.ParsingError
        }
    }

    private fun parseChatEnded(data: String, eventType: EventType): RealtimeEventData {
        val chatId = parseRealTimeEventForChatId(data)
        // An empty chatId is treated like a missing one, so "" gives ParsingError, not EndChat.
        return if (chatId.isNullOrEmpty()) {
            RealtimeEventData.ParsingError
        } else {
            // Only CHAT_ENDED_INACTIVE maps to STALE_USER_ACTIVITY; plain CHAT_ENDED is recorded
            // as AGENT_END_CHAT.
            val endReason =
                if (eventType == EventType.CHAT_ENDED_INACTIVE) {
                    ChatState.EndReason.STALE_USER_ACTIVITY
                } else {
                    ChatState.EndReason.AGENT_END_CHAT
                }
            RealtimeEventData.EndChat(chatId, endReason)
        }
    }

    private fun parseEventAdded(data: String): RealtimeEventData {
        val realTimeEventApiWrapper = realTimeEventParser.parse(data) as RealTimeEventApiWrapper?
        val action = realTimeEventApiWrapper?.data?.action
        val chatId = realTimeEventApiWrapper?.data?.chatId

        // Only null is checked here, so an empty chatId still reaches AgentLeft.
        return if (action == null || chatId == null) {
            RealtimeEventData.ParsingError
        } else {
            // A well-formed payload with any action other than AGENT_DISCONNECTED gives
            // Unsupported rather than ParsingError.
            return when (EventAction.fromActionName(action)) {
                EventAction.AGENT_DISCONNECTED -> RealtimeEventData.AgentLeft(chatId)
                else -> RealtimeEventData.Unsupported
            }
        }
    }

    private fun parseMessage(data: String, eventType: EventType): RealtimeEventData {
        val realTimeEventApiWrapper = realTimeEventParser.parse(data) as RealTimeEventApiWrapper?

        val eventId = realTimeEventApiWrapper?.data?.eventId
        val chatId = realTimeEventApiWrapper?.data?.chatId

        // Both ids must be non-empty; the event type then picks AddMessage or UpdateMessage with
        // the same chatId and eventId pair.
        return if (eventId.isNullOrEmpty() || chatId.isNullOrEmpty()) {
            RealtimeEventData.ParsingError
        } else {
            when (eventType) {
                EventType.MESSAGE_ADDED -> {
                    RealtimeEventData.AddMessage(chatId, eventId)
                }
                EventType.MESSAGE_UPDATED -> {
                    RealtimeEventData.UpdateMessage(chatId, eventId)
                }
                else -> {
                    RealtimeEventData.Unsupported
                }
            }
        }
    }

    /**
     * Returns null when the payload decodes to null or has no data block, which parseChatEnded
     * treats as a parsing error.
     */
    private fun parseRealTimeEventForChatId(data: String): String? {
        val realTimeEventApiWrapper = realTimeEventParser.parse(data) as RealTimeEventApiWrapper?
        return realTimeEventApiWrapper?.data?.chatId
    }

    private fun parseTypingEvent(data: String, isTyping: Boolean): RealtimeEventData {
        // The only requirement is a non-null user; isNote is passed through unchanged, and
        // isTyping, fixed by parse, picks the started or stopped variant.
        val realTimeTypingEvent = realTimeTypingEventParser.parse(data) as RealTimeTypingEvent?

        return if (realTimeTypingEvent?.user != null) {
            if (isTyping) {
                RealtimeEventData.AgentTyping(realTimeTypingEvent.isNote)
            } else {
                RealtimeEventData.AgentTypingStopped(realTimeTypingEvent.isNote)
            }
        } else {
            RealtimeEventData.ParsingError
        }
    }
}
