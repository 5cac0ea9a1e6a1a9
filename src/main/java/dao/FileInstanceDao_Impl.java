/*
 * Reads the recently opened files with Room, newest access first, and turns each row into a
 * RecentFileEntity. The query names its four columns, so the cursor is read by position in that
 * order. The cursor and the pooled statement are always given back in the finally block, even when
 * reading fails.
 */
package dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;

import entities.RecentFileEntity;

public final class FileInstanceDao_Impl implements FileInstanceDao {
    private final RoomDatabase __db;

    public FileInstanceDao_Impl(RoomDatabase __db) {
        this.__db = __db;
    }

    @Override
    public List<RecentFileEntity> getAll() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(
                "SELECT `file_name`, `file_path`, `file_size`, `time_accessed` FROM FileInstanceDB ORDER BY time_accessed DESC", 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<RecentFileEntity> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final RecentFileEntity _item = new RecentFileEntity();
                _item.name = _cursor.isNull(0) ? null : _cursor.getString(0);
                _item.path = _cursor.getString(1);
                _item.size = (long) _cursor.getDouble(2);
                _item.timestamp = _cursor.getLong(3);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
