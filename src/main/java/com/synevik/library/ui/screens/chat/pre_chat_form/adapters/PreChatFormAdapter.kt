/*
 * Shows a pre-chat form as a RecyclerView list. The caller's fields sit between an added title row
 * and an added continue-button row. Each field type's code is used as the view type, which picks
 * the layout and holder to inflate and the bind call to make. The adapter also gives an
 * OffsetItemDecoration per-row spacing by field type. Error marks and department names are pushed
 * to single rows through payloads, so those rows update without a full rebind.
 */
package com.synevik.library.ui.screens.chat.pre_chat_form.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.synevik.library.R
import com.synevik.library.core.options.design.HCTheme
import com.synevik.library.utils.android.ResourceUtils
import com.synevik.library.prechat.holders.CheckboxViewHolder
import com.synevik.library.prechat.holders.ContinueButtonViewHolder
import com.synevik.library.prechat.holders.PickerViewHolder
import com.synevik.library.prechat.holders.TextFieldViewHolder
import com.synevik.library.prechat.holders.WelcomeViewHolder
import com.synevik.library.ui.welcome.form.model.FormField
import com.synevik.library.utils.views.decoration.OffsetItemDecoration

class PreChatFormAdapter(
    private val context: Context,
    private val listener: Listener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    OffsetItemDecoration.OffsetProvider {

    /**
     * Always holds the title row, the caller's fields and the button row once setItems has run, so
     * positions here are shifted by one from the caller's list.
     */
    private var items: MutableList<FormField> = arrayListOf()

    /**
     * Passed into each holder as it is created, so holders made before setTheme keep the default.
     */
    private var theme: HCTheme = HCTheme.Builder(HCTheme.Type.DEFAULT).build()

    /**
     * Spacing above each row in dp, converted to pixels; the button gets 18 dp and every other
     * type gets 10 dp.
     */
    override fun getTopOffset(position: Int): Int {
        val offset = when (items[position].type) {
            FormField.FieldType.TITLE -> 10
            FormField.FieldType.INPUT -> 10
            FormField.FieldType.BUTTON -> 18
            FormField.FieldType.DEPARTMENT_PICKER -> 10
            FormField.FieldType.GDPR_CHECKBOX -> 10
        }

        return ResourceUtils.dpToPx(context, offset)
    }

    /**
     * Only the title row gets space below it (22); every other row gets 0.
     */
    override fun getBottomOffset(position: Int): Int {
        val offset = when (items[position].type) {
            FormField.FieldType.TITLE -> 22
            else -> 0
        }

        return offset
    }

    /**
     * Size per row type, converted from dp: title 10, input 14, and 18 for the rest.
     */
    override fun getSize(position: Int): Int {
        val offset = when (items[position].type) {
            FormField.FieldType.TITLE -> 10
            FormField.FieldType.INPUT -> 14
            else -> 18
        }

        return ResourceUtils.dpToPx(context, offset)
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        return items[position].type.code
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]

        // The branch comes from the holder's view type, while the data comes from items at the
        // same position.
        when (FormField.FieldType.fromCode(holder.itemViewType)) {
            FormField.FieldType.TITLE -> (holder as WelcomeViewHolder).bindWelcome()
            FormField.FieldType.DEPARTMENT_PICKER -> (holder as PickerViewHolder).bind(item, listener)
            // The flag is true only for the last input row; with items [TITLE, INPUT, INPUT,
            // BUTTON], position 2 gets true and position 1 gets false.
            FormField.FieldType.INPUT -> (holder as TextFieldViewHolder).bind(
                item, position == items.indexOfLast { it.type == FormField.FieldType.INPUT }, listener
            )
            FormField.FieldType.BUTTON -> (holder as ContinueButtonViewHolder).bind(
                listener
            )

            FormField.FieldType.GDPR_CHECKBOX -> (holder as CheckboxViewHolder).bind(item, listener)
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Any payload means a partial update: a checkbox row shows its error state and a picker
        // row takes the name from the newest payload; other holders are left as they are.
        if (payloads.isNotEmpty()) {
            when (holder) {
                is CheckboxViewHolder -> holder.showError()
            }

            when (holder) {
                is PickerViewHolder -> {
                    // The cast expects every payload sent to a picker row to be a Payload, as
                    // updateDepartmentPicker sends.
                    val extra = payloads.last() as Payload
                    holder.setText(extra.departmentName)
                }
            }
        } else {
            // With no payloads this falls through to the full bind above.
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // Must cover the same types as the bind branches, since each bind casts the holder to the
        // class created here.
        return when (FormField.FieldType.fromCode(viewType)) {
            FormField.FieldType.TITLE -> {
                val layout =
                    layoutInflater.inflate(
                        R.layout.layout_hc_pre_chat_welcome_message,
                        parent,
                        false
                    )
                WelcomeViewHolder(layout, theme)
            }
            FormField.FieldType.INPUT -> {
                val layout = layoutInflater.inflate(R.layout.layout_hc_pre_chat_input, parent, false)
                TextFieldViewHolder(layout, theme)
            }
            FormField.FieldType.BUTTON -> {
                val layout =
                    layoutInflater.inflate(R.layout.layout_hc_pre_chat_button, parent, false)
                ContinueButtonViewHolder(layout, theme)
            }
            FormField.FieldType.DEPARTMENT_PICKER -> {
                val layout =
                    layoutInflater.inflate(R.layout.layout_hc_pre_chat_picker, parent, false)
                PickerViewHolder(layout, theme)
            }
            FormField.FieldType.GDPR_CHECKBOX -> {
                val layout = layoutInflater.inflate(
                    R.layout.layout_hc_pre_chat_checkbox,
                    parent,
                    false
                )
                CheckboxViewHolder(layout, theme)
            }
        }
    }

    /**
     * The list is rebuilt from scratch, so three fields give five rows, with the title at 0 and
     * the button at 4.
     */
    fun setItems(data: List<FormField>) {
        this.items.clear()
        this.items.add(FormField(FormField.FieldType.TITLE))
        this.items.addAll(data)
        this.items.add(FormField(FormField.FieldType.BUTTON))

        notifyDataSetChanged()
    }

    fun setTheme(theme: HCTheme) {
        this.theme = theme
        notifyDataSetChanged()
    }

    /**
     * Sends an empty Payload, so the payload bind calls showError on the first GDPR checkbox row
     * without rebinding it; it does nothing if the form has no such row.
     */
    fun refreshGdprCheckbox() {
        val gdprPosition = items.indexOfFirst { it.type == FormField.FieldType.GDPR_CHECKBOX }
        if (gdprPosition < 0) {
            return
        }
        notifyItemChanged(gdprPosition, Payload())
    }

    /**
     * Only the first picker row is updated; the id goes into the Payload but is not stored, and
     * only the name reaches the holder.
     */
    fun updateDepartmentPicker(departmentId: Int, departmentName: String) {
        val pickerPosition = items.indexOfFirst { it.type == FormField.FieldType.DEPARTMENT_PICKER }
        if (pickerPosition < 0) {
            return
        }
        return notifyItemChanged(pickerPosition, Payload(departmentId, departmentName))
    }

    // Partial rebind payload; only the department name is kept
    class Payload(departmentId: Int = -1, val departmentName: String? = null)

    /**
     * Receives user actions forwarded by the holders, such as link clicks, text changes, toggles,
     * kind choices and the submit press.
     */
    interface Listener {
        fun onUrlClick(url: String)
        fun onFieldChanged(key: String, value: String?)
        fun onFieldToggled(field: FormField, value: Boolean)
        fun onKindSelected(kind: FormField.FieldKind?)
        fun onSubmit()
    }
}
