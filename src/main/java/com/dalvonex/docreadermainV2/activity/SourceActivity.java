/*
 * Lets the user pick a document either from internal storage through an ExFilePicker screen or
 * from an installed cloud app through a GET_CONTENT intent, and shows free and total space for
 * internal storage and for any SD card. Picker results come back in onActivityResult under request
 * code 100 and go to handleFile, which queues a recents-database insert on TaskExecutor and then
 * opens the file through FileOpener. Cloud-app results come back through resultLauncher to
 * StorageAccessHelper. The activity field is set in onCreate and must be non-null before any click
 * or result handler runs.
 */
package com.dalvonex.docreadermainV2.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.Toolbar;

import analytics.AnalyticsLogger;

import base.BaseActivity;

import com.dalvonex.a1officecloudmodule.database.Labelsdatabase.FileDb.FileDatabase;
import com.dalvonex.docreadermain.R;
import com.dalvonex.docreadermain.app.ActivityFileList;
import com.dalvonex.docreadermain.app.DocReaderApplication;
import com.dalvonex.docreadermainV2.utilities.pdfTools.PdfToolsUtils;

import logging.CrashLogger;

import entities.RecentFileEntity;

import files.FileMissingNotice;
import files.FileOpener;
import messages.MessageUtils;

import io.ToastUtils;

import java.io.File;
import java.util.Date;

import logging.LogConfig;

import memory.MemoryUtils;

import ru.bartwell.exfilepicker.ExFilePicker;
import ru.bartwell.exfilepicker.data.ExFilePickerResult;

import storage.FileSelectionListener;
import storage.StorageAccessHelper;

import tasks.TaskExecutor;

public class SourceActivity extends BaseActivity implements View.OnClickListener, FileSelectionListener {

    public static final int DEFAULT_INDEX = 0;


    public Toolbar toolbar;
    public TextView tvActivityTitle;

    public TextView txtTotalInternalSpace;
    public ProgressBar progressBarInternalStorage;
    public LinearLayout llInternalStorage;
    public TextView tvTotalSDCard;
    public ProgressBar progressBarSdCard;
    public LinearLayout llSdCard;
    public LinearLayout llGoogleDrive;

    public LinearLayout llDropbox;

