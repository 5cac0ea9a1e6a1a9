/*
 * Exercises the chat store, the session database, the clear-data call and the portal HTTP client
 * against Robolectric's file system. The store test keeps one live subscription on session s1 open
 * while it saves, edits and deletes rows, and waits for the latest emission after each step. It
 * closes that subscription before checking the time zone and label tables. The other tests open
 * the session database twice, seed files where attachments and the image disk cache live before
 * clearing, and read the headers the portal client sends to a local mock server.
 */
package com.zoho.desk.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.bumptech.glide.Glide;
import com.zoho.desk.asap.api.ZohoNetworkProvider;
import com.zoho.desk.asap.livechat.database.ZDGCDatabase;
import com.zoho.desk.conversation.chatinterface.ZDClearDataInterface;
import com.zoho.desk.conversation.database.ZDLabelEntity;
import com.zoho.desk.conversation.database.ZDTimeZoneEntity;
import com.zoho.desk.conversation.pojo.ZDMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.TestSubscriber;
import okhttp3.Request;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class ZDChatStoreTest extends ZDChatTesting {

    /**
     * Returns the newest emission, or null before the first one, so await conditions can poll
     * without throwing.
     */
    private static <T> T last(TestSubscriber<T> subscriber) {
        return subscriber.values().isEmpty() ? null : subscriber.values().get(subscriber.values().size() - 1);
    }

    /**
     * Reduces messages to their indexes so that order can be compared as a plain list.
     */
    private static List<Long> indexes(List<ZDMessage> messages) {
        List<Long> list = new ArrayList<>();
        for (ZDMessage m : messages) {
            list.add(m.getChat().getIndex());
        }
        return list;
    }

    @Test
    public void theLocalStoreKeepsMessagesNewestFirstAndFollowsChanges() {
        // Subscribed on io because the database refuses the main thread; the subscriber stays
        // open, so each later write is expected to emit a fresh list.
        TestSubscriber<List<ZDMessage>> session = store.getMessages("s1", "0").subscribeOn(Schedulers.io()).test();
        await(() -> last(session) != null);
        ZDMessage first = message("s1", 1, "TEXT", "bot", layout("l1", "IMAGE", "a.png"));
        ZDMessage second = message("s1", 2, "TEXT", "bot");
        // The s2 message is saved too but must not appear, because the list is filtered by session
        // id.
        save(first, second, message("s2", 3, "TEXT", "bot"));
        await(() -> last(session).size() == 2);
        // Newest first: index 2 comes before index 1.
        assertEquals(List.of(2L, 1L), indexes(last(session)));
        // Content is stored as {"value":"a.png"}. The greedy pattern removes everything up to the
        // last colon and quote and then the closing quote and brace, which leaves a.png.
        assertEquals("a.png", last(session).get(1).getLayouts().get(0).getContent().replaceAll(".*:\"|\"}", ""));
        // With "1" only the message above index 1 comes back, here index 2.
        assertEquals(List.of(2L), indexes(io(() -> store.getLastChats("s1", "1").blockingFirst())));

        // The arguments are the local path, the layout id l1 and the message id m1; the path
        // becomes that layout's value.
        io(() -> store.updateLayoutOnAttachmentDownloaded("/files/a.png", "l1", "m1"));
        assertEquals("/files/a.png", io(() -> store.getMessage("m1").blockingFirst()).get(0).getLayouts().get(0).getValue());

        // With null as the first argument, only second is deleted, which leaves one row.
        io(() -> store.deleteFailedMessage(null, second));
        await(() -> last(session).size() == 1);
        second.getChat().setMessage("again");
        // first is removed and the edited second is stored in its place, so the session ends with
        // index 2 alone, carrying the new text.
        io(() -> store.deleteFailedMessage(second, first));
        await(() -> indexes(last(session)).equals(List.of(2L)) && "again".equals(last(session).get(0).getChat().getMessage()));
        // Disposed before the other tables are used so that no further emissions arrive.
        session.dispose();

        io(() -> store.updateTimeZone(List.of(new ZDTimeZoneEntity("Asia/Kolkata"))));
        io(() -> store.updateResource(List.of(new ZDLabelEntity("CANCEL", "Back"))));
        assertEquals(List.of("Asia/Kolkata"), io(() -> store.getTimeZones().blockingFirst()));
        assertEquals("Back", io(() -> store.getResources().blockingFirst()).get(0).getValue());
        assertTrue(context.getDatabasePath("zd_chat.db").exists());
    }

    @Test
    public void theSessionStoreOpensWithItsTable() {
        ZDGCDatabase db = ZDGCDatabase.getInstance(context);
        assertNotNull(db.getSessionDao());
        // A second getInstance yields the same dao, so the database is held as a single instance.
        assertSame(db.getSessionDao(), ZDGCDatabase.getInstance(context).getSessionDao());
        int tables = io(() -> {
            try (Cursor c = db.query("SELECT name FROM sqlite_master WHERE name = ?", new Object[]{"zd_gc_sessions"})) {
                // The count is read inside the try, before the cursor is closed.
                return c.getCount();
            }
        });
        assertEquals(1, tables);
        assertTrue(context.getDatabasePath("zd_gc.db").exists());
    }

    @Test
    public void clearDataEmptiesTheStoreTheAttachmentsAndTheImageCache() throws Exception {
        save(message("s1", 1, "TEXT", "bot", layout("l1", "IMAGE", "a.png")));
        io(() -> store.updateResource(List.of(new ZDLabelEntity("CANCEL", "Back"))));
        File attachment = new File(context.getFilesDir(), "zd_attachments/a.png");
        // image_manager_disk_cache is Glide's default disk cache folder, so this file stands in
        // for a cached image.
        File cached = new File(context.getCacheDir(), "image_manager_disk_cache/old.0");
        for (File f : new File[]{attachment, cached}) {
            f.getParentFile().mkdirs();
            Files.write(f.toPath(), new byte[]{1});
        }
        // Initialises Glide so that its disk cache exists for clearData to wipe.
        Glide.get(context);
        List<String> calls = new ArrayList<>();
        ZDChatSDK.clearData(new ZDClearDataInterface() {
            @Override
            public void onClearedSuccess() {
                calls.add("cleared");
            }

            @Override
            public void onFailed(Throwable throwable) {
                calls.add("failed " + throwable);
            }
        });
        // The callback and the cache deletion can finish at different times, so the wait covers
        // both.
        await(() -> !calls.isEmpty() && !cached.exists());
        // Exactly one callback, and it must be the success one.
        assertEquals(List.of("cleared"), calls);
        assertFalse(attachment.exists());
        assertEquals(0, stored("s1").size());
        assertEquals(0, io(() -> store.getResources().blockingFirst()).size());
    }

    @Test
    public void thePortalClientSendsItsHeaders() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setBody("ok"));
            // The response is closed at once, since only the request headers are checked.
            ZohoNetworkProvider.getClientBuilder().build().newCall(new Request.Builder().url(server.url("/api")).build()).execute().close();
            RecordedRequest request = server.takeRequest();
            assertEquals("asap-android", request.getHeader("X-ZOHO-SERVICE"));
            assertTrue(request.getHeader("user-agent").startsWith("asap-android"));
            // Only its presence is checked, because its value comes from the SDK's set-up.
            assertNotNull(request.getHeader("referer"));
        }
    }
}
