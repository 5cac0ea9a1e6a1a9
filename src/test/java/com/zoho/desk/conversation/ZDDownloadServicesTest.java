package com.zoho.desk.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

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

import java.io.File;
import java.nio.file.Files;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class ZDDownloadServicesTest extends ZDChatTesting {

    private final MockWebServer server = new MockWebServer();

    @Before
    public void startServer() throws Exception {
        server.start();
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    private File saved(String name) {
        return new File(context.getFilesDir(), "zd_attachments/" + name);
    }

    @Test
    public void aLayoutAttachmentIsSavedAndRecordedOnItsLayout() throws Exception {
        assertEquals(Manifest.permission.BIND_JOB_SERVICE, context.getPackageManager()
                .getServiceInfo(new ComponentName(context, ZDGCDownloadService.class), 0).permission);
        ZDMessage message = message("s1", 1, "TEXT", "bot", layout("l1", "IMAGE", "a.png"), layout("l2", "IMAGE", "b.png"));
        save(message);
        server.enqueue(new MockResponse().setBody("picture-a"));
        ZDGCDownloadService service = Robolectric.buildService(ZDGCDownloadService.class).create().get();
        Intent job = new Intent().putExtra("message", message).putExtra("layoutId", "l1")
                .putExtra("fileName", "a.png").putExtra("url", server.url("/files/a.png").toString());
        io(() -> service.onHandleWork(job));

        assertEquals("picture-a", new String(Files.readAllBytes(saved("a.png").toPath())));
        ZDMessage stored = stored("s1").get(0);
        assertEquals(saved("a.png").getAbsolutePath(), stored.getLayouts().get(0).getValue());
        assertNull(stored.getLayouts().get(1).getValue());
        assertNull(server.takeRequest().getHeader("Authorization"));
    }

    @Test
    public void aSignedInDownloadCarriesTheToken() throws Exception {
        ZohoDeskAPIImpl.getInstance().signIn("tok1");
        ZDMessage message = message("s1", 1, "TEXT", "bot", layout("l1", "IMAGE", "a.png"));
        server.enqueue(new MockResponse().setBody("x"));
        ZDGCDownloadService service = Robolectric.buildService(ZDGCDownloadService.class).create().get();
        io(() -> service.onHandleWork(new Intent().putExtra("message", message).putExtra("layoutId", "l1")
                .putExtra("fileName", "a.png").putExtra("url", server.url("/a").toString())));
        assertEquals("Zoho-oauthtoken tok1", server.takeRequest().getHeader("Authorization"));
    }

    @Test
    public void aMessageFileIsSavedAndTheMessageStoredWithItsLocalCopy() throws Exception {
        assertEquals(Manifest.permission.BIND_JOB_SERVICE, context.getPackageManager()
                .getServiceInfo(new ComponentName(context, ZDGCFileDownloadService.class), 0).permission);
        ZDMessage message = message("s1", 3, "ATTACHMENT", "agent");
        message.getChat().getAttachment().setName("report.pdf");
        String url = server.url("/files/report.pdf").toString();
        message.getChat().getAttachment().setUrl(url);
        server.enqueue(new MockResponse().setBody("pdf-bytes"));
        ZDGCFileDownloadService service = Robolectric.buildService(ZDGCFileDownloadService.class).create().get();
        io(() -> service.onHandleWork(new Intent().putExtra("message", message).putExtra("fileName", "report.pdf").putExtra("url", url)));

        assertEquals("pdf-bytes", new String(Files.readAllBytes(saved("report.pdf").toPath())));
        assertEquals(saved("report.pdf").getAbsolutePath(), stored("s1").get(0).getChat().getAttachment().getUrl());
    }

    @Test
    public void failedOrEmptyFileDownloadsStoreNothing() {
        ZDMessage message = message("s1", 3, "ATTACHMENT", "agent");
        server.enqueue(new MockResponse().setResponseCode(404));
        ZDGCFileDownloadService service = Robolectric.buildService(ZDGCFileDownloadService.class).create().get();
        io(() -> service.onHandleWork(new Intent().putExtra("message", message).putExtra("fileName", "r.pdf")
                .putExtra("url", server.url("/missing").toString())));
        io(() -> service.onHandleWork(new Intent().putExtra("message", message).putExtra("fileName", "r.pdf").putExtra("url", "")));
        assertEquals(1, server.getRequestCount());
        assertFalse(saved("r.pdf").exists());
        assertEquals(0, stored("s1").size());
    }
}
