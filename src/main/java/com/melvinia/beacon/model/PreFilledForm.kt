package com.melvinia.beacon.model

/** Values the app fills into the contact form before the customer opens it; custom fields by id. */
data class PreFilledForm(
    val name: String?,
    val email: String?,
    val subject: String?,
    val customFields: Map<String, String>,
    val attachments: List<String>,
    val message: String?
)
