/*
 * Supplies Resources: get() resolves the Application and ResourceModule.provideResources returns
 * application.getResources(). AlgoliaClientFactory takes this type to read its id and key strings.
 */
package app.di.provider;

import android.app.Application;
import android.content.res.Resources;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ResourcesFactory implements Factory<Resources> {
  private final ResourceModule module;

  private final Provider<Application> applicationProvider;

  public ResourcesFactory(ResourceModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Resources get() {
    return provideResources(module, applicationProvider.get());
  }

  public static ResourcesFactory create(ResourceModule module, Provider<Application> applicationProvider) {
    return new ResourcesFactory(module, applicationProvider);
  }

  public static Resources provideResources(ResourceModule instance, Application application) {
    // A null return becomes NullPointerException with the message given, so get() never yields
    // null.
    return Preconditions.checkNotNull(instance.provideResources(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
