/*
 * Handles the result of a camera permission request, and acts only once because handle first
 * unregisters itself as the result handler. For request code 1, a grant in the first slot posts
 * onGranted to run later on the current thread's looper. A denial shows a yes/no retry dialog when
 * Android says a rationale should be shown, and otherwise shows a plain denied message.
 */
package com.artifex.sonui.editor

import android.content.pm.PackageManager
import android.os.Handler
import androidx.core.app.ActivityCompat

internal class CameraPermissionHandler(
    val view: NUIDocView,
    val activity: BaseActivity,
    val onGranted: Runnable) : BaseActivity.PermissionResultHandler {

    override fun handle(requestCode: Int, permissions: Array<out String>?, grantResults: IntArray): Boolean {
        // this was a one-shot
        BaseActivity.setPermissionResultHandler(null)

        when (requestCode) {
            1 -> {
                // An empty grantResults array counts as a denial, so onGranted is not posted.
                if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Handler().post(onGranted)
                } else {
                    // permission denied.
                    // can we ask again?

                    if (ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.CAMERA")) {
                        // Yes runs PermissionRetryRunnable, which asks again, and No runs
                        // PermissionDeniedRunnable, which shows the denied message.
                        Utilities.yesNoMessage(
                            activity,
                            activity.getString(R.string.sodk_editor_permission_denied),
                            activity.getString(R.string.sodk_editor_permission_camera_why),
                            activity.getString(R.string.sodk_editor_yes),
                            activity.getString(R.string.sodk_editor_no),
                            PermissionRetryRunnable(this),
                            PermissionDeniedRunnable(this))
                    } else {
                        // the permission has been denied permanently
                        Utilities.showMessage(
                            activity,
                            activity.getString(R.string.sodk_editor_permission_denied),
                            activity.getString(R.string.sodk_editor_permission_camera))
                    }
                }
            }
        }
        // all permissions are handled (if we get here).
        return true
    }
}
