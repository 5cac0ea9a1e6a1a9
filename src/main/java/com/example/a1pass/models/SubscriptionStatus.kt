package com.example.a1pass.models

import kotlinx.serialization.Serializable
import serialized.SerializedField

/**
 * Both fields have defaults, so missing keys decode to no subscriptions and inactive.
 */
@Serializable
data  class SubscriptionStatus(
    @field:SerializedField("subscriptions")
    val subscriptions: List<Subscription> = emptyList(),
    @field:SerializedField("a1PassActive")
    val a1PassActive : Boolean = false
)
