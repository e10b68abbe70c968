/*
 * Keeps only the pre-chat setting items marked visible and maps each one through a single
 * PreChatDataMapper, preserving their order.
 */
package com.synevik.library.repository.models.mappers.prechat

import com.synevik.library.repository.models.remote.application.prechat.NPreChatSettingItem

class PreChatDataListMapper {

    suspend fun mapPreChatDataList(
        items: List<NPreChatSettingItem>
    ) = PreChatDataMapper().let { mapper ->
        items.filter {
            // Comparing with true drops items whose visible flag is null as well as false.
            it.visible == true
        }.map {
            mapper.mapPreChatData(
                item = it
            )
        }
    }
}
