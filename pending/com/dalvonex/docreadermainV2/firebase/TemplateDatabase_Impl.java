package com.dalvonex.docreadermainV2.firebase;

import androidx.appcompat.widget.x0_2;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;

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
    public volatile TemplateDao_Impl _templateDao;

    @Override // androidx.room.RoomDatabase
    public final n2.c_2 createOpenHelper(DatabaseConfiguration config) {
        // Schema version 2. Any change to the table in createAllTables must also update
        // onValidateSchema and the identity hash, or opening an existing database fails
        // validation.
        RoomOpenHelper openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
            @Override // androidx.room.RoomOpenHelper.Delegate
            public final void createAllTables(n2.b_2 _db) {
                _db.p("CREATE TABLE IF NOT EXISTS `template_table` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `imgSrc` TEXT NOT NULL, `url` TEXT NOT NULL, `ext` TEXT NOT NULL, `fileUri` TEXT, `isPro` INTEGER, `tagName` TEXT, `tagHex` TEXT, `tagTextHex` TEXT, PRIMARY KEY(`id`))");
                _db.p("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.p("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd636532d140d3948a0dd081dc58d1841')");
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public final void dropAllTables(n2.b_2 _db) {
                _db.p("DROP TABLE IF EXISTS `template_table`");
                // Callbacks hear of the destructive migration only after the table is dropped.
                List<? extends RoomDatabase.Callback> list = TemplateDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    for (RoomDatabase.Callback callback : list) {
                        callback.onDestructiveMigration(_db);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public final void onCreate(n2.b_2 _db) {
                List<? extends RoomDatabase.Callback> list = TemplateDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    for (RoomDatabase.Callback callback : list) {
                        callback.onCreate(_db);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public final void onOpen(n2.b_2 _db) {
                // The database is stored before the invalidation tracker is set up and before
                // callbacks run, so both see an open database.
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
            public final void onPreMigrate(n2.b_2 _db) {
                l2.b_2.a(_db);
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public final void onPostMigrate(n2.b_2 _db) {
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public final RoomOpenHelper.ValidationResult onValidateSchema(n2.b_2 _db) {
                HashMap<String, l2.c_2.a_2> _columnsTemplateTable = new HashMap(10);
                // Each entry must mirror the CREATE TABLE statement. The boolean is true only for
                // the five NOT NULL columns. The id column alone gets 1 in the first slot, being
                // the sole primary key column.
                _columnsTemplateTable.put("id", new l2.c_2.a_2(1, "id", "TEXT", null, true, 1));
                _columnsTemplateTable.put("name", new l2.c_2.a_2(0, "name", "TEXT", null, true, 1));
                _columnsTemplateTable.put("imgSrc", new l2.c_2.a_2(0, "imgSrc", "TEXT", null, true, 1));
                _columnsTemplateTable.put("url", new l2.c_2.a_2(0, "url", "TEXT", null, true, 1));
                _columnsTemplateTable.put("ext", new l2.c_2.a_2(0, "ext", "TEXT", null, true, 1));
                _columnsTemplateTable.put("fileUri", new l2.c_2.a_2(0, "fileUri", "TEXT", null, false, 1));
                _columnsTemplateTable.put("isPro", new l2.c_2.a_2(0, "isPro", "INTEGER", null, false, 1));
                _columnsTemplateTable.put("tagName", new l2.c_2.a_2(0, "tagName", "TEXT", null, false, 1));
                _columnsTemplateTable.put("tagHex", new l2.c_2.a_2(0, "tagHex", "TEXT", null, false, 1));
                _columnsTemplateTable.put("tagTextHex", new l2.c_2.a_2(0, "tagTextHex", "TEXT", null, false, 1));
                HashSet _foreignKeysTemplateTable = new HashSet(0);
                HashSet _indicesTemplateTable = new HashSet(0);
                l2.c_2 _infoTemplateTable = new l2.c_2("template_table", _columnsTemplateTable, _foreignKeysTemplateTable, _indicesTemplateTable);
                l2.c_2 _existingTemplateTable = l2.c_2.a(_db, "template_table");
                // Any difference in columns, types or nullability yields a failed result carrying
                // both the expected and the found table description.
                if (_infoTemplateTable.equals(_existingTemplateTable)) {
                    return new RoomOpenHelper.ValidationResult(true, null);
                }
                return new RoomOpenHelper.ValidationResult(false, "template_table(com.dalvonex.docreadermainV2.model.TemplateEntity).\n Expected:\n" + _infoTemplateTable + "\n Found:\n" + _existingTemplateTable);
            }
        }, "d636532d140d3948a0dd081dc58d1841", "014c57ed7a08dd01303097091f7fbb6e");
        n2.c_2.b_2.a_2 builder = n2.c_2.b_2.a(config.context);
        builder.b = config.name;
        builder.c = openCallback;
        n2.c_2.b_2 configuration = builder.a();
        return config.sqliteOpenHelperFactory.a(configuration);
    }

    @Override // androidx.room.RoomDatabase
    public final InvalidationTracker createInvalidationTracker() {
        HashMap<String, String> shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> viewTables = new HashMap<>(0);
        // Only template_table is observed. A new table must be listed here too, or queries on it
        // are never invalidated.
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "template_table");
    }

    @Override // androidx.room.RoomDatabase
    public final void clearAllTables() {
        // Clearing blocks on disk I/O, so it is refused on the main thread.
        super.assertNotMainThread();
        n2.b_2 _db = super.getOpenHelper().Z();
        try {
            super.beginTransaction();
            // If the delete throws, setTransactionSuccessful is skipped and endTransaction rolls
            // the delete back.
            _db.p("DELETE FROM `template_table`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs the WAL checkpoint; vacuum only when no transaction is open
            if (!x0_2.y(_db, "PRAGMA wal_checkpoint(FULL)")) {
                _db.p("VACUUM");
            }
        }
    }

    @Override // androidx.room.RoomDatabase
    public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        // TemplateDao needs no type converters, hence the empty list.
        _typeConvertersMap.put(TemplateDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    @Override // androidx.room.RoomDatabase
    public final Set<Class<Object>> getRequiredAutoMigrationSpecs() {
        HashSet _autoMigrationSpecsSet = new HashSet();
        return _autoMigrationSpecsSet;
    }

    @Override // androidx.room.RoomDatabase
    public final List<k2.a_2> getAutoMigrations(Map<Class<Object>, Object> autoMigrationSpecs) {
        List<k2.a_2> _autoMigrations = new ArrayList<>();
        return _autoMigrations;
    }

    @Override // com.dalvonex.docreadermainV2.firebase.TemplateDatabase
    public final TemplateDao getTemplateDao() {
        // Double-checked locking on the volatile field: the fast path avoids the lock once the DAO
        // exists.
        if (this._templateDao != null) {
            return this._templateDao;
        }
        // The lock ensures concurrent first calls build only one TemplateDao_Impl.
        synchronized (this) {
            if (this._templateDao == null) {
                this._templateDao = new TemplateDao_Impl(this);
            }
            return this._templateDao;
        }
    }
}
