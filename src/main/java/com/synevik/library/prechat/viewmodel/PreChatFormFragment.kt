/*
 * Shows the pre-chat form in a RecyclerView and reports the outcome to a parent fragment that
 * implements Listener. Adapter callbacks (onFieldChanged, onFieldToggled, onSubmit) feed field
 * values, consent and the chosen department into a PreChatFormValidator. That validator reports
 * back through onValidationPassed, onFieldValidated and onFieldTypeValidated. Departments arrive
 * from the view model's LiveData into a local list, which backs a picker menu; choosing an entry
 * updates both the validator and the adapter. Every helper that casts recyclerView.adapter relies
 * on initViews having installed a PreChatFormAdapter first.
 */
package com.synevik.library.prechat.viewmodel

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.synevik.library.R
import com.synevik.library.base.BaseFragment
import com.synevik.library.core.SyneVik
import com.synevik.library.core.models.user.HCUser
import com.synevik.library.core.options.design.HCTheme
import com.synevik.library.utils.android.ResourceUtils
import com.synevik.library.dialog.showMenu
import com.synevik.library.log.DebugLog
import com.synevik.library.menu.MenuItem2
import com.synevik.library.menu.MenuData
import com.synevik.library.menu.OnMenuItemSelectedListener
import com.synevik.library.core.models.departments.Department
import com.synevik.library.ui.screens.chat.pre_chat_form.adapters.PreChatFormAdapter
import com.synevik.library.ui.screens.chat.pre_chat_form.validation.PreChatFormValidator
import com.synevik.library.ui.screens.chat.pre_chat_form.validation.PreChatFormValidator.ValidationResult
import com.synevik.library.ui.welcome.form.model.FormField
import com.synevik.library.utils.views.decoration.OffsetItemDecoration
import com.synevik.library.utils.android.sendEvent
import org.koin.androidx.viewmodel.ext.android.viewModel

