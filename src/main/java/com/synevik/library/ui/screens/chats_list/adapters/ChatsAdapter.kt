/*
 * Keeps the customer's chats in one list and shows them as rows, followed by a progress row while
 * isProgressVisible is true. Chats are told apart by chatId. Assigning items appends only the ids
 * not yet listed, and prependItem passes a known id on to updateItem. updateItem merges the change
 * into the listed chat and lifts it to the top when the change carries a timestamp. Each add or
 * remove reports the new count to the ChatListListener, which also looks up participants and
 * online state for binding.
 */
package com.synevik.library.ui.screens.chats_list.adapters

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.synevik.library.R
import com.synevik.library.chat.author.ChatItem
import com.synevik.library.chat.author.ChatParticipant
import com.synevik.library.utils.android.loadAvatar
import com.synevik.library.utils.views.decoration.OffsetItemDecoration

/**
 * The customer's conversations, newest first, each with the agent's avatar (or initials), name,
 * online dot, last message, its time and the unread count; a progress row follows while a page loads.
 */
class ChatsAdapter(
    private val context: Context,
    private val theme: ThemeModel,
    private val listener: ChatListListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), OffsetItemDecoration.OffsetProvider {

    /** Colours and the avatar size, in the order the list screen builds them. */
    class ThemeModel(
        val avatarSize: Int,
        val accentColor: Int,
        val avatarTextColor: Int,
        val nameColor: Int,
        val messageColor: Int,
        val unreadMessageColor: Int,
        val timeColor: Int,
        val avatarBackgroundColor: Int,
        val progressColor: Int,
        val backgroundColor: Int
    )

    /**
     * Supplied by the list screen: taps, participant lookups, the online test and count changes
     * all go through it.
     */
    interface ChatListListener {
        fun onItemClick(item: ChatItem)
        fun getCurrentUser(): ChatParticipant?
        fun findUser(id: Int?): ChatParticipant?
        fun isOnline(lastSeenTimestamp: Int): Boolean
        /**
         * Called after each add or remove with the number of chats, which leaves out the progress
         * row.
         */
        fun onItemsCountChanged(itemsCount: Int)
    }

    private val chats = ArrayList<ChatItem>()

    /** Replaces the list from the first page, or adds a further page after it. */
    var items: List<ChatItem>
        get() = chats
        set(value) {
            val start = chats.size
            // A chatId already listed is skipped; e.g. with 1 and 2 listed, a page of 2 and 3
            // appends only 3, and one row is reported inserted at position 2.
            chats.addAll(value.filter { new -> chats.none { it.chatId == new.chatId } })
            notifyItemRangeInserted(start, chats.size - start)
            listener.onItemsCountChanged(chats.size)
        }

    var isProgressVisible = false
        set(value) {
            if (field == value) return
            field = value
            // The progress row sits at index chats.size, so showing it inserts there and hiding it
            // removes there; setting the same value again notifies nothing.
            if (value) notifyItemInserted(chats.size) else notifyItemRemoved(chats.size)
        }

    fun clear() {
        // Empties the list without calling onItemsCountChanged.
        chats.clear()
        notifyDataSetChanged()
    }

    fun prependItem(chat: ChatItem) {
        // A chat already listed is merged in place instead of being added a second time.
        if (chats.any { it.chatId == chat.chatId }) return updateItem(chat)
        chats.add(0, chat)
        notifyItemInserted(0)
        listener.onItemsCountChanged(chats.size)
    }

    /** Merges the change into the listed chat and moves it to the top when it has newer activity. */
    fun updateItem(chat: ChatItem) {
        val index = chats.indexOfFirst { it.chatId == chat.chatId }
        if (index < 0) return
        val item = chats[index].merge(chat)
        // The chat moves only when it is not already first and the change has a positive
        // timestamp; e.g. a change at index 3 with a timestamp above 0 moves the row from 3 to 0
        // and rebinds row 0, while a timestamp of 0 rebinds row 3 where it is.
        if (index > 0 && chat.timestamp > 0) {
            chats.removeAt(index)
            chats.add(0, item)
            notifyItemMoved(index, 0)
            notifyItemChanged(0)
        } else {
            notifyItemChanged(index)
        }
    }

    fun removeItem(chat: ChatItem) {
        val index = chats.indexOfFirst { it.chatId == chat.chatId }
        if (index < 0) return
        chats.removeAt(index)
        notifyItemRemoved(index)
        listener.onItemsCountChanged(chats.size)
    }

    override fun getItemCount() = chats.size + if (isProgressVisible) 1 else 0

    /**
     * Any position past the chats can only be the progress row.
     */
    override fun getItemViewType(position: Int) = if (position < chats.size) TYPE_CHAT else TYPE_PROGRESS

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == TYPE_CHAT) {
            ChatHolder(LayoutInflater.from(context).inflate(R.layout.item_hc_chat, parent, false))
        } else {
            // The progress row is a bare ProgressBar, as wide as the list and as tall as an
            // avatar.
            object : RecyclerView.ViewHolder(ProgressBar(context).apply {
                indeterminateTintList = ColorStateList.valueOf(theme.progressColor)
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, theme.avatarSize)
            }) {}
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The progress holder needs no binding.
        if (holder is ChatHolder) holder.bind(chats[position])
    }

    /** Room after the last row, so the create-chat button does not cover it. */
    override fun getBottomOffset(position: Int) = if (position == itemCount - 1) theme.avatarSize * 3 / 2 else 0

    /**
     * No other offset is added to any row.
     */
    override fun getSize(position: Int) = 0

    private inner class ChatHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val avatar = view.findViewById<ImageView>(R.id.hc_chat_avatar)
        private val initials = view.findViewById<TextView>(R.id.hc_chat_initials)
        private val online = view.findViewById<View>(R.id.hc_chat_online)
        private val name = view.findViewById<TextView>(R.id.hc_chat_name)
        private val message = view.findViewById<TextView>(R.id.hc_chat_message)
        private val time = view.findViewById<TextView>(R.id.hc_chat_time)
        private val unread = view.findViewById<TextView>(R.id.hc_chat_unread)

        /**
         * Theme colours and sizes are applied once per holder, when it is built, not on each bind.
         */
        init {
            itemView.setBackgroundColor(theme.backgroundColor)
            listOf(avatar, initials).forEach { it.layoutParams.width = theme.avatarSize; it.layoutParams.height = theme.avatarSize }
            initials.setTextColor(theme.avatarTextColor)
            name.setTextColor(theme.nameColor)
            time.setTextColor(theme.timeColor)
            unread.background = GradientDrawable().apply { cornerRadius = 100f; setColor(theme.accentColor) }
            unread.setTextColor(theme.avatarTextColor)
            online.background = GradientDrawable().apply { shape = GradientDrawable.OVAL; setColor(theme.accentColor) }
            itemView.setOnClickListener {
                // The position is read at tap time, and a value outside the chats, such as -1
                // (NO_POSITION), is ignored.
                if (bindingAdapterPosition in chats.indices) listener.onItemClick(chats[bindingAdapterPosition])
            }
        }

        fun bind(chat: ChatItem) {
            val agent = listener.findUser(chat.lastMessageId)
            name.text = agent?.displayName
            initials.text = agent?.initials
            initials.background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                // A participant colour of 0, or no participant at all, falls back to the theme's
                // avatar background.
                setColor(agent?.color?.takeIf { it != 0 } ?: theme.avatarBackgroundColor)
            }
            val avatarUrl = agent?.avatarUrl
            // The image is cleared first so that a recycled row does not keep the previous chat's
            // avatar while the new one loads or when there is none.
            avatar.setImageDrawable(null)
            if (avatarUrl != null) avatar.loadAvatar(avatarUrl)
            // INVISIBLE rather than GONE keeps the dot's room in the layout.
            online.visibility = if (agent != null && listener.isOnline(agent.serverId)) View.VISIBLE else View.INVISIBLE
            val last = chat.lastMessage
            // An arrow prefix marks the last message as the customer's own, and only while a
            // current user is known.
            val own = last?.isCustomer == true && listener.getCurrentUser() != null
            message.text = (if (own) "\u2192 " else "") + (last?.body ?: "")
            time.text = last?.createdAtText
            // The unread badge and the bold, unread-coloured message show only when the count is
            // above 0.
            val hasUnread = chat.unreadCount > 0
            message.setTextColor(if (hasUnread) theme.unreadMessageColor else theme.messageColor)
            message.setTypeface(null, if (hasUnread) Typeface.BOLD else Typeface.NORMAL)
            unread.text = chat.unreadCount.toString()
            unread.visibility = if (hasUnread) View.VISIBLE else View.GONE
        }
    }

    private companion object {
        const val TYPE_CHAT = 0
        const val TYPE_PROGRESS = 1
    }
}
