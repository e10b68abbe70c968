/*
 * Contract for persisted chat feature settings: branding, attachment and rating flags, an options
 * object, and application attributes.
 */
package com.synevik.library.storage.options

import com.synevik.library.core.options.HCOptions
import com.synevik.library.repository.models.remote.application.AppAttributes

interface AdvancedSettings {
    fun setBranding(value: Boolean)
    fun isBranding(): Boolean
    fun setOptions(options: HCOptions?)
    fun getOptions(): HCOptions?
    fun setAttachments(value: Boolean)
    fun isAttachments(): Boolean
    /**
     * In AdvancedSettingsImpl this wipes the whole preferences file.
     */
    fun clear()
    fun setChatRating(value: Boolean)
    fun isChatRating(): Boolean
    fun setAppAttributes(attributes: AppAttributes?)
}
