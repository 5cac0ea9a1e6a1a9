/*
 * Promo text styling and visibility, with each field defaulting to empty, zero or false.
 */
package com.selrivio.subs_module

import androidx.annotation.Keep

@Keep
data class Promo(
    val promoText: String = "",
    val promoTextColor: String = "",
    val promoTextSize: Int = 0,
    val promoVisible: Boolean = false,
    val promobackgroundColor: String = ""
)
