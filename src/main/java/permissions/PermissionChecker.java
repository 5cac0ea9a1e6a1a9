package permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import java.util.concurrent.Callable;

import storage.StorageAccess;

/**
 * Access to all documents on the shared storage: on Android 11 and later the all-files access the user
 * grants in Settings, before that the storage permission.
 */
public class PermissionChecker {

    /** What a screen does when access is granted or refused. */
    public interface CallableListener {
        void allow();

        void deny();
    }

    public static boolean hasStoragePermission(Activity activity) {
        if (activity == null) return false;
        if (StorageAccess.isManageStorageSupported()) return StorageAccess.hasManageStorageAccess(activity);
        return activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isGranted(Activity activity) { return hasStoragePermission(activity); }

    public static boolean hasPermission(Activity activity) { return hasStoragePermission(activity); }

    public static boolean hasStorageAccess(Activity activity) { return hasStoragePermission(activity); }

    /** Runs onSuccess when access is there; otherwise onFailure, which offers the way to grant it. */
    public static void requestPermission(String source, Activity activity, Callable<Void> onSuccess, Callable<Void> onFailure) {
        Log.d("PermissionChecker", "requestPermission, src = " + source);
        try {
            Callable<Void> next = hasStoragePermission(activity) ? onSuccess : onFailure;
            if (next != null) next.call();
        } catch (Exception e) {
            Log.e("PermissionChecker", "callback failed: " + e.getMessage());
        }
    }

    public static void requestPermissions(String source, Activity activity, Callable<Void> onSuccess, Callable<Void> onFailure) {
        requestPermission(source, activity, onSuccess, onFailure);
    }

    /** Opens the screen where the user grants access; the result comes back under requestCode. */
    public static void requestPermission(Activity activity, int requestCode) {
        Uri app = Uri.parse("package:" + activity.getPackageName());
        Intent intent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                ? new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, app)
                : new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, app);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void request(Activity activity, int requestCode) {
        requestPermission(activity, requestCode);
    }

    public static Callable<Void> callback(String kind, CallableListener owner) {
        return () -> {
            if ("success".equals(kind)) owner.allow(); else owner.deny();
            return null;
        };
    }
}
