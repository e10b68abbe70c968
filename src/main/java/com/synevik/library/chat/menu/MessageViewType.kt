/*
 * Lists the kinds of chat rows, each with an integer code and a Gson name for JSON. Message codes
 * group by content, with the tens giving the kind and the ones digit giving the side: 0 for the
 * customer and 1 for the agent, as in TEXT_CUSTOMER 10 and TEXT_AGENT 11. The predicates classify
 * an entry by side or by content, and the companion maps a role string or a code back to an entry.
 */
package com.synevik.library.chat.menu

import com.google.gson.annotations.SerializedName

enum class MessageViewType(val code: Int) {
    @SerializedName("none")
    NONE(-1),

    @SerializedName("view_type_system_message")
    SYSTEM(0),

    @SerializedName("loading")
    LOADING(1),

    @SerializedName("view_type_text_message_me")
    TEXT_CUSTOMER(10),

    @SerializedName("view_type_text_message_other")
    TEXT_AGENT(11),

    @SerializedName("view_type_file_message_me")
    FILE_CUSTOMER(20),

    @SerializedName("view_type_file_message_other")
    FILE_AGENT(21),

    @SerializedName("view_type_image_message_me")
    IMAGE_CUSTOMER(40),

    @SerializedName("view_type_image_message_other")
    IMAGE_AGENT(41),

    @SerializedName("view_type_url_message_me")
    VIDEO_CUSTOMER(50),

    @SerializedName("view_type_url_message_other")
    VIDEO_AGENT(51),

    @SerializedName("view_type_kb_message_me")
    KB_CUSTOMER(60),

    @SerializedName("view_type_kb_message_other")
    KB_AGENT(61);

    /**
     * NONE, SYSTEM and LOADING belong to neither side, so both isCustomer and isAgent return false
     * for them.
     */
    fun isCustomer(): Boolean {
        return this == TEXT_CUSTOMER ||
                this == FILE_CUSTOMER ||
                this == IMAGE_CUSTOMER ||
                this == VIDEO_CUSTOMER ||
                this == KB_CUSTOMER
    }

    fun isAgent(): Boolean {
        return this == TEXT_AGENT ||
                this == FILE_AGENT ||
                this == IMAGE_AGENT ||
                this == VIDEO_AGENT ||
                this == KB_AGENT
    }

    fun isFile(): Boolean {
        return this == FILE_CUSTOMER ||
                this == FILE_AGENT
    }

    fun isImage(): Boolean {
        return this == IMAGE_CUSTOMER ||
                this == IMAGE_AGENT
    }

    fun isVideo(): Boolean {
        return this == VIDEO_CUSTOMER ||
                this == VIDEO_AGENT
    }

    fun isText(): Boolean {
        return this == TEXT_CUSTOMER ||
                this == TEXT_AGENT
    }

    fun isKnowledgeBase(): Boolean {
        return this == KB_CUSTOMER ||
                this == KB_AGENT
    }

    fun isLoading(): Boolean {
        return this == LOADING
    }

    fun isSystem(): Boolean {
        return this == SYSTEM
    }

    /**
     * Image bubbles have no inner padding, so a space separates them from an author name above.
     */
    val hasSpace: Boolean
        get() = isImage()

    companion object {
        // Only the exact lowercase string "customer" gives the customer side; any other role, such
        // as "Customer", gives the agent side. The same holds for every ...TypeFor method.
        fun fileTypeFor(role: String): MessageViewType {
            return if (role == "customer") FILE_CUSTOMER else FILE_AGENT
        }

        fun imageTypeFor(role: String): MessageViewType {
            return if (role == "customer") IMAGE_CUSTOMER else IMAGE_AGENT
        }

        fun videoTypeFor(role: String): MessageViewType {
            return if (role == "customer") VIDEO_CUSTOMER else VIDEO_AGENT
        }

        fun kbTypeFor(role: String): MessageViewType {
            return if (role == "customer") KB_CUSTOMER else KB_AGENT
        }

        fun textTypeFor(role: String): MessageViewType {
            return if (role == "customer") TEXT_CUSTOMER else TEXT_AGENT
        }

        // Scans the entries in order and returns the first one whose code matches, so 21 gives
        // FILE_AGENT, while an unknown code such as 30 gives NONE.
        fun fromCode(code: Int): MessageViewType {
            for (type in values()) {
                if (type.code == code) {
                    return type
                }
            }
            return NONE
        }
    }
}
