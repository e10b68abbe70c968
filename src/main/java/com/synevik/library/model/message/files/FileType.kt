package com.synevik.library.model.message.files

/** A kind of document, by file extension ("PDF": pdf). */
class FileType(val title: String, vararg val extensions: String) {
    /**
     * Matches ".ext" at the end, ignoring case: "a.PDF" matches "pdf", and "notpdf" does not.
     */
    fun matches(path: String): Boolean = extensions.any { path.endsWith(".$it", ignoreCase = true) }
}
