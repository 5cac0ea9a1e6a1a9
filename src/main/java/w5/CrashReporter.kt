/*
 * Wraps the handler it replaced, and never swallows a crash that handler would see.
 */
package w5

import android.content.Context
import android.util.Log

/** Records an uncaught crash (log and [CrashHandlerHolder]), then hands it on to the handler it replaced. */
class CrashReporter(
    private val context: Context?,
    private val previous: Thread.UncaughtExceptionHandler?
) : Thread.UncaughtExceptionHandler {
    override fun uncaughtException(thread: Thread, error: Throwable) {
        val report = thread.name + ": " + Log.getStackTraceString(error)
        Log.e("CrashReporter", report)
        // Stored only when a holder instance has been set; otherwise the report is only logged.
        CrashHandlerHolder.instance?.lastCrash = report
        // The previous handler then deals with the crash as usual; with none, the crashing thread
        // simply ends.
        previous?.uncaughtException(thread, error)
    }
}
