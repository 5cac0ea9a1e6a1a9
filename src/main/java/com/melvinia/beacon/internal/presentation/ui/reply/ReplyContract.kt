/*
 * Declares the reply screen's two states and its one-time effects. Form keeps the typed text, the
 * attachments by key and the draft, while Submitting carries nothing.
 */
package com.melvinia.beacon.internal.presentation.ui.reply

import attachments.Attachment
import com.melvinia.beacon.internal.core.model.ContactFormConfigApi
import com.melvinia.beacon.internal.presentation.mvi.legacy.BeaconViewState
import mvi.BeaconEffect

/** The reply screen's states: the form being written, or the reply being sent. */
sealed class ReplyViewState : BeaconViewState() {
    /**
     * hasContent is stored beside text and attachments rather than computed from them, so whoever
     * builds a Form must set it to match them.
     */
    data class Form(
        val config: ContactFormConfigApi,
        val text: String,
        val attachments: Map<String, Attachment>,
        val hasContent: Boolean,
        val draft: String
    ) : ReplyViewState()

    object Submitting : ReplyViewState()
}

/** What the reply screen's view does once. */
sealed class ReplyEffect : BeaconEffect {
    object AttachmentLimitReached : ReplyEffect()
    object PickAttachment : ReplyEffect()
    object MissingContent : ReplyEffect()
    data class DraftSaved(val saved: Boolean) : ReplyEffect()
}
