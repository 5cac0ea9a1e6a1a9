/*
 * Runs blocking OkHttp calls on the IO dispatcher and passes every outcome through
 * ApiResponse.getOrThrow. Callers get either the parsed body or whatever that method throws.
 * Request bodies are serialized with JsonParser's shared Moshi instance, and a reply sends its
 * attachments inline as Base64.
 */
package remote

import android.util.Base64
import attachments.Attachment
import com.melvinia.beacon.internal.data.remote.chat.getOrThrow
import java.io.File
import java.lang.reflect.Type
import json.JsonParser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import rest.ApiResponse

/** The beacon's docs and conversations REST API over HTTP. */
class BeaconApiClient(private val baseUrl: String, private val http: OkHttpClient = OkHttpClient()) {

    internal suspend fun <T> call(method: String, path: String, type: Type, body: Any? = null): T = withContext(Dispatchers.IO) {
        val requestBody = body?.let { JsonParser.moshi.adapter(Any::class.java).toJson(it).toRequestBody(JSON) }
        // Trailing slashes on the base are dropped, so a base ending in "/api/" and the path
        // "conversations/7/replies" join with exactly one slash.
        val request = Request.Builder().url(baseUrl.trimEnd('/') + "/" + path).method(method, requestBody).build()
        val response = http.newCall(request).execute()
        // On failure the error body is handed over unread and the value is null.
        if (!response.isSuccessful) return@withContext ApiResponse<T>(response, null, response.body).getOrThrow()
        val text = response.body?.use { it.string() }
        @Suppress("UNCHECKED_CAST")
        val value = if (text.isNullOrEmpty()) null else JsonParser.moshi.adapter<Any>(type).fromJson(text) as T
        ApiResponse(response, value, null).getOrThrow()
    }

    suspend fun sendReply(conversationId: String, text: String, attachments: List<Attachment>) {
        val files = withContext(Dispatchers.IO) {
            attachments.map {
                // Each file is read whole into memory and encoded without line breaks. A read
                // failure throws before any request is sent.
                mapOf("name" to it.name, "mime" to it.mime, "data" to Base64.encodeToString(File(it.path).readBytes(), Base64.NO_WRAP))
            }
        }
        call<Unit>("POST", "conversations/$conversationId/replies", Unit::class.java, mapOf("text" to text, "attachments" to files))
    }

    private companion object {
        val JSON = "application/json; charset=utf-8".toMediaType()
    }
}
