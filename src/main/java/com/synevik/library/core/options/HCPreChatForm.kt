package com.synevik.library.core.options

import com.synevik.library.R
import com.synevik.library.ui.welcome.form.model.FormField

/** The host app's own pre-chat form fields, added to the server's ones (Repository.preChatFields). */
class HCPreChatForm private constructor(val data: List<FormField>) {

    class Builder {
        private val fields = ArrayList<FormField>()

        // The form shows a field's hint (or string resource) as its placeholder and in its error toasts.
        private fun add(field: FormField, kind: FormField.FieldKind) = apply {
            // Fields keep the order in which the builder methods are called; calling one twice
            // adds the field twice.
            fields.add(field.also { it.kind = kind })
        }

        private fun add(key: String, label: Int, required: Boolean, kind: FormField.FieldKind) =
            add(FormField(label, key, required, 1, null), kind)

        fun withName(required: Boolean) = add("name", R.string.hc_pre_chat_name, required, FormField.FieldKind.NAME)
        fun withEmail(required: Boolean) = add("email", R.string.hc_pre_chat_email, required, FormField.FieldKind.EMAIL)
        fun withPhone(required: Boolean) = add("phone", R.string.hc_pre_chat_phone, required, FormField.FieldKind.PHONE)
        fun withCompany(required: Boolean) = add("company", R.string.hc_pre_chat_company, required, FormField.FieldKind.COMPANY)
        fun withField(key: String, label: String, required: Boolean) =
            add(FormField(label, key, required, 1, null), FormField.FieldKind.OTHER)

        /**
         * A copy of the list, so later builder calls don't change a form already built.
         */
        fun build() = HCPreChatForm(fields.toList())
    }
}
