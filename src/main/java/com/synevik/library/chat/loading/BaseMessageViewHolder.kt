/*
 * Base view holder for chat message rows. bind stores the message, takes its author from the
 * listener (the agent when there is no broadcast id, otherwise the participant with that id), and
 * sets the outgoing, customer and status flags. It then redraws each shared part of the row in
 * order: date header, sent-status icon, time, bubble corners, avatar, author name, click handlers
 * and colours. Subclasses must call super.bind before using message, author, isOutgoing or
 * isCustomerMessage, because these only change there. Subclasses must also implement
 * onMessageClick, which runs when the message card is clicked.
 */
package com.synevik.library.chat.loading

import android.graphics.Typeface
import android.view.View
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.tornelin.widget.AvatarView
import com.synevik.library.R
import com.synevik.library.chat.adapter.MessagesView
import com.synevik.library.chat.author.ChatParticipant
import com.synevik.library.chat.menu.ChatMessage
import com.synevik.library.chat.menu.MessagePosition
import com.synevik.library.core.options.design.HCChatAreaTheme
import com.synevik.library.urls.resolveUrl
import com.synevik.library.utils.android.DateUtils
import com.synevik.library.utils.android.loadAvatar
import com.synevik.library.utils.android.resolveColor
import com.synevik.library.utils.views.HCRoundCornerLayout

