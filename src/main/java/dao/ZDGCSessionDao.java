/*
 * Extends SessionDao around a Room database, which it exposes as a public field.
 */
package dao;

import androidx.room.RoomDatabase;

import chat.SessionDao;

/**
 * The guest-chat session DAO; nothing in the module queries it yet.
 */
public final class ZDGCSessionDao extends SessionDao {
    public final RoomDatabase db;

    public ZDGCSessionDao(RoomDatabase db) {
        this.db = db;
    }
}
