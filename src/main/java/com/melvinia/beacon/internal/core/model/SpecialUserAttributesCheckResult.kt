/*
 * Holds nullable company, job title and avatar URL results from a check.
 */
package com.melvinia.beacon.internal.core.model

data class SpecialUserAttributesCheckResult(
    val validCompany: String?,
    val validJobTitle: String?,
    val validAvatarURL: String?
)
