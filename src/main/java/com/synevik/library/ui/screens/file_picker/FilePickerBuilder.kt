package com.synevik.library.ui.screens.file_picker

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.annotation.StyleRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.synevik.library.core.Callback
import com.synevik.library.ui.files.picker.FileProviderConfig
import com.synevik.library.ui.screens.filepicker.files.FilePickerActivity

/**
 * Opens the SDK's file picker for a fragment, which gets the picked paths in onActivityResult:
 * request 233 with "SELECTED_PHOTOS" for media, 234 with "SELECTED_DOCS" for documents. Without
 * the storage permission the callback hears onError and nothing opens.
 */
class FilePickerBuilder private constructor() {
    private var maxCount = -1
    @StyleRes private var theme = 0

    fun setMaxCount(maxCount: Int) = apply { this.maxCount = maxCount }

    fun setActivityTheme(@StyleRes theme: Int) = apply { this.theme = theme }

    fun pickPhoto(fragment: Fragment, callback: Callback<Boolean>) = start(fragment, MEDIA, 233, callback)

    fun pickFile(fragment: Fragment, callback: Callback<Boolean>) = start(fragment, DOCS, 234, callback)

    private fun start(fragment: Fragment, pickerType: Int, requestCode: Int, callback: Callback<Boolean>) {
        val context = fragment.context ?: return
        val permission = if (Build.VERSION.SDK_INT >= 33) Manifest.permission.READ_MEDIA_IMAGES
        else Manifest.permission.READ_EXTERNAL_STORAGE
        if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
            callback.onError("permission $permission not granted")
            return
        }
        FileProviderConfig.maxCount = maxCount
        val intent = Intent(context, FilePickerActivity::class.java)
            .putExtra("EXTRA_PICKER_TYPE", pickerType)
            .putExtra(EXTRA_THEME, theme)
            .putStringArrayListExtra("SELECTED_PHOTOS", ArrayList())
        fragment.startActivityForResult(intent, requestCode)
        callback.onSuccess(true)
    }

    companion object {
        const val MEDIA = 17
        const val DOCS = 18
        const val EXTRA_THEME = "EXTRA_THEME"

        fun getInstance() = FilePickerBuilder()
    }
}
