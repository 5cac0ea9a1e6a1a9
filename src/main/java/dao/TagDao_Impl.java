/*
 * Implements TagDao with Room, keeping only the database it was given; it declares no queries.
 */
package dao;

import androidx.room.RoomDatabase;

public final class TagDao_Impl implements TagDao {
    private final RoomDatabase __db;

    public TagDao_Impl(RoomDatabase __db) {
        this.__db = __db;
    }
}
