/*
 * Every access check here resolves to hasPermission, and every request to
 * requestPermission(activity, code), so those two decide behaviour for all aliases. The callback
 * form turns a check into onSuccess, or into a request followed by onFailure. callback builds such
 * Callables from a CallableListener.
 */
package permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.concurrent.Callable;

/**
 * Storage access: all-files access on Android 11 and later, read and write permissions before.
 */
public class PermissionChecker {
    public interface CallableListener {
        void allow();

        void deny();
    }

    public static boolean hasPermission(Activity activity) {
        if (activity == null) return false;
        // The version check comes first because isExternalStorageManager(File) exists only from
        // Android 11. A device there without all-files access still falls through to the runtime
        // checks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Environment.isExternalStorageManager(Environment.getExternalStorageDirectory())) return true;
        // Both runtime permissions must be granted; either one alone gives false.
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasStoragePermission(Activity activity) {
        return hasPermission(activity);
    }

    public static boolean isGranted(Activity activity) {
        return hasPermission(activity);
    }

    public static boolean hasStorageAccess(Activity activity) {
        return hasPermission(activity);
    }

    /** Asks for storage access; the result comes back to the activity under requestCode. */
    public static void requestPermission(Activity activity, int requestCode) {
        // From Android 11 the user is sent to the all-files access settings page for this package.
        // The outcome arrives in onActivityResult under requestCode, not as a permission result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                    Uri.parse("package:" + activity.getPackageName()));
            activity.startActivityForResult(intent, requestCode);
            return;
        }
        // Before Android 11 the runtime dialog asks for both permissions, and the answer arrives
        // in onRequestPermissionsResult under requestCode.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
    }

    public static void request(Activity activity, int requestCode) {
        requestPermission(activity, requestCode);
    }

    /** Runs onSuccess at once when access is already there, else asks for it and runs onFailure. */
    public static void requestPermission(String source, Activity activity, Callable<Void> onSuccess, Callable<Void> onFailure) {
        // Exceptions from the check, the request or either Callable end in the catch below, so
        // nothing is thrown to the caller.
        try {
            if (hasPermission(activity)) {
                if (onSuccess != null) onSuccess.call();
            } else {
                // Uses request code 23. onFailure runs right after the request starts, before the
                // user has answered.
                if (activity != null) requestPermission(activity, 23);
                if (onFailure != null) onFailure.call();
            }
        } catch (Exception ignored) {
        }
    }

    public static void requestPermissions(String source, Activity activity, Callable<Void> onSuccess, Callable<Void> onFailure) {
        requestPermission(source, activity, onSuccess, onFailure);
    }

    /** "success" calls owner.allow(), anything else owner.deny(). */
    public static Callable<Void> callback(String kind, CallableListener owner) {
        return () -> {
            // Compared exactly: null or any other text, such as "Success", calls deny.
            if ("success".equals(kind)) owner.allow();
            else owner.deny();
            return null;
        };
    }
}
