package com.synevik.library.features.attach.picker.base

import androidx.lifecycle.ViewModel
import com.synevik.library.core.options.HCOptions
import com.synevik.library.storage.options.AdvancedSettings

/** Gives the picker screens the SDK's options (theme) saved by the host. */
class PickerViewModel(private val settings: AdvancedSettings) : ViewModel() {
    /**
     * With no saved options, the defaults of HCOptions.createDefault() apply.
     */
    fun getConfig(): HCOptions = settings.getOptions() ?: HCOptions.createDefault()
}
