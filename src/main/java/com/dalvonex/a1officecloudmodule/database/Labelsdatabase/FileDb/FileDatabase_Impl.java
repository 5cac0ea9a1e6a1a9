/*
 * Implements the abstract database for Room by creating, dropping and validating three tables
 * (FileInstanceDB, TagData and TagsFileInstanceDB) through a RoomOpenHelper delegate. Room calls
 * createOpenHelper to get the SQLite helper, and the delegate's callbacks run as the file is
 * created, opened or migrated. The invalidation tracker watches the same three tables, so changes
 * to them reach observers. clearAllTables empties those tables in one transaction, and each DAO
 * getter creates its DAO on first use and then shares that one instance through a volatile field.
 */
package com.dalvonex.a1officecloudmodule.database.Labelsdatabase.FileDb;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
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

import dao.FileInstanceDao;
import dao.FileInstanceDao_Impl;
import dao.TagDao;
import dao.TagDao_Impl;
import tagsfile.TagsFileDao;
import tagsfile.TagsFileDao_Impl;

public final class FileDatabase_Impl extends FileDatabase {
    /**
     * These fields are volatile so that a DAO written inside the synchronized block is fully
     * visible to threads that take the lock-free fast path in the getters below.
     */
    public volatile FileInstanceDao_Impl _fileInstanceDao;
    public volatile TagsFileDao_Impl _tagsFileDao;
    public volatile TagDao_Impl _tagDao;

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // The delegate carries schema version 6, and the two hash strings passed after it are what
        // RoomOpenHelper compares against the hash stored in room_master_table to decide whether
        // the file needs migration, recreation or nothing.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(6) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Because file_path is the primary key and NOT NULL, the table holds at most one
                // row per path, and inserting an existing path conflicts instead of adding a
                // second row.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `FileInstanceDB` (`file_name` TEXT, `file_path` TEXT NOT NULL, `file_size` REAL NOT NULL, `time_accessed` INTEGER NOT NULL, PRIMARY KEY(`file_path`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `TagData` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `tagName` TEXT, `fileTitle` TEXT, `filePath` TEXT, `tagColor` TEXT, `time` INTEGER NOT NULL, `fileCount` INTEGER NOT NULL, `showAds` INTEGER NOT NULL, `isSelected` INTEGER NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `TagsFileInstanceDB` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `tagId` INTEGER, `tagName` TEXT, `fileTitle` TEXT, `filePath` TEXT, `isSelected` INTEGER NOT NULL, `showAds` INTEGER NOT NULL)");
                // The master table keeps a single row at a fixed id, and INSERT OR REPLACE
                // overwrites that row rather than adding another, so one identity hash stays on
                // record.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '261eac04b4b05e46b6b58c7dd4c19cfc')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Room calls this during destructive migration, and the tables are dropped before
                // the callbacks are told, so callbacks see an empty schema.
                _db.execSQL("DROP TABLE IF EXISTS `FileInstanceDB`");
                _db.execSQL("DROP TABLE IF EXISTS `TagData`");
                _db.execSQL("DROP TABLE IF EXISTS `TagsFileInstanceDB`");
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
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
                // The database handle and the invalidation tracker are set up before the user
                // callbacks run, so queries those callbacks make already go through an initialised
                // tracker.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Room removes its FTS sync triggers before any migration runs, so that migration
                // SQL does not fire them.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                final HashMap<String, TableInfo.Column> _columnsFileInstanceDB = new HashMap<String, TableInfo.Column>(4);
                _columnsFileInstanceDB.put("file_name", new TableInfo.Column("file_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // Column arguments are name, type, notNull, primary-key position, default and
                // origin, so file_path reads as TEXT, NOT NULL and the first primary-key column,
                // matching the CREATE statement above.
                _columnsFileInstanceDB.put("file_path", new TableInfo.Column("file_path", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFileInstanceDB.put("file_size", new TableInfo.Column("file_size", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFileInstanceDB.put("time_accessed", new TableInfo.Column("time_accessed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysFileInstanceDB = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesFileInstanceDB = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoFileInstanceDB = new TableInfo("FileInstanceDB", _columnsFileInstanceDB, _foreignKeysFileInstanceDB, _indicesFileInstanceDB);
                final TableInfo _existingFileInstanceDB = TableInfo.read(_db, "FileInstanceDB");
                if (!_infoFileInstanceDB.equals(_existingFileInstanceDB)) {
                    return new RoomOpenHelper.ValidationResult(false, "FileInstanceDB(com.dalvonex.a1officecloudmodule.database.Labelsdatabase.FileDb.FileInstanceDB).\n"
                            + " Expected:\n" + _infoFileInstanceDB + "\n"
                            + " Found:\n" + _existingFileInstanceDB);
                }
                final HashMap<String, TableInfo.Column> _columnsTagData = new HashMap<String, TableInfo.Column>(9);
                // notNull is false here even though this is the primary key, because the CREATE
                // statement declares INTEGER PRIMARY KEY AUTOINCREMENT without NOT NULL and the
                // comparison must match that.
                _columnsTagData.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTagData.put("tagName", new TableInfo.Column("tagName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTagData.put("fileTitle", new TableInfo.Column("fileTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTagData.put("filePath", new TableInfo.Column("filePath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTagData.put("tagColor", new TableInfo.Column("tagColor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTagData.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTagData.put("fileCount", new TableInfo.Column("fileCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTagData.put("showAds", new TableInfo.Column("showAds", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTagData.put("isSelected", new TableInfo.Column("isSelected", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTagData = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTagData = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTagData = new TableInfo("TagData", _columnsTagData, _foreignKeysTagData, _indicesTagData);
                final TableInfo _existingTagData = TableInfo.read(_db, "TagData");
                if (!_infoTagData.equals(_existingTagData)) {
                    return new RoomOpenHelper.ValidationResult(false, "TagData(com.dalvonex.a1officecloudmodule.database.Labelsdatabase.TagsDb.TagData).\n"
                            + " Expected:\n" + _infoTagData + "\n"
                            + " Found:\n" + _existingTagData);
                }
                final HashMap<String, TableInfo.Column> _columnsTagsFileInstanceDB = new HashMap<String, TableInfo.Column>(7);
                // Same rule as TagData's id, with primary-key position 1 and no NOT NULL, so the
                // expected info matches the CREATE statement.
                _columnsTagsFileInstanceDB.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTagsFileInstanceDB.put("tagId", new TableInfo.Column("tagId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTagsFileInstanceDB.put("tagName", new TableInfo.Column("tagName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTagsFileInstanceDB.put("fileTitle", new TableInfo.Column("fileTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTagsFileInstanceDB.put("filePath", new TableInfo.Column("filePath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTagsFileInstanceDB.put("isSelected", new TableInfo.Column("isSelected", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTagsFileInstanceDB.put("showAds", new TableInfo.Column("showAds", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTagsFileInstanceDB = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTagsFileInstanceDB = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTagsFileInstanceDB = new TableInfo("TagsFileInstanceDB", _columnsTagsFileInstanceDB, _foreignKeysTagsFileInstanceDB, _indicesTagsFileInstanceDB);
                final TableInfo _existingTagsFileInstanceDB = TableInfo.read(_db, "TagsFileInstanceDB");
                if (!_infoTagsFileInstanceDB.equals(_existingTagsFileInstanceDB)) {
                    return new RoomOpenHelper.ValidationResult(false, "TagsFileInstanceDB(com.dalvonex.a1officecloudmodule.database.Labelsdatabase.TagsDb.TagsFileInstanceDB).\n"
                            + " Expected:\n" + _infoTagsFileInstanceDB + "\n"
                            + " Found:\n" + _existingTagsFileInstanceDB);
                }
                // Reached only when all three tables matched their expected column sets, with no
                // foreign keys or indices expected.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "261eac04b4b05e46b6b58c7dd4c19cfc", "2ef5b664e90ac83cea9f98dcbf4165b6");
        // The helper gets the database name from the configuration and the callback that wraps the
        // delegate, and the configured factory then creates the actual SQLite helper.
        final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(config.context);
        _sqliteConfigBuilder.name(config.name);
        _sqliteConfigBuilder.callback(_openCallback);
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
        final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // No shadow tables or views are mapped, so invalidation is tracked directly on the three
        // listed table names.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "FileInstanceDB","TagData","TagsFileInstanceDB");
    }

    @Override
    public void clearAllTables() {
        // Rejects calls from the main thread, because deleting and vacuuming can block for a long
        // time.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // All three deletes share one transaction; if any of them throws, the success flag is
            // never set and endTransaction rolls back every delete.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `FileInstanceDB`");
            _db.execSQL("DELETE FROM `TagData`");
            _db.execSQL("DELETE FROM `TagsFileInstanceDB`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // This runs in finally, so it happens even after a rollback: the WAL is checkpointed,
            // and VACUUM runs only when no outer transaction is open, because SQLite refuses
            // VACUUM inside a transaction.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");}
        }
    }

    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Each of the three DAOs maps to an empty list, which tells Room that none of them need
        // type converters.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(TagsFileDao.class, Collections.emptyList());
        _typeConvertersMap.put(TagDao.class, Collections.emptyList());
        _typeConvertersMap.put(FileInstanceDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // No auto-migration specs are required, so a new empty set is returned on every call.
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    public List<Migration> getAutoMigrations(
            Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // Only manual migrations apply here, since this always returns a new empty list.
        final List<Migration> _autoMigrations = new ArrayList<Migration>();
        return _autoMigrations;
    }

    @Override
    public FileInstanceDao fileInstanceDao() {
        // Uses double-checked locking: a non-null field is returned without locking, and otherwise
        // the field is checked again while holding this object's lock, so only one
        // FileInstanceDao_Impl is ever created.
        if (_fileInstanceDao != null) {
            return _fileInstanceDao;
        } else {
            synchronized(this) {
                if(_fileInstanceDao == null) {
                    _fileInstanceDao = new FileInstanceDao_Impl(this);
                }
                return _fileInstanceDao;
            }
        }
    }

    @Override
    public TagsFileDao tagsFileDao() {
        // Uses the same double-checked pattern, which guarantees a single TagsFileDao_Impl even
        // when threads race on the first call.
        if (_tagsFileDao != null) {
            return _tagsFileDao;
        } else {
            synchronized(this) {
                if(_tagsFileDao == null) {
                    _tagsFileDao = new TagsFileDao_Impl(this);
                }
                return _tagsFileDao;
            }
        }
    }

    @Override
    public TagDao tagDao() {
        // Uses the same double-checked pattern for TagDao_Impl, synchronized on the same object as
        // the other two getters.
        if (_tagDao != null) {
            return _tagDao;
        } else {
            synchronized(this) {
                if(_tagDao == null) {
                    _tagDao = new TagDao_Impl(this);
                }
                return _tagDao;
            }
        }
    }
}
