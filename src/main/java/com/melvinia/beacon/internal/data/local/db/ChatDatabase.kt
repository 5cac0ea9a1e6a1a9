/*
 * Room database of the chat's users and events at schema version 1, exposing its single DAO.
 * ChatDatabase_Impl subclasses it.
 */
package com.melvinia.beacon.internal.data.local.db

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(entities = [UserDB::class, ChatEventDB::class], version = 1, exportSchema = false)
abstract class ChatDatabase : RoomDatabase() {
    abstract fun chatEventDao(): ChatEventDao
}
