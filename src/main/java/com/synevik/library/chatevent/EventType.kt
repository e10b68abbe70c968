/*
 * Lists the chat event kinds, each with its Gson wire name and a number. parse maps a raw string
 * by uppercasing it and matching constant names, so "chat_status_changed" becomes
 * CHAT_STATUS_CHANGED. A null or unmatched string becomes NONE.
 */
package com.synevik.library.chatevent

import com.google.gson.annotations.SerializedName

/**
 * code is a plain constructor parameter, not a val, so the enum keeps no number to read back.
 */
enum class EventType(code: Int) {
    @SerializedName("none") NONE(-1),
    @SerializedName("conversation_closed") CONVERSATION_CLOSED(0),
    @SerializedName("conversation_reopened") CONVERSATION_REOPENED(1),
    @SerializedName("conversation_replied") CONVERSATION_REPLIED(2),
    @SerializedName("chat_transferred") CHAT_TRANSFERRED(3),
    @SerializedName("by") BY(4),
    @SerializedName("conversation_started") CONVERSATION_STARTED(5),
    @SerializedName("chat_assigned") CHAT_ASSIGNED(6),
    @SerializedName("chat_unassigned") CHAT_UNASSIGNED(7),
    @SerializedName("set_rating") SET_RATING(8),
    @SerializedName("request_rating") REQUEST_RATING(9),
    @SerializedName("transcript_sent") TRANSCRIPT_SENT(10),
    @SerializedName("client_blocked") CLIENT_BLOCKED(11),
    @SerializedName("client_unblocked") CLIENT_UNBLOCKED(12),
    @SerializedName("client_subscribed") CLIENT_SUBSCRIBED(13),
    @SerializedName("client_unsubscribed") CLIENT_UNSUBSCRIBED(14),
    @SerializedName("chat_status_changed") CHAT_STATUS_CHANGED(15),
    @SerializedName("resolution_time") RESOLUTION_TIME(16);

    companion object {
        /**
         * This matches constant names, not the SerializedName values. The two agree because each
         * wire name is its constant's name in lower case.
         */
        fun parse(type: String?): EventType {
            type ?: return NONE
            return try {
                valueOf(type.uppercase())
            } catch (e: IllegalArgumentException) {
                NONE
            }
        }
    }
}
