/*
 * One pre-chat form field: the attribute it collects, whether it is shown or required, and its
 * phrase key. Missing keys give empty or false.
 */
package com.synevik.library.repository.models.remote.application.prechat

import com.google.gson.annotations.SerializedName

data class NPreChatSettingItem(
    @SerializedName("attribute")
    val attribute: String = "",
    @SerializedName("visible")
    val visible: Boolean = false,
    @SerializedName("required")
    val required: Boolean = false,
    @SerializedName("phrase_key")
    val phraseKey: String = "",
)
