/*
 * Retrofit service of suspend calls to the a1pass endpoints, which save purchases and login
 * details, sync restored purchases and read subscription status by email. Each call returns the
 * raw Response, so callers must check the HTTP status and body themselves.
 */
package com.example.a1pass.retrofit

import com.example.a1pass.models.SubscriptionStatus
import requests.LoginDetails
import requests.PurchaseDetails
import requests.PurchasedDetails
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface RestInterface {

    @POST("a1pass/save-purchase")
    suspend fun saveUserPlanDetails(@Body purchasedDetails: PurchasedDetails?): Response<RetrofitGeneralResponse>

    /**
     * The email fills the {email} path segment, and Retrofit URL-encodes it by default.
     */
    @GET("a1pass/subscription-status/{email}")
    suspend fun getSubscriptionStatus(@Path("email") email : String): Response<SubscriptionStatus>

    @POST("a1pass/login-details")
    suspend fun saveUserLoginDetails(@Body loginDetails: LoginDetails?): Response<RetrofitGeneralResponse>

    @POST("a1pass/sync-purchase-restoration")
    suspend fun syncPurchaseDetails(@Body purchaseDetails: PurchaseDetails?): Response<RetrofitGeneralResponse>
}
