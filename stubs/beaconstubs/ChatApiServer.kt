// Stand-in for the beacon's chat REST API (chats, events, attachments, ratings, Pusher channel auth) on loopback.
package beaconstubs

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors

/**
 * Keeps chats, their events and attachments, and answers the chat API from them; events a chat
 * gets from its agent side (the agent desk: [agentJoins], [agentSays], ...) go out on the chat's
 * Pusher channels through [channels], which also checks the channel auth this server signs.
 */
class ChatApiServer(private val channels: PusherChannelsServer) {

    class Chat(val id: String, val customer: JsonObject) {
        val events = CopyOnWriteArrayList<JsonObject>()
        var agent: JsonObject? = null
        var ended = false
        var rating: JsonObject? = null
        var transcriptTo: String? = null
        val privateChannel get() = "private-chat-$id"
        val presenceChannel get() = "presence-chat-$id"
    }

    private val gson = Gson()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    val chats = ConcurrentHashMap<String, Chat>()
    private val agents = ConcurrentHashMap<String, JsonObject>()
    private val attachments = ConcurrentHashMap<String, Pair<String, ByteArray>>()

    /** The customer's conversations (docs site side): their threads, newest last. */
    class Conversation(val id: String) {
        val threads = CopyOnWriteArrayList<JsonObject>()
        var feedback: String? = null

        /** A message thread, from the customer or, when [agent] is given, from that agent. */
        fun addThread(body: String, agent: String? = null): JsonObject = JsonObject().apply {
            addProperty("id", UUID.randomUUID().toString()); addProperty("type", "MESSAGE"); addProperty("body", body)
            add("createdBy", JsonObject().apply {
                addProperty("isSelf", agent == null)
                agent?.let { addProperty("name", it); addProperty("initials", it.take(1)) }
            })
            addProperty("createdAt", System.currentTimeMillis() + threads.size); addProperty("customerViewed", agent == null)
            add("attachments", JsonArray())
            threads.add(this)
        }
    }

    val conversations = ConcurrentHashMap<String, Conversation>()

    /** The docs site's articles, by id. */
    val articles = ConcurrentHashMap<String, JsonObject>()

    /** How the contact form looks. */
    var contactForm: JsonObject = JsonObject().apply {
        addProperty("showName", true); addProperty("showSubject", true); addProperty("allowAttachments", true)
    }

    val url: String get() = "http://127.0.0.1:${server.address.port}/"

    fun start(): ChatApiServer = apply {
        server.executor = Executors.newCachedThreadPool()
        server.createContext("/") { exchange ->
            try {
                route(exchange)
            } catch (e: Exception) {
                reply(exchange, 500, error(500, e.toString()))
            }
        }
        server.start()
    }

    fun stop() = server.stop(0)

    // The agent desk

    fun addArticle(id: String, title: String, text: String): JsonObject = JsonObject().apply {
        addProperty("id", id); addProperty("title", title); addProperty("text", text); addProperty("url", "${url}docs/article/$id")
        articles[id] = this
    }

    fun addConversation(id: String): Conversation = Conversation(id).also { conversations[id] = it }

    fun addAgent(id: String, name: String): JsonObject = user(id, "agent", name).also { agents[id] = it }

    fun agentJoins(chatId: String, agentId: String) {
        val chat = chats.getValue(chatId)
        chat.agent = agents.getValue(agentId)
        channels.trigger(chat.presenceChannel, "agent-joined", chat.agent.toString())
    }

    /** The agent's message: stored, then announced on the chat's private channel. Returns its event id. */
    fun agentSays(chatId: String, text: String): String {
        val chat = chats.getValue(chatId)
        val event = addEvent(chat, "message", text, chat.agent ?: throw IllegalStateException("No agent in chat $chatId"))
        channels.trigger(chat.privateChannel, "message-added", chatEvent(chatId, "eventId", event["id"].asString))
        return event["id"].asString
    }

    fun agentTyping(chatId: String, typing: Boolean) {
        val chat = chats.getValue(chatId)
        val data = JsonObject().apply { add("user", chat.agent); addProperty("isNote", false) }
        channels.trigger(chat.presenceChannel, if (typing) "client-user-typing" else "client-user-stopped-typing", data.toString())
    }

    fun agentDisconnects(chatId: String) =
        channels.trigger(chats.getValue(chatId).privateChannel, "event-added", chatEvent(chatId, "action", "agent-disconnected"))

    fun customerInactive(chatId: String) = channels.trigger(chats.getValue(chatId).privateChannel, "customer-inactive", "{}")

    fun agentEnds(chatId: String, inactive: Boolean = false) {
        val chat = chats.getValue(chatId)
        chat.ended = true
        channels.trigger(chat.privateChannel, if (inactive) "chat-ended-inactive" else "chat-ended", chatEvent(chatId, null, null))
    }

    // The chat API

