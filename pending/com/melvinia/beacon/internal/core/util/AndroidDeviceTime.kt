package com.melvinia.beacon.internal.core.util

import iy.a_2
import iy.f_2
import iy.o_2
import java.util.TimeZone

class AndroidDeviceTime : DeviceTime {

    /**
     * Returns the current time using the Android device's clock
     * and the device's default time zone, resolving short zone ids through the alias map.
     */
    override val now: f_2
        get() {
            val tzId = TimeZone.getDefault().id
            // Ids absent from the alias map are passed on unchanged.
            val tz = o_2.a[tzId] ?: tzId
            val zoneId = o_2.v(tz)
            val currentMoment = a_2.a_3(zoneId)
            return f_2.M(currentMoment)
        }
}
