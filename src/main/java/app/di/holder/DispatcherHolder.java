package app.di.holder;

import k.m.a.b;
import k.m.a.i_2;

public final class DispatcherHolder {

  /**
   * Built once when the class loads, so every caller gets the same instance.
   */
  private static final b instance =
      new b(i_2.a);

  public static b getInstance() {
    return instance;
  }

}
