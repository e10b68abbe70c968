package com.synevik.library.di

import android.content.Context
import q.d

/**
 * Size example: 10 * 1024 * 1024 = 10485760 bytes.
 */
internal object CacheProvider : (Context) -> d {
    // 10 MiB cache inside the app's cache directory
    override fun invoke(context: Context): d = d(
        context.getCacheDir(),
        (10 * 1024 * 1024)
    )
}
