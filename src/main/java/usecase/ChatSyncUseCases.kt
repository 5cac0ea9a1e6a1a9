/*
 * Keeps the chat in sync. One use case reloads the whole event log only when the server's message
 * count differs from the stored one. The other turns a chat API channel authorization into the
 * JSON string Pusher reads.
 */
package usecase

import chatdata.ChatDatastore
import com.melvinia.beacon.internal.data.remote.chat.ChatApiClient
import com.melvinia.beacon.internal.data.remote.chat.RealtimeChannelApi
import json.JsonParser
import usecases.ChatEventUpdater

/** Compares the chat's message count with the one last seen and, when it changed, reloads all events. */
class MessageCountCheckerUseCase(
    private val api: ChatApiClient,
    private val datastore: ChatDatastore,
    private val updater: ChatEventUpdater
) {
    suspend fun execute() {
        val count = api.getMessageEventCount()
        // The stored count changes only after the save succeeds, so a failed reload is tried again
        // on the next check.
        if (count != datastore.messageCount) {
            updater.save(*api.getAllChatEvents().toTypedArray())
            datastore.messageCount = count
        }
    }
}

/** Asks the chat API, on the calling thread, for the authorization of a Pusher channel. */
class RealtimeAuthBlockingUseCase(val api: ChatApiClient) {

    sealed class AuthResult {
        data class Success(val token: String) : AuthResult()
        data class Failure(val message: String) : AuthResult()
    }

    companion object {
        /**
         * Built once for all calls. extractAuthToken serializes only the map's first channel and
         * throws IllegalStateException when the map is empty.
         */
        private val channelAuth = JsonParser.adapterFor(RealtimeChannelApi::class.java)

        /** The authorization as Pusher reads it: {"auth": .., "channel_data": ..}. */
        fun extractAuthToken(channels: Map<String, RealtimeChannelApi>): String =
            channelAuth.serialize(channels.values.firstOrNull() ?: throw IllegalStateException("No channel authorization"))
    }
}
