package com.melvinia.beacon.internal.domain.model

/** A field of the contact form the team added; a required one must be filled. */
data class CustomField(val id: String, val name: String, val required: Boolean)

/** What the customer entered in a custom field. */
data class CustomFieldValue(val value: String)

/** A custom field left empty. */
val emptyCustomFieldValue = CustomFieldValue("")
