/*
 * Picks one display text from three sources in a fixed order; callers pass the matching
 * BeaconStrings field as configured.
 */
package strings

import android.content.res.Resources

/**
 * Texts of the beacon: the app's own resource when it sets one (the beacon ships them empty), else the
 * text of [strings] when not blank, else the fallback.
 */
class StringResolver(val resources: Resources, val strings: BeaconStrings = BeaconStrings()) {

    /** Texts the beacon's settings may set; blank means "use the app's own text". */
    data class BeaconStrings(
        val you: String = "",
        val chatEnded: String = "",
        val endChat: String = "",
        val chatHeadingTitle: String = "",
        val chatHeadingSublabel: String = "",
        val escalationQuestionFeedback: String = "",
        val escalationThanksFeedback: String = "",
        val chatbotAgentDisconnectedMessage: String = "",
        val chatbotInactivityPrompt: String = "",
        val chatbotGenericErrorMessage: String = ""
    )

    fun resolve(resId: Int, configured: String?, fallback: String): String {
        /**
         * An unknown resource id is caught and treated like a blank resource.
         */
        val text = try {
            resources.getString(resId)
        } catch (e: Resources.NotFoundException) {
            null
        }
        /**
         * Resource "" with configured "Bye" gives "Bye". Resource "" with configured "  " gives
         * the fallback. Any non-blank resource wins outright.
         */
        return when {
            !text.isNullOrBlank() -> text
            !configured.isNullOrBlank() -> configured
            else -> fallback
        }
    }
}
