package com.synevik.library.repository.models.mappers.departments

import com.synevik.library.core.models.departments.Department
import com.synevik.library.repository.models.remote.departments.NDepartment

/**
 * Builds a core Department from a remote department, passing on only its id and name.
 */
class DepartmentItemMapper {

    suspend fun mapDepartmentItem(dep: NDepartment) = Department(
        id = dep.id,
        name = dep.name
    )
}
