/*
 * Shows the files filed under one tag, given by the tagName and tagId extras, and lets the user
 * add more. onCreate starts LoadTaggedFilesTask to fill taggedFiles. The floating button opens
 * SelectFileActivity with request code 1000. When it returns RESULT_FILES_SELECTED,
 * onActivityResult runs TagFilesTask, which tags the files, shows a toast for each and reloads the
 * list. onFileChosen, reached through TagActionListener, offers a chooser of image viewers for PNG
 * and JPG files and passes every other file to ActivityFileList.openFile.
 */
package com.dalvonex.docreadermain.app;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.selrivio.ads_module.CommonsMultiDexApplication;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dalvonex.docreadermain.R;

import base.Constants;
import base.TaggedBaseActivity;

import analytics.AnalyticsLogger;

import adapter.TaggedFilesAdapter;

import tasks.TaskRunner;

import model.FileItem;

import helper.PdfHelper;
import helper.TagActionListener;

import crash.CrashReporter;

import toast.ToastHelper;

import banner.BannerManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ViewTaggedFilesActivity extends TaggedBaseActivity implements TagActionListener {

    /**
     * Read from the launching intent's extras; TagFilesTask uses both to tag files, and tagName
     * also goes into the toolbar title and the analytics event names.
     */
    public String tagName;
    public Long tagId;

    public TaggedFilesAdapter filesAdapter;
    public RecyclerView filesRecycler;
    public FloatingActionButton addFab;
    public LinearLayout emptyLayout;
    public ImageView helpIcon;
    public List<FileItem> taggedFiles;

    public static final int NO_FLAG = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTheme(CommonsMultiDexApplication.darkMode ? R.style.DarkTheme : R.style.LightTheme);
        setContentView(R.layout.activity_view_tagged_files);

        Bundle extras = getIntent().getExtras();
        tagName = extras.getString("tagName");
        // getLong returns 0 when the extra is missing, so a tagId of 0 can mean no tag was passed.
        tagId = extras.getLong("tagId");

        Toolbar toolbar = findViewById(R.id.toolbar);

        filesRecycler = findViewById(R.id.rv_tagged_files);
        emptyLayout = findViewById(R.id.ll_no_tags);
        helpIcon = findViewById(R.id.iv_tagged_help);
        addFab = findViewById(R.id.fab_tagged_new_files);

        BannerManager.getInstance().attachBanner(getSupportFragmentManager(), true);

        // For a tag named Work the title reads "Work" Files, with the quotes.
        toolbar.setTitle("\""+ tagName + "\" Files");

        // The isDark extra, separate from the theme flag, picks the toolbar colours and the help
        // icon variant; a missing extra means light.
        boolean darkMode = getIntent().getBooleanExtra("isDark", false);
        if(darkMode){
            toolbar.setBackgroundColor(getResources().getColor(R.color.window_background_dark));
            toolbar.setTitleTextColor(getResources().getColor(R.color.colorWhite));
            helpIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_question_white));
        } else {
            toolbar.setBackgroundColor(getResources().getColor(R.color.window_background));
            toolbar.setTitleTextColor(getResources().getColor(R.color.black));
            helpIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_question_black));
        }

        taggedFiles = new ArrayList<>();
        taggedFiles.clear();
        // The list is loaded once here; later reloads come from ReloadTaggedFilesCallback after
        // tagging.
        TaskRunner.runInBackground(new LoadTaggedFilesTask(this));

        helpIcon.setOnClickListener(view -> {
            // The event name embeds the tag name: tag Work logs
            // event_app_header_labels_Work_help_pressed.
            String eventName = "event_app_header_labels_" + tagName + "_help_pressed";
            AnalyticsLogger.getInstance().logEvent(eventName, "ViewTaggedFilesActivity", "");
            PdfHelper.openPdf(ViewTaggedFilesActivity.this, "managetags.pdf");
        });

        // Hides the button while scrolling down (dy > 0) and shows it when scrolling up, checking
        // visibility first so hide or show is called only when the button's state would change.
        filesRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if(dy > 0 && addFab.getVisibility() == View.VISIBLE){
                    addFab.hide();
                } else if(dy < 0 && addFab.getVisibility() != View.VISIBLE){
                    addFab.show();
                }
            }
        });

        addFab.setOnClickListener(view -> {
            String eventName = "event_app_header_labels_" + tagName + "_fab_pressed";
            AnalyticsLogger.getInstance().logEvent(eventName, "ViewTaggedFilesActivity", "");
            //open select file activity
            startActivityForResult(new Intent(this, SelectFileActivity.class)
                            .putExtra(Constants.KEY_FILTER, "all")
                    ,1000);
        });
    }

    @Override
    public final void editTag(String tagName, Long tagId) {

    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, not request code 1000, so any launch that returns
        // RESULT_FILES_SELECTED starts tagging.
        if(resultCode == SelectFileActivity.RESULT_FILES_SELECTED){
            // A raw list; TagFilesTask casts each element to FileRecords.RecentFile.
            List selectedFiles = (List) data.getSerializableExtra(Constants.KEY_SELECTED_FILES);
            TaskRunner.runInBackground(new TagFilesTask(this, selectedFiles));
        }
    }

    @Override
    public final void onFileChosen(File file) {

        String path = file.getAbsolutePath();
        String name = file.getName();

        Log.d(Constants.TAG, "path = " + path);

        // The suffix check is case-sensitive and covers only .png and .jpg, so photo.JPG or
        // photo.jpeg goes to ActivityFileList.openFile instead.
        if (path.endsWith(".png") || path.endsWith(".jpg")){
            Intent imgIntent = new Intent(Intent.ACTION_VIEW);
            imgIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            // The file is shared as a content URI from the app's FileProvider authority, and the
            // next lines grant the chosen viewer read access to it.
            Uri imgUri = FileProvider.getUriForFile(this, getResources().getString(R.string.file_provider_package), file);
            imgIntent.setDataAndType(imgUri, "image/*");
            imgIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            Intent imgChooser = Intent.createChooser(imgIntent, getString(R.string.open_file));
            // If the chooser cannot be started, the ActivityNotFoundException is reported and a
            // toast replaces the crash.
            try{
                startActivity(imgChooser);
            } catch(ActivityNotFoundException anfe){
                CrashReporter.getInstance().log(anfe.getMessage());
                ToastHelper.show(ViewTaggedFilesActivity.this, getString(R.string.no_app_img));
            }
            // Stops image files from also reaching ActivityFileList.openFile.
            return;
        }

        ActivityFileList.openFile(this, path, name);
    }
}
