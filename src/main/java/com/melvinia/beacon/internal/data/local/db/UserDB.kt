package com.melvinia.beacon.internal.data.local.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A chat participant: the customer, an agent, or the help bot (type "customer", "agent" or "bot"). */
@Entity(tableName = "beacon_users")
data class UserDB(
    @PrimaryKey val id: String,
    val type: String,
    val displayName: String?,
    val initials: String?,
    val photo: String?
)
