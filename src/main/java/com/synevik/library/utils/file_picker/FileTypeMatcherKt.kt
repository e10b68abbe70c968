/*
 * True when the lowercased mime type contains any listed type, e.g. "image/PNG" with "png"; a null
 * mime type gives false.
 */
package com.synevik.library.utils.file_picker

import java.util.Locale

internal fun matchesAnyType(types: Array<String>, mimeType: String?) =
    mimeType?.run {
        types.any { type -> lowercase(Locale.getDefault()).contains(type) }
    } ?: false
