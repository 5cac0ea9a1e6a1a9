/*
 * Base class for the desk-chat tests. Before each test it starts the SDK on the Robolectric
 * application and builds a store over the chat database's dao. After each test it closes and nulls
 * both database singletons and the SDK instance, clears the cached labels, signs out and tears
 * Glide down, so that no state leaks between tests. The builders make messages and layouts with
 * predictable ids and texts, io runs blocking work on the Rx io scheduler, and await pumps the
 * main looper until a condition holds.
 */
package com.zoho.desk.conversation;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.bumptech.glide.Glide;
import com.zoho.desk.asap.api.util.ZohoDeskAPIImpl;
import com.zoho.desk.asap.livechat.database.ZDGCDatabase;
import com.zoho.desk.conversation.database.ZDChatDatabase;
import com.zoho.desk.conversation.database.ZDChatLocalDataSource;
import com.zoho.desk.conversation.pojo.ZDChat;
import com.zoho.desk.conversation.pojo.ZDLayoutDetail;
import com.zoho.desk.conversation.pojo.ZDMessage;
import com.zoho.desk.conversation.util.ZDResourceUtil;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

/** Shared set-up of the desk-chat tests: the SDK on the test app, store access off the main thread. */
public abstract class ZDChatTesting {

    protected Context context;
    /**
     * A fresh store over the current chat database is built before every test.
     */
    protected ZDChatLocalDataSource store;

    @org.junit.Before
    public void setUpChatSdk() {
        context = RuntimeEnvironment.getApplication();
        ZDChatSDK.getInstance().init(context, false);
        store = new ZDChatLocalDataSource(ZDChatDatabase.getInstance(context).chatDao());
    }

    @org.junit.After
    public void tearDownChatSdk() {
        // Each database is closed before its field is cleared, so no open database outlives the
        // test.
        if (ZDChatDatabase.instance != null) {
            ZDChatDatabase.instance.close();
        }
        if (ZDGCDatabase.instance != null) {
            ZDGCDatabase.instance.close();
        }
        ZDChatDatabase.instance = null;
        ZDGCDatabase.instance = null;
        ZDChatSDK.instance = null;
        ZDResourceUtil.labels.clear();
        // Signing in with null undoes any token a test has set, such as the one in the download
        // tests.
        ZohoDeskAPIImpl.getInstance().signIn(null);
        Glide.tearDown();
    }

    /**
     * Ids and texts are derived from the index: message("s1", 7, ...) gets id m7 and text "text
     * 7", and its actor's name is "name " plus the actor id. Every layout is tied to that message
     * id.
     */
    public static ZDMessage message(String sessionId, long index, String type, String actorId, ZDLayoutDetail... layouts) {
        ZDMessage message = new ZDMessage();
        ZDChat chat = message.getChat();
        chat.setSessionId(sessionId);
        chat.setIndex(index);
        chat.setMessageId("m" + index);
        chat.setType(type);
        chat.setMessage("text " + index);
        chat.setClickable(true);
        chat.getActorInfo().setId(actorId);
        chat.getActorInfo().setName("name " + actorId);
        chat.getActorInfo().setService("DESK_GC_BOT");
        for (ZDLayoutDetail layout : layouts) {
            layout.setMessageId(chat.getMessageId());
            message.getLayouts().add(layout);
        }
        return message;
    }

    public static ZDLayoutDetail layout(String id, String type, String value) {
        ZDLayoutDetail layout = new ZDLayoutDetail();
        layout.setId(id);
        layout.setType(type);
        // The content is a JSON object with a single value field, so "a.png" becomes
        // {"value":"a.png"}.
        layout.setContent("{\"value\":\"" + value + "\"}");
        return layout;
    }

    /**
     * All chats and all layouts are gathered into a single insert call.
     */
    protected void save(ZDMessage... messages) {
        ArrayList<ZDChat> chats = new ArrayList<>();
        List<ZDLayoutDetail> layouts = new ArrayList<>();
        for (ZDMessage m : messages) {
            chats.add(m.getChat());
            layouts.addAll(m.getLayouts());
        }
        io(() -> store.insertMessage(chats, layouts));
    }

    /** Room refuses the main (test) thread. */
    public static void io(Runnable work) {
        // Blocks the calling thread until the runnable has finished on io; blockingAwait rethrows
        // anything it throws.
        Completable.fromRunnable(work).subscribeOn(Schedulers.io()).blockingAwait();
    }

    public static <T> T io(Supplier<T> work) {
        // The same for work that returns a value: blockingGet hands it back or rethrows the error.
        return Single.fromCallable(work::get).subscribeOn(Schedulers.io()).blockingGet();
    }

    public List<ZDMessage> stored(String sessionId) {
        // blockingFirst takes the current snapshot of the session and ignores any later emissions.
        return io(() -> store.getMessages(sessionId, "0").blockingFirst());
    }

    /** Runs the main looper until the condition holds (io work lands there through Rx). */
    public static void await(BooleanSupplier condition) {
        // Gives up after ten seconds of wall-clock time.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("condition not met in time");
            }
            // Advances the main looper's clock by 20 ms and runs the tasks that fall due, then
            // sleeps 10 ms of real time so the io threads can make progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt turns into a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }
}
