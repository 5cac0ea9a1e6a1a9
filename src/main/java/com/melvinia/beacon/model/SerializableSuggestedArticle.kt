package com.melvinia.beacon.model

import com.squareup.moshi.Json

/**
 * Moshi-mapped suggested article; each field stays null when its JSON key is absent.
 */
internal data class SerializableSuggestedArticle(
    @Json(name = "id") val id: String? = null,
    @Json(name = "url") val url: String? = null,
    @Json(name = "title") val title: String? = null
)
