/*
 * Provides the Room database class and two lazily built shared instances of it, one stored in the
 * file "downloadedfiles" and one in "recentfiles", both exposing the same DAO accessors. Each
 * static getter is synchronized on the class and builds its instance only on the first call, so
 * later calls return that same object. The recent-files instance registers the 2-to-3 migration
 * before building, while the downloaded-files instance relies only on destructive fallback.
 */
package com.dalvonex.a1officecloudmodule.database.Labelsdatabase.FileDb;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import dao.FileInstanceDao;
import dao.TagDao;
import tagsfile.TagsFileDao;

public abstract class FileDatabase extends RoomDatabase
{
    public abstract TagsFileDao tagsFileDao();
    public abstract TagDao tagDao();
    /**
     * Holds the instance for "recentfiles"; it is public, so code that reads it directly gets null
     * until getRecentDatabase has run once.
     */
    public static FileDatabase recentDatabase;

    /**
     * Creates the two tag tables only if they are absent, so running it on a database that already
     * has them leaves their rows untouched.
     */
    public static final Migration MIGRATION_2_3 = new Migration(2, 3)
    {
        @Override
        public final void migrate(SupportSQLiteDatabase database)
        {
            database.execSQL("CREATE TABLE IF NOT EXISTS `TagsInstanceDB` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `tagName` TEXT, " +
                    "`fileTitle` TEXT, `filePath` TEXT, `tagColor` TEXT, `time` INTEGER NOT NULL, `isSelcted` INTEGER NOT NULL)");
            database.execSQL("CREATE TABLE IF NOT EXISTS `TagsFileInstanceDB` (`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                    " `tagId` INTEGER, `tagName` TEXT, `fileTitle` TEXT, `filePath` TEXT, `isSelcted` INTEGER NOT NULL)");
        }
    };
    /**
     * Because the method is static synchronized, two threads making the first call together cannot
     * both see null, and only one instance is built.
     */
    public static synchronized FileDatabase getDownloadedDatabase(Context context)
    {
        if (downloadedDatabase == null)
        {
            RoomDatabase.Builder<FileDatabase> b = Room.databaseBuilder(context, FileDatabase.class,
                    "downloadedfiles");
            // With no registered migration, Room drops and recreates every table whenever the
            // stored schema version differs, so downloaded-file rows do not survive a version
            // change.
            b.fallbackToDestructiveMigration();
            downloadedDatabase = b.build();
        }
        return downloadedDatabase;
    }

    /**
     * Holds the instance for "downloadedfiles" and is also reachable directly, before the getter
     * has initialised it.
     */
    public static FileDatabase downloadedDatabase;
    public abstract FileInstanceDao fileInstanceDao();

    public static synchronized FileDatabase getRecentDatabase(Context context)
    {
        if (recentDatabase == null)
        {
            RoomDatabase.Builder<FileDatabase> b = Room.databaseBuilder(context, FileDatabase.class,"recentfiles");

            // Room tries this migration first, and the destructive fallback on the next line
            // applies only to version paths that no registered migration covers.
            b.addMigrations(MIGRATION_2_3);
            b.fallbackToDestructiveMigration();

            recentDatabase = b.build();
        }
        return recentDatabase;
    }
}
