/*
 * Gson model of one chat message whose JSON fields are mostly private and read through Boolean
 * properties instead. The "type" string picks message, tech, email or knowledge-base handling, and
 * "from" marks agent messages. The nested broadcast's numeric type and sendingType combine with
 * the sender into compound flags. Attachment, file and tech details are held in mutable properties
 * next to the constructor fields.
 */
package com.synevik.library.repository.models.remote.messages

import com.google.gson.annotations.SerializedName
import com.synevik.library.repository.models.time.TimeData

/**
 * Open so it can be subclassed. Every constructor parameter has a default, which gives Kotlin a
 * no-argument constructor that Gson can use before it fills the fields, so keys missing from the
 * JSON keep these defaults.
 */
open class NMessage(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("broadcastId") private val broadcastId: Int? = null,
    @SerializedName("cid") val cid: String? = null,
    @SerializedName("subject") val subject: String? = null,
    @SerializedName("agent") val agent: Int? = null,
    @SerializedName("read") private val read: Boolean = false,
    @SerializedName("createdAt") val createdAt: TimeData = TimeData(),
    @SerializedName("updatedAt") private val updatedAt: TimeData? = null,
    @SerializedName("notifyByEmail") private val notifyByEmail: Boolean = false,
    @SerializedName("edited") private val edited: Boolean = false,
    @SerializedName("customerNotified") private val customerNotified: Boolean = false,
    @SerializedName("isResendIfUnseenDisabled") private val isResendIfUnseenDisabled: String? = null,
    @SerializedName("chat") val chat: Int = 0,
    @SerializedName("broadcastChat") val broadcastChat: Int = 0,
    @SerializedName("accessibleByCustomers") private val accessibleByCustomers: Boolean = true,
    @SerializedName("type") private val type: String? = null,
    @SerializedName("unreadMessagesCount") private val unreadMessagesCount: Int = 0,
    @SerializedName("from") val from: String = "",
    @SerializedName("broadcast") var broadcast: NBroadcast? = null
) {

    // Text getters report blank values as null
    @SerializedName("text")
    private var rawText: String? = null
    /**
     * Not trimmed: "" or "   " gives null, while " hi " comes back unchanged.
     */
    val text: String?
        get() = if (rawText.isNullOrBlank()) null else rawText
    /**
     * These raw fields sit outside the constructor and start as null, so only Gson's field
     * assignment ever sets them.
     */
    @SerializedName("emailText")
    private var rawEmailText: String? = null
    val emailText: String?
        get() = if (rawEmailText.isNullOrBlank()) null else rawEmailText
    @SerializedName("markdownText")
    private var rawMarkdownText: String? = null
    val markdownText: String?
        get() = if (rawMarkdownText.isNullOrBlank()) null else rawMarkdownText
    @SerializedName("htmlText")
    private var rawHtmlText: String? = null
    val htmlText: String?
        get() = if (rawHtmlText.isNullOrBlank()) null else rawHtmlText

    /**
     * Read here only by hasKnowledgeBaseAttachment, which needs it to be non-null.
     */
    var attachmentsData: NMessageAttachment? = null
    var fileData: NFile? = null

    var techDataInfo: NTechData? = null

    /**
     * Exact, case-sensitive match, so a missing or null type makes this and the other type checks
     * false.
     */
    val isMessageType: Boolean
        get() = type == "message"

    val isEdited: Boolean
        get() = edited

    /**
     * Case-sensitive, and the default empty string counts as not from an agent.
     */
    val isFromAgent: Boolean
        get() = from == "agent"

    val isRead: Boolean
        get() = read

    /**
     * Sending type 1 counts only on agent messages that carry a broadcast, so a customer message
     * with the same broadcast gives false.
     */
    val isAgentBroadcastSendingOne: Boolean
        get() = hasAgentBroadcast && broadcast?.sendingType == 1

    /**
     * Broadcast type checks ignore the sender, unlike the sending-type checks, and give false when
     * broadcast is null.
     */
    val isBroadcastTypeOne: Boolean
        get() = broadcast?.type == 1

    val isBroadcastTypeTwo: Boolean
        get() = broadcast?.type == 2

    val isBroadcastTypeThree: Boolean
        get() = broadcast?.type == 3

    val isAgentBroadcastSendingTwo: Boolean
        get() = hasAgentBroadcast && broadcast?.sendingType == 2

    /**
     * Shared gate for both sending-type checks. Because broadcast is a var, the result can change
     * after parsing.
     */
    val hasAgentBroadcast: Boolean
        get() = isFromAgent && broadcast != null

    /**
     * Example: an agent message with broadcast type 1 and sendingType 2 gives true. Type 2 with
     * sendingType 2 gives false here but true for the next property.
     */
    val isAgentBroadcastSendingTwoOfTypeOne: Boolean
        get() = isAgentBroadcastSendingTwo && isBroadcastTypeOne

    val isAgentBroadcastSendingTwoOfTypeTwo: Boolean
        get() = isAgentBroadcastSendingTwo && isBroadcastTypeTwo

    val isAgentBroadcastSendingOneOfTypeOne: Boolean
        get() = isAgentBroadcastSendingOne && isBroadcastTypeOne

    val isTechType: Boolean
        get() = type == "tech"

    /**
     * Defaults to true, so a message whose JSON leaves out this key counts as accessible.
     */
    val isAccessibleByCustomers: Boolean
        get() = accessibleByCustomers

    val isEmailType: Boolean
        get() = type == "email"

    /**
     * Needs both type "knowledgeBase" and a non-null attachmentsData, and either one alone gives
     * false.
     */
    val hasKnowledgeBaseAttachment: Boolean
        get() = type == "knowledgeBase" && attachmentsData != null

    /**
     * customerNotified counts only on agent messages of type "message", and is ignored on tech or
     * email messages.
     */
    val isCustomerNotifiedAgentMessage: Boolean
        get() = isFromAgent && isMessageType && customerNotified
}
