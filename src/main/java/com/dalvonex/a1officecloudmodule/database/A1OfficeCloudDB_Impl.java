/*
 * Concrete Room database for A1OfficeCloudDB, holding one table, share_file_details, at schema
 * version 4. createOpenHelper gives a RoomOpenHelper a delegate that creates, drops, validates and
 * opens that table, and passes lifecycle events on to any registered callbacks. The helper is then
 * built through the configuration's open-helper factory. The invalidation tracker watches the same
 * table, clearAllTables empties it, and getShareFileDao lazily creates one DAO that all callers
 * share.
 */
package com.dalvonex.a1officecloudmodule.database;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import dao.ShareFileDao;
import dao.ShareFileDao_Impl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class A1OfficeCloudDB_Impl extends A1OfficeCloudDB {
  /**
   * volatile lets the unlocked read in getShareFileDao see a DAO fully built by another thread.
   */
  public volatile ShareFileDao _shareFileDao;

  @Override
  public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // 4 is the schema version; RoomOpenHelper calls the delegate's methods when it creates,
    // migrates and opens the database.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(4) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // id is the autoincrementing key and every other column is nullable TEXT; onValidateSchema
        // below must describe the same columns or opening fails.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `share_file_details` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `user_id` TEXT, `file_name` TEXT, `sharable_link` TEXT, `md5_string` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The stored hash must equal the identity hash passed to RoomOpenHelper after the
        // delegate, or the identity check on open fails; changing the schema means changing both.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '59d625a47721e0be2345ce6df9788f28')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Used on destructive migration: the table is dropped, then each callback is told through
        // onDestructiveMigration.
        _db.execSQL("DROP TABLE IF EXISTS `share_file_details`");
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
        // The database is stored and the invalidation tracker set up before callbacks run, so
        // callbacks already see a usable database.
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
        // Removes any full-text-search sync triggers before a migration runs.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsShareFileDetails = new HashMap<String, TableInfo.Column>(5);
        // Position 1 marks id as the only primary key column and notNull is false to match the
        // CREATE statement; the other columns use 0, meaning not part of the key.
        _columnsShareFileDetails.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShareFileDetails.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShareFileDetails.put("file_name", new TableInfo.Column("file_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShareFileDetails.put("sharable_link", new TableInfo.Column("sharable_link", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShareFileDetails.put("md5_string", new TableInfo.Column("md5_string", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet _foreignKeysShareFileDetails = new HashSet(0);
        final HashSet _indicesShareFileDetails = new HashSet(0);
        final TableInfo _infoShareFileDetails = new TableInfo("share_file_details", _columnsShareFileDetails, _foreignKeysShareFileDetails, _indicesShareFileDetails);
        // Compares the table as it exists on disk with the expected description; any difference in
        // columns, types, keys or indices returns an invalid result whose text shows both, and
        // RoomOpenHelper then fails the open.
        final TableInfo _existingShareFileDetails = TableInfo.read(_db, "share_file_details");
        if (!_infoShareFileDetails.equals(_existingShareFileDetails)) {
          return new RoomOpenHelper.ValidationResult(false, "share_file_details(com.dalvonex.a1officecloudmodule.database.entity.ShareFileDetails).\n"
                  + " Expected:\n" + _infoShareFileDetails + "\n"
                  + " Found:\n" + _existingShareFileDetails);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "59d625a47721e0be2345ce6df9788f28", "a82890166d0abed4d433fe879e5d7a24");
    // The configuration's name becomes the SQLite file name for the helper.
    final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(config.context);
    _sqliteConfigBuilder.name(config.name);
    _sqliteConfigBuilder.callback(_openCallback);
    return config.sqliteOpenHelperFactory.create(_sqliteConfigBuilder.build());
  }

  @Override
  public final InvalidationTracker createInvalidationTracker() {
    // No shadow tables and no views, so the tracker observes only share_file_details.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "share_file_details");
  }

  @Override
  public final void clearAllTables() {
    // Room throws here when called on the main thread unless main-thread queries were allowed.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // DELETE keeps the table and SQLite's AUTOINCREMENT counter, so new rows continue after the
      // highest id ever used; for example after ids 1 to 5 the next insert gets 6.
      _db.execSQL("DELETE FROM `share_file_details`");
      super.setTransactionSuccessful();
    } finally {
      // Commits because the transaction was marked successful, or rolls back if the DELETE threw.
      super.endTransaction();
      // VACUUM runs only when no transaction is open after the checkpoint.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The DAO needs no type converters, so it maps to an empty list.
    _typeConvertersMap.put(ShareFileDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  @Override
  public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // A new, empty set is returned each call: no auto-migration specs are required.
    final HashSet<Class<? extends AutoMigrationSpec>> _requiredAutoMigrationSpecs = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _requiredAutoMigrationSpecs;
  }

  @Override
  public final List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No auto-migrations are supplied for any version step.
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public final ShareFileDao getShareFileDao() {
    // Fast path: once created, the DAO is returned without taking the lock.
    if (_shareFileDao != null) {
      return _shareFileDao;
    } else {
      synchronized(this) {
        // Checked again under the lock so two threads arriving together cannot each create a DAO.
        if(_shareFileDao == null) {
          _shareFileDao = new ShareFileDao_Impl(this);
        }
        return _shareFileDao;
      }
    }
  }
}
