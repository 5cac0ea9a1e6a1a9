package com.dalvonex.a1officecloudmodule.model.sharemodel

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** Answer of the file-share upload: the stored file's id and the link that serves it. */
@Keep
data class UploadFileResp(
    @SerializedName("fileId") val fileId: String? = null,
    @SerializedName("link") val link: String? = null,
    @SerializedName("message") val message: String? = null
)
