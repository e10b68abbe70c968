/*
 * Supplies a NotificationChannelHelper: get() takes the Application from its provider and passes
 * it to SystemServiceModule.provideConnectivityHelper, which constructs a new helper around it on
 * each call. create() builds the factory; the static method serves callers that already hold the
 * Application.
 */
package app.di.provider;

import android.app.Application;

import app.notify.NotificationChannelHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConnectivityHelperFactory implements Factory<NotificationChannelHelper> {
  private final SystemServiceModule module;

  /**
   * Asked on every get(); this class keeps no Application of its own.
   */
  private final Provider<Application> applicationProvider;

  public ConnectivityHelperFactory(SystemServiceModule module,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public NotificationChannelHelper get() {
    return provideConnectivityHelper(module, applicationProvider.get());
  }

  public static ConnectivityHelperFactory create(SystemServiceModule module,
      Provider<Application> applicationProvider) {
    return new ConnectivityHelperFactory(module, applicationProvider);
  }

  public static NotificationChannelHelper provideConnectivityHelper(SystemServiceModule instance,
      Application application) {
    return Preconditions.checkNotNull(instance.provideConnectivityHelper(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
