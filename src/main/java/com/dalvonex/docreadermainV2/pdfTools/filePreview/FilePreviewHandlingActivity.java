/*
 * Works out which file to show, makes sure storage access is granted, and then sends the file to a
 * viewer. checkPermissionsAndOpen fills the shared fields (context, filePath, openedFrom,
 * openDirectly, fileName, fileExtension) that openFileViewer and launchDocViewer later read, so it
 * must run before either of them. If access is missing, it requests permissions under code 10001.
 * handlePermissionResult opens the file when access is granted, or shows an allow-access screen
 * when it is denied. That screen's button opens app settings, and settingsLauncher opens the file
 * once access is detected on return. openFileViewer sends images to PreviewImageActivity and
 * everything else to DocViewActivity, then finishes.
 */
package com.dalvonex.docreadermainV2.pdfTools.filePreview;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.widget.Button;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ralrenex.analytics.analytic.AnalyticsManager;
import com.example.artifactsdk.activity.DocViewActivity;
import com.dalvonex.docreadermain.R;
import com.dalvonex.docreadermainV2.activity.pdfTools.BaseToolActivity;
import com.dalvonex.docreadermainV2.activity.pdfTools.PreviewImageActivity;

import java.io.File;

import files.FileNames;
import storage.StorageAccess;

