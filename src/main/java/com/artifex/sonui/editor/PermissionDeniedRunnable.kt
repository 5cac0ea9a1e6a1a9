/*
 * The No choice of the camera retry dialog shows the permission-denied title and the camera
 * permission message, using the handler's activity.
 */
package com.artifex.sonui.editor

internal class PermissionDeniedRunnable(
    val handler: CameraPermissionHandler
) : Runnable {
    override fun run() {
        Utilities.showMessage(
            handler.activity,
            handler.activity.getString(R.string.sodk_editor_permission_denied),
            handler.activity.getString(R.string.sodk_editor_permission_camera)
        )
    }
}
