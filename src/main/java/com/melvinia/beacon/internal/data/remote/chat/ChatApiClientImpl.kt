/*
 * Chat REST client on OkHttp. Every suspending endpoint goes through call, which moves to the IO
 * dispatcher and runs execute. execute builds the request with the device id header, runs it
 * blocking, parses the body with a Moshi adapter for the expected type, and returns what
 * ApiResponse.getOrThrow gives. Paths built from chat read the active chat id from the datastore
 * on each call. pusherAuth alone is not suspending and calls execute on the caller's own thread.
 */
package com.melvinia.beacon.internal.data.remote.chat

import chatdata.ChatDatastore
import com.melvinia.beacon.internal.domain.model.BeaconAgent
import com.melvinia.beacon.internal.domain.model.TimelineEvent
import com.squareup.moshi.Types
import java.io.File
import java.lang.reflect.Type
import json.JsonParser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import rest.ApiResponse

/** The chat REST API over HTTP; the chat in question is the active one of [datastore]. */
internal class ChatApiClientImpl(
    private val baseUrl: String,
    private val datastore: ChatDatastore,
    private val http: OkHttpClient = OkHttpClient()
) : ChatApiClient {

    /**
     * A getter, so the chat id is read fresh on every call rather than fixed at construction.
     */
    private val chat get() = "chats/${datastore.chatId}"

    /**
     * Builds the List type of the given element class for Moshi.
     */
    private fun listOf(type: Class<*>): Type = Types.newParameterizedType(List::class.java, type)

    /**
     * OkHttp requires a body for POST, so a POST without one gets an empty body; other methods
     * keep null.
     */
    private fun execute(method: String, path: String, body: RequestBody?, type: Type): Any? {
        // Trailing slashes are trimmed so that exactly one slash separates base and path: a base
        // of api/ with the path agents gives api/agents.
        val request = Request.Builder().url(baseUrl.trimEnd('/') + "/" + path)
            .header("X-Device-Id", datastore.deviceId)
            .method(method, body ?: if (method == "POST") ByteArray(0).toRequestBody() else null)
            .build()
        // execute blocks until the response arrives, which is why call runs it on Dispatchers.IO.
        val response = http.newCall(request).execute()
        // On failure the raw error body goes to ApiResponse with no value, and its getOrThrow
        // decides the outcome.
        if (!response.isSuccessful) return ApiResponse<Any>(response, null, response.body).getOrThrow()
        // use closes the body after it is read, since a response body can be read only once.
        val text = response.body?.use { it.string() }
        // An empty or missing body yields null without parsing, so endpoints with no content still
        // return.
        val value = if (text.isNullOrEmpty()) null else JsonParser.moshi.adapter<Any>(type).fromJson(text)
        return ApiResponse(response, value, null).getOrThrow()
    }

    /**
     * Moshi's adapter for Any writes the value by its runtime class, so maps and model objects
     * both go through this one path.
     */
    private fun json(value: Any): RequestBody =
        JsonParser.moshi.adapter(Any::class.java).toJson(value).toRequestBody(JSON)

    /**
     * The cast to T is unchecked. If it does not match type, the ClassCastException shows up where
     * the caller uses the value, not here.
     */
    @Suppress("UNCHECKED_CAST")
    private suspend fun <T> call(method: String, path: String, type: Type, body: RequestBody? = null): T =
        withContext(Dispatchers.IO) { execute(method, path, body, type) as T }

    /**
     * The boxed Long class makes Moshi parse the number into a java.lang.Long.
     */
    override suspend fun getMessageEventCount(): Long = call("GET", "$chat/events/count", Long::class.javaObjectType)

    override suspend fun getAllChatEvents(): List<ChatEventApi> = call("GET", "$chat/events", listOf(ChatEventApi::class.java))

    override suspend fun getAvailableAgents(): List<BeaconAgent> = call("GET", "agents", listOf(BeaconAgent::class.java))

    override suspend fun getChat(chatId: String): ChatEnvelopeApi = call("GET", "chats/$chatId", ChatEnvelopeApi::class.java)

    override suspend fun endChat(): ChatEnvelopeApi = call("POST", "$chat/end", ChatEnvelopeApi::class.java)

    override suspend fun rateChat(rating: Int, comments: String?) =
        call<Unit>("POST", "$chat/rating", Unit::class.java, json(ChatRatingRequestBodyApi(comments, rating)))

    override suspend fun startChat(
        chatId: String,
        firstMessage: String,
        events: List<TimelineEvent>,
        deviceId: String,
        sessionAttributes: Map<String, String>
    ): ChatEnvelopeApi = call(
        "POST", "chats", ChatEnvelopeApi::class.java, json(
            mapOf("id" to chatId, "message" to firstMessage, "timeline" to events, "deviceId" to deviceId, "attributes" to sessionAttributes)
        )
    )

    override suspend fun getChatEvent(eventId: String): ChatEventApi? = call("GET", "$chat/events/$eventId", ChatEventApi::class.java)

    override suspend fun addMessage(
        chatId: String,
        messageId: String,
        message: String,
        attachments: List<ChatAttachmentApi>
    ): ChatEnvelopeApi = call(
        "POST", "chats/$chatId/messages", ChatEnvelopeApi::class.java,
        json(mapOf("id" to messageId, "body" to message, "attachments" to attachments))
    )

    override suspend fun addAttachment(chatId: String, attachmentApi: ChatAttachmentApi): ChatEventApi {
        // The whole file is read into memory on the IO dispatcher and sent as the raw request
        // body.
        val bytes = withContext(Dispatchers.IO) { File(attachmentApi.localPath ?: "").readBytes() }
        // Without a mime type, the bytes are sent as generic binary.
        val mime = attachmentApi.mime ?: "application/octet-stream"
        // The name goes into the query string URL-encoded, defaulting to file: my file.png becomes
        // my+file.png.
        return call(
            "POST", "chats/$chatId/attachments?name=${java.net.URLEncoder.encode(attachmentApi.name ?: "file", "UTF-8")}", ChatEventApi::class.java,
            bytes.toRequestBody(mime.toMediaType())
        )
    }

    /**
     * Built from the device id, not the chat id, so it needs no active chat.
     */
    override suspend fun sendBeaconClosedEvent(): UserApi = call("POST", "customers/${datastore.deviceId}/beacon-closed", UserApi::class.java)

    /**
     * Sends socket_id and channel_name as a form and parses the reply as a map of string keys to
     * RealtimeChannelApi. It runs on the calling thread.
     */
    @Suppress("UNCHECKED_CAST")
    override fun pusherAuth(socketId: String, channelName: String): Map<String, RealtimeChannelApi> = execute(
        "POST", "pusher/auth",
        FormBody.Builder().add("socket_id", socketId).add("channel_name", channelName).build(),
        Types.newParameterizedType(Map::class.java, String::class.java, RealtimeChannelApi::class.java)
    ) as Map<String, RealtimeChannelApi>

    private companion object {
        // Content type of every JSON body built by json.
        val JSON = "application/json; charset=utf-8".toMediaType()
    }
}
