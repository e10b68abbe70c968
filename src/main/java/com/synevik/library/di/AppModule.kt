package com.synevik.library.di

import android.content.Context
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.synevik.library.storage.domain.DomainStorage
import com.synevik.library.session.storage.TokenStorage
import com.synevik.library.storage.user.UserStorage
import com.synevik.library.repository.remote.RemoteRepository
import com.synevik.library.network.api.AuthApi
import com.synevik.library.network.api.ChatApi
import com.synevik.library.network.api.RatingApi
import com.synevik.library.data.remote.interceptor.DomainInterceptor
import com.synevik.library.data.remote.interceptor.TokenInterceptor2
import com.synevik.library.logging.LogConfig
import com.synevik.library.repository.models.remote.messages.NMessage
import com.synevik.library.repository.models.time.TimeData
import com.synevik.library.repository.remote.deserializers.NMessageItemDeserializer
import com.synevik.library.repository.remote.deserializers.TimeDataDeserializer
import com.synevik.library.utils.gson.LowercaseEnumTypeAdapterFactory
import q.c0
import q.d
import q.z
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Registers the network stack with the dependency container: HTTP clients, the Gson instance, the
 * Retrofit APIs, the socket client and the remote repository.
 */
private object AppModule {
    private object HttpClientFactory {
        /**
         * Every client built here shares the same cache and always starts with the domain
         * interceptor, so the optional interceptors run after the request's domain is resolved.
         */
        fun createHttpClient(
            cache: d,
            domainRepository: DomainStorage,
            interceptor: z? = null,
            tokenInterceptor: TokenInterceptor2? = null
        ): c0 =
            c0.a().apply {
                // The three timeouts are set to three minutes each, so a slow or stalled
                // connection takes up to that long before failing.
                e(3, TimeUnit.MINUTES)
                L(3, TimeUnit.MINUTES)
                N(3, TimeUnit.MINUTES)
                a(DomainInterceptor(domainRepository))
                c(cache)
                // Interceptors run in the order they are added; the optional ones go after the
                // domain and cache setup, and a null argument adds nothing.
                interceptor?.let { a(it) }
                tokenInterceptor?.let { a(it) }
                // Extra interceptors, including full body logging, are added only while logging is
                // enabled, so normal builds carry no request bodies in logs.
                if (LogConfig.isEnabled()) {
                    val loggingInterceptor = q.n0.a().apply { this.c(q.n0.a.a_2.BODY) }
                    a(k.i.a.a())
                    a(loggingInterceptor)
                }
            }.b()
    }

    /**
     * Builds the single Gson used by every Retrofit API, so the custom deserializers apply to all
     * responses.
     */
    private object GsonProvider2 : Function0<Gson> {
        override fun invoke(): Gson {
            return GsonBuilder().apply {
                d(TimeData::class.java, TimeDataDeserializer())
                d(NMessage::class.java, NMessageItemDeserializer())
                // Enum values are read and written through a lowercase adapter, so enum constants
                // must match the lowercase wire form.
                registerTypeAdapterFactory(LowercaseEnumTypeAdapterFactory())
                // Field names are used as declared, with no renaming between Kotlin and JSON.
                f(FieldNamingPolicy.IDENTITY)
            }.create()
        }
    }

    private object RetrofitFactory {
        /**
         * Shared builder for every API interface: one base URL, the given Gson converter, a call
         * adapter and the given client.
         */
        fun <T> createRetrofit(baseUrl: String, factory: Gson, client: c0, clazz: Class<T>): T =
            Retrofit.Builder().baseUrl(baseUrl).addConverterFactory(GsonConverterFactory.create(factory))
                .addCallAdapterFactory(k.j.a.a.a.a.a.a.a()).client(client).build().create(clazz)
    }

    /**
     * Chat and auth APIs use the domain URL, while the rating API uses the knowledge base URL.
     */
    private object RemoteApiFactory : (Gson, c0) -> ChatApi {
        override fun invoke(factory: Gson, client: c0): ChatApi {
            return RetrofitFactory.createRetrofit(getDomainUrl(), factory, client, ChatApi::class.java)
        }
    }

    private object SettingsApiFactory : (Gson, c0) -> AuthApi {
        override fun invoke(factory: Gson, client: c0): AuthApi {
            return RetrofitFactory.createRetrofit(getDomainUrl(), factory, client, AuthApi::class.java)
        }
    }

    private object KbApiFactory : (Gson, c0) -> RatingApi {
        override fun invoke(factory: Gson, client: c0): RatingApi {
            return RetrofitFactory.createRetrofit(getKnowledgeBaseUrl(), factory, client, RatingApi::class.java)
        }
    }

