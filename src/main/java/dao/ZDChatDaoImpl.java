/*
 * Implements the chat DAO over a Room database, mapping rows to objects with reflection in values
 * and read. observe wraps each read in a Flowable that runs its query once on subscribe and again
 * on every write to any of the four tables. Every write goes through write, so it runs in a Room
 * transaction on the writable database. Messages are built from one chats query followed by one
 * layout query per chat.
 */
package dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.zoho.desk.conversation.database.ZDChatDao;
import com.zoho.desk.conversation.database.ZDLabelEntity;
import com.zoho.desk.conversation.database.ZDTimeZoneEntity;
import com.zoho.desk.conversation.pojo.ZDChat;
import com.zoho.desk.conversation.pojo.ZDLayoutDetail;
import com.zoho.desk.conversation.pojo.ZDMessage;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;

/**
 * The chat DAO over zd_chat.db. Rows map to the pojos field by field (a field's name is its
 * column; an object field is stored flat as name_field). Reads are Flowables that emit again
 * whenever one of the four tables changes. Lists are newest first (index DESC).
 */
public class ZDChatDaoImpl extends ZDChatDao {

    /**
     * The observer watches all four tables, so a write to any of them re-runs every open query,
     * including queries on other tables.
     */
    private static final String[] TABLES = {"chats", "layout", "ZDTimeZoneEntity", "ZDLabelEntity"};
    /**
     * Ends at the index column so each caller appends its own comparison, such as >= ? or > ?.
     */
    private static final String CHATS = "SELECT * FROM chats WHERE sessionId = ? AND `index` ";

    private final RoomDatabase db;

    public ZDChatDaoImpl(RoomDatabase db) {
        this.db = db;
    }

    /** from: the lowest index wanted. */
    @Override
    public Flowable<List<ZDMessage>> getMessages(String sessionId, String from) {
        // With from 10, a chat with index 10 is included here; getLastChats uses > and leaves it
        // out.
        return observe(() -> messages(CHATS + ">= ? ORDER BY `index` DESC", sessionId, from));
    }

    /** from: the newest index already shown; only newer chats come. */
    @Override
    public Flowable<List<ZDMessage>> getLastChats(String sessionId, String from) {
        return observe(() -> messages(CHATS + "> ? ORDER BY `index` DESC", sessionId, from));
    }

    @Override
    public Flowable<List<ZDMessage>> getMessage(String messageId) {
        // Emits a list even for one message id, and the list is empty when no chat matches.
        return observe(() -> messages("SELECT * FROM chats WHERE messageId = ? ORDER BY `index` DESC", messageId));
    }

    @Override
    public Flowable<List<ZDLabelEntity>> getResources() {
        return observe(() -> rows(ZDLabelEntity.class, "SELECT * FROM ZDLabelEntity"));
    }

    @Override
    public void updateResource(List<ZDLabelEntity> list) {
        replace("ZDLabelEntity", list);
    }

    @Override
    public Flowable<List<String>> getTimeZones() {
        return observe(() -> {
            List<String> zones = new ArrayList<>();
            // Only the timeZones column is read, and each row gives one string.
            try (Cursor c = db.query("SELECT timeZones FROM ZDTimeZoneEntity", null)) {
                while (c.moveToNext()) {
                    zones.add(c.getString(0));
                }
            }
            return zones;
        });
    }

    @Override
    public void updateTimeZone(List<ZDTimeZoneEntity> timezone) {
        replace("ZDTimeZoneEntity", timezone);
    }

    @Override
    public void insertChats(ArrayList<ZDChat> chats) {
        replace("chats", chats);
    }

    @Override
    public void updateChat(ZDChat chat) {
        // The row to change is chosen by index and session id, and every field of chat is written,
        // including those two.
        write(writable -> writable.update("chats", SQLiteDatabase.CONFLICT_REPLACE, values(chat, "", new ContentValues()),
                "`index` = ? AND sessionId = ?", new Object[]{chat.getIndex(), chat.getSessionId()}));
    }

    @Override
    public void insert(ZDChat chat) {
        replace("chats", java.util.Collections.singletonList(chat));
    }

    @Override
    public void deleteTypingMessage(long index) {
        // Matches on index alone, whatever the session.
        write(writable -> writable.delete("chats", "`index` = ?", new Object[]{index}));
    }

    @Override
    public void updateLayoutOnAttachmentDownloaded(String value, String layoutId, String messageId) {
        ContentValues cv = new ContentValues();
        // The key carries backticks so that the column name is quoted in the generated SQL, as
        // values does for every column.
        cv.put("`value`", value);
        write(writable -> writable.update("layout", SQLiteDatabase.CONFLICT_REPLACE, cv, "id = ? AND messageId = ?", new Object[]{layoutId, messageId}));
    }

    @Override
    public void delete(ZDChat chat) {
        write(writable -> writable.delete("chats", "`index` = ? AND sessionId = ?", new Object[]{chat.getIndex(), chat.getSessionId()}));
    }

    @Override
    public void insertColumn(List<ZDLayoutDetail> columns) {
        replace("layout", columns);
    }

