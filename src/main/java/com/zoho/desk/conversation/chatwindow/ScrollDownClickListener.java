/*
 * Scrolls the chat list smoothly to position 0, which the reversed layout draws at the bottom,
 * next to the newest message.
 */
package com.zoho.desk.conversation.chatwindow;

import android.view.View;

public final class ScrollDownClickListener implements View.OnClickListener {
    private final ZDChatWindow window;

    public ScrollDownClickListener(ZDChatWindow window) {
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        window.chatList.smoothScrollToPosition(0);
    }

}
