/*
 * Watches the chat list's scrolling to toggle the scroll-down button and to request older
 * messages. The button follows the first visible position whenever the scroll state changes;
 * paging is triggered while scrolling toward the oldest loaded item and is gated by the adapter's
 * isLoadingPage flag, which MessagesObserver clears once older messages arrive.
 */
package com.zoho.desk.conversation.chatwindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class ScrollListener extends RecyclerView.OnScrollListener {

    private final ZDChatWindow window;

    public ScrollListener(ZDChatWindow window) {
        this.window = window;
    }

    @Override
    public final void onScrollStateChanged(final RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        LinearLayoutManager layoutManager = (LinearLayoutManager) window.chatList.getLayoutManager();
        // Hidden while the first visible position is 0 or 1, shown otherwise, including when no layout manager is set.
        if (layoutManager != null && layoutManager.findFirstVisibleItemPosition() <= 1) {
            if (window.scrollDownButton.isShown()) {
                window.scrollDownButton.hide();
            }
        } else {
            if (!window.scrollDownButton.isShown()) {
                window.scrollDownButton.show();
            }
        }
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        LinearLayoutManager layoutManager =
                (LinearLayoutManager) recyclerView.getLayoutManager();

        // With the reversed layout a negative dy moves toward higher positions, that is older
        // messages; any other direction never pages.
        if (dy >= 0) {
            return;
        }

        int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
        int totalMessages = layoutManager.getItemCount();

        // Near the oldest loaded message: request the previous page unless the first message is reached
        if (lastVisiblePosition >= totalMessages - 10) {
            if ((!window.adapter.items.isEmpty()) && (
                    window.adapter.items.get(window.adapter.items.size() - 1).getChat().getIndex() != 1)) {
                if (!window.adapter.isLoadingPage) {
                    // The flag is set before the request so later scroll events don't send
                    // duplicate requests for the same index.
                    window.adapter.isLoadingPage = true;
                    window.interactionListener.goForPage(
                            window.adapter.items.get(window.adapter.items.size() - 1).getChat().getIndex()
                    );
                }
            }
        }
    }
}
