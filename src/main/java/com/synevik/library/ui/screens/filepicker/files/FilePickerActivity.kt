/*
 * Hosts either the media picker fragment or the document picker fragment, chosen by the integer
 * picker type in the launching intent, and returns the chosen items as the activity result. The
 * selection lives in the shared FileProviderConfig. setupViews resets and seeds it from the intent
 * before any fragment is added, the fragments report changes through onSelectionChanged, and every
 * exit path reads it back. After each change the toolbar title is recomputed from the selected
 * count and the configured maximum.
 */
package com.synevik.library.ui.screens.filepicker.files

import android.app.Activity
import android.content.Intent
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import com.synevik.library.R
import com.synevik.library.features.attach.picker.base.BasePickerActivity
import com.synevik.library.features.attach.picker.base.PickerViewModel
import com.synevik.library.features.attach.picker.sections.PickerListener
import com.synevik.library.features.attach.picker.sections.docs.fragment.DocPickerListener
import com.synevik.library.features.attach.picker.sections.media.fragment.MediaPickerFragment
import com.synevik.library.features.attach.picker.sections.media.fragment.MediaPickerListener
import com.synevik.library.features.attach.picker.sections.shared.callbacks.SharedPickerListener
import com.synevik.library.ui.files.picker.FileProviderConfig
import com.synevik.library.utils.android.addFragment
import org.koin.androidx.viewmodel.ext.android.viewModel

class FilePickerActivity : BasePickerActivity(R.layout.activity_hc_file_picker),
    PickerListener,
    SharedPickerListener,
    DocPickerListener,
    MediaPickerListener {

    // 17 selects the media picker, any other value the document picker
    private var pickerType: Int = 0
    /**
     * Koin supplies this lazily, and setupViews uses it only to get the theme config.
     */
    private val viewModel: PickerViewModel by viewModel()

    override fun setupViews() {
        intent?.let {
            val listOfSelected = it.getStringArrayListExtra("SELECTED_PHOTOS")

            // A missing extra falls back to 17, so the media picker is the default; the field's
            // initial 0 holds only until this runs.
            pickerType = it.getIntExtra("EXTRA_PICKER_TYPE", 17)

            // Without the SELECTED_PHOTOS extra the shared selection is neither reset nor seeded,
            // so whatever it already holds is kept.
            listOfSelected?.let { selected ->
                if (FileProviderConfig.maxCount == 1) {
                    // maxCount is read before reset, and with a one-item limit an emptied list is
                    // what reaches setSelection.
                    selected.clear()
                }

                FileProviderConfig.reset()

                if (pickerType == 17) {
                    FileProviderConfig.setSelection(selected, 1)
                } else {
                    FileProviderConfig.setSelection(selected, 2)
                }
            }

            // The title is set before the fragment is added, so a passed-in count shows at once.
            var countSelected = FileProviderConfig.selectedCount
            updateTitle(countSelected)

            showPicker(pickerType)
        }

        // This runs even when the activity has no intent, so the theme is applied either way.
        val config = viewModel.getConfig()

        applyTheme(config.theme)
    }

    private fun updateTitle(selectedCount: Int) {
        var newTitle: String?
        val maxCount = FileProviderConfig.maxCount

        // For example, maxCount -1 with 3 selected shows only the count, while maxCount 5 with 2
        // selected formats both 2 and 5. No selection, or a maxCount of 0, falls through to the
        // custom or default title.
        if (maxCount == -1 && selectedCount > 0) {
            newTitle = String.format(getString(R.string.hc_attachments_num), selectedCount)
        } else {
            if (maxCount > 0 && selectedCount > 0) {
                newTitle = String.format(
                    getString(R.string.hc_attachments_title_text),
                    selectedCount,
                    maxCount
                )
            } else {
                // A blank custom title counts as none and is replaced by the default prompt for
                // the picker type.
                newTitle = FileProviderConfig.customTitle

                if (newTitle.isNullOrBlank()) {
                    newTitle = if (pickerType == 17) getString(R.string.hc_select_photo_text)
                    else getString(R.string.hc_select_doc_text)
                }
            }
        }

        findViewById<Toolbar>(R.id.toolbar_view).setTitle(newTitle ?: getString(R.string.hc_select_photo_text))
    }

    private fun finishWithSelection(selected: ArrayList<String>) {
        // This path sets RESULT_OK and, unlike onBackPressed, never calls
        // FileProviderConfig.release.
        val intent = Intent()
        if (pickerType == 17) {
            intent.putStringArrayListExtra("SELECTED_PHOTOS", selected)
        } else {
            intent.putStringArrayListExtra("SELECTED_DOCS", selected)
        }
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * This listener callback is routed to onBackPressed, so the shared config is released on this
     * path too.
     */
    override fun onBackClicked() {
        onBackPressed()
    }

    override fun onBackPressed() {
        super.onBackPressed()

        // System back, onBackClicked and the toolbar home button all end here, so the shared
        // selection is released whenever the user leaves without confirming.
        FileProviderConfig.release()

        setResult(RESULT_CANCELED)
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Confirming hands back whatever the shared config holds for the current type, even an
            // empty list.
            R.id.action_done -> {
                if (pickerType == 17) {
                    finishWithSelection(FileProviderConfig.selectedPhotos)
                } else {
                    finishWithSelection(FileProviderConfig.selectedDocs)
                }

                return true
            }

            android.R.id.home -> {
                onBackPressed()

                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only request code 235 is handled. A non-OK result keeps the activity open and just
        // refreshes the title from the current count.
        if (requestCode == 235) {
            if (resultCode == Activity.RESULT_OK) {
                if (pickerType == 17) {
                    finishWithSelection(FileProviderConfig.selectedPhotos)
                } else {
                    finishWithSelection(FileProviderConfig.selectedDocs)
                }
            } else {
                updateTitle(FileProviderConfig.selectedCount)
            }
        }
    }

    override fun onSelectionChanged() {
        val count = FileProviderConfig.selectedCount

        updateTitle(count)

        // With a one-item limit the first pick confirms at once: the count going from 0 to 1
        // finishes with that single item.
        if (FileProviderConfig.maxCount == 1 && count == 1) {
            if (pickerType == 17) {
                finishWithSelection(FileProviderConfig.selectedPhotos)
            } else {
                finishWithSelection(FileProviderConfig.selectedDocs)
            }
        }
    }

    private fun showPicker(mPickerType: Int) {
        // This is called only from setupViews, after the shared selection has been reset and
        // seeded.
        if (mPickerType == 17) {
            supportFragmentManager.addFragment(
                R.id.container, MediaPickerFragment.newInstance(),
                "HCMediaPickerFragment"
            )
        } else {
            // The document picker starts with no selection unless one was passed in the intent, so
            // any other existing selection is cleared first.
            if (FileProviderConfig.hasSelection() &&
                intent?.getStringArrayListExtra("SELECTED_PHOTOS") == null
            ) {
                // The key checked here is SELECTED_PHOTOS for documents as well, the same extra
                // setupViews seeds from.
                FileProviderConfig.clearSelection()
            }

            supportFragmentManager.addFragment(
                R.id.container, DocPickerListener.newInstance(),
                "HCDocPickerFragment"
            )
        }
    }
}
