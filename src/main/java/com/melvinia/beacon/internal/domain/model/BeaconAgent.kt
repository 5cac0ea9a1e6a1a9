package com.melvinia.beacon.internal.domain.model

/** An agent who can take chats. */
data class BeaconAgent(val id: String, val displayName: String?, val initials: String?, val photo: String?)

/** A page the customer saw before starting the chat, sent with the chat so the agent sees it. */
data class TimelineEvent(val title: String?, val url: String?, val timestamp: Long)
