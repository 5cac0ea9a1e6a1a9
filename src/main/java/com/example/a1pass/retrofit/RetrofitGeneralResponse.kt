package com.example.a1pass.retrofit

import androidx.annotation.Keep
import kotlinx.serialization.Serializable
import serialized.SerializedField

@Keep
@Serializable
class RetrofitGeneralResponse() : java.io.Serializable {
    @field:SerializedField("message")
    var message: String? = null
}
