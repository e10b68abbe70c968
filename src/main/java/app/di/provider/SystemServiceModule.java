/*
 * Turns the Application into framework services and helpers: four methods call getSystemService or
 * a Context getter, while provideDisplayMetrics builds on a WindowManager rather than the
 * Application.
 */
package app.di.provider;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import app.notify.NotificationChannelHelper;

/**
 System service module
 */
public class SystemServiceModule {

  NotificationChannelHelper provideConnectivityHelper(Application application) {
    return new NotificationChannelHelper(application);
  }

  DisplayMetrics provideDisplayMetrics(WindowManager manager) {
    DisplayMetrics displayMetrics = new DisplayMetrics();
    // getMetrics fills the passed object in place, so a fresh DisplayMetrics is created first and
    // returned after.
    manager.getDefaultDisplay().getMetrics(displayMetrics);
    return displayMetrics;
  }

  InputMethodManager provideInputMethodManager(Application application) {
    return (InputMethodManager) application.getSystemService(Context.INPUT_METHOD_SERVICE);
  }

  LayoutInflater provideLayoutInflater(Application application) {
    return (LayoutInflater) application.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  PackageManager providePackageManager(Application application) {
    return application.getPackageManager();
  }

  WindowManager provideWindowManager(Application application) {
    // The WindowManager this returns is the type provideDisplayMetrics takes.
    return (WindowManager) application.getSystemService(Context.WINDOW_SERVICE);
  }

}