public class FilePreviewHandlingActivity extends BaseToolActivity {
    public static final int STATE_NONE = 0;
    /**
     * Set to this activity by checkPermissionsAndOpen; the viewer intents are built from it, so
     * openFileViewer and launchDocViewer need that method to have run first.
     */
    public FilePreviewHandlingActivity context;
    public boolean openDirectly;
    public Uri fileUri;
    public String fromTool;
    public String filePath = "";
    public String openedFrom = "";
    public String fileName = "";
    public String fileExtension = "";
    /**
     * Registered during construction, as the activity result API requires before the activity
     * starts. It runs when the user returns from the settings page opened by
     * showPermissionRequest. With all-files access or the write permission, it opens the file;
     * otherwise nothing changes and the allow-access screen stays up.
     */
    public final ActivityResultLauncher<Intent> settingsLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                @Override
                public final void onActivityResult(ActivityResult result) {
                    if (StorageAccess.hasManageStorageAccess(FilePreviewHandlingActivity.this) || ContextCompat.checkSelfPermission(
                            FilePreviewHandlingActivity.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) {
                        AnalyticsManager.getInstance().logEvent(
                                "event_app_editor_view_permission_success", null);
                        openFileViewer();
                    }
                }
            });


    @Override
    public final void handlePermissionResult(int requestCode, int[] grantResults) {
        try {
            // Only the first result is read, which is the write permission because it comes first
            // in the array requested by checkPermissionsAndOpen; 0 is PERMISSION_GRANTED.
            if (grantResults.length > 0 && grantResults[0] == 0) {
                // 10001 matches the request code used in checkPermissionsAndOpen; a grant under
                // any other code does nothing.
                if (requestCode == 10001) {
                    AnalyticsManager.Companion.getInstance().logEvent(
                            "event_app_editor_write_access_allowed", null);
                    openFileViewer();
                }
            } else if (grantResults.length == 0 || grantResults[0] == -1) {
                AnalyticsManager.Companion.getInstance().logEvent(
                        "event_app_editor_write_access_failed", null);
                showPermissionRequest();
            }
        } catch (Exception e) {
        }
    }

    public void onFilePicked(String filePath) {
    }


    public final void checkPermissionsAndOpen(String filePath) {
        context = this;

        // Resource lookups whose results are not used
        getResources().getString(R.string.pdf_file_current_sdk);
        getResources().getString(R.string.other_file_current_sdk);
        getResources().getString(R.string.quick_tools_type_ui_v2);
        // Get intent data
        this.filePath = filePath.equals("") ? getIntent().getStringExtra("filePath") : filePath;
        this.openedFrom = getIntent().getStringExtra("opened_from");
        openDirectly = getIntent().getBooleanExtra("open_directly", false);

        fileName = new File(this.filePath).getName();
        // Lower-cased with a leading dot so openFileViewer can compare it to plain literals; for
        // example, if FileNames.getExtension returns "JPG" for "Scan.JPG", fileExtension becomes
        // ".jpg".
        fileExtension = "." + FileNames.getExtension(fileName).toLowerCase();

        String[] storagePermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

        // && binds tighter than ||, so this reads as (all-files access supported and held) or
        // (write and read both granted).
        if (StorageAccess.isManageStorageSupported() && StorageAccess.hasManageStorageAccess(this)
                || ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED && ContextCompat
                .checkSelfPermission(this,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            AnalyticsManager.Companion.getInstance()
                    .logEvent(
                            "event_app_editor_access_given",
                            null
                    );
            openFileViewer();
        } else {
            AnalyticsManager.Companion.getInstance()
                    .logEvent(
                            "event_app_editor_view_permission_asked",
                            null
                    );
            // The user's answer arrives in handlePermissionResult under request code 10001.
            ActivityCompat.requestPermissions(this, storagePermissions,
                    10001);
        }
    }

    public final void openFileViewer() {
        // Only .png, .jpg and .jpeg go to the image preview; .pdf and every other extension go to
        // the document viewer.
        if (fileExtension.equals(".pdf")) {
            launchDocViewer();
        } else if (fileExtension.equals(".png") || fileExtension.equals(".jpg") || fileExtension.equals(".jpeg")) {
            Intent viewer = new Intent(context, PreviewImageActivity.class);
            viewer.putExtra("path", filePath);
            context.startActivity(viewer);
        } else {
            launchDocViewer();
        }
        // Runs after either viewer is started so this routing screen does not stay behind it; it
        // also runs when launchDocViewer has caught an exception.
        this.finish();
    }


    /**
     * Passes the path, entry flags, fileUri and the app name on to DocViewActivity; any exception
     * while building or starting the intent is printed and not rethrown.
     */
    public final void launchDocViewer() {
        try {
            Intent docReaderIntent = new Intent(context,
                    DocViewActivity.class);
            docReaderIntent.setData(fileUri);
            docReaderIntent.putExtra("filePath", filePath);
            docReaderIntent.putExtra("open_directly",
                    openDirectly);
            docReaderIntent.putExtra("opened_from",
                    openedFrom);
            docReaderIntent.putExtra("from_app", fromApp);
            docReaderIntent.putExtra("from_tool", fromTool);
            docReaderIntent.putExtra("appName",
                    getString(R.string.quick_tools_type_ui_v2));
            startActivity(docReaderIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void showPermissionRequest() {
        // Replaces the current content with the allow-access layout, which must contain
        // btnAllowAccess for the lookup below to succeed.
        setContentView(R.layout.allow_access_layout);
        Button btnAllowAccess = findViewById(R.id.btnAllowAccess);

        btnAllowAccess.setOnClickListener(view -> {
            AnalyticsManager.Companion.getInstance().logEvent(
                    "event_app_editor_view_permission_asked", null);
            // Opens this app's details page in system settings, where the user can grant storage
            // access by hand; the outcome comes back through settingsLauncher.
            Intent intent = new Intent(
                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package",
                    getPackageName(), null);
            intent.setData(uri);
            settingsLauncher.launch(intent);
        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d("BaseToolActivity", "onCreate");
        // The callback is installed only when the intent asks to open directly, and it only
        // proceeds when fromApp is true; it passes "" so the path comes from the intent.
        if (getIntent() != null && getIntent().getBooleanExtra("open_directly", false)) {
            loadCallback = () -> {
                if (fromApp) {
                    checkPermissionsAndOpen("");
                }
            };
        }
        super.onCreate(savedInstanceState);
    }
}
