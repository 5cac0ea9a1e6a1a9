package com.zoho.desk.conversation.chatwindow.adapter;

import com.zoho.desk.conversation.pojo.ZDMessage;
import com.zoho.desk.conversation.util.ZDMessageType;

import java.util.ArrayList;

/**
 * Implemented by the host (the parent fragment or the activity of ZDChatWindow).
 */
public interface ZDChatInteractionEventInterface {
    /** The session's stored messages, newest first, each time they change. */
    void notifyAvailableData(ArrayList<ZDMessage> messages);

    /** A message the user answered, for the host to send. */
    void onMessageItemSubmitted(ZDMessage message, ZDMessageType type);

    /** The page of messages older than this index is wanted. */
    void goForPage(long index);
}
