/*
 * Holds one stored time zone id, the kind of value ZDDateUtil.timeZone takes.
 */
package com.zoho.desk.conversation.database;

/**
 * A row of the ZDTimeZoneEntity table: one time zone id.
 */
public class ZDTimeZoneEntity {
    private String timeZones = "";

    public ZDTimeZoneEntity() {
    }

    public ZDTimeZoneEntity(String timeZones) {
        this.timeZones = timeZones;
    }
}
