/*
 * Creates Retrofit service proxies that parse JSON with Gson, all against one shared base URL.
 */
package com.dalvonex.a1officecloudmodule.retrofit

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** Builds the REST interfaces (RestServices, the A1 Pass RestInterfaces) against the backend's base URL. */
object RetrofitClient {
    /** The setting "rest.base.url" (a system property); by default the backend on this machine. */
    @JvmField
    var baseUrl: String = System.getProperty("rest.base.url") ?: "http://127.0.0.1:8089/"

    /**
     * Each call builds a fresh Retrofit from the current baseUrl, so changing baseUrl affects only
     * services created afterwards.
     */
    @JvmStatic
    fun <T> create(service: Class<T>): T = Retrofit.Builder().baseUrl(baseUrl)
        .addConverterFactory(GsonConverterFactory.create()).build().create(service)
}
