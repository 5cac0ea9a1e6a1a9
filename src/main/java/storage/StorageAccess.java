package storage;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

/** All-files access (MANAGE_EXTERNAL_STORAGE, API 30 and later). */
public final class StorageAccess {
    private StorageAccess() {
    }

    public static boolean isManageStorageSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    public static boolean hasManageStorageAccess(Context context) {
        return isManageStorageSupported() && Environment.isExternalStorageManager();
    }
}
