/*
 * Adds the stored sign-in token as a bearer Authorization header to each outgoing request that
 * lacks one.
 */
package com.ta.caltario.network.retrofit.client;

import java.io.IOException;

import app.util.Prefs;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/** Sends the signed-in user's JWT (Prefs "AUTH_TOKEN_KEY") as a bearer token. */
public class TokenInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        String token = Prefs.getString2("AUTH_TOKEN_KEY", "");
        Request request = chain.request();
        // A null or empty token, or an Authorization header the caller set itself, sends the
        // request unchanged, so an explicit header is never overwritten.
        if (token == null || token.isEmpty() || request.header("Authorization") != null) return chain.proceed(request);
        return chain.proceed(request.newBuilder().header("Authorization", "Bearer " + token).build());
    }
}
