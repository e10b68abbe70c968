/*
 * Gson model of one chat record that maps camelCase JSON keys onto fields with defaults.
 * Timestamps are TimeData, the last message nests an NMessage and the customer nests an NCustomer.
 * The one derived property sorts chats by their type string.
 */
package com.synevik.library.repository.models.remote.chats.chat_list_item

import com.google.gson.annotations.SerializedName
import com.synevik.library.repository.models.remote.messages.NMessage
import com.synevik.library.repository.models.time.TimeData

/**
 * The fields lastCustomerSubject and notes are typed Any, so Gson fills them with its generic JSON
 * values, such as maps or strings. When they are absent, they keep a plain Any instance rather
 * than null.
 */
data class NChatData(
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("broadcastChatId")
    val broadcastChatId: Int? = null,
    @SerializedName("heardFrom")
    val heardFrom: TimeData? = null,
    @SerializedName("status")
    val status: Int = 0,
    @SerializedName("createdAt")
    val createdAt: TimeData = TimeData(),
    @SerializedName("lastMessageAt")
    val lastMessageAt: TimeData?=null,
    @SerializedName("lastMessage")
    val lastMessage: NMessage? = null,
    @SerializedName("customer")
    val customer: NCustomer = NCustomer(),
    @SerializedName("agent")
    val agent: Int? = null,
    @SerializedName("lastCommunicatedAgentId")
    val lastCommunicatedAgentId: Int? = null,
    @SerializedName("communicatedAgents")
    val communicatedAgents: List<Int>? = null,
    @SerializedName("closedBy")
    val closedBy: String? = null,
    @SerializedName("lastCustomerSubject")
    val lastCustomerSubject: Any? = Any(),
    @SerializedName("notes")
    val notes: Any? = Any(),
    @SerializedName("closedAt")
    val closedAt: TimeData? = null,
    @SerializedName("unreadMessagesCount")
    val unreadMessagesCount: Int? = null,
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("rating")
    val rating: Int? = null
) {
    /**
     * True only when type exactly matches "broadcastChat", case included; null or any other value
     * gives false.
     */
    val isBroadcastChat: Boolean
        get() = type == "broadcastChat"
}
