/*
 * Builds the home screen of a document reader and keeps it in step with the file index and the
 * host activity's launch intent. onCreateView adds one view per sectionKeys entry to a single
 * container, wires the cards and starts background loads for recent files and tags.
 * refreshFileViews fills the format grid and the folder grid from lists held on
 * DocReaderApplication. refreshEvent and runInBackground repeat that off the main thread while the
 * swipe spinner shows, and the static refreshInProgress flag tells onResume a refresh is running.
 * Storage permission gates checkIntent, which acts once on the launch intent; picked documents
 * come back through onActivityResult to DocumentLoader.
 */
package com.dalvonex.docreadermain.app.ui.main;

import premium.PremiumFlags;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralrenex.analytics.analytic.AnalyticsManager;
import com.selrivio.ads_module.debug.DebugActivity;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.dalvonex.docreadermain.R;
import com.dalvonex.docreadermain.app.ActivityFileList;
import com.dalvonex.docreadermain.app.DocReaderApplication;
import com.dalvonex.docreadermain.app.MainActivity;
import com.dalvonex.docreadermain.app.RecentFilesStore;
import com.dalvonex.docreadermain.app.RecentFilesStore.RecentFile;
import com.dalvonex.docreadermain.app.ViewAllTagsActivity;
import com.dalvonex.docreadermain.utils.CircleProgressBar;

import adapter.CategoryAdapter;
import adapter.CategoryItem;
import adapter.FolderGridAdapter;
import adapter.FolderItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import home.FolderComparator;
import home.RecentFilesAdapter;
import home.StorageCardClickListener;
import home.TabsPagerAdapter;
import home.TabsRefreshTask;
import home.ViewAllFoldersClickListener;
import home.ViewAllRecentsClickListener;

import ads.AdManager;

import crash.ErrorLogger;

import messages.MessageUtils;

import util.StringUtils;

import events.EventLogger;

import permissions.PermissionChecker;

import loader.DocumentLoader;
import loader.FileSelectedListener;

import counter.DocumentCounter;

import tags.FileTag;

import tasks.TaskRunnable;
import tasks.TaskRunner;

import storage.StorageUtils;

import io.AppToast;

import dialogs.AlertHelper;
import web.UrlOpener;

import tracking.UnsupportedFileReporter;

import files.FileMissingNotice;
import files.HelpDocs;
import files.UriPathResolver;
import files.UriUtils;

import constants.LogTags;

import paths.PathFinder;

public class DocsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, FileSelectedListener {

    /**
     * Static, so one value is shared by every instance of the fragment. runInBackground sets it,
     * the completion callback it registers clears it, and onResume skips its own refresh while it
     * is true.
     */
    public static boolean refreshInProgress = false;
    /**
     * Set by refreshFileViews once it gets past its context check; while it is still false,
     * onResume falls back to a direct refreshFileViews(false).
     */
    public static boolean viewsInitialized = false;
    /**
     * The order here is the top-to-bottom order of the home sections, and a key repeated here gets
     * one view per occurrence. A key the switch in onCreateView has no case for adds nothing.
     * setupTagsSection returns at once unless this list holds "section_file_tags".
     */
    public static final List<String> sectionKeys = Arrays.asList(
            "section_all_formats",
            "native_banner_ad",
            "choose_from_storage",
            "section_storage_used",
            "native_banner_ad",
            "section_recent_files",
            "section_top_folders",
            "section_drive_files"
    );
    /**
     * Passed with both cloud-storage pickers; a RESULT_OK with this code makes onActivityResult
     * load the returned URI as a new document.
     */
    public final int OPEN_DOCUMENT_REQUEST_CODE = 101;
    public DocReaderApplication app;
    /**
     * Replaced by TagsLoader on its background task; setupTagsSection resets it to a new empty
     * list before starting that load.
     */
    public List<FileTag> fileTags;
    /**
     * Set once storage permission is confirmed; while false, every onResume checks or requests the
     * permission again.
     */
    public boolean permissionGranted = false;
    public View rootView;
    public SwipeRefreshLayout swipeRefresh;
    public ShimmerFrameLayout recentsShimmer;
    /**
     * Written by checkIntent's content-URI branch and by the OPEN_DOCUMENT_REQUEST_CODE result;
     * both load paths read it back from here.
     */
    public Uri pickedUri;
    /**
     * Its getTotalCount feeds the "all" category count, and onResume starts a full refresh
     * whenever it is zero.
     */
    public DocumentCounter recentFilesHelper;
    public DocumentLoader documentLoader;
    public ArrayList<CategoryItem> categoryItems;
    public CategoryAdapter categoryAdapter;
    /**
     * Its folders list is replaced with a new list on each refreshFileViews call and refilled from
     * the application's folder map.
     */
    public FolderGridAdapter folderAdapter;
    // these are respective to banner ads
    public int adSlotIndex = 0;

    public ImageView tagsHelpIcon;
    public ImageView manageHelpIcon;
    public RecyclerView tagsRecycler;
    public TextView viewAllTagsText;

    /**
     * Fragments are re-created by the framework through a public no-argument constructor, so state
     * is set up in the lifecycle methods instead.
     */
    public DocsFragment() {
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Read from the static instance, which must already be set when the fragment is created;
        // refreshFileViews and the manual file search read their lists from it.
        this.app = DocReaderApplication.instance;
        // Created here rather than in onCreateView because onResume and refreshFileViews use it.
        this.recentFilesHelper = new DocumentCounter(getActivity());
    }

