/*
 * Describes one form field: its type, label, required flag, line limit, placeholder, key, an
 * optional hint or item id, and a semantic kind. The no-argument constructor leaves the defaults
 * (INPUT, not required, one line). The other constructors each set a subset of the fields. Gson
 * maps type names through SerializedName.
 */
package com.synevik.library.ui.welcome.form.model

import com.google.gson.annotations.SerializedName

class FormField {

    var type: FieldType = FieldType.INPUT
    var label: String? = null
    var required: Boolean = false
    var maxLines: Int? = 1
    var placeholder: String? = null
    var key: String = ""
    var itemId: Int? = null
    /**
     * The private setter means only the hint constructor assigns it.
     */
    var hint: String? = null
        private set
    var kind: FieldKind? = null

    constructor()

    constructor(hint: String, key: String, required: Boolean, maxLines: Int?, placeholder: String?) : this() {
        this.hint = hint
        this.key = key
        this.required = required
        this.maxLines = maxLines
        this.placeholder = placeholder
    }

    constructor(itemId: Int, key: String, required: Boolean, maxLines: Int?, placeholder: String?) : this() {
        this.itemId = itemId
        this.key = key
        this.required = required
        this.maxLines = maxLines
        this.placeholder = placeholder
    }

    constructor(type: FieldType, required: Boolean = false) : this() {
        this.type = type
        this.required = required
    }

    /**
     * Gson matches types by name, while code serves fromCode.
     */
    enum class FieldType(val code: Int) {
        @SerializedName("title")
        TITLE(0),
        @SerializedName("input")
        INPUT(1),
        @SerializedName("button")
        BUTTON(2),
        @SerializedName("department_picker")
        DEPARTMENT_PICKER(3),
        @SerializedName("gdpr_checkbox")
        GDPR_CHECKBOX(4);

        /**
         * DEPARTMENT_PICKER counts as both title-like and input-like.
         */
        val isTitleLike get() = this == TITLE || this == DEPARTMENT_PICKER
        val isInputLike get() = this == INPUT || this == GDPR_CHECKBOX || this == DEPARTMENT_PICKER

        companion object {
            /**
             * Unknown codes fall back to INPUT, so fromCode(7) gives INPUT.
             */
            fun fromCode(code: Int) = values().find { it.code == code } ?: INPUT
        }
    }

    enum class FieldKind(val wireName: String) {
        OTHER(""),
        DEPARTMENT("department"),
        NAME("name"),
        EMAIL("email"),
        COMPANY("company"),
        PHONE("phone");

        companion object {
            /**
             * Names that match no constant, such as "fax", give OTHER.
             */
            fun fromWireName(value: String) =
                values().find { it.wireName == value } ?: OTHER
        }
    }
}
