/*
 * Room database declaring one DAO for shared-file records.
 */
package com.dalvonex.a1officecloudmodule.database;

import androidx.room.RoomDatabase;

import dao.ShareFileDao;

public abstract class A1OfficeCloudDB extends RoomDatabase {
    public abstract ShareFileDao getShareFileDao();
}
