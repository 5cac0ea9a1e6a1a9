/*
 * Reacts to a newly sent message: it re-enables the hidden input unless the message went to
 * ZIA_BOT, reports the message to the interaction listener as SKIP, FILE or MESSAGE, then clears
 * the LiveData value.
 */
package com.zoho.desk.conversation.chatwindow;

import androidx.lifecycle.Observer;

import com.zoho.desk.conversation.pojo.ZDChat;
import com.zoho.desk.conversation.pojo.ZDMessage;
import com.zoho.desk.conversation.util.ZDMessageType;

public final class NewMessageObserver implements Observer<ZDMessage> {



    private final ZDChatWindow window;

    public NewMessageObserver(ZDChatWindow window) {
        this.window = window;
    }

    @Override
    public void onChanged(ZDMessage message) {
        if (message != null) {
            ZDChat chatRef = null;
            try {
                chatRef = message.getChat().clone();
            } catch (CloneNotSupportedException ignored) {

            }
            // If cloning fails nothing is reported, but the value is still cleared below.
            if (chatRef != null) {
                if (!chatRef.getZdSentTo().equals("ZIA_BOT")) {
                    window.dummyInput.setEnabled(true);
                    window.dummyInput.requestFocus();
                }

                // The skip check comes first, so a skipped attachment is reported as SKIP.
                if (chatRef.isSkipped()) {
                    window.interactionListener.onMessageItemSubmitted(message,ZDMessageType.SKIP);
                }
                else if (chatRef.getType().equals("ATTACHMENT")) {
                    window.interactionListener.onMessageItemSubmitted(message, ZDMessageType.FILE);
                } else {
                    window.interactionListener.onMessageItemSubmitted(message, ZDMessageType.MESSAGE);
                }
            }
            // Resetting to null keeps a re-attached observer from handling the same message again;
            // the null it delivers is ignored by the check above.
            window.viewModel.newMessage.setValue(null);
        }

    }
}
