/*
 * Builds the API client once from a CylatecConfig. It checks the config and picks the HTTP cache
 * directory. It then wires one OkHttpClient, with a disk cache and a header interceptor, into
 * Retrofit with the shared Gson, and exposes the resulting services as requests. The interceptor
 * reads the volatile authToken and the ETagsPrefs store on every request. Those two are therefore
 * state shared between setAuthToken, ModelJob and OkHttp's threads.
 */
package com.cylatec.sdk.api;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.cylatec.sdk.core.CylatecConfig;
import com.cylatec.sdk.core.CylatecGson;
import com.cylatec.sdk.core.i18n.CylatecMessages;

import java.io.File;
import java.io.IOException;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Cylatec API client: the Retrofit services (requests), the ETag store and the Gson that
 * reads and writes the API's JSON.
 *
 * <p>Every request carries the current auth token ("Authorization: Bearer &lt;token&gt;"), read
 * when the request is made, so setAuthToken applies to later requests without rebuilding
 * anything. A GET whose path has a stored ETag carries it as If-None-Match; the server then
 * answers 304 when nothing changed, which ModelJob counts as success.</p>
 */
public class CylatecApi {
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes, the size limit of OkHttp's disk cache.
     */
    private static final long HTTP_CACHE_BYTES = 10 * 1024 * 1024;

    public final ETagsPrefs eTags;
    public final Requests requests;
    public final Gson gson;

    /**
     * Volatile so a token set on one thread is seen by the interceptor running on OkHttp's
     * threads.
     */
    private volatile String authToken;

    /**
     * @throws IllegalArgumentException unless the config has an auth token, an API endpoint and
     * a cache file or a context.
     */
    public CylatecApi(@NonNull CylatecConfig config) {
        String endpoint = config.getApiEndpoint();
        File cacheDir = config.getCacheFile();
        Context context = config.getContext();
        authToken = config.getAuthToken();
        // A cache file alone is enough, and so is a context alone, since the cache directory can
        // then be derived from it.
        if (authToken == null || endpoint == null || (cacheDir == null && context == null)) {
            // Only whether the token is set goes into the message, never the token itself.
            throw new IllegalArgumentException(CylatecMessages.get("api_bad_config_expl",
                    authToken == null ? "null" : "<set>", endpoint, cacheDir, context));
        }
        if (cacheDir == null) {
            // A cylatec_http subdirectory of the app's cache directory.
            cacheDir = new File(context.getCacheDir(), "cylatec_http");
        }

        gson = CylatecGson.create();
        // Built from the context even when a cache file was given. With a null context the ETags
        // live in memory only and are lost with this object.
        eTags = new ETagsPrefs(context);

        OkHttpClient client = new OkHttpClient.Builder()
                .cache(new Cache(cacheDir, HTTP_CACHE_BYTES))
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(@NonNull Chain chain) throws IOException {
                        Request request = chain.request();
                        Request.Builder builder = request.newBuilder();
                        // Read once into a local, so the null check and the header use the same
                        // value even if setAuthToken runs in between.
                        String token = authToken;
                        if (token != null) {
                            builder.header("Authorization", "Bearer " + token);
                        }
                        // Only GETs are conditional; ModelJob stores ETags by encoded path.
                        if ("GET".equals(request.method())) {
                            // The encoded path has no query string, so GETs that differ only in
                            // their query share one stored ETag.
                            String eTag = eTags.get(request.url().encodedPath());
                            if (eTag != null) {
                                builder.header("If-None-Match", eTag);
                            }
                        }
                        return chain.proceed(builder.build());
                    }
                })
                .build();

        // Retrofit needs a base URL ending in '/' (the service paths are relative).
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(endpoint.endsWith("/") ? endpoint : endpoint + "/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
        requests = new Requests(retrofit);
    }

    /**
     * Replaces the token sent on later requests; null sends none.
     */
    public void setAuthToken(@Nullable String token) {
        authToken = token;
    }
}
