/*
 * Builds the OkHttp client builder for the SDK's API calls. It sets 2-minute connect, read and
 * write timeouts, adds a disk cache when a cache directory exists, and installs a BASIC logging
 * interceptor whose output goes through LogSink to the SDK logger. A second interceptor copies
 * every request and adds user-agent, referer and X-ZOHO-SERVICE headers. The builder is returned
 * without calling build(), so callers can configure it further; the header interceptor keeps a
 * reference to this same builder.
 */
package com.zoho.desk.asap.api

import com.zoho.desk.asap.api.util.APIProviderUtil
import com.zoho.desk.asap.api.util.ZohoDeskAPIImpl
import com.zoho.desk.common.ZohoDeskCommonUtil
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

open class ZohoNetworkProvider {

    companion object {
        @JvmStatic
        fun getClientBuilder(): OkHttpClient.Builder {
            // set your desired log level

            val loggingInterceptor = HttpLoggingInterceptor(LogSink())
            loggingInterceptor.level = HttpLoggingInterceptor.Level.BASIC

            var cache: Cache? = null
            // If there is no directory, cache stays null and builder.cache(null) leaves the client
            // without a response cache.
            if (ZohoDeskAPIImpl.getNetworkCacheDir() != null) {
                // 5 MB response cache
                cache = Cache(ZohoDeskAPIImpl.getNetworkCacheDir(), 5242880L)
            }
            val builder = OkHttpClient.Builder()
            builder.connectTimeout(2, TimeUnit.MINUTES)
            builder.readTimeout(2, TimeUnit.MINUTES)
            builder.writeTimeout(2, TimeUnit.MINUTES)
            builder.cache(cache)
            // Application interceptors run in the order they are added, so this logger sees each
            // request before the header interceptor below adds its headers.
            builder.addInterceptor(loggingInterceptor)
            builder.addInterceptor(object : Interceptor {
                @Throws(IOException::class)
                override fun intercept(chain: Interceptor.Chain): Response {
                    val request = chain.request()
                    val requestBuilder = request.newBuilder()
                    // OkHttp's addHeader throws IllegalArgumentException for illegal characters,
                    // and the first failure skips the rest of this block. For example, a bad user
                    // agent also means referer and X-ZOHO-SERVICE are left off, but the request is
                    // still sent.
                    try {
                        requestBuilder.addHeader(
                            "user-agent",
                            ZohoDeskCommonUtil.getUserAgentToSend()
                        )
                        requestBuilder.addHeader("referer", APIProviderUtil.getReferer())
                        requestBuilder.addHeader(
                            "X-ZOHO-SERVICE",
                            "asap-android"
                        )
                    } catch (e: IllegalArgumentException) {
                    }
                    // Adds the logging interceptor while SDK logs are enabled, unless the builder already holds it
                    if (ZohoDeskPortalSDK.Logger.isLogsEnabled() && !builder.interceptors().contains(loggingInterceptor)) {
                        builder.addInterceptor(loggingInterceptor)
                    }
                    // The copy carries the added headers; the original request is left unchanged,
                    // and the copy is passed on down the chain.
                    val authenticatedRequest = requestBuilder.build()
                    return chain.proceed(authenticatedRequest)
                }
            })

            return builder
        }
    }

    /**
     * Forwards HttpLoggingInterceptor output to the SDK logger.
     */
    class LogSink : HttpLoggingInterceptor.Logger {
        /**
         * Receives each line the logging interceptor writes and passes it to the SDK logger.
         */
        override fun log(message: String) {
            ZohoDeskPortalSDK.Logger.checkAndLogMessage(message)
        }
    }
}
