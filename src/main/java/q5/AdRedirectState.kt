/*
 * Process-wide ad state held in a Kotlin object, which Java reaches through static members.
 */
package q5

/** Where the app goes after an ad (a remote-config redirect target), and the taps counted towards the next interstitial. */
object AdRedirectState {
    @JvmField var state = 0
    private var clickCount = 0

    @JvmStatic fun getClickCount(): Int = clickCount
}
