package com.synevik.library.ui.files.picker

/** Settings of the SDK's file picker: the authority of its FileProvider. */
object FileProviderConfig {
    private var providerAuthority: String? = null

    val authority: String?
        get() = providerAuthority

    fun setAuthority(authority: String) {
        providerAuthority = authority
    }
}
