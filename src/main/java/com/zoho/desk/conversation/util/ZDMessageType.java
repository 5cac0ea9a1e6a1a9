/*
 * The kinds of submission passed to the host with onMessageItemSubmitted.
 */
package com.zoho.desk.conversation.util;

public enum ZDMessageType {
    SKIP, FILE, MESSAGE
}
