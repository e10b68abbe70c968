/*
 * Supplies the WindowManager: get() resolves the Application and
 * SystemServiceModule.provideWindowManager casts
 * application.getSystemService(Context.WINDOW_SERVICE). DisplayMetricsFactory takes this type as
 * its input.
 */
package app.di.provider;

import android.app.Application;
import android.view.WindowManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WindowManagerFactory implements Factory<WindowManager> {
  private final SystemServiceModule module;

  /**
   * Asked on each get().
   */
  private final Provider<Application> applicationProvider;

  public WindowManagerFactory(SystemServiceModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public WindowManager get() {
    return provideWindowManager(module, applicationProvider.get());
  }

  public static WindowManagerFactory create(SystemServiceModule module,
      Provider<Application> applicationProvider) {
    return new WindowManagerFactory(module, applicationProvider);
  }

  public static WindowManager provideWindowManager(SystemServiceModule instance,
      Application application) {
    // A null service lookup throws NullPointerException here rather than returning null.
    return Preconditions.checkNotNull(instance.provideWindowManager(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
