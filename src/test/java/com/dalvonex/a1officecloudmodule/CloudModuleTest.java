/*
 * Drives the cloud module's screens on the JVM under Robolectric. Each test signs a fresh user in
 * to Firebase, seeds Firestore under documents/<uid>, builds an activity, runs the main looper,
 * and then checks views, started intents, toasts and stored data. The helpers fake what a device
 * would supply: a Google ID token and sign-in result, a content provider that answers a document
 * pick with a zero-filled file of a chosen size, and a worker thread for Room calls. The random
 * uid keeps each test's Firestore paths and stored files apart from every other test's.
 */
package com.dalvonex.a1officecloudmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;

import com.dalvonex.a1officecloudmodule.History.HistoryActivity;
import com.dalvonex.a1officecloudmodule.database.A1OfficeCloudDB;
import com.dalvonex.a1officecloudmodule.database.Labelsdatabase.FileDb.FileDatabase;
import com.dalvonex.a1officecloudmodule.database.billingdb.BillingDatabase;
import com.dalvonex.a1officecloudmodule.database.entity.ShareFileDetails;
import com.dalvonex.a1officecloudmodule.firebasetest.AddFolderActivity;
import com.dalvonex.a1officecloudmodule.firebasetest.FolderContentActivity;
import com.dalvonex.a1officecloudmodule.firebasetest.ViewAllFilesActivity;
import com.dalvonex.a1officecloudmodule.firebasetest.ViewAllFoldersActivity;
import com.dalvonex.a1officecloudmodule.login.GmailLoginActivity;
import com.ralrenex.analytics.analytic.AnalyticsManager;

import com.dalvonex.a1officecloudmodule.firebasetest.CloudLoginActivity;
import com.dalvonex.a1officecloudmodule.firebasetest.ContentActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import cloud.CloudUtils;
import entities.RecentFileEntity;
import premium.PremiumFlags;

@RunWith(RobolectricTestRunner.class)
public class CloudModuleTest {
    /**
     * Regenerated before every test and used as the token's sub claim, the e-mail prefix and the
     * Firestore document id, so tests do not see each other's documents or uploads.
     */
    private String uid;

    @Before
    public void setUp() {
        uid = UUID.randomUUID().toString();
        // what FirebaseInitProvider does on a device (Robolectric installs no manifest providers)
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
        // Clears any user left over from an earlier test; tests that need one call signIn
        // themselves.
        FirebaseAuth.getInstance().signOut();
    }

    private static void idle() {
        // Runs what is queued on the main looper, which is where the Firebase and upload callbacks
        // the activities react to land, so assertions made after it see their effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A Google ID token (unsigned JWT) naming the user. */
    private String idToken() {
        // The sub claim carries the uid, which is why the tests can expect the Firebase user's uid
        // to equal this field.
        String claims = "{\"sub\":\"" + uid + "\",\"email\":\"" + uid + "@example.com\",\"picture\":\"file:///none.png\"}";
        // JWT segments are URL-safe Base64 with no padding or line breaks; the header segment and
        // the trailing signature are fixed literals.
        return "e30." + Base64.encodeToString(claims.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING) + ".sig";
    }

    /** What Play services' sign-in screen answers after the user picked an account. */
    private Intent googleSignInResult() {
        // Built from the same uid and token as idToken, so the account in the result carries a
        // token that Firebase can exchange for that same user.
        GoogleSignInAccount account = GoogleSignInAccount.zaa(uid, idToken(), uid + "@example.com", "User", null, null,
                null, Long.MAX_VALUE / 1000, uid, new HashSet<Scope>());
        // The result intent carries the account and a success status under these extra keys,
        // standing in for the picker's reply in receiveResult.
        return new Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
    }

    private void signIn() {
        // Signs in directly through Firebase with the same token, skipping the login screen, for
        // tests that start at the home screen or a later one.
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(idToken(), null));
    }

