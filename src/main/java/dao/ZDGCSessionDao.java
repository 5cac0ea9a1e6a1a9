package dao;

import androidx.room.RoomDatabase;

import chat.ChatRatingState;

/**
 * The guest-chat session DAO; nothing in the module queries it yet.
 */
public final class ZDGCSessionDao extends ChatRatingState {
    public final RoomDatabase db;

    public ZDGCSessionDao(RoomDatabase db) {
        this.db = db;
    }
}
