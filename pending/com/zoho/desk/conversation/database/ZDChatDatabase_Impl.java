package com.zoho.desk.conversation.database;

import androidx.appcompat.widget.x0_2;
import androidx.room.f_2;
import androidx.room.m_2;
import androidx.room.v_2;

import java.util.HashMap;
import java.util.HashSet;

import dao.ZDChatDaoImpl;

/**
 * Database implementation. The table shapes in createAllTables and validateMigration must describe
 * the same schema.
 */
public class ZDChatDatabase_Impl extends ZDChatDatabase {
    public volatile ZDChatDaoImpl _chatDao;

    @Override
    public n2.c_2 createOpenHelper(f_2 config) {
        final v_2 _openCallback = new v_2(config, new v_2.a_2(1) {
            @Override
            public void createAllTables(n2.b_2 _db) {
                // The key is (index, sessionId), so an index is unique only within one session.
                _db.p("CREATE TABLE IF NOT EXISTS `chats` (`index` INTEGER NOT NULL, `sessionId` TEXT NOT NULL, `messageId` TEXT, `createdTime` TEXT, `message` TEXT, `type` TEXT, `direction` TEXT, `status` TEXT, `layout` TEXT, `text` TEXT, `info` TEXT, `zdSentTo` TEXT, `value` TEXT, `errorMessage` TEXT, `isSkipped` INTEGER NOT NULL, `isClickable` INTEGER NOT NULL, `isRated` INTEGER NOT NULL, `showSubmitTicket` INTEGER NOT NULL, `rating` INTEGER NOT NULL, `skippable` INTEGER NOT NULL, `showConfirmation` INTEGER NOT NULL, `submitted` INTEGER NOT NULL, `showLoading` INTEGER NOT NULL, `externalInfo` TEXT, `appId` TEXT, `actorInfo_name` TEXT, `actorInfo_id` TEXT, `actorInfo_type` TEXT, `actorInfo_service` TEXT, `actorInfo_photoUrl` TEXT, `attachment_name` TEXT, `attachment_size` TEXT, `attachment_type` TEXT, `attachment_createdTime` TEXT, `attachment_id` TEXT, `attachment_url` TEXT, PRIMARY KEY(`index`, `sessionId`))");
                // The key is (id, messageId), so one layout id may repeat across different
                // messages.
                _db.p("CREATE TABLE IF NOT EXISTS `layout` (`id` TEXT NOT NULL, `messageId` TEXT NOT NULL, `type` TEXT, `rowIndex` INTEGER NOT NULL, `arrangement` TEXT, `content` TEXT, `value` TEXT, `isSelected` INTEGER NOT NULL, PRIMARY KEY(`id`, `messageId`))");
                // timeZones is the whole key, so each time zone string is stored at most once.
                _db.p("CREATE TABLE IF NOT EXISTS `ZDTimeZoneEntity` (`timeZones` TEXT NOT NULL, PRIMARY KEY(`timeZones`))");
                _db.p("CREATE TABLE IF NOT EXISTS `ZDLabelEntity` (`key` TEXT NOT NULL, `value` TEXT, PRIMARY KEY(`key`))");
                _db.p("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The hash written here must stay identical to the first hash string passed to the
                // open callback below.
                _db.p("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"0b2a5b6def9a89245487b168672df901\")");
            }

            @Override
            public void dropAllTables(n2.b_2 _db) {
                // The drops cover the same four tables that createAllTables makes; a table left
                // out here would outlive a destructive reset.
                _db.p("DROP TABLE IF EXISTS `chats`");
                _db.p("DROP TABLE IF EXISTS `layout`");
                _db.p("DROP TABLE IF EXISTS `ZDTimeZoneEntity`");
                _db.p("DROP TABLE IF EXISTS `ZDLabelEntity`");
            }

            @Override
            public void onCreate(n2.b_2 _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(n2.b_2 _db) {
                // The database is stored before the tracker starts and before callbacks run, so
                // both see the open database.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void validateMigration(n2.b_2 _db) {
                // Capacity 36 equals the column count of chats: 14 leading fields, 9 flags,
                // externalInfo and appId, 5 actorInfo and 6 attachment.
                final HashMap<String, l2.c_2.a_2> _columnsChats = new HashMap<String, l2.c_2.a_2>(36);
                // The leading number follows the column's place in PRIMARY KEY(`index`,
                // `sessionId`), with 0 for non-key columns. The boolean tracks NOT NULL.
                _columnsChats.put("index", new l2.c_2.a_2(1, "index", true, "INTEGER"));
                _columnsChats.put("sessionId", new l2.c_2.a_2(2, "sessionId", true, "TEXT"));
                _columnsChats.put("messageId", new l2.c_2.a_2(0, "messageId", false, "TEXT"));
                _columnsChats.put("createdTime", new l2.c_2.a_2(0, "createdTime", false, "TEXT"));
                _columnsChats.put("message", new l2.c_2.a_2(0, "message", false, "TEXT"));
                _columnsChats.put("type", new l2.c_2.a_2(0, "type", false, "TEXT"));
                _columnsChats.put("direction", new l2.c_2.a_2(0, "direction", false, "TEXT"));
                _columnsChats.put("status", new l2.c_2.a_2(0, "status", false, "TEXT"));
                _columnsChats.put("layout", new l2.c_2.a_2(0, "layout", false, "TEXT"));
                _columnsChats.put("text", new l2.c_2.a_2(0, "text", false, "TEXT"));
                _columnsChats.put("info", new l2.c_2.a_2(0, "info", false, "TEXT"));
                _columnsChats.put("zdSentTo", new l2.c_2.a_2(0, "zdSentTo", false, "TEXT"));
                _columnsChats.put("value", new l2.c_2.a_2(0, "value", false, "TEXT"));
                _columnsChats.put("errorMessage", new l2.c_2.a_2(0, "errorMessage", false, "TEXT"));
                _columnsChats.put("isSkipped", new l2.c_2.a_2(0, "isSkipped", true, "INTEGER"));
                _columnsChats.put("isClickable", new l2.c_2.a_2(0, "isClickable", true, "INTEGER"));
                _columnsChats.put("isRated", new l2.c_2.a_2(0, "isRated", true, "INTEGER"));
                _columnsChats.put("showSubmitTicket", new l2.c_2.a_2(0, "showSubmitTicket", true, "INTEGER"));
                _columnsChats.put("rating", new l2.c_2.a_2(0, "rating", true, "INTEGER"));
                _columnsChats.put("skippable", new l2.c_2.a_2(0, "skippable", true, "INTEGER"));
                _columnsChats.put("showConfirmation", new l2.c_2.a_2(0, "showConfirmation", true, "INTEGER"));
                _columnsChats.put("submitted", new l2.c_2.a_2(0, "submitted", true, "INTEGER"));
                _columnsChats.put("showLoading", new l2.c_2.a_2(0, "showLoading", true, "INTEGER"));
                _columnsChats.put("externalInfo", new l2.c_2.a_2(0, "externalInfo", false, "TEXT"));
                _columnsChats.put("appId", new l2.c_2.a_2(0, "appId", false, "TEXT"));
                _columnsChats.put("actorInfo_name", new l2.c_2.a_2(0, "actorInfo_name", false, "TEXT"));
                _columnsChats.put("actorInfo_id", new l2.c_2.a_2(0, "actorInfo_id", false, "TEXT"));
                _columnsChats.put("actorInfo_type", new l2.c_2.a_2(0, "actorInfo_type", false, "TEXT"));
                _columnsChats.put("actorInfo_service", new l2.c_2.a_2(0, "actorInfo_service", false, "TEXT"));
                _columnsChats.put("actorInfo_photoUrl", new l2.c_2.a_2(0, "actorInfo_photoUrl", false, "TEXT"));
                _columnsChats.put("attachment_name", new l2.c_2.a_2(0, "attachment_name", false, "TEXT"));
                _columnsChats.put("attachment_size", new l2.c_2.a_2(0, "attachment_size", false, "TEXT"));
                _columnsChats.put("attachment_type", new l2.c_2.a_2(0, "attachment_type", false, "TEXT"));
                _columnsChats.put("attachment_createdTime", new l2.c_2.a_2(0, "attachment_createdTime", false, "TEXT"));
                _columnsChats.put("attachment_id", new l2.c_2.a_2(0, "attachment_id", false, "TEXT"));
                _columnsChats.put("attachment_url", new l2.c_2.a_2(0, "attachment_url", false, "TEXT"));
                final HashSet _foreignKeysChats = new HashSet(0);
                final HashSet _indicesChats = new HashSet(0);
                final l2.c_2 _infoChats = new l2.c_2("chats", _columnsChats, _foreignKeysChats, _indicesChats);
                final l2.c_2 _existingChats = l2.c_2.a(_db, "chats");
                // Any difference in columns, types, nullability or key order between the expected
                // and the on-disk table throws, and the open fails.
                if (!_infoChats.equals(_existingChats)) {
                    throw new IllegalStateException("Migration didn't properly handle chats(com.zoho.desk.conversation.pojo.ZDChat).\n"
                            + " Expected:\n" + _infoChats + "\n"
                            + " Found:\n" + _existingChats);
                }
                // Capacity 8 equals the eight columns of layout; id and messageId carry key
                // positions 1 and 2.
                final HashMap<String, l2.c_2.a_2> _columnsLayout = new HashMap<String, l2.c_2.a_2>(8);
                _columnsLayout.put("id", new l2.c_2.a_2(1, "id", true, "TEXT"));
                _columnsLayout.put("messageId", new l2.c_2.a_2(2, "messageId", true, "TEXT"));
                _columnsLayout.put("type", new l2.c_2.a_2(0, "type", false, "TEXT"));
                _columnsLayout.put("rowIndex", new l2.c_2.a_2(0, "rowIndex", true, "INTEGER"));
                _columnsLayout.put("arrangement", new l2.c_2.a_2(0, "arrangement", false, "TEXT"));
                _columnsLayout.put("content", new l2.c_2.a_2(0, "content", false, "TEXT"));
                _columnsLayout.put("value", new l2.c_2.a_2(0, "value", false, "TEXT"));
                _columnsLayout.put("isSelected", new l2.c_2.a_2(0, "isSelected", true, "INTEGER"));
                final HashSet _foreignKeysLayout = new HashSet(0);
                final HashSet _indicesLayout = new HashSet(0);
                final l2.c_2 _infoLayout = new l2.c_2("layout", _columnsLayout, _foreignKeysLayout, _indicesLayout);
                final l2.c_2 _existingLayout = l2.c_2.a(_db, "layout");
                if (!_infoLayout.equals(_existingLayout)) {
                    throw new IllegalStateException("Migration didn't properly handle layout(com.zoho.desk.conversation.pojo.ZDLayoutDetail).\n"
                            + " Expected:\n" + _infoLayout + "\n"
                            + " Found:\n" + _existingLayout);
                }
                // Single-column table: timeZones is both the only column and the whole key.
                final HashMap<String, l2.c_2.a_2> _columnsZDTimeZoneEntity = new HashMap<String, l2.c_2.a_2>(1);
                _columnsZDTimeZoneEntity.put("timeZones", new l2.c_2.a_2(1, "timeZones", true, "TEXT"));
                final HashSet _foreignKeysZDTimeZoneEntity = new HashSet(0);
                final HashSet _indicesZDTimeZoneEntity = new HashSet(0);
                final l2.c_2 _infoZDTimeZoneEntity = new l2.c_2("ZDTimeZoneEntity", _columnsZDTimeZoneEntity, _foreignKeysZDTimeZoneEntity, _indicesZDTimeZoneEntity);
                final l2.c_2 _existingZDTimeZoneEntity = l2.c_2.a(_db, "ZDTimeZoneEntity");
                if (!_infoZDTimeZoneEntity.equals(_existingZDTimeZoneEntity)) {
                    throw new IllegalStateException("Migration didn't properly handle ZDTimeZoneEntity(com.zoho.desk.conversation.database.ZDTimeZoneEntity).\n"
                            + " Expected:\n" + _infoZDTimeZoneEntity + "\n"
                            + " Found:\n" + _existingZDTimeZoneEntity);
                }
                // key is the primary key; value may be null.
                final HashMap<String, l2.c_2.a_2> _columnsZDLabelEntity = new HashMap<String, l2.c_2.a_2>(2);
                _columnsZDLabelEntity.put("key", new l2.c_2.a_2(1, "key", true, "TEXT"));
                _columnsZDLabelEntity.put("value", new l2.c_2.a_2(0, "value", false, "TEXT"));
                final HashSet _foreignKeysZDLabelEntity = new HashSet(0);
                final HashSet _indicesZDLabelEntity = new HashSet(0);
                final l2.c_2 _infoZDLabelEntity = new l2.c_2("ZDLabelEntity", _columnsZDLabelEntity, _foreignKeysZDLabelEntity, _indicesZDLabelEntity);
                final l2.c_2 _existingZDLabelEntity = l2.c_2.a(_db, "ZDLabelEntity");
                if (!_infoZDLabelEntity.equals(_existingZDLabelEntity)) {
                    throw new IllegalStateException("Migration didn't properly handle ZDLabelEntity(com.zoho.desk.conversation.database.ZDLabelEntity).\n"
                            + " Expected:\n" + _infoZDLabelEntity + "\n"
                            + " Found:\n" + _existingZDLabelEntity);
                }
            }
        }, "0b2a5b6def9a89245487b168672df901", "ca360cbc74be31339df8c37bf3387199");
        final n2.c_2.b_2.a_2 _sqliteConfigBuilder = n2.c_2.b_2.a(config.a);
        _sqliteConfigBuilder.b = config.b;
        _sqliteConfigBuilder.c = _openCallback;
        return config.c.a(_sqliteConfigBuilder.a());
    }

    @Override
    public m_2 createInvalidationTracker() {
        // The table names here must match those created above, or changes to a missing table go
        // unnoticed.
        return new m_2(this, "chats","layout","ZDTimeZoneEntity","ZDLabelEntity");
    }

    @Override
    public void clearAllTables() {
        // Bulk deletes are refused on the main thread.
        super.assertNotMainThread();
        final n2.b_2 _db = super.getOpenHelper().Z();
        try {
            // All four deletes share one transaction, so either every table is emptied or none is.
            super.beginTransaction();
            _db.p("DELETE FROM `chats`");
            _db.p("DELETE FROM `layout`");
            _db.p("DELETE FROM `ZDTimeZoneEntity`");
            _db.p("DELETE FROM `ZDLabelEntity`");
            super.setTransactionSuccessful();
        } finally {
            // endTransaction sits in finally, so a failing delete still closes the transaction and
            // rolls back.
            super.endTransaction();
            if (!x0_2.y(_db, "PRAGMA wal_checkpoint(FULL)")) {
                // VACUUM runs after endTransaction because SQLite will not vacuum inside an open
                // transaction.
                _db.p("VACUUM");
            }
        }
    }

    @Override
    public ZDChatDao chatDao() {
        // Double-checked creation: only one ZDChatDaoImpl is ever built per database, and later
        // calls skip the lock.
        if (_chatDao != null) {
            return _chatDao;
        } else {
            synchronized(this) {
                if(_chatDao == null) {
                    _chatDao = new ZDChatDaoImpl(this);
                }
                return _chatDao;
            }
        }
    }
}
