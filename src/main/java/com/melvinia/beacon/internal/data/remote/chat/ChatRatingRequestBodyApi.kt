/*
 * JSON body with nullable comments and an integer code; @Keep protects the class from code
 * shrinking.
 */
package com.melvinia.beacon.internal.data.remote.chat

import androidx.annotation.Keep

import com.squareup.moshi.Json

@Keep
data class ChatRatingRequestBodyApi(
    @Json(name = "comments") val comments: String?,
    @Json(name = "code") val code: Int
)
