package app.di.provider;

import android.content.res.Resources;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import com.algolia.search.saas.Client;

/**
 * Factory for the Algolia client. It reads the resources on every get(), so the id and key are read
 * again on each call.
 */
public final class AlgoliaClientFactory implements Factory<Client> {
  private final NetworkModule module;

  private final Provider<Resources> resourcesProvider;

  public AlgoliaClientFactory(NetworkModule module, Provider<Resources> resourcesProvider) {
    this.module = module;
    this.resourcesProvider = resourcesProvider;
  }

  @Override
  public Client get() {
    return provideAlgoliaClient(module, resourcesProvider.get());
  }

  public static AlgoliaClientFactory create(NetworkModule module,
      Provider<Resources> resourcesProvider) {
    return new AlgoliaClientFactory(module, resourcesProvider);
  }

  /**
   * A null from the module is turned into a NullPointerException with the message below.
   */
  public static Client provideAlgoliaClient(NetworkModule instance,
      Resources resources) {
    return Preconditions.checkNotNull(instance.provideAlgoliaClient(resources), "Cannot return null from a non-@Nullable @Provides method");
  }
}
