/*
 * Shows a PDF in a PDFView with a toolbar and a bottom bar of actions on it. onCreate only stores
 * a ContentInitializer before super.onCreate. Its initialize sets the theme, binds views and click
 * handlers, and calls manageData when the intent has a filePath extra. manageData fills fileUri
 * and filePath from each other, sets the title and action button, and copies the file to cache in
 * apps whose name contains email or scanner. It then calls loadDocument. A password error reloads
 * through PasswordDialog, a picked file re-enters manageData, and bottom-bar buttons pass fileUri
 * and cacheFileUri to tool screens.
 */
package com.dalvonex.docreadermainV2.activity.pdfTools;

import premium.PremiumFlags;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;

import com.ralrenex.analytics.analytic.AnalyticsManager;
import com.example.commonutils.FileUtils;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.github.clans.fab.FloatingActionButton;
import com.dalvonex.a1officecloudmodule.database.Labelsdatabase.FileDb.FileDatabase;
import com.dalvonex.docreadermain.R;
import com.dalvonex.docreadermain.app.ui.main.ToolsActivity;
import com.dalvonex.docreadermainV2.activity.FormatDashboardActivity;
import com.dalvonex.docreadermainV2.utilities.pdfTools.PathUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

import utils.FileNameUtils;

import ads.AdManager;

import base.BaseActivity;
import base.ContentInitializer;
import base.StartActivityCallback;
import base.StartupTask;
import dialogs.PasswordDialog;
import dialogs.TagDialog;
import logging.CrashLogger;
import share.ShareHelper;
import tasks.TaskRunner;
import ui.CloseDialogClickListener;
import ui.GetPremiumClickListener;
import ui.PremiumEditHelper;

