/*
 * Serializable subscription response: a list of subscriptions plus an active flag, defaulting to
 * an empty list and false.
 */
package com.example.a1pass.models

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

@Serializable
data  class SubscriptionStatus(
    @field:SerializedName("subscriptions")
    val subscriptions: List<Subscription> = emptyList(),
    @field:SerializedName("a1PassActive")
    val a1PassActive : Boolean = false
)
