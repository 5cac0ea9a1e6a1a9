/*
 * Describes one plan's texts, sizes, alignment, promo and flags.
 */
package com.selrivio.subs_module

import androidx.annotation.Keep

/**
 * Strings default to empty, billedDivisor to 1, and selected and visible to false; promo has no
 * default.
 */
@Keep
data class PlanUIObject(
    val headingText: String = "",
    val headingTextTrial: String = "",
    val headingTextSize: String = "",
    val promo: Promo,
    val planId: String = "",
    val billedDivisor: Int = 1,
    val selected: Boolean = false,
    val subHeadingTextTrial : String = "",
    val subHeadingText: String = "",
    val subheadingTextSize: String = "",
    val textAlignment: String = "",
    val visible: Boolean = false
)
