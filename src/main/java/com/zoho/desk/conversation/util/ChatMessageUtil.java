/*
 * Records the user's answer to a message: it changes the message's own chat in place, stores it,
 * and publishes it to the host.
 */
package com.zoho.desk.conversation.util;

import android.util.Log;

import com.zoho.desk.conversation.pojo.ZDChat;
import com.zoho.desk.conversation.pojo.ZDMessage;

import java.util.ArrayList;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;
import wl.ChatViewModel;

public final class ChatMessageUtil {

    /**
     * Marks the message answered (an empty answer reads emptyLabel), stores it on io and hands it
     * to the host through viewModel.newMessage.
     */
    public static void submitSelection(ZDMessage message, String emptyLabel, ChatViewModel viewModel) {
        ZDChat chat = message.getChat();
        // Example: a value of null or "" becomes emptyLabel, while "Yes" is kept.
        if (chat.getValue() == null || chat.getValue().isEmpty()) {
            chat.setValue(emptyLabel);
        }
        chat.setSubmitted(true);
        chat.setClickable(false);
        ArrayList<ZDChat> chats = new ArrayList<>();
        chats.add(chat);
        // Runs on an io thread and returns at once. An insert failure is only logged with the tag
        // ZDChat and leaves submitted set.
        viewModel.disposables.add(Completable.fromRunnable(() -> viewModel.localDataSource.insertMessage(chats, message.getLayouts()))
                .subscribeOn(Schedulers.io()).subscribe(() -> { }, e -> Log.w("ZDChat", e)));
        viewModel.newMessage.setValue(message);
    }
}
