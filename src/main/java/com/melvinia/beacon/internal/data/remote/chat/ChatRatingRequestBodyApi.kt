package com.melvinia.beacon.internal.data.remote.chat

import androidx.annotation.Keep

import serialization.JsonName

/**
 * The rating is sent under the JSON key "code"; comments may be null.
 */
@Keep
data class ChatRatingRequestBodyApi(
    @JsonName(name = "comments") val comments: String?,
    @JsonName(name = "code") val code: Int
)
