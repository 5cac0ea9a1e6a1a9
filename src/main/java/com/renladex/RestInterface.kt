/*
 * Retrofit endpoints for saving login and plan details, syncing purchase restoration, reading
 * subscription status by email, and posting an order. The four suspend methods return Response, so
 * HTTP errors do not throw. The order call returns a Call that runs only when executed or
 * enqueued.
 */
package com.renladex

import com.selrivio.subs_module.model.RetrofitGeneralResponse
import com.selrivio.subs_module.model.SaveUserLoginDetails
import com.selrivio.subs_module.model.SaveUserPlanDetails
import com.selrivio.subs_module.model.SubscriptionStatusResponse
import com.selrivio.subs_module.model.SyncPuchaseDetails
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface RestInterface {
    @POST("a1pass/login-details")
    @JvmSuppressWildcards
    suspend fun saveUserLoginDetails(@Body loginDetails: SaveUserLoginDetails): Response<RetrofitGeneralResponse>

    @POST("a1pass/sync-purchase-restoration")
    @JvmSuppressWildcards
    suspend fun syncPurchaseDetails(@Body purchaseDetails: SyncPuchaseDetails): Response<RetrofitGeneralResponse>

    /**
     * The email is substituted into the path and URL-encoded by Retrofit's default path handling.
     */
    @GET("a1pass/subscription-status/{email}")
    @JvmSuppressWildcards
    suspend fun getSubscriptionStatus(@Path("email") email: String): Response<SubscriptionStatusResponse>

    @POST("a1pass/save-purchase")
    @JvmSuppressWildcards
    suspend fun saveUserPlanDetails(@Body purchasedDetails: SaveUserPlanDetails): Response<RetrofitGeneralResponse>


    /**
     * The email parameter is sent under the form key userEmail, alongside order, version and
     * language fields.
     */
    @FormUrlEncoded
    @POST("android/save-order")
    fun sendUserOrderDetails(
        @Field("orderId") orderId: String,
        @Field("appVersion") appVersion: String,
        @Field("deviceLang") deviceLang: String,
        @Field("userEmail") email: String
    ): Call<RetrofitGeneralResponse>
}
