/*
 * Liveness checks that count a null fragment, a null context, a null activity or a context that is
 * not an AppCompatActivity as alive; otherwise the answer comes from the activity's finishing and
 * destroyed state.
 */
package com.synevik.library.utils.file_picker

import android.content.Context
import android.os.Build
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

object ActivityChecker {
    fun isFragmentAlive(fragment: Fragment?): Boolean {
        if (fragment == null) {
            return true
        }
        return isContextAlive(fragment.activity)
    }

    fun isContextAlive(context: Context?): Boolean {
        if (context == null) {
            return true
        }
        val activity = if (context is AppCompatActivity) {
            context
        } else {
            return true
        }
        return isActivityAlive(activity)
    }

    fun isActivityAlive(activity: AppCompatActivity?): Boolean {
        if (activity == null) {
            return true
        }
        // Reads as (API 17 or later and destroyed) or finishing, so isDestroyed is only consulted
        // where it exists.
        return !(Build.VERSION.SDK_INT >= 17 && activity.isDestroyed || activity.isFinishing)
    }
}
