/*
 * Describes a purchased plan by purchase ID, amount and purchase time; country, currency and email
 * are nullable.
 */
package com.selrivio.subs_module.model

import androidx.annotation.Keep

@Keep
data class SaveUserPlanDetails(
    val plan: String,
    val country: String?,
    val currency: String?,
    val bundleName: String,
    val identifier: String,
    val purchaseId: String,
    val email: String?,
    val platform: String = "android",
    val amount: Double,
    val purchasedAt: Long
)
