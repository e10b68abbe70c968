/*
 * Tracks the pre-chat form fields and the department selection to decide what is shown and whether
 * submitting is allowed. updateItems stores the full list and keeps a visible subset from
 * filterItems. It derives the department flags from the full list and clears any earlier
 * selection.
 */
package com.synevik.library.prechat.form

import com.synevik.library.core.models.user.HCUser
import com.synevik.library.ui.welcome.form.model.FormField

class PreChatHelper {
    private val allItems = mutableListOf<FormField>()
    private val visibleItems = mutableListOf<FormField>()

    private var selectedDepartmentId: String? = null
    var isDepartmentPickerPresent = false
        private set
    var isDepartmentRequired = false
        private set

    /**
     * True when any visible field is neither a department picker nor a GDPR checkbox, or when
     * isSubmitBlocked is true.
     */
    val canSubmit
        get() = visibleItems.any { it.type != FormField.FieldType.DEPARTMENT_PICKER && it.type != FormField.FieldType.GDPR_CHECKBOX }
                || isSubmitBlocked

    /**
     * Setting the selection back to null makes this true again if a required picker exists.
     */
    val isSubmitBlocked
        get() = isDepartmentPickerPresent && isDepartmentRequired && selectedDepartmentId == null

    fun getItems(): List<FormField> = visibleItems

    fun setSelectedDepartmentId(departmentId: String?) {
        selectedDepartmentId = departmentId
    }

    fun updateItems(data: List<FormField>, user: HCUser?) {
        allItems.clear()
        allItems.addAll(data)

        visibleItems.clear()
        visibleItems.addAll(filterItems(data, user))

        // Flags come from the unfiltered data, so a picker counts even if filterItems drops it.
        val department = data.find { it.type == FormField.FieldType.DEPARTMENT_PICKER }
        isDepartmentPickerPresent = department != null
        isDepartmentRequired = department?.required ?: false
        selectedDepartmentId = null
    }

    /**
     * Keeps input-like fields and, with a user attribute map, only the required ones lacking a
     * non-blank value. For example, a required email field is dropped for "a@b" but kept for a
     * blank value.
     */
    fun filterItems(data: List<FormField>, user: HCUser?): List<FormField> {
        val inputs = data.filter { it.type.isInputLike }

        if (user == null) return inputs

        val attributeValues = user.attributesMap ?: return inputs
        val customValues = user.customData
        // With map addition, custom data wins over an attribute that has the same key.
        val values = if (customValues == null) attributeValues else attributeValues + customValues

        return inputs.filter {
            val hasValue = values[it.key]?.toString()?.isNotBlank() == true
            !hasValue && it.required
        }
    }
}
