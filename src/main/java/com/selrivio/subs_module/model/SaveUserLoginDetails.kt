/*
 * Carries a user's login details; email and password may be null, and platform defaults to
 * "android".
 */
package com.selrivio.subs_module.model

import androidx.annotation.Keep

@Keep
data class SaveUserLoginDetails(
    val email: String?,
    val country: String,
    val currency: String,
    val bundleName: String,
    val identifier: String,
    val password: String?,
    val platform: String = "android"
)
