// Stand-in for the Pusher Channels server: a small Pusher-protocol (v7) WebSocket server on loopback.
package beaconstubs

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import org.java_websocket.WebSocket
import org.java_websocket.handshake.ClientHandshake
import org.java_websocket.server.WebSocketServer

/**
 * Accepts connections for app [appKey], checks private and presence subscriptions against the
 * signature the app's authorizer made with [secret], keeps presence members, delivers client events
 * to the other subscribers of their channel, and delivers the events the backend [trigger]s.
 */
class PusherChannelsServer(val appKey: String, private val secret: String) :
    WebSocketServer(InetSocketAddress(InetAddress.getLoopbackAddress(), 0)) {

    private class Subscriber(val socket: WebSocket, val userId: String?, val userInfo: String?)

    private val channels = ConcurrentHashMap<String, CopyOnWriteArrayList<Subscriber>>()
    private val socketIds = ConcurrentHashMap<WebSocket, String>()
    private val ids = AtomicInteger()
    private val started = CountDownLatch(1)

    /** Client events received, as the backend's webhook would get them: channel, event name, data. */
    val clientEvents = CopyOnWriteArrayList<Triple<String, String, String>>()

    fun startAndWait(): PusherChannelsServer = apply {
        isReuseAddr = true
        start()
        started.await(10, TimeUnit.SECONDS)
    }

    fun presenceMembers(channel: String): List<String> =
        channels[channel].orEmpty().mapNotNull { it.userId }.distinct()

    /** Delivers [event] with [data] to every subscriber of [channel]. */
    fun trigger(channel: String, event: String, data: String) {
        channels[channel].orEmpty().forEach { send(it.socket, event, channel, data) }
    }

    fun sign(socketId: String, channel: String, channelData: String?): String {
        val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(secret.toByteArray(), "HmacSHA256")) }
        val text = "$socketId:$channel" + (channelData?.let { ":$it" } ?: "")
        return "$appKey:" + mac.doFinal(text.toByteArray()).joinToString("") { "%02x".format(it) }
    }

    private fun send(socket: WebSocket, event: String, channel: String?, data: String, userId: String? = null) {
        val message = JsonObject().apply {
            addProperty("event", event)
            channel?.let { addProperty("channel", it) }
            addProperty("data", data)
            userId?.let { addProperty("user_id", it) }
        }
        if (socket.isOpen) socket.send(message.toString())
    }

    private fun error(socket: WebSocket, code: Int, text: String) {
        val data = JsonObject().apply { addProperty("code", code); addProperty("message", text) }
        socket.send(JsonObject().apply { addProperty("event", "pusher:error"); add("data", data) }.toString())
    }

    override fun onStart() = started.countDown()

    override fun onOpen(socket: WebSocket, handshake: ClientHandshake) {
        if (handshake.resourceDescriptor.substringBefore('?') != "/app/$appKey") {
            error(socket, 4001, "App key not in this cluster")
            socket.close(4001)
            return
        }
        val socketId = "${ids.incrementAndGet()}.${(100000..999999).random()}"
        socketIds[socket] = socketId
        // Like Pusher, this advertises a 120 second activity timeout, but unlike Pusher this
        // server never pings an idle client or closes it, so a client that stops answering stays
        // connected.
        val data = JsonObject().apply { addProperty("socket_id", socketId); addProperty("activity_timeout", 120) }
        send(socket, "pusher:connection_established", null, data.toString())
    }

    override fun onMessage(socket: WebSocket, message: String) {
        val json = JsonParser.parseString(message).asJsonObject
        val event = json.get("event")?.asString ?: return
        val data = json.get("data")
        when {
            event == "pusher:ping" -> send(socket, "pusher:pong", null, "{}")
            event == "pusher:subscribe" -> subscribe(socket, data.asJsonObject)
            event == "pusher:unsubscribe" -> unsubscribe(socket, data.asJsonObject.get("channel").asString)
            // Pusher also requires client events to be enabled for the app and limits how many a
            // connection may send each second; this server accepts every client event on a private
            // or presence channel the socket has subscribed to.
            event.startsWith("client-") -> {
                val channel = json.get("channel")?.asString ?: return
                val from = channels[channel].orEmpty().firstOrNull { it.socket == socket }
                if (from == null || !(channel.startsWith("private-") || channel.startsWith("presence-"))) {
                    error(socket, 4301, "Client event rejected: not subscribed to a private or presence channel")
                    return
                }
                val text = if (data.isJsonPrimitive) data.asString else data.toString()
                clientEvents.add(Triple(channel, event, text))
                channels[channel].orEmpty().filter { it.socket != socket }.forEach { send(it.socket, event, channel, text, from.userId) }
            }
        }
    }

    private fun subscribe(socket: WebSocket, data: JsonObject) {
        val channel = data.get("channel").asString
        val channelData = data.get("channel_data")?.asString
        val presence = channel.startsWith("presence-")
        if (presence || channel.startsWith("private-")) {
            val auth = data.get("auth")?.asString
            if (auth != sign(socketIds[socket] ?: "", channel, if (presence) channelData else null)) {
                error(socket, 4009, "Invalid signature for channel $channel")
                return
            }
        }
        val member = channelData?.takeIf { presence }?.let { JsonParser.parseString(it).asJsonObject }
        val subscriber = Subscriber(socket, member?.get("user_id")?.asString, member?.get("user_info")?.toString())
        val subscribers = channels.getOrPut(channel) { CopyOnWriteArrayList() }
        val isNewMember = presence && subscribers.none { it.userId == subscriber.userId }
        // Unlike Pusher, which caps the members of a presence channel, this server admits any
        // number.
        subscribers.add(subscriber)
        if (!presence) {
            send(socket, "pusher_internal:subscription_succeeded", channel, "{}")
            return
        }
        val hash = JsonObject()
        subscribers.forEach { s -> hash.add(s.userId, s.userInfo?.let { JsonParser.parseString(it) } ?: JsonObject()) }
        val presenceData = JsonObject().apply {
            add("presence", JsonObject().apply {
                add("ids", com.google.gson.JsonArray().apply { hash.keySet().forEach { add(it) } })
                add("hash", hash)
                addProperty("count", hash.size())
            })
        }
        send(socket, "pusher_internal:subscription_succeeded", channel, presenceData.toString())
        if (isNewMember) {
            val added = JsonObject().apply {
                addProperty("user_id", subscriber.userId)
                subscriber.userInfo?.let { add("user_info", JsonParser.parseString(it)) }
            }
            subscribers.filter { it.socket != socket }.forEach { send(it.socket, "pusher_internal:member_added", channel, added.toString()) }
        }
    }

    private fun unsubscribe(socket: WebSocket, channel: String) {
        val subscribers = channels[channel] ?: return
        val gone = subscribers.filter { it.socket == socket }
        subscribers.removeAll(gone)
        gone.mapNotNull { it.userId }.distinct().filter { id -> subscribers.none { it.userId == id } }.forEach { id ->
            subscribers.forEach { send(it.socket, "pusher_internal:member_removed", channel, JsonObject().apply { addProperty("user_id", id) }.toString()) }
        }
    }

    override fun onClose(socket: WebSocket, code: Int, reason: String?, remote: Boolean) {
        channels.keys.forEach { unsubscribe(socket, it) }
        socketIds.remove(socket)
    }

    override fun onError(socket: WebSocket?, ex: Exception) {
        started.countDown()
    }
}
