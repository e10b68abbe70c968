/*
 * Supplies DefaultImageConfig: get() resolves the Application and NetworkModule.provideSession
 * returns DefaultImageConfig.create(application).
 */
package app.di.provider;

import android.app.Application;

import app.loader.DefaultImageConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SessionFactory implements Factory<DefaultImageConfig> {
  private final NetworkModule module;

  /**
   * Asked on each get(); nothing is cached in this factory.
   */
  private final Provider<Application> applicationProvider;

  public SessionFactory(NetworkModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public DefaultImageConfig get() {
    return provideSession(module, applicationProvider.get());
  }

  public static SessionFactory create(NetworkModule module, Provider<Application> applicationProvider) {
    return new SessionFactory(module, applicationProvider);
  }

  public static DefaultImageConfig provideSession(NetworkModule instance, Application application) {
    // A null from create becomes a NullPointerException with the message given, so users of this
    // factory never receive null.
    return Preconditions.checkNotNull(instance.provideSession(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
