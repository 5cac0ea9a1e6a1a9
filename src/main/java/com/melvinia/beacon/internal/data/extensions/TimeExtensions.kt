package com.melvinia.beacon.internal.data.extensions

import java.time.Instant

/** The time, in epoch milliseconds, as the chat API writes times (ISO-8601, UTC). */
fun Long.formatToApi(): String = Instant.ofEpochMilli(this).toString()
