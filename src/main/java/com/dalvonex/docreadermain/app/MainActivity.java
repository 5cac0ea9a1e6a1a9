/*
 * Builds the six-tab main screen and offers static helpers that other screens call to pick a
 * document and open it. chooseFile and openDirectoryPicker start a picker for a result. The result
 * comes back to the calling activity's onActivityResult, which passes it to handlePickResult to be
 * opened through ActivityFileList.
 */
package com.dalvonex.docreadermain.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.dalvonex.docreadermain.R;
import com.google.android.material.tabs.TabLayout;
import com.selrivio.ads_module.CommonsMultiDexApplication;

import com.dalvonex.docreadermain.app.ui.main.DocsFragment;

import java.util.Arrays;

import base.BaseActivity;
import base.SettingsFragment;
import files.UriUtils;
import fragments.ToolsFragment;
import home.TabsPagerAdapter;
import ru.bartwell.exfilepicker.ExFilePicker;
import ru.bartwell.exfilepicker.data.ExFilePickerResult;

/**
 * The tabbed main screen (home, all PDF files, recent, folders, tools, settings). The home tab acts on
 * the action this screen was started with (show_files, show_format_files, show_tools, open_file, ...).
 */
public class MainActivity extends BaseActivity {
    /** Request codes of the document picker and of the directory picker. */
    public static final int REQUEST_CHOOSE_FILE = 101;
    public static final int REQUEST_DIRECTORY_PICKER = 100;
    /**
     * This shares the directory picker's value, so a result with this code is handled as a
     * directory pick.
     */
    public static final int PICK_FILE_REQUEST = REQUEST_DIRECTORY_PICKER;

    public ViewPager viewPager;
    public TabsPagerAdapter tabsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so the inflated views use it.
        setTheme(CommonsMultiDexApplication.darkMode ? R.style.DarkTheme : R.style.LightTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.app_short_name);
        setSupportActionBar(toolbar);
        // The fragment list and the title array are paired by index, so both must keep the same
        // order.
        tabsAdapter = new TabsPagerAdapter(getSupportFragmentManager(), Arrays.asList(new DocsFragment(),
                FileListFragment.newInstance(".pdf"), FileListFragment.newInstance("recent"), FileListFragment.newInstance("folders"),
                new ToolsFragment(), new SettingsFragment()), new String[]{getString(R.string.tab_home),
                getString(R.string.tab_all_pdf_files), getString(R.string.tab_recent), getString(R.string.tab_folders),
                getString(R.string.tab_tools), getString(R.string.tab_settings)});
        viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(tabsAdapter);
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent lets later getIntent calls see the newest action rather than
        // the one the screen started with.
        setIntent(intent);
    }

    /** Lets the user pick a document with the system picker; the pick is opened (see {@link #handlePickResult}). */
    public static void chooseFile(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // Any type is accepted, and the category limits the choices to items that can be opened as
        // a stream.
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // The picker is started from the given activity, so that activity's onActivityResult
        // receives request 101.
        activity.startActivityForResult(intent, REQUEST_CHOOSE_FILE);
    }

    public static void openFileChooser(Activity activity) {
        chooseFile(activity);
    }

    /** Lets the user pick a document by browsing the storage's folders. */
    public static void openDirectoryPicker(Activity activity) {
        ExFilePicker picker = new ExFilePicker();
        // Extensions are given without the dot, and only one file, never a folder, may be chosen.
        picker.setShowOnlyExtensions("docx", "pdf", "xls", "txt", "html", "ppt", "pptx");
        picker.setCanChooseOnlyOneItem(true);
        picker.setSortingType(ExFilePicker.SortingType.NAME_DESC);
        picker.setStartDirectory("/storage/emulated/0/");
        picker.setChoiceType(ExFilePicker.ChoiceType.FILES);
        // The result arrives with request code 100 in the activity's onActivityResult.
        picker.start(activity, REQUEST_DIRECTORY_PICKER);
    }

    /** Opens the document a picker started by {@link #chooseFile} or {@link #openDirectoryPicker} handed back. */
    public static boolean handlePickResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // A cancelled pick or missing data returns false and opens nothing.
        if (data == null || resultCode != Activity.RESULT_OK) return false;
        if (requestCode == REQUEST_DIRECTORY_PICKER) {
            ExFilePickerResult result = ExFilePickerResult.getFromIntent(data);
            if (result == null || result.getCount() == 0) return false;
            // The picker returns the folder and the chosen names; only the first name is opened.
            ActivityFileList.openRecentFile(activity, result.getPath(), result.getNames().get(0));
            return true;
        }
        if (requestCode == REQUEST_CHOOSE_FILE && data.getData() != null) {
            Uri uri = data.getData();
            // When getPath gives null, the result of copyToCache is used instead; if that is null
            // too, openFile returns without opening anything.
            String path = UriUtils.getPath(activity, uri);
            if (path == null) path = UriUtils.copyToCache(activity, uri);
            // The name matters only when the path is a folder or ends with "/".
            ActivityFileList.openFile(activity, path, UriUtils.getFileName(activity, uri));
            return true;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A file chosen on the home tab is the home tab's (BaseActivity hands it on).
        if (requestCode != REQUEST_CHOOSE_FILE) handlePickResult(this, requestCode, resultCode, data);
    }
}
