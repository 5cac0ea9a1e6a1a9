package popup;

import android.app.Activity;
import android.view.View;
import android.widget.PopupMenu;

import com.dalvonex.docreadermain.app.ActivityFileList;

import java.io.File;

import model.FileInfo;

/** The actions on a file row (open, delete), shown as a popup at the row's menu button. */
public class FilePopupMenu {
    /** Told what the popup did; every method has a do-nothing default. */
    public interface PopupMenuCallback {
        default void onPopupDismissed() { }
        default void onFileDeleted(boolean deleted) { }
        default void onThreeDotMenuSuccess(boolean done) { }
        default void onThreeDotMenuDismissed() { }
        default void onDataCleared() { }
        default void onMenuActionDone(boolean done) { }
    }

    private final Activity activity;
    private final View anchor;
    private final FileInfo file;
    private final PopupMenuCallback callback;

    public FilePopupMenu(Activity activity, int layoutRes, int mode, View anchor, FileInfo file, Object extra, PopupMenuCallback callback) {
        this.activity = activity;
        this.anchor = anchor;
        this.file = file;
        this.callback = callback;
    }

    public void show() {
        PopupMenu menu = new PopupMenu(activity, anchor);
        menu.getMenu().add(0, 1, 0, "Open");
        menu.getMenu().add(0, 2, 1, "Delete");
        menu.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == 1) {
                ActivityFileList.openFile(activity, file.path, file.name);
                callback.onMenuActionDone(true);
            } else {
                boolean deleted = new File(file.path).delete();
                callback.onFileDeleted(deleted);
                callback.onThreeDotMenuSuccess(deleted);
                callback.onMenuActionDone(deleted);
            }
            return true;
        });
        menu.setOnDismissListener(m -> {
            callback.onPopupDismissed();
            callback.onThreeDotMenuDismissed();
        });
        menu.show();
    }
}
