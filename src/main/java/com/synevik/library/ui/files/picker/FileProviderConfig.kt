package com.synevik.library.ui.files.picker

/**
 * Settings and state of the SDK's file picker: the authority of its FileProvider, how many files
 * may be picked, and the paths picked so far (media and documents apart).
 */
object FileProviderConfig {
    private var providerAuthority: String? = null

    /**
     * Null until setAuthority is called.
     */
    val authority: String?
        get() = providerAuthority

    fun setAuthority(authority: String) {
        providerAuthority = authority
    }

    /** -1: no limit. */
    var maxCount = -1
    var customTitle: String? = null
    var gifAllowed = true
    val selectedPhotos = ArrayList<String>()
    val selectedDocs = ArrayList<String>()

    val selectedCount: Int
        get() = selectedPhotos.size + selectedDocs.size

    fun isGifAllowed() = gifAllowed

    fun hasSelection() = selectedCount > 0

    fun clearSelection() {
        selectedPhotos.clear()
        selectedDocs.clear()
    }

    /** [type] 1: media, 2: documents. */
    fun setSelection(paths: List<String>, type: Int) {
        // Any type other than 1 means documents.
        val target = if (type == 1) selectedPhotos else selectedDocs
        target.clear()
        target.addAll(paths)
    }

    /** Picks [path] or, when picked already, unpicks it; nothing is added past maxCount. */
    fun toggle(path: String, type: Int) {
        val target = if (type == 1) selectedPhotos else selectedDocs
        // Removing comes first, so a picked path can always be unpicked, even at the limit. The
        // limit counts media and documents together: with maxCount 3, 2 photos and 1 document, a
        // new photo is not added.
        if (!target.remove(path) && (maxCount == -1 || selectedCount < maxCount)) target.add(path)
    }

    /** Forgets the selection before a new picking session. */
    fun reset() = clearSelection()

    /** Forgets the selection and the session's title when the picker closes. */
    fun release() {
        clearSelection()
        // Unlike reset, this also forgets the title.
        customTitle = null
    }
}
