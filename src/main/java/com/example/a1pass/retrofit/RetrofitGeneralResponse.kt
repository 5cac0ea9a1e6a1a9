/*
 * Serializable server reply carrying an optional message; @Keep stops code shrinking from removing
 * or renaming it.
 */
package com.example.a1pass.retrofit

import androidx.annotation.Keep
import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

@Keep
@Serializable
class RetrofitGeneralResponse() : java.io.Serializable {
    @field:SerializedName("message")
    var message: String? = null
}
