/*
 * Turns one pre-chat setting from the API into a FormField. The attribute's wire name sets the
 * kind, a department kind gets a picker and any other kind an input, and the attribute and phrase
 * key become the key and label.
 */
package com.synevik.library.repository.models.mappers.prechat

import com.synevik.library.repository.models.remote.application.prechat.NPreChatSettingItem
import com.synevik.library.ui.welcome.form.model.FormField

/** One field of the application's pre-chat form, as the form shows it. */
class PreChatDataMapper {
    fun mapPreChatData(item: NPreChatSettingItem): FormField {
        val kind = FormField.FieldKind.fromWireName(item.attribute)
        val type = if (kind == FormField.FieldKind.DEPARTMENT) FormField.FieldType.DEPARTMENT_PICKER else FormField.FieldType.INPUT
        return FormField(type, item.required).apply {
            key = item.attribute
            label = item.phraseKey
            this.kind = kind
        }
    }
}
