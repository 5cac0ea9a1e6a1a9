/*
 * Lets the user choose a PDF and sends it to the Android print service. onCreate installs a
 * LoadCallback before super.onCreate. Its onReady builds the helpers and wires the shared
 * FileHandler singleton to this activity. It then either passes the launching intent's data URI to
 * FileHandler or builds the views at once. onFilePicked builds the views if still needed and
 * stores the path and URI. Picking uses a GET_CONTENT intent (request 10), with an access-grant
 * retry (request 55) when loading fails. Printing runs printPdf after AdManager.runWithAd.
 */
package com.dalvonex.docreadermainV2.activity.pdfTools;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.print.PrintManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ralrenex.analytics.analytic.AnalyticsManager;
import com.dd.morphingbutton.MorphingButton;
import com.example.commonutils.FileUtils;
import com.dalvonex.docreadermain.R;
import com.dalvonex.docreadermainV2.pdfTools.filePreview.FilePreviewHandlingActivity;
import com.dalvonex.docreadermainV2.utilities.pdfTools.MorphButtonHelper;
import com.dalvonex.docreadermainV2.utilities.pdfTools.PathUtils;
import com.dalvonex.docreadermainV2.utilities.pdfTools.PermissionUtils;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.Callable;

import ads.AdManager;

import callbacks.LoadCallback;

import chooser.FolderChooser;

import dialogs.LoadingDialog;

import filehandler.FileHandler;

import files.FileCopier;

import helpers.ExceptionLogger;

import logging.CrashLogger;

import permissions.PermissionChecker;

import prefs.PrefsHelper;

import print.PdfPrintAdapter;

import tasks.UiRunnable;

public class PrintPdfActivity extends FilePreviewHandlingActivity {

    public final FolderChooser pdfDelegate;
    /**
     * The URI the print adapter reads. It is set from FileHandler's originalUri, from the picker
     * result, or from fileUri in initViews.
     */
    public Uri pickedUri;
    public MorphingButton selectFileButton;
    public MorphingButton invertButton;
    public FrameLayout progressContainer;
    /**
     * Set first thing in initViews. onFilePicked tests it so that the layout is inflated there
     * only when no earlier call built it.
     */
    public boolean viewInitialized;
    public TextView selectedFileView;
    public MorphButtonHelper morphHelper;
    public PrefsHelper prefsHelper;
    public PrintManager printManager;
    public Button viewPdfButton;
    /**
     * Path of the chosen PDF. onReady resets it to null, and the print button does nothing while
     * it is null.
     */
    public String pickedPath;
    public FileUtils fileUtils;
    /**
     * Index of the one grant result read in onRequestPermissionsResult.
     */
    public static final int ZERO;

    static {
        ZERO = 0;
    }

    /**
     * Only a few fields start here. printManager, morphHelper, prefsHelper and fileUtils stay null
     * until onReady runs.
     */
    public PrintPdfActivity() {
        this.pdfDelegate = new FolderChooser();
        this.pickedUri = null;
        this.viewInitialized = false;
    }


    @Override
    public final void onFilePicked(String filePath) {

        // When onReady passed intent data to FileHandler it skipped initViews, so the views may
        // not exist yet when a file arrives here.
        if (!viewInitialized) initViews();

        pickedPath = filePath;
        // The URI comes from the FileHandler singleton rather than from the path, because printPdf
        // prints from pickedUri.
        pickedUri = FileHandler.getInstance().originalUri;
        updateFileDisplay(pickedPath);

    }

