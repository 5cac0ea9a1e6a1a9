/*
 * Rebuilds the chat adapter's list whenever the view model publishes messages: it reports the raw
 * list to the interaction listener, inserts gap markers, sets per-message display flags, updates
 * the paging flag, adds a blank item at position 0 and applies a DiffUtil diff. The list runs
 * newest first, so position 0 is the bottom of the reversed list and the last item is the oldest
 * loaded message, which the paging check here and ScrollListener both rely on.
 */
package com.zoho.desk.conversation.chatwindow;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.AdapterListUpdateCallback;
import androidx.recyclerview.widget.DiffUtil;

import com.zoho.desk.conversation.pojo.ZDChat;
import com.zoho.desk.conversation.pojo.ZDMessage;

import java.util.ArrayList;

import xl.ChatAdapter;
import xl.ChatDiffCallback;

public final class MessagesObserver implements Observer<ArrayList<ZDMessage>> {

    private final ZDChatWindow window;

    public MessagesObserver(ZDChatWindow window) {
        this.window = window;
    }

    @Override
    public void onChanged(ArrayList<ZDMessage> zdMessages) {


        window.interactionListener.notifyAvailableData(zdMessages);
        ArrayList<ZDMessage> messages = new ArrayList<>();
        messages.addAll(window.onMessageMissed(zdMessages));


        ZDMessage message;
        for (int i = 0; i < messages.size(); i++) {
            message = messages.get(i);

            message.setCanShowDate(i != 0);
            // The stored flag ends up true for every DESK_ZIA_BOT message and for DESK_GC_BOT
            // messages other than the newest.
            message.setCanShowDate(
                    message.getChat().getActorInfo().getService().equals("DESK_ZIA_BOT") ||
                            (message.getChat().getActorInfo().getService().equals("DESK_GC_BOT") && i != 0)
            );

            // Only the newest message may stay clickable; every older one is made unclickable.
            message.getChat().setClickable(i == 0 && message.getChat().isClickable());
            boolean canShowActor = true;
            if (i - 1 >= 0) {
                ZDMessage prevChat = messages.get(i - 1);
                // The actor is hidden when the message isn't skipped, has the same actor id as the
                // newer message before it, and that neighbour isn't EXTERNAL_INFO.
                canShowActor = !(!message.getChat().isSkipped() &&
                        message.getChat().getActorInfo().getId().equals(prevChat.getChat().getActorInfo().getId()) &&
                        !prevChat.getChat().getType().equals("EXTERNAL_INFO"));
            }
            message.setCanShowActor(canShowActor);

        }
        ChatAdapter adapter = window.adapter;
        // The flag stays set only while the new oldest index is not below the previous oldest; for
        // example previous oldest 40 and new oldest 20 clear it, letting ScrollListener request
        // another page.
        if (adapter.isLoadingPage) {
            ZDMessage olderMessage = messages.get(messages.size() - 1);
            adapter.isLoadingPage =
                    adapter.oldestMessage != null && olderMessage.getChat().getIndex() >= adapter.oldestMessage.getChat().getIndex();
        }
        // Empty item at position 0
        ZDMessage emptyMessage = new ZDMessage();
        emptyMessage.setChat(new ZDChat());
        messages.add(0, emptyMessage);
        // The diff reads adapter.items as the old list, so it must run before that same list
        // object is cleared and refilled below.
        DiffUtil.calculateDiff(new ChatDiffCallback(adapter.items, messages)).dispatchUpdatesTo(new AdapterListUpdateCallback(adapter));
        ArrayList<ZDMessage> items = adapter.items;
        items.clear();
        items.addAll(messages);
        if (!items.isEmpty()) {
            adapter.oldestMessage = items.get(items.size() - 1);
        }
    }

}
