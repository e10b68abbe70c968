/*
 * Builds a FollowerApi for Dagger. Each get call pulls a CaltarioClient, a Gson and an
 * OkHttpClient from their providers and passes them to the module's createFollowerApi. The static
 * provideFollowerApi holds that call plus a null check, so it can be used without a factory
 * instance. create is a plain constructor wrapper.
 */
package com.ta.ak.caltario.activity.follower;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import com.google.gson.Gson;
import com.ta.caltario.network.retrofit.client.CaltarioClient;

import okhttp3.OkHttpClient;

public final class FollowerApiFactory implements Factory<FollowerApi> {

    private final FollowerApiProvider module;
    private final Provider<CaltarioClient> clientProvider;
    private final Provider<Gson> gsonProvider;
    private final Provider<OkHttpClient> okHttpClientProvider;

    public FollowerApiFactory(FollowerApiProvider module, Provider<CaltarioClient> clientProvider, Provider<Gson> gsonProvider, Provider<OkHttpClient> okHttpClientProvider) {
        this.module = module;
        this.clientProvider = clientProvider;
        this.gsonProvider = gsonProvider;
        this.okHttpClientProvider = okHttpClientProvider;

    }

    public static FollowerApiFactory create(FollowerApiProvider module, Provider<CaltarioClient> clientProvider, Provider<Gson> gsonProvider, Provider<OkHttpClient> okHttpClientProvider) {
        return new FollowerApiFactory(module, clientProvider, gsonProvider, okHttpClientProvider);
    }

    public static FollowerApi provideFollowerApi(FollowerApiProvider module, CaltarioClient client, Gson gson, OkHttpClient okHttpClient) {
        FollowerApi api = module.createFollowerApi(client, gson, okHttpClient);
        // A null from the module becomes an immediate error here instead of being handed on to
        // dependent code.
        Preconditions.checkNotNull(api, "Cannot return null from a non-@Nullable @Provides method");
        return api;
    }

    /**
     * Each call asks every provider again, so the providers decide whether the client, Gson and
     * OkHttp instances are shared.
     */
    @Override
    public FollowerApi get() {
        return provideFollowerApi(module, clientProvider.get(), gsonProvider.get(), okHttpClientProvider.get());
    }
}
