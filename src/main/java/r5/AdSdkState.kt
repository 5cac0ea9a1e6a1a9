/*
 * A one-way flag: once it is marked initialized, it stays true for the life of the process.
 */
package r5

/** Whether the ads SDK has finished initializing in this process. */
object AdSdkState {
    private var initialized = false

    @JvmStatic fun isInitialized() = initialized

    @JvmStatic fun markInitialized() {
        initialized = true
    }
}
