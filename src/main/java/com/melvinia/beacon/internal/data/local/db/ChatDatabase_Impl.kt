/*
 * createOpenHelper wraps a RoomOpenHelper delegate in the configured SQLite factory. On first
 * creation the delegate makes both tables and the master table holding HASH. On every open it
 * records the database and starts invalidation tracking. Room compares the stored hash with HASH
 * on open to detect a changed schema, and the tracker watches both tables so observers refresh
 * after writes.
 */
package com.melvinia.beacon.internal.data.local.db

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomMasterTable
import androidx.room.RoomOpenHelper
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper

/** Room's implementation of [ChatDatabase], written in the shape room-compiler 2.6.1 generates. */
class ChatDatabase_Impl : ChatDatabase() {

    /**
     * Lazy, so the DAO is built on first request and then reused.
     */
    private val dao by lazy { ChatEventDao_Impl(this) }

    override fun chatEventDao(): ChatEventDao = dao

    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        val callback = RoomOpenHelper(config, object : RoomOpenHelper.Delegate(1) {
            override fun createAllTables(db: SupportSQLiteDatabase) {
                // These statements must stay in step with UserDB and ChatEventDB, since nothing
                // here derives them from the entities.
                db.execSQL("CREATE TABLE IF NOT EXISTS `beacon_users` (`id` TEXT NOT NULL, `type` TEXT NOT NULL, `displayName` TEXT, `initials` TEXT, `photo` TEXT, PRIMARY KEY(`id`))")
                db.execSQL("CREATE TABLE IF NOT EXISTS `beacon_chat_events` (`id` TEXT NOT NULL, `chatId` TEXT NOT NULL, `type` TEXT NOT NULL, `status` TEXT NOT NULL, `body` TEXT, `authorId` TEXT, `createdAt` INTEGER NOT NULL, `isUpdatingATypingEvent` INTEGER NOT NULL, `attachments` TEXT NOT NULL, `unfurledMedia` TEXT NOT NULL, PRIMARY KEY(`id`))")
                db.execSQL(RoomMasterTable.CREATE_QUERY)
                // Stores HASH in the master table so later opens can compare it.
                db.execSQL(RoomMasterTable.createInsertQuery(HASH))
            }

            // Room calls this when it rebuilds the database destructively, before createAllTables
            // runs again.
            override fun dropAllTables(db: SupportSQLiteDatabase) {
                db.execSQL("DROP TABLE IF EXISTS `beacon_users`")
                db.execSQL("DROP TABLE IF EXISTS `beacon_chat_events`")
            }

            override fun onCreate(db: SupportSQLiteDatabase) {}

            override fun onOpen(db: SupportSQLiteDatabase) {
                // The database is recorded before the tracker starts, since the tracker runs
                // against it.
                mDatabase = db
                internalInitInvalidationTracker(db)
            }

            override fun onValidateSchema(db: SupportSQLiteDatabase) = RoomOpenHelper.ValidationResult(true, null)
        }, HASH, HASH)
        return config.sqliteOpenHelperFactory.create(
            SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(callback).build()
        )
    }

    /**
     * These names must match the created tables, or writes to them won't notify observers.
     */
    override fun createInvalidationTracker() = InvalidationTracker(this, "beacon_users", "beacon_chat_events")

    override fun clearAllTables() {
        // Empties both tables but keeps the schema and master table.
        val db = openHelper.writableDatabase
        db.execSQL("DELETE FROM `beacon_users`")
        db.execSQL("DELETE FROM `beacon_chat_events`")
    }

    private companion object {
        /**
         * A schema change needs a new value here and a version bump; an existing database with the
         * old hash otherwise fails Room's identity check.
         */
        const val HASH = "e1beacon0chat0events0v2"
    }
}
