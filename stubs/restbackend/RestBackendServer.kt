// Stand-in for the share / A1 Pass / purchase-token REST backend, on loopback: stores uploads and serves them by link, keeps login, plan and order records and answers from them.
package restbackend

import com.google.gson.Gson
import com.google.gson.JsonArray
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
import okhttp3.MultipartReader
import okio.Buffer

/**
 * The purchase-token check can't reach the store here, so it answers unpaid for every token, and no
 * A1 Pass purchase counts as verified: subscriptions are listed from the saved plans but never active.
 */
class RestBackendServer(port: Int = 0) {
    class StoredFile(val name: String, val type: String?, val bytes: ByteArray, val fields: Map<String, String>)

    private val gson = Gson()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    val files = ConcurrentHashMap<String, StoredFile>()
    val logins = ConcurrentHashMap<String, JsonObject>()
    val plans = CopyOnWriteArrayList<JsonObject>()
    val orders = CopyOnWriteArrayList<Map<String, String>>()

    val url: String get() = "http://127.0.0.1:${server.address.port}/"

    fun start(): RestBackendServer = apply {
        server.executor = Executors.newCachedThreadPool()
        server.createContext("/") { exchange ->
            try {
                route(exchange)
            } catch (e: Exception) {
                reply(exchange, 500, message(e.toString()))
            }
        }
        server.start()
    }

    fun stop() = server.stop(0)

    companion object {
        /** Serves on the port of the app's "rest.base.url" setting (8089 by default) until stopped. */
        @JvmStatic
        fun main(args: Array<String>) {
            val port = java.net.URI(System.getProperty("rest.base.url") ?: "http://127.0.0.1:8089/").port
            println("REST backend on " + RestBackendServer(port).start().url)
        }
    }

    private fun route(ex: HttpExchange) {
        val path = ex.requestURI.path.trim('/')
        val post = ex.requestMethod == "POST"
        when {
            post && path == "file-share/files" -> {
                val auth = ex.requestHeaders.getFirst("authorization")
                if (auth.isNullOrBlank()) return reply(ex, 401, message("authorization missing"))
                upload(ex, emptyMap())
            }
            post && path == "tools/UploadFileAuth" -> {
                val uid = query(ex)["uid"]
                if (uid.isNullOrBlank()) return reply(ex, 400, message("uid missing"))
                upload(ex, mapOf("uid" to uid))
            }
            ex.requestMethod == "GET" && path.startsWith("file-share/files/") -> {
                val file = files[path.substringAfterLast('/')] ?: return reply(ex, 404, message("no such file"))
                ex.responseHeaders.add("Content-Type", file.type ?: "application/octet-stream")
                ex.responseHeaders.add("Content-Disposition", "attachment; filename=\"${file.name}\"")
                send(ex, 200, file.bytes)
            }
            post && path == "android/subscription-status" -> {
                val form = form(ex)
                if (form["purchaseToken"].isNullOrBlank() || form["packageName"].isNullOrBlank()) {
                    return reply(ex, 400, message("purchaseToken and packageName are required"))
                }
                reply(ex, 200, JsonObject().apply {
                    addProperty("code", 200)
                    addProperty("purchaseState", "UNPAID")
                    addProperty("message", "no verified purchase for this token")
                    addProperty("isPremium", false)
                    addProperty("removeAdsPremium", false)
                })
            }
            post && path == "android/save-order" -> {
                val form = form(ex)
                if (form["orderId"].isNullOrBlank()) return reply(ex, 400, message("orderId missing"))
                orders.add(form)
                reply(ex, 200, message("order saved"))
            }
            post && path == "a1pass/login-details" -> {
                val body = json(ex)
                val id = body.string("identifier") ?: return reply(ex, 400, message("identifier missing"))
                logins[id] = body
                reply(ex, 200, message("login details saved"))
            }
            post && path == "a1pass/save-purchase" -> {
                val body = json(ex)
                if (body.string("purchaseId") == null) return reply(ex, 400, message("purchaseId missing"))
                plans.add(body)
                reply(ex, 200, message("purchase saved"))
            }
            post && path == "a1pass/sync-purchase-restoration" -> {
                val body = json(ex)
                val plan = plans.firstOrNull { it.string("purchaseId") == body.string("purchaseId") }
                    ?: return reply(ex, 404, message("no purchase ${body.string("purchaseId")}"))
                plan.addProperty("identifier", body.string("identifier"))
                reply(ex, 200, message("purchase restored"))
            }
            ex.requestMethod == "GET" && path.startsWith("a1pass/subscription-status/") -> {
                val email = path.substringAfter("a1pass/subscription-status/")
                val owned = plans.filter { plan ->
                    plan.string("email") == email || logins[plan.string("identifier")]?.string("email") == email
                }
                val subs = JsonArray()
                owned.forEach { plan ->
                    subs.add(JsonObject().apply {
                        addProperty("region", plan.string("country") ?: "")
                        addProperty("productId", plan.string("plan") ?: "")
                        addProperty("startTime", plan.string("purchasedAt") ?: "")
                        addProperty("expiryTime", "")
                        addProperty("autoRenewEnabled", false)
                        addProperty("subscriptionState", "UNVERIFIED")
                    })
                }
                reply(ex, 200, JsonObject().apply { add("subscriptions", subs); addProperty("a1PassActive", false) })
            }
            else -> reply(ex, 404, message("no route ${ex.requestMethod} /$path"))
        }
    }

    private fun upload(ex: HttpExchange, extra: Map<String, String>) {
        val boundary = ex.requestHeaders.getFirst("Content-Type")?.substringAfter("boundary=", "")
        if (boundary.isNullOrEmpty()) return reply(ex, 400, message("multipart body expected"))
        val fields = HashMap(extra)
        var file: StoredFile? = null
        MultipartReader(Buffer().write(ex.requestBody.readBytes()), boundary).use { reader ->
            while (true) {
                val part = reader.nextPart() ?: break
                val disposition = part.headers["Content-Disposition"] ?: ""
                val name = Regex("name=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1) ?: ""
                val fileName = Regex("filename=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1)
                val bytes = part.body.readByteArray()
                if (fileName != null) file = StoredFile(fileName, part.headers["Content-Type"], bytes, fields)
                else fields[name] = String(bytes)
            }
        }
        val stored = file ?: return reply(ex, 400, message("file part missing"))
        val id = UUID.randomUUID().toString()
        files[id] = stored
        reply(ex, 200, JsonObject().apply {
            addProperty("fileId", id)
            addProperty("link", "${url}file-share/files/$id")
            addProperty("message", "uploaded ${stored.name}")
        })
    }

    private fun JsonObject.string(key: String): String? = get(key)?.takeIf { !it.isJsonNull }?.asString

    private fun json(ex: HttpExchange): JsonObject = JsonParser.parseString(String(ex.requestBody.readBytes())).asJsonObject

    private fun form(ex: HttpExchange) = pairs(String(ex.requestBody.readBytes()))

    private fun query(ex: HttpExchange) = pairs(ex.requestURI.rawQuery ?: "")

    private fun pairs(text: String): Map<String, String> = text.split('&').filter { it.isNotEmpty() }
        .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8") }

    private fun message(text: String) = JsonObject().apply { addProperty("message", text) }

    private fun reply(ex: HttpExchange, code: Int, body: JsonObject) {
        ex.responseHeaders.add("Content-Type", "application/json")
        send(ex, code, gson.toJson(body).toByteArray())
    }

    private fun send(ex: HttpExchange, code: Int, bytes: ByteArray) {
        ex.sendResponseHeaders(code, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }
}