    private fun route(exchange: HttpExchange) {
        val path = exchange.requestURI.path.trim('/').split('/')
        val post = exchange.requestMethod == "POST"
        val chat = if (path[0] == "chats" && path.size > 1) chats[path[1]] else null
        when {
            path == listOf("chats") && post -> startChat(exchange)
            path == listOf("agents") -> reply(exchange, 200, JsonArray().apply { agents.values.forEach { add(it) } })
            path == listOf("pusher", "auth") && post -> pusherAuth(exchange)
            path.size == 2 && path[0] == "attachments" && attachments[path[1]] != null -> {
                val (mime, bytes) = attachments.getValue(path[1])
                exchange.responseHeaders.add("Content-Type", mime)
                exchange.sendResponseHeaders(200, bytes.size.toLong())
                exchange.responseBody.use { it.write(bytes) }
            }
            path.size == 3 && path[0] == "customers" && path[2] == "beacon-closed" && post ->
                reply(exchange, 200, user("customer-${path[1]}", "customer", "Customer"))
            path[0] == "conversations" -> conversation(exchange, path, post)
            path.size == 3 && path[0] == "docs" && path[1] == "articles" ->
                articles[path[2]]?.let { reply(exchange, 200, it) } ?: reply(exchange, 404, error(404, "Article not found"))
            path == listOf("docs", "contact-form") -> reply(exchange, 200, contactForm)
            path == listOf("docs", "search") -> {
                val words = query(exchange)["query"].orEmpty().lowercase()
                val found = articles.values.filter { words.isNotBlank() && (it["title"].asString + " " + it["text"].asString).lowercase().contains(words) }
                reply(exchange, 200, JsonArray().apply {
                    found.forEach { add(JsonObject().apply { add("id", it["id"]); add("url", it["url"]); add("title", it["title"]) }) }
                })
            }
            path == listOf("docs", "resolve") -> articles.values.firstOrNull { it["url"].asString == query(exchange)["url"] }
                ?.let { reply(exchange, 200, it) } ?: reply(exchange, 404, error(404, "No article at this address"))
            path[0] == "chats" && chat == null -> reply(exchange, 404, error(404, "Chat not found"))
            chat == null -> reply(exchange, 404, error(404, "Not found"))
            path.size == 2 -> reply(exchange, 200, envelope(chat))
            path.size == 3 && path[2] == "events" -> reply(exchange, 200, JsonArray().apply { chat.events.forEach { add(it) } })
            path.size == 4 && path[2] == "events" && path[3] == "count" ->
                reply(exchange, 200, gson.toJsonTree(chat.events.count { it["type"].asString == "message" }))
            path.size == 4 && path[2] == "events" -> chat.events.firstOrNull { it["id"].asString == path[3] }
                ?.let { reply(exchange, 200, it) } ?: reply(exchange, 404, error(404, "Event not found"))
            chat.ended && post && path.getOrNull(2) in setOf("messages", "attachments", "end") ->
                reply(exchange, 409, error(409, "The chat has ended"))
            path.size == 3 && path[2] == "messages" && post -> {
                val body = readJson(exchange)
                addEvent(chat, "message", body["body"]?.asString, chat.customer, body["id"]?.asString, body["attachments"]?.asJsonArray)
                reply(exchange, 200, envelope(chat))
            }
            path.size == 3 && path[2] == "attachments" && post -> {
                val bytes = exchange.requestBody.use { it.readBytes() }
                val id = UUID.randomUUID().toString()
                val mime = exchange.requestHeaders.getFirst("Content-Type") ?: "application/octet-stream"
                attachments[id] = mime to bytes
                val name = query(exchange)["name"] ?: "file"
                val attachment = JsonObject().apply {
                    addProperty("id", id); addProperty("name", name); addProperty("mime", mime)
                    addProperty("size", bytes.size); addProperty("url", "${url}attachments/$id")
                }
                reply(exchange, 200, addEvent(chat, "message", null, chat.customer, null, JsonArray().apply { add(attachment) }))
            }
            path.size == 3 && path[2] == "end" && post -> {
                chat.ended = true
                reply(exchange, 200, envelope(chat))
            }
            path.size == 3 && path[2] == "transcript" && post -> {
                chat.transcriptTo = readJson(exchange)["email"]?.takeUnless { it.isJsonNull }?.asString ?: ""
                exchange.sendResponseHeaders(204, -1)
                exchange.close()
            }
            path.size == 3 && path[2] == "rating" && post -> {
                chat.rating = readJson(exchange)
                exchange.sendResponseHeaders(204, -1)
                exchange.close()
            }
            else -> reply(exchange, 404, error(404, "Not found"))
        }
    }

