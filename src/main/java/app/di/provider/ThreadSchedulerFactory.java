package app.di.provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import m.c.k_2;

/**
 * Factory for the k_2 scheduler. It has no dependencies and calls m.c.t.a.a() through the module.
 */
public final class ThreadSchedulerFactory implements Factory<k_2> {
  private final NetworkModule module;

  public ThreadSchedulerFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public k_2 get() {
    return provideThreadScheduler(module);
  }

  public static ThreadSchedulerFactory create(NetworkModule module) {
    return new ThreadSchedulerFactory(module);
  }

  /**
   * Throws NullPointerException if the scheduler call returns null.
   */
  public static k_2 provideThreadScheduler(NetworkModule instance) {
    return Preconditions.checkNotNull(instance.provideThreadScheduler(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
