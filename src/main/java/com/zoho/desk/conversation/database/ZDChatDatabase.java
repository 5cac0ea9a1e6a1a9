/*
 * Holds one process-wide database, stored in the file zd_chat.db, and creates it the first time it
 * is requested.
 */
package com.zoho.desk.conversation.database;

import android.content.Context;

import androidx.room.RoomDatabase;
import androidx.room.Room;

public abstract class ZDChatDatabase extends RoomDatabase {

    public static volatile ZDChatDatabase instance;

    /**
     * Uses double-checked locking. The volatile field lets later calls skip the lock, and the
     * second null check inside the class lock means concurrent first callers build only one
     * instance. The application context is passed so the database does not keep the caller's
     * context alive.
     */
    public static ZDChatDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (ZDChatDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(), ZDChatDatabase.class, "zd_chat.db")
                            .build();
                }
            }
        }
        return instance;
    }
    public abstract ZDChatDao chatDao();

}
