/*
 * Collects the contact form's validation results; the form can be sent only when isValid() is
 * true.
 */
package formfields

import com.melvinia.beacon.internal.domain.model.CustomField

/** The contact form's errors: which fields are wrong, and the required custom fields still empty. */
data class SendMessageFields(
    val nameError: Boolean = false,
    val subjectError: Boolean = false,
    val emailError: Boolean = false,
    val messageError: Boolean = false,
    val customFields: List<CustomField> = emptyList()
) {
    /**
     * All four flags must be false and no required custom field may be left; for example,
     * emailError = true or one pending custom field makes it false, while a default instance is
     * valid.
     */
    fun isValid(): Boolean = !nameError && !subjectError && !emailError && !messageError && customFields.isEmpty()
}
