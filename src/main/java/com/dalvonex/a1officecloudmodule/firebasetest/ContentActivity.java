/*
 * Main screen for a signed-in user. It lists the user's folders and uploaded documents that are
 * not marked deleted, shows storage used against a limit read from Remote Config, and offers a
 * floating add menu, a navigation drawer and logout. onCreate builds both Firestore adapters,
 * wires every click handler, and starts the Remote Config load and a one-time read of the user's
 * document. onStart and onStop start and stop the adapters' listening. The static fields
 * usedStorageBytes and maxStorageBytes outlive any one instance, and updateStorageViews renders
 * them. A picked file comes back through onActivityResult and is handed to FileUploader.
 */
package com.dalvonex.a1officecloudmodule.firebasetest;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.firebase.ui.firestore.FirestoreRecyclerOptions;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.concurrent.FirebaseExecutors;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.storage.FirebaseStorage;
import com.dalvonex.a1officecloudmodule.History.HistoryActivity;
import com.dalvonex.a1officecloudmodule.R;
import com.dalvonex.a1officecloudmodule.folderModel.FolderDocsFirebaseAdapter;
import com.dalvonex.a1officecloudmodule.model.DocsFirebaseAdapter;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import helpers.AddMenuAnimationListener;
import helpers.DocsFailureListener;
import helpers.DocsSuccessListener;
import helpers.DocsDocumentCallback;
import helpers.DocsFileCallback;
import helpers.DocsLayoutManager;
import helpers.FileUploader;
import helpers.FolderCallback;
import helpers.FolderDocumentCallback;
import helpers.LinkOpener;
import helpers.ProfileClickListener;
import helpers.UpgradeClickListener;

import premium.PremiumFlags;
import folders.FolderModel;
import files.FileModel;
import files.MimeTypes;

