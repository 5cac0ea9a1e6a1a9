/*
 * Static helpers that run raw SQL on the writable database of the FileDatabase they are given.
 * Every call blocks until its statement finishes. A file row keeps its own copy of the tag name,
 * and TagData keeps a stored file count. addFileToTag recomputes that count, while getAllTags
 * counts the files live instead of reading it.
 */
package repository;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.sqlite.db.SupportSQLiteDatabase;

import com.dalvonex.a1officecloudmodule.database.Labelsdatabase.FileDb.FileDatabase;

import java.util.ArrayList;
import java.util.List;

import model.FileItem;
import model.TagItem;

/**
 * Tags and the files under them, in the recent-files database: tags in table TagData, one row per
 * tagged file in TagsFileInstanceDB.
 */
public class TagRepository {
    private static SupportSQLiteDatabase db(FileDatabase database) {
        return database.getOpenHelper().getWritableDatabase();
    }

    /** All tags, oldest first, each with the number of files under it. */
    public static List<TagItem> getAllTags(FileDatabase database) {
        List<TagItem> tags = new ArrayList<>();
        try (Cursor c = db(database).query("SELECT t.id, t.tagName, t.tagColor, "
                + "(SELECT COUNT(*) FROM TagsFileInstanceDB f WHERE f.tagId = t.id) FROM TagData t ORDER BY t.time, t.id")) {
            while (c.moveToNext()) {
                TagItem tag = new TagItem();
                tag.id = c.getLong(0);
                tag.name = c.getString(1);
                tag.color = c.getString(2);
                // Column 3 is the live count from the subquery, not TagData.fileCount.
                tag.fileCount = c.getInt(3);
                tags.add(tag);
            }
        }
        return tags;
    }

    /** A new tag; its id from insert (a separate last_insert_rowid() query may read another pooled connection's 0). */
    public static long addTag(FileDatabase database, String name) {
        ContentValues values = new ContentValues();
        values.put("tagName", name);
        // Every new tag starts with the same color and a file count of 0.
        values.put("tagColor", "#B71C1C");
        values.put("time", System.currentTimeMillis());
        values.put("fileCount", 0);
        values.put("showAds", 0);
        values.put("isSelected", 0);
        // The new row id comes straight from insert; -1 means no row was inserted.
        return db(database).insert("TagData", SQLiteDatabase.CONFLICT_NONE, values);
    }

    /** Renames a tag, also in the rows of its files. */
    public static void renameTag(FileDatabase database, long tagId, String name) {
        db(database).execSQL("UPDATE TagData SET tagName = ? WHERE id = ?", new Object[]{name, tagId});
        // File rows keep their own copy of the tag name, so both tables are updated.
        db(database).execSQL("UPDATE TagsFileInstanceDB SET tagName = ? WHERE tagId = ?", new Object[]{name, tagId});
    }

    /**
     * True when a row already links this tag to a file with both the same path and the same title.
     */
    public static boolean isFileTagged(FileDatabase database, String path, String name, Long tagId) {
        try (Cursor c = db(database).query("SELECT id FROM TagsFileInstanceDB WHERE tagId = ? AND filePath = ? AND fileTitle = ?",
                new Object[]{tagId, path, name})) {
            return c.moveToFirst();
        }
    }

    /**
     * Adds one link row, then sets the tag's stored fileCount from a count of its rows, so the
     * stored number matches the rows even if a file is linked twice.
     */
    public static void addFileToTag(FileDatabase database, Long tagId, String tagName, String path, String name, boolean selected) {
        db(database).execSQL("INSERT INTO TagsFileInstanceDB (tagId, tagName, fileTitle, filePath, isSelected, showAds) VALUES (?, ?, ?, ?, ?, 0)",
                new Object[]{tagId, tagName, name, path, selected ? 1 : 0});
        db(database).execSQL("UPDATE TagData SET fileCount = (SELECT COUNT(*) FROM TagsFileInstanceDB WHERE tagId = ?) WHERE id = ?",
                new Object[]{tagId, tagId});
    }

    /** The files under a tag, in the order they were added. */
    public static List<FileItem> getTaggedFiles(FileDatabase database, long tagId) {
        List<FileItem> files = new ArrayList<>();
        // Sorted by row id, so the oldest link comes first; an unknown tag gives an empty list.
        try (Cursor c = db(database).query("SELECT fileTitle, filePath FROM TagsFileInstanceDB WHERE tagId = ? ORDER BY id",
                new Object[]{tagId})) {
            while (c.moveToNext()) files.add(new FileItem(c.getString(0), c.getString(1)));
        }
        return files;
    }
}
