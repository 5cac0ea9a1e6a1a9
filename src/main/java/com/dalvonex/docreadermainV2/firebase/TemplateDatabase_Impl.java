/*
 * Builds the Room database behind a single table of template records and hands out its data-access
 * object. Room calls createOpenHelper to get an open helper whose delegate creates, drops,
 * validates and opens the schema at version 2. createInvalidationTracker registers that one table
 * for change notifications. clearAllTables empties the table in a transaction, then checkpoints
 * and vacuums the file. getTemplateDao builds one TemplateDao_Impl on first use and returns that
 * same object to every caller after that.
 */
package com.dalvonex.docreadermainV2.firebase;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import dao.TemplateDao;
import dao.TemplateDao_Impl;

public final class TemplateDatabase_Impl extends TemplateDatabase {
    /**
     * Declared volatile so that a thread reading the field without the lock in getTemplateDao sees
     * a DAO that is fully built.
     */
    public volatile TemplateDao_Impl _templateDao;

    @Override // androidx.room.RoomDatabase
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // Delegate(2) sets the schema version. The two strings after the delegate are identity
        // hashes that RoomOpenHelper checks against the row kept in room_master_table.
        RoomOpenHelper openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
            @Override // androidx.room.RoomOpenHelper.Delegate
            public final void createAllTables(SupportSQLiteDatabase _db) {
                // id is the primary key, and the first five columns are NOT NULL. fileUri, isPro
                // and the three tag columns may hold null.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `template_table` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `imgSrc` TEXT NOT NULL, `url` TEXT NOT NULL, `ext` TEXT NOT NULL, `fileUri` TEXT, `isPro` INTEGER, `tagName` TEXT, `tagHex` TEXT, `tagTextHex` TEXT, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The fixed id 42 keeps a single identity row, and INSERT OR REPLACE overwrites it
                // rather than adding a duplicate. The same string is passed to RoomOpenHelper
                // below, so the two must change together.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd636532d140d3948a0dd081dc58d1841')");
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public final void dropAllTables(SupportSQLiteDatabase _db) {
                // room_master_table is left in place here, and the INSERT OR REPLACE in
                // createAllTables later overwrites its row.
                _db.execSQL("DROP TABLE IF EXISTS `template_table`");
                // mCallbacks is null when no callbacks were registered. Each registered callback
                // is told through onDestructiveMigration that the stored data was discarded.
                List<? extends RoomDatabase.Callback> list = TemplateDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    for (RoomDatabase.Callback callback : list) {
                        callback.onDestructiveMigration(_db);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public final void onCreate(SupportSQLiteDatabase _db) {
                List<? extends RoomDatabase.Callback> list = TemplateDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    for (RoomDatabase.Callback callback : list) {
                        callback.onCreate(_db);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public final void onOpen(SupportSQLiteDatabase _db) {
                // The connection is stored and the invalidation tracker is set up before any
                // callback runs. Callbacks therefore see a database that is ready to track
                // changes.
                TemplateDatabase_Impl.this.mDatabase = _db;
                TemplateDatabase_Impl.this.internalInitInvalidationTracker(_db);
                List<? extends RoomDatabase.Callback> list = TemplateDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    for (RoomDatabase.Callback callback : list) {
                        callback.onOpen(_db);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public final void onPreMigrate(SupportSQLiteDatabase _db) {
                // This schema declares no FTS tables, so no sync triggers of its own exist to
                // drop.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public final void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // The expected shape must match createAllTables column for column, including each
                // notNull flag and primary-key position 1 on id. Any difference makes validation
                // fail. The capacity of 10 matches the ten columns.
                HashMap<String, TableInfo.Column> _columnsTemplateTable = new HashMap(10);
                _columnsTemplateTable.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTemplateTable.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTemplateTable.put("imgSrc", new TableInfo.Column("imgSrc", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTemplateTable.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTemplateTable.put("ext", new TableInfo.Column("ext", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTemplateTable.put("fileUri", new TableInfo.Column("fileUri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTemplateTable.put("isPro", new TableInfo.Column("isPro", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTemplateTable.put("tagName", new TableInfo.Column("tagName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTemplateTable.put("tagHex", new TableInfo.Column("tagHex", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTemplateTable.put("tagTextHex", new TableInfo.Column("tagTextHex", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                HashSet _foreignKeysTemplateTable = new HashSet(0);
                HashSet _indicesTemplateTable = new HashSet(0);
                TableInfo _infoTemplateTable = new TableInfo("template_table", _columnsTemplateTable, _foreignKeysTemplateTable, _indicesTemplateTable);
                // TableInfo.read inspects the live table. equals compares columns, foreign keys
                // and indices, and both of the last two sets are empty here.
                TableInfo _existingTemplateTable = TableInfo.read(_db, "template_table");
                if (_infoTemplateTable.equals(_existingTemplateTable)) {
                    return new RoomOpenHelper.ValidationResult(true, null);
                }
                // The message shows the expected and the found shape side by side, and Room
                // reports it as an error when opening the database.
                return new RoomOpenHelper.ValidationResult(false, "template_table(com.dalvonex.docreadermainV2.model.TemplateEntity).\n Expected:\n" + _infoTemplateTable + "\n Found:\n" + _existingTemplateTable);
            }
        }, "d636532d140d3948a0dd081dc58d1841", "014c57ed7a08dd01303097091f7fbb6e");
        // A null config.name gives an in-memory database, because the helper is built from this
        // name and context.
        SupportSQLiteOpenHelper.Configuration.Builder builder = SupportSQLiteOpenHelper.Configuration.builder(config.context);
        builder.name(config.name);
        builder.callback(openCallback);
        SupportSQLiteOpenHelper.Configuration configuration = builder.build();
        // The factory comes from the configuration, so the builder decides which SQLite
        // implementation opens the file.
        return config.sqliteOpenHelperFactory.create(configuration);
    }

    @Override // androidx.room.RoomDatabase
    public final InvalidationTracker createInvalidationTracker() {
        HashMap<String, String> shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> viewTables = new HashMap<>(0);
        // template_table is the only table observed. It has no shadow tables and no views, so both
        // maps stay empty.
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "template_table");
    }

    @Override // androidx.room.RoomDatabase
    public final void clearAllTables() {
        // Throws when called on the main thread, since the delete, the checkpoint and VACUUM all
        // block.
        super.assertNotMainThread();
        SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The transaction makes the delete all-or-nothing. If execSQL throws, endTransaction
            // in the finally block rolls it back.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `template_table`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs the WAL checkpoint; vacuum only when no transaction is open
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite rejects VACUUM inside a transaction. If clearAllTables runs within a caller's
            // outer transaction, the rows are still deleted but the file is not shrunk.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override // androidx.room.RoomDatabase
    public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        // TemplateDao needs no type converters, so it maps to an empty list.
        _typeConvertersMap.put(TemplateDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    @Override // androidx.room.RoomDatabase
    public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // No auto-migration specs are declared, so the set is empty.
        HashSet _autoMigrationSpecsSet = new HashSet();
        return _autoMigrationSpecsSet;
    }

    @Override // androidx.room.RoomDatabase
    public final List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        List<Migration> _autoMigrations = new ArrayList<>();
        // No auto-migrations are defined between schema versions.
        return _autoMigrations;
    }

    @Override // com.dalvonex.docreadermainV2.firebase.TemplateDatabase
    public final TemplateDao getTemplateDao() {
        // Once the DAO exists, callers return here without taking the lock.
        if (this._templateDao != null) {
            return this._templateDao;
        }
        synchronized (this) {
            // The null check is repeated under the lock, so two threads that both passed the first
            // test still create only one instance.
            if (this._templateDao == null) {
                this._templateDao = new TemplateDao_Impl(this);
            }
            return this._templateDao;
        }
    }
}
