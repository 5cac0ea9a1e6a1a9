/*
 * Listens for size changes of the chat list and, when its bottom edge moves up or stays put, posts
 * a ScrollRunnable that scrolls the list by that distance.
 */
package com.zoho.desk.conversation.chatwindow;

import android.view.View;

import java.util.concurrent.atomic.AtomicInteger;

public final class LayoutChangeListener implements View.OnLayoutChangeListener {

    public final ZDChatWindow window;
    /**
     * Shared with every ScrollRunnable this listener posts, which reads it when choosing how far
     * to scroll.
     */
    public final AtomicInteger counter;

    public LayoutChangeListener(ZDChatWindow window, AtomicInteger counter) {
        this.window = window;
        this.counter = counter;
    }

    @Override
    public final void onLayoutChange(
            final View v,
            final int left,
            final int top,
            final int right,
            final int bottom,
            final int oldLeft,
            final int oldTop,
            final int oldRight,
            final int oldBottom
    ) {
        // Scroll by the height the bottom edge moved up so the visible content stays in place
        final int dif = oldBottom - bottom;

        // A negative difference means the list grew, so no scroll is posted; for example oldBottom
        // 1800 and bottom 1100 give dif 700 and a posted scroll of 700.
        if (dif >= 0) {
            // Posting defers the scroll until the current layout pass has finished.
            window.chatList.post(new ScrollRunnable(this, dif));
        }
    }
}