    /**
     * Builds the socket client on the shared HTTP client; its logging follows the same flag as
     * HTTP logging.
     */
    private object SocketFactory : (Context, c0) -> k.f.a.g.b {
        override fun invoke(context: Context, client: c0): k.f.a.g.b {
            return k.f.a.g.b.b_2().apply {
                j(context)
                g(client)
                b(true)
                c(LogConfig.isEnabled())
            }.a()
        }
    }

    private object ApiRepositoryFactory2 {
        /**
         * Returns the token interceptor, which needs the auth API as well as the stored domain,
         * user and token data.
         */
        fun createApiRepository(
            api: AuthApi,
            domainRepository: DomainStorage,
            customerRepository: UserStorage,
            secureRepository: TokenStorage
        ): TokenInterceptor2 =
            TokenInterceptor2(api, domainRepository, customerRepository, secureRepository)
    }

    /**
     * The container matches definitions by type and qualifier, so the three c0 clients and the two
     * ChatApi entries must keep distinct names ("device", "organization", "auth"). Factory entries
     * give a new instance on each request; Single entries are created once and shared.
     */
    fun declareModules(module: s.c.c.i.a) {
        s.c.c.e.a(
            module.b(), d::class, null, HttpClientProvider, s.c.c.e.d.Factory, emptyList(), module.e(false)
        ).let { definition ->
            s.c.c.i.b.a(module.a(), definition)
        }
        s.c.c.e.a(
            module.b(), Gson::class, null, GsonProvider, s.c.c.e.d.Single, emptyList(), module.e(false, false)
        ).let { definition ->
            s.c.c.i.b.a(module.a(), definition)
        }
        s.c.c.e.a(
            module.b(), TokenInterceptor2::class, null, AuthRepositoryProvider, s.c.c.e.d.Single, emptyList(),
            module.e(false, false)
        ).let { definition ->
            s.c.c.i.b.a(module.a(), definition)
        }
        s.c.c.e.a(
            module.b(), c0::class, s.c.c.k.b.b("device"), RetrofitProvider, s.c.c.e.d.Factory, emptyList(),
            module.e(false)
        ).let { definition ->
            s.c.c.i.b.a(module.a(), definition)
        }
        s.c.c.e.a(
            module.b(), c0::class, s.c.c.k.b.b("organization"), RetrofitWithAuthProvider, s.c.c.e.d.Factory,
            emptyList(), module.e(false)
        ).let { definition ->
            s.c.c.i.b.a(module.a(), definition)
        }
        s.c.c.e.a(
            module.b(), c0::class, s.c.c.k.b.b("auth"), RetrofitDefaultProvider, s.c.c.e.d.Factory, emptyList(),
            module.e(false)
        ).let { definition ->
            s.c.c.i.b.a(module.a(), definition)
        }
        s.c.c.e.a(
            module.b(), ChatApi::class, s.c.c.k.b.b("device"), DeviceApiProvider, s.c.c.e.d.Single, emptyList(),
            module.e(false, false)
        ).let { definition ->
            s.c.c.i.b.a(module.a(), definition)
        }
        s.c.c.e.a(
            module.b(), ChatApi::class, s.c.c.k.b.b("organization"), OrganizationApiProvider, s.c.c.e.d.Single,
            emptyList(), module.e(false, false)
        ).let { definition ->
            s.c.c.i.b.a(module.a(), definition)
        }
        s.c.c.e.a(
            module.b(), AuthApi::class, s.c.c.k.b.b("auth"), AuthApiProvider, s.c.c.e.d.Single, emptyList(),
            module.e(false, false)
        ).let { definition ->
            s.c.c.i.b.a(module.a(), definition)
        }
        s.c.c.e.a(
            module.b(), RatingApi::class, s.c.c.k.b.b("kb"), OrganizationServiceProvider, s.c.c.e.d.Single,
            emptyList(), module.e(false, false)
        ).let { definition ->
            s.c.c.i.b.a(module.a(), definition)
        }
        s.c.c.e.a(
            module.b(), k.f.a.g.b::class, null, OrganizationCacheProvider, s.c.c.e.d.Single, emptyList(),
            module.e(false, false)
        ).let { definition ->
            s.c.c.i.b.a(module.a(), definition)
        }
        s.c.c.e.a(
            module.b(), RemoteRepository::class, null, ApiRepositoryProvider, s.c.c.e.d.Single, emptyList(),
            module.e(false, false)
        ).let { definition ->
            s.c.c.i.b.a(module.a(), definition)
        }
    }
}
