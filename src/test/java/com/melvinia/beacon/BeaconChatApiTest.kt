/*
 * Tests the chat API client end to end against a local chat API server linked to a local Pusher
 * channels server. It covers chat start, agents, messages, attachments, events, rating, channel
 * auth and ending. It also checks how ApiResponse.getOrThrow turns status codes and error bodies
 * into values or ChatApiThrowable, and that AndroidDeviceTime reports the current instant in the
 * device's default zone. The test saves the started chat into the same datastore the client was
 * built with, and later calls such as endChat take no chat id.
 */
package com.melvinia.beacon

import beaconstubs.ChatApiServer
import beaconstubs.PusherChannelsServer
import chatdata.ChatDatastore
import com.melvinia.beacon.internal.core.util.AndroidDeviceTime
import com.melvinia.beacon.internal.data.remote.chat.ChatApiClientImpl
import com.melvinia.beacon.internal.data.remote.chat.ChatApiThrowable
import com.melvinia.beacon.internal.data.remote.chat.ChatAttachmentApi
import com.melvinia.beacon.internal.data.remote.chat.ErrorApi
import com.melvinia.beacon.internal.data.remote.chat.getOrThrow
import java.io.File
import java.time.ZoneId
import java.util.TimeZone
import kotlin.math.abs
import kotlinx.coroutines.runBlocking
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import rest.ApiResponse

/** The chat API client against the loopback chat API stand-in, its error mapping, and the device time. */
class BeaconChatApiTest {
    private val channels = PusherChannelsServer("app-key", "app-secret")
    /**
     * Fields are set up per test instance, so every test gets a freshly started server, and stop()
     * shuts it down afterwards.
     */
    private val server = ChatApiServer(channels).start()
    private val datastore = ChatDatastore("device-1")
    private val api = ChatApiClientImpl(server.url, datastore)

    @After
    fun stop() = server.stop()

    @Test
    fun chatApiCallsWorkAgainstTheChatApi() = runBlocking {
        server.addAgent("a1", "Ada Agent")
        val chat = api.startChat("c1", "Hi", emptyList(), "device-1", mapOf("name" to "Cam Customer"))
        // Saving the chat here is what later calls that take no chat id, such as endChat, act on.
        datastore.save(chat)
        // The initials come from the customer name passed in the start metadata.
        assertEquals("CC", chat.customer?.initials)
        assertEquals(listOf("Ada Agent"), api.getAvailableAgents().map { it.displayName })
        api.addMessage("c1", "m2", "Anyone there?")
        val file = File.createTempFile("shot", ".png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        val upload = api.addAttachment("c1", ChatAttachmentApi(name = "shot.png", mime = "image/png", localPath = file.path))
        assertEquals(3L, upload.attachments.single().size)
        // There are three events: the two messages and the attachment upload, whose body is null.
        // That gives the count of 3 below.
        assertEquals(listOf("Hi", "Anyone there?", null), api.getAllChatEvents().map { it.body })
        assertEquals("Anyone there?", api.getChatEvent("m2")?.body)
        assertEquals(3L, api.getMessageEventCount())
        api.rateChat(2, "Quick")
        assertEquals(2, server.chats.getValue("c1").rating!!.get("code").asInt)
        val auth = api.pusherAuth("3.14", chat.pusherPrivate).getValue(chat.pusherPrivate)
        // The auth string has to equal the channel server's own signature for the same socket id
        // and channel.
        assertEquals(channels.sign("3.14", chat.pusherPrivate, null), auth.auth)
        assertTrue(api.endChat().ended)
        // An unknown chat id comes back as a ChatApiThrowable flagged as missing.
        assertTrue(assertThrows(ChatApiThrowable::class.java) { runBlocking { api.getChat("gone") } }.isMissing)
    }

    @Test
    fun responsesBecomeValuesOrTypedErrors() {
        // This builds the smallest response that carries a status code, with its message set to
        // "Status N".
        fun raw(code: Int) = Response.Builder().request(Request.Builder().url("http://localhost/").build())
            .protocol(Protocol.HTTP_1_1).code(code).message("Status $code").build()
        // A 204 with no body maps to Unit.
        assertEquals(Unit, ApiResponse<Unit>(raw(204), null, null).getOrThrow())
        assertEquals("body", ApiResponse(raw(200), "body", null).getOrThrow())
        val missing = assertThrows(ChatApiThrowable::class.java) {
            ApiResponse<String>(raw(404), null, """{"status":404,"message":"Chat not found"}""".toResponseBody()).getOrThrow()
        }
        assertEquals(ErrorApi(404, "Chat not found"), missing.error)
        val gateway = assertThrows(ChatApiThrowable::class.java) {
            ApiResponse<String>(raw(502), null, "<html>Bad gateway</html>".toResponseBody()).getOrThrow()
        }
        // When the error body is not JSON, the error falls back to the status code and the
        // response message.
        assertEquals(ErrorApi(502, "Status 502"), gateway.error)
        // A 200 with neither a body nor an error body still throws, carrying status 200.
        assertTrue(assertThrows(ChatApiThrowable::class.java) { ApiResponse<String>(raw(200), null, null).getOrThrow() }.error.status == 200)
    }

    @Test
    fun deviceTimeUsesTheDeviceZoneResolvingShortIds() {
        val saved = TimeZone.getDefault()
        try {
            // Java maps the short id EST to a fixed -05:00 offset, and the device time must report
            // that resolved offset.
            TimeZone.setDefault(TimeZone.getTimeZone("EST"))
            val now = AndroidDeviceTime().now
            assertEquals(ZoneId.of("-05:00"), now.zone)
            assertTrue(abs(now.toInstant().toEpochMilli() - System.currentTimeMillis()) < 5_000)
        } finally {
            // The default zone is JVM-wide, so it is restored even when an assertion fails.
            TimeZone.setDefault(saved)
        }
    }
}
