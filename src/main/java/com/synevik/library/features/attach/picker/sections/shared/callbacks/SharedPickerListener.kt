package com.synevik.library.features.attach.picker.sections.shared.callbacks

/** Told by a picker section when the user picks or unpicks a file. */
interface SharedPickerListener {
    /**
     * Called after FileProviderConfig has been toggled, so the host reads the new selection; only
     * an activity implementing this is told.
     */
    fun onSelectionChanged()
}
