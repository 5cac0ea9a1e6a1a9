/*
 * A static slot, a plain field to Java callers, null until something assigns it.
 */
package shared

/** The app's one shared manager, made by the first screen that needs it. */
class SharedManager {
    companion object {
        @JvmField var instance: SharedManager? = null
    }
}
