/*
 * Declares the application-wide dependency graph as an interface: a Builder receives the
 * Application and builds the component, accessors hand out Android services, storage, JSON and
 * networking objects, and three inject methods act on objects passed in. Each return type matches
 * one that a factory in app.di.provider produces, for example getRetrofit and RetrofitFactory.
 */
package app.di.component;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;

import com.google.gson.Gson;
import com.ta.ak.caltario.activity.InjectingApplication;
import com.ta.ak.caltario.activity.addpost.AddPostPresenter;
import com.ta.ak.caltario.activity.signup.phone.OtpEventSubscriber;
import com.ta.caltario.network.retrofit.client.CaltarioClient;

import app.util.ChatDatabase;
import app.loader.DefaultImageConfig;
import app.notify.NotificationChannelHelper;

import com.algolia.search.saas.Client;

import io.reactivex.Scheduler;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 App component
 */
public interface AppComponent {

  /**
   * setApplication returns the Builder, so the Application can be set and build() called in one
   * chain.
   */
  interface Builder {

    Builder setApplication(Application application);

    AppComponent build();
  }

  InputMethodManager getInputMethodManager();

  LayoutInflater getLayoutInflater();

  DisplayMetrics getDisplayMetrics();

  PackageManager getPackageManager();

  Client getAlgoliaClient();

  Application getApplication();

  Resources getResources();

  SharedPreferences getSharedPreferences();

  SharedPreferences.Editor getPreferencesEditor();

  ChatDatabase getDatabase();

  Gson getGson();

  OkHttpClient getOkHttpClient();

  Retrofit getRetrofit();

  CaltarioClient getCaltarioClient();

  /**
   * Returns DefaultImageConfig, the same type NetworkModule.provideSession builds from the
   * Application.
   */
  DefaultImageConfig getUserSession();

  NotificationChannelHelper getConnectivityHelper();

  Scheduler getThreadScheduler();

  void injectActivity(InjectingApplication injectingApplication);

  void injectPhoneSignup(OtpEventSubscriber otpEventSubscriber);

  void injectAddPost(AddPostPresenter addPostPresenter);

  AssetManager getAssetManager();

}
