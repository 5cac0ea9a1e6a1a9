/*
 * Room database stored in the file zd_gc.db that holds chat session records; getInstance lazily
 * builds one process-wide instance, and getSessionDao gives access to those sessions.
 */
package com.zoho.desk.asap.livechat.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import chat.SessionDao;

public abstract class ZDGCDatabase extends RoomDatabase {

    public static volatile ZDGCDatabase instance;

    /**
     * Double-checked locking on the volatile field builds the database at most once, and it is
     * built from the application context.
     */
    public static ZDGCDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (ZDGCDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(), ZDGCDatabase.class, "zd_gc.db").build();
                }
            }
        }
        return instance;
    }

    public abstract SessionDao getSessionDao();
}
