/*
 * Holds one language row: flag drawable id, display name, selection state and language code.
 */
package com.selrivio.ads_module.language

import androidx.annotation.Keep

@Keep
data class SelectLanguage(
    val flag: Int = 0,
    var language: String,
    var isSelected: Boolean = false,
    var languageCode: String)
