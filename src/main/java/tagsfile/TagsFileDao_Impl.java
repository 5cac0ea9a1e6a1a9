/*
 * Writes RecentFileEntity rows into FileInstanceDB through Room's insertion adapter, using one
 * transaction per call.
 */
package tagsfile;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import entities.RecentFileEntity;

public final class TagsFileDao_Impl implements TagsFileDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<RecentFileEntity> __insertionAdapterOfRecentFileEntity;

    public TagsFileDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfRecentFileEntity = new EntityInsertionAdapter<RecentFileEntity>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE: a row that clashes with an existing key replaces that row instead of
                // failing.
                return "INSERT OR REPLACE INTO `FileInstanceDB` (`file_name`,`file_path`,`file_size`,`time_accessed`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, RecentFileEntity entity) {
                // Placeholders follow the column list. name may be null. path is bound without a
                // check, so it must not be null. size is stored as a double.
                if (entity.name == null) stmt.bindNull(1); else stmt.bindString(1, entity.name);
                stmt.bindString(2, entity.path);
                stmt.bindDouble(3, entity.size);
                stmt.bindLong(4, entity.timestamp);
            }
        };
    }

    @Override
    public void insert(RecentFileEntity... files) {
        // Refuses to run inside a suspending transaction. All rows of one call commit together. An
        // exception skips setTransactionSuccessful, so endTransaction rolls all of them back.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfRecentFileEntity.insert(files);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }
}
