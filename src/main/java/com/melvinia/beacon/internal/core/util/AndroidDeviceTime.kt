package com.melvinia.beacon.internal.core.util

import java.time.Clock
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.TimeZone

class AndroidDeviceTime : DeviceTime {

    /**
     * Returns the current time using the Android device's clock
     * and the device's default time zone, resolving short zone ids through the alias map.
     */
    override val now: ZonedDateTime
        get() {
            val tzId = TimeZone.getDefault().id
            // Ids absent from the alias map are passed on unchanged.
            val tz = ZoneId.SHORT_IDS[tzId] ?: tzId
            val zoneId = ZoneId.of(tz)
            val currentMoment = Clock.system(zoneId)
            return ZonedDateTime.now(currentMoment)
        }
}
