/*
 * Room access to the chat log. Writes replace rows by primary key, and reads look up one event by
 * id or by a link in its body. The log is also observed as a list of events with their authors,
 * which updates when the tables change.
 */
package com.melvinia.beacon.internal.data.local.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

@Dao
abstract class ChatEventDao {

    /** An event with its author, as the chat log shows it. */
    data class EventFull(val event: ChatEventDB, val author: UserDB?) {
        /**
         * These pass through to the stored event's own lists, so callers need not reach into
         * event.
         */
        val attachments get() = event.attachments
        val unfurledMedia get() = event.unfurledMedia
    }

    /**
     * REPLACE makes this an upsert: an event whose id is already stored overwrites that row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertEvents(vararg events: ChatEventDB)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertUsers(vararg users: UserDB)

    /**
     * Deleting an id that is not stored changes nothing.
     */
    @Query("DELETE FROM beacon_chat_events WHERE id = ?")
    abstract fun deleteEvent(id: String)

    /**
     * Returns null when no event has this id.
     */
    @Query("SELECT * FROM beacon_chat_events WHERE id = ?")
    abstract fun findEvent(id: String): ChatEventDB?

    @Query("SELECT * FROM beacon_chat_events WHERE body LIKE '%' || ? || '%' ORDER BY createdAt DESC LIMIT 1")
    abstract fun findEventWithLink(url: String): ChatEventDB?

    @Query("SELECT * FROM beacon_users WHERE type = 'agent' ORDER BY rowid DESC LIMIT 1")
    abstract fun findAgent(): UserDB?

    @Transaction
    @Query("SELECT * FROM beacon_chat_events ORDER BY createdAt, rowid")
    abstract fun observeChatEventsWithAuthor(): LiveData<List<EventFull>>
}