    /**
     * Set only when MemoryUtils reports an SD card path other than "0"; stays null otherwise.
     */
    public String sdCardPath;
    /**
     * Built in onCreate from this activity; handleUri is called on it for each successful
     * cloud-app result.
     */
    public StorageAccessHelper storageHelper;
    /**
     * Same object as this, assigned in onCreate; click and result handlers pass it wherever an
     * Activity is needed.
     */
    public SourceActivity activity;
    //ActivityResultLauncher
    public final ActivityResultLauncher<Intent> resultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                // The launcher is registered in a field initializer, so registration happens
                // before the activity starts, as the result API requires. -1 is
                // Activity.RESULT_OK, so a cancelled pick does nothing.
                if (result.getResultCode() == -1) {
                    // There are no request codes
                    try {
                        // Hands the returned content URI and the running SDK level to the helper;
                        // if that throws, the error is logged and the URI is opened directly with
                        // PdfToolsUtils.openUri instead.
                        storageHelper.handleUri(Build.VERSION.SDK_INT, result.getData().getData());
                    }catch (Exception e )
                    {
                        CrashLogger.getInstance().log(""+e.getMessage());

                        AnalyticsLogger.getInstance().logEvent("event_app_get_uri_permission", activity.getClass().getName(), "onActivityResult");
                        PdfToolsUtils.openUri(result.getData().getData(), activity);

                    }
                }
            });

    /**
     * Records fullPath in the recents database on a background task, then opens the file with
     * FileOpener, tagged "source_activity", if it exists on disk; a missing file only shows a
     * toast. fileName is used only for logging. Being static, it can be called with any Activity.
     */
    public static void handleFile(Activity activity, String fullPath, String fileName) {
        Context context = DocReaderApplication.appContext;
        Log.d(LogConfig.TAG, "handleFile : fullPath = " + fullPath);
        File file = new File(fullPath);


        // The insert is queued before the existence check below, so it is not gated by that check;
        // any failure inside it is logged and never reaches the caller.
        TaskExecutor.execute(new TaskExecutor.Task() {
            @Override
            public void run() {
                try {
                    Log.d("com.dalvonex.docreadermainV2.activity.SourceActivity", "add file to recents");
                    FileDatabase database = FileDatabase.getRecentDatabase(activity);
                    RecentFileEntity recentFile = new RecentFileEntity();
                    recentFile.name = new File(fullPath).getName();
                    recentFile.path = fullPath;
                    // Epoch milliseconds at the moment the file was handled.
                    recentFile.timestamp = new Date().getTime();
                    recentFile.size = file.length();
                    database.tagsFileDao().insert(new RecentFileEntity[]{recentFile});

                } catch (Exception e) {
                    CrashLogger.getInstance().log(e.getMessage());
                    Log.e("com.dalvonex.docreadermainV2.activity.SourceActivity", "error adding file to recents");
                }
            }
        });

        Log.d(LogConfig.TAG, "lower_case_name = " + fileName.toLowerCase());


        // Checked on the calling thread while the queued insert may still be running.
        if (!file.exists()) {

            Toast toast = ToastUtils.makeToast(R.string.file_does_not_exist, activity);

            toast.show();
            return;

        }

        FileOpener.open(activity, fullPath, "source_activity");

    }






    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 is the request code passed to exFilePicker.start in onClick; results with other
        // codes are only forwarded to super.
        if (requestCode == 100) {
            ExFilePickerResult result = null;
            if (data != null) {
                // The picker returns its ExFilePickerResult under the "RESULT" extra; a null
                // intent or an empty selection does nothing.
                result = data.getParcelableExtra("RESULT");
            }

            if (result != null && result.getCount() > 0) {
                // Only the first name is read because the picker allows a single item; it is
                // joined to the directory, e.g. path "/storage/emulated/0/Docs" and name "a.pdf"
                // give "/storage/emulated/0/Docs/a.pdf".
                String name = result.getNames().get(0);
                String path = result.getPath();
                Log.d("com.dalvonex.docreadermainV2.activity.SourceActivity", "path = " + path);
                Log.d("com.dalvonex.docreadermainV2.activity.SourceActivity", "name = " + result.getNames().get(0));


                handleFile(SourceActivity.this, new File(path, name).getPath(), name);

            }
        }

    }


    @Override
    public void onClick(View v) {
        // The picker is limited to the listed extensions and a single file, starts at the primary
        // external storage root, and sorts by name descending; its result arrives in
        // onActivityResult with code 100.
        if (v.getId() == R.id.llInternalStorage) {

            ExFilePicker exFilePicker = new ExFilePicker();
            exFilePicker.setShowOnlyExtensions("docx", "pdf", "xls", "txt", "html", "ppt", "pptx");
            exFilePicker.setCanChooseOnlyOneItem(true);
            exFilePicker.setQuitButtonEnabled(true);
            exFilePicker.setNewFolderButtonDisabled(true);
            exFilePicker.setSortingType(ExFilePicker.SortingType.NAME_DESC);
            exFilePicker.setStartDirectory("/storage/emulated/0/");
            exFilePicker.setChoiceType(ExFilePicker.ChoiceType.FILES);
            exFilePicker.start(activity, 100);
            //Open Internal Storage
        }
        else if (v.getId() == R.id.llGoogleDrive) {
            try {
                //handle open google drive
                PackageManager pm = getPackageManager();
                boolean app_installed;
                try {
                    // getPackageInfo throws NameNotFoundException when the package is absent,
                    // which is how this code detects whether the app is installed.
                    pm.getPackageInfo("com.google.android.apps.docs", PackageManager.GET_ACTIVITIES);
                    app_installed = true;
                } catch (PackageManager.NameNotFoundException e) {
                    app_installed = false;
                    CrashLogger.getInstance().log(e.getMessage());
                }
                if (app_installed) {
                    Intent intent;
                    // The constructor sets ACTION_OPEN_DOCUMENT with a media URI, but setType
                    // below clears that data URI and setAction replaces the action. The intent
                    // actually launched is therefore ACTION_GET_CONTENT for any MIME type, pinned
                    // to the target package by setPackage.
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        intent = new Intent(Intent.ACTION_OPEN_DOCUMENT, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                    } else {
                        intent = new Intent(Intent.ACTION_OPEN_DOCUMENT, MediaStore.Video.Media.INTERNAL_CONTENT_URI);
                    }

                    intent.setType("*/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    intent.putExtra("return-data", true);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setPackage("com.google.android.apps.docs");
                    // The picked document comes back through resultLauncher rather than
                    // onActivityResult.
                    resultLauncher.launch(intent);
                } else {
                    MessageUtils.show(activity, getString(R.string.gdrive_not_installed));
                }

            } catch (Exception e) {
                // Any other failure while building or launching the intent is logged, and the
                // click then does nothing.
                CrashLogger.getInstance().log(e.getMessage());
            }
        } else if (v.getId() == R.id.llDropbox) {

            // Mirrors the branch above for another package, but without the outer try/catch.
            PackageManager pm = getPackageManager();
            boolean app_installed = true;
            try {
                pm.getPackageInfo("com.dropbox.android", PackageManager.GET_ACTIVITIES);
            } catch (PackageManager.NameNotFoundException e) {
                app_installed = false;
                CrashLogger.getInstance().log(e.getMessage());
            }
            if (app_installed) {
                Intent intent_;
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    intent_ = new Intent(Intent.ACTION_OPEN_DOCUMENT, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                } else {
                    intent_ = new Intent(Intent.ACTION_OPEN_DOCUMENT, MediaStore.Video.Media.INTERNAL_CONTENT_URI);
                }
                intent_.setType("*/*");
                intent_.setAction(Intent.ACTION_GET_CONTENT);
                intent_.putExtra("return-data", true);
                intent_.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent_.setPackage("com.dropbox.android");
                resultLauncher.launch(intent_);
            } else {
                MessageUtils.show(activity, getString(R.string.dropbox_not_installed));
            }

        }
    }


    /**
     * Sets up the status bar, views, listeners and toolbar, then fills in the storage rows.
     * activity and storageHelper are assigned here, before any click can reach onClick.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        Window window = getWindow();
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for setStatusBarColor to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.toolbar_bg_color));
        // Draw status bar icons as light on dark
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & (~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR));


        //set layout
        setContentView(R.layout.v2_activity_source);
        // Must be assigned before storageHelper is built, because it is passed to the helper's
        // constructor.
        activity = this;
        storageHelper = new StorageAccessHelper(this, this, activity);

        toolbar = findViewById(R.id.toolbar);

        tvActivityTitle = findViewById(R.id.txtActivityTitle);


        txtTotalInternalSpace = findViewById(R.id.txtISSpace);
        progressBarInternalStorage = findViewById(R.id.pbInternalStorage);
        llInternalStorage = findViewById(R.id.llInternalStorage);


        tvTotalSDCard = findViewById(R.id.txtSDCardSpace);
        progressBarSdCard = findViewById(R.id.pbSdCard);
        llSdCard = findViewById(R.id.llSdCardStorage);

        llGoogleDrive = findViewById(R.id.llGoogleDrive);


        //set OnClick
        llInternalStorage.setOnClickListener(this);
        llGoogleDrive.setOnClickListener(this);
        llDropbox = findViewById(R.id.llDropbox);
        llDropbox.setOnClickListener(this);


        //setSupportActionBar
        setSupportActionBar(toolbar);
        // setSupportActionBar must run first, or getSupportActionBar returns null; the built-in
        // title is hidden because tvActivityTitle shows it.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);


        //set title

        tvActivityTitle.setText(getResources().getString(R.string.source));


        String Free_IS = MemoryUtils.formatSize(MemoryUtils.getAvailableInternalMemory());
        String Total_IS = MemoryUtils.formatSize(MemoryUtils.getTotalInternalMemory());

        // Shown as "free / total", with each value formatted by MemoryUtils.formatSize.
        txtTotalInternalSpace.setText(Free_IS + " / " + Total_IS);
        // Used percentage, computed in long arithmetic with integer division: a total of
        // 64,000,000,000 bytes with 16,000,000,000 free gives 48,000,000,000 × 100 /
        // 64,000,000,000 = 75.
        int progress = (int) Math.floor((MemoryUtils.getTotalInternalMemory() - MemoryUtils.getAvailableInternalMemory())
                * (long) 100 / MemoryUtils.getTotalInternalMemory());
        progressBarInternalStorage.setProgress(progress);

        // The code treats "0" as meaning no SD card and hides that row; otherwise it computes the
        // same free/total text and used percentage for the card's path.
        if (!MemoryUtils.getSdCardPath().equals("0")) {

            llSdCard.setVisibility(View.VISIBLE);
            sdCardPath = MemoryUtils.getSdCardPath();
            String SDFree = MemoryUtils.formatSize(MemoryUtils.getAvailableMemory(sdCardPath));
            String SDTotal = MemoryUtils.formatSize(MemoryUtils.getTotalMemory(sdCardPath));
            tvTotalSDCard.setText(SDFree + " / " + SDTotal);
            int progressSD = (int) Math.floor((MemoryUtils.getTotalMemory(sdCardPath) - MemoryUtils
                    .getAvailableMemory(sdCardPath))
                    * (long) 100 / MemoryUtils.getTotalMemory(sdCardPath));
            progressBarSdCard.setProgress(progressSD);

        } else {
            llSdCard.setVisibility(View.GONE);
        }
    }

    /**
     * When file is true, the path is opened through handleFile. Otherwise a non-null path goes to
     * ActivityFileList.handleFile, and any exception there shows FileMissingNotice on the UI
     * thread.
     */
    @Override
    public void onFileSelected(String path, boolean file, boolean folder, boolean back) {


        if (file) {


            File f = new File(path);
            String fileName = f.getName();


            Log.e("file selected", path);

            handleFile(activity, path, fileName);

        } else {

            if (path != null) {
                try {
                    File temp = new File(path);
                    if (activity != null) {
                        // The path is rebuilt as parent + "/" + name before being handed over.
                        ActivityFileList.handleFile(activity, temp.getParent() + "/" + temp.getName(), temp.getName());

                    } else {
                        if (activity != null) {
                            activity.runOnUiThread(new FileMissingNotice(SourceActivity.this));
                        }

                    }

                } catch (Exception e) {
                    CrashLogger.getInstance().log(e.getMessage());
                    if (activity != null) {
                        activity.runOnUiThread(new FileMissingNotice(SourceActivity.this));
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();

        // The toolbar up arrow acts as back; returning true reports every menu item as consumed,
        // whether handled or not.
        if (id == android.R.id.home) {
            onBackPressed();


        }

        return true;
    }


}
