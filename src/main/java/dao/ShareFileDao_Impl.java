/*
 * Stores and looks up share links through Room. insert binds an entity into a prepared INSERT OR
 * REPLACE and runs it inside a transaction, returning the new row id. find queries by MD5 and user
 * id and maps the first row by column name. Each query releases its cursor and pooled statement in
 * finally.
 */
package dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dalvonex.a1officecloudmodule.database.entity.ShareFileDetails;

public final class ShareFileDao_Impl implements ShareFileDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<ShareFileDetails> __insertionAdapterOfShareFileDetails;

    public ShareFileDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfShareFileDetails = new EntityInsertionAdapter<ShareFileDetails>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE means a row clashing on a unique key, such as the same id, is
                // overwritten rather than failing.
                return "INSERT OR REPLACE INTO `share_file_details` (`id`,`user_id`,`file_name`,`sharable_link`,`md5_string`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ShareFileDetails entity) {
                // A null id is bound as NULL; otherwise the boxed id is bound as a long.
                if (entity.id == null) stmt.bindNull(1); else stmt.bindLong(1, entity.id);
                // The strings follow the column list, so values[i] goes to placeholder i + 2:
                // userId to 2 and md5String to 5.
                String[] values = {entity.userId, entity.fileName, entity.sharableLink, entity.md5String};
                for (int i = 0; i < values.length; i++) {
                    if (values[i] == null) stmt.bindNull(i + 2); else stmt.bindString(i + 2, values[i]);
                }
            }
        };
    }

    @Override
    public long insert(ShareFileDetails details) {
        __db.assertNotSuspendingTransaction();
        // The insert runs in its own transaction, which is committed only if the insert returns
        // without throwing.
        __db.beginTransaction();
        try {
            long id = __insertionAdapterOfShareFileDetails.insertAndReturnId(details);
            __db.setTransactionSuccessful();
            return id;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public ShareFileDetails find(String md5String, String userId) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(
                "SELECT * FROM share_file_details WHERE md5_string = ? AND user_id = ? LIMIT 1", 2);
        _statement.bindString(1, md5String);
        _statement.bindString(2, userId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // No matching row yields null rather than an empty entity.
            if (!_cursor.moveToFirst()) return null;
            ShareFileDetails details = new ShareFileDetails();
            // SELECT * gives no fixed column order, so each column is found by name, and a missing
            // column throws.
            details.id = _cursor.getInt(_cursor.getColumnIndexOrThrow("id"));
            details.userId = _cursor.getString(_cursor.getColumnIndexOrThrow("user_id"));
            details.fileName = _cursor.getString(_cursor.getColumnIndexOrThrow("file_name"));
            details.sharableLink = _cursor.getString(_cursor.getColumnIndexOrThrow("sharable_link"));
            details.md5String = _cursor.getString(_cursor.getColumnIndexOrThrow("md5_string"));
            return details;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
