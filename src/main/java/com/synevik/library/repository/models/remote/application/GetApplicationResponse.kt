/*
 * Gson model of the application response: team and chat flags, agents and nested application data.
 * Its getters turn the nested attributes into non-null values, each with its own default when data
 * or attributes are missing.
 */
package com.synevik.library.repository.models.remote.application

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.synevik.library.repository.models.remote.application.prechat.GdprModel
import com.synevik.library.repository.models.remote.application.prechat.NPreChatSettings

class GetApplicationResponse {
    @Expose
    @SerializedName("is_team_online")
    val teamOnline: Boolean? = null

    @Expose
    @SerializedName("is_chat_visible")
    val chatVisible: Boolean? = null

    @Expose
    @SerializedName("agents")
    val agents: Agents? = null

    @Expose
    @SerializedName("is_mobile")
    private val isMobile: Boolean? = null

    @Expose
    @SerializedName("operating_hours")
    private val operatingHours: Any? = null

    @Expose
    @SerializedName("data")
    val applicationData: ApplicationData? = null

    @Expose
    @SerializedName("included")
    private val included: List<Any>? = null

    val isFeatureEnabled: Boolean
        get() = true

    /**
     * Looks up the "online" or "offline" entry of the pre-chat data. If the data, the attributes
     * or that entry is missing, it returns default settings, which are disabled and have no items.
     */
    fun getPreChatSettings(online: Boolean): NPreChatSettings {
        val attributes = applicationData?.attributes
        return attributes?.preChatData?.get(if (online) "online" else "offline") ?: return NPreChatSettings()
    }

    /**
     * Reads allowFileAttachment, and gives true when it is absent.
     */
    val isChatAvailable: Boolean
        get() = applicationData?.attributes?.allowFileAttachment ?: true

    /**
     * True only when isEndChatDisabled is exactly false, so a missing value gives false.
     */
    val isChatHidden: Boolean
        get() = applicationData?.attributes?.isEndChatDisabled == false

    /**
     * True unless brandingDisabled is exactly true, so missing data counts as enabled.
     */
    val isChatEnabled: Boolean
        get() = applicationData?.attributes?.brandingDisabled != true

    val isTeamAvailable: Boolean
        get() = applicationData?.attributes?.isWaitingMessageEnabled ?: true

    /**
     * Both GDPR flags default to true, so with no data the policy link decides the outcome in
     * GdprModel.
     */
    val gdprModel: GdprModel
        get() = GdprModel(
            applicationData?.attributes?.gdprAcceptance ?: true,
            applicationData?.attributes?.gdprAcceptanceOffline ?: true,
            applicationData?.attributes?.gdprPolicyLink,
        )
}
