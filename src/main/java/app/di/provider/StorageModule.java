/*
 * Produces the local storage objects from the Application: the chat database, the default
 * SharedPreferences and an Editor on given preferences.
 */
package app.di.provider;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.util.ChatDatabase;

/**
 Storage module
 */
public class StorageModule {

  /**
   * Each call constructs a new ChatDatabase named "Caltario.db" with schema version 3.
   */
  ChatDatabase provideDatabase(Application application) {
    return new ChatDatabase(
        application,
        "Caltario.db",
        3);
  }

  SharedPreferences.Editor provideEditor(SharedPreferences preferences) {
    // edit() returns a new Editor each call; its changes take effect only after commit() or
    // apply().
    return preferences.edit();
  }

  SharedPreferences providePreferences(Application application) {
    return PreferenceManager.getDefaultSharedPreferences(application);
  }

}
