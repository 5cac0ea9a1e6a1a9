/*
 * A ComponentActivity base that forwards permission results to one static handler and launches the
 * system content picker filtered to images. The picker launcher is registered in a field
 * initializer, because registerForActivityResult must be called before the activity is started.
 * Picked results go to ImagePickResultCallback.
 */
package com.artifex.sonui.editor;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.activity.ComponentActivity;

/** Base of the editor's host activity: routes permission results and picks images. */
public class BaseActivity extends ComponentActivity
{
    public interface PermissionResultHandler
    {
        boolean handle(int requestCode, String[] permissions, int[] grantResults);
    }

    /**
     * This is static so a view can install it without holding the activity. Only one handler
     * exists at a time: each set call replaces it, and it stays installed after use.
     */
    private static PermissionResultHandler sPermissionResultHandler;

    public static void setPermissionResultHandler(PermissionResultHandler handler)
    {
        sPermissionResultHandler = handler;
    }

    private final ActivityResultLauncher<String> mPickImage =
            registerForActivityResult(new ActivityResultContracts.GetContent(), new ImagePickResultCallback());

    public void pickImage()
    {
        mPickImage.launch("image/*");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionResultHandler handler = sPermissionResultHandler;
        // The handler's boolean result is ignored. When no handler is set, the result is dropped
        // after the superclass call.
        if (handler != null)
            handler.handle(requestCode, permissions, grantResults);
    }
}
