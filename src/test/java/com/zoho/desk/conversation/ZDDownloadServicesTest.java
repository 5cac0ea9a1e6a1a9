/*
 * Checks the two download job services against a local mock server. A job scheduler shadow copies
 * each enqueued work item's intent, tagged with the target service component.
 * queuedByTheChatWindow opens the chat window host, waits for exactly one queued item and returns
 * it, and the test passes it to a service built by Robolectric, running onHandleWork on the io
 * scheduler before reading the saved file and the stored message. Other tests call onHandleWork
 * with hand-built intents to check the token header and the handling of failures, and to check
 * that turning on SDK logs leaves the client builder's interceptors unchanged.
 */
package com.zoho.desk.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.Manifest;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.app.job.JobWorkItem;
import android.content.ComponentName;
import android.content.Intent;

import com.zoho.desk.asap.api.ZohoDeskPortalSDK;
import com.zoho.desk.asap.api.ZohoNetworkProvider;
import com.zoho.desk.asap.api.util.ZohoDeskAPIImpl;
import com.zoho.desk.asap.livechat.network.ZDGCDownloadService;
import com.zoho.desk.asap.livechat.network.ZDGCFileDownloadService;
import com.zoho.desk.conversation.pojo.ZDMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowJobScheduler;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ZDDownloadServicesTest.QueuedWork.class)
public class ZDDownloadServicesTest extends ZDChatTesting {

    /**
     * A new server for each test instance, started before each test and shut down after it.
     */
    private final MockWebServer server = new MockWebServer();

