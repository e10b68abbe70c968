/*
 * Builds the networking objects the library resolves through Koin: OkHttp clients with long
 * timeouts and a fixed interceptor chain, a Gson with custom deserializers, Retrofit-backed API
 * interfaces, a link preview loader and a token interceptor. The nested objects are plain
 * factories or function objects that take all their inputs from the caller. declareModules
 * registers definitions for these types and uses named qualifiers to keep the several OkHttpClient
 * and ChatApi bindings apart. Beyond what Koin caches for single definitions, nothing here holds
 * state.
 */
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
import linkmenu.android.library.preview.LinkPreviewLoader
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

object AppModule {
    object HttpClientFactory {
        /**
         * Builds a new client on every call. The cache and domain storage are required, while the
         * extra interceptor and the token interceptor are added only when they are non-null.
         */
        fun createHttpClient(
            cache: Cache,
            domainRepository: DomainStorage,
            interceptor: Interceptor? = null,
            tokenInterceptor: TokenInterceptor2? = null
        ): OkHttpClient =
            OkHttpClient.Builder().apply {
                // Connect, read and write each allow three minutes, so a stalled request can block
                // its caller for that long in each phase.
                connectTimeout(3, TimeUnit.MINUTES)
                readTimeout(3, TimeUnit.MINUTES)
                writeTimeout(3, TimeUnit.MINUTES)
                // OkHttp runs application interceptors in the order they are added, so
                // DomainInterceptor sees the request first, then the optional interceptor, then
                // the token interceptor.
                addInterceptor(DomainInterceptor(domainRepository))
                cache(cache)
                interceptor?.let { addInterceptor(it) }
                tokenInterceptor?.let { addInterceptor(it) }
                // Logging is added last, so when LogConfig is enabled it records requests as
                // changed by every earlier interceptor; BODY level includes headers and full
                // bodies.
                if (LogConfig.isEnabled()) {
                    val loggingInterceptor = HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.BODY }
                    addInterceptor(loggingInterceptor)
                }
            }.build()
    }

    /**
     * Each invoke builds a fresh Gson instance, so whether one is shared depends on how the caller
     * registers it.
     */
    object GsonProvider2 : Function0<Gson> {
        override fun invoke(): Gson {
            return GsonBuilder().apply {
                // registerTypeAdapter matches the exact type, so subclasses of TimeData or
                // NMessage do not go through these deserializers.
                registerTypeAdapter(TimeData::class.java, TimeDataDeserializer())
                registerTypeAdapter(NMessage::class.java, NMessageItemDeserializer())
                registerTypeAdapterFactory(LowercaseEnumTypeAdapterFactory())
                // IDENTITY keeps JSON keys identical to the Kotlin property names, so renaming a
                // property changes the wire format.
                setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
            }.create()
        }
    }

    private object RetrofitFactory {
        /**
         * Builds a separate Retrofit on each call and returns the generated proxy for clazz;
         * Retrofit rejects a baseUrl that does not end with a slash.
         */
        fun <T> createRetrofit(baseUrl: String, factory: Gson, client: OkHttpClient, clazz: Class<T>): T =
            Retrofit.Builder().baseUrl(baseUrl).addConverterFactory(GsonConverterFactory.create(factory))
                .client(client).build().create(clazz)
    }

    object RemoteApiFactory : (Gson, OkHttpClient) -> ChatApi {
        override fun invoke(factory: Gson, client: OkHttpClient): ChatApi {
            // The base URL is read only once, here, so the returned ChatApi keeps whatever
            // getDomainUrl returned when it was created.
            return RetrofitFactory.createRetrofit(getDomainUrl(), factory, client, ChatApi::class.java)
        }
    }

    object SettingsApiFactory : (Gson, OkHttpClient) -> AuthApi {
        override fun invoke(factory: Gson, client: OkHttpClient): AuthApi {
            return RetrofitFactory.createRetrofit(getDomainUrl(), factory, client, AuthApi::class.java)
        }
    }

    object KbApiFactory : (Gson, OkHttpClient) -> RatingApi {
        override fun invoke(factory: Gson, client: OkHttpClient): RatingApi {
            // Unlike the other two API factories, this one targets getKnowledgeBaseUrl rather than
            // getDomainUrl.
            return RetrofitFactory.createRetrofit(getKnowledgeBaseUrl(), factory, client, RatingApi::class.java)
        }
    }

    object SocketFactory : (Context, OkHttpClient) -> LinkPreviewLoader {
        override fun invoke(context: Context, client: OkHttpClient): LinkPreviewLoader {
            // The loader uses the given client, so preview requests pass through that client's
            // interceptors; its cache is always on and its logging follows LogConfig.
            return LinkPreviewLoader.builder().apply {
                context(context)
                client(client)
                cacheEnabled(true)
                loggingEnabled(LogConfig.isEnabled())
            }.build()
        }
    }

    object ApiRepositoryFactory2 {
        /**
         * Returns a new TokenInterceptor2 on each call, wired to the auth API and the three
         * storages passed in.
         */
        fun createApiRepository(
            api: AuthApi,
            domainRepository: DomainStorage,
            customerRepository: UserStorage,
            secureRepository: TokenStorage
        ): TokenInterceptor2 =
            TokenInterceptor2(api, domainRepository, customerRepository, secureRepository)
    }

    fun declareModules(module: Module) {
        // In Koin, factory builds a new instance on every resolution, while single builds one on
        // first use and reuses it after that.
        module.factory<Cache>(definition = HttpClientProvider)
        module.single<Gson>(definition = GsonProvider)
        module.single<TokenInterceptor2>(definition = AuthRepositoryProvider)
        // The three OkHttpClient bindings share one type, so callers must ask with the matching
        // named qualifier, and each resolution builds a new client.
        module.factory<OkHttpClient>(named("device"), definition = RetrofitProvider)
        module.factory<OkHttpClient>(named("organization"), definition = RetrofitWithAuthProvider)
        module.factory<OkHttpClient>(named("auth"), definition = RetrofitDefaultProvider)
        // ChatApi is bound twice, under device and organization, so a request for ChatApi without
        // a qualifier matches neither binding.
        module.single<ChatApi>(named("device"), definition = DeviceApiProvider)
        module.single<ChatApi>(named("organization"), definition = OrganizationApiProvider)
        module.single<AuthApi>(named("auth"), definition = AuthApiProvider)
        module.single<RatingApi>(named("kb"), definition = OrganizationServiceProvider)
        module.single<LinkPreviewLoader>(definition = OrganizationCacheProvider)
        module.single<RemoteRepository>(definition = ApiRepositoryProvider)
    }
}
