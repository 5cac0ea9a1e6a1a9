/*
 * Holds a subscription list that may be null, plus an a1PassActive flag that defaults to false.
 */
package com.selrivio.subs_module.model

import androidx.annotation.Keep

@Keep
data class SubscriptionStatusResponse(
    val subscriptions: List<UserPlans>?,
    val a1PassActive: Boolean = false
)
