package androidx.appcompat.widget;

import android.util.Log;

import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Minified helpers that several of the app's files call under this name.
 */
public final class x0_2 {

    /** Runs the statement (a PRAGMA) and answers whether a transaction is still open. */
    public static boolean y(SupportSQLiteDatabase db, String sql) {
        db.query(sql).close();
        return db.inTransaction();
    }

    public static void s(String message, String value, String tag) {
        Log.d(tag, message + value);
    }
}