public class ContentActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    private static final String TAG = "ContentActivity";
    /**
     * Request code that links the file chooser, launched from either add-file control, to its
     * result in onActivityResult.
     */
    private static final int FILE_CHOOSER_CODE = 1100;
    /**
     * Remote Config key holding the byte limit for premium users; loadRemoteConfig reads it as a
     * long.
     */
    private static final String REMOTE_CONFIG_MAX_ALLOWED_STORAGE_PRO = "pro_user_maximum_allowed_storage_bytes";
    /**
     * Remote Config key holding the byte limit for basic users, read when loadRemoteConfig gets
     * false.
     */
    private static final String REMOTE_CONFIG_MAX_ALLOWED_STORAGE_REG = "regular_user_maximum_allowed_storage_bytes";
    /**
     * Bytes used by the account, static so it outlives this instance; onCreate resets it to 0, and
     * onStart and the config callback render whatever it holds.
     */
    public static double usedStorageBytes;
    /**
     * Storage limit in bytes, set only when the Remote Config fetch completes; until then it holds
     * 0 or a value left by an earlier instance.
     */
    public static long maxStorageBytes;
    public RecyclerView docsRecyclerView, folderRecyclerView;
    public DocsFirebaseAdapter docsAdapter;
    public FolderDocsFirebaseAdapter folderAdapter;
    public FirebaseFirestore firestore;
    public FirebaseUser currentUser;
    public DrawerLayout drawerLayout;
    /**
     * Value the main add button passes to toggleAddMenu on its next click, where true means that
     * click opens the menu. onCreate starts it at true, and toggleAddMenu stores the opposite of
     * its argument.
     */
    public boolean fabOpen;
    public FloatingActionButton addFileButton;
    public FirebaseStorage storage;
    public FirebaseRemoteConfig remoteConfig;

    /**
     * Opens the add menu when closeDoc is true and closes it otherwise, then sets fabOpen to the
     * opposite of closeDoc so the next main-button click reverses the action. Example: fabOpen is
     * true, a click passes true, the menu opens and fabOpen becomes false; the next click passes
     * false and closes it.
     */
    public static void toggleAddMenu(ContentActivity activity, boolean closeDoc) {


        // All four animations are loaded from resources on every call rather than kept.
        Animation open = AnimationUtils.loadAnimation(activity, R.anim.rotate_open_anim);
        Animation close = AnimationUtils.loadAnimation(activity, R.anim.rotate_close_anim);
        Animation fromBottom = AnimationUtils.loadAnimation(activity, R.anim.from_bottom_anim);
        Animation toBottom = AnimationUtils.loadAnimation(activity, R.anim.to_bottom_anim);
        FloatingActionButton addFolder = activity.findViewById(R.id.add_new_folder);

        FloatingActionButton addDoc = activity.findViewById(R.id.add_new_action);
        // Visibility is set before the slide-up because a view that is not visible draws nothing
        // while it animates.
        if (closeDoc) {

            activity.addFileButton.setVisibility(View.VISIBLE);
            addFolder.setVisibility(View.VISIBLE);
            addFolder.startAnimation(fromBottom);
            activity.addFileButton.startAnimation(fromBottom);
            addDoc.startAnimation(open);
        } else {

            addFolder.startAnimation(toBottom);
            // getAnimation returns the slide-down just started on addFolder, so the listener is
            // attached to it; the file button gets no listener, and its visibility is left
            // unchanged here.
            addFolder.getAnimation().setAnimationListener(new AddMenuAnimationListener(activity, addFolder));
            activity.addFileButton.startAnimation(toBottom);
            addDoc.startAnimation(close);
        }
        activity.fabOpen = !closeDoc;
    }

    /**
     * Converts bytes to mebibytes by dividing by 1024*1024, then rounds to two decimals by scaling
     * by 100, rounding and scaling back. Example: 1,000,000 bytes gives 0.95367, which times 100
     * is 95.37 and rounds to 95, so the result is "0.95 MB"; 1048576 bytes gives "1.0 MB" because
     * a double prints at least one decimal.
     */
    public static String formatSize(double bytes) {

        bytes = bytes / (1024*1024); // to MB
        // Math.round returns a long, which is widened back to double here so the next division
        // keeps the fraction.
        double rounded = Math.round(bytes * 100);
        rounded = rounded / 100;
        return rounded + " MB";

    }

    /**
     * Configures Remote Config, installs defaults parsed from an XML resource, then fetches and
     * activates. Only in the completion callback is maxStorageBytes set from the pro or regular
     * key and the storage views redrawn.
     */
    public final void loadRemoteConfig(boolean isProUser) {

        remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings.Builder builder = new FirebaseRemoteConfigSettings.Builder();
        // Fetched values are reused for up to an hour (3600 seconds) before a new fetch goes to
        // the server.
        builder.setMinimumFetchIntervalInSeconds(3600L);
        FirebaseRemoteConfigSettings configSettings = builder.build();
        // The settings update is started but not awaited before the fetch below.
        remoteConfig.setConfigSettingsAsync(configSettings);

        // read the default storage limits from the XML resource
        FirebaseRemoteConfig config = remoteConfig;
        int defaultsResId = R.xml.max_storage_remote_config_defaults;
        // The rest of the method reads this instance's context and default-config cache, so it
        // parses and stores the defaults itself.
        Context context = config.context;
        HashMap<String, String> defaults = new HashMap<>();
        try {
            Resources resources = context.getResources();
            if (resources == null) {
                Log.e("FirebaseRemoteConfig",
                        "Could not find the resources of the current context while trying to set defaults from an XML.");
            } else {
                // Expected shape: entry elements, each holding a key element and a value element
                // whose texts form one default pair.
                XmlPullParser parser = resources.getXml(defaultsResId);
                int eventType = parser.getEventType();
                String currentTag = null;
                String key = null;
                String value = null;
                // Walks every parser event until END_DOCUMENT. Each START_TAG records the element
                // name, so the following TEXT event knows whether it is a key or a value.
                for (; eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
                    if (eventType == XmlPullParser.START_TAG) {
                        currentTag = parser.getName();
                    } else if (eventType == XmlPullParser.END_TAG) {
                        // Closing an entry commits the pair only when both key and value were
                        // seen, then clears both so a partial entry cannot carry into the next
                        // one.
                        if (parser.getName().equals("entry")) {
                            if (key != null && value != null) {
                                defaults.put(key, value);
                            } else {
                                Log.w("FirebaseRemoteConfig",
                                        "An entry in the defaults XML has an invalid key and/or value tag.");
                            }
                            key = null;
                            value = null;
                        }
                        // Clearing the tag on every END_TAG keeps text between elements from being
                        // taken as a key or value.
                        currentTag = null;
                    } else if (eventType == XmlPullParser.TEXT && currentTag != null) {
                        // Text under any tag other than key or value is only logged and ignored.
                        switch (currentTag) {
                            case "key":
                                key = parser.getText();
                                break;
                            case "value":
                                value = parser.getText();
                                break;
                            default:
                                Log.w("FirebaseRemoteConfig",
                                        "Encountered an unexpected tag while parsing the defaults XML.");
                        }
                    }
                }
            }
        } catch (XmlPullParserException | IOException e) {
            // A parse error is logged, and the pairs read before it are still stored below.
            Log.e("FirebaseRemoteConfig", "Encountered an error while parsing the defaults XML file.", e);
        }
        ConfigContainer defaultsContainer = null;
        try {
            ConfigContainer.Builder containerBuilder = ConfigContainer.newBuilder();
            // The string map becomes a JSONObject, so every default value is stored as text.
            containerBuilder.replaceConfigsWith(new JSONObject(defaults));
            defaultsContainer = containerBuilder.build();
        } catch (JSONException e) {
            Log.e("FirebaseRemoteConfig", "The provided defaults map could not be processed.", e);
        }
        if (defaultsContainer != null) {
            // The put task's result is mapped to null, and nothing waits for it before
            // fetchAndActivate runs.
            config.defaultConfigsCache.put(defaultsContainer).onSuccessTask(FirebaseExecutors.directExecutor(), unusedContainer -> Tasks.forResult(null));
        }

        // The listener is scoped to this activity, so the Tasks API drops it if the activity stops
        // first; maxStorageBytes then stays unset for this run.
        remoteConfig.fetchAndActivate().addOnCompleteListener(this, task -> {
            // A failed fetch still falls through to read the limit, which then comes from
            // previously activated values or the defaults.
            if (task.isSuccessful()) {
                boolean updated = task.getResult();
                Log.d(TAG, "Config params updated: " + updated);
            } else {
                Log.d(TAG, "Config params not updated");
            }
            // Chooses the key by the flag passed from onCreate; getLong yields 0 when neither a
            // fetched value nor a default exists.
            if (isProUser)
                ContentActivity.maxStorageBytes = remoteConfig.getLong(REMOTE_CONFIG_MAX_ALLOWED_STORAGE_PRO);
            else
                ContentActivity.maxStorageBytes = remoteConfig.getLong(REMOTE_CONFIG_MAX_ALLOWED_STORAGE_REG);
            // Redraws with the current usedStorageBytes so the bar reflects the new limit.
            this.updateStorageViews(ContentActivity.usedStorageBytes);

        });

    }

    /**
     * Asks for confirmation. Only the Yes button signs out, through LogoutClickListener; NO just
     * dismisses the dialog.
     */
    public final void showLogoutDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Logout");
        builder.setMessage("Are you sure you want to logout?");
        builder.setPositiveButton("Yes", new LogoutClickListener(this));
        builder.setNegativeButton("NO", null);
        builder.show();
    }

    /**
     * Shows usedBytes as a percentage of maxStorageBytes on the circular bar, and both sizes as
     * text via formatSize. Example: 50 MB used of 200 MB gives 0.25, then 25, so the progress is
     * 25.
     */
    public final void updateStorageViews(double usedBytes) {
        CircularProgressIndicator progressBar = findViewById(R.id.circle_progress);
        TextView storageUsageTextView = findViewById(R.id.storage_avail_card);
        TextView mStorageTotal = findViewById(R.id.storage_total);
        final double usedPercent = usedBytes / maxStorageBytes;
        double percentProgress = usedPercent * 100;
        // The int cast truncates, so 33.9 percent shows as 33. With both values at 0 the ratio is
        // NaN, which casts to 0.
        progressBar.setProgress((int) (percentProgress));
        storageUsageTextView.setText(ContentActivity.formatSize(usedBytes));
        mStorageTotal.setText(ContentActivity.formatSize(maxStorageBytes));
    }

    /**
     * Handles drawer items: the sign-out dialog, the privacy page, the Telegram link or a
     * prefilled support email. It returns true for every id, including unmatched ones.
     */
    @Override
    public final boolean onNavigationItemSelected(final MenuItem item) {

        final int id = item.getItemId();
        if (id == R.id.signout) {

            showLogoutDialog();
        } else if (id == R.id.privacy) {

            String privacy_url = "https://apps.example/privacy-policy.html";
            LinkOpener.openUrl(this, privacy_url);
        } else if (id == R.id.telegram) {

            Intent telegram_intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.telegram_link)));
            startActivity(telegram_intent);
        } else if (id == R.id.email) {

            final String to = getResources().getString(R.string.email_feedback);
            // The subject carries both the app name and the package name, so each support mail
            // shows which app and package it concerns.
            final String subject = "[Support] " + getResources().getString(R.string.app_name) + " (" + getApplicationContext().getPackageName() + ")";
            final String text = "Support for" + getResources().getString(R.string.app_name);
            LinkOpener.sendEmail(this, to, subject, text);
        }
        return true;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        storage = FirebaseStorage.getInstance();
        storage.getReference();

        firestore = FirebaseFirestore.getInstance();
        currentUser = FirebaseAuth.getInstance().getCurrentUser();
        docsRecyclerView = findViewById(R.id.docsList);
        folderRecyclerView = findViewById(R.id.folder_rv);
        FileModel newfile = new FileModel();
        newfile.fileName = "sample doc";
        Log.d(TAG, "setting data");

        // Starts at true so the first tap on the main add button opens the menu.
        fabOpen = true;
        FloatingActionButton docsFab = findViewById(R.id.add_new_action);
        FloatingActionButton folderFab = findViewById(R.id.add_new_folder);
        addFileButton = findViewById(R.id.add_new_file);

        addFileButton.setEnabled(false);

        // Passes the current fabOpen, so the same button alternates between opening and closing
        // the menu.
        docsFab.setOnClickListener(view -> toggleAddMenu(ContentActivity.this, fabOpen));

        TextView createFolderTextView = findViewById(R.id.create_folder_tv);
        createFolderTextView.setOnClickListener(view -> {
            Intent intent = new Intent(ContentActivity.this, AddFolderActivity.class);
            startActivity(intent);
        });
        // Collapses the add menu before opening the folder screen, so the menu is closed when the
        // user returns.
        folderFab.setOnClickListener(view -> {
            toggleAddMenu(ContentActivity.this, false);
            Intent intent = new Intent(ContentActivity.this, AddFolderActivity.class);
            startActivity(intent);
        });

        TextView createFileTextView = findViewById(R.id.create_file_tv);
        createFileTextView.setOnClickListener(view -> {
            Intent chooseFile = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            chooseFile.setType("*/*");

            final MimeTypes mimeTypes = new MimeTypes();

            chooseFile.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes.types);
            chooseFile = Intent.createChooser(chooseFile, "Choose a file");
            startActivityForResult(chooseFile, FILE_CHOOSER_CODE);
        });
        // Opens the same chooser as the create-file text, then collapses the add menu.
        addFileButton.setOnClickListener(view -> {

            Intent chooseFile = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            chooseFile.setType("*/*");

            final MimeTypes mimeTypes = new MimeTypes();

            chooseFile.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes.types);
            chooseFile = Intent.createChooser(chooseFile, "Choose a file");
            startActivityForResult(chooseFile, FILE_CHOOSER_CODE);
            toggleAddMenu(ContentActivity.this, false);
        });
        MaterialButton viewAllFolder = findViewById(R.id.view_all_folder);
        viewAllFolder.setOnClickListener(view -> {
            Intent intent = new Intent(ContentActivity.this, ViewAllFoldersActivity.class);
            startActivity(intent);
        });
        MaterialButton viewAllFile = findViewById(R.id.view_all_files);
        viewAllFile.setVisibility(View.VISIBLE);
        viewAllFile.setOnClickListener(view -> {
            Intent intent = new Intent(ContentActivity.this, HistoryActivity.class);
            startActivity(intent);
        });


