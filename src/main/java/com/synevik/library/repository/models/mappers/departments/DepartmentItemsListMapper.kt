/*
 * Converts remote departments into core Department models in input order, sharing one
 * DepartmentItemMapper across the whole list.
 */
package com.synevik.library.repository.models.mappers.departments

import com.synevik.library.core.models.departments.Department
import com.synevik.library.repository.models.remote.departments.NDepartment

class DepartmentItemsListMapper {

    suspend fun mapDepartmentItemsList(
        items: List<NDepartment>
    ): List<Department> {
        val mapper = DepartmentItemMapper()
        // An empty input returns an empty list, and elements are mapped one after another.
        return items.map {
            mapper.mapDepartmentItem(
                dep = it
            )
        }
    }
}
