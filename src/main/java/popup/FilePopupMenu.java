/*
 * Builds a drop-down popup from the given layout, which must contain menuOpen, menuShare,
 * menuRename and menuDelete views. Each one dismisses the popup and then acts on the one FileInfo.
 * Rename and delete change the disk first, and only on success update FileInstanceDB and
 * TagsFileInstanceDB. Callback methods are called without null checks, so a callback must be
 * given.
 */
package popup;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.dalvonex.a1officecloudmodule.database.Labelsdatabase.FileDb.FileDatabase;
import com.dalvonex.docreadermain.R;

import java.io.File;

import files.FileOpener;
import model.FileInfo;

/**
 * The three-dot menu of a file row: open, share, rename, delete. Rename and delete also update
 * the recent and favourite rows of the file.
 */
public class FilePopupMenu {
    /** Every callback method has a no-op body: each screen listens to the events it needs. */
    public interface PopupMenuCallback {
        default void onPopupDismissed() {}

        default void onFileDeleted(boolean isDelete) {}

        default void onThreeDotMenuSuccess(boolean success) {}

        default void onThreeDotMenuDismissed() {}

        default void onDataCleared() {}

        default void onMenuActionDone(boolean refresh) {}
    }

    private final Activity activity;
    private final int layoutRes;
    private final View anchor;
    private final FileInfo file;
    private final PopupMenuCallback callback;
    public PopupWindow popup;

    public FilePopupMenu(Activity activity, int layoutRes, int mode, View anchor, FileInfo file, Object extra, PopupMenuCallback callback) {
        this.activity = activity;
        this.layoutRes = layoutRes;
        this.anchor = anchor;
        this.file = file;
        this.callback = callback;
    }

    public void show() {
        View view = LayoutInflater.from(activity).inflate(layoutRes, null);
        // Focusable, so a tap outside or Back closes the popup and fires the dismiss listener.
        popup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setOnDismissListener(() -> {
            callback.onPopupDismissed();
            callback.onThreeDotMenuDismissed();
        });
        view.findViewById(R.id.menuOpen).setOnClickListener(v -> {
            // Dismissing first means the dismiss callbacks reach the screen before any result of
            // the chosen action.
            popup.dismiss();
            FileOpener.open(activity, file.path, "file_menu");
        });
        view.findViewById(R.id.menuShare).setOnClickListener(v -> {
            popup.dismiss();
            share();
        });
        view.findViewById(R.id.menuRename).setOnClickListener(v -> {
            popup.dismiss();
            rename();
        });
        view.findViewById(R.id.menuDelete).setOnClickListener(v -> {
            popup.dismiss();
            confirmDelete();
        });
        popup.showAsDropDown(anchor);
    }

    private void done(boolean success) {
        callback.onThreeDotMenuSuccess(success);
        callback.onMenuActionDone(success);
    }

    private void share() {
        // The authority is the package name plus ".provider". It must match a FileProvider in the
        // manifest whose paths cover the file, or getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(file.path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the receiving app read the content Uri without a storage permission of its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, file.name));
    }

    private void rename() {
        EditText input = new EditText(activity);
        input.setText(file.name);
        // The text is trimmed before renameTo, so " a.pdf " becomes "a.pdf". No extension is
        // added, and cancel closes the dialog without any callback.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.v2_menu_rename)
                .setView(input)
                .setPositiveButton(android.R.string.ok, (d, w) -> renameTo(input.getText().toString().trim()))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** Renames the file in its folder; a blank name or a taken one is refused. */
    public boolean renameTo(String newName) {
        File from = new File(file.path);
        File to = new File(from.getParentFile(), newName);
        // Short-circuit order: an empty name or an existing target stops before the disk is
        // touched. renameTo itself can still fail, e.g. across storage volumes.
        boolean ok = !newName.isEmpty() && !to.exists() && from.renameTo(to);
        if (ok) {
            // Rows are matched by the old absolute path; bound arguments keep quotes in names out
            // of the SQL text.
            db().execSQL("UPDATE FileInstanceDB SET file_name = ?, file_path = ? WHERE file_path = ?",
                    new Object[]{newName, to.getAbsolutePath(), from.getAbsolutePath()});
            db().execSQL("UPDATE TagsFileInstanceDB SET fileTitle = ?, filePath = ? WHERE filePath = ?",
                    new Object[]{newName, to.getAbsolutePath(), from.getAbsolutePath()});
            // The caller's FileInfo now holds the new name and path, so later actions on it use
            // the renamed file.
            file.name = newName;
            file.path = to.getAbsolutePath();
        } else {
            Toast.makeText(activity, R.string.v2_rename_failed, Toast.LENGTH_SHORT).show();
        }
        done(ok);
        return ok;
    }

    private void confirmDelete() {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.v2_delete_file_message)
                .setPositiveButton(R.string.v2_menu_delete, (d, w) -> delete())
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** Deletes the file and its recent and favourite rows. */
    public boolean delete() {
        File f = new File(file.path);
        // False for a missing file or a non-empty folder, and the rows are then kept.
        boolean ok = f.delete();
        if (ok) {
            db().execSQL("DELETE FROM FileInstanceDB WHERE file_path = ?", new Object[]{file.path});
            db().execSQL("DELETE FROM TagsFileInstanceDB WHERE filePath = ?", new Object[]{file.path});
        }
        // Called before done, so screens get onFileDeleted, then onThreeDotMenuSuccess, then
        // onMenuActionDone.
        callback.onFileDeleted(ok);
        done(ok);
        return ok;
    }

    private androidx.sqlite.db.SupportSQLiteDatabase db() {
        // A writable handle is fetched for each statement. The SQL runs on the calling thread,
        // which is the main thread when reached from the dialogs.
        return FileDatabase.getRecentDatabase(activity).getOpenHelper().getWritableDatabase();
    }
}
