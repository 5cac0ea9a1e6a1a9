/*
 * Lists the entries of a folder whose path arrives in the folder extra and shows them in a
 * RecyclerView through FolderFilesAdapter, with this activity as the click listener. A click on a
 * .png or .jpg file opens an image chooser through a FileProvider content URI. Any other file goes
 * to ActivityFileList.openFile.
 */
package com.dalvonex.docreadermain.app;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.selrivio.ads_module.CommonsMultiDexApplication;
import com.google.android.material.snackbar.Snackbar;
import com.dalvonex.docreadermain.R;

import adapters.FolderFilesAdapter;
import base.BaseActivity;
import constants.LogTags;
import crash.CrashReporter;
import utils.FileClickListener;

import java.io.File;
import java.util.ArrayList;

public class DefaultToolFoldersActivity extends BaseActivity implements FileClickListener {

  public String folderName;
  public ArrayList<File> fileList;
  public RecyclerView recyclerView;

    @Override
  public final void onFileClick(File file) {

    String path = file.getAbsolutePath();
    String name = file.getName();

    Log.d(LogTags.TAG, "path = " + path);

    // The match is case-sensitive, so photo.JPG goes to the else branch.
    if(path.endsWith(".png") || path.endsWith(".jpg")) {
      Intent viewIntent = new Intent(Intent.ACTION_VIEW);
      viewIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
      // The authority is the full file_provider_package resource, not the stripped form
      // ControlsBaseActivity derives from it.
      viewIntent.setDataAndType(
              FileProvider.getUriForFile(
                      this,
                      this.getResources().getString(R.string.file_provider_package),
                      file),
              "image/*");
      // Without this grant the chosen app could not read the content URI.
      viewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      Intent chooser = Intent.createChooser(viewIntent, getString(R.string.open_file));
      try {
        startActivity(chooser);
      } catch (ActivityNotFoundException e) {
        CrashReporter.getInstance().log(e.getMessage());
        Snackbar.make(findViewById(android.R.id.content), getResources().getText(R.string.snackbar_no_pdf_app), Snackbar.LENGTH_LONG).show();
      }
    }
    else {
      ActivityFileList.openFile(this, path, name);
    }
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    if (CommonsMultiDexApplication.darkMode) {
      setTheme(R.style.DarkTheme);
    } else {
      setTheme(R.style.LightTheme);
    }
    setContentView(R.layout.activity_default_tool_folders);

    // The extras must be present with folder holding a path. The same value serves as the toolbar
    // title and as the directory to list.
    folderName = getIntent().getExtras().getString("folder");

    recyclerView = findViewById(R.id.rv_folder_files);
    Toolbar toolbar = findViewById(R.id.toolbar);
    toolbar.setTitle(folderName);
    // Toolbar colors follow the isDark extra, not the dark-mode flag that chose the theme.
    if (getIntent().getBooleanExtra("isDark", false)) {
      toolbar.setBackgroundColor(getResources().getColor(R.color.window_background_dark));
      toolbar.setTitleTextColor(getResources().getColor(R.color.colorWhite));
    } else {
      toolbar.setBackgroundColor(getResources().getColor(R.color.window_background));
      toolbar.setTitleTextColor(getResources().getColor(R.color.black));
    }

    File directory = new File(folderName);
    fileList = new ArrayList<>();
    // listFiles returns null when the path is not a readable directory. In that case no adapter is
    // set and the list stays blank.
    File[] files = directory.listFiles();

    if (files != null) {
      for (File file : files) {
        // A folder named E Signature Pdf keeps only .pdf entries. Any other folder keeps every
        // entry, subfolders included.
        if (directory.getName().equals("E Signature Pdf")) {
            if (file.getName().endsWith(".pdf")) {
                fileList.add(file);
            }
        } else {
            fileList.add(file);
        }
      }

      FolderFilesAdapter folderFiles = new FolderFilesAdapter(this, fileList, this);
      recyclerView.setAdapter(folderFiles);
    }
  }

  @Override
  public final void onFileAction(String url, Long id) {
  }
}