abstract class BaseMessageViewHolder(
    view: View,
    protected val chatAreaTheme: HCChatAreaTheme,
    protected val listener: MessagesView
) : RecyclerView.ViewHolder(view) {

    /**
     * Set only in bind, so it is null until the first bind; the click handlers return early or
     * pass null while it is unset.
     */
    protected var message: ChatMessage? = null
        private set

    protected var author: ChatParticipant? = null
        private set

    /**
     * Taken from message.isAgent in bind; it decides bubble side, avatar visibility and whether
     * the author name can show.
     */
    private var outgoing: Boolean = false

    protected val isOutgoing: Boolean
        get() = outgoing

    /**
     * Taken from message.isCustomer. It controls the sent-status icon and is passed as the first
     * flag of updateAuthorName.
     */
    private var showStatus: Boolean = false

    /**
     * Taken from message.readOnly.
     */
    private var customerMessage: Boolean = false

    protected val isCustomerMessage: Boolean
        get() = customerMessage

    /**
     * Written only through setMemberId, which subclasses may override.
     */
    private var memberIdValue: Int? = null

    /**
     * The list's width, set by the adapter; null until the list has been laid out.
     */
    var recyclerMaxWidth: Int? = null

    protected val memberId: Int?
        get() = memberIdValue

    protected val context get() = itemView.context

    /**
     * The font is loaded once per holder. ResourcesCompat.getFont can return null, and the date
     * and time views are then given a null typeface.
     */
    protected val typeface: Typeface? = ResourcesCompat.getFont(view.context, R.font.avenir_regular)

    private val dateView: TextView = itemView.findViewById(R.id.hc_date_text)

    private val icContainer: View = itemView.findViewById(R.id.hc_ic_container)
    private val messageContainer: View = itemView.findViewById(R.id.main_message_container)
    private val avatarView: AvatarView = itemView.findViewById(R.id.hc_avatar)
    private val messageCardLayout: HCRoundCornerLayout = itemView.findViewById(R.id.hc_card_group_chat_message)
    private val noAvatarSpace: View = itemView.findViewById(R.id.hc_no_avatar_space)
    private val groupMessageContainer: LinearLayout = itemView.findViewById(R.id.hc_group_chat_message_container)
    private val sentStatusView: AppCompatImageView = itemView.findViewById(R.id.hc_sent_status)
    private val updatedStatusView: AppCompatImageView = itemView.findViewById(R.id.hc_updated_status)
    private val timeView: TextView = itemView.findViewById(R.id.hc_text_group_chat_time)
    private val authorView: TextView = itemView.findViewById(R.id.hc_text_author)
    private val replyView: TextView

    /**
     * Read from resources once per holder; bind uses it to turn the outgoing flag into a bubble
     * side.
     */
    private val isLtr = itemView.context.resources.getBoolean(R.bool.hc_ltr)

    /**
     * findViewById returns null when the layout has no such view, so every use goes through ?.let.
     */
    private val nameSpace: Space? = itemView.findViewById(R.id.name_space)

    init {
        replyView = view.findViewById(R.id.hc_text_re)
        // Loads the medium font; the result is not used
        ResourcesCompat.getFont(view.context, R.font.avenir_medium)
    }

    @CallSuper
    open fun bind(
        message: ChatMessage,
        hasDateDelimiters: Boolean,
        position: MessagePosition
    ) {
        this.message = message
        customerMessage = message.readOnly

        val broadcastId = message.broadcastId
        val author = if (broadcastId == null) listener.getAgent() else listener.getChatParticipant(broadcastId)
        this.author = author

        outgoing = message.isAgent

        showStatus = message.isCustomer

        // Example: in an LTR layout, a message with isAgent true gives right = false; in an RTL
        // layout the same message gives right = true.
        val right = if (isLtr) !outgoing else outgoing

        // Visibility is set on every bind because holders are reused across messages.
        updatedStatusView.isVisible = message.automated

        updateDate(hasDateDelimiters, message)

        updateStatusIcon(message)

        timeView.text = message.createdAtText
        timeView.typeface = typeface

        updateBubbleCorners(position, right)

        // isOutgoing reads the outgoing flag set a few lines above, so it already reflects this
        // message.
        updateAvatar(position, isOutgoing, author)

        // The reply line is hidden on every bind; nothing in this class shows it again.
        replyView.isVisible = false

        updateAuthorName(showStatus, outgoing, message)

        // Only the card gets the click and long-click handlers; a click on the surrounding
        // container just hides the typing indicator.
        setClickListeners(messageCardLayout)

        messageContainer.setOnClickListener { listener.hideTyping() }

        updateColors(message)
    }

    open fun setMemberId(id: Int?) {
        memberIdValue = id
    }

    /**
     * Pending is checked first, so a pending message gets 0 (a fully transparent colour int)
     * whatever its sender. Otherwise customer messages get the outgoing-bubble colour and all
     * other messages get the incoming one.
     */
    @ColorInt
    protected fun getBubbleColor(message: ChatMessage): Int {
        val isCustomer = message.isCustomer
        return when {
            message.pending -> 0
            isCustomer -> itemView.resolveColor(chatAreaTheme.outcomingBubbleColor)
            !isCustomer -> itemView.resolveColor(chatAreaTheme.incomingBubbleColor)
            else -> 0
        }
    }

    protected fun setClickListeners(vararg views: View) {
        for (view in views) {
            // The long-click handler returns true, which consumes the event, so a long press
            // doesn't also fire the click.
            view.setOnLongClickListener {
                onMessageLongClick()
                true
            }

            // The lambda reads message when it is clicked, not when it is bound, so it always
            // passes the message the holder shows at that moment.
            view.setOnClickListener { onMessageClick(message) }
        }
    }

    open fun onMessageLongClick() {
        // Before the first bind there is no message, and the long click does nothing.
        val msg = message ?: return
        listener.onMessageLongClick(author?.displayName, msg)
    }

    abstract fun onMessageClick(message: ChatMessage?)

    private fun updateColors(message: ChatMessage) {
        val chatAreaTheme = chatAreaTheme

        groupMessageContainer.setBackgroundColor(getBubbleColor(message))

        dateView.setTextColor(itemView.resolveColor(chatAreaTheme.systemMessageColor))
        timeView.setTextColor(itemView.resolveColor(chatAreaTheme.timeTextColor))

        sentStatusView.setColorFilter(itemView.resolveColor(chatAreaTheme.timeTextColor))
        updatedStatusView.setColorFilter(itemView.resolveColor(chatAreaTheme.timeTextColor))
    }

    private fun updateDate(
        showDate: Boolean,
        message: ChatMessage
    ) {
        dateView.isVisible = showDate

        if (showDate) {
            val dateTime = message.createdAt
            dateView.typeface = typeface

            dateView.text = when {
                // Today and yesterday get fixed strings; any other date goes through
                // DateUtils.formatDate.
                DateUtils.isToday(dateTime) -> dateView.context.getString(R.string.hc_time_today)
                DateUtils.isYesterday(dateTime) -> dateView.context.getString(R.string.hc_time_yesterday)
                else -> DateUtils.formatDate(dateTime)
            }
        }
    }

    private fun updateAvatar(
        position: MessagePosition,
        outgoing: Boolean,
        author: ChatParticipant?
    ) {
        val customerAvatarVisible = chatAreaTheme.avatarTheme?.isCustomerAvatarVisible ?: false

        updateAvatarVisibility(customerAvatarVisible, position, outgoing)

        // The colour is chosen in order: the author's colour when the author is known and its
        // colour isn't 0; otherwise the theme placeholder colour, resolved as a resource id;
        // otherwise the fixed constant.
        val unknownAvatarColor = if (author != null && author.color != 0) author.color else chatAreaTheme.avatarTheme?.avatarPlaceholderBackgroundColor?.let { itemView.resolveColor(it.toInt()) } ?: -0xbe7b0d

        // Only the SINGLE and LAST rows of a group load an avatar. Other rows keep their container
        // invisible, as set by updateAvatarVisibility.
        if (position == MessagePosition.SINGLE || position == MessagePosition.LAST) {
            loadAvatar(
                avatarUrl = author?.avatarUrl,
                initials = author?.initials ?: "?",
                directionColor = unknownAvatarColor
            )
        }
    }

    private fun updateAvatarVisibility(
        customerAvatarVisible: Boolean,
        position: MessagePosition,
        outgoing: Boolean
    ) {
        // Hidden customer avatars affect only rows whose outgoing flag is false. Those rows lose
        // the avatar container entirely, and the spacer is shown instead.
        when {
            !customerAvatarVisible && !outgoing -> {
                icContainer.isVisible = false
                noAvatarSpace.isVisible = true
            }
            else -> {
                noAvatarSpace.isVisible = false
                when (position) {
                    MessagePosition.SINGLE, MessagePosition.LAST -> icContainer.isVisible = true
                    else -> icContainer.isInvisible = true
                }
            }
        }
    }

    private fun updateBubbleCorners(position: MessagePosition, right: Boolean) {
        when (position) {
            // Example: a FIRST row with right = true sets leftTop, rightTop and leftBottom, and
            // clears rightBottom. MIDDLE sets only the two corners on the right-flagged side, and
            // LAST sets both bottom corners.
            MessagePosition.FIRST -> messageCardLayout.updateCorners(
                leftTop = true,
                rightTop = true,
                leftBottom = right,
                rightBottom = !right
            )
            MessagePosition.MIDDLE -> messageCardLayout.updateCorners(
                leftTop = right,
                rightTop = !right,
                leftBottom = right,
                rightBottom = !right
            )
            MessagePosition.LAST -> messageCardLayout.updateCorners(
                leftTop = right,
                rightTop = !right,
                leftBottom = true,
                rightBottom = true
            )
            else -> messageCardLayout.updateCorners(
                leftTop = true,
                rightTop = true,
                leftBottom = true,
                rightBottom = true
            )
        }
    }

    private fun updateAuthorName(
        hasDateDelimiters: Boolean,
        outgoing: Boolean,
        message: ChatMessage
    ) {
        // All three branches resolve to chatAreaTheme.authorNameColor.
        val color = when {
            outgoing && !isCustomerMessage && !message.pending -> chatAreaTheme.authorNameColor
            outgoing && (isCustomerMessage || message.pending) -> chatAreaTheme.authorNameColor
            else -> chatAreaTheme.authorNameColor
        }

        authorView.setTextColor(itemView.resolveColor(color))

        // When the first flag is set or the row isn't outgoing, the name is gone, and the spacer
        // shows only for kinds without hasSpace. Outgoing rows show the name when the author has a
        // display name and message.layout (not the position argument) is FIRST or SINGLE. The
        // spacer then follows hasSpace, or its inverse when the name is hidden.
        when {
            hasDateDelimiters -> {
                authorView.isGone = true
                nameSpace?.let { it.isVisible = !message.kind.hasSpace }
            }
            !outgoing -> {
                authorView.isGone = true
                nameSpace?.let { it.isVisible = !message.kind.hasSpace }
            }
            outgoing -> {
                val isVisible = author?.displayName != null && (message.layout == MessagePosition.FIRST || message.layout == MessagePosition.SINGLE)

                authorView.isVisible = isVisible
                authorView.text = author?.displayName
                if (isVisible) nameSpace?.let { it.isVisible = message.kind.hasSpace }
                else nameSpace?.let { it.isVisible = !message.kind.hasSpace }
            }
        }
    }

    private fun updateStatusIcon(message: ChatMessage) {
        sentStatusView.isVisible = showStatus

        if (showStatus) {
            // Example: serial 0 gives the watch icon. Otherwise a message that isn't read-only
            // gets the double-tick icon when visible and the single tick when not. A read-only
            // message gets 0, which clears the image.
            val holder = when {
                message.serial == 0 -> R.drawable.hc_ic_watch_later
                !message.readOnly -> if (message.visible) R.drawable.hc_ic_done_all else R.drawable.hc_ic_done
                else -> 0
            }

            if (holder != 0) sentStatusView.setImageResource(holder)
            else sentStatusView.setImageDrawable(null)
        } else {
            sentStatusView.setImageDrawable(null)
        }
    }

    /**
     * Placeholder text and colour are set before the load. When resolveUrl gives null, the image
     * is cleared, so a reused holder doesn't keep the previous author's avatar.
     */
    private fun loadAvatar(avatarUrl: String?, initials: String, directionColor: Int) {
        avatarView.setPlaceholderText(initials)
        avatarView.setBackgroundPlaceholderColor(directionColor)
        val url = resolveUrl(0, avatarUrl)
        if (url != null) avatarView.loadAvatar(url) else avatarView.setImageDrawable(null)
    }
}
