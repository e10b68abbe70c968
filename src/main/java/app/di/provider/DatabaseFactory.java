/*
 * Supplies a ChatDatabase: get() resolves the Application and hands it to
 * StorageModule.provideDatabase, which constructs a new ChatDatabase on every call, so this
 * factory by itself yields a fresh instance per get().
 */
package app.di.provider;

import android.app.Application;

import app.util.ChatDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseFactory implements Factory<ChatDatabase> {
  private final StorageModule module;

  private final Provider<Application> applicationProvider;

  public DatabaseFactory(StorageModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public ChatDatabase get() {
    return provideDatabase(module, applicationProvider.get());
  }

  public static DatabaseFactory create(StorageModule module,
      Provider<Application> applicationProvider) {
    return new DatabaseFactory(module, applicationProvider);
  }

  public static ChatDatabase provideDatabase(StorageModule instance, Application application) {
    // A null return becomes NullPointerException.
    return Preconditions.checkNotNull(instance.provideDatabase(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
