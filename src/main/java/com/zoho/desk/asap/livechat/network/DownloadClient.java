/*
 * Downloads a file in one blocking call and reports to the handler. It calls onError for a bad URL
 * or header, a transport failure or a non-2xx status, and otherwise calls onSuccess with the whole
 * body. Every request uses one OkHttpClient, built at class load from ZohoNetworkProvider's
 * builder.
 */
package com.zoho.desk.asap.livechat.network;

import com.zoho.desk.asap.api.ZohoNetworkProvider;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import download.DownloadResultHandler;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches an attachment with the desk-portal HTTP client, on the calling (job) thread, and hands
 * the body or the failure to the handler.
 */
public final class DownloadClient {

    public static final DownloadClient instance = new DownloadClient();

    public final OkHttpClient client = ZohoNetworkProvider.getClientBuilder().build();

    public static void download(DownloadResultHandler handler, String url, HashMap<String, String> headers) {
        Request.Builder request = new Request.Builder();
        // OkHttp's url() and addHeader() throw IllegalArgumentException on a malformed value, and
        // that reaches onError with no request sent.
        try {
            request.url(url);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                request.addHeader(header.getKey(), header.getValue());
            }
        } catch (IllegalArgumentException e) {
            handler.onError(e);
            return;
        }
        byte[] body;
        try (Response response = instance.client.newCall(request.build()).execute()) {
            if (!response.isSuccessful()) {
                // Example: a 404 becomes IOException("HTTP 404 for " + url) and reaches onError
                // like a network failure.
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            body = response.body().bytes();
        } catch (IOException e) {
            handler.onError(e);
            return;
        }
        // Runs after the try has closed the response, with the body already fully in memory, so
        // nothing the handler throws reaches the catch above.
        handler.onSuccess(body);
    }
}
