package com.dalvonex.docreadermain.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import androidx.viewpager.widget.ViewPager;

import com.dalvonex.docreadermainV2.activity.FormatDashboardActivity;

import base.BaseActivity;
import home.TabsPagerAdapter;
import ru.bartwell.exfilepicker.ExFilePicker;

/**
 * The older main screen's entry: its actions (show_files, show_format_files, open_file, ...)
 * are handled by the dashboard, so the intent is handed on there with its data and extras.
 */
public class MainActivity extends BaseActivity {
    public static final int PICK_FILE_REQUEST = 100;

    public ViewPager viewPager;
    public TabsPagerAdapter tabsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(getIntent());
        intent.setClass(this, FormatDashboardActivity.class);
        startActivity(intent);
        finish();
    }

    /** Lets the user pick a document from the device's folders; the result comes back under 100. */
    public static void openDirectoryPicker(Activity activity) {
        ExFilePicker picker = new ExFilePicker();
        picker.setCanChooseOnlyOneItem(true);
        picker.setShowOnlyExtensions("docx", "doc", "pdf", "xls", "xlsx", "txt", "html", "ppt", "pptx");
        picker.setNewFolderButtonDisabled(true);
        picker.setSortButtonDisabled(false);
        picker.setChoiceType(ExFilePicker.ChoiceType.FILES);
        picker.setSortingType(ExFilePicker.SortingType.NAME_DESC);
        picker.setStartDirectory(Environment.getExternalStorageDirectory().getAbsolutePath());
        picker.start(activity, PICK_FILE_REQUEST);
    }

    public static void chooseFile(Activity activity) {
        openDirectoryPicker(activity);
    }

    public static void openFileChooser(Activity activity) {
        openDirectoryPicker(activity);
    }
}
