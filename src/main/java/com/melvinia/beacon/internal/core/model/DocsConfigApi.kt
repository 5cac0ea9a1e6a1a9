/*
 * Moshi model for a docs site's visibility flag and its domains.
 */
package com.melvinia.beacon.internal.core.model

import com.squareup.moshi.Json
import kotlin.collections.firstOrNull

data class DocsConfigApi(
    @Json(name = "siteVisible")
    val siteVisible: Boolean = false,
    @Json(name = "domains")
    val domains: List<String> = listOf()
) {
    /**
     * Null when domains is empty; computed once at construction and left out of equals.
     */
    val baseDocsUrl = domains.firstOrNull()
}
