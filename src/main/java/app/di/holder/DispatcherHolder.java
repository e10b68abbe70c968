/*
 * Holds one shared Otto Bus whose ThreadEnforcer.ANY lets events be posted from any thread.
 */
package app.di.holder;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

public final class DispatcherHolder {

  private static final Bus instance =
      new Bus(ThreadEnforcer.ANY);

  public static Bus getInstance() {
    return instance;
  }

}
