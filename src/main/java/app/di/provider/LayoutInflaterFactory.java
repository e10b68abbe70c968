/*
 * Supplies a LayoutInflater: get() resolves the Application and
 * SystemServiceModule.provideLayoutInflater casts
 * application.getSystemService(Context.LAYOUT_INFLATER_SERVICE). The inflater is tied to the
 * Application context, not to any Activity.
 */
package app.di.provider;

import android.app.Application;
import android.view.LayoutInflater;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LayoutInflaterFactory implements Factory<LayoutInflater> {
  private final SystemServiceModule module;

  private final Provider<Application> applicationProvider;

  public LayoutInflaterFactory(SystemServiceModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public LayoutInflater get() {
    return provideLayoutInflater(module, applicationProvider.get());
  }

  public static LayoutInflaterFactory create(SystemServiceModule module,
      Provider<Application> applicationProvider) {
    return new LayoutInflaterFactory(module, applicationProvider);
  }

  public static LayoutInflater provideLayoutInflater(SystemServiceModule instance,
      Application application) {
    // A null lookup becomes a NullPointerException with this message, so failure shows at the
    // get() call.
    return Preconditions.checkNotNull(instance.provideLayoutInflater(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