    private interface Write {
        void run(SupportSQLiteDatabase writable);
    }

    /** Writes go through Room's transaction so that the invalidation tracker sees them. */
    private void write(Write write) {
        // The whole callback is one transaction, so a replace of many rows either fully commits or
        // rolls back.
        db.runInTransaction(() -> write.run(db.getOpenHelper().getWritableDatabase()));
    }

    private void replace(String table, List<?> rows) {
        write(writable -> {
            for (Object row : rows) {
                // Each row is inserted with CONFLICT_REPLACE, so a row clashing on a unique key
                // replaces the stored one.
                writable.insert(table, SQLiteDatabase.CONFLICT_REPLACE, values(row, "", new ContentValues()));
            }
        });
    }

    private List<ZDMessage> messages(String sql, Object... args) throws Exception {
        List<ZDMessage> list = new ArrayList<>();
        for (ZDChat chat : rows(ZDChat.class, sql, args)) {
            ZDMessage message = new ZDMessage();
            message.setChat(chat);
            // Layouts are fetched per chat and kept in rowIndex order.
            message.setLayouts(rows(ZDLayoutDetail.class, "SELECT * FROM layout WHERE messageId = ? ORDER BY rowIndex", chat.getMessageId()));
            list.add(message);
        }
        return list;
    }

    private <T> List<T> rows(Class<T> type, String sql, Object... args) throws Exception {
        List<T> list = new ArrayList<>();
        try (Cursor c = db.query(sql, args)) {
            while (c.moveToNext()) {
                // type needs an accessible no-argument constructor for newInstance, and read then
                // fills the new object from the current row.
                list.add(read(c, type.newInstance(), ""));
            }
        }
        return list;
    }

    private <T> Flowable<T> observe(Callable<T> query) {
        // LATEST keeps only the newest result when the subscriber falls behind, dropping older
        // snapshots.
        return Flowable.create(emitter -> {
            // The observer is registered before the first query runs, so a write landing during
            // that query still causes another emission.
            InvalidationTracker.Observer observer = new InvalidationTracker.Observer(TABLES) {
                @Override
                public void onInvalidated(@NonNull Set<String> tables) {
                    try {
                        emitter.onNext(query.call());
                    } catch (Exception e) {
                        // A failing re-query ends the stream with the error.
                        emitter.onError(e);
                    }
                }
            };
            db.getInvalidationTracker().addObserver(observer);
            // Unsubscribing removes the observer, so a cancelled stream stops re-querying.
            emitter.setCancellable(() -> db.getInvalidationTracker().removeObserver(observer));
            emitter.onNext(query.call());
        }, BackpressureStrategy.LATEST);
    }

    private static List<Field> fields(Class<?> type) {
        List<Field> list = new ArrayList<>();
        // getDeclaredFields skips inherited fields, so a superclass's fields are neither written
        // nor read.
        for (Field f : type.getDeclaredFields()) {
            if (!Modifier.isStatic(f.getModifiers()) && !f.isSynthetic()) {
                // setAccessible lets private fields be read and set.
                f.setAccessible(true);
                list.add(f);
            }
        }
        return list;
    }

    static ContentValues values(Object row, String prefix, ContentValues cv) {
        try {
            for (Field f : fields(row.getClass())) {
                String column = prefix + f.getName();
                // Quoting lets reserved words such as index serve as column names.
                String quoted = "`" + column + "`";
                Object v = f.get(row);
                Class<?> t = f.getType();
                if (t == String.class) {
                    cv.put(quoted, (String) v);
                } else if (t == long.class) {
                    cv.put(quoted, (Long) v);
                } else if (t == int.class) {
                    cv.put(quoted, (Integer) v);
                } else if (t == boolean.class) {
                    // A boolean is stored as 1 or 0.
                    cv.put(quoted, (Boolean) v ? 1 : 0);
                } else if (v != null) {
                    // Any other non-null object is flattened into its own fields with the prefix
                    // column_: a field meta holding size writes `meta_size`, and a null object
                    // adds no columns.
                    values(v, column + "_", cv);
                }
            }
            return cv;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A NULL column leaves the field at its default. */
    static <T> T read(Cursor c, T row, String prefix) throws Exception {
        for (Field f : fields(row.getClass())) {
            Class<?> t = f.getType();
            // Looked up without backticks, so the name matches what values wrote: meta_size for
            // size inside meta.
            int i = c.getColumnIndex(prefix + f.getName());
            if (t == String.class || t == long.class || t == int.class || t == boolean.class) {
                // A column absent from the query is skipped the same way as a NULL one.
                if (i < 0 || c.isNull(i)) {
                    continue;
                }
                f.set(row, t == String.class ? c.getString(i) : t == long.class ? (Object) c.getLong(i)
                        : t == int.class ? (Object) c.getInt(i) : (Object) (c.getInt(i) != 0));
            } else {
                Object inner = f.get(row);
                // A nested object that is already set is filled in place; a null one is first
                // created with newInstance.
                f.set(row, read(c, inner != null ? inner : t.newInstance(), prefix + f.getName() + "_"));
            }
        }
        return row;
    }
}
