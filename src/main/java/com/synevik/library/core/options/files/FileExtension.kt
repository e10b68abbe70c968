/*
 * Describes a named group of file extensions that can be serialized, with equality and hashing
 * based on the title and the array's contents.
 */
package com.synevik.library.core.options.files

import java.io.Serializable

data class FileExtension(
    val title: String,
    val extensions: Array<String>
) : Serializable {

    /**
     * Wraps one extension in a single-element array, so FileExtension("Images", "png") equals
     * FileExtension("Images", arrayOf("png")).
     */
    constructor(title: String, extension: String) : this(title, arrayOf(extension))

    // Arrays are compared by content, not by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as FileExtension

        if (title != other.title) return false
        if (!extensions.contentEquals(other.extensions)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + extensions.contentHashCode()
        return result
    }

}
