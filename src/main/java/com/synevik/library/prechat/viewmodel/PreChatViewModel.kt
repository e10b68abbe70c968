/*
 * Gives the pre-chat screen the repository's required fields, the helper's visible items and
 * department rule, and a departments list loaded asynchronously into LiveData.
 */
package com.synevik.library.prechat.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.synevik.library.base.SyneVikViewModel
import com.synevik.library.repository.Repository
import com.synevik.library.core.models.departments.Department
import com.synevik.library.prechat.form.PreChatHelper
import com.synevik.library.ui.welcome.form.model.FormField
import kotlinx.coroutines.launch

class PreChatViewModel(
    context: Context,
    repository: Repository,
    private val preChatHelper: PreChatHelper
) : SyneVikViewModel(context, repository) {
    val departments = MutableLiveData<List<Department>>()

    fun getFormItems(): List<FormField> = repository.requiredPreChatFields

    fun getPreChatItems(): List<FormField> = preChatHelper.getItems()

    fun isDepartmentRequired(): Boolean = preChatHelper.isDepartmentRequired

    /**
     * Each call starts a new load; observers receive only successful results, and no error is
     * reported to them.
     */
    fun loadDepartments() {
        launch {
            try {
                departments.value = repository.loadDepartments()
            } catch (e: Exception) {
                // Failures leave the departments list unchanged
            }
        }
    }
}
