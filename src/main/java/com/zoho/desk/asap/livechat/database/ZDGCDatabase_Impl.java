/*
 * Room implementation of the session database: it creates and checks the single table
 * zd_gc_sessions, tracks that table for change notifications, and lazily creates the session DAO.
 * createOpenHelper plugs a RoomOpenHelper delegate into the configured SQLite helper factory, so
 * table creation, open callbacks and schema checks run when the file is opened. clearAllTables
 * empties the table and then compacts the file.
 */
package com.zoho.desk.asap.livechat.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

import chat.SessionDao;
import dao.ZDGCSessionDao;

public class ZDGCDatabase_Impl extends ZDGCDatabase {
    public volatile ZDGCSessionDao _zDGCSessionDao;

    @Override
    public SessionDao getSessionDao() {
        // The first check skips the lock once the DAO exists; the second check, made under the
        // instance lock, stops two threads from building two DAOs.
        if (_zDGCSessionDao != null) {
            return _zDGCSessionDao;
        } else {
            synchronized(this) {
                if(_zDGCSessionDao == null) {
                    _zDGCSessionDao = new ZDGCSessionDao(this);
                }
                return _zDGCSessionDao;
            }
        }
    }

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The delegate gets schema version 1 and two identity hashes, which RoomOpenHelper
        // compares with the row stored in room_master_table to decide whether the file on disk
        // matches this schema.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // sessionId is the primary key, so a second row with the same sessionId conflicts
                // instead of being added; isInitiated is stored as a non-null integer.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `zd_gc_sessions` (`sessionId` TEXT NOT NULL, `isInitiated` INTEGER NOT NULL, `scopeId` TEXT, `appId` TEXT, `wmsId` TEXT, `type` TEXT, PRIMARY KEY(`sessionId`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"42ee3ff510945a0a04044d44786977e4\")");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Only the sessions table is dropped; room_master_table is kept.
                _db.execSQL("DROP TABLE IF EXISTS `zd_gc_sessions`");
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The opened database is stored and the invalidation tracker is started before the
                // registered callbacks run, so those callbacks already see a usable, tracked
                // database.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void validateMigration(SupportSQLiteDatabase _db) {
                // Builds the expected shape of the table: six columns, with sessionId at
                // primary-key position 1 and only sessionId and isInitiated non-null. It compares
                // that shape with what TableInfo.read finds on disk, and any difference, such as a
                // missing column or changed nullability, throws IllegalStateException listing both
                // shapes.
                final HashMap<String, TableInfo.Column> _columnsZdGcSessions = new HashMap<String, TableInfo.Column>(6);
                _columnsZdGcSessions.put("sessionId", new TableInfo.Column("sessionId", "TEXT", true, 1));
                _columnsZdGcSessions.put("isInitiated", new TableInfo.Column("isInitiated", "INTEGER", true, 0));
                _columnsZdGcSessions.put("scopeId", new TableInfo.Column("scopeId", "TEXT", false, 0));
                _columnsZdGcSessions.put("appId", new TableInfo.Column("appId", "TEXT", false, 0));
                _columnsZdGcSessions.put("wmsId", new TableInfo.Column("wmsId", "TEXT", false, 0));
                _columnsZdGcSessions.put("type", new TableInfo.Column("type", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysZdGcSessions = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesZdGcSessions = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoZdGcSessions = new TableInfo("zd_gc_sessions", _columnsZdGcSessions, _foreignKeysZdGcSessions, _indicesZdGcSessions);
                final TableInfo _existingZdGcSessions = TableInfo.read(_db, "zd_gc_sessions");
                if (! _infoZdGcSessions.equals(_existingZdGcSessions)) {
                    throw new IllegalStateException("Migration didn't properly handle zd_gc_sessions(com.zoho.desk.asap.livechat.database.ZDGCSessionEntity).\n"
                            + " Expected:\n" + _infoZdGcSessions + "\n"
                            + " Found:\n" + _existingZdGcSessions);
                }
            }
        }, "42ee3ff510945a0a04044d44786977e4", "c3d4768ebe5b66370462f2bd02129b44");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // Only zd_gc_sessions is observed, so notifications fire only for writes to that table.
        return new InvalidationTracker(this, "zd_gc_sessions");
    }

    @Override
    public void clearAllTables() {
        // Room rejects this call on the main thread. The delete runs inside a transaction; after
        // it ends, a full WAL checkpoint runs, and VACUUM runs only when no outer transaction is
        // still open, because VACUUM cannot run inside one.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `zd_gc_sessions`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

}
