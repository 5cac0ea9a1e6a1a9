/*
 * Declares the contact form's MVI contract: the states its view renders, the actions sent to its
 * reducer and the one-time effects. SendMessageForm carries the whole form, including a mutable
 * map of custom field values by id. PrefillValues carries what the app fills in, with custom
 * fields keyed by the typed CustomField rather than by id as in PreFilledForm.
 */
package com.melvinia.beacon.internal.presentation.ui.message

import android.net.Uri
import attachments.Attachment
import com.melvinia.beacon.internal.core.model.ContactFormConfigApi
import com.melvinia.beacon.internal.domain.model.CustomField
import com.melvinia.beacon.internal.domain.model.CustomFieldValue
import com.melvinia.beacon.internal.presentation.mvi.legacy.BaseBeaconViewState
import com.melvinia.beacon.model.SerializableSuggestedArticle
import formfields.SendMessageFields
import mvi.BeaconAction
import mvi.BeaconEffect

/** The contact form's states. */
internal sealed class SendMessageViewState : BaseBeaconViewState() {
    /** The form: its configuration, errors, attachments by key, custom field values by field id. */
    data class SendMessageForm(
        val config: ContactFormConfigApi,
        val formFields: SendMessageFields,
        val attachments: Map<String, Attachment>,
        val customFieldValues: MutableMap<String, String>,
        val isValid: Boolean,
        val draft: String = "",
        val suggestions: List<SerializableSuggestedArticle> = emptyList()
    ) : SendMessageViewState()

    /**
     * Carries no data, and as an object it is one shared instance, so two Loaded states are always
     * equal.
     */
    object Loaded : SendMessageViewState()
}

/** The values the app fills into the contact form. */
data class PrefillValues(
    val name: String?,
    val email: String?,
    val subject: String?,
    val customFields: Map<CustomField, CustomFieldValue>,
    val attachments: List<String>,
    val message: String?
)

/** What the contact form is told to do. */
sealed class SendMessageAction : BeaconAction {
    object Reset : SendMessageAction()
    data class AttachFile(val uri: Uri) : SendMessageAction()
    object CheckAttachmentLimit : SendMessageAction()
    /**
     * The key names an entry of SendMessageForm.attachments, the map that holds the form's files.
     */
    data class RemoveAttachment(val key: String) : SendMessageAction()
    object Load : SendMessageAction()
    object Refresh : SendMessageAction()
    data class Lookup(val query: String) : SendMessageAction()
    data class NameChanged(val value: String) : SendMessageAction()
    data class SubjectChanged(val value: String) : SendMessageAction()
    data class EmailChanged(val value: String) : SendMessageAction()
    data class MessageChanged(val value: String) : SendMessageAction()
    /**
     * Holds the typed field and value, the same pair as PrefillValues.customFields, while the form
     * state keeps values as strings by field id.
     */
    data class CustomFieldChanged(val field: CustomField, val value: CustomFieldValue) : SendMessageAction()
    /**
     * Wraps a whole PrefillValues, so every prefilled field arrives in one action rather than one
     * change action per field.
     */
    data class PrefillForm(val values: PrefillValues) : SendMessageAction()
    object Enable : SendMessageAction()
    object Submit : SendMessageAction()
}

/** What the contact form's view does once. */
sealed class SendMessageEffect : BeaconEffect {
    object Valid : SendMessageEffect()
    object Invalid : SendMessageEffect()
    /**
     * Takes a flag, so it can carry true or false, while Disabled carries none.
     */
    data class Enabled(val enabled: Boolean) : SendMessageEffect()
    object Disabled : SendMessageEffect()
}
