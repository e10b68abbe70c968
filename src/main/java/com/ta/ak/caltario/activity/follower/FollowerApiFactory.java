package com.ta.ak.caltario.activity.follower;

import com.google.gson.Gson;
import com.ta.caltario.network.retrofit.client.CaltarioClient;

import q.c0;

/**
 * Builds a FollowerApi through the module from a client, a Gson and an HTTP client, each fetched
 * from its provider on every get().
 */
public final class FollowerApiFactory implements l.b.c<FollowerApi> {

    private final FollowerApiProvider module;
    private final n.a.a<CaltarioClient> clientProvider;
    private final n.a.a<Gson> gsonProvider;
    private final n.a.a<c0> okHttpClientProvider;

    public FollowerApiFactory(FollowerApiProvider module, n.a.a<CaltarioClient> clientProvider, n.a.a<Gson> gsonProvider, n.a.a<c0> okHttpClientProvider) {
        this.module = module;
        this.clientProvider = clientProvider;
        this.gsonProvider = gsonProvider;
        this.okHttpClientProvider = okHttpClientProvider;

    }

    public static FollowerApiFactory create(FollowerApiProvider module, n.a.a<CaltarioClient> clientProvider, n.a.a<Gson> gsonProvider, n.a.a<c0> okHttpClientProvider) {
        return new FollowerApiFactory(module, clientProvider, gsonProvider, okHttpClientProvider);
    }

    public static FollowerApi provideFollowerApi(FollowerApiProvider module, CaltarioClient client, Gson gson, c0 okHttpClient) {
        FollowerApi api = module.createFollowerApi(client, gson, okHttpClient);
        // Fails at once if the module returns null, because callers expect a non-null API.
        l.b.f_2.c(api, "Cannot return null from a non-@Nullable @Provides method");
        return api;
    }

    @Override
    public FollowerApi get() {
        return provideFollowerApi(module, clientProvider.get(), gsonProvider.get(), okHttpClientProvider.get());
    }
}
