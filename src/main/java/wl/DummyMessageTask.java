/*
 * Writes one message into the view model's store as a single-chat list together with the message's
 * layouts.
 */
package wl;

import com.zoho.desk.conversation.pojo.ZDChat;
import com.zoho.desk.conversation.pojo.ZDMessage;

import java.util.ArrayList;

/** Stores the temporary copy of a sent message. */
public final class DummyMessageTask implements Runnable {
    private final ChatViewModel viewModel;
    private final ZDMessage message;

    public DummyMessageTask(ChatViewModel viewModel, ZDMessage message) {
        this.viewModel = viewModel;
        this.message = message;
    }

    @Override
    public void run() {
        // insertMessage takes a list, so the lone chat is wrapped; the write runs on whatever
        // thread calls run.
        ArrayList<ZDChat> chats = new ArrayList<>();
        chats.add(message.getChat());
        viewModel.localDataSource.insertMessage(chats, message.getLayouts());
    }
}
