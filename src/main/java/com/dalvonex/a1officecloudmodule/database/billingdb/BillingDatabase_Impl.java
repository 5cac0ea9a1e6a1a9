/*
 * Implements the Room database behind a single `billing_data` table, where each row holds a
 * purchase status keyed by its purchase token. `createOpenHelper` builds a schema-version-6
 * delegate that creates, drops and validates that table and passes lifecycle events on to
 * registered callbacks, then wraps it in the configured SQLite helper factory. The invalidation
 * tracker watches only `billing_data`, so its observers hear of changes made through this
 * database, including the delete in `clearAllTables`. No automatic migrations are declared, and
 * `BillingTypeConverters` is the one type converter listed.
 */
package com.dalvonex.a1officecloudmodule.database.billingdb;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;

import converters.BillingTypeConverters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class BillingDatabase_Impl extends BillingDatabase {
    @Override
    public final void clearAllTables() {
        // Throws if called on the main thread, because the delete and `VACUUM` below block on disk
        // work.
        super.assertNotMainThread();
        SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The delete runs inside a Room transaction, and `endTransaction` in the finally block
            // closes it even when the delete throws, which rolls the delete back.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `billing_data`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs a WAL checkpoint; VACUUM only when outside a transaction
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses `VACUUM` inside a transaction, so it is skipped when a caller's outer
            // transaction is still open after this one ends.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Version 6 is compared with the version stored on disk to decide whether migrations run;
        // the first string passed after the delegate must match the identity value written into
        // `room_master_table`, or Room treats the schema as changed.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(6) {

            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // `purchaseToken` is both NOT NULL and the primary key, so inserting the same
                // token twice conflicts, while `purchaseStatus` may be null.
                db.execSQL("CREATE TABLE IF NOT EXISTS `billing_data` (`purchaseToken` TEXT NOT NULL, `purchaseStatus` TEXT, PRIMARY KEY(`purchaseToken`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The fixed row id 42 together with `INSERT OR REPLACE` keeps exactly one identity
                // row, however many times creation runs.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '592c55d9ee10ad37ef4846b0913b5603')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `billing_data`");
                // `mCallbacks` is null when no callbacks were added on the builder, so the loop is
                // skipped.
                if (mCallbacks == null) return;
                for (int i = 0; i < mCallbacks.size(); i++) {
                    ((RoomDatabase.Callback) mCallbacks.get(i)).onDestructiveMigration(db);
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                if (mCallbacks == null) return;
                for (int i = 0; i < mCallbacks.size(); i++) {
                    ((RoomDatabase.Callback) mCallbacks.get(i)).onCreate(db);
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // The open database is recorded and invalidation tracking is set up before any
                // user callback runs, so callbacks see a fully usable database.
                mDatabase = db;
                internalInitInvalidationTracker(db);
                if (mCallbacks == null) return;
                for (int i = 0; i < mCallbacks.size(); i++) {
                    ((RoomDatabase.Callback) mCallbacks.get(i)).onOpen(db);
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                // Triggers Room keeps for full-text tables are removed before migrations alter the
                // schema.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Expected columns: `purchaseToken` is TEXT, not null and at primary-key position
                // 1; `purchaseStatus` is TEXT, nullable and at position 0, meaning it is not part
                // of the key.
                final HashMap<String, TableInfo.Column> _columnsBillingData = new HashMap<String, TableInfo.Column>(2);
                _columnsBillingData.put("purchaseToken", new TableInfo.Column("purchaseToken", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBillingData.put("purchaseStatus", new TableInfo.Column("purchaseStatus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet _foreignKeysBillingData = new HashSet(0);
                final HashSet _indicesBillingData = new HashSet(0);
                final TableInfo _infoBillingData = new TableInfo("billing_data", _columnsBillingData, _foreignKeysBillingData, _indicesBillingData);
                final TableInfo _existingBillingData = TableInfo.read(db, "billing_data");
                // Any difference from the table found on disk fails validation, such as an extra
                // column or a changed type or nullability; the message shows both layouts.
                if (!_infoBillingData.equals(_existingBillingData)) {
                    return new RoomOpenHelper.ValidationResult(false, "billing_data(com.dalvonex.a1officecloudmodule.database.billingdb.BillingDetailsEntity).\n"
                            + " Expected:\n" + _infoBillingData + "\n"
                            + " Found:\n" + _existingBillingData);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "592c55d9ee10ad37ef4846b0913b5603", "8dff61d0bba9dbbc8271db1bb1ea3bde");
        final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
        _sqliteConfigBuilder.name(configuration.name);
        _sqliteConfigBuilder.callback(_openCallback);
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
        // The concrete helper comes from the factory in the configuration, so the SQLite
        // implementation can be swapped without changing this class.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // No views or full-text shadow tables exist, so both maps are empty and only
        // `billing_data` is observed.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables,
                "billing_data");
    }

    @Override
    public final List<Migration> getAutoMigrations(
            final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
        // No automatic migrations exist, so any migration has to be supplied through the database
        // builder.
        return new ArrayList<Migration>();
    }

    @Override
    public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<Class<? extends AutoMigrationSpec>>();
    }

    @Override
    public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // `BillingTypeConverters` is mapped to an empty list.
        _typeConvertersMap.put(BillingTypeConverters.class, Collections.emptyList());
        return _typeConvertersMap;
    }
}
