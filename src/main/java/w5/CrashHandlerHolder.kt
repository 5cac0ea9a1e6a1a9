/*
 * A static slot for the last crash report text, written from the crashing thread.
 */
package w5

/** Holds the last crash the reporter saw, for the next start to read. */
class CrashHandlerHolder {
    @Volatile var lastCrash: String? = null

    companion object {
        @JvmField var instance: CrashHandlerHolder? = null
    }
}
