/*
 * Supplies a SharedPreferences.Editor: get() resolves SharedPreferences from its provider and
 * StorageModule.provideEditor returns preferences.edit().
 */
package app.di.provider;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EditorFactory implements Factory<SharedPreferences.Editor> {
  private final StorageModule module;

  private final Provider<SharedPreferences> preferencesProvider;

  public EditorFactory(StorageModule module, Provider<SharedPreferences> preferencesProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public SharedPreferences.Editor get() {
    // edit() runs on every get(), so each caller receives a separate Editor, and changes made on
    // one are not visible through another until committed or applied.
    return provideEditor(module, preferencesProvider.get());
  }

  public static EditorFactory create(StorageModule module,
      Provider<SharedPreferences> preferencesProvider) {
    return new EditorFactory(module, preferencesProvider);
  }

  public static SharedPreferences.Editor provideEditor(StorageModule instance, SharedPreferences preferences) {
    return Preconditions.checkNotNull(instance.provideEditor(preferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
