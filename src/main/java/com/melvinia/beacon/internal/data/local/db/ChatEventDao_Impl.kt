package com.melvinia.beacon.internal.data.local.db

import android.database.Cursor
import androidx.lifecycle.LiveData
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import com.melvinia.beacon.internal.data.remote.chat.ChatEventStatus
import com.melvinia.beacon.internal.data.remote.chat.ChatEventType

/** Room's implementation of [ChatEventDao], written by hand in the generated shape. */
class ChatEventDao_Impl(private val db: RoomDatabase) : ChatEventDao() {

    private fun write(sql: String, vararg args: Any?) {
        db.assertNotSuspendingTransaction()
        val statement = db.compileStatement(sql)
        args.forEachIndexed { i, value ->
            when (value) {
                null -> statement.bindNull(i + 1)
                is Long -> statement.bindLong(i + 1, value)
                is Boolean -> statement.bindLong(i + 1, if (value) 1 else 0)
                else -> statement.bindString(i + 1, value.toString())
            }
        }
        db.runInTransaction { statement.executeUpdateDelete() }
    }

    override fun insertEvents(vararg events: ChatEventDB) = events.forEach {
        write(
            "INSERT OR REPLACE INTO `beacon_chat_events` (`id`,`chatId`,`type`,`status`,`body`,`authorId`,`createdAt`,`isUpdatingATypingEvent`) VALUES (?,?,?,?,?,?,?,?)",
            it.id, it.chatId, it.type.name, it.status.name, it.body, it.authorId, it.createdAt, it.isUpdatingATypingEvent
        )
    }

    override fun insertUsers(vararg users: UserDB) = users.forEach {
        write(
            "INSERT OR REPLACE INTO `beacon_users` (`id`,`type`,`displayName`,`initials`,`photo`) VALUES (?,?,?,?,?)",
            it.id, it.type, it.displayName, it.initials, it.photo
        )
    }

    override fun deleteEvent(id: String) = write("DELETE FROM beacon_chat_events WHERE id = ?", id)

    override fun findAgent(): UserDB? {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM beacon_users WHERE type = 'agent' ORDER BY rowid DESC LIMIT 1", 0)
        db.assertNotSuspendingTransaction()
        return db.query(query).use { if (it.moveToFirst()) it.toUser(0) else null }.also { query.release() }
    }

    override fun observeChatEventsWithAuthor(): LiveData<List<EventFull>> =
        db.invalidationTracker.createLiveData(arrayOf("beacon_users", "beacon_chat_events"), true) {
            val query = RoomSQLiteQuery.acquire(
                "SELECT e.*, u.* FROM beacon_chat_events e LEFT JOIN beacon_users u ON u.id = e.authorId ORDER BY e.createdAt, e.rowid", 0
            )
            db.query(query).use { cursor ->
                val items = ArrayList<EventFull>(cursor.count)
                while (cursor.moveToNext()) {
                    val event = ChatEventDB(
                        cursor.getString(0), cursor.getString(1), ChatEventType.valueOf(cursor.getString(2)),
                        ChatEventStatus.valueOf(cursor.getString(3)), cursor.getStringOrNull(4), cursor.getStringOrNull(5),
                        cursor.getLong(6), cursor.getInt(7) != 0
                    )
                    items.add(EventFull(event, if (cursor.isNull(8)) null else cursor.toUser(8)))
                }
                items as List<EventFull>
            }.also { query.release() }
        }

    private fun Cursor.getStringOrNull(i: Int): String? = if (isNull(i)) null else getString(i)

    private fun Cursor.toUser(at: Int) =
        UserDB(getString(at), getString(at + 1), getStringOrNull(at + 2), getStringOrNull(at + 3), getStringOrNull(at + 4))
}
