/*
 * A mutable holder of chat settings and sign-in state, starting from permissive defaults.
 * `attachmentConfig` and `messagingConfig` copy the current flags into new objects, so later
 * changes to the store do not reach a copy already taken.
 */
package datastore

/** The chat's configuration and the customer's sign-in, as the beacon's settings give them. */
class ChatConfigStore(
    var allowAttachments: Boolean = true,
    var emailTranscriptEnabled: Boolean = true,
    var ratingsEnabled: Boolean = true,
    var customerEmail: String? = null,
    var signedIn: Boolean = false
) {
    class AttachmentConfig(val allowAttachments: Boolean)
    class MessagingConfig(val emailTranscriptEnabled: Boolean, val ratingsEnabled: Boolean)

    fun attachmentConfig() = AttachmentConfig(allowAttachments)
    fun messagingConfig() = MessagingConfig(emailTranscriptEnabled, ratingsEnabled)
    fun isSignedIn() = signedIn
    /**
     * A null, empty or whitespace-only email counts as no email.
     */
    fun hasEmail() = !customerEmail.isNullOrBlank()
}
