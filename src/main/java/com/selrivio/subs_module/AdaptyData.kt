/*
 * Root holder for one Data value, kept intact by @Keep.
 */
package com.selrivio.subs_module

import androidx.annotation.Keep

@Keep
data class AdaptyData(
    val data: Data
)
