/*
 * Wraps NetworkModule.provideThreadScheduler so the main-thread Scheduler can be requested like
 * any other dependency.
 */
package app.di.provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.Scheduler;

/**
 * Factory for the thread scheduler. It has no dependencies and calls AndroidSchedulers.mainThread()
 * through the module.
 */
public final class ThreadSchedulerFactory implements Factory<Scheduler> {
  private final NetworkModule module;

  public ThreadSchedulerFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public Scheduler get() {
    return provideThreadScheduler(module);
  }

  public static ThreadSchedulerFactory create(NetworkModule module) {
    return new ThreadSchedulerFactory(module);
  }

  public static Scheduler provideThreadScheduler(NetworkModule instance) {
    // Preconditions.checkNotNull throws NullPointerException with this message if the module ever
    // returns null, so get() yields a non-null Scheduler.
    return Preconditions.checkNotNull(instance.provideThreadScheduler(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
