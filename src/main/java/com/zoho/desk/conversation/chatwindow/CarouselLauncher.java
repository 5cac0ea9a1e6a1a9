/*
 * Opens the carousel screen for one chat message when the adapter reports a carousel tap, passing
 * the message id, the tapped position and the block id as extras.
 */
package com.zoho.desk.conversation.chatwindow;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.zoho.desk.conversation.carousel.ZDCarouselActivity;
import com.zoho.desk.conversation.pojo.ZDMessage;

import xl.CarouselListener;

public final class CarouselLauncher implements CarouselListener {

    private final ZDChatWindow window;

    public CarouselLauncher(ZDChatWindow window) {
        this.window = window;
    }

    @Override
    public final void openCarousel(ZDMessage message, int position, @NonNull String blockId
    ) {
        Intent intent = new Intent(window.getContext(), ZDCarouselActivity.class);
        intent.putExtra("messageId", message.getChat().getMessageId());
        intent.putExtra("position",position);
        intent.putExtra(
                "type",
                blockId
        );
        // Started through the fragment with request code 100, so ZDChatWindow.onActivityResult
        // receives the chosen item and submits it.
        window.startActivityForResult(intent, 100);
    }
}
