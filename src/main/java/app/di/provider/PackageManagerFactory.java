/*
 * Supplies the PackageManager: get() resolves the Application from its provider and
 * SystemServiceModule.providePackageManager returns application.getPackageManager(). The static
 * create and providePackageManager offer the same path with a Provider or with an Application in
 * hand.
 */
package app.di.provider;

import android.app.Application;
import android.content.pm.PackageManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PackageManagerFactory implements Factory<PackageManager> {
  private final SystemServiceModule module;

  private final Provider<Application> applicationProvider;

  public PackageManagerFactory(SystemServiceModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public PackageManager get() {
    return providePackageManager(module, applicationProvider.get());
  }

  public static PackageManagerFactory create(SystemServiceModule module,
      Provider<Application> applicationProvider) {
    return new PackageManagerFactory(module, applicationProvider);
  }

  public static PackageManager providePackageManager(SystemServiceModule instance,
      Application application) {
    // checkNotNull turns a null into NullPointerException, so get() never returns null.
    return Preconditions.checkNotNull(instance.providePackageManager(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
