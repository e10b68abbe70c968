package com.synevik.library.core.options

import com.synevik.library.ui.welcome.form.model.FormField

/** The host app's own pre-chat form fields, added to the server's ones (Repository.preChatFields). */
class HCPreChatForm private constructor(val data: List<FormField>) {

    class Builder {
        private val fields = ArrayList<FormField>()

        private fun add(key: String, label: String?, required: Boolean, kind: FormField.FieldKind) = apply {
            fields.add(FormField(FormField.FieldType.INPUT, required).also {
                it.key = key
                it.label = label
                it.kind = kind
            })
        }

        fun withName(required: Boolean) = add("name", null, required, FormField.FieldKind.NAME)
        fun withEmail(required: Boolean) = add("email", null, required, FormField.FieldKind.EMAIL)
        fun withPhone(required: Boolean) = add("phone", null, required, FormField.FieldKind.PHONE)
        fun withCompany(required: Boolean) = add("company", null, required, FormField.FieldKind.COMPANY)
        fun withField(key: String, label: String, required: Boolean) =
            add(key, label, required, FormField.FieldKind.OTHER)

        fun build() = HCPreChatForm(fields.toList())
    }
}
