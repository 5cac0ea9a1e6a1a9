/*
 * Both contact channels are on by default and cannot change after construction.
 */
package settings

/** Which ways of contacting the team the beacon offers. */
class BeaconSettings(private val messagingEnabled: Boolean = true, private val chatEnabled: Boolean = true) {
    fun isMessagingEnabled() = messagingEnabled
    fun isChatEnabled() = chatEnabled
}
