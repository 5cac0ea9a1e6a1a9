/*
 * Follows a media choice end to end. A stored bot message with three media layouts is listed in
 * the chat window host. A tap on its first button starts the carousel for a result, and the
 * carousel is built from that same intent plus a position. One page is selected and confirmed, and
 * the resulting intent is fed back to the window, which must hand the chosen message to the host
 * and mark the stored chat as submitted.
 */
package com.zoho.desk.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.zoho.desk.conversation.carousel.ZDCarouselActivity;
import com.zoho.desk.conversation.pojo.ZDMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZDCarouselActivityTest extends ZDChatTesting {

    @Test
    public void mediaIsPreviewedSelectedAndSubmittedThroughTheChatWindow() {
        // The carousel is expected to hold two pages for these three layouts, with the second page
        // carrying b.png.
        save(message("s1", 1, "TEXT", "bot", layout("i1", "IMAGE", "a.png"), layout("v1", "VIDEO", "v.mp4"),
                layout("i2", "IMAGE", "b.png")));
        ZDChatWindowTest.Host host = Robolectric.buildActivity(ZDChatWindowTest.Host.class).setup().get();
        // Two items means the window's leading row plus this one message, which sits at adapter
        // position 1.
        await(() -> host.window.adapter.items.size() == 2);
        LinearLayout buttons = host.window.chatList.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.zd_layouts);
        ((Button) buttons.getChildAt(0)).performClick();
        Intent open = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals("IMAGE", open.getStringExtra("type"));
        // message() builds ids as "m" plus the index, so index 1 gives m1.
        assertEquals("m1", open.getStringExtra("messageId"));

        // Position 1 opens on the second page, whose media is b.png.
        ZDCarouselActivity carousel = Robolectric.buildActivity(ZDCarouselActivity.class, open.putExtra("position", 1)).setup().get();
        await(() -> carousel.adapter.getCount() == 2 && carousel.viewPager.getCurrentItem() == 1);
        // Nothing is selected yet, so confirm is disabled and a click on it must leave the
        // activity open.
        assertFalse(carousel.doneButton.isEnabled());
        carousel.doneButton.performClick();
        assertFalse(carousel.isFinishing());

        CheckBox select = null;
        // Pages are matched by their "position" argument rather than by their order in the
        // fragment manager.
        for (Fragment page : carousel.getSupportFragmentManager().getFragments()) {
            if (page.requireArguments().getInt("position") == 1) {
                select = page.requireView().findViewById(R.id.zd_select);
            }
        }
        // select is still null here if no page had position 1, and the click then throws.
        select.performClick();
        assertTrue(carousel.doneButton.isEnabled());
        // The label counts the selections, so one ticked box gives "Confirm (1)".
        assertEquals("Confirm (1)", carousel.doneButton.getText().toString());
        carousel.doneButton.performClick();
        assertTrue(carousel.isFinishing());
        Intent result = shadowOf(carousel).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(carousel).getResultCode());
        ZDMessage chosen = result.getParcelableExtra("message");
        assertEquals("b.png", chosen.getChat().getValue());

        // The result is passed in under request code 100; the host is the window's interaction
        // interface, so the submission reaches it.
        host.window.onActivityResult(100, Activity.RESULT_OK, result);
        assertEquals("b.png", host.submitted.get(0).getChat().getValue());
        // The stored chat is updated off the main thread, hence the wait.
        await(() -> stored("s1").get(0).getChat().isSubmitted());
    }
}
