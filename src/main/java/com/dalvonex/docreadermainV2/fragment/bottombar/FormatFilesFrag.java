/*
 * Builds the bottom-bar files screen, which shows internal and SD card storage usage, five entry
 * rows, a grid of tool shortcuts and a child FileTypesFragment. The row clicks all go through
 * showAdThenOpen, which shows an ad for the row's category and then runs a ToolClickCallback with
 * the row's numeric code. As a FilesTabListener, the fragment takes selections in onFileSelected.
 * Local files go to FileOpener, and other non-null paths go to ActivityFileList.
 * cloudResultLauncher takes the result of a cloud picker activity and depends on onCreateView
 * having already set cloudManager.
 */
package com.dalvonex.docreadermainV2.fragment.bottombar;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import ads.AdManager;

import analytics.AnalyticsLogger;

import executor.BackgroundExecutor;

import com.selrivio.ads_module.utils.CustomGridView;
import com.dalvonex.docreadermain.R;
import com.dalvonex.docreadermain.app.ActivityFileList;
import com.dalvonex.docreadermainV2.utilities.pdfTools.UriFileHelper;

import common.AppTags;

import filepicker.FilesTabListener;
import filepicker.CloudManager;

import filetype.FileTypesFragment;
import filetype.FileOpenTask;
import filetype.ToolClickCallback;
import filetype.ToolLayoutListener;

import io.ToastFactory;

import java.io.File;
import java.util.ArrayList;

import crash.ErrorLogger;

import files.FileOpener;

import storage.StorageUtils;

import tools.ShortcutGridAdapter;
import tools.ToolItem;

public class FormatFilesFrag extends Fragment implements FilesTabListener {

    public static final int openFolder = 0;

    public PackageManager packageManager;

    public String sdCardPath;
    public View rootView;

    public TextView internalSpaceText;
    public ProgressBar internalStorageProgress;
    public LinearLayout internalStorageLayout;

    public LinearLayout labelsLayout;
    public LinearLayout foldersLayout;

    public TextView sdCardSpaceText;
    public ProgressBar sdCardProgress;
    public LinearLayout sdCardLayout;

    public LinearLayout googleDriveLayout;

    public LinearLayout dropboxLayout;
    public CloudManager cloudManager;

