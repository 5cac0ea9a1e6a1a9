/*
 * Holds one subscription's product, region, start and expiry times, auto-renew setting and state,
 * all as strings.
 */
package com.selrivio.subs_module.model

import androidx.annotation.Keep

@Keep
data class UserPlans(
    val region: String,
    val productId: String,
    val startTime: String,
    val expiryTime: String,
    val autoRenewEnabled: String,
    val subscriptionState: String
)
