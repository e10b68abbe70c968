package com.ta.ak.caltario.activity

import android.content.ContentProvider
import android.content.pm.PackageManager
import androidx.localbroadcastmanager.content.LocalBroadcastManager

/**
 * The application as Android starts it: Android creates the manifest's content providers (the chat SDK's
 * SyneVikInitProvider among them) before Application.onCreate; Robolectric leaves them out unless asked,
 * so this does it first. Each test's application also starts as in a new process: the local broadcast
 * manager, a process-wide singleton that Robolectric keeps from test to test, starts empty.
 * It also starts the walk over the shown controls ([ShownControls]), which fails the test when it ends.
 * robolectric.properties names this class for every test.
 */
class RobolectricApplication : CaltaRioApplication() {
    override fun onCreate() {
        // Clearing the static instance before anything asks for it means receivers registered in
        // an earlier test are gone.
        LocalBroadcastManager::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)
        val info = packageManager.getPackageInfo(packageName, PackageManager.GET_PROVIDERS or PackageManager.GET_META_DATA)
        // Higher initOrder first, as Android orders providers within one process.
        for (provider in info.providers.orEmpty().sortedByDescending { it.initOrder }) {
            (Class.forName(provider.name).getDeclaredConstructor().newInstance() as ContentProvider).attachInfo(this, provider)
        }
        // Providers are attached before super.onCreate, so the app's own start finds them already
        // set up.
        super.onCreate()
        // Registered after the app's start, on the main looper of this test.
        ShownControls.watch()
    }

    override fun onTerminate() {
        // Fails the test before the application is torn down.
        ShownControls.check()
        super.onTerminate()
    }
}