/** Fragment that shows pre-chat form to the user */
class PreChatFormFragment : BaseFragment(R.layout.fragment_hc_pre_chat),
    PreChatFormAdapter.Listener,
    PreChatFormValidator.ValidationListener {

    private val viewModel: PreChatViewModel by viewModel()
    /**
     * Read from the arguments in onCreate and true only for instances built by
     * newDepartmentsInstance. It selects which item list initViews loads and which Listener method
     * onValidationPassed calls.
     */
    private var departmentsMode = false
    /**
     * Stays a default theme until initListeners replaces it with the options theme. The toast
     * backgrounds and the department menu both read it.
     */
    private var theme: HCTheme =
        HCTheme.Builder(HCTheme.Type.DEFAULT).build()
    /**
     * Assigned in onAttach only when the parent fragment implements Listener, and cleared in
     * onDetach. Safe calls drop callbacks whenever it is null.
     */
    private var listener: Listener? = null
    /**
     * Backs the department picker and may hold an extra "any department" entry with id -1.
     */
    private val departments = arrayListOf<Department>()

    /**
     * Holds field values, consent and the selected department. Its validate() answers through the
     * ValidationListener registered in onViewCreated.
     */
    private val formController = PreChatFormValidator()

    private fun setDepartments(departments: List<Department>) {
        // Cleared first so each LiveData emission replaces the list instead of appending to it.
        this.departments.clear()
        val departmentList: MutableList<Department> = ArrayList()

        // add departments
        departmentList.addAll(departments)
        // add "Any department" item to the beginning of the list
        if (!viewModel.isDepartmentRequired()) {
            val text = getString(R.string.hc_department_picker_any_department)
            // Picking this entry makes showDepartmentPicker store "-1" as the selected department.
            departmentList.add(0, Department(-1, text))
        }

        this.departments.addAll(departmentList)
    }

    /**
     * Sends the list of form items to the recyclerview bound
     * @param items pre-chat form items
     */
    private fun setFormItems(items: List<FormField>) {
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.pre_chat_form)
        (recyclerView.adapter as PreChatFormAdapter).setItems(items)
    }

    /**
     * Called after the GDPR checkbox fails validation, so the adapter redraws that checkbox.
     */
    private fun resetConsent() {
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.pre_chat_form)
        (recyclerView.adapter as PreChatFormAdapter).refreshGdprCheckbox()
    }

    override fun onValidationPassed() {
        // In departments mode only the department id is reported. Otherwise the collected field
        // map is turned into an HCUser and sent with the department id.
        if (departmentsMode) {
            listener?.onDepartmentSelected(formController.selectedDepartment)
        } else {
            listener?.onFormSubmitted(
                HCUser.fromMap(formController.fieldValues),
                formController.selectedDepartment
            )
        }
    }

    override fun onSubmit() {
        // Produces no result directly. Success or per-field failures come back through the
        // ValidationListener callbacks.
        formController.validate()
    }

    override fun initViews() {
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.pre_chat_form)
        recyclerView.apply {
            setHasFixedSize(true)
            val adapter = PreChatFormAdapter(context, this@PreChatFormFragment)
            this.adapter = adapter
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(OffsetItemDecoration(adapter))
        }
        // The adapter receives the validator's getItems(), so the adapter and the validator work
        // from the same field list.
        if (departmentsMode) {
            formController.setItems(viewModel.getFormItems())
        } else {
            formController.setItems(viewModel.getPreChatItems())
        }
        setFormItems(formController.getItems())
    }

    override fun onBeforeInit() {
        super.onBeforeInit()
        // Bound to viewLifecycleOwner, so updates stop once the view is destroyed. Each emission
        // rebuilds the departments list.
        viewModel.departments.observe(viewLifecycleOwner) { departments ->
            setDepartments(departments)
        }
    }

    override fun initListeners() {
        theme = viewModel.options.theme
        val background = theme.preChatTheme.backgroundColor
        // The background is changed only when the theme defines a colour and a context is still
        // available.
        if (background != null) {
            context?.let { ResourceUtils.resolveColor(it, background) }?.let {
                requireView().findViewById<RecyclerView>(R.id.pre_chat_form)
                    .setBackgroundColor(it)
            }
        }

        val recyclerView = requireView().findViewById<RecyclerView>(R.id.pre_chat_form)
        (recyclerView.adapter as PreChatFormAdapter).setTheme(theme)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only a parent fragment is checked. A host activity that implements Listener gets no
        // callbacks.
        if (parentFragment is Listener) {
            listener = parentFragment as Listener?
        }

        context.apply {
            ResourceUtils.prepareContext(this)
            // Pairs with the SCREEN_CLOSED event sent in onDetach.
            sendEvent(
                SyneVik.Event.SCREEN_OPENED,
                SyneVik.Screen.PRE_CHAT_FORM
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        departmentsMode = arguments?.getBoolean(KEY_DEPARTMENTS) ?: false
    }

    override fun onDetach() {
        // Sent before super.onDetach, while the fragment still has its context.
        context.sendEvent(
            SyneVik.Event.SCREEN_CLOSED,
            SyneVik.Screen.PRE_CHAT_FORM
        )
        super.onDetach()
        listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Departments are requested every time the view is created. The results reach
        // setDepartments through the observer set up in onBeforeInit.
        viewModel.loadDepartments()
        formController.setListener(this)
    }

    override fun onFieldChanged(key: String, value: String?) {
        formController.setFieldValue(key, value)
    }

    private fun showValidationError(item: FormField, context: Context) {
        // The label is the item's string resource when itemId is set, and its hint otherwise. It
        // is then formatted into the error pattern.
        val field = item.itemId?.let { context.getString(it) } ?: item.hint
        val text = context.getString(R.string.hc_pre_chat_error_pattern, field)
        return context.let {
            ResourceUtils.showToast(
                it,
                text,
                backgroundColor = theme.preChatTheme.backgroundColor?.let { background ->
                    ResourceUtils.resolveColor(
                        context,
                        background
                    )
                })
        }
    }

    override fun onFieldToggled(item: FormField, isChecked: Boolean) {
        // Any toggled checkbox sets the consent flag, whichever item it belongs to.
        formController.consentGiven = isChecked
    }

    override fun onFieldValidated(item: FormField, reason: ValidationResult) {
        val context = requireContext()
        // Only INPUT fields show a toast. REQUIRED picks the "required" message and VALIDATION
        // picks the pattern message.
        when (item.type) {
            FormField.FieldType.INPUT -> {
                when (reason) {
                    ValidationResult.REQUIRED -> {
                        showRequiredError(item, context)
                    }
                    ValidationResult.VALIDATION -> {
                        showValidationError(item, context)
                    }
                    else -> {
                        /* unused */
                    }
                }
            }
            else -> Unit
        }
    }

    override fun onFieldTypeValidated(type: FormField.FieldType, reason: ValidationResult) {
        @Suppress("UNUSED_VARIABLE")
        val exhaustive = when (type) {
            // A failed department picker check opens the department menu so the user can choose
            // one.
            FormField.FieldType.DEPARTMENT_PICKER -> onKindSelected(FormField.FieldKind.DEPARTMENT)
            FormField.FieldType.GDPR_CHECKBOX -> resetConsent()
            else -> { /* unused */
            }
        }
    }

    private fun showRequiredError(item: FormField, context: Context) {
        // Same label rule as showValidationError, but formatted into the "required" message.
        val field = item.itemId?.let { context.getString(it) } ?: item.hint
        val text = context.getString(R.string.hc_pre_chat_error_required, field)
        return context.let {
            ResourceUtils.showToast(
                it,
                text,
                backgroundColor = theme.preChatTheme.backgroundColor?.let { background ->
                    ResourceUtils.resolveColor(
                        context,
                        background
                    )
                })
        }
    }

    override fun onUrlClick(url: String) {
        listener?.onUrlClick(url)
    }

    /**
     * The kind argument is not read; the department list is always shown.
     */
    override fun onKindSelected(kind: FormField.FieldKind?) {
        getContext()?.let { context ->
            if (departments.isEmpty()) {
                DebugLog.e("HCLog", "Departments list is empty")
                return
            }
            val menuItems = departments.map {
                // Each menu item id equals its department id, so the id that onItemSelected
                // receives maps straight back to a department.
                MenuItem2.MenuItemFactory.newItem(it.id, null, it.name)
            }
            context.showMenu(
                MenuData.Builder().apply {
                    setTitle(context.getString(R.string.hc_department_picker_hint))
                    setItems(menuItems)
                }.build(),
                theme,
                object : OnMenuItemSelectedListener {
                    override fun onItemSelected(itemId: Int, action: MenuItem2.MenuItemAction) {
                        // Passes the fragment's list as it stands at the moment of selection.
                        showDepartmentPicker(itemId, departments)
                    }
                }
            )
        }
    }

    private fun showDepartmentPicker(it: Int, departments: List<Department>) {
        // The id is stored as text before any lookup, so 7 becomes "7" even when no department has
        // that id. The adapter is updated only when a name matches.
        formController.selectedDepartment = it.toString()

        val department = departments
            .firstOrNull { department -> department.id == it }
            ?.name

        department?.let { title ->
            setDepartmentName(it, title.toString())
        }
    }

    /**
     * The adapter receives both the id and the display name of the chosen department.
     */
    private fun setDepartmentName(id: Int, departmentName: String) {
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.pre_chat_form)
        (recyclerView.adapter as PreChatFormAdapter).updateDepartmentPicker(id, departmentName)
    }

    /**
     * Implemented by the parent fragment to receive the submitted user, the chosen department id
     * and link clicks.
     */
    interface Listener {
        fun onFormSubmitted(user: HCUser, departmentId: String?)
        fun onDepartmentSelected(departmentId: String?)
        fun onUrlClick(url: String)
    }

    companion object {
        /**
         * Argument key that onCreate reads into departmentsMode.
         */
        private const val KEY_DEPARTMENTS = "departments"

        /**
         * Leaves the arguments null, so onCreate falls back to the normal form mode.
         */
        fun newInstance(): PreChatFormFragment {
            return PreChatFormFragment()
        }

        /**
         * Sets the departments flag so that this instance shows the department form and reports
         * through onDepartmentSelected.
         */
        fun newDepartmentsInstance(): PreChatFormFragment {
            return PreChatFormFragment()
                .apply {
                    arguments = bundleOf(KEY_DEPARTMENTS to true)
                }
        }
    }
}
