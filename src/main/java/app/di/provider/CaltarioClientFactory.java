/*
 * Supplies CaltarioClient from NetworkModule with no other inputs; the static
 * provideCaltarioClient can be called directly with a module, and create() wraps that module in a
 * factory for later get() calls.
 */
package app.di.provider;

import com.ta.caltario.network.retrofit.client.CaltarioClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory for CaltarioClient. Each get() constructs a new client.
 */
public final class CaltarioClientFactory implements Factory<CaltarioClient> {
  private final NetworkModule module;

  public CaltarioClientFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public CaltarioClient get() {
    return provideCaltarioClient(module);
  }

  public static CaltarioClientFactory create(NetworkModule module) {
    return new CaltarioClientFactory(module);
  }

  public static CaltarioClient provideCaltarioClient(NetworkModule instance) {
    // checkNotNull turns a null into NullPointerException.
    return Preconditions.checkNotNull(instance.provideCaltarioClient(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
