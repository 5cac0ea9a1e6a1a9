/*
 * Maps a failed response to an ErrorApi: a valid parsed error body first, else the raw HTTP status
 * and message, else a status-0 error when the response itself is null.
 */
package com.melvinia.beacon.internal.data.remote.chat

import json.JsonParser

import logging.Logger

import rest.ApiResponse

object ApiErrorHandler {

    private val parser: JsonParser.Adapter<ErrorApi> = JsonParser.adapterFor(ErrorApi::class.java)

    private val unknownErrorApi = ErrorApi(0, "Unknown error")
    private val invalidErrorApi = ErrorApi(0, null)

    fun parseError(response: ApiResponse<*>?): ErrorApi {
        if (response != null) {
            try {
                // A missing body is parsed as an empty object, and a null parse becomes
                // invalidErrorApi, so isValid always has an object to check.
                val error = parser.parse(response.errorBody?.string() ?: "{}") ?: invalidErrorApi
                if (error.isValid()) {
                    return error
                }
            } catch (e: Exception) {
                Logger.log("Error parsing the Api Error", e)
            }
            // Fall back to the HTTP status and message of the raw response
            return ErrorApi(response.raw.code, response.raw.message)
        }
        return unknownErrorApi
    }
}
