/*
 * Pre-chat settings for one team state. The no-argument default, disabled with no items, is the
 * fallback that getPreChatSettings returns.
 */
package com.synevik.library.repository.models.remote.application.prechat

import com.google.gson.annotations.SerializedName

data class NPreChatSettings(
    @SerializedName(value = "is_enabled")
    val isEnabled: Boolean = false,
    @SerializedName(value = "settings")
    val settings: List<NPreChatSettingItem> = emptyList(),
)
