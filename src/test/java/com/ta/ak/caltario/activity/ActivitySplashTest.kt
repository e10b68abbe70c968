/*
 * Checks where ActivitySplash routes once its timer fires, for three preference states. A first
 * launch goes to mobile verification and clears the "first" flag. A verified user with stored
 * coordinates goes to the dashboard, and a verified user without them goes to ActivityLocation
 * with ALLOW_IP_LOCATION_IK. screenAfterSplash drives the main looper, polls for the started
 * screen and then builds that screen so its own startup runs too. Each test writes the default
 * shared preferences with commit before the splash starts, so the splash reads them.
 */
package com.ta.ak.caltario.activity

import android.app.Activity
import android.content.Intent
import android.preference.PreferenceManager
import com.ta.ak.caltario.activity.signup.location.ActivityLocation
import com.ta.ak.caltario.activity.signup.mobileverification.ActivityMobileVerification
import com.ta.caltario.activity.dashboard.DashboardActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import standin.StandInServer

/** The splash's routing after its 3 s timer, one test per branch. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON) // the application starts after the stand-in server, as it does on a phone with its server up
class ActivitySplashTest {
    @get:Rule
    val standIn = StandInServer.rule()
    /**
     * A getter, so each access reads the preferences of the current test's application.
     */
    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())

    /** Starts the splash, waits (up to 10 s) for the screen its timer opens, and opens that screen. */
    private fun screenAfterSplash(): Intent {
        val splash = Robolectric.buildActivity(ActivitySplash::class.java).setup().get()
        // A 10 s limit, well past the splash's 3 s timer, so a slow run still passes.
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            // Runs work posted to the main thread; the timer itself runs on another thread, so the
            // loop also sleeps between checks.
            ShadowLooper.idleMainLooper()
            // Stays null until the splash has started a screen; once read, the intent is consumed.
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.let {
                // the timer thread finishes the splash just after it starts the next screen
                for (i in 0 until 40) if (!splash.isFinishing) Thread.sleep(50)
                // Waits at most 40 × 50 ms = 2 s for the finish before asserting it.
                assertTrue(splash.isFinishing)
                @Suppress("UNCHECKED_CAST")
                Robolectric.buildActivity(Class.forName(it.component!!.className) as Class<out Activity>, it).setup()
                return it
            }
            Thread.sleep(50)
        }
        // fail always throws, but its declared type does not tell Kotlin that, so the throw below
        // ends the function for the compiler.
        fail("the splash opened no screen")
        throw AssertionError()
    }

    @Test
    fun firstLaunchOpensMobileVerification() {
        assertEquals(ActivityMobileVerification::class.java.name, screenAfterSplash().component!!.className)
        // The default is true, so false proves the splash wrote the flag.
        assertFalse(prefs.getBoolean("first", true))
    }

    @Test
    fun verifiedUserWithLocationOpensDashboard() {
        prefs.edit().putBoolean("first", false).putBoolean("Isphoneverified", true)
            .putString("latitude", "25.2048").putString("longitude", "55.2708").commit()
        assertEquals(DashboardActivity::class.java.name, screenAfterSplash().component!!.className)
    }

    @Test
    fun verifiedUserWithoutLocationOpensLocation() {
        prefs.edit().putBoolean("first", false).putBoolean("Isphoneverified", true).commit()
        val next = screenAfterSplash()
        assertEquals(ActivityLocation::class.java.name, next.component!!.className)
        // Only the presence of the extra is checked, not its value.
        assertTrue(next.hasExtra("ALLOW_IP_LOCATION_IK"))
    }
}
