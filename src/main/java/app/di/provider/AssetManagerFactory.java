/*
 * Supplies the application's AssetManager: get() resolves the Application from its provider and
 * passes it to ResourceModule.provideAssetManager, which returns application.getAssets(). The
 * static create and provideAssetManager let callers build the factory, or skip the Provider by
 * passing an Application directly.
 */
package app.di.provider;

import android.app.Application;
import android.content.res.AssetManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AssetManagerFactory implements Factory<AssetManager> {
  private final ResourceModule module;

  private final Provider<Application> applicationProvider;

  public AssetManagerFactory(ResourceModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public AssetManager get() {
    return provideAssetManager(module, applicationProvider.get());
  }

  public static AssetManagerFactory create(ResourceModule module,
      Provider<Application> applicationProvider) {
    return new AssetManagerFactory(module, applicationProvider);
  }

  public static AssetManager provideAssetManager(ResourceModule instance, Application application) {
    // checkNotNull throws NullPointerException with this message if the module returns null, so
    // get() never returns null.
    return Preconditions.checkNotNull(instance.provideAssetManager(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