    /**
     * Only logs; the permission outcome is handled by the callables given to PermissionChecker and
     * by the re-check in onResume.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d("DocsFragment", "onRequestPermissionsResult, requestCode = " + requestCode);
    }

    /**
     * The section loop runs first so the section views are attached to rootView before the
     * findViewById calls further down. The method then ends by checking or requesting permission
     * and calling refreshEvent, so the zero counts from refreshFileViews(true) are replaced by
     * real ones.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // inflate the main fragment
        this.rootView = inflater.inflate(R.layout.fragment_docs, container, false);

        // inflate the sections
        Iterator<String> it = sectionKeys.iterator();
        while (it.hasNext()) {
            String next = it.next();
            Log.d("DocsFragment", "rendering section = " + next);
            // Looked up on every pass, but each pass finds the same container, so sections stack
            // in list order.
            ViewGroup sectionContainer = rootView.findViewById(R.id.internal_container);
            View inflate = null;
            // A key with no case leaves inflate null, and the check after the switch skips it.
            switch (next) {
                case "section_all_formats":
                    inflate = getActivity().getLayoutInflater().inflate(R.layout.section_all_formats, null);

                    break;
                case "native_banner_ad":
                    inflate = getActivity().getLayoutInflater().inflate(R.layout.section_native_banner, null);
                    // assign different ids here
                    switch (adSlotIndex) {
                        case 0:
                            inflate.setId(R.id.ad1);
                            break;
                        case 1:
                            inflate.setId(R.id.ad2);
                            break;
                        case 2:
                            inflate.setId(R.id.ad3);
                            break;
                    }
                    // Counts ad sections in this pass: with the two ad keys in sectionKeys, the
                    // first gets ad1 and the second ad2; a fourth would keep the id from its
                    // layout.
                    adSlotIndex++;
                    AdManager.instance.loadNativeBanner(0, getActivity(), inflate.findViewById(R.id.rootAdView));

                    break;
                case "section_file_tags":
                    inflate = getActivity().getLayoutInflater().inflate(R.layout.section_file_tags, null);

                    break;
                case "choose_from_storage":
                    inflate = getActivity().getLayoutInflater().inflate(R.layout.section_choose_from_storage, null);

                    break;
                case "section_storage_used":
                    inflate = getActivity().getLayoutInflater().inflate(R.layout.section_storage_used, null);

                    break;
                case "section_top_folders":
                    inflate = getActivity().getLayoutInflater().inflate(R.layout.section_top_folders, null);

                    break;
                case "section_recent_files":
                    inflate = getActivity().getLayoutInflater().inflate(R.layout.section_recent_items, null);

                    break;
                case "section_drive_files":
                    inflate = getActivity().getLayoutInflater().inflate(R.layout.section_drive_browse, null);

                    break;
                case "section_xpromo":
                    inflate = getActivity().getLayoutInflater().inflate(R.layout.section_xpromo, null);

                    break;
            }
            if (inflate != null) {
                LinearLayout.LayoutParams postLayoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // setMargins takes pixels, so each section gets 10 px at left and right whatever
                // the screen density.
                postLayoutParams.setMargins(10, 0, 10, 0);
                sectionContainer.addView(inflate, postLayoutParams);
            }
        }

        // Both grid adapters must exist before refreshFileViews(true) below, which assigns their
        // item lists and notifies them.
        categoryAdapter = new CategoryAdapter(getContext());
        this.folderAdapter = new FolderGridAdapter(getContext(), "full");

        // The shimmer placeholder is shown and started before the recent-files load is handed to
        // TaskRunner.
        this.rootView.findViewById(R.id.recents_container_shimmer).setVisibility(View.VISIBLE);
        this.recentsShimmer = this.rootView.findViewById(R.id.recents_container_shimmer);
        this.recentsShimmer.startShimmer();

        RecyclerView recyclerView = this.rootView.findViewById(R.id.recent_files);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity().getApplicationContext(), 1));
        // The adapter is given the shared RecentFilesStore list; RecentFilesLoader is run on it
        // right after.
        // recent items list
        RecentFilesAdapter rvRecentAdapter = new RecentFilesAdapter(RecentFilesStore.items, getActivity(), 1, "default");
        recyclerView.setAdapter(rvRecentAdapter);
        TaskRunner.runAsync(new RecentFilesLoader(this, rvRecentAdapter));
        this.rootView.findViewById(R.id.view_all_recents).setOnClickListener(new ViewAllRecentsClickListener(this));
        this.rootView.findViewById(R.id.view_all_folders).setOnClickListener(new ViewAllFoldersClickListener(this));

        // assign the Tags section here
        setupTagsSection(this.rootView);

        ((GridView) this.rootView.findViewById(R.id.foldersGridView)).setAdapter(this.folderAdapter);
        this.manageHelpIcon = this.rootView.findViewById(R.id.iv_manage_files_help);

        // GridView custom grid view
        ((GridView) this.rootView.findViewById(R.id.categoryGridView)).setAdapter(this.categoryAdapter);
        // With initial true, every category count is 0 and no file lists are read, so the grid
        // appears at once; refreshEvent near the end of this method fills in the real counts.
        refreshFileViews(true);


        // initialise free space

        try {
            // The click listener, both size texts and the progress ring sit in one try, so a
            // failing storage query or a missing view is only logged and the rest of the screen
            // still builds.
            this.rootView.findViewById(R.id.card_storage_home).setOnClickListener(new StorageCardClickListener(this));
            String formatted_available_space = StorageUtils.formatSize(StorageUtils.getAvailableBytes());
            String formatted_total_space = StorageUtils.formatSize(StorageUtils.getTotalBytes());

            ((TextView) this.rootView.findViewById(R.id.storage_avail)).setText(formatted_available_space);
            ((TextView) this.rootView.findViewById(R.id.storage_total)).setText(formatted_total_space);

            PercentFormatter percentFormatter = new PercentFormatter();
            CircleProgressBar storageProgress = this.rootView.findViewById(R.id.line_progress);
            storageProgress.setProgressFormatter(percentFormatter);
            percentFormatter.format(100, 100);
            // Used share of storage as a whole percent: with 200 bytes total and 50 available,
            // (200 - 50) * 100 / 200 = 75.
            storageProgress.setProgress((int) Math.floor((StorageUtils.getTotalBytes() - StorageUtils.getAvailableBytes()) * 100 / StorageUtils.getTotalBytes()));
        } catch (Exception e) {
            ErrorLogger.getInstance().log(e.getMessage());
            Log.e("DocsFragment", "e = " + e.getMessage());
        }

        // The anonymous listeners below go through DocsFragment.this because a bare getActivity()
        // inside them would resolve on the listener.
        this.rootView.findViewById(R.id.choose_file_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.chooseFile(DocsFragment.this.getActivity());
            }
        });

        // assign the manage files help button here
        this.manageHelpIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HelpDocs.open(DocsFragment.this.getActivity(), "howto.pdf");
            }
        });

        this.rootView.findViewById(R.id.card_drive_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    PackageManager packageManager = DocsFragment.this.getActivity().getPackageManager();
                    boolean isApplicationInstalled = false;
                    try {
                        // getPackageInfo throws NameNotFoundException when the package is absent,
                        // so reaching the next line means the app is installed.
                        packageManager.getPackageInfo("com.google.android.apps.docs", PackageManager.GET_ACTIVITIES);
                        isApplicationInstalled = true;
                    } catch (PackageManager.NameNotFoundException e) {
                        ErrorLogger.getInstance().log(e.getMessage());
                    }
                    if (isApplicationInstalled) {
                        Intent intent;
                        if (Environment.getExternalStorageState().equals("mounted")) {
                            intent = new Intent("android.intent.action.OPEN_DOCUMENT", MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                        } else {
                            intent = new Intent("android.intent.action.OPEN_DOCUMENT", MediaStore.Video.Media.INTERNAL_CONTENT_URI);
                        }
                        // setType clears the data URI given to the constructor and setAction
                        // replaces its action, so the intent sent is GET_CONTENT for any MIME
                        // type; setPackage then limits it to that one app.
                        intent.setType("*/*");
                        intent.setAction("android.intent.action.GET_CONTENT");
                        intent.putExtra("return-data", true);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.setPackage("com.google.android.apps.docs");
                        // Started from the fragment, so the result comes back to this fragment's
                        // onActivityResult under OPEN_DOCUMENT_REQUEST_CODE.
                        startActivityForResult(intent, OPEN_DOCUMENT_REQUEST_CODE);
                    } else {
                        MessageUtils.show(DocsFragment.this.getActivity(), DocsFragment.this.getString(R.string.gdrive_not_installed));
                    }
                } catch (Exception th) {
                    StringUtils.logException(th, ErrorLogger.getInstance());
                }
            }
        });


        // on click listener on drop box btn
        this.rootView.findViewById(R.id.card_dropbox_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isApplicationInstalled = false;
                final PackageManager packageManager = DocsFragment.this.getActivity().getPackageManager();
                try {
                    // Same install check as the other card; a missing package lands in the catch
                    // and leaves isApplicationInstalled false.
                    packageManager.getPackageInfo("com.dropbox.android", PackageManager.GET_ACTIVITIES);
                    isApplicationInstalled = true;
                } catch (PackageManager.NameNotFoundException ex) {
                    ErrorLogger.getInstance().log(ex.getMessage());
                }
                // Builds the same GET_CONTENT request as the other card, aimed at a different
                // package, and uses the same request code, so both results take the same path in
                // onActivityResult.
                if (isApplicationInstalled) {
                    Intent intent;
                    if (Environment.getExternalStorageState().equals("mounted")) {
                        intent = new Intent("android.intent.action.OPEN_DOCUMENT", MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                    } else {
                        intent = new Intent("android.intent.action.OPEN_DOCUMENT", MediaStore.Video.Media.INTERNAL_CONTENT_URI);
                    }
                    intent.setType("*/*");
                    intent.setAction("android.intent.action.GET_CONTENT");
                    intent.putExtra("return-data", true);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setPackage("com.dropbox.android");
                    startActivityForResult(intent, OPEN_DOCUMENT_REQUEST_CODE);
                } else {
                    MessageUtils.show(DocsFragment.this.getActivity(), DocsFragment.this.getString(R.string.dropbox_not_installed));
                }
            }
        });

        // swipe to refresh stuff
        this.swipeRefresh = this.rootView.findViewById(R.id.swipe_container);
        // Pull-to-refresh calls onRefresh on this fragment.
        this.swipeRefresh.setOnRefreshListener(this);

        // load the newly picked file here
        this.documentLoader = new DocumentLoader(getContext(), this, getActivity());

        // With permission already held, the launch intent is handled now. Otherwise the success
        // callable runs onPermissionGranted, which itself calls checkIntent, so the intent is
        // handled once access is granted.
        if (PermissionChecker.hasStoragePermission(getActivity())) {
            this.permissionGranted = true;
            checkIntent();

        } else {
            PermissionChecker.requestPermission("onCreateView", getActivity(),
                    permissionCallback("success"),
                    permissionCallback("failure")
            );
        }

        // Runs whether or not permission is held; refreshFileViews only reads the application's
        // lists, which may still be empty.
        refreshEvent("onCreateView");
        // Read once per view creation, so a change to the flag shows only the next time this view
        // is built.
        if (PremiumFlags.showCrown) {
            final View crownButton = rootView.findViewById(R.id.pro_user_msg);
            crownButton.setVisibility(View.VISIBLE);
            crownButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("location", "top_menu");
                        // An analytics failure is caught so the upgrade screen below still opens.
                        AnalyticsManager.Companion.getInstance().logEvent("event_app_crown_pressed", params);
                    } catch (Exception e) {
                        ErrorLogger.getInstance().log(e.getMessage());
                    }

                    PremiumFlags.openUpgrade(getActivity(),
                            "top_menu_event_app_crown_pressed",
                            "crown_android", null, null);
                }
            });
        }
        // check if the user is a debugger
        boolean play_services_enabled =
                getResources().getBoolean(R.bool.play_services_enabled);
        // When the resource flag is false, the Firebase Auth instance is never touched and the
        // debug entry stays hidden.
        if (play_services_enabled) {

            FirebaseUser login_user = FirebaseAuth.getInstance().getCurrentUser();

            List<String> allowed_emails = Arrays.asList(
                    "debug.user1@mail.example",
                    "debug.user2@mail.example"
            );

            // The debug entry shows when the ad module is in debug mode or when the signed-in
            // user's email is in the list; no user, or a user without an email, keeps it hidden.
            if (AdManager.debugMode || (
                    login_user != null
                            && login_user.getEmail() != null
                            && allowed_emails.contains(login_user.getEmail()))) {
                // show to debugger
                View debugView = rootView.findViewById(R.id.is_debug);
                // The null check lets a layout without this view skip the debug entry without a
                // crash.
                if (debugView != null) {
                    debugView.setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.is_debug).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getActivity().startActivity(new Intent(getActivity(), DebugActivity.class));
                        }
                    });
                }
            }
        }
        return this.rootView;
    }

    /**
     * Triggered by the swipe gesture.
     */
    @Override
    public final void onRefresh() {

        // Without permission, no refresh is started, so the spinner that the gesture turned on has
        // to be switched off here.
        if (!PermissionChecker.hasStoragePermission(getActivity())) {
            AppToast.make(
                    R.string.storage_access_required, getActivity()
            ).show();

            swipeRefresh.setRefreshing(false);
        } else {
            // refreshEvent turns the spinner off itself once its background work finishes.
            refreshEvent("onRefresh");

        }
    }

    /**
     * Acts at most once on the host activity's launch intent, chosen by its action compared
     * without regard to case. Once an action is handled, the intent gets an "expired" extra, and
     * later calls, such as the one from onPermissionGranted, return early. Tab actions work only
     * when the host is MainActivity: they look up the tab's title string in tabsAdapter.titles and
     * move the pager to that index.
     */
    public final void checkIntent() {


        Intent getIntent = getActivity().getIntent();
        // The intent is read from the activity, so this only works while the fragment is attached.
        if (getIntent == null) {
            return;
        }
        String action = getIntent.getAction();
        Log.d("DocsFragment", "check intent, intentAction = " + action);
        // A null action returns before anything is marked, so such an intent gets no "expired"
        // extra.
        if (action == null || getIntent.hasExtra("expired")) {
            Log.w("DocsFragment", "is expired");
            return;
        } else if (getIntent.hasExtra("expired")) {
            return;
        } else if (action.equalsIgnoreCase("show_tools")) {
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).viewPager.setCurrentItem(Arrays.asList(
                        ((MainActivity) getActivity()).tabsAdapter.titles).indexOf(getString(R.string.tab_tools)));
            }
        } else if (action.equalsIgnoreCase("show_settings")) {
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).viewPager.setCurrentItem(Arrays.asList(
                        ((MainActivity) getActivity()).tabsAdapter.titles).indexOf(getString(R.string.tab_settings)));
            }
        } else if (action.equalsIgnoreCase("open-url")) {
            // The target comes from the intent's "url" extra.
            UrlOpener.open(getContext(), getIntent.getExtras().getString("url"));
        } else if (action.equalsIgnoreCase("show_files")) {
            Log.d("DocsFragment", "ACTION_SHOW_FILES");
            // The file list opens in its own activity with the same action, and the optional
            // "type" extra is passed through unchanged.
            Intent intent = new Intent(getContext(), ActivityFileList.class);
            intent.setAction("show_files");
            if (getIntent.hasExtra("type")) {
                String type = getActivity().getIntent().getExtras().getString("type");
                Log.d("DocsFragment", "type = " + type);
                intent.putExtra("type", type);
            }
            // FLAG_ACTIVITY_NEW_TASK is set on this intent even though it starts from an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getActivity().startActivity(intent);
        } else if (action.equalsIgnoreCase("show_folders")) {
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).viewPager.setCurrentItem(Arrays.asList(
                        ((MainActivity) getActivity()).tabsAdapter.titles).indexOf(getString(R.string.tab_folders)));
            }
        } else if (action.equalsIgnoreCase("show_recents")) {
            if (getActivity() instanceof MainActivity) {
                int recentIndex = Arrays.asList(
                        ((MainActivity) getActivity()).tabsAdapter.titles).indexOf(getString(R.string.tab_recent));
                // For recents and format files, a failing page change is caught and logged instead
                // of ending checkIntent early.
                try {
                    ((MainActivity) getActivity()).viewPager.setCurrentItem(recentIndex);
                } catch (Exception e) {
                    StringUtils.logException(e, ErrorLogger.getInstance());
                }
            }
        } else if (action.equalsIgnoreCase("show_home")) {
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).viewPager.setCurrentItem(Arrays.asList(
                        ((MainActivity) getActivity()).tabsAdapter.titles).indexOf(getString(R.string.tab_home)));
            }
        } else if (action.equalsIgnoreCase("show_format_files")) {
            if (getActivity() instanceof MainActivity) {
                int pdfIndex = Arrays.asList(
                        ((MainActivity) getActivity()).tabsAdapter.titles).indexOf(getString(R.string.tab_all_pdf_files));
                try {
                    ((MainActivity) getActivity()).viewPager.setCurrentItem(pdfIndex);
                } catch (Exception e) {
                    StringUtils.logException(e, ErrorLogger.getInstance());
                }
            }
        } else if (action.equalsIgnoreCase("open_file")) {
            Log.d("DocsFragment", action);
            if (!getActivity().getIntent().hasExtra("expired")) {
                Uri data = getActivity().getIntent().getData();
                // A content URI goes straight to DocumentLoader. Anything else, including a null
                // URI, goes to the path-resolving branch below, which turns the URI into a file
                // path.
                if (data != null && data.getScheme() != null && data.getScheme().equalsIgnoreCase("content")) {
                    // Kept so the code 55 branch of onActivityResult loads it once access is granted.
                    this.pickedUri = data;
                    // Re-created when missing, as onPermissionGranted can reach checkIntent before
                    // onCreateView has set the loader up.
                    if (this.documentLoader == null) {
                        this.documentLoader = new DocumentLoader(getContext(), this, getActivity());
                    }
                    try {
                        if (com.dalvonex.docreadermainV2.utilities.pdfTools.PdfToolsUtils.isSupported(this.documentLoader, data)) {
                            this.documentLoader.load(Build.VERSION.SDK_INT, data);
                        } else {
                            UnsupportedFileReporter.report(data, "DocsFragment");
                            MessageUtils.show(getActivity(), getString(R.string.file_not_support));
                        }
                    } catch (Exception e) {
                        ErrorLogger.getInstance().log("" + e.getMessage());
                        EventLogger.getInstance().logEvent("event_app_get_uri_permission", "DocsFragment", "checkIntent action open file");
                        com.dalvonex.docreadermainV2.utilities.pdfTools.PdfToolsUtils.requestUriPermission(data, getActivity());
                    }
                } else {
                    Log.d(LogTags.TAG, "starting the background process for getting file path");
                    // Marked before the tries, as a path found below returns before the mark at the end.
                    getIntent.putExtra("expired", true);
                    // The display name is used both by the first lookup and by the title match in
                    // the manual search.
                    final String fileName = UriUtils.getFileName(getActivity().getApplicationContext(), data);
                    Log.d(LogTags.TAG, "fileName  = " + fileName);

                    // Three resolvers are tried in turn, and the first non-null path opens the
                    // file and returns. Exceptions from the last two are logged so the next
                    // approach still runs.
                    String pathFM = PathFinder.findPathByName(getActivity().getApplicationContext(), data, fileName);
                    Log.d("DocsFragment", "filePath one = " + pathFM);

                    if (pathFM != null) {
                        File file_p = new File(pathFM);
                        ActivityFileList.openFile(getActivity(), file_p.getParent() + "/" + file_p.getName(), file_p.getName());
                        return;
                    }

                    try {
                        pathFM = UriUtils.getPath(getActivity().getApplicationContext(), data);
                    } catch (Exception e) {
                        StringUtils.logException(e, ErrorLogger.getInstance());
                    }
                    if (pathFM != null) {
                        Log.d(LogTags.TAG, "path approach 1 = " + pathFM);
                        File file_p = new File(pathFM);
                        ActivityFileList.openFile(getActivity(), file_p.getParent() + "/" + file_p.getName(), file_p.getName());
                        return;
                    }

                    try {
                        pathFM = UriPathResolver.resolve(getActivity().getApplicationContext(), data);
                    } catch (Exception e) {
                        StringUtils.logException(e, ErrorLogger.getInstance());
                    }

                    if (pathFM != null) {
                        Log.d(LogTags.TAG, "path approach 2  = " + pathFM);
                        File file_p = new File(pathFM);
                        ActivityFileList.openFile(getActivity(), file_p.getParent() + "/" + file_p.getName(), file_p.getName());
                        return;
                    }

                    // manual search
                    runInBackground(new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {

                            ArrayList<RecentFile> recents_list = DocsFragment.this.app.getAllFiles();
                            ArrayList<String> names = DocsFragment.this.app.fileNames;
                            if (names != null && names.contains(fileName)) {
                                Log.d(LogTags.TAG, "file exists in filenames");
                            }
                            // Manual search: the first record of getAllFiles whose title equals
                            // the file name, ignoring case, is opened.
                            for (RecentFile recentFile : recents_list) {
                                Log.d("DocsFragment", "title = " + recentFile.title);

                                String title = recentFile.title;
                                if (title.equalsIgnoreCase(fileName)) {
                                    Log.d(LogTags.TAG, "path approach 3 = " + recentFile.path);
                                    String path = recentFile.path;
                                    // Reduces a file path to its folder with a trailing slash,
                                    // since this call passes folder and title apart:
                                    // "/sdcard/Docs/a.pdf" becomes "/sdcard/Docs/".
                                    if (!path.endsWith("/")) {
                                        path = new File(path).getParent() + "/";
                                    }
                                    Log.i(LogTags.TAG, "parent path = " + path);
                                    Log.i(LogTags.TAG, "title = " + recentFile.title);
                                    ActivityFileList.openFile(DocsFragment.this.getActivity(), path, recentFile.title);
                                    return null;
                                }
                            }

                            // no known file matches the name
                            AppToast.make(
                                    R.string.file_not_found,
                                    DocsFragment.this.getActivity()).show();
                            // No title matched, so only the not-found toast is shown and no file
                            // is opened.
                            return null;
                        }
                    }, true);
                }
            } else {
                Log.e("DocsFragment", "open file intent expired");
                runInBackground(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        DocsFragment.this.refreshFileViews(false);
                        return null;
                    }
                }, false);
                Log.e(LogTags.TAG, "intent expired");
            }
        } else {
            Log.d("DocsFragment", "nothing found in check intent");
        }
        // Handled actions fall through to here, so a repeated checkIntent on the same intent stops
        // at the "expired" check.
        getIntent.putExtra("expired", true);
    }

    /**
     * DocumentLoader is given this fragment as its FileSelectedListener, and a chosen path comes
     * back here. returnIntent and setResultOnly are not read.
     */
    @Override
    public final void onFileSelected(final String path, boolean show_file_info, boolean returnIntent, boolean setResultOnly) {
        // With show_file_info set, the path is opened as given, taking the name from its last
        // segment.
        if (show_file_info) {
            String name = new File(path).getName();
            Log.e("file selected", path);
            ActivityFileList.openFile(getActivity(), path, name);
            return;
        }
        // A null path with show_file_info unset does nothing.
        if (path != null) {
            try {
                File file = new File(path);

                // The path is rebuilt from parent and name before opening; with a detached
                // fragment and no activity, nothing is opened.
                if (getActivity() != null) {
                    ActivityFileList.openFile(getActivity(), file.getParent() + "/" + file.getName(), file.getName());
                } else if (getContext() != null) {
                    getActivity().runOnUiThread(new FileMissingNotice(this));
                }

            } catch (Exception e) {
                // Any failure while opening is logged, and a FileMissingNotice is posted to the UI
                // thread when the fragment still has a context.
                ErrorLogger.getInstance().log(e.getMessage());
                if (getContext() != null) {
                    getActivity().runOnUiThread(
                            new FileMissingNotice(this)
                    );
                }
            }
        }
    }

    /**
     * Maps an outcome word to the callable PermissionChecker runs. "failed" and "failure" give an
     * alert whose "Allow" button runs PermissionSettingsAction, and "success" gives a call to
     * onPermissionGranted. Any other word gives null.
     */
    public final Callable<Void> permissionCallback(String outcome) {
        if (outcome.equals("failed") || outcome.equals("failure")) {
            return new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    AlertHelper.show(getString(R.string.storage_permission_list_all_files),
                            "error", getActivity(),
                            "Allow", new PermissionSettingsAction(DocsFragment.this), false);
                    return null;
                }
            };
        }
        if (outcome.equals("success")) {
            return new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    DocsFragment.this.onPermissionGranted(
                            "PermissionUtilsForPdfTools.requestPermission"
                    );
                    return null;
                }
            };
        }
        return null;
    }

    /**
     * Shared end point for every way permission can be confirmed: the success callable,
     * onActivityResult with code 0, and onResume.
     */
    public final void onPermissionGranted(String src) {
        Log.d("DocsFragment", "onPermisisonGarnted, src = " + src);

        // Set first so onResume stops asking for the permission.
        this.permissionGranted = true;
        AlertHelper.show(
                getString(R.string.storage_access_granted),
                "success", getActivity(), null, null, true);
        // refresh file list
        refreshEvent("onPermisisonGarnted");

        // Comes after refreshEvent so a pending launch intent is handled only after a refresh has
        // been started; an already expired intent returns early.
        checkIntent();

    }

    /**
     * Turns the spinner on and hands refreshFileViews(false) to runInBackground. When the callable
     * has run, it posts the spinner off after 1000 ms.
     */
    public final void refreshEvent(String src) {
        Log.d("DocsFragment", "refreshEvent, src = " + src);
        this.swipeRefresh.setRefreshing(true);
        runInBackground(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                DocsFragment.this.refreshFileViews(false);
                // new Handler() binds to the looper of the thread running the callable, so the
                // spinner is switched off from that thread one second later.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DocsFragment.this.swipeRefresh.setRefreshing(false);
                    }
                }, 1000);
                return null;
            }
        }, false);
    }

    /**
     * Marks a refresh as running and shows the spinner, rescans the index on the task thread, then runs
     * the callable on the UI thread and clears the running mark.
     */
    public final void runInBackground(Callable<Void> callable, boolean initial) {
        // Set before the worker thread starts, so an onResume arriving meanwhile already sees a
        // refresh in progress.
        refreshInProgress = true;
        // swipeRefresh is null until onCreateView assigns it; a call before then is caught here
        // and only logged.
        try {
            this.swipeRefresh.setRefreshing(true);
        } catch (Exception e) {
            ErrorLogger.getInstance().log(e.getMessage());
            Log.e("DocsFragment", "unable to show dialog");
        }

        // The task and callback are built with the Builder and then copied field by field onto the
        // runner; resultHandler is left null.
        TaskRunner runner = new TaskRunner();
        TaskRunner.Builder<Boolean> builder = new TaskRunner.Builder<>();
        builder.task = new RescanTask(this, initial);
        builder.callback = new TaskRunner.Callback<Boolean>() {
            @Override
            public void onComplete(Boolean done) {
                refreshInProgress = false;
            }
        };
        runner.task = builder.task;
        runner.callback = builder.callback;
        runner.resultHandler = null;
        TaskRunner.Task<Boolean> task = runner.task;
        if (task != null) {
            // Each call starts its own new Thread with the runner and the callable, so overlapping
            // refreshes run on separate threads.
            new Thread(new TaskRunnable(runner, callable)).start();
        }
    }

    /**
     * Rebuilds the format grid and the folder grid. It changes adapters and views, so callers run
     * it on the UI thread, directly or as the callable given to runInBackground. A detached
     * fragment (no context) returns before anything changes.
     */
    public final void refreshFileViews(boolean initial) {

        Log.d("DocsFragment", "refreshFilesRelatedViews, initial = " + initial);

        if (getContext() == null) {
            return;
        }

        // Only a MainActivity host has tabs to refresh.
        TabsPagerAdapter pdfFileTabs = getActivity() instanceof MainActivity ? ((MainActivity) getActivity()).tabsAdapter : null;
        // The tab refresh runs on its own async task and is not waited for.
        if (pdfFileTabs != null) {
            TaskRunner.runAsync(
                    new TabsRefreshTask(pdfFileTabs)
            );
        }

        // Set before the lists are built, so onResume no longer calls this method directly once it
        // has got this far.
        viewsInitialized = true;
        // Seven categories, in grid order: all, pdf, doc, xls, ppt, txt, html. The count for "all"
        // comes from recentFilesHelper and the others from the sizes of the application's
        // per-format lists. Initial mode puts 0 in every count.
        this.categoryItems = new ArrayList();

        this.categoryItems.add(new CategoryItem(getResources().getString(
                R.string.all_documents),
                "all", getResources().getDrawable(R.drawable.all_96),
                initial ? 0 : this.recentFilesHelper.getTotalCount())
        );

        this.categoryItems.add(new CategoryItem(getResources().getString(
                R.string.pdf_documents), ".pdf",
                getResources().getDrawable(R.drawable.pdf_96),
                initial ? 0 : this.app.pdfFiles.size()
        ));
        this.categoryItems.add(new CategoryItem(getResources().getString(
                R.string.doc_documents), ".doc",
                getResources().getDrawable(R.drawable.docx_96),
                initial ? 0 : this.app.docFiles.size()
        ));
        this.categoryItems.add(new CategoryItem(getResources().getString(
                R.string.xls_documents), ".xls",
                getResources().getDrawable(R.drawable.xls_96),
                initial ? 0 : this.app.xlsFiles.size()
        ));
        this.categoryItems.add(new CategoryItem(getResources().getString(
                R.string.ppt_documents), ".ppt",
                getResources().getDrawable(R.drawable.ppt_96),
                initial ? 0 : this.app.pptFiles.size()
        ));
        this.categoryItems.add(new CategoryItem(getResources().getString(
                R.string.txt_documents), ".txt",
                getResources().getDrawable(R.drawable.txt_96),
                initial ? 0 : this.app.txtFiles.size()
        ));
        this.categoryItems.add(new CategoryItem(getResources().getString(
                R.string.html_documents), ".html",
                getResources().getDrawable(R.drawable.html_96),
                initial ? 0 : this.app.htmlFiles.size()
        ));
        this.categoryAdapter.items = this.categoryItems;
        this.categoryAdapter.notifyDataSetChanged();
        // A new empty list is set before filling, so folders from an earlier refresh do not stay
        // in the grid.
        this.folderAdapter.folders = new ArrayList();
        HashMap folderMap = DocReaderApplication.instance.getFolderMap("main folders");
        // These views are looked up on the activity, and a missing one is only logged.
        if (folderMap.size() > 0) {
            // This view and the two below are looked up on the activity, not on rootView.
            try {
                getActivity().findViewById(R.id.no_folder_tv).setVisibility(View.GONE);
            } catch (Exception e) {
                ErrorLogger.getInstance().log(e.getMessage());
            }
            // The keys are cast to String and the values to FolderItem; a different type in the
            // map would throw ClassCastException here.
            for (String key : (Set<String>) folderMap.keySet()) {
                this.folderAdapter.folders.add((FolderItem) folderMap.get(key));
            }
            // HashMap iteration order is not defined, so the folders are sorted with
            // FolderComparator before the grid is notified.
            Collections.sort(this.folderAdapter.folders, new FolderComparator());
            this.folderAdapter.notifyDataSetChanged();
            return;
        }
        // An empty folder map hides the folder heading and shows the no-folder text.
        try {
            getActivity().findViewById(R.id.folders_heading).setVisibility(View.GONE);
            getActivity().findViewById(R.id.no_folder_tv).setVisibility(View.VISIBLE);
        } catch (Exception e) {
            ErrorLogger.getInstance().log(e.getMessage());
        }
    }

    // tags section - tag section tags
    public final void setupTagsSection(View fragView) {

        // With the shown sectionKeys the tags section is never inflated, so this returns before
        // any view lookup. onCreateView and every onResume both reach this check.
        if (!sectionKeys.contains("section_file_tags")) {
            return;
        }

        tagsHelpIcon = fragView.findViewById(R.id.iv_tagged_help);
        viewAllTagsText = fragView.findViewById(R.id.tv_home_view_all);
        tagsRecycler = fragView.findViewById(R.id.rv_home_file_tags);
        // Reset before the load so the list is empty rather than stale until TagsLoader replaces
        // it.
        fileTags = new ArrayList<>();

        fileTags.clear();

        // TagsLoader writes fileTags off the main thread and then posts up to two tags to
        // tagsRecycler.
        TaskRunner.runAsync(new TagsLoader(this));

        // The null checks let a layout without these views skip their listeners.
        if (tagsHelpIcon != null) {
            tagsHelpIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HelpDocs.open(getActivity(), "managetags.pdf");
                }
            });
        }

        if (viewAllTagsText != null) {
            viewAllTagsText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(),
                            ViewAllTagsActivity.class));
                }
            });
        }
    }

    /**
     * Handles three kinds of result: requestCode 0 re-checks storage permission,
     * OPEN_DOCUMENT_REQUEST_CODE with RESULT_OK loads the returned document, and 55 with RESULT_OK
     * keeps URI access and loads pickedUri. Other codes and cancelled picks do nothing.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Log.d("DocsFragment", "onActivityResult, requestCode = " + requestCode + ", resultCode = " + resultCode);

        // Code 0 is checked before resultCode, so it re-checks permission whatever the result was.
        if (requestCode == 0) {
            if (PermissionChecker.hasStoragePermission(getActivity())) {
                onPermissionGranted("onActivityResult");
            } else {
                PermissionChecker.requestPermission("onActivityResult", getActivity(), permissionCallback("success"), permissionCallback("failure"));
            }
        } else if (requestCode != this.OPEN_DOCUMENT_REQUEST_CODE || resultCode != Activity.RESULT_OK) {
            if (requestCode == 55 && resultCode == Activity.RESULT_OK) {
                FragmentActivity activity = getActivity();
                Uri data = intent.getData();
                try {
                    // The flags value 3 combines the read (1) and write (2) URI grant flags, so
                    // access to the URI outlasts this session. A failure is only logged, and the
                    // load below still runs.
                    activity.getContentResolver().takePersistableUriPermission(data, 3);
                } catch (Exception e) {
                    StringUtils.logException(e, ErrorLogger.getInstance());
                }
                try {
                    // Loads pickedUri, kept from the earlier pick or open_file intent, not the URI just returned.
                    if (com.dalvonex.docreadermainV2.utilities.pdfTools.PdfToolsUtils.isSupported(this.documentLoader, this.pickedUri)) {
                        this.documentLoader.load(Build.VERSION.SDK_INT, this.pickedUri);
                    } else {
                        UnsupportedFileReporter.report(this.pickedUri, "DocsFragment");
                        MessageUtils.show(getActivity(), getString(R.string.file_not_support));
                    }
                } catch (Exception e) {
                    ErrorLogger.getInstance().log("" + e.getMessage());
                }
            }
        } else {
            try {
                // Stored before loading so a later code-55 result, after URI access is granted,
                // can load the same document again.
                this.pickedUri = intent.getData();
                if (com.dalvonex.docreadermainV2.utilities.pdfTools.PdfToolsUtils.isSupported(this.documentLoader, this.pickedUri)) {
                    this.documentLoader.load(Build.VERSION.SDK_INT, this.pickedUri);
                } else {
                    UnsupportedFileReporter.report(this.pickedUri, "DocsFragment");
                    MessageUtils.show(getActivity(), getString(R.string.file_not_support));
                }
            } catch (Exception e) {
                // A failed load is treated as missing URI access: the event is logged and URI
                // access is requested.
                ErrorLogger.getInstance().log("" + e.getMessage());
                EventLogger.getInstance().logEvent("event_app_get_uri_permission", "DocsFragment", "onActivityResult");
                com.dalvonex.docreadermainV2.utilities.pdfTools.PdfToolsUtils.requestUriPermission(this.pickedUri, getActivity());
            }
        }
    }

    /**
     * Re-checks permission on every resume until it is granted, so returning from a permission
     * screen is picked up here.
     */
    @Override
    public final void onResume() {
        Log.d("DocsFragment", "onResume");
        if (!this.permissionGranted) {
            if (PermissionChecker.hasStoragePermission(getActivity())) {
                onPermissionGranted("onActivityResult");
            } else {
                PermissionChecker.requestPermission("onActivityResult", getActivity(), permissionCallback("success"), permissionCallback("failure"));
            }
        }
        // An empty index with no refresh running gets a full background refresh. Otherwise views
        // that were never filled are refreshed right away on the UI thread.
        if (this.recentFilesHelper.getTotalCount() == 0 && !refreshInProgress) {
            refreshEvent("onResume");
        } else if (!viewsInitialized) {
            refreshFileViews(false);
        }


        // Runs again on each resume; with the shown sectionKeys it returns at once.
        setupTagsSection(this.rootView);
        super.onResume();
    }

    /**
     * Formats the storage ring's label as a whole percent, truncated: 37 of 80 gives 37 / 80 =
     * 0.4625, then 46.25, then "46%". A max of 0 gives float infinity or NaN, which the int cast
     * turns into Integer.MAX_VALUE or 0.
     */
    public static final class PercentFormatter implements CircleProgressBar.ProgressFormatter {
        @Override
        public String format(int value, int max) {
            return String.format("%d%%", Integer.valueOf((int) (((((float) value) * 1.0f) / ((float) max)) * 100.0f)));
        }
    }
}
