/*
 * Describes a person shown in chat, customer or agent, with display name, initials, avatar colour
 * and presence flags. Each constructor maps one source model onto the defaults, which stand for an
 * unknown person: id -1, empty name and "?" initials. The colour comes from the customer's own hex
 * value when present, else from avatarColorFor. That function picks a fixed palette entry by id,
 * so the same id always gets the same colour.
 */
package com.synevik.library.chat.author

import android.graphics.Color
import android.graphics.drawable.Drawable
import com.synevik.library.core.models.user.HCUser
import com.synevik.library.repository.models.remote.application.NApplicationAgent
import com.synevik.library.repository.models.remote.chats.chat_list_item.NCustomer
import com.synevik.library.urls.resolveUrl
import com.synevik.library.utils.android.ColorUtils
import com.synevik.library.utils.android.LinkUtils

class ChatParticipant() {
    var serverId = -1
    var avatarUrl: String? = null
    var displayName = ""
    var email: String? = null
    var avatar: Drawable? = null
    var initials = "?"
    var color = 0
    var isOnline: Boolean = false
    var isVisible: Boolean = true
    var isActive: Boolean = true

    constructor(customer: NCustomer) : this() {
        this.serverId = customer.id
        val displayName = customer.deviceId
        // A missing customer name falls back to generatedName, which then also feeds the initials.
        val name = customer.name ?: customer.generatedName
        this.displayName = name
        this.initials = LinkUtils.initialsOf(name)
        val country = customer.countryCode
        val location = customer.country
        val locationCode = customer.city
        val color = customer.color?.let { ColorUtils.parseHexColor(it) }
        // With no usable customer colour, the id-based palette colour is used.
        this.color = color ?: avatarColorFor(customer.id)
        this.email = customer.email
        val isVisible = customer.unsubscribed
        val isActive = customer.blocked
    }

    constructor(agent: NApplicationAgent) : this() {
        this.serverId = agent.id
        this.displayName = agent.fullName
        this.initials = LinkUtils.initialsOf(agent.fullName)
        // Agent visibility and activity: isActive is the inverse of isDisabled, and isVisible
        // takes isVisible.
        this.avatarUrl = resolveUrl(0, agent.avatar)
        this.isActive = !agent.isDisabled
        this.isOnline = agent.isOnline
        this.color = avatarColorFor(agent.id)
        this.isVisible = agent.isVisible
    }

    constructor(customer: HCUser) : this() {
        this.serverId = customer.serverId
        // A null HCUser name becomes an empty string, and the initials are built from that empty
        // name.
        this.displayName = customer.name.orEmpty()
        this.initials = LinkUtils.initialsOf(displayName)
        this.email = customer.email
    }

    val firstName: String?
        get() {
            // Takes the text before the first space, so "Ann Lee" gives "Ann"; a blank name gives
            // null.
            return if (displayName.isNotBlank()) displayName.split(" ").first() else null
        }

    companion object {
        fun avatarColorFor(id: Int): Int {
            val colorPalette = arrayOf(
                Color.parseColor("#1abc9c"),
                Color.parseColor("#2ecc71"),
                Color.parseColor("#3d9cdc"),
                Color.parseColor("#f1c516"),
                Color.parseColor("#e68127"),
                Color.parseColor("#e75142"),
                Color.parseColor("#374c61"),
                Color.parseColor("#17b8ee"),
                Color.parseColor("#ec6988"),
                Color.parseColor("#9e5eb8"),
                Color.parseColor("#6a67ce"),
                Color.parseColor("#e03030")
            )
            // The index is id modulo 12, so id 14 picks the third entry; a negative id gives a
            // negative index, and getOrElse then returns 0.
            return colorPalette.getOrElse(id % colorPalette.count()) { 0 }
        }
    }
}