    @Before
    public void startServer() throws Exception {
        server.start();
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    /** The job scheduler, keeping the work it is given so that the test runs it as the system would. */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    public static class QueuedWork extends ShadowJobScheduler.ShadowJobSchedulerImpl {
        /**
         * The test reaches this list through the scheduler taken from the context, so every
         * enqueue made on that scheduler lands here.
         */
        final List<Intent> work = new ArrayList<>();

        @Implementation
        @Override
        public int enqueue(JobInfo job, JobWorkItem item) {
            // The copy carries the job's service as its component, so tests can check which
            // service was targeted; the normal enqueue still runs afterwards.
            work.add(new Intent(item.getIntent()).setComponent(job.getService()));
            return super.enqueue(job, item);
        }
    }

    /** Opens the stored session in the README's host; the bound rows enqueue their downloads. */
    private Intent queuedByTheChatWindow(Class<?> service) {
        // Building the host lists the stored session, and binding its rows is what enqueues the
        // downloads.
        Robolectric.buildActivity(ZDChatWindowTest.Host.class).setup();
        List<Intent> work = ((QueuedWork) Shadow.extract(context.getSystemService(JobScheduler.class))).work;
        await(() -> !work.isEmpty());
        assertEquals(1, work.size());
        assertEquals(service.getName(), work.get(0).getComponent().getClassName());
        return work.get(0);
    }

    private File saved(String name) {
        return new File(context.getFilesDir(), "zd_attachments/" + name);
    }

    @Test
    public void aLayoutAttachmentIsSavedAndRecordedOnItsLayout() throws Exception {
        // A job service has to be declared with the BIND_JOB_SERVICE permission, and the manifest
        // is checked for it.
        assertEquals(Manifest.permission.BIND_JOB_SERVICE, context.getPackageManager()
                .getServiceInfo(new ComponentName(context, ZDGCDownloadService.class), 0).permission);
        // l1 points at the mock server and l2 holds a bare file name; only one work item is
        // expected.
        save(message("s1", 1, "TEXT", "bot", layout("l1", "IMAGE", server.url("/files/a.png").toString()), layout("l2", "IMAGE", "b.png")));
        server.enqueue(new MockResponse().setBody("picture-a"));
        Intent work = queuedByTheChatWindow(ZDGCDownloadService.class);
        ZDGCDownloadService service = Robolectric.buildService(ZDGCDownloadService.class).create().get();
        // Run on io, since handling the work writes to the database.
        io(() -> service.onHandleWork(work));

        assertEquals("picture-a", new String(Files.readAllBytes(saved("a.png").toPath())));
        ZDMessage stored = stored("s1").get(0);
        // The saved file's absolute path becomes l1's value, while l2's value stays null.
        assertEquals(saved("a.png").getAbsolutePath(), stored.getLayouts().get(0).getValue());
        assertNull(stored.getLayouts().get(1).getValue());
        // No one is signed in, so no Authorization header is sent.
        assertNull(server.takeRequest().getHeader("Authorization"));
    }

    @Test
    public void aSignedInDownloadCarriesTheToken() throws Exception {
        ZohoDeskAPIImpl.getInstance().signIn("tok1");
        ZDMessage message = message("s1", 1, "TEXT", "bot", layout("l1", "IMAGE", "a.png"));
        server.enqueue(new MockResponse().setBody("x"));
        ZDGCDownloadService service = Robolectric.buildService(ZDGCDownloadService.class).create().get();
        // Built by hand with the message, layoutId, fileName and url extras, without going through
        // the window.
        io(() -> service.onHandleWork(new Intent().putExtra("message", message).putExtra("layoutId", "l1")
                .putExtra("fileName", "a.png").putExtra("url", server.url("/a").toString())));
        // The token is sent after the scheme prefix the client uses.
        assertEquals("Zoho-oauthtoken tok1", server.takeRequest().getHeader("Authorization"));
    }

    @Test
    public void requestsWithSdkLogsOnLeaveTheClientBuilderAsBuilt() throws Exception {
        // A global flag, restored in the finally block so that later tests are unaffected.
        ZohoDeskPortalSDK.Logger.logsEnabled = true;
        try {
            OkHttpClient.Builder builder = ZohoNetworkProvider.getClientBuilder();
            // Counted before the client is built and the calls are made, then compared afterwards:
            // requests made with logging on must not add interceptors to this builder.
            int interceptors = builder.interceptors().size();
            OkHttpClient client = builder.build();
            // Two requests, so that an interceptor added on each request would show up in the
            // count.
            for (int i = 0; i < 2; i++) {
                server.enqueue(new MockResponse().setBody("x"));
                client.newCall(new Request.Builder().url(server.url("/a")).build()).execute().close();
            }
            assertEquals(interceptors, builder.interceptors().size());
        } finally {
            ZohoDeskPortalSDK.Logger.logsEnabled = false;
        }
    }

    @Test
    public void aMessageFileIsSavedAndTheMessageStoredWithItsLocalCopy() throws Exception {
        assertEquals(Manifest.permission.BIND_JOB_SERVICE, context.getPackageManager()
                .getServiceInfo(new ComponentName(context, ZDGCFileDownloadService.class), 0).permission);
        // Index 3 gives id m3; the attachment's name and URL are set on the chat itself.
        ZDMessage message = message("s1", 3, "ATTACHMENT", "agent");
        message.getChat().getAttachment().setName("report.pdf");
        message.getChat().getAttachment().setUrl(server.url("/files/report.pdf").toString());
        save(message);
        server.enqueue(new MockResponse().setBody("pdf-bytes"));
        Intent work = queuedByTheChatWindow(ZDGCFileDownloadService.class);
        ZDGCFileDownloadService service = Robolectric.buildService(ZDGCFileDownloadService.class).create().get();
        io(() -> service.onHandleWork(work));

        assertEquals("pdf-bytes", new String(Files.readAllBytes(saved("report.pdf").toPath())));
        // The attachment URL is replaced by the absolute path of the local copy.
        assertEquals(saved("report.pdf").getAbsolutePath(), stored("s1").get(0).getChat().getAttachment().getUrl());
    }

    @Test
    public void failedOrEmptyFileDownloadsStoreNothing() {
        ZDMessage message = message("s1", 3, "ATTACHMENT", "agent");
        // The first call gets a 404; the second has an empty URL and makes no request, hence a
        // request count of 1.
        server.enqueue(new MockResponse().setResponseCode(404));
        ZDGCFileDownloadService service = Robolectric.buildService(ZDGCFileDownloadService.class).create().get();
        io(() -> service.onHandleWork(new Intent().putExtra("message", message).putExtra("fileName", "r.pdf")
                .putExtra("url", server.url("/missing").toString())));
        io(() -> service.onHandleWork(new Intent().putExtra("message", message).putExtra("fileName", "r.pdf").putExtra("url", "")));
        assertEquals(1, server.getRequestCount());
        assertFalse(saved("r.pdf").exists());
        // The message was never saved beforehand, and neither call stored it.
        assertEquals(0, stored("s1").size());
    }
}
