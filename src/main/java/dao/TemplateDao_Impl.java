/*
 * Stores and reads templates with Room. One column list, COLUMNS, feeds both the insert and the
 * selects, so bind positions 1 to 10 and cursor positions 0 to 9 refer to the same fields. Both
 * reads share read, which maps each row and always gives back the cursor and statement. Writes run
 * in a transaction, and updateFileUri reuses one prepared statement that is released after each
 * use.
 */
package dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dalvonex.docreadermainV2.model.TemplateEntity;

import java.util.ArrayList;
import java.util.List;

public final class TemplateDao_Impl implements TemplateDao {
    /**
     * Changing this order changes every bind index and cursor position below.
     */
    private static final String COLUMNS = "`id`, `name`, `imgSrc`, `url`, `ext`, `fileUri`, `isPro`, `tagName`, `tagHex`, `tagTextHex`";
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<TemplateEntity> __insertionAdapterOfTemplateEntity;
    private final SharedSQLiteStatement __preparedStmtOfUpdateFileUri;

    public TemplateDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfTemplateEntity = new EntityInsertionAdapter<TemplateEntity>(__db) {
            @Override
            protected String createQuery() {
                return "INSERT OR REPLACE INTO `template_table` (" + COLUMNS + ") VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, TemplateEntity entity) {
                // These five are bound without a null check, so a template needs id, name, imgSrc,
                // url and ext set.
                stmt.bindString(1, entity.id);
                stmt.bindString(2, entity.name);
                stmt.bindString(3, entity.imgSrc);
                stmt.bindString(4, entity.url);
                stmt.bindString(5, entity.ext);
                bindNullable(stmt, 6, entity.fileUri);
                // isPro has three states: null is stored as NULL, true as 1 and false as 0.
                if (entity.isPro == null) stmt.bindNull(7); else stmt.bindLong(7, entity.isPro ? 1 : 0);
                bindNullable(stmt, 8, entity.tagName);
                bindNullable(stmt, 9, entity.tagHex);
                bindNullable(stmt, 10, entity.tagTextHex);
            }
        };
        this.__preparedStmtOfUpdateFileUri = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE template_table SET fileUri = ? WHERE id = ?";
            }
        };
    }

    /**
     * Keeps the nullable text columns NULL when the field is null.
     */
    private static void bindNullable(SupportSQLiteStatement stmt, int index, String value) {
        if (value == null) stmt.bindNull(index); else stmt.bindString(index, value);
    }

    @Override
    public List<TemplateEntity> getTemplates(String ext) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT " + COLUMNS + " FROM template_table WHERE ext = ?", 1);
        _statement.bindString(1, ext);
        return read(_statement);
    }

    @Override
    public TemplateEntity getTemplate(String id) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT " + COLUMNS + " FROM template_table WHERE id = ?", 1);
        _statement.bindString(1, id);
        List<TemplateEntity> found = read(_statement);
        // Returns the first row read, or null when no row has the id.
        return found.isEmpty() ? null : found.get(0);
    }

    private List<TemplateEntity> read(RoomSQLiteQuery _statement) {
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // getCount sizes the list up front; an empty result gives an empty list, not null.
            final List<TemplateEntity> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final TemplateEntity _item = new TemplateEntity();
                _item.id = _cursor.getString(0);
                _item.name = _cursor.getString(1);
                _item.imgSrc = _cursor.getString(2);
                _item.url = _cursor.getString(3);
                _item.ext = _cursor.getString(4);
                _item.fileUri = _cursor.isNull(5) ? null : _cursor.getString(5);
                // Reverses the bind above: NULL gives null, 0 gives false and any other number
                // gives true.
                _item.isPro = _cursor.isNull(6) ? null : _cursor.getInt(6) != 0;
                _item.tagName = _cursor.isNull(7) ? null : _cursor.getString(7);
                _item.tagHex = _cursor.isNull(8) ? null : _cursor.getString(8);
                _item.tagTextHex = _cursor.isNull(9) ? null : _cursor.getString(9);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void insertAll(List<TemplateEntity> templates) {
        __db.assertNotSuspendingTransaction();
        // One transaction covers the whole list, so a failing row leaves none of the templates
        // saved.
        __db.beginTransaction();
        try {
            __insertionAdapterOfTemplateEntity.insert(templates);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateFileUri(String id, String fileUri) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFileUri.acquire();
        // A null fileUri clears the column.
        if (fileUri == null) _stmt.bindNull(1); else _stmt.bindString(1, fileUri);
        _stmt.bindString(2, id);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // The shared statement goes back to its pool even when the update throws, so the next
            // call can acquire it.
            __preparedStmtOfUpdateFileUri.release(_stmt);
        }
    }
}
