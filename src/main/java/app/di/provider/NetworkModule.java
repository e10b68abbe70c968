/*
 * Builds the objects for JSON, search, the HTTP stack and threading that the provider factories
 * request, keeping no state of its own. The HTTP path runs from provideCaltarioClient and
 * provideHttpClient into provideRetrofit, which hands the Gson and OkHttpClient to
 * CaltarioClient.getRetrofit. Methods that call a constructor give a new object per call.
 */
package app.di.provider;

import android.app.Application;
import android.content.res.Resources;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ta.ak.caltario.activity.R;
import com.ta.caltario.network.retrofit.client.CaltarioClient;
import com.ta.caltario.network.retrofit.client.CaltarioInterceptor;
import com.ta.caltario.network.retrofit.client.TokenInterceptor;

import app.loader.DefaultImageConfig;
import app.listener.DefaultListener;
import app.listener.Listener;
import k.o.a.a.error.ErrorMessageMapper;

import com.algolia.search.saas.Client;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

/**
 Network module
 */
public class NetworkModule {

  ErrorMessageMapper provideConverterFactory(Gson gson) {
    return new ErrorMessageMapper(gson);
  }

  Listener provideCallAdapterFactory() {
    return new DefaultListener();
  }

  Client provideAlgoliaClient(Resources resources) {
    // The app id and key are read from string resources on each call.
    return new Client(resources.getString(R.string.algolia_app_id),
        resources.getString(R.string.algolia_app_key));
  }

  Gson provideGson() {
    // No type adapters or settings are registered, so this Gson uses the library defaults.
    return new GsonBuilder()
        .create();
  }

  DefaultImageConfig provideSession(Application application) {
    return DefaultImageConfig.create(application);
  }

  CaltarioClient provideCaltarioClient() {
    return new CaltarioClient();
  }

  Retrofit provideRetrofit(CaltarioClient client, OkHttpClient httpClient, Gson gson) {
    return client.getRetrofit(gson, httpClient);
  }

  /**
   * The client parameter is never used in this body. Interceptors run in the order they are added:
   * logging first, then CaltarioInterceptor, then TokenInterceptor.
   */
  OkHttpClient provideHttpClient(CaltarioClient client) {
    HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
    // At Level.NONE the logging interceptor records nothing.
    logging.setLevel(HttpLoggingInterceptor.Level.NONE);
    OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
    httpClient.addInterceptor(logging);
    httpClient.addInterceptor(new CaltarioInterceptor());
    httpClient.addInterceptor(new TokenInterceptor());
    // Both timeouts are 60 seconds, above OkHttp's 10-second defaults.
    httpClient.readTimeout(60, TimeUnit.SECONDS);
    httpClient.connectTimeout(60, TimeUnit.SECONDS);
    return httpClient.build();
  }

  Scheduler provideThreadScheduler() {
    // Returns RxAndroid's scheduler for the Android main thread.
    return AndroidSchedulers.mainThread();
  }

}
