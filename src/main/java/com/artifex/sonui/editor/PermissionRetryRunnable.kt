/*
 * Asks the view again for camera permission, keeping the same onGranted callback.
 */
package com.artifex.sonui.editor

internal class PermissionRetryRunnable(
    val handler: CameraPermissionHandler
) : Runnable {
    override fun run() {
        handler.view.requestCameraPermission(handler.onGranted)
    }
}
