/*
 * Maps the chat's realtime event names to enum entries and back. Lookups by a name that is not
 * listed return null rather than throwing.
 */
package com.melvinia.beacon.internal.data.realtime

/** The realtime events of a chat, by their name on the Pusher channels. */
enum class EventType(val eventName: String) {
    MESSAGE_ADDED("message-added"),
    MESSAGE_UPDATED("message-updated"),
    EVENT_ADDED("event-added"),
    CHAT_ENDED("chat-ended"),
    CHAT_ENDED_INACTIVE("chat-ended-inactive"),
    CUSTOMER_INACTIVE("customer-inactive"),
    AGENT_JOINED("agent-joined"),
    /**
     * Pusher lets clients send only events whose names start with client-, so the two typing
     * events carry that prefix.
     */
    USER_TYPING("client-user-typing"),
    USER_STOPPED_TYPING("client-user-stopped-typing");

    /** The channel name: events are bound under it and sent and parsed by it. */
    override fun toString(): String = eventName

    companion object {
        /**
         * Searches the entries in order; an unknown name gives null.
         */
        fun fromEventName(eventName: String): EventType? = entries.firstOrNull { it.eventName == eventName }
    }
}

/** The actions an "event-added" realtime event can carry. */
enum class EventAction(val actionName: String) {
    AGENT_DISCONNECTED("agent-disconnected");

    companion object {
        /**
         * Same lookup for actions; any action other than agent-disconnected gives null.
         */
        fun fromActionName(actionName: String): EventAction? = entries.firstOrNull { it.actionName == actionName }
    }
}
