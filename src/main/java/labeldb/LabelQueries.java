package labeldb;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.sqlite.db.SupportSQLiteDatabase;

import com.dalvonex.a1officecloudmodule.database.Labelsdatabase.FileDb.FileDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import labels.Label;
import labels.LabelFile;

/** Labels (table TagData) and their files (table TagsFileInstanceDB) in the recent-files database. */
public final class LabelQueries {
    private LabelQueries() {
    }

    public static List<Label> getLabels(FileDatabase database) {
        List<Label> labels = new ArrayList<>();
        try (Cursor c = db(database).query("SELECT id, tagName, tagColor FROM TagData ORDER BY time", new Object[0])) {
            while (c.moveToNext()) labels.add(new Label(c.getInt(0), c.getString(1), c.getString(2)));
        }
        return labels;
    }

    /** The label's files that still exist. */
    public static List<LabelFile> getFilesForLabel(FileDatabase database, int labelId) {
        List<LabelFile> files = new ArrayList<>();
        try (Cursor c = db(database).query("SELECT id, fileTitle, filePath FROM TagsFileInstanceDB WHERE tagId = ? ORDER BY id",
                new Object[]{labelId})) {
            while (c.moveToNext()) {
                LabelFile file = new LabelFile();
                file.id = c.getInt(0);
                file.name = c.getString(1);
                file.path = c.getString(2);
                if (file.path != null && new File(file.path).exists()) files.add(file);
            }
        }
        return files;
    }

    /** A new label; its id. */
    public static int addLabel(FileDatabase database, String name) {
        ContentValues values = new ContentValues();
        values.put("tagName", name);
        values.put("time", System.currentTimeMillis());
        values.put("fileCount", 0);
        values.put("showAds", 0);
        values.put("isSelected", 0);
        return (int) db(database).insert("TagData", SQLiteDatabase.CONFLICT_NONE, values);
    }

    /** Tags the file with the label unless it has it already; true when added. */
    public static boolean addFile(FileDatabase database, Label label, String path, String title) {
        SupportSQLiteDatabase db = db(database);
        try (Cursor c = db.query("SELECT id FROM TagsFileInstanceDB WHERE tagId = ? AND filePath = ?", new Object[]{label.id, path})) {
            if (c.moveToFirst()) return false;
        }
        ContentValues values = new ContentValues();
        values.put("tagId", label.id);
        values.put("tagName", label.name);
        values.put("fileTitle", title);
        values.put("filePath", path);
        values.put("isSelected", 0);
        values.put("showAds", 0);
        db.insert("TagsFileInstanceDB", SQLiteDatabase.CONFLICT_NONE, values);
        db.execSQL("UPDATE TagData SET fileCount = (SELECT COUNT(*) FROM TagsFileInstanceDB WHERE tagId = ?) WHERE id = ?",
                new Object[]{label.id, label.id});
        return true;
    }

    private static SupportSQLiteDatabase db(FileDatabase database) {
        return database.getOpenHelper().getWritableDatabase();
    }
}
