package app.di.provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

/**
 * App module: the dispatcher the view models run their repository calls on.
 */
public class AppModule {

  /**
   * The shared IO pool for blocking work; Java reaches Dispatchers.IO through getIO().
   */
  CoroutineDispatcher getScope() {
    return Dispatchers.getIO();
  }

}