    /** A document picker's source: names a file and its size (?size=n); its bytes are served below. */
    public static class PickedFiles extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the projection and selection and always returns one row: the last path segment
         * as display name and the size query parameter as size. A URI without size makes
         * Long.parseLong throw.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
            c.addRow(new Object[]{uri.getLastPathSegment(), Long.parseLong(uri.getQueryParameter("size"))});
            return c;
        }
        /**
         * Only query is used by the pick flow, so the remaining operations are inert.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private Uri pickable(String name, int bytes) {
        // Registers the provider under the authority that the built URI names, so the app's
        // content resolver routes queries to PickedFiles.
        Robolectric.setupContentProvider(PickedFiles.class, "c1.picked");
        Uri uri = Uri.parse("content://c1.picked/" + name + "?size=" + bytes);
        // Each open gets a new stream of `bytes` zero bytes, so the app can read the file more
        // than once. For example, pickable("notes.txt", 3000) yields a 3000-byte file named
        // notes.txt.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(new byte[bytes]));
        return uri;
    }

    /** Taps the view that opens the picker and answers with the file. */
    private static void pick(Activity activity, int viewId, Uri uri) {
        activity.findViewById(viewId).performClick();
        // The tapped view is expected to launch a chooser for result; the chooser wraps the real
        // ACTION_OPEN_DOCUMENT request in EXTRA_INTENT.
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, ((Intent) chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // Delivers RESULT_OK with the picked URI as data to the activity's result handler, as if
        // the user had chosen the file.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(uri));
    }

    private CollectionReference userCollection(String name) {
        // Every per-user collection sits under documents/<uid>, the same document whose fields
        // hold used_storage_bytes.
        return FirebaseFirestore.getInstance().collection("documents").document(uid).collection(name);
    }

    private static Map<String, Object> doc(Object... keyValues) {
        Map<String, Object> m = new HashMap<>();
        // Arguments alternate key and value; an odd count runs past the array end, a non-String
        // key fails the cast, and a repeated key keeps its last value.
        for (int i = 0; i < keyValues.length; i += 2) m.put((String) keyValues[i], keyValues[i + 1]);
        return m;
    }

    private void seedFolder(String name, int files, double bytes, boolean deleted) {
        // The folder name is the document id, so seeding the same name twice overwrites the
        // document rather than adding a second one.
        userCollection("created_folders").document(name).set(doc("folder_name", name, "number_of_files", files,
                "total_size", bytes, "deleted", deleted));
    }

    private void seedFile(String name, String folder, double bytes, boolean deleted) {
        // add() picks a generated id, so files with the same name become separate documents; a
        // null folder stands for a file outside any folder.
        userCollection("uploaded_documents").add(doc("name", name, "folder_name", folder, "size", bytes,
                "deleted", deleted, "url", "file:///cloud/" + name));
    }

    private static RecyclerView list(Activity activity, int id) {
        // Idles twice before reading the view, so that work posted while the first pass ran has
        // also reached the adapter.
        idle();
        idle();
        return activity.findViewById(id);
    }

    private static String rowText(RecyclerView rv, int position, int viewId) {
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, so this
        // throws if the row is not on screen.
        return ((TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId)).getText().toString();
    }

    private static <T> T onWorker(Callable<T> job) throws Exception {
        // Room refuses queries on the main thread by default, so database work runs on a separate
        // thread while the test blocks for the result. A failing assertion inside the job comes
        // back wrapped in ExecutionException and still fails the test.
        return Executors.newSingleThreadExecutor().submit(job).get();
    }

    @Test
    public void signInWithGoogleOpensTheCloudHome() {
        ActivityController<CloudLoginActivity> c = Robolectric.buildActivity(CloudLoginActivity.class).setup();
        CloudLoginActivity login = c.get();
        assertEquals("Sign in with Google", ((android.widget.TextView) login.signInButton.getChildAt(0)).getText().toString());
        // The sign-in button's first child is both the labelled text and the click target.
        login.signInButton.getChildAt(0).performClick();
        ShadowActivity shadow = shadowOf(login);
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        assertEquals("com.google.android.gms.auth.api.signin.internal.SignInHubActivity",
                request.intent.getComponent().getClassName());
        // Answers the sign-in hub's request with the faked account. Only after idling does the
        // Firebase exchange finish and the home screen start.
        shadow.receiveResult(request.intent, Activity.RESULT_OK, googleSignInResult());
        idle();
        assertEquals(uid, FirebaseAuth.getInstance().getCurrentUser().getUid());
        assertEquals(ContentActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void gmailLoginWithoutExtrasSignsInAndFinishes() {
        // AnalyticsManager is a process-wide singleton, so earlier events are cleared to make the
        // exact list below comparable.
        AnalyticsManager.getInstance().getEvents().clear();
        ActivityController<GmailLoginActivity> c = Robolectric.buildActivity(GmailLoginActivity.class).setup();
        ShadowActivity shadow = shadowOf(c.get());
        // No click is made: the activity requests the sign-in screen by itself during setup.
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        shadow.receiveResult(request.intent, Activity.RESULT_OK, googleSignInResult());
        // Checked without idling, so the user id is set while the result is being handled.
        assertEquals(uid, CloudUtils.getInstance().userId);
        assertEquals(List.of(GmailLoginActivity.LOGIN_PRESS, GmailLoginActivity.LOGIN_SUCCESS),
                AnalyticsManager.getInstance().getEvents());
        assertTrue(c.get().isFinishing());
    }

    @Test
    public void cloudHomeListsTheUsersFoldersAndFiles() {
        signIn();
        // Seeding pairs a live and a deleted folder and file; only the live ones must appear.
        seedFolder("Work", 1, 2621440d, false);
        seedFolder("Old", 0, 0d, true);
        seedFile("report.pdf", "Work", 2621440d, false);
        seedFile("gone.pdf", null, 1d, true);
        ContentActivity home = Robolectric.buildActivity(ContentActivity.class).setup().get();
        RecyclerView folders = list(home, R.id.folder_rv);
        assertEquals(1, folders.getAdapter().getItemCount());
        assertEquals("Work", rowText(folders, 0, R.id.folder_name_tv));
        // 2621440 bytes is 2.5 × 1048576, shown as "2.5mb".
        assertEquals("2.5mb", rowText(folders, 0, R.id.folder_size_tv));
        RecyclerView files = list(home, R.id.docsList);
        assertEquals(1, files.getAdapter().getItemCount());
        assertEquals("report.pdf", rowText(files, 0, R.id.file_name));
        assertEquals(View.GONE, home.findViewById(R.id.no_file_img).getVisibility());
    }

    @Test
    public void storageCardShowsTheTierLimitAndUsage() {
        signIn();
        // 262144000 bytes is 250 × 1048576, shown as "250.0 MB" against the basic tier's 1024 MB.
        FirebaseFirestore.getInstance().collection("documents").document(uid).set(doc("used_storage_bytes", 262144000d));
        ContentActivity basic = Robolectric.buildActivity(ContentActivity.class).setup().get();
        idle();
        assertEquals("Basic", ((TextView) basic.findViewById(R.id.user_type)).getText().toString());
        assertEquals("250.0 MB", ((TextView) basic.findViewById(R.id.storage_avail_card)).getText().toString());
        assertEquals("1024.0 MB", ((TextView) basic.findViewById(R.id.storage_total)).getText().toString());
        assertTrue(basic.addFileButton.isEnabled());
        basic.findViewById(R.id.upgrade_btn).performClick();
        // The upgrade button records a paywall open tagged cloud_storage in PremiumFlags.paywalls.
        assertTrue(PremiumFlags.paywalls.contains("open:cloud_storage"));

        // isPremium is static and shared by all tests, so it is reset in finally even when an
        // assertion fails.
        PremiumFlags.isPremium = true;
        try {
            ContentActivity pro = Robolectric.buildActivity(ContentActivity.class).setup().get();
            idle();
            assertEquals("Premium", ((TextView) pro.findViewById(R.id.user_type)).getText().toString());
            assertEquals(View.GONE, pro.findViewById(R.id.upgrade_btn).getVisibility());
            // 5 GiB: beyond what an int holds
            assertEquals("5120.0 MB", ((TextView) pro.findViewById(R.id.storage_total)).getText().toString());
        } finally {
            PremiumFlags.isPremium = false;
        }
    }

    @Test
    public void uploadStoresTheFileAndCountsIt() {
        signIn();
        ContentActivity home = Robolectric.buildActivity(ContentActivity.class).setup().get();
        idle();
        pick(home, R.id.create_file_tv, pickable("notes.txt", 3000));
        idle();
        // The upload ends up under the app's files directory, keyed by uid and file name, and must
        // hold all 3000 picked bytes.
        File stored = new File(RuntimeEnvironment.getApplication().getFilesDir(), "firebase-storage/" + uid + "/notes.txt");
        assertEquals(3000, stored.length());
        DocumentSnapshot user = FirebaseFirestore.getInstance().collection("documents").document(uid).get().getResult();
        // Used storage starts at nothing and grows by the file's size, giving 3000.
        assertEquals(3000d, user.getDouble("used_storage_bytes"), 0);
        RecyclerView files = list(home, R.id.docsList);
        assertEquals(1, files.getAdapter().getItemCount());
        assertEquals("notes.txt", rowText(files, 0, R.id.file_name));
        // Once the upload has finished, the progress card is hidden again.
        assertEquals(View.GONE, home.findViewById(R.id.upload_card).getVisibility());
    }

    @Test
    public void uploadBeyondTheQuotaIsRefused() {
        signIn();
        // Leaves 1073741824 − 100 used, so only 100 bytes remain in the 1024 MB tier and the
        // 3000-byte file cannot fit.
        FirebaseFirestore.getInstance().collection("documents").document(uid).set(doc("used_storage_bytes", 1073741824d - 100));
        ContentActivity home = Robolectric.buildActivity(ContentActivity.class).setup().get();
        idle();
        pick(home, R.id.create_file_tv, pickable("big.txt", 3000));
        idle();
        assertEquals("Not enough cloud storage for big.txt", ShadowToast.getTextOfLatestToast());
        // A refused upload leaves no file record and no stored bytes.
        assertTrue(userCollection("uploaded_documents").get().getResult().isEmpty());
        assertTrue(!new File(RuntimeEnvironment.getApplication().getFilesDir(), "firebase-storage/" + uid + "/big.txt").exists());
    }

    @Test
    public void addFolderStoresANamedFolder() {
        signIn();
        AddFolderActivity add = Robolectric.buildActivity(AddFolderActivity.class).setup().get();
        add.findViewById(R.id.create_folder_btn).performClick();
        // An empty name is rejected with a toast before anything is written.
        assertEquals("Folder Name can't be empty", ShadowToast.getTextOfLatestToast());
        ((TextView) add.findViewById(R.id.folder_name)).setText("Work");
        add.findViewById(R.id.create_folder_btn).performClick();
        idle();
        DocumentSnapshot folder = userCollection("created_folders").document("Work").get().getResult();
        // A new folder starts with zero files, zero size and not deleted.
        assertEquals(doc("folder_name", "Work", "number_of_files", 0, "total_size", 0.0, "deleted", false), folder.getData());
        assertTrue(add.isFinishing());
    }

    @Test
    public void addFolderKeepsAnExistingFolderAndRefusesASlashInTheName() {
        signIn();
        // Seeds a folder with 3 files and 10 bytes so that an overwrite would show up as reset
        // counts.
        seedFolder("Work", 3, 10d, false);
        AddFolderActivity add = Robolectric.buildActivity(AddFolderActivity.class).setup().get();
        ((TextView) add.findViewById(R.id.folder_name)).setText("Work");
        add.findViewById(R.id.create_folder_btn).performClick();
        idle();
        assertEquals("Folder already exists", ShadowToast.getTextOfLatestToast());
        assertEquals(doc("folder_name", "Work", "number_of_files", 3, "total_size", 10d, "deleted", false),
                userCollection("created_folders").document("Work").get().getResult().getData());
        ((TextView) add.findViewById(R.id.folder_name)).setText("Work/2024");
        add.findViewById(R.id.create_folder_btn).performClick();
        idle();
        assertEquals("Folder Name can't contain /", ShadowToast.getTextOfLatestToast());
        assertEquals(1, userCollection("created_folders").get().getResult().size());
        // Neither refusal closes the screen, and the collection still holds only the seeded
        // folder.
        assertTrue(!add.isFinishing());
    }

    @Test
    public void allFoldersListsFoldersAndOpensOne() {
        signIn();
        seedFolder("Work", 3, 0d, false);
        seedFolder("Old", 0, 0d, true);
        ViewAllFoldersActivity all = Robolectric.buildActivity(ViewAllFoldersActivity.class).setup().get();
        RecyclerView folders = list(all, R.id.docsList);
        assertEquals(1, folders.getAdapter().getItemCount());
        // The click target is the row's folder_layout, not the row view itself.
        folders.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.folder_layout).performClick();
        Intent open = shadowOf(all).getNextStartedActivity();
        assertEquals(FolderContentActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Work", open.getStringExtra("folder_name"));
        // The folder's name and file count travel to the folder screen as intent extras.
        assertEquals(3, open.getIntExtra("number_of_files", 0));
    }

    @Test
    public void folderScreenListsItsFilesAndUploadsIntoIt() {
        signIn();
        // A static quota of 1 << 30 bytes (1 GiB) is set so the 500-byte upload fits.
        ContentActivity.maxStorageBytes = 1L << 30;
        seedFolder("Work", 1, 10d, false);
        seedFile("a.pdf", "Work", 10d, false);
        seedFile("b.pdf", "Home", 10d, false);
        // The folder screen takes its name, file count and size from these extras rather than
        // loading them itself.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FolderContentActivity.class)
                .putExtra("folder_name", "Work").putExtra("number_of_files", 1).putExtra("total_size", 10d);
        FolderContentActivity folder = Robolectric.buildActivity(FolderContentActivity.class, intent).setup().get();
        assertEquals("Work", ((TextView) folder.findViewById(R.id.doc_name)).getText().toString());
        // b.pdf belongs to another folder, so only a.pdf is listed.
        assertEquals(1, list(folder, R.id.docsList).getAdapter().getItemCount());
        pick(folder, R.id.add_new_action, pickable("c.pdf", 500));
        idle();
        // The count goes from 1 to 1 + 1 = 2, shown as "2 items".
        assertEquals("2 items", ((TextView) folder.findViewById(R.id.doc_size)).getText().toString());
        assertEquals(doc("folder_name", "Work", "number_of_files", 2, "total_size", 510d, "deleted", false),
                userCollection("created_folders").document("Work").get().getResult().getData());
        assertEquals(2, list(folder, R.id.docsList).getAdapter().getItemCount());
    }

    @Test
    public void historyListsTheUploadsStillRunning() {
        signIn();
        ContentActivity home = Robolectric.buildActivity(ContentActivity.class).setup().get();
        idle();
        // Picked without idling, so the upload is still running when the history opens.
        pick(home, R.id.create_file_tv, pickable("slow.txt", 10));
        home.findViewById(R.id.view_all_files).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        // create() alone is enough for the adapter to hold the running uploads.
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class, open).create().get();
        assertEquals("History", ((TextView) history.findViewById(R.id.files_title_tv)).getText().toString());
        assertEquals(1, history.adapter.getItemCount());
        idle();
        // After idling, the upload has finished, and a newly created history screen lists nothing.
        assertEquals(0, Robolectric.buildActivity(HistoryActivity.class).create().get().adapter.getItemCount());
    }

    @Test
    public void rowActionsOpenAFileAndDeleteIt() {
        signIn();
        seedFile("a.pdf", "Work", 10d, false);
        seedFile("b.pdf", null, 10d, false);
        ViewAllFilesActivity all = Robolectric.buildActivity(ViewAllFilesActivity.class).setup().get();
        RecyclerView files = list(all, R.id.docsList);
        assertEquals(2, files.getAdapter().getItemCount());
        // Row order is not assumed: the expected URL is built from whatever name row 0 shows.
        files.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent view = shadowOf(all).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("file:///cloud/" + rowText(files, 0, R.id.file_name), view.getDataString());
        files.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.file_menu).performClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        // The menu's first item deletes the file.
        menu.getListView().performItemClick(null, 0, 0);
        assertEquals(1, list(all, R.id.docsList).getAdapter().getItemCount());
        // Deletion marks the document deleted rather than removing it, and the list drops the row.
        assertEquals(1, userCollection("uploaded_documents").whereEqualTo("deleted", true).get().getResult().size());
    }

    @Test
    public void drawerLinksOpenThePrivacyPageTelegramAndEmail() {
        signIn();
        ContentActivity home = Robolectric.buildActivity(ContentActivity.class).setup().get();
        android.view.Menu menu = ((com.google.android.material.navigation.NavigationView) home.findViewById(R.id.nav_view)).getMenu();
        menu.performIdentifierAction(R.id.privacy, 0);
        // Each drawer item starts an intent whose data comes from a fixed address or a string
        // resource.
        assertEquals("https://apps.example/privacy-policy.html", shadowOf(home).getNextStartedActivity().getDataString());
        menu.performIdentifierAction(R.id.telegram, 0);
        assertEquals(home.getString(R.string.telegram_link), shadowOf(home).getNextStartedActivity().getDataString());
        menu.performIdentifierAction(R.id.email, 0);
        // The e-mail item starts a chooser that wraps an ACTION_SENDTO intent, so the mail intent
        // is read from EXTRA_INTENT.
        Intent mail = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(home.getString(R.string.email_feedback), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void logoutSignsOutAndReturnsToTheSignInScreen() {
        signIn();
        ContentActivity home = Robolectric.buildActivity(ContentActivity.class).setup().get();
        ((com.google.android.material.navigation.NavigationView) home.findViewById(R.id.nav_view)).getMenu()
                .performIdentifierAction(R.id.signout, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        // After sign-out the login screen is started and home finishes, so back does not return to
        // it.
        assertEquals(CloudLoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void recentsGoIntoTheRecentFilesTable() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        RecentFileEntity recent = new RecentFileEntity();
        recent.name = "a.pdf";
        recent.path = "/sdcard/a.pdf";
        recent.size = 1234;
        recent.timestamp = 99;
        List<RecentFileEntity> all = onWorker(() -> {
            // Writes through tagsFileDao and reads back through fileInstanceDao, so both DAOs must
            // address the same recent-files table.
            FileDatabase db = FileDatabase.getRecentDatabase(context);
            db.tagsFileDao().insert(recent);
            return db.fileInstanceDao().getAll();
        });
        assertEquals(1, all.size());
        assertEquals("/sdcard/a.pdf", all.get(0).path);
        assertEquals(1234, all.get(0).size);
    }

    @Test
    public void shareLinksAreCachedPerFileAndUser() throws Exception {
        // An in-memory database starts empty in every test and is not kept on disk.
        A1OfficeCloudDB db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), A1OfficeCloudDB.class).build();
        ShareFileDetails details = new ShareFileDetails();
        details.userId = uid;
        details.fileName = "a.pdf";
        details.sharableLink = "https://share.example/a";
        details.md5String = "abc";
        ShareFileDetails found = onWorker(() -> {
            db.getShareFileDao().insert(details);
            // Lookup is by hash and user together: the same hash under another user finds nothing.
            assertNull(db.getShareFileDao().find("abc", "someone else"));
            return db.getShareFileDao().find("abc", uid);
        });
        assertEquals("https://share.example/a", found.sharableLink);
    }

    @Test
    public void billingDatabaseOpensItsSchemaAndClears() throws Exception {
        BillingDatabase db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), BillingDatabase.class).build();
        int left = onWorker(() -> {
            // Inserts raw SQL with only the two named columns, so the billing_data table must
            // accept a row with just these set.
            db.getOpenHelper().getWritableDatabase().execSQL(
                    "INSERT INTO billing_data (purchaseToken, purchaseStatus) VALUES (?, ?)", new Object[]{"t1", "PURCHASED"});
            // Room's clearAllTables must not run on the main thread, which is one reason this
            // block runs through onWorker.
            db.clearAllTables();
            try (Cursor c = db.query("SELECT * FROM billing_data", null)) {
                return c.getCount();
            }
        });
        assertEquals(0, left);
    }
}
