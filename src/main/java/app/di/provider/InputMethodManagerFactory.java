/*
 * Supplies the InputMethodManager: get() resolves the Application and
 * SystemServiceModule.provideInputMethodManager casts
 * application.getSystemService(Context.INPUT_METHOD_SERVICE) to it.
 */
package app.di.provider;

import android.app.Application;
import android.view.inputmethod.InputMethodManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InputMethodManagerFactory implements Factory<InputMethodManager> {
  private final SystemServiceModule module;

  private final Provider<Application> applicationProvider;

  public InputMethodManagerFactory(SystemServiceModule module,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public InputMethodManager get() {
    return provideInputMethodManager(module, applicationProvider.get());
  }

  public static InputMethodManagerFactory create(SystemServiceModule module,
      Provider<Application> applicationProvider) {
    return new InputMethodManagerFactory(module, applicationProvider);
  }

  public static InputMethodManager provideInputMethodManager(SystemServiceModule instance,
      Application application) {
    // getSystemService may return null for an unavailable service; here that null is turned into a
    // NullPointerException carrying the message, so a missing service fails at lookup rather than
    // at first use.
    return Preconditions.checkNotNull(instance.provideInputMethodManager(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
