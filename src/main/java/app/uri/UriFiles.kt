/*
 * Turns a file-scheme Uri into a File; require throws IllegalArgumentException for other schemes
 * or a null path.
 */
package app.uri

import android.net.Uri
import java.io.File

fun Uri.toFile() : File {
    require(this.scheme.equals("file")) { "Uri lacks 'file' scheme: $this" }
    val path = this.path
    require(path != null) { "Uri path is null: $this" }
    return File(path)
}