    /**
     * The launcher is registered as a field initializer, which meets the AndroidX rule that
     * launchers be registered before the fragment is created. Only a RESULT_OK result is handled,
     * so a cancelled picker does nothing.
     */
    public final ActivityResultLauncher<Intent> cloudResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == android.app.Activity.RESULT_OK) {
                    try {
                        // The returned content URI and the device's SDK level go to the
                        // CloudManager built in onCreateView.
                        cloudManager.handleUri(Build.VERSION.SDK_INT, result.getData().getData());
                        Log.d("google drive track", "inside cardCloudResult Result data :- " + result.getData().getExtras());
                        Log.d("google drive track", "inside cardCloudResult Result data :- " + result.getData().getData());

                    } catch (Exception e) {
                        //To Handle case of google Drive
                        Log.d("google drive track", "CardCloudResult Execption");

                        // If handling the URI throws, the message goes to the error log and an
                        // analytics event is sent. The same URI is then opened directly through
                        // UriFileHelper with the host activity.
                        ErrorLogger.getInstance().logError("" + e.getMessage());
                        AnalyticsLogger.getInstance().logEvent("event_app_get_uri_permission", "FormatFilesFrag", "onActivityResult");
                        FragmentActivity activity = FormatFilesFrag.this.getActivity();
                        UriFileHelper.openUri(result.getData().getData(), activity);
                    }
                }
            });

    public boolean pendingCloudAction = false;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is inflated with attachToRoot false, because the fragment framework attaches
        // the returned view itself.
        rootView = inflater.inflate(R.layout.v2_format_file_bottom_frag, container, false);

        AnalyticsLogger.getInstance().logEvent("event_app_bottom_bar_files_initialized", "FormatFilesFrag", "");

        // The activity is passed twice, along with this fragment as the FilesTabListener.
        cloudManager = new CloudManager(getActivity(), this, getActivity());

        LinearLayout ll = rootView.findViewById(R.id.rootAdView);

        LinearLayout root_ll_control_screen = rootView.findViewById(R.id.control_screen_root_ll_file);

        internalSpaceText = rootView.findViewById(R.id.txtISSpace);
        internalStorageProgress = rootView.findViewById(R.id.pbInternalStorage);
        internalStorageLayout = rootView.findViewById(R.id.llInternalStorage);

        labelsLayout = rootView.findViewById(R.id.llLabels);
        foldersLayout = rootView.findViewById(R.id.llFolders);

        sdCardSpaceText = rootView.findViewById(R.id.txtSDCardSpace);
        sdCardProgress = rootView.findViewById(R.id.pbSdCard);
        sdCardLayout = rootView.findViewById(R.id.llSdCardStorage);

        googleDriveLayout = rootView.findViewById(R.id.llGoogleDrive);

        dropboxLayout = rootView.findViewById(R.id.llDropbox);
        long availableBytes = StorageUtils.getInternalAvailableBytes();
        long totalBytes = StorageUtils.getInternalTotalBytes();
        String availableSize = StorageUtils.formatSize(availableBytes);
        String totalStorageSize = StorageUtils.formatSize(totalBytes);

        internalSpaceText.setText(availableSize + " / " + totalStorageSize);
        // The used share is (total − available) × 100 / total in long integer arithmetic. For
        // example, 64 GB total with 16 GB free gives 48 × 100 / 64 = 75. The guard shows 0 when
        // the total is zero instead of dividing by it.
        int usedPercentage = (StorageUtils.getInternalTotalBytes()) > 0 ?
                (int) Math.floor((StorageUtils.getInternalTotalBytes() - StorageUtils.getInternalAvailableBytes()) * 100 / StorageUtils.getInternalTotalBytes()) : 0;


        internalStorageProgress.setProgress(usedPercentage);

        // "0" stands for no SD card being available
        if (StorageUtils.getSdCardPath().equals("0")) {
            sdCardLayout.setVisibility(View.GONE);
        } else {
            sdCardLayout.setVisibility(View.VISIBLE);
            // sdCardPath is set only when a card is present; otherwise the field keeps its earlier
            // value.
            sdCardPath = StorageUtils.getSdCardPath();

            long sdCardAvailableBytes = StorageUtils.getSdCardAvailableBytes(sdCardPath);
            long sdCardTotalBytes = StorageUtils.getSdCardTotalBytes(sdCardPath);
            String sdCardFormattedSize = StorageUtils.formatSize(sdCardAvailableBytes);
            String sdCardFormattedTotalSize = StorageUtils.formatSize(sdCardTotalBytes);

            sdCardSpaceText.setText(sdCardFormattedSize + " / " + sdCardFormattedTotalSize);

            // The formula matches the internal bar and truncates. For example, 32 GB total with 10
            // GB free gives 2200 / 32 = 68, not 68.75.
            if (StorageUtils.getSdCardTotalBytes(sdCardPath) > 0)
                sdCardProgress.setProgress((int) Math.floor((StorageUtils.getSdCardTotalBytes(sdCardPath) -
                        StorageUtils.getSdCardAvailableBytes(sdCardPath)) * 100 / StorageUtils.getSdCardTotalBytes(sdCardPath)));
            else sdCardProgress.setProgress(0);

        }

        // Row codes are 0 for internal storage, 1 for Google Drive, 2 for Dropbox, 3 for labels
        // and 4 for folders. ToolClickCallback receives the code, and the string is the ad
        // category passed to AdManager.
        internalStorageLayout.setOnClickListener(view -> showAdThenOpen(0, "bottom_internal_storage"));

        googleDriveLayout.setOnClickListener(view -> showAdThenOpen(1, "bottom_google_drive"));

        dropboxLayout.setOnClickListener(view -> showAdThenOpen(2, "bottom_dropbox"));

        labelsLayout.setOnClickListener(view -> showAdThenOpen(3, "bottom_labels"));

        foldersLayout.setOnClickListener(view -> showAdThenOpen(4, "bottom_folders"));

        packageManager = getActivity().getPackageManager();
        // The card is inflated with no parent and joins the layout only when it is added to
        // root_ll_control_screen further down.
        CardView cv_control_section = (CardView) getLayoutInflater().inflate(R.layout.section_control_adapter, null);
        CustomGridView grid = cv_control_section.findViewById(R.id.custom_grid);
        ArrayList<ToolItem> mToolsList = new ArrayList<>();

        // The four shortcuts are always present, and "Cloud" is added as a fifth only when the
        // showCloud boolean resource is true.
        mToolsList.add(new ToolItem("Documents"));
        mToolsList.add(new ToolItem("Tags"));
        mToolsList.add(new ToolItem("Folders"));
        mToolsList.add(new ToolItem("Tools"));

        if (getResources().getBoolean(R.bool.showCloud)) {
            mToolsList.add(new ToolItem("Cloud"));
        }

        ShortcutGridAdapter shortcutAdapter = new ShortcutGridAdapter(getActivity());
        // The adapter is attached before allTools is replaced, so notifyDataSetChanged is needed
        // to make the grid read the new list.
        grid.setAdapter(shortcutAdapter);
        shortcutAdapter.allTools = mToolsList;
        shortcutAdapter.notifyDataSetChanged();

        // ToolLayoutListener gets this fragment and the adapter and runs whenever the grid's
        // layout bounds change.
        grid.addOnLayoutChangeListener(new ToolLayoutListener(this, shortcutAdapter));

        root_ll_control_screen.addView(cv_control_section);

        FileTypesFragment fileTypesFragment = new FileTypesFragment();
        // The child manager ties this fragment to this fragment's lifecycle. Every onCreateView
        // commits another replace, with no back-stack entry.
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fmFileTypeContainer, fileTypesFragment, null);
        transaction.commit();

        return rootView;
    }

    /**
     * Every storage and cloud row funnels through here, so the ad always comes before the callback
     * acts on buttonType.
     */
    public final void showAdThenOpen(int buttonType, String category) {
        AdManager.INSTANCE.showAd(category, new ToolClickCallback(this, buttonType), true);
    }


    @Override
    public final void onFileSelected(String fullPath, boolean isFile, boolean isCloudFile, boolean isFavouriteFile) {
        if (isFile) {
            String fileName = new File(fullPath).getName();
            Log.e("file selected", fullPath);

            FragmentActivity activity = getActivity();
            Log.d(AppTags.TAG, "handleFile : fullPath = " + fullPath);
            File file = new File(fullPath);
            // The FileOpenTask is queued on the background executor before the existence check
            // below, so it is submitted whether or not the file exists. The open call or the
            // missing-file toast runs on the calling thread.
            BackgroundExecutor.execute(new FileOpenTask(activity, fullPath, fullPath, file));
            Log.d(AppTags.TAG, "lower_case_name = " + fileName.toLowerCase());
            if (!file.exists()) {
                ToastFactory.make(R.string.file_does_not_exist, activity).show();
            } else {
                FileOpener.open(activity, fullPath, "bottom_file_open_file_pressed");
            }
        } else if (fullPath != null) {

            try {

                File fileCloud = new File(fullPath);

                if (getActivity() != null) {

                    // The path is rebuilt from the parent and name, so "/docs/a.pdf" becomes
                    // "/docs" + "/" + "a.pdf", and the bare name is passed as a separate argument.
                    ActivityFileList.openFile(getActivity(), fileCloud.getParent() + "/" + fileCloud.getName(), fileCloud.getName());

                } else {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> Toast.makeText(getActivity(), R.string.file_does_not_exist, Toast.LENGTH_LONG).show());
                    }

                }

            } catch (Exception e) {
                // Any exception from opening is logged, and if the fragment is still attached a
                // long toast is posted to the UI thread.
                ErrorLogger.getInstance().logError(e.getMessage());
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> Toast.makeText(getActivity(), R.string.file_does_not_exist, Toast.LENGTH_LONG).show());
                }

            }

        }
    }

}