//        populating folder items

        final Query folderQuery = firestore.collection("documents").document(currentUser.getUid()).collection("created_folders").whereEqualTo("deleted", Boolean.FALSE);
        // Folders come from documents/{uid}/created_folders filtered to deleted == false, so
        // folders marked deleted drop out of the live list.
        final FirestoreRecyclerOptions<FolderModel> folderOptions =
                new FirestoreRecyclerOptions.Builder<FolderModel>().setQuery(folderQuery, FolderModel.class).build();
        final ImageView noFolderAddedImage = findViewById(R.id.no_folder_img);
        final ShimmerFrameLayout shimmerFolderRv = findViewById(R.id.shimmer_folder_rv);
        // The adapter also receives the empty-state image and the shimmer view for this list.
        folderAdapter = new FolderDocsFirebaseAdapter(folderOptions, this, noFolderAddedImage, shimmerFolderRv);
        // Folders scroll horizontally.
        folderRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.HORIZONTAL, false));
        folderRecyclerView.setAdapter(folderAdapter);
        folderAdapter.folderCallback = new FolderCallback(this);
        folderAdapter.documentCallback = new FolderDocumentCallback(this);

        // Uploaded files use the same path pattern under uploaded_documents, with the same deleted
        // == false filter.
        final Query query = firestore.collection("documents").document(currentUser.getUid()).collection("uploaded_documents").whereEqualTo("deleted", Boolean.FALSE);
        final FirestoreRecyclerOptions<FileModel> options =
                new FirestoreRecyclerOptions.Builder<FileModel>().setQuery(query, FileModel.class).build();
        final ImageView noFileAddedImage = findViewById(R.id.no_file_img);
        final ShimmerFrameLayout docsShimmer = findViewById(R.id.shimmerDocsList);
        docsAdapter = new DocsFirebaseAdapter(options, this, noFileAddedImage, docsShimmer);
        final RecyclerView.LayoutManager layoutManager = new DocsLayoutManager();
        docsRecyclerView.setLayoutManager(layoutManager);
        docsRecyclerView.setAdapter(docsAdapter);
        docsAdapter.documentCallback = new DocsDocumentCallback(this);
        docsAdapter.fileCallback = new DocsFileCallback(this);

        Log.d(TAG, "allDocs size" + "uid = " + currentUser.getUid());
        final TextView userTypeTextView = findViewById(R.id.user_type);
        final AppCompatButton upgradeBtn = findViewById(R.id.upgrade_btn);
        final RelativeLayout cardLayout = findViewById(R.id.card_layout);
        final ImageView starImage = findViewById(R.id.star);
        upgradeBtn.setOnClickListener(new UpgradeClickListener(this));
        // The premium flag picks both the Remote Config key for the storage limit and the card
        // styling: premium hides the upgrade button and shows the star, and basic does the
        // reverse.
        if (PremiumFlags.isPremium) {
//                show used storage out of pro storage
            this.loadRemoteConfig(true);
            userTypeTextView.setText("Premium");
            upgradeBtn.setVisibility(View.GONE);
            cardLayout.setBackgroundResource(R.drawable.pro_card);
            starImage.setVisibility(View.VISIBLE);
        } else {
            this.loadRemoteConfig(false);
            userTypeTextView.setText("Basic");
            upgradeBtn.setVisibility(View.VISIBLE);
            cardLayout.setBackgroundColor(Color.parseColor("#0F75BC"));
            starImage.setVisibility(View.GONE);
        }
        final DocumentReference userDocRef = firestore.collection("documents").document(currentUser.getUid());
        // Reset before the one-time user-document read, so storage views drawn before anything
        // updates it show 0 used.
        ContentActivity.usedStorageBytes = 0d;

        // one-time read of the user document
        Task task = userDocRef.get();
        // A single get rather than a snapshot listener, so later changes to the user document are
        // not picked up while this screen stays open.
        task.addOnSuccessListener(new DocsSuccessListener(this)).addOnFailureListener(new DocsFailureListener());

        ImageView imageView = findViewById(R.id.profile_image);
        // The profile photo is loaded circle-cropped, with a placeholder shown until it arrives.
        Glide.with(this)
                .load(currentUser.getPhotoUrl().toString())
                .circleCrop()
                .placeholder(R.drawable.ic_baseline_circle_24)
                .into(imageView);
        imageView.setOnClickListener(new ProfileClickListener(this));

        final Toolbar toolbar = findViewById(R.id.pro_toolbar);
        toolbar.setTitle(getResources().getString(R.string.app_short_name));
        setSupportActionBar(toolbar);
        drawerLayout = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // The toggle links the toolbar and the drawer; syncState makes the toolbar icon match the
        // drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
    }


    /**
     * Ignores any result other than RESULT_OK, such as a cancelled chooser. It handles only
     * FILE_CHOOSER_CODE, passing the picked Uri, the current used bytes and the upload and storage
     * views to FileUploader.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (resultCode) {

            case RESULT_OK:

                break;

            default:

                return;
        }

        switch (requestCode) {

            case FILE_CHOOSER_CODE:
                final Uri returnUri = data.getData();
                Log.d(TAG, "returnUri = " + returnUri.toString());
                LinearProgressIndicator uploadProgressBar = findViewById(R.id.upload_progress_bar_card);
                final CardView uploadCard = findViewById(R.id.upload_card);
                CircularProgressIndicator circularProgressIndicator = findViewById(R.id.circle_progress);
                TextView storageUsageTextView = findViewById(R.id.storage_avail_card);
                TextView mStorageTotal = findViewById(R.id.storage_total);
                FileUploader fileUploader = new FileUploader();
                // usedStorageBytes is a primitive passed by value, so the uploader gets the count
                // as of this call.
                fileUploader.uploadFile(returnUri, this, ContentActivity.usedStorageBytes,
                        uploadProgressBar,
                        uploadCard,
                        circularProgressIndicator,
                        storageUsageTextView,
                        mStorageTotal,
                        new FolderModel(),
                        null
                );

                break;

            default:
                Log.d(TAG, "unknown code");
        }
    }

    /**
     * Back closes the drawer if it is open; otherwise it finishes the activity instead of using
     * the default back handling.
     */
    @Override
    public final void onBackPressed() {

        if (drawerLayout.isDrawerOpen(GravityCompat.START))
            drawerLayout.closeDrawer(GravityCompat.START);
        else
            finish();
    }

    /**
     * Redraws storage from the static fields, then starts both adapters' Firestore listening,
     * which they need in order to receive data.
     */
    @Override
    public final void onStart() {

        Log.d(TAG, "onStart");
        super.onStart();
        this.updateStorageViews(ContentActivity.usedStorageBytes);
        if (docsAdapter != null) {
            Log.d(TAG, "start listening");
            docsAdapter.startListening();
            // notifyDataSetChanged redraws the rows the adapter already holds.
            docsAdapter.notifyDataSetChanged();
        }
        if (folderAdapter != null) {
            Log.d(TAG, "start listening");
            folderAdapter.startListening();
            folderAdapter.notifyDataSetChanged();
        }


    }

    /**
     * Stops both listeners so no Firestore updates arrive while the screen is not visible; onStart
     * restarts them.
     */
    @Override
    public final void onStop() {
        Log.d(TAG, "onStop");
        super.onStop();
        if (docsAdapter != null) {
            Log.d(TAG, "stop listening");

            docsAdapter.stopListening();
        }
        if (folderAdapter != null) {
            Log.d(TAG, "stop listening");

            folderAdapter.stopListening();
        }

    }
}
