/*
 * Coalesces bursts of triggers on one daemon scheduler thread, so only the newest block of a burst
 * runs.
 */
package throttle

import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * Runs the blocks given to [trigger] at most once per [periodMs], on its own thread: a block given
 * within the period replaces any waiting one and runs when the period is over.
 */
class TriggerThrottler(private val periodMs: Long) {
    private val executor = Executors.newSingleThreadScheduledExecutor { Thread(it, "TriggerThrottler").apply { isDaemon = true } }
    private var lastRun = 0L
    private var pending: (() -> Unit)? = null

    @Synchronized
    fun trigger(block: () -> Unit) {
        // A pending block means a run is already scheduled, so the new block only replaces it.
        val waiting = pending != null
        pending = block
        if (!waiting) {
            // With a period of 1000, a last run at 5000 and a trigger at 5300, the wait is 700 and
            // the run happens at 6000; a first trigger waits 0.
            val wait = (lastRun + periodMs - System.currentTimeMillis()).coerceAtLeast(0)
            executor.schedule({ runPending() }, wait, TimeUnit.MILLISECONDS)
        }
    }

    private fun runPending() {
        val block = synchronized(this) {
            // lastRun marks when a run starts. The block runs outside the lock, so it may call
            // trigger itself.
            lastRun = System.currentTimeMillis()
            pending.also { pending = null }
        }
        block?.invoke()
    }
}
