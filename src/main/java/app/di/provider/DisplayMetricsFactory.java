/*
 * Supplies DisplayMetrics for the default display: get() resolves a WindowManager from its
 * provider, and SystemServiceModule.provideDisplayMetrics fills a new DisplayMetrics from
 * manager.getDefaultDisplay(). Its input is a WindowManager, not the Application, the type
 * WindowManagerFactory supplies.
 */
package app.di.provider;

import android.util.DisplayMetrics;
import android.view.WindowManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DisplayMetricsFactory implements Factory<DisplayMetrics> {
  private final SystemServiceModule module;

  private final Provider<WindowManager> windowManagerProvider;

  public DisplayMetricsFactory(SystemServiceModule module,
      Provider<WindowManager> windowManagerProvider) {
    this.module = module;
    this.windowManagerProvider = windowManagerProvider;
  }

  @Override
  public DisplayMetrics get() {
    // Metrics are read fresh on each get(); no earlier result is reused here.
    return provideDisplayMetrics(module, windowManagerProvider.get());
  }

  public static DisplayMetricsFactory create(SystemServiceModule module,
      Provider<WindowManager> windowManagerProvider) {
    return new DisplayMetricsFactory(module, windowManagerProvider);
  }

  public static DisplayMetrics provideDisplayMetrics(SystemServiceModule instance,
      WindowManager manager) {
    return Preconditions.checkNotNull(instance.provideDisplayMetrics(manager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
