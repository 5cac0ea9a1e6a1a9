/*
 * Robolectric tests for the templates screen. Templates for one extension are read from a
 * Firestore collection, cached in Room's TemplateDatabase with a last_update_time stamp in shared
 * preferences, and listed in a RecyclerView. Tapping a pro template opens the paywall instead of
 * downloading it. A free one is downloaded through DownloadManager, opened in the preview handler
 * once complete, and has its file URI saved back into the cache. The create button copies the
 * chosen template into a new file under a Templates folder. A MockWebServer serves the image and
 * template URLs. The TemplateDatabase singleton is reset by reflection before each test so cached
 * rows do not carry over.
 */
package com.dalvonex.docreadermainV2;

import static com.dalvonex.docreadermain.app.ScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvonex.docreadermain.R;
import com.dalvonex.a1officecloudmodule.database.Labelsdatabase.FileDb.FileDatabase;
import com.dalvonex.docreadermainV2.activity.FormatDashboardActivity;
import com.dalvonex.docreadermainV2.activity.TemplatesActivity;
import com.dalvonex.docreadermainV2.firebase.TemplateDatabase;
import com.dalvonex.docreadermainV2.model.TemplateEntity;
import com.dalvonex.docreadermainV2.pdfTools.filePreview.FilePreviewHandlingActivity;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import premium.PremiumFlags;

