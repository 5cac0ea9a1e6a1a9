package com.melvinia.beacon.internal.core.util

import java.time.ZonedDateTime

/**
 * Provides the current device time.
 * Can be implemented per platform to provide different device times.
 */
interface DeviceTime {

    /**
     * Returns the current time using the device's clock
     * and a device time zone if needed.
     */
    val now: ZonedDateTime
}
