/*
 * Checks pre-chat form input held in its public state against the form's fields and reports one
 * outcome to a listener. Callers fill fieldValues, selectedDepartment and consentGiven, then call
 * validate. Checks run in a set order: input fields first, then GDPR consent, then the department
 * choice. Only the first failure is reported, and onValidationPassed is called only when nothing
 * fails.
 */
package com.synevik.library.ui.screens.chat.pre_chat_form.validation

import com.synevik.library.ui.welcome.form.model.FormField

class PreChatFormValidator {

    private var items: List<FormField>? = null
    /**
     * Cached by setItems; true only when the first GDPR checkbox in the data is required.
     */
    private var gdprFound: Boolean = false

    /**
     * Keyed by field key; a key that was never set reads as null and is treated like blank text.
     */
    val fieldValues: MutableMap<String, String?> = hashMapOf()
    var selectedDepartment: String? = null
    var consentGiven = false

    private var listener: ValidationListener? = null

    fun setListener(listener: ValidationListener) {
        this.listener = listener
    }

    fun getItems(): List<FormField> = items ?: emptyList()

    fun setItems(data: List<FormField>) {
        this.items = data
        gdprFound = gdprMatched(data)
    }

    fun setFieldValue(key: String, value: String?) {
        fieldValues[key] = value
    }

    private fun gdprMatched(data: List<FormField>): Boolean {
        val first = data.firstOrNull { it.type == FormField.FieldType.GDPR_CHECKBOX }
        return (first?.required ?: false)
    }

    fun validate() {
        val items = this.items

        // With no items, or none set yet, the form passes at once. Each early return here and
        // below does nothing when no listener is set.
        if (items.isNullOrEmpty()) {
            return listener?.onValidationPassed() ?: Unit
        }

        val department = items.firstOrNull { it.type == FormField.FieldType.DEPARTMENT_PICKER }
        // Picker and checkbox fields are checked separately below; of what is left, only INPUT
        // fields are tested.
        val validation = items.filterNot {
            it.type == FormField.FieldType.DEPARTMENT_PICKER ||
                    it.type == FormField.FieldType.GDPR_CHECKBOX
        }

        // The first failing input field stops the validation
        for (field in validation) {
            if (field.type == FormField.FieldType.INPUT) {
                val result = validate(field, fieldValues[field.key])
                if (result != ValidationResult.NONE) {
                    return listener?.onFieldValidated(field, result) ?: Unit
                }
            }
        }

        // Consent is demanded only when the form's first GDPR checkbox is required.
        if (!consentGiven && gdprFound) {
            return listener?.onFieldTypeValidated(
                FormField.FieldType.GDPR_CHECKBOX,
                ValidationResult.REQUIRED
            ) ?: Unit
        }

        // Only the first picker's required flag is checked, and any non-null selection counts.
        if ((selectedDepartment == null) && department?.required == true) {
            return listener?.onFieldTypeValidated(
                FormField.FieldType.DEPARTMENT_PICKER,
                ValidationResult.REQUIRED
            ) ?: Unit
        }

        listener?.onValidationPassed()
    }

    /**
     * Blank text is REQUIRED only for a required field. Otherwise the placeholder is used as a
     * regex that must match the whole text: with pattern [0-9]+, "12" gives NONE and "12a" gives
     * VALIDATION.
     */
    private fun validate(field: FormField, text: String?): ValidationResult {
        if (text.isNullOrBlank()) {
            return if (field.required)
                ValidationResult.REQUIRED else ValidationResult.NONE
        }

        // A field without a placeholder accepts any non-blank text.
        val pattern = field.placeholder ?: return ValidationResult.NONE
        return if (pattern.toRegex().matches(text)) {
            ValidationResult.NONE
        } else {
            ValidationResult.VALIDATION
        }
    }

    interface ValidationListener {
        fun onValidationPassed()
        fun onFieldTypeValidated(type: FormField.FieldType, result: ValidationResult)
        fun onFieldValidated(field: FormField, result: ValidationResult)
    }

    enum class ValidationResult {
        NONE,
        REQUIRED,
        VALIDATION
    }
}