    /**
     * Builds the screen and wires the three buttons. It then copies fileUri into pickedUri and
     * chooses between showing a preview-supplied file and resetting the buttons.
     */
    public final void initViews() {
        viewInitialized = true;
        // setTheme has to come before setContentView, or the inflated views will not pick up the
        // chosen theme.
        setTheme(getIntent().getBooleanExtra("isDark", false) ? R.style.DarkTheme : R.style.LightTheme);
        setContentView(R.layout.activity_print_pdf);

        progressContainer = findViewById(R.id.progressBarContainer);
        selectFileButton = findViewById(R.id.selectFile);
        invertButton = findViewById(R.id.invert);
        viewPdfButton = findViewById(R.id.view_pdf);
        selectedFileView = findViewById(R.id.view_selected_file);
        // Failures from PreviewLauncher, such as a null pickedPath or a FileProvider mismatch, are
        // only logged and nothing is shown to the user.
        viewPdfButton.setOnClickListener(view -> {
            try {
                new PreviewLauncher(this).call();
            } catch (Exception e) {
                CrashLogger.getInstance().log(e.getMessage());
            }
        });
        // Hidden at start. onActivityResult shows it while a picked URI is loading.
        progressContainer.setVisibility(View.GONE);

        Toolbar toolbar = findViewById(R.id.toolbar);

        if (getIntent().getBooleanExtra("isDark", false)) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.window_background_dark));
            toolbar.setTitleTextColor(getResources().getColor(R.color.colorWhite));
        } else {
            toolbar.setBackgroundColor(getResources().getColor(R.color.window_background));
            toolbar.setTitleTextColor(getResources().getColor(R.color.colorBlack));
        }


        getString(R.string.create_text);
        getString(R.string.my_storage_text);
        getString(R.string.cancel_text);
        getString(R.string.choose_folder_text);
        getString(R.string.choose_drive_text);
        getFragmentManager();

        selectFileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Without storage permission, the request goes out with code 23 and
                // onRequestPermissionsResult handles the answer.
                if (PermissionUtils.hasStoragePermission(PrintPdfActivity.this)) {
                    Intent intent;
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        intent = new Intent(Intent.ACTION_OPEN_DOCUMENT, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                    } else {
                        intent = new Intent(Intent.ACTION_OPEN_DOCUMENT, MediaStore.Video.Media.INTERNAL_CONTENT_URI);
                    }
                    intent.setType("application/pdf");
                    // setType clears the data URI given in the constructor, and setAction replaces
                    // ACTION_OPEN_DOCUMENT. What is sent is therefore a plain GET_CONTENT for
                    // application/pdf.
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    intent.putExtra("return-data", true);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // The answer comes back through onActivityResult under request code 10.
                    PrintPdfActivity.this.startActivityForResult(intent, 10);
                } else {
                    AnalyticsManager.getInstance().logEvent("event_app_home_write_access_asked", null);
                    PermissionChecker.requestPermission(PrintPdfActivity.this, 23);
                }
            }
        });

        invertButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {

                // Until a file is picked the button does nothing. Once one is, the ad runs first
                // and printPdf runs from its Callable.
                if (pickedPath != null) {
                    AdManager.runWithAd("PrintPdfActivity.PrintPDF", new Callable() {
                        @Override
                        public final Object call() throws Exception {
                            printPdf();
                            return null;
                        }
                    }, true);
                }

            }
        });

        // fileUri was stored from the launching intent's data in onReady and is null when the
        // activity started without data.
        pickedUri = fileUri;

        if (getIntent().hasExtra("isFromPreview")) {

            // The path is resolved from the URI. If that fails and the URI is non-null, the raw
            // URI path is used instead.
            pickedPath = PathUtils.getPath(PrintPdfActivity.this, pickedUri);
            if(pickedPath == null){
                if(pickedUri!=null){
                    pickedPath = pickedUri.getPath();
                }
            }

            final String updatedFileValue;
            // The label gets the path only when the app name, lowercased, contains both "email"
            // and "scanner". For example "Email Scanner" shows the path, while "PDF Reader" passes
            // null.
            if(getString(R.string.app_name).toLowerCase().contains("email") && getString(R.string.app_name).toLowerCase().contains("scanner")) {
                updatedFileValue = pickedPath;
            }
            else{
                updatedFileValue = null;
            }
            updateFileDisplay(updatedFileValue);

        } else {

            // Reset the buttons: select button active, print button greyed out and disabled
            Context context = morphHelper.context;
            if (selectFileButton != null) {
                selectFileButton.setText(R.string.merge_file_select);
                selectFileButton.setBackgroundColor(context.getResources().getColor(R.color.mb_blue));
            }
            if (invertButton != null) {
                // The params use the integer animation duration resource. The print button is
                // morphed to gray for both normal and pressed states and then disabled.
                MorphingButton.Params params = morphHelper.createParams(context.getResources().getInteger(R.integer.mb_animation));
                params.color(context.getResources().getColor(R.color.mb_gray));
                params.colorPressed(context.getResources().getColor(R.color.mb_gray));
                params.text(invertButton.getText().toString());
                invertButton.morph(params);
                invertButton.setEnabled(false);
            }
            selectedFileView.setVisibility(View.GONE);
        }


    }


    /**
     * Prints the picked file, or first fills pickedPath from pickedUri. For example, with
     * pickedPath null and an app name without "scanner", pickedPath becomes pickedUri.getPath().
     * The recursive call then takes the printing branch when that path is non-null.
     */
    public final void printPdf() {
        try {

            if (pickedPath != null) {

                final File file = new File(pickedPath);
                // The job name comes from the path, but the adapter reads the document from
                // pickedUri. The path only has to be non-null here; the URI is what gets printed.
                printManager.print(file.getName(), new PdfPrintAdapter(this, pickedUri), null);

            } else {

                // This is the negation of the test in initViews. When the app name has both
                // "email" and "scanner", a null path prints nothing. Any exception here, including
                // from a null pickedUri, ends in the malformed or password-protected message.
                if(!getString(R.string.app_name).toLowerCase().contains("email") || !getString(R.string.app_name).toLowerCase().contains("scanner")) {
                    pickedPath = pickedUri.getPath();
                    printPdf();
                }
            }
        } catch (Exception ex) {

            CrashLogger.getInstance().log(ex.getMessage());
            // The message joins three strings with spaces: the malformed text, "or", and the
            // password-protected text.
            PrefsHelper.showMessage(PrintPdfActivity.this, getString(R.string.unable_print_file_malformed_text) + " " + getString(R.string.or) + " " + getString(R.string.password_protected_pdf_text));


        }
    }

    public final void updateFileDisplay(String filePath) {
        // runOnUiThread runs the runnable at once on the UI thread and posts it from any other
        // thread, so callers on any thread can update the label.
        runOnUiThread(new UiRunnable(10, this, filePath));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10) {
            if (resultCode == RESULT_OK) {

                progressContainer.setVisibility(View.VISIBLE);


                // On RESULT_OK the picker's data intent is used without a null check.
                pickedUri = data.getData();
                try {

                    // If loading fails, the failure is logged and reported, and access to the URI
                    // is then requested.
                    FileHandler.getInstance().handleUri(pickedUri);
                } catch (Exception e) {
                    CrashLogger.getInstance().log("" + e.getMessage());

                    try {
                        // The analytics call has its own try, so a failure there does not stop the
                        // access request below.
                        HashMap<String, String> object = new HashMap<>();
                        object.put("reason", e.getMessage());
                        object.put("activity", "PrintPdfActivity");
                        AnalyticsManager.Companion.getInstance().logEvent("event_app_get_uri_permission", object);

                    } catch (Exception e1) {
                        ExceptionLogger.log(e1, CrashLogger.getInstance());
                    }
                    // pickedUri stays set after a failed load, so the request-55 branch can retry
                    // the same URI once access is granted.
                    PermissionUtils.requestUriPermission(pickedUri, this);
                }
            }
        } else if (requestCode == 55) {
            if (resultCode == RESULT_OK) {

                // pathUri is the grant the user just made. The persistable read and write
                // permission is attempted, and loading still retries if taking it fails.
                Uri pathUri = data.getData();

                try {
                    PrintPdfActivity.this.getContentResolver().takePersistableUriPermission(pathUri,
                            Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                } catch (Exception e) {
                    ExceptionLogger.log(e, CrashLogger.getInstance());
                }

                try {
                    // The retry loads the earlier pickedUri, not pathUri. Only a failure here
                    // hides the progress container and shows the opening error.
                    FileHandler.getInstance().handleUri(pickedUri);
                } catch (Exception e) {
                    CrashLogger.getInstance().log("" + e.getMessage());
                    progressContainer.setVisibility(View.GONE);
                    PrefsHelper.showMessage(PrintPdfActivity.this, getString(R.string.sodk_editor_error_opening_doc));
                }
            }
        }
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {

        // Assigned before super.onCreate, so the callback is already in place when the base
        // class's onCreate runs.
        loadCallback = new LoadCallback() {
            @Override
            public final void onReady() {

                prefsHelper = new PrefsHelper(PrintPdfActivity.this);

                // The "Invert Pdf" folder sits in app-specific external documents. mkdirs' result
                // is not checked before its path is stored under "folder_location".
                final File file = new File(getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "Invert Pdf");
                if (!file.exists()) {
                    file.mkdirs();
                }
                SharedPreferences.Editor editor = prefsHelper.editor;
                editor.putString("folder_location", file.getAbsolutePath());
                // commit writes synchronously and returns whether it succeeded. The result is not
                // read.
                editor.commit();

                morphHelper = new MorphButtonHelper(PrintPdfActivity.this);
                fileUtils = new FileUtils(PrintPdfActivity.this);
                pickedPath = null;
                printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
                fromTool = "Print PDF";

                final String cacheUri = getIntent().getStringExtra("cache_file_uri");
                LoadingDialog loadingDialog = new LoadingDialog(PrintPdfActivity.this);
                FileHandler.Settings settings = new FileHandler.Settings();
                FileHandler.getInstance();
                // These are fields of one shared singleton, so each new instance of this activity
                // replaces the copier, listener and loading dialog set by any earlier one.
                FileHandler.getInstance().fileCopier = new FileCopier(PrintPdfActivity.this, FileHandler.getInstance(), PrintPdfActivity.this);
                FileHandler.getInstance().listener = PrintPdfActivity.this;
                FileHandler.getInstance().loadingDialog = loadingDialog;
                // The third argument records whether the launching intent carried a
                // "cache_file_uri" extra.
                settings.apply(false, fromApp, cacheUri != null);
                FileHandler.cacheFileUri = cacheUri;


                try {

                    if (!fromApp) {

                        AnalyticsManager.Companion.getInstance().logEvent("event_app_outside_intent_tool_print_pdf", null);
                    } else {

                        AnalyticsManager.Companion.getInstance().logEvent("event_app_intent_tool_print_pdf", null);

                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }

                Intent intent = PrintPdfActivity.this.getIntent();

                // The assignment inside the condition also stores fileUri for initViews to read
                // later. When data is present, the views are built only once a file reaches
                // onFilePicked.
                if (intent != null && (fileUri = intent.getData()) != null) {
                    FileHandler.getInstance().handleUri(fileUri);
                } else {
                    initViews();
                }


            }
        };
        super.onCreate(savedInstanceState);
    }


    @Override
    public final void onBackPressed() {

        super.onBackPressed();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        isChangingConfigurations();

    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only request 23 is handled. Granting does nothing more, so the user taps select again.
        switch (requestCode) {

            case 23:

                // An empty grantResults, as when the request is cancelled, is treated as a denial,
                // and the message names WRITE_EXTERNAL_STORAGE.
                if (!((grantResults.length > 0) && (grantResults[ZERO] == PackageManager.PERMISSION_GRANTED))) {

                    PrefsHelper.showMessage(PrintPdfActivity.this, getString(R.string.no_permission_for_text) + Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                break;

            default:
                break;
        }
    }


}
