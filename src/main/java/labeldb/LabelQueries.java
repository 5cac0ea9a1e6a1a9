/*
 * Runs raw SQL on the database from FileDatabase's open helper and maps the rows into LabelFile
 * objects. getFilesForLabel reads the rows for one tag id in ascending id order.
 */
package labeldb;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteDatabase;

import com.dalvonex.a1officecloudmodule.database.Labelsdatabase.FileDb.FileDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import labels.LabelFile;

/** The files of a label (table TagsFileInstanceDB) in the recent-files database. */
public final class LabelQueries {
    private LabelQueries() {
    }

    /** The label's files that still exist. */
    public static List<LabelFile> getFilesForLabel(FileDatabase database, int labelId) {
        List<LabelFile> files = new ArrayList<>();
        // The label id is bound as a parameter, and try-with-resources closes the cursor even if
        // reading a row throws.
        try (Cursor c = db(database).query("SELECT id, fileTitle, filePath FROM TagsFileInstanceDB WHERE tagId = ? ORDER BY id",
                new Object[]{labelId})) {
            while (c.moveToNext()) {
                LabelFile file = new LabelFile();
                // Columns are read by position, in the SELECT order id, fileTitle, filePath.
                file.id = c.getInt(0);
                file.name = c.getString(1);
                file.path = c.getString(2);
                // Rows with a null path or a file gone from disk are skipped, not deleted: three
                // rows with one missing file give two results, and an unknown label id gives an
                // empty list.
                if (file.path != null && new File(file.path).exists()) files.add(file);
            }
        }
        return files;
    }

    private static SupportSQLiteDatabase db(FileDatabase database) {
        return database.getOpenHelper().getWritableDatabase();
    }
}
