package com.synevik.library.di

import android.content.Context
import okhttp3.Cache

/**
 * Size example: 10 * 1024 * 1024 = 10485760 bytes.
 */
object CacheProvider : (Context) -> Cache {
    // 10 MiB cache inside the app's cache directory
    override fun invoke(context: Context): Cache = Cache(
        context.getCacheDir(),
        (10 * 1024 * 1024)
    )
}
