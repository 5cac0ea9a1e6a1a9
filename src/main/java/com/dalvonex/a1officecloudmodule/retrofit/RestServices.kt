/*
 * Declares Retrofit endpoints for checking a purchase token's subscription status and for
 * uploading files as multipart requests. Methods returning Call run only when the caller executes
 * or enqueues them. The suspend upload returns a Response inside a coroutine. The two edit uploads
 * post the same header and form parts to the same path.
 */
package com.dalvonex.a1officecloudmodule.retrofit

import com.selrivio.utilities.model.PurchaseTokenResponse
import com.dalvonex.a1officecloudmodule.model.sharemodel.UploadFileResp
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

/**
 * Keeps wildcard types out of the generated Java signatures, which Retrofit reads by reflection.
 */
@JvmSuppressWildcards
interface RestServices {
    /**
     * Both fields are sent URL-encoded in the request body.
     */
    @FormUrlEncoded
    @POST("android/subscription-status")
    fun getBillingStatus(
        @Field("purchaseToken") purchaseToken: String,
        @Field("packageName") packageName: String
    ): Call<PurchaseTokenResponse>

    //for editing
    @Multipart
    @POST("file-share/files")
    fun uploadFileForEditLegacy(
        @Header("authorization") authHeader: String,
        @Part("src") src: RequestBody,
        @Part("purpose") purpose: RequestBody,
        @Part("debug") debug: RequestBody,
        @Part("appName") appName: RequestBody,
        @Part("appVersion") appVersion: RequestBody,
        @Part("action") action: RequestBody,
        @Part filePart: MultipartBody.Part
    ): Call<UploadFileResp>

    /**
     * Because it returns Response, an HTTP error status does not throw; callers must check
     * isSuccessful.
     */
    @Multipart
    @POST("file-share/files")
    suspend fun uploadFileForEdit(
        @Header("authorization") authHeader: String,
        @Part("src") src: RequestBody,
        @Part("purpose") purpose: RequestBody,
        @Part("debug") debug: RequestBody,
        @Part("appName") appName: RequestBody,
        @Part("appVersion") appVersion: RequestBody,
        @Part("action") action: RequestBody,
        @Part filePart: MultipartBody.Part
    ): Response<UploadFileResp>

    /**
     * The uid travels in the query string; the file part carries its own name and filename.
     */
    @Multipart
    @POST("tools/UploadFileAuth")
    fun uploadFileToServer(
        @Query("uid") id: String,
        @Part filePart: MultipartBody.Part
    ): Call<UploadFileResp>
}
