/*
 * Pairs a purchase ID with an identifier; both are required and non-null.
 */
package com.selrivio.subs_module.model

import androidx.annotation.Keep

@Keep
data class SyncPuchaseDetails(
    val purchaseId: String,
    val identifier: String
)
