/*
 * Result callback with one success method and one failure method that carries the cause.
 */
package com.zoho.desk.conversation.chatinterface;

/**
 * The host's callback for ZDChatSDK.clearData, called on the main thread.
 */
public interface ZDClearDataInterface {
    void onClearedSuccess();

    void onFailed(Throwable throwable);
}
