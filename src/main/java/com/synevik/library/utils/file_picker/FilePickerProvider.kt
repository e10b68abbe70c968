/*
 * An empty FileProvider subclass that gives the file picker a provider class of its own.
 */
package com.synevik.library.utils.file_picker

import androidx.core.content.FileProvider

class FilePickerProvider : FileProvider()
