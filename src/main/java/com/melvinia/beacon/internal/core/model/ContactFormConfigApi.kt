package com.melvinia.beacon.internal.core.model

/** How the beacon's contact and reply forms look: which fields show, and whether files can be attached. */
data class ContactFormConfigApi(
    val showName: Boolean = true,
    val showSubject: Boolean = true,
    val allowAttachments: Boolean = true
)
