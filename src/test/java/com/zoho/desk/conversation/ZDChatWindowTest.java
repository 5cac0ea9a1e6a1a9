/*
 * Drives the chat window fragment inside a host activity that implements the interaction interface
 * and records every call: data notifications, submissions with their types, and page requests.
 * open() builds the host and waits for the first data notification. The tests then read the
 * window's adapter items, list, dummy input and view model directly. They cover the first listing
 * with missed markers, refusal of a host without the interface, paging up, answering buttons,
 * submission types, temporary copies of sent messages, pushed messages and scrolling.
 */
package com.zoho.desk.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.desk.conversation.chatwindow.ZDChatWindow;
import com.zoho.desk.conversation.chatwindow.adapter.ZDChatInteractionEventInterface;
import com.zoho.desk.conversation.pojo.ZDMessage;
import com.zoho.desk.conversation.util.ZDMessageType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ZDChatWindowTest extends ZDChatTesting {

    /** A host of the module: hands in its interaction interface and records what it is told. */
    public static class Host extends AppCompatActivity implements ZDChatInteractionEventInterface {
        /**
         * One entry per notifyAvailableData call; the tests read the last one.
         */
        public final List<ArrayList<ZDMessage>> available = new ArrayList<>();
        public final List<ZDMessage> submitted = new ArrayList<>();
        public final List<ZDMessageType> submittedTypes = new ArrayList<>();
        public final List<Long> pages = new ArrayList<>();
        /**
         * Assigned in onCreate; the fragment is committed at once, so its views exist by the time
         * setup returns.
         */
        public ZDChatWindow window;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate so that the fragment inflates with the chat
            // theme.
            setTheme(R.style.ZDChatTheme);
            super.onCreate(savedInstanceState);
            window = ZDChatWindow.newInstance("s1", "app1");
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, window).commitNow();
        }

        @Override
        public void notifyAvailableData(ArrayList<ZDMessage> messages) {
            available.add(messages);
        }

        @Override
        public void onMessageItemSubmitted(ZDMessage message, ZDMessageType type) {
            submitted.add(message);
            submittedTypes.add(type);
        }

        @Override
        public void goForPage(long index) {
            pages.add(index);
        }
    }

    /**
     * Hosts the same window without implementing the interface; attaching the window there is
     * expected to throw.
     */
    public static class PlainHost extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.ZDChatTheme);
            super.onCreate(savedInstanceState);
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, ZDChatWindow.newInstance("s1", "a")).commitNow();
        }
    }

    private Host open() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // The first notification shows that the window has loaded from the store at least once.
        await(() -> !host.available.isEmpty());
        return host;
    }

    private List<String> rows(Host host) {
        List<String> rows = new ArrayList<>();
        for (ZDMessage m : host.window.adapter.items) {
            // Each row is its type followed by its index, such as TEXT5; the leading row reads
            // "0", an empty type with index 0.
            rows.add(m.getChat().getType() + m.getChat().getIndex());
        }
        return rows;
    }

    @Test
    public void opensTheSessionNewestFirstWithMissedMarkersAndFlags() {
        // The "other" session is ignored, and the gap at index 3 is what produces a missed marker.
        save(message("s1", 5, "TEXT", "bot"), message("s1", 4, "TEXT", "bot"), message("s1", 2, "TEXT", "agent"),
                message("other", 9, "TEXT", "bot"));
        Host host = open();
        await(() -> host.window.adapter.items.size() == 5);
        // After the leading row comes newest first, with a MISSED row carrying index 4 placed
        // where index 3 is absent.
        assertEquals(List.of("0", "TEXT5", "TEXT4", "MISSED4", "TEXT2"), rows(host));
        List<ZDMessage> items = host.window.adapter.items;
        // Only the newest message stays clickable.
        assertTrue(items.get(1).getChat().isClickable());
        assertFalse(items.get(2).getChat().isClickable());
        // TEXT4 follows TEXT5 from the same bot and hides its actor, while TEXT2 from agent shows
        // it.
        assertFalse(items.get(2).isCanShowActor());
        assertTrue(items.get(4).isCanShowActor());
        // The host is told only of the three stored messages, without the leading row or the
        // marker.
        assertEquals(3, host.available.get(host.available.size() - 1).size());
        assertEquals(5, host.window.chatList.getAdapter().getItemCount());
    }

    @Test
    public void aHostWithoutTheInterfaceIsRefused() {
        try {
            Robolectric.buildActivity(PlainHost.class).setup();
            fail("attached without an interaction interface");
        } catch (RuntimeException e) {
            // The exception message is included in the failure output.
            assertTrue(String.valueOf(e.getMessage()), String.valueOf(e.getMessage()).contains("ZDChatInteractionEventInterface"));
        }
    }

    @Test
    public void scrollingUpAsksTheHostForTheOlderPageOnce() {
        // Twelve messages indexed 20 down to 9, each from a different actor.
        ZDMessage[] page = new ZDMessage[12];
        for (int i = 0; i < page.length; i++) {
            page[i] = message("s1", 20 - i, "TEXT", "bot" + i);
        }
        save(page);
        Host host = open();
        await(() -> host.window.adapter.items.size() == 13);
        // Two upward scrolls produce a single request, for 9, the oldest listed index.
        host.window.chatList.scrollBy(0, -200);
        host.window.chatList.scrollBy(0, -200);
        assertEquals(List.of(9L), host.pages);
        // Saving index 8 stands for the older page arriving: the list grows to 14 and the loading
        // flag clears.
        save(message("s1", 8, "TEXT", "bot"));
        await(() -> host.window.adapter.items.size() == 14);
        assertFalse(host.window.adapter.isLoadingPage);
    }

    @Test
    public void answeringTheNewestMessageHandsItToTheHostAndStoresIt() {
        save(message("s1", 1, "TEXT", "bot", layout("yes", "BUTTON", "Yes"), layout("no", "BUTTON", "No")));
        Host host = open();
        await(() -> host.window.adapter.items.size() == 2);
        RecyclerView list = host.window.chatList;
        // The message row is at position 1; its two buttons are Yes and No, in that order.
        LinearLayout buttons = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.zd_layouts);
        // Disabled first so that the check below shows the submission re-enabled it.
        host.window.dummyInput.setEnabled(false);
        ((Button) buttons.getChildAt(1)).performClick();
        assertEquals(List.of(ZDMessageType.MESSAGE), host.submittedTypes);
        assertEquals("No", host.submitted.get(0).getChat().getValue());
        assertTrue(host.window.dummyInput.isEnabled());
        // The view model's pending message is cleared once it has been handed over.
        assertNull(host.window.viewModel.newMessage.getValue());
        // The store catches up asynchronously; the newest stored message gets the chosen answer as
        // its value.
        await(() -> "No".equals(stored("s1").get(0).getChat().getValue()));
        assertTrue(stored("s1").get(0).getChat().isSubmitted());
    }

    @Test
    public void submittedMessagesAreTypedSkippedFirstThenAttachment() {
        Host host = open();
        // Expected types: a skipped attachment gives SKIP, an attachment gives FILE, and a text
        // sent to ZIA_BOT gives MESSAGE.
        ZDMessage skippedFile = message("s1", 1, "ATTACHMENT", "u");
        skippedFile.getChat().setSkipped(true);
        ZDMessage file = message("s1", 2, "ATTACHMENT", "u");
        ZDMessage toZia = message("s1", 3, "TEXT", "u");
        toZia.getChat().setZdSentTo("ZIA_BOT");
        host.window.dummyInput.setEnabled(false);
        // setValue on the main thread reaches the resumed window's observer at once, so each
        // submission is recorded before the next line runs.
        host.window.viewModel.newMessage.setValue(skippedFile);
        host.window.viewModel.newMessage.setValue(file);
        // After the file submission the input is enabled again.
        assertTrue(host.window.dummyInput.isEnabled());
        host.window.dummyInput.setEnabled(false);
        host.window.viewModel.newMessage.setValue(toZia);
        assertEquals(List.of(ZDMessageType.SKIP, ZDMessageType.FILE, ZDMessageType.MESSAGE), host.submittedTypes);
        // Unlike the other two, the ZIA_BOT text leaves the input disabled.
        assertFalse(host.window.dummyInput.isEnabled());
    }

    @Test
    public void aSentMessageShowsAtOnceAsAStoredTemporaryCopy() {
        save(message("s1", 1, "TEXT", "bot"));
        Host host = open();
        ZDMessage sent = message("s1", 2, "TEXT", "user");
        long before = System.currentTimeMillis();
        // The window lists and stores a copy typed DEFAULT whose index is taken from the current
        // time, so it is at least before; sent itself keeps its type and index.
        host.window.createTemporaryViewData(sent);
        await(() -> host.window.adapter.items.size() == 3);
        ZDMessage copy = host.window.adapter.items.get(1);
        assertEquals("DEFAULT", copy.getChat().getType());
        assertTrue(copy.getChat().getIndex() >= before);
        assertEquals("text 2", copy.getChat().getMessage());
        assertEquals("TEXT", sent.getChat().getType());
        assertEquals(2, sent.getChat().getIndex());
        // Item 2 is the earlier bot message, no longer clickable now that a newer row sits above
        // it.
        assertFalse(host.window.adapter.items.get(2).getChat().isClickable());
    }

    @Test
    public void aPushedMessageIsStoredAndListed() {
        Host host = open();
        // A single pushed message is stored and then listed with its one layout.
        host.window.setChatList(message("s1", 7, "TEXT", "bot", layout("l1", "BUTTON", "Ok")));
        await(() -> host.window.adapter.items.size() == 2);
        assertEquals("m7", host.window.adapter.items.get(1).getChat().getMessageId());
        assertEquals(1, host.window.adapter.items.get(1).getLayouts().size());
    }

    @Test
    public void scrollToAndTheScrollDownButtonMoveTheList() {
        // Fifteen messages indexed 15 down to 1.
        ZDMessage[] page = new ZDMessage[15];
        for (int i = 0; i < page.length; i++) {
            page[i] = message("s1", 15 - i, "TEXT", "a" + i);
        }
        save(page);
        Host host = open();
        await(() -> host.window.adapter.items.size() == 16);
        LinearLayoutManager manager = (LinearLayoutManager) host.window.chatList.getLayoutManager();
        // Position 15 is the oldest and last of the 16 rows; moving there brings the scroll-down
        // button up.
        host.window.scrollTo(15);
        await(() -> manager.findFirstVisibleItemPosition() > 1 && host.window.scrollDownButton.isShown());
        host.window.scrollDownButton.performClick();
        // The button brings the list back to position 0, the leading row.
        await(() -> manager.findFirstVisibleItemPosition() == 0);
        assertNotEquals(-1, manager.findLastVisibleItemPosition());
    }
}