@RunWith(RobolectricTestRunner.class)
public class TemplatesTest {
    /**
     * All Room work shares this one thread, so the database calls made from tests run one after
     * another.
     */
    private static final ExecutorService IO = Executors.newSingleThreadExecutor();
    private Application app;
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        PremiumFlags.paywalls.clear();
        // Clearing the static INSTANCE makes the next getInstance build the database again for
        // this test's application instead of reusing the previous test's instance.
        Field instance = TemplateDatabase.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        instance.set(null, null);
        server = new MockWebServer();
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** Room refuses the main thread, which tests run on. */
    private static <T> T io(Callable<T> work) {
        try {
            // The call blocks until the work is done. Any failure is rethrown as an AssertionError
            // so it fails the calling test.
            return IO.submit(work).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The image and template URLs point at the mock server, so download URIs and fetch paths can
     * be checked against server paths. The set() call is not awaited, and the screen's own fetch
     * is polled later.
     */
    private void remoteTemplate(String id, String name, String ext, boolean pro) {
        Map<String, Object> doc = new HashMap<>();
        doc.put("name", name);
        doc.put("imgSrc", server.url("/img/" + id + ".png").toString());
        doc.put("url", server.url("/templates/" + name + "." + ext).toString());
        doc.put("ext", ext);
        doc.put("isPro", pro);
        FirebaseFirestore.getInstance().collection("templates").document(id).set(doc);
    }

    private TemplatesActivity open(String ext) {
        Intent intent = new Intent(app, TemplatesActivity.class).putExtra("ext", ext).putExtra("eventName", "fab");
        return Robolectric.buildActivity(TemplatesActivity.class, intent).setup().get();
    }

    @Test
    public void templatesAreFetchedCachedGatedDownloadedAndUsed() throws Exception {
        remoteTemplate("d1", "Invoice", "docx", false);
        remoteTemplate("d2", "Resume", "docx", true);
        remoteTemplate("x1", "Budget", "xlsx", false);
        TemplatesActivity activity = open("docx");
        RecyclerView list = activity.findViewById(R.id.templatesList);
        // Three documents are stored but only two are docx, so the list settles at 2 items. The
        // fetch is asynchronous, hence the polling.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // A fetch from the remote store writes a nonzero last_update_time.
        assertTrue(app.getSharedPreferences(app.getString(R.string.app_name), Context.MODE_PRIVATE).getLong("last_update_time", 0) > 0);
        assertEquals(2, (int) io(() -> TemplateDatabase.getInstance(app).getTemplateDao().getTemplates("docx").size()));

        // Measuring and laying out the list by hand creates view holders for positions 0 and 1
        // even though there is no window.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();   // the pro one
        assertEquals("[open:premium_templates]", PremiumFlags.paywalls.toString());
        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        // The pro tap queues no download.
        assertEquals(0, downloads.getRequestCount());

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(1, downloads.getRequestCount());
        DownloadManager.Request request = downloads.getRequest(0);
        assertEquals(server.url("/templates/Invoice.docx").toString(), shadowOf(request).getUri().toString());
        File target = new File(shadowOf(request).getDestination().getPath());
        Files.write(target.toPath(), "invoice template".getBytes());   // the download manager's part
        // The request is marked successful and the completion broadcast is sent, which is the
        // signal the screen waits for before opening the file.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        shadowOf(Looper.getMainLooper()).idle();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(FilePreviewHandlingActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(target.getPath(), viewer.getStringExtra("filePath"));
        waitFor(() -> target.toURI().toString().replace("file:/", "file:///")
                .equals(io(() -> TemplateDatabase.getInstance(app).getTemplateDao().getTemplate("d1").fileUri)));

        activity.findViewById(R.id.createButton).performClick();   // a new document from the chosen template
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        File made = new File(shadowOf(activity).getNextStartedActivity().getStringExtra("filePath"));
        // The new document sits in a folder named Templates and keeps the docx extension.
        assertTrue(made.getParentFile().getName().equals("Templates") && made.getName().endsWith(".docx"));
        // The new file's bytes are a copy of the downloaded template.
        assertEquals("invoice template", new String(Files.readAllBytes(made.toPath())));
    }

    @Test
    public void freshCacheIsShownWithoutAskingTheRemoteStoreAndUntouchedTemplatesAreFetchedFromTheirUrl() throws Exception {
        // The cached row has an empty image source and no file URI, so creating from it has to
        // fetch its url.
        TemplateEntity cached = new TemplateEntity();
        cached.id = "p1";
        cached.name = "Slides";
        cached.imgSrc = "";
        cached.url = server.url("/templates/Slides.pptx").toString();
        cached.ext = "pptx";
        io(() -> {
            TemplateDatabase.getInstance(app).getTemplateDao().insertAll(Collections.singletonList(cached));
            return null;
        });
        remoteTemplate("p2", "Pitch", "pptx", false);
        // commit() writes the timestamp synchronously and sets it to now, so the cache counts as
        // fresh when the screen opens.
        app.getSharedPreferences(app.getString(R.string.app_name), Context.MODE_PRIVATE).edit()
                .putLong("last_update_time", System.currentTimeMillis()).commit();
        // This response is what the template fetch will receive.
        server.enqueue(new MockResponse().setBody("slides template"));

        TemplatesActivity activity = open("pptx");
        RecyclerView list = activity.findViewById(R.id.templatesList);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // The cache is fresh, so the screen never queried the remote store and p2 never reached
        // the database.
        assertNull(io(() -> TemplateDatabase.getInstance(app).getTemplateDao().getTemplate("p2")));

        activity.findViewById(R.id.createButton).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        File made = new File(shadowOf(activity).getNextStartedActivity().getStringExtra("filePath"));
        assertEquals("slides template", new String(Files.readAllBytes(made.toPath())));
        // The first request the server received is the template URL. This shows the content was
        // fetched from there, and the empty image source caused no earlier request.
        assertEquals("/templates/Slides.pptx", server.takeRequest().getPath());
    }

    @Test
    public void createFlowOpensTheTemplatesOnceThePaywallCloses() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FormatDashboardActivity dashboard = Robolectric.buildActivity(FormatDashboardActivity.class).setup().get();
        // Request code 103 with result 0, which is PERMISSION_GRANTED, is handed in as the
        // permission answer.
        dashboard.onRequestPermissionsResult(103, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{0});
        assertTrue(PremiumFlags.paywalls.contains("show:fab_create_android"));
        Intent next;
        // Started activities are skipped until TemplatesActivity. If none is found, next ends up
        // null and the following line fails.
        do {
            next = shadowOf(dashboard).getNextStartedActivity();
        } while (next != null && !TemplatesActivity.class.getName().equals(next.getComponent().getClassName()));
        assertEquals("docx", next.getStringExtra("ext"));
        shadowOf(Looper.getMainLooper()).idle();
        // The recents database is closed only if this flow opened it.
        if (FileDatabase.recentDatabase != null) FileDatabase.recentDatabase.close();
    }
}
