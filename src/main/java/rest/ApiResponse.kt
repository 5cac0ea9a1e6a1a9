/*
 * Success is judged by the HTTP status alone, not by whether a body was parsed.
 */
package rest

import okhttp3.Response
import okhttp3.ResponseBody

/** An HTTP response of the chat API: the raw response, the parsed body when successful, else the error body. */
class ApiResponse<T>(val raw: Response, val body: T?, val errorBody: ResponseBody?) {
    fun isSuccessful(): Boolean = raw.isSuccessful
}
