/*
 * Returns a successful response's body, or Unit for a 204. Anything else, including a successful
 * response with a null body, throws a ChatApiThrowable built from the parsed error.
 */
@file:JvmName("ApiErrorHandlerKt")

package com.melvinia.beacon.internal.data.remote.chat

import rest.ApiResponse

@Throws(ChatApiThrowable::class)
fun <T> ApiResponse<T>.getOrThrow(): T {

    if (this.isSuccessful()) {
        // 204 No Content carries no body
        if (this.raw.code == 204) {
            // For 204 calls, T must be Unit or the caller's cast fails.
            @Suppress("UNCHECKED_CAST")
            return Unit as T
        } else {
            this.body?.let { return it }
        }
    }

    val apiError = ApiErrorHandler.parseError(this)
    throw ChatApiThrowable(apiError)
}