    private fun conversation(exchange: HttpExchange, path: List<String>, post: Boolean) {
        val conversation = path.getOrNull(1)?.let { conversations[it] }
            ?: return reply(exchange, 404, error(404, "Conversation not found"))
        when {
            path.size == 3 && path[2] == "preview" -> {
                val latest = conversation.threads.lastOrNull() ?: return reply(exchange, 404, error(404, "Empty conversation"))
                reply(exchange, 200, JsonObject().apply {
                    add("id", latest["id"]); add("preview", latest["body"]); add("createdAt", latest["createdAt"]); add("createdBy", latest["createdBy"])
                })
            }
            path.size == 3 && path[2] == "threads" -> reply(exchange, 200, JsonArray().apply { conversation.threads.forEach { add(it) } })
            path.size == 3 && path[2] == "feedback" && post -> {
                conversation.feedback = readJson(exchange)["status"]?.asString
                exchange.sendResponseHeaders(204, -1)
                exchange.close()
            }
            path.size == 3 && path[2] == "replies" && post -> {
                val body = readJson(exchange)
                val files = JsonArray()
                body["attachments"]?.asJsonArray?.forEach {
                    val file = it.asJsonObject
                    val bytes = java.util.Base64.getDecoder().decode(file["data"].asString)
                    val id = UUID.randomUUID().toString()
                    attachments[id] = file["mime"].asString to bytes
                    files.add(JsonObject().apply {
                        addProperty("id", id); add("filename", file["name"]); add("mimeType", file["mime"])
                        addProperty("size", bytes.size); addProperty("url", "${url}attachments/$id")
                    })
                }
                conversation.addThread(body["text"].asString).add("attachments", files)
                exchange.sendResponseHeaders(204, -1)
                exchange.close()
            }
            else -> reply(exchange, 404, error(404, "Not found"))
        }
    }

    private fun startChat(exchange: HttpExchange) {
        val body = readJson(exchange)
        val id = body["id"]?.asString
        if (id.isNullOrEmpty() || body["message"]?.asString.isNullOrBlank()) {
            reply(exchange, 422, error(422, "A chat needs an id and a first message"))
            return
        }
        val name = body["attributes"]?.asJsonObject?.get("name")?.asString ?: "Customer"
        val chat = Chat(id, user("customer-${body["deviceId"]?.asString}", "customer", name))
        chats[id] = chat
        addEvent(chat, "message", body["message"].asString, chat.customer)
        reply(exchange, 200, envelope(chat))
    }

    private fun pusherAuth(exchange: HttpExchange) {
        val form = URLDecoder.decode(exchange.requestBody.use { String(it.readBytes()) }, "UTF-8")
            .split('&').associate { it.substringBefore('=') to it.substringAfter('=') }
        val socketId = form["socket_id"].orEmpty()
        val channel = form["channel_name"].orEmpty()
        val chat = chats.values.firstOrNull { it.privateChannel == channel || it.presenceChannel == channel }
        if (chat == null || chat.ended || socketId.isEmpty()) {
            reply(exchange, 403, error(403, "Not allowed to join $channel"))
            return
        }
        val channelData = if (channel.startsWith("presence-")) {
            JsonObject().apply { add("user_id", chat.customer["id"]); add("user_info", chat.customer) }.toString()
        } else null
        val auth = JsonObject().apply {
            addProperty("auth", channels.sign(socketId, channel, channelData))
            channelData?.let { addProperty("channel_data", it) }
        }
        reply(exchange, 200, JsonObject().apply { add(channel, auth) })
    }

    private fun addEvent(chat: Chat, type: String, body: String?, author: JsonObject, id: String? = null, files: JsonArray? = null) =
        JsonObject().apply {
            addProperty("id", id ?: UUID.randomUUID().toString())
            addProperty("chatId", chat.id)
            addProperty("type", type)
            body?.let { addProperty("body", it) }
            add("author", author)
            addProperty("createdAt", System.currentTimeMillis())
            add("attachments", files ?: JsonArray())
            chat.events.removeAll { e -> e["id"].asString == this["id"].asString }
            chat.events.add(this)
        }

    private fun envelope(chat: Chat) = JsonObject().apply {
        addProperty("id", chat.id)
        addProperty("pusherPrivate", chat.privateChannel)
        addProperty("pusherPresence", chat.presenceChannel)
        add("customer", chat.customer)
        chat.agent?.let { add("agent", it) }
        addProperty("ended", chat.ended)
    }

    private fun chatEvent(chatId: String, key: String?, value: String?) = JsonObject().apply {
        add("data", JsonObject().apply { addProperty("chatId", chatId); key?.let { addProperty(it, value) } })
    }.toString()

    private fun user(id: String, type: String, name: String) = JsonObject().apply {
        addProperty("id", id); addProperty("type", type); addProperty("displayName", name)
        addProperty("initials", name.split(' ').filter { it.isNotEmpty() }.joinToString("") { it.take(1) }.uppercase())
    }

    private fun error(status: Int, message: String) = JsonObject().apply { addProperty("status", status); addProperty("message", message) }

    private fun query(exchange: HttpExchange) = (exchange.requestURI.rawQuery ?: "").split('&')
        .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }

    private fun readJson(exchange: HttpExchange): JsonObject =
        JsonParser.parseString(exchange.requestBody.use { String(it.readBytes()) }).asJsonObject

    private fun reply(exchange: HttpExchange, status: Int, body: JsonElement) {
        val bytes = body.toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
}
