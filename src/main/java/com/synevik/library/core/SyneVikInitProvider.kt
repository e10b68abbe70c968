/*
 * Content provider used only to run SDK setup automatically. Android creates manifest-declared
 * providers before Application.onCreate, so onCreate here reads the host domain from manifest
 * meta-data and then calls SyneVik.initService. Every data method is a stub returning null or 0.
 */
package com.synevik.library.core

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.ProviderInfo
import android.database.Cursor
import android.net.Uri
import android.util.Log
import com.synevik.library.di.domain
import java.util.Objects

@Suppress("unused")
class SyneVikInitProvider : ContentProvider() {

    private fun configureHost(context: Context) {
        val packageManager = context.packageManager
        val applicationInfo = packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        val metaData = applicationInfo.metaData
        // A missing meta-data entry falls back to "com". The value is stored in the shared domain
        // property before initService builds the modules.
        domain = metaData.getString("com.synevik.sdk.HOST") ?: "com"
    }

    override fun attachInfo(context: Context?, info: ProviderInfo?) {
        // Fails fast with a NullPointerException carrying this message if no ProviderInfo is
        // supplied.
        Objects.requireNonNull(info, "SyneVikInitProvider ProviderInfo cannot be null.")

        // Rejects the library's own literal authority, which appears when the applicationId
        // placeholder was not substituted. Two installed apps cannot share one provider authority.
        if ("com.synevik.library.helpcrunchinitprovider" == info?.authority) {
            throw IllegalStateException(
                "Incorrect provider authority in manifest. Most likely due to a " +
                        "missing applicationId variable in application's build.gradle."
            )
        }

        super.attachInfo(context, info)
    }

    override fun onCreate(): Boolean {
        // Without a context, it returns false and skips initialization entirely.
        val context = context ?: return false
        configureHost(context)
        SyneVik.initService(context)
        Log.i("SyneVikInitProvider", "SyneVik initialization successful")
        return true
    }

    override fun insert(uri: Uri, values: ContentValues?) = null

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?,
    ): Cursor? = null

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) =
        0

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) = 0

    override fun getType(uri: Uri): String? = null
}