public class PDFPreviewActivity extends BaseActivity
        implements View.OnClickListener,
        OnErrorListener,
        OnPageChangeListener,
        OnPageErrorListener,
        TagDialog.Listener, OnLoadCompleteListener
{
    private static final String TAG = "PDFPreviewActivity";
    public static final int ZERO = 0;
    public FileDatabase fileDatabase;
    /**
     * Set to this activity inside initialize, and used as the Context for FileUtils and for
     * tool-screen intents.
     */
    public PDFPreviewActivity hostActivity;
    /**
     * Empty means the path is not known yet; manageData then derives it from fileUri, otherwise it
     * keeps whatever is here.
     */
    public String filePath = "";

    public Toolbar toolbar;
    public TextView titleView;
    public TextView editTextView;
    public ImageView printImageView;
    public ImageView closeImageView;
    public PDFView pdfView;

    public LinearLayout documentsLayout;
    public LinearLayout tagLayout;
    public LinearLayout actionLayout;
    public ImageView actionImageView;
    public TextView actionTextView;
    public LinearLayout toolsLayout;
    public LinearLayout shareLayout;

    public FloatingActionButton editFab;

    public FileUtils fileUtils;
    /**
     * Null until manageData builds it from filePath or the picker sets it. It goes to tool screens
     * as intent data and is what the viewer opens outside email and scanner apps.
     */
    public Uri fileUri;
    /**
     * Set only in apps whose name contains email or scanner, and only after a cache copy succeeds.
     * loadDocument opens this instead of fileUri in those apps.
     */
    public Uri cacheFileUri;
    /**
     * Page the viewer opens on each load. No code shown here changes it from ZERO.
     */
    public int startPage = ZERO;
    /**
     * Handed to the viewer on every load. It stays empty until the password dialog reports
     * success.
     */
    public String password = "";

    /**
     * Chooses the action button's label, icon and target screen. The from_tool extra replaces this
     * default, and manageData restores the default if that extra was null.
     */
    public String fromTool = "PDF to Image";
    /**
     * Read from the from_app extra at the end of initialize. When true, back press falls through
     * to the default behaviour instead of routing to a home screen.
     */
    public boolean fromApp;
    /**
     * Only appended to the analytics event name of the action button, giving
     * event_app_pdf_bottom_bar_action_pdf_to_images.
     */
    public final String actionTag = "pdf_to_images";


    /**
     * Passed to PremiumEditHelper.openEditor when a premium user edits.
     */
    public final SuccessCallback successCallback = new SuccessCallback();
    /**
     * Copies in 1 KB chunks. An IOException is printed and rethrown, so the caller can tell that
     * the target file may be empty or partial.
     */
    public final void copyUriToFile(Uri contentUri, File file) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            inputStream = getContentResolver().openInputStream(contentUri);
            outputStream = new FileOutputStream(file);
            // Each read fills up to 1024 bytes, and only the count read is written. A read of -1
            // ends the stream, so a 2500-byte file takes three writes of 1024, 1024 and 452 bytes.
            byte[] buffer = new byte[1024];
            int read = inputStream.read(buffer);
            while (read != -1) {
                outputStream.write(buffer, 0, read);
                read = inputStream.read(buffer);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Close failures are caught and printed here, so they never replace the IOException
            // already rethrown from the copy.
            try {
                if (inputStream != null)
                    inputStream.close();
                if (outputStream != null)
                    outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * On success the entered password is stored and the same document is loaded again with it. Any
     * other result leaves the screen through onBackPressed, which may route to a home screen.
     */
    public final PasswordDialog.Callback pathCallback = new PasswordDialog.Callback() {
        @Override
        public final void onResult(String result, boolean success) {
            if (success) {
                PDFPreviewActivity.this.password = result;
                PDFPreviewActivity.this.loadDocument();
                return;
            }
            PDFPreviewActivity.this.onBackPressed();
        }
    };

    /**
     * Registered as a field initializer so registration happens while the activity is being
     * created, before it starts, which registerForActivityResult requires.
     */
    public final ActivityResultLauncher<Intent> filePickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public final void onActivityResult(ActivityResult result) {
            // -1 is Activity.RESULT_OK. A cancelled pick changes nothing, and the current document
            // stays on screen.
            if (result.getResultCode() == -1) {
                Uri data = result.getData().getData();
                PDFPreviewActivity activity = PDFPreviewActivity.this;
                // fileUri is set before manageData, which reads this field rather than its
                // argument. The old document's path is cleared so manageData derives the new one.
                activity.fileUri = data;
                activity.filePath = "";
                activity.manageData(data, activity);
            }
        }
    });


    @Override
    public final void onCreate(Bundle bundle) {
        // initialize is not called in this method; it is only stored in contentInitializer ahead
        // of super.onCreate(bundle).
        Log.d(TAG, "onCreate");
        contentInitializer = new ContentInitializer() {
            @Override
            public final void initialize() {
                PDFPreviewActivity activity = PDFPreviewActivity.this;
                // The theme comes from the isDark extra and is set before setContentView, so the
                // layout inflates with it.
                activity.setTheme(activity.getIntent().getBooleanExtra("isDark", false) ? R.style.DarkTheme : R.style.LightTheme);
                Window window = PDFPreviewActivity.this.getWindow();
                // Without FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS setStatusBarColor has no effect.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                // Same colour as the toolbar background set further down.
                window.setStatusBarColor(PDFPreviewActivity.this.getResources().getColor(R.color.image_to_pdf_bg_color));
                View decorView = window.getDecorView();
                // Clearing SYSTEM_UI_FLAG_LIGHT_STATUS_BAR makes status-bar icons draw light on the
                // coloured bar.
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                PDFPreviewActivity.this.setContentView(R.layout.activity_preview);
                // The banner is placed into rootAdView from the layout just set.
                View adView = PDFPreviewActivity.this.findViewById(R.id.rootAdView);
                AdManager.loadBanner(0, activity, adView, true, "PDFPreviewActivity");
                PDFPreviewActivity.this.hostActivity = PDFPreviewActivity.this;
                Log.d(TAG, "initialize");
                // hostActivity is assigned just above because FileUtils is built from it.
                PDFPreviewActivity.this.fileUtils = new FileUtils(PDFPreviewActivity.this.hostActivity);

                PDFPreviewActivity.this.toolbar = PDFPreviewActivity.this.findViewById(R.id.toolbar);
                PDFPreviewActivity.this.titleView = PDFPreviewActivity.this.findViewById(R.id.activityTitle);
                PDFPreviewActivity.this.editFab = PDFPreviewActivity.this.findViewById(R.id.menuPdfEdit);
                PDFPreviewActivity.this.editTextView = PDFPreviewActivity.this.findViewById(R.id.txtEdit);
                PDFPreviewActivity.this.printImageView = PDFPreviewActivity.this.findViewById(R.id.imvPrint);
                PDFPreviewActivity.this.closeImageView = PDFPreviewActivity.this.findViewById(R.id.imvClose);
                PDFPreviewActivity.this.pdfView = PDFPreviewActivity.this.findViewById(R.id.pdfView);
                PDFPreviewActivity.this.documentsLayout = PDFPreviewActivity.this.findViewById(R.id.llDocuments);
                PDFPreviewActivity.this.tagLayout = PDFPreviewActivity.this.findViewById(R.id.llTag);
                // The tag button is hidden when the lower-cased app name contains scanner; its
                // click listener is still attached below.
                if (PDFPreviewActivity.this.getString(R.string.app_name).toLowerCase().contains("scanner")) {
                    PDFPreviewActivity.this.tagLayout.setVisibility(View.GONE);
                }
                PDFPreviewActivity.this.actionLayout = PDFPreviewActivity.this.findViewById(R.id.llAction);
                PDFPreviewActivity.this.actionImageView = PDFPreviewActivity.this.findViewById(R.id.imvAction);
                PDFPreviewActivity.this.actionTextView = PDFPreviewActivity.this.findViewById(R.id.txtAction);
                PDFPreviewActivity.this.toolsLayout = PDFPreviewActivity.this.findViewById(R.id.llTools);
                PDFPreviewActivity.this.shareLayout = PDFPreviewActivity.this.findViewById(R.id.llShare);

                PDFPreviewActivity.this.editTextView.setVisibility(View.VISIBLE);
                // This check is case-sensitive, unlike the lower-cased checks elsewhere, so only
                // an app name containing Email hides Tools.
                if (PDFPreviewActivity.this.getString(R.string.app_name).contains("Email")) {
                    PDFPreviewActivity.this.toolsLayout.setVisibility(View.GONE);
                }
                PDFPreviewActivity.this.editTextView.setOnClickListener(PDFPreviewActivity.this);
                PDFPreviewActivity.this.printImageView.setOnClickListener(PDFPreviewActivity.this);
                PDFPreviewActivity.this.closeImageView.setOnClickListener(PDFPreviewActivity.this);
                PDFPreviewActivity.this.documentsLayout.setOnClickListener(PDFPreviewActivity.this);
                PDFPreviewActivity.this.tagLayout.setOnClickListener(PDFPreviewActivity.this);
                PDFPreviewActivity.this.actionLayout.setOnClickListener(PDFPreviewActivity.this);
                PDFPreviewActivity.this.toolsLayout.setOnClickListener(PDFPreviewActivity.this);
                PDFPreviewActivity.this.shareLayout.setOnClickListener(PDFPreviewActivity.this);
                PDFPreviewActivity.this.editFab.setOnClickListener(PDFPreviewActivity.this);
                // The toolbar becomes the action bar with no home button and no built-in title,
                // leaving titleView to show the document name.
                activity.setSupportActionBar(activity.toolbar);
                PDFPreviewActivity.this.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                PDFPreviewActivity.this.getSupportActionBar().setHomeButtonEnabled(false);
                PDFPreviewActivity.this.getSupportActionBar().setDisplayShowTitleEnabled(false);
                PDFPreviewActivity.this.getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_baseline_arrow_back_24);
                PDFPreviewActivity.this.titleView.setVisibility(View.VISIBLE);
                // -2 is WRAP_CONTENT for width and height, and the weight of 1.0 lets the title
                // take the remaining toolbar width. The left margin is 10 pixels.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2, 1.0f);
                layoutParams.setMargins(10, 0, 0, 0);
                PDFPreviewActivity.this.titleView.setLayoutParams(layoutParams);
                PDFPreviewActivity.this.toolbar.setBackgroundColor(activity.getResources().getColor(R.color.image_to_pdf_bg_color));
                PDFPreviewActivity.this.printImageView.setVisibility(View.VISIBLE);
                PDFPreviewActivity.this.closeImageView.setVisibility(View.VISIBLE);
                AnalyticsManager.Companion.getInstance().logEvent("event_app_pdf_view_initialized", null);
                TaskRunner.run(new StartupTask(PDFPreviewActivity.this));
                if (PDFPreviewActivity.this.getIntent() != null) {
                    if (PDFPreviewActivity.this.getIntent().getExtras() != null) {
                        if (PDFPreviewActivity.this.getIntent().getExtras().containsKey("filePath")) {
                            Uri data = PDFPreviewActivity.this.getIntent().getData();
                            PDFPreviewActivity.this.filePath = PDFPreviewActivity.this.getIntent().getExtras().getString("filePath");
                            Log.d(TAG, "filePath = " + PDFPreviewActivity.this.filePath);
                            // Without a from_tool extra, fromTool keeps its default of PDF to
                            // Image.
                            if (PDFPreviewActivity.this.getIntent().getExtras().containsKey("from_tool")) {
                                PDFPreviewActivity.this.fromTool = PDFPreviewActivity.this.getIntent().getExtras().getString("from_tool");
                            }
                            PDFPreviewActivity.this.manageData(data, PDFPreviewActivity.this);
                        } else {
                            Log.d(TAG, "path is null");
                        }
                        if (PDFPreviewActivity.this.getIntent().getExtras().containsKey("fromSuccess")) {
                            PDFPreviewActivity.this.getIntent().getBooleanExtra("fromSuccess", false);
                        } else {
                            Log.d(TAG, "path is null");
                        }
                    } else {
                        Log.d(TAG, "extras is null");
                    }
                }
                // Read on each run of initialize, after any document load has started.
                PDFPreviewActivity.this.fromApp = PDFPreviewActivity.this.getIntent().getBooleanExtra("from_app", false);
            }
        };
        super.onCreate(bundle);
    }


    /**
     * Needs titleView, actionTextView and actionImageView bound, so it runs only after initialize
     * has found them. It ends by calling loadDocument, so every path into it reloads the viewer.
     */
    public void manageData(Uri uri, Activity activity) {
        AnalyticsManager.Companion.getInstance().logEvent("event_app_editor_view_permission_success", null);
        if (this.fileUri == null) {
            this.fileUri = Uri.fromFile(new File(this.filePath));
        }
        // A path is derived from the Uri only when no filePath was supplied (or the picker cleared
        // it). An existing filePath is kept. A content Uri without a _data column falls back to
        // the Uri's own path, as on the print screen.
        if (this.filePath.length() == 0) {
            this.filePath = PathUtils.getPath(this, this.fileUri);
            if (this.filePath == null) {
                this.filePath = this.fileUri.getPath();
            }
        }
        // Rebuilt from hostActivity if missing, because the title lookup below reads the activity
        // through fileUtils.
        if (this.fileUtils == null) {
            this.fileUtils = new FileUtils(this.hostActivity);
        }
        // A file Uri takes its last path segment as the title. A content Uri takes its
        // _display_name column. If the query throws, for example when getColumnIndexOrThrow finds
        // no such column, the error is logged.
        if (this.fileUri != null) {
            TextView textView = this.titleView;
            StringBuilder builder = new StringBuilder("");
            FileUtils utils = this.fileUtils;
            Uri currentUri = this.fileUri;
            String scheme = currentUri != null ? currentUri.getScheme() : null;
            String displayName = null;
            if (scheme != null) {
                if (scheme.equals("file")) {
                    displayName = currentUri.getLastPathSegment();
                } else if (scheme.equals("content")) {
                    try {
                        // A null projection asks the provider for all of its columns. Only the
                        // first row is read.
                        Cursor cursor = utils.activity.getContentResolver().query(currentUri, null, null, null, null);
                        if (cursor != null) {
                            if (cursor.getCount() != 0) {
                                int columnIndexOrThrow = cursor.getColumnIndexOrThrow("_display_name");
                                cursor.moveToFirst();
                                displayName = cursor.getString(columnIndexOrThrow);
                            }
                            cursor.close();
                        }
                    } catch (Exception e) {
                        CrashLogger.getInstance().log(e.getMessage());
                    }
                }
            }
            textView.setText(builder.append(displayName).toString());
        }
        if (this.fromTool == null) {
            this.fromTool = "PDF to Image";
        }
        // The keys here must match the strings tested in onClick. The shown label can differ in
        // case, for example Split PDF shows SPLIT PDF. An unmatched value leaves the layout's own
        // label and icon.
        if (this.fromTool.equals("Compress PDF")) {
            this.actionTextView.setText("Compress PDF");
            this.actionImageView.setImageResource(R.mipmap.ic_compress_pdf);
        } else if (this.fromTool.equals("Merge PDF")) {
            this.actionTextView.setText("Merge PDF");
            this.actionImageView.setImageResource(R.mipmap.ic_merge_pdf);
        } else if (this.fromTool.equals("PDF to Image")) {
            this.actionTextView.setText("PDF To Image");
            this.actionImageView.setImageResource(R.mipmap.ic_pdf_to_image);
        } else if (this.fromTool.equals("Print PDF")) {
            this.actionTextView.setText("Print PDF");
            this.actionImageView.setImageResource(R.mipmap.ic_print);
        } else if (this.fromTool.equals("Split PDF")) {
            this.actionTextView.setText("SPLIT PDF");
            this.actionImageView.setImageResource(R.mipmap.ic_split_pdf);
        } else if (this.fromTool.equals("Invert Pdf")) {
            this.actionTextView.setText("INVERT PDF");
            this.actionImageView.setImageResource(R.mipmap.ic_invert_pdf);
        } else if (this.fromTool.equals("E Signature PDF")) {
            this.actionTextView.setText("E Sign PDF");
            this.actionImageView.setImageResource(R.mipmap.ic_e_signature);
        }
        // These checks lower-case the app name, so either word matches in any case.
        if (getString(R.string.app_name).toLowerCase().contains("email") || getString(R.string.app_name).toLowerCase().contains("scanner")) {
            String name = new File(this.filePath).getName();
            String prefix = FileNameUtils.getBaseName(name);
            // For .../ab.pdf, name is ab.pdf and dot is 2, so the suffix is .pdf and the prefix
            // becomes ab___. A name with no dot gives -1, and createTempFile then uses its default
            // suffix.
            int dot = name.lastIndexOf(".");
            File file = null;
            try {
                // createTempFile needs a prefix of at least 3 characters, so a shorter base name is
                // padded, and a name with no dot gets the default suffix. If the copy fails, the
                // file is dropped and cacheFileUri keeps its previous value.
                file = File.createTempFile(prefix.length() < 3 ? prefix + "___" : prefix, dot < 0 ? null : name.substring(dot), getCacheDir());
                copyUriToFile(this.fileUri, file);
            } catch (Exception e) {
                CrashLogger.getInstance().log("" + e.getMessage());
                file = null;
            }
            // file is non-null only when the temp file was made and the copy completed.
            if (file != null) {
                this.cacheFileUri = Uri.fromFile(file);
            }
        }
        // Called whether or not the cache copy succeeded.
        loadDocument();
    }

    /**
     * Called from manageData and again after a successful password entry. Each call builds a new
     * configuration with the current password and startPage, then reloads.
     */
    public final void loadDocument() {
        Uri uri;
        if (getString(R.string.app_name).toLowerCase().contains("email") || getString(R.string.app_name).toLowerCase().contains("scanner")) {
            // In these apps the viewer opens the cache copy that manageData made.
            uri = this.cacheFileUri;
        } else {
            uri = this.fileUri;
        }
        AnalyticsManager.Companion.getInstance().logEvent("event_app_pdf_view_file_loaded", null);
        PDFView.Configurator configurator = this.pdfView.fromUri(uri);
        configurator.password(this.password);
        configurator.defaultPage(this.startPage);
        configurator.enableSwipe(true);
        // Load failures, including password-protected files, reach onError.
        configurator.onError(this);
        configurator.enableAnnotationRendering(true);
        configurator.onLoad(this);
        configurator.scrollHandle(new DefaultScrollHandle(this));
        configurator.spacing(10);
        configurator.onPageError(this);
        configurator.onPageChange(this);
        // Nothing is shown until load() runs, so all the options above have to be set before it.
        configurator.load();
        // Only gathers the file size for an analytics event. Any failure, such as a Uri the
        // resolver cannot query or a missing _size column, leaves size empty, and the event is
        // still sent.
        try {
            HashMap<String, String> hashMap = new HashMap<>();
            Cursor cursor = null;
            String size = "";
            try {
                // Six arguments: projection, selection, arguments and sort order are all null, and
                // there is no cancellation signal.
                cursor = getContentResolver().query(uri, null, null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex("_size");
                    if (!cursor.isNull(columnIndex)) {
                        size = cursor.getString(columnIndex);
                    }
                }
            } catch (Exception e) {
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            hashMap.put("size", size);
            AnalyticsManager.Companion.getInstance().logEvent("event_app_pdf_file_size", hashMap);
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View view) {
        // Both edit controls lead to showEditDialog. Only the source string, used for analytics,
        // differs.
        if (view.getId() == R.id.txtEdit) {
            AnalyticsManager.Companion.getInstance().logEvent("event_app_pdf_edit_button_pressed", null);
            showEditDialog("pdf_preview_header_edit_clicked");
        } else if (view.getId() == R.id.menuPdfEdit) {
            AnalyticsManager.Companion.getInstance().logEvent("event_app_pdf_edit_fab_button_pressed", null);
            showEditDialog("pdf_preview_fab_edit_clicked");
        } else if (view.getId() == R.id.imvPrint) {
            AnalyticsManager.Companion.getInstance().logEvent("event_app_print_pdf_button_event", null);
            // The print button always opens the print screen with an empty TOOL_TAG, whatever
            // fromTool is.
            launchToolActivity(PrintPdfActivity.class, "");
        } else if (view.getId() == R.id.imvClose) {
            AnalyticsManager.Companion.getInstance().logEvent("event_app_close_button_event", null);
            onBackPressed();
        } else if (view.getId() == R.id.llDocuments) {
            AnalyticsManager.Companion.getInstance().logEvent("event_app_pdf_bottom_bar_select_file_pressed", null);
            // The external storage root serves as the starting Uri, with the PDF MIME type
            // restricting what can be picked.
            String storagePath = Environment.getExternalStorageDirectory() + "/";
            Intent intent = new Intent();
            // Picker for PDFs. The result comes back through filePickerLauncher.
            intent.setAction("android.intent.action.GET_CONTENT");
            intent.setDataAndType(Uri.parse(storagePath), "application/pdf");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            this.filePickerLauncher.launch(intent);
        } else if (view.getId() == R.id.llTag) {
            AnalyticsManager.Companion.getInstance().logEvent("event_app_pdf_bottom_bar_add_to_tag_pressed", null);
            String path = this.filePath;
            // The tag dialog receives the file path and reports back to this activity's
            // onTagsChanged.
            new TagDialog(this, path, 1, this).show();
        } else if (view.getId() == R.id.llAction) {
            AnalyticsManager.Companion.getInstance().logEvent("event_app_pdf_bottom_bar_action_" + this.actionTag, null);
            // The ternaries map each key to the same string, so TOOL_TAG equals fromTool. For
            // example, Merge PDF opens the tools screen with TOOL_TAG Merge PDF.
            if (this.fromTool.equals("Compress PDF") || this.fromTool.equals("Merge PDF") || this.fromTool.equals("PDF to Image")) {
                launchToolActivity(ToolsViewActivity.class, this.fromTool.equals("Compress PDF") ? "Compress PDF" : this.fromTool.equals("Merge PDF") ? "Merge PDF" : "PDF to Image");
            } else if (this.fromTool.equals("Print PDF")) {
                launchToolActivity(PrintPdfActivity.class, "");
            } else if (this.fromTool.equals("Split PDF") || this.fromTool.equals("Invert Pdf")) {
                launchToolActivity(ToolsViewActivity.class, this.fromTool.equals("Split PDF") ? "Split PDF" : "Invert Pdf");
            } else if (this.fromTool.equals("E Signature PDF")) {
                // E Signature builds its intent here rather than through launchToolActivity. It
                // uses the tag E Signature, starts with no interstitial, and is open only to
                // premium users.
                try {
                    Intent intent = new Intent(this.hostActivity, ToolsViewActivity.class);
                    intent.setData(this.fileUri);
                    if (this.cacheFileUri != null) {
                        intent.putExtra("cache_file_uri", this.cacheFileUri.toString());
                    }
                    intent.putExtra("TOOL_TAG", "E Signature");
                    intent.putExtra("isFromPreview", true);
                    intent.putExtra("from_app", true);
                    PremiumEditHelper helper = PremiumEditHelper.getInstance();
                    if (PremiumFlags.isPremium) {
                        startActivity(intent);
                    } else {
                        // Non-premium users get the premium screen instead of the signature tool.
                        helper.showPremiumScreen(this, "pdf_bottom_bar_action_e_signature_pressed");
                    }
                } catch (Exception ignored) {
                }
            }
        } else if (view.getId() == R.id.llTools) {
            AnalyticsManager.Companion.getInstance().logEvent("event_app_pdf_bottom_bar_tools_pressed", null);
            try {
                Intent intent;
                // The target is chosen by app name: a1 goes to the dashboard, scanner to that
                // app's main screen with the task cleared, and anything else to ToolsActivity.
                // Class.forName resolves the first two by name at run time.
                if (getString(R.string.app_name).contains("a1")) {
                    intent = new Intent(this, Class.forName("com.dalvonex.docreadermainV2.activity.DashboardActivity"));
                } else if (getString(com.dalvonex.a1officecloudmodule.R.string.app_name).toLowerCase().contains("scanner")) {
                    intent = new Intent(this, Class.forName("com.camscanner.docscanner.pdfcreator.view.activity.main.MainActivity"));
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                } else {
                    intent = new Intent(this, ToolsActivity.class);
                }
                intent.putExtra("FromPreview", true);
                intent.setAction("show_tools");
                // Navigation waits for the interstitial. StartActivityCallback carries the prepared
                // intent.
                AdManager.showInterstitial("toolsClick", new StartActivityCallback(this, "toolsClick", intent), true);
            } catch (ClassNotFoundException e) {
                // A missing class is logged, and no screen opens.
                CrashLogger.getInstance().log(e.getMessage());
                e.printStackTrace();
            }
        } else if (view.getId() == R.id.llShare) {
            AnalyticsManager.Companion.getInstance().logEvent("event_app_pdf_bottom_bar_share_file_pressed", null);
            // The share helper receives the file name, its path and its Uri.
            ShareHelper.getInstance().shareFile(this, FileUtils.getFileName(this.filePath), this.filePath, this.fileUri);
        }
    }

    public final void showEditDialog(String source) {
        // In apps whose lower-cased name lacks pdf, editing is not offered; a store listing opens
        // through ACTION_VIEW instead.
        if (!getString(R.string.app_name).toLowerCase().contains("pdf")) {
            try {
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.example.viewer")));
            } catch (Exception e) {
                CrashLogger.getInstance().log(e.getMessage());
                // A duration of 1 is Toast.LENGTH_LONG.
                Toast.makeText(getApplicationContext(), "Unable to Connect Try Again...", 1).show();
            }
        } else {
            File file = new File(this.filePath);
            PremiumEditHelper helper = PremiumEditHelper.getInstance();
            if (PremiumFlags.isPremium) {
                // Premium users go straight to the editor with the file at filePath.
                helper.openEditor(this, file, this.successCallback);
            } else if (helper.editDialog == null) {
                helper.logProEvent("event_app_pro_dialog_shown", source, "");
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                View view = getLayoutInflater().inflate(com.dalvonex.a1officecloudmodule.R.layout.v2_dialog_edit_file, (ViewGroup) null);
                builder.setView(view);
                helper.closeImageView = view.findViewById(com.dalvonex.a1officecloudmodule.R.id.imvCloseEPD);
                helper.titleTextView = view.findViewById(com.dalvonex.a1officecloudmodule.R.id.txtEditTitle);
                helper.getPremiumLayout = view.findViewById(com.dalvonex.a1officecloudmodule.R.id.llGetPremium);
                helper.orTextView = view.findViewById(com.dalvonex.a1officecloudmodule.R.id.txtOR);
                helper.watchVideoLayout = view.findViewById(com.dalvonex.a1officecloudmodule.R.id.llWatchVideo);
                // The OR text and watch-video option are hidden, leaving close and get-premium as
                // the dialog's only actions.
                helper.orTextView.setVisibility(View.GONE);
                helper.watchVideoLayout.setVisibility(View.GONE);
                helper.closeImageView.setOnClickListener(new CloseDialogClickListener(helper, source));
                helper.getPremiumLayout.setOnClickListener(new GetPremiumClickListener(helper, source, this));
                AlertDialog dialog = builder.create();
                helper.editDialog = dialog;
                // A non-cancelable dialog ignores back and outside touches, so only its own close
                // and premium controls end it.
                dialog.setCancelable(false);
                helper.editDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Avoids showing a dialog on an activity that is finishing, whose window may
                // already be going away.
                if (!isFinishing()) {
                    helper.editDialog.show();
                }
            }
        }
    }


    @Override
    public final void onBackPressed() {
        // Screens that opened this one with from_app use the normal back behaviour.
        if (this.fromApp) {
            super.onBackPressed();
            return;
        }
        try {
            Intent intent;
            // The home screen is picked by app name: an app whose name contains Email
            // (case-sensitive) goes to its control screen, scanner to its main screen, and
            // anything else to FormatDashboardActivity. NEW_TASK with CLEAR_TOP brings that screen
            // forward and removes screens above it.
            if (getString(R.string.app_name).contains("Email")) {
                intent = new Intent(this, Class.forName("com.dalvonex.lib_nativeemail.activities.ControlActivity"));
            } else if (getString(com.dalvonex.a1officecloudmodule.R.string.app_name).toLowerCase().contains("scanner")) {
                intent = new Intent(this, Class.forName("com.camscanner.docscanner.pdfcreator.view.activity.main.MainActivity"));
            } else {
                intent = new Intent(this, FormatDashboardActivity.class);
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("isFromPreview", true);
            AdManager.showInterstitial("closeClick", new StartActivityCallback(this, "closeClick", intent), true);
        } catch (ClassNotFoundException e) {
            // If the class cannot be found, the error is logged and the activity stays open.
            CrashLogger.getInstance().log(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * The tool screen gets fileUri as its data, cacheFileUri as a string extra when one exists,
     * and the tag. from_app is set to true so that screen is marked as opened from the app. The
     * screen starts after the interstitial; any exception while building the intent is swallowed.
     */
    public final void launchToolActivity(Class activity, String toolTag) {
        try {
            Intent intent = new Intent(this.hostActivity, activity);
            intent.setData(this.fileUri);
            if (this.cacheFileUri != null) {
                intent.putExtra("cache_file_uri", this.cacheFileUri.toString());
            }
            intent.putExtra("TOOL_TAG", toolTag);
            intent.putExtra("isFromPreview", true);
            intent.putExtra("from_app", true);
            AdManager.showInterstitial("actionBaseClick", new StartActivityCallback(this, "actionBaseClick", intent), true);
        } catch (Exception ignored) {
        }
    }

    /**
     * Nothing here changes when tags change, so the screen does not refresh.
     */
    @Override
    public final void onTagsChanged() {
    }

    /** The viewer's load error: a protected document asks for its password through pathCallback. */
    @Override
    public final void onError(Throwable t) {
        if (t instanceof com.shockwave.pdfium.PdfPasswordException) {
            new PasswordDialog(this, pathCallback).show();
        } else {
            // Any other load error is only logged. The screen stays open without a document.
            CrashLogger.getInstance().log(t.getMessage());
        }
    }

    /**
     * Adds nothing to the inherited resume handling.
     */
    @Override
    public final void onResume() {
        super.onResume();
    }
}
