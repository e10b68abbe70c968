/*
 * Supplies a Listener with no dependencies: get() calls NetworkModule.provideCallAdapterFactory,
 * which builds a new DefaultListener each time.
 */
package app.di.provider;

import app.listener.Listener;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CallAdapterFactoryFactory implements Factory<Listener> {
  private final NetworkModule module;

  public CallAdapterFactoryFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public Listener get() {
    return provideCallAdapterFactory(module);
  }

  public static CallAdapterFactoryFactory create(NetworkModule module) {
    return new CallAdapterFactoryFactory(module);
  }

  public static Listener provideCallAdapterFactory(NetworkModule instance) {
    // A null from the module becomes a NullPointerException carrying the message shown, so callers
    // never see null.
    return Preconditions.checkNotNull(instance.provideCallAdapterFactory(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
