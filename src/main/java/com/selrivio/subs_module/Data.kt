/*
 * Carries display settings as plain strings, a list of image strings and three PlanUIObject
 * values.
 */
package com.selrivio.subs_module

import androidx.annotation.Keep

/**
 * All String fields default to empty and images to an empty list, but plan1, plan2 and plan3 have
 * no default and must always be passed.
 */
@Keep
data class Data(
    val backgroundColor: String = "",
    val ctaButtonText: String = "",
    val ctaButtonTextTrial: String = "",
    val ctaButtonTextColor: String = "",
    val ctaColor: String = "",
    val images: List<String> = emptyList(),
    val plan1: PlanUIObject,
    val plan2: PlanUIObject,
    val plan3: PlanUIObject,
    val regularTextColor: String = "",
    val selectedPlanColor: String = "",
    val delayedCross: String = "",
    val selectedPlanIcon: String = "",
    val termsAndConditionLink: String = "",
    val unselectedPlanColor: String = "",
    val unselectedPlanIcon: String = ""
)
