/*
 * Keeps the list of users who are typing and builds a colored "X, Y typing" text from it. Each
 * accepted typing event schedules a removal after delay; repeat events from the same id push that
 * removal back. Every change reads agentTypingText, whose delegate rebuilds the text from the
 * current list, and passes the result to the listener. When no one is typing, the listener gets
 * null.
 */
package com.synevik.library.linkify

import android.content.Context
import android.os.Handler
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.SparseArray
import com.synevik.library.R
import com.synevik.library.repository.models.socket.TypingUser
import kotlin.reflect.KProperty

class TypingIndicator(
        private val context: Context,
        private val listener: TypingListener,
        private val delay: Long = 2000L,
        private val color: Int? = null
) {

    private val handler = Handler()
    private val pluralsRes: Int = R.plurals.hc_typing
    private val typingUsers = mutableListOf<TypingUser>()
    /**
     * Keyed by user id, so each typing user has at most one pending removal.
     */
    private val removalCallbacks = SparseArray<Runnable>()
    private val excludedIds = mutableListOf<Int>()
    private val typingTextDelegate = TypingTextDelegate()
    /**
     * Each read calls buildText and makes a new SpannableString from the current users.
     */
    private var agentTypingText: SpannableString? by typingTextDelegate
    var selfIds: List<Int> = mutableListOf()
        private set

    fun onUserTyping(user: TypingUser?) {
        // Excluded users are ignored.
        if (user != null && !excludedIds.contains(user.id)) {
            // A user who is already listed is not added again; the removal is just moved to delay
            // ms after this event.
            val previousRemoval = removalCallbacks[user.id]
            if (previousRemoval != null) {
                handler.removeCallbacks(previousRemoval)
                handler.postDelayed(previousRemoval, delay)
            } else {
                val removeUserTask = RemoveUserTask(user)
                removalCallbacks.put(user.id, removeUserTask)
                handler.postDelayed(removeUserTask, delay)
                // New users are added at the end, so names appear in the order they first typed.
                typingUsers.add(user)
            }
            listener.onTypingTextChanged(agentTypingText)
        }
    }

    private fun getQuantityText(id: Int, quantity: Int) = context.resources.getQuantityString(id, quantity)

    private inner class TypingTextDelegate {

        private var text: SpannableString? = null

        operator fun getValue(thisRef: Any?, property: KProperty<*>): SpannableString? = buildText(thisRef, property)

        operator fun setValue(thisRef: Any?, property: KProperty<*>, value: SpannableString?) {
            setText(thisRef, property, value)
        }

        fun buildText(thisRef: Any?, property: KProperty<*>): SpannableString? {
            if (typingUsers.isEmpty()) {
                return null
            }
            val string: String
            val builder = StringBuilder()
            // When the only typing user is in selfIds, the plural text for quantity 0 is used with
            // no names.
            if (typingUsers.size == 1 && selfIds.contains(typingUsers[0].id)) {
                string = getQuantityText(pluralsRes, 0)
            } else {
                for (i in typingUsers.indices) {
                    // Only the first word of each name is used. For "Ann Lee" then "Bob", the loop
                    // builds "Ann, Bob " and then adds the plural text for 2.
                    typingUsers[i].name.split(SPACE).firstOrNull()?.let {
                        builder.append(it)
                        if (i != typingUsers.size - 1) {
                            builder.append(COMMA)
                        }
                        builder.append(SPACE)
                    }
                }
                string = builder.append(getQuantityText(pluralsRes, typingUsers.size)).toString()
            }
            val spannableString = SpannableString(string)
            // The color span covers the whole string and is added only when a color was given.
            color?.let { spannableString.setSpan(ForegroundColorSpan(it), 0, string.length, Spanned.SPAN_INTERMEDIATE) }
            text = spannableString
            return spannableString
        }

        fun setText(thisRef: Any?, property: KProperty<*>, value: SpannableString?) {
            value?.also {
                color?.let { it1 -> it.setSpan(ForegroundColorSpan(it1), 0, it.length, Spanned.SPAN_INTERMEDIATE) }
            }
            this.text = value
        }
    }

    /**
     * Only pending callbacks are cancelled. Users stay in the list and their entries stay in the
     * map, so they are not removed until a new event for their id posts the callback again.
     */
    fun cancelRemovals() {
        for (i in 0 until removalCallbacks.size()) {
            handler.removeCallbacks(removalCallbacks.valueAt(i))
        }
    }

    fun addExcludedIds(vararg ids: Int) {
        // Applies only to later events; users already in the list stay until their removal runs.
        excludedIds.addAll(ids.toList())
    }

    private inner class RemoveUserTask(private val user: TypingUser) : Runnable {
        override fun run() {
            typingUsers.remove(user)
            // Clearing the map entry makes the user's next event count as new, so the user is
            // added back to the list.
            removalCallbacks.remove(user.id)
            listener.onTypingTextChanged(agentTypingText)
        }
    }

    interface TypingListener {
        fun onTypingTextChanged(text: SpannableString?)
    }

    companion object {
        const val SPACE = " "
        const val COMMA = ","
    }
}
