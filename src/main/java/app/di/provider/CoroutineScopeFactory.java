/*
 * Supplies a CoroutineDispatcher by asking AppModule.getScope on each get(); it has no other
 * inputs.
 */
package app.di.provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineDispatcher;

public final class CoroutineScopeFactory implements Factory<CoroutineDispatcher> {
  private final AppModule module;

  public CoroutineScopeFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public CoroutineDispatcher get() {
    return provideCoroutineScope(module);
  }

  public static CoroutineScopeFactory create(AppModule module) {
    return new CoroutineScopeFactory(module);
  }

  public static CoroutineDispatcher provideCoroutineScope(AppModule instance) {
    // Whatever getScope returns is passed through; only null is rejected, as NullPointerException
    // with the message given.
    return Preconditions.checkNotNull(instance.getScope(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
