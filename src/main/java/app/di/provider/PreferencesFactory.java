/*
 * Supplies the default SharedPreferences: get() resolves the Application and
 * StorageModule.providePreferences calls PreferenceManager.getDefaultSharedPreferences on it.
 * EditorFactory consumes this type to produce editors.
 */
package app.di.provider;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PreferencesFactory implements Factory<SharedPreferences> {
  private final StorageModule module;

  private final Provider<Application> applicationProvider;

  public PreferencesFactory(StorageModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public SharedPreferences get() {
    // The framework returns one instance per preferences name, so repeated calls give the same
    // object for the default file.
    return providePreferences(module, applicationProvider.get());
  }

  public static PreferencesFactory create(StorageModule module,
      Provider<Application> applicationProvider) {
    return new PreferencesFactory(module, applicationProvider);
  }

  public static SharedPreferences providePreferences(StorageModule instance, Application application) {
    return Preconditions.checkNotNull(instance.providePreferences(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
