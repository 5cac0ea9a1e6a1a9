/*
 * Static checks for the all-files access app-op; there are no instances.
 */
package storage;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Build;
import android.os.Process;

/** All-files access (MANAGE_EXTERNAL_STORAGE, API 30 and later). */
public final class StorageAccess {
    private StorageAccess() {
    }

    public static boolean isManageStorageSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    /** Whether the user allowed this app all-files access (its app-op), as the settings page sets it. */
    public static boolean hasManageStorageAccess(Context context) {
        // Below API 30 the answer is always false, whatever the manifest asks for.
        if (!isManageStorageSupported()) return false;
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // Only MODE_ALLOWED counts; a default, ignored or errored mode reads as not granted.
        return appOps.unsafeCheckOpNoThrow("android:manage_external_storage", Process.myUid(),
                context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }
}
