/*
 * Hand-written Room DAO for the chat log and its users. Every write goes through write, which
 * binds the arguments in order and runs one statement in its own transaction. Reads acquire a
 * RoomSQLiteQuery, map the cursor by column position with toEvent and toUser, and then release the
 * query. Attachment and link-preview lists round-trip through Moshi as JSON text. The observed log
 * is a LiveData that re-runs its join whenever either table changes.
 */
package com.melvinia.beacon.internal.data.local.db

import android.database.Cursor
import androidx.lifecycle.LiveData
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import com.melvinia.beacon.internal.data.remote.chat.ChatEventStatus
import com.melvinia.beacon.internal.data.remote.chat.ChatEventType
import com.squareup.moshi.Types
import json.JsonParser

/** Room's implementation of [ChatEventDao], written by hand in the generated shape. */
class ChatEventDao_Impl(private val db: RoomDatabase) : ChatEventDao() {

    /**
     * Moshi adapters for the two list columns; each is built once and used both on write and on
     * read.
     */
    private val attachmentsJson = JsonParser.moshi.adapter<List<ChatAttachmentDB>>(
        Types.newParameterizedType(List::class.java, ChatAttachmentDB::class.java)
    )
    private val mediaJson = JsonParser.moshi.adapter<List<UnfurledMediaDB>>(
        Types.newParameterizedType(List::class.java, UnfurledMediaDB::class.java)
    )

    /**
     * Binds args to the statement's 1-based placeholders in the order given, so their order must
     * match the question marks in sql.
     */
    private fun write(sql: String, vararg args: Any?) {
        db.assertNotSuspendingTransaction()
        val statement = db.compileStatement(sql)
        args.forEachIndexed { i, value ->
            when (value) {
                // SQLite has no boolean type, so a Boolean goes in as 1 or 0. Anything other than
                // null, Long or Boolean is bound as its toString, which is why callers pass enums
                // as their name strings.
                null -> statement.bindNull(i + 1)
                is Long -> statement.bindLong(i + 1, value)
                is Boolean -> statement.bindLong(i + 1, if (value) 1 else 0)
                else -> statement.bindString(i + 1, value.toString())
            }
        }
        // Each call commits in its own transaction, so insertEvents with several events commits
        // them one at a time, not all together.
        db.runInTransaction { statement.executeUpdateDelete() }
    }

    override fun insertEvents(vararg events: ChatEventDB) = events.forEach {
        // This column order is what toEvent reads back by position, from id at 0 to unfurledMedia
        // at 9.
        write(
            "INSERT OR REPLACE INTO `beacon_chat_events` (`id`,`chatId`,`type`,`status`,`body`,`authorId`,`createdAt`,`isUpdatingATypingEvent`,`attachments`,`unfurledMedia`) VALUES (?,?,?,?,?,?,?,?,?,?)",
            it.id, it.chatId, it.type.name, it.status.name, it.body, it.authorId, it.createdAt, it.isUpdatingATypingEvent,
            attachmentsJson.toJson(it.attachments), mediaJson.toJson(it.unfurledMedia)
        )
    }

    override fun insertUsers(vararg users: UserDB) = users.forEach {
        write(
            "INSERT OR REPLACE INTO `beacon_users` (`id`,`type`,`displayName`,`initials`,`photo`) VALUES (?,?,?,?,?)",
            it.id, it.type, it.displayName, it.initials, it.photo
        )
    }

    override fun deleteEvent(id: String) = write("DELETE FROM beacon_chat_events WHERE id = ?", id)

    override fun findEvent(id: String) = findOneEvent("SELECT * FROM beacon_chat_events WHERE id = ?", id)

    /**
     * The url is bound, not spliced into the SQL, and wrapped in % on both sides, so any body
     * containing it matches. Among several matches, the newest by createdAt wins.
     */
    override fun findEventWithLink(url: String) =
        findOneEvent("SELECT * FROM beacon_chat_events WHERE body LIKE '%' || ? || '%' ORDER BY createdAt DESC LIMIT 1", url)

    /**
     * Takes the cursor's first row, or null if there is none; the cursor is closed before the
     * query is released.
     */
    private fun findOneEvent(sql: String, arg: String): ChatEventDB? {
        val query = RoomSQLiteQuery.acquire(sql, 1)
        query.bindString(1, arg)
        db.assertNotSuspendingTransaction()
        return db.query(query).use { if (it.moveToFirst()) it.toEvent() else null }.also { query.release() }
    }

    override fun findAgent(): UserDB? {
        // The agent inserted last has the highest rowid, so it is the one returned.
        val query = RoomSQLiteQuery.acquire("SELECT * FROM beacon_users WHERE type = 'agent' ORDER BY rowid DESC LIMIT 1", 0)
        db.assertNotSuspendingTransaction()
        return db.query(query).use { if (it.moveToFirst()) it.toUser(0) else null }.also { query.release() }
    }

    /**
     * Listing both tables makes the LiveData re-query when either users or events change, so an
     * author saved after their message still shows up. The true flag runs the query in a
     * transaction.
     */
    override fun observeChatEventsWithAuthor(): LiveData<List<EventFull>> =
        db.invalidationTracker.createLiveData(arrayOf("beacon_users", "beacon_chat_events"), true) {
            // Events with the same createdAt keep their insertion order through rowid.
            val query = RoomSQLiteQuery.acquire(
                "SELECT e.*, u.* FROM beacon_chat_events e LEFT JOIN beacon_users u ON u.id = e.authorId ORDER BY e.createdAt, e.rowid", 0
            )
            db.query(query).use { cursor ->
                val items = ArrayList<EventFull>(cursor.count)
                while (cursor.moveToNext()) {
                    // e.* fills columns 0 to 9, so the joined user starts at column 10. A null id
                    // there means the LEFT JOIN found no user, and the author is null.
                    items.add(EventFull(cursor.toEvent(), if (cursor.isNull(10)) null else cursor.toUser(10)))
                }
                items
            }.also { query.release() }
        }

    /**
     * valueOf throws on a type or status name that is not in its enum. A list column that parses
     * to null becomes an empty list.
     */
    private fun Cursor.toEvent() = ChatEventDB(
        getString(0), getString(1), ChatEventType.valueOf(getString(2)), ChatEventStatus.valueOf(getString(3)),
        getStringOrNull(4), getStringOrNull(5), getLong(6), getInt(7) != 0,
        attachmentsJson.fromJson(getString(8)).orEmpty(), mediaJson.fromJson(getString(9)).orEmpty()
    )

    private fun Cursor.getStringOrNull(i: Int): String? = if (isNull(i)) null else getString(i)

    /**
     * Reads five user columns from at onward: id and type, then the nullable name, initials and
     * photo.
     */
    private fun Cursor.toUser(at: Int) =
        UserDB(getString(at), getString(at + 1), getStringOrNull(at + 2), getStringOrNull(at + 3), getStringOrNull(at + 4))
}
