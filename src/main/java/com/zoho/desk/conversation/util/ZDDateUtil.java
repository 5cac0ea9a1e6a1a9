/*
 * Formats the current time for messages shown before the server's copy arrives, in the zone held
 * by timeZone.
 */
package com.zoho.desk.conversation.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class ZDDateUtil {

    /** The zone messages are dated in: the first stored one (TimeZonesConsumer), else the device's. */
    public static volatile String timeZone;

    /**
     * The time now, in the ISO-8601 form the stored messages use, for a copy of a message
     * (createdTime, the original's time) that is shown before the server answers.
     */
    public static String getCurrentDateForDummyMessage(String createdTime) {
        // Z writes the offset without a colon, e.g. +0530. A new formatter is made on each call
        // because SimpleDateFormat must not be shared across threads.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);
        format.setTimeZone(timeZone != null ? TimeZone.getTimeZone(timeZone) : TimeZone.getDefault());
        return format.format(new Date());
    }
}
