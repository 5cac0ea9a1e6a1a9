package com.melvinia.beacon.internal.core.model

import serialization.JsonName
import kotlin.collections.firstOrNull

data class DocsConfigApi(
    @JsonName(name = "siteVisible")
    val siteVisible: Boolean = false,
    @JsonName(name = "domains")
    val domains: List<String> = listOf()
) {
    /**
     * Null when domains is empty; otherwise only the first domain.
     */
    val baseDocsUrl = domains.firstOrNull()
}
