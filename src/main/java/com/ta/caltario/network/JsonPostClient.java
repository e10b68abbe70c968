package com.ta.caltario.network;

import com.ta.caltario.network.retrofit.client.CaltarioClient;
import com.ta.caltario.network.retrofit.client.CaltarioInterceptor;
import com.ta.caltario.network.retrofit.client.TokenInterceptor;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** A blocking JSON POST to the marketplace API (a relative URL is taken under its base URL). */
public class JsonPostClient {
    /**
     * One shared client so calls reuse its connection pool. Interceptors run in the order added:
     * the host is rewritten first, then the bearer token is added.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .addInterceptor(new CaltarioInterceptor()).addInterceptor(new TokenInterceptor()).build();

    /** The answer's body, or "" when the request fails. */
    public String postJson(String url, String json) {
        // "https" also matches, so any absolute URL is kept. A relative one is appended, so
        // "GetPosts" becomes getBaseUrl() + "GetPosts".
        String target = url.startsWith("http") ? url : CaltarioClient.getBaseUrl() + url;
        Request request = new Request.Builder().url(target)
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)).build();
        // execute() blocks, so callers must stay off the main thread. The try closes the response.
        try (Response response = CLIENT.newCall(request).execute()) {
            // An error status such as 500 still returns its body text.
            return response.body() == null ? "" : response.body().string();
        } catch (IOException e) {
            // This gives the same "" as an empty body, so callers cannot tell a failure from an
            // empty answer.
            return "";
        }
    }
}
