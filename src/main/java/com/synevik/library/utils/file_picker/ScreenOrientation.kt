package com.synevik.library.utils.file_picker

/**
 * Enum class to specify screen orientation
 */
enum class ScreenOrientation {
    /**
     * Locks the picker to portrait.
     */
    PORTRAIT_ONLY,
    LANDSCAPE_ONLY,
    /**
     * Leaves the orientation to the system.
     */
    UNSPECIFIED
}
