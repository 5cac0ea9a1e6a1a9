/*
 * Declares the remote chat operations. Every method declares ChatApiThrowable as its error type;
 * only addAttachment adds FileNotFoundException and only pusherAuth adds IOException. pusherAuth
 * is the one call that does not suspend.
 */
package com.melvinia.beacon.internal.data.remote.chat

import com.melvinia.beacon.internal.domain.model.BeaconAgent
import com.melvinia.beacon.internal.domain.model.TimelineEvent

import java.io.FileNotFoundException
import java.io.IOException

interface ChatApiClient {

    @Throws(ChatApiThrowable::class)
    suspend fun getMessageEventCount(): Long

    @Throws(ChatApiThrowable::class)
    suspend fun getAllChatEvents(): List<ChatEventApi>

    @Throws(ChatApiThrowable::class)
    suspend fun getAvailableAgents(): List<BeaconAgent>

    @Throws(ChatApiThrowable::class)
    suspend fun getChat(chatId: String): ChatEnvelopeApi

    @Throws(ChatApiThrowable::class)
    suspend fun endChat(): ChatEnvelopeApi

    @Throws(ChatApiThrowable::class)
    suspend fun rateChat(rating: Int, comments: String?)

    @Throws(ChatApiThrowable::class)
    suspend fun startChat(
        chatId: String,
        firstMessage: String,
        events: List<TimelineEvent>,
        deviceId: String,
        sessionAttributes: Map<String, String>
    ): ChatEnvelopeApi

    /**
     * The nullable result lets an absent event come back without a thrown error, so callers must
     * check for null.
     */
    @Throws(ChatApiThrowable::class)
    suspend fun getChatEvent(eventId: String): ChatEventApi?

    @Throws(ChatApiThrowable::class)
    suspend fun addMessage(
        chatId: String,
        messageId: String,
        message: String,
        attachments: List<ChatAttachmentApi> = emptyList()
    ): ChatEnvelopeApi

    /**
     * The extra FileNotFoundException lets callers tell a missing local file apart from an API
     * rejection.
     */
    @Throws(ChatApiThrowable::class, FileNotFoundException::class)
    suspend fun addAttachment(chatId: String, attachmentApi: ChatAttachmentApi): ChatEventApi

    @Throws(ChatApiThrowable::class)
    suspend fun sendBeaconClosedEvent(): UserApi

    /**
     * Because it does not suspend, it blocks its calling thread. The IOException it declares has
     * to be handled separately from API errors.
     */
    @Throws(ChatApiThrowable::class, IOException::class)
    fun pusherAuth(socketId: String, channelName: String): Map<String, RealtimeChannelApi>
}
