package com.ta.caltario.network.retrofit.client;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends every request for an API host the code names (the base URL and the absolute *.example
 * URLs of the repositories and data sources) to the host of the one setting, system property
 * "caltario.host", keeping its path and query.
 */
public class CaltarioInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl host = HttpUrl.parse(CaltarioClient.getHost());
        // Hosts not ending in ".example", and a setting HttpUrl cannot parse, pass through
        // unchanged.
        if (host == null || !request.url().host().endsWith(".example")) return chain.proceed(request);
        // Only scheme, host and port change; path and query stay. An unset port becomes the scheme
        // default, 80 or 443.
        HttpUrl url = request.url().newBuilder().scheme(host.scheme()).host(host.host()).port(host.port()).build();
        return chain.proceed(request.newBuilder().url(url).build());
    }
}
