/*
 * Wraps an ErrorApi as a throwable. Each flag compares error.status with a single HTTP code, so at
 * most one flag is true for a given error.
 */
package com.melvinia.beacon.internal.data.remote.chat

class ChatApiThrowable(val error: ErrorApi) : Throwable() {

    val isTooManyRequests: Boolean
        get() = error.status == 429

    /**
     * Status 0 is the code ApiErrorHandler uses for its no-response and unparsed fallbacks.
     */
    val isUnknown: Boolean
        get() = error.status == 0

    val isUnauthorized: Boolean
        get() = error.status == 401

    val isForbidden: Boolean
        get() = error.status == 403

    val isMissing: Boolean
        get() = error.status == 404

    val isBadRequest: Boolean
        get() = error.status == 400

    val isUnprocessableEntityError: Boolean
        get() = error.status == 422

    val isServer: Boolean
        get() = error.status == 500

    val isConflict: Boolean
        get() = error.status == 409

    override fun toString(): String {
        return "##### $error #####"
    }
}
