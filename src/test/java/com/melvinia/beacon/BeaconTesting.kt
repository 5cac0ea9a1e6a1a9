/*
 * Gives tests one polling loop that drains the Robolectric main looper between checks and fails
 * with the waited-for description after ten seconds.
 */
package com.melvinia.beacon

import android.os.Looper
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until [check] holds, for the beacon tests that wait on the loopback stand-ins. */
internal fun waitFor(what: String, check: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!check()) {
        shadowOf(Looper.getMainLooper()).idle()
        if (System.currentTimeMillis() > end) fail("Timed out waiting for $what")
        // The short sleep gives work on other threads time to move before the next check and
        // drain.
        Thread.sleep(20)
    }
}
