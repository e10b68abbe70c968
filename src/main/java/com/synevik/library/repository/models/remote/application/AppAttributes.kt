/*
 * Maps one application's settings object from JSON, which Gson reads through the SerializedName
 * keys.
 */
package com.synevik.library.repository.models.remote.application

import com.google.gson.annotations.SerializedName
import com.synevik.library.repository.models.remote.application.prechat.NPreChatSettings

/**
 * Because every parameter has a default, Kotlin adds a no-argument constructor, so keys absent
 * from the JSON keep these defaults, such as false for flags and an empty map for preChatData.
 * Several Kotlin names differ from their keys: white_label becomes brandingDisabled,
 * waiting_message becomes isWaitingMessageEnabled, and chat_customer_profile becomes preChatData.
 * Renaming a property therefore leaves parsing unchanged, but each key string must stay as it is.
 */
data class AppAttributes(

    @SerializedName("allow_file_attachment")
    val allowFileAttachment: Boolean = false,

    @SerializedName("api_code")
    private val apiCode: String = "",

    @SerializedName("api_instruction")
    private val apiInstruction: String = "",

    @SerializedName("api_instruction_subject")
    private val apiInstructionSubject: String = "",

    @SerializedName("display_name")
    val displayName: String = "",

    @SerializedName("gcm_api_key")
    private val gcmApiKey: String = "",

    @SerializedName("icon")
    private val icon: String? = null,

    @SerializedName("is_active")
    private val isActive: Boolean = false,

    @SerializedName("name")
    private val name: String = "",

    @SerializedName("platform")
    private val platform: String = "",

    @SerializedName("secret")
    private val secret: String = "",

    @SerializedName("show_widget_for")
    private val showWidgetFor: ShowWidgetFor = ShowWidgetFor(),

    @SerializedName("sound_disabled")
    private val soundDisabled: Boolean = false,

    @SerializedName("white_label")
    val brandingDisabled: Boolean = false,

    @SerializedName("gdpr_acceptance")
    val gdprAcceptance: Boolean = false,

    @SerializedName("gdpr_acceptance_offline")
    val gdprAcceptanceOffline: Boolean = false,

    @SerializedName("gdpr_policy_link")
    val gdprPolicyLink: String? = null,

    @SerializedName("disable_end_chat_option")
    val isEndChatDisabled: Boolean = false,

    @SerializedName("waiting_message")
    val isWaitingMessageEnabled: Boolean = false,

    @SerializedName("chat_customer_profile")
    val preChatData: Map<String, NPreChatSettings> = hashMapOf(),

    )
