/*
 * Exposes the Application's AssetManager and Resources via getAssets() and getResources(), without
 * caching either.
 */
package app.di.provider;

import android.app.Application;
import android.content.res.AssetManager;
import android.content.res.Resources;

/**
 Resource module
 */
public class ResourceModule {

  AssetManager provideAssetManager(Application application) {
    return application.getAssets();
  }

  Resources provideResources(Application application) {
    return application.getResources();
  }

}
