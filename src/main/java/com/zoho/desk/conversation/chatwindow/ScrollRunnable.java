/*
 * Applies a vertical scroll to the chat list after a layout change: by the counter's value when dy
 * is zero or below and the counter is less than dy, otherwise by dy itself.
 */
package com.zoho.desk.conversation.chatwindow;

public final class ScrollRunnable implements Runnable {

    private final LayoutChangeListener listener;
    private final int dy;

    public ScrollRunnable(LayoutChangeListener listener, int dy) {
        this.listener = listener;
        this.dy = dy;
    }

    @Override
    public final void run() {
        if (dy <= 0 && listener.counter.get() < dy) {
            listener.window.chatList.scrollBy(0, listener.counter.get());
        } else {
            // For example dy 700 scrolls the list by 700 pixels.
            listener.window.chatList.scrollBy(0, dy);
        }
    }
}
