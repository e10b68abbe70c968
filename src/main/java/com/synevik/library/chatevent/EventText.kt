/*
 * Turns a chat event message into display text. buildMessageText treats the message body as an
 * event key and takes the actor id, rating and status from its techData. It picks a name with
 * resolveName, and buildEventText then picks a formatted string resource for that key. Inserted
 * values such as names, status names and rating words are set in the avenir_medium font through
 * withTypeface. Status numbers become text through the hc_chat_statuses string array. The result
 * is null for a null body, an unknown key, or a status change with neither a name nor a status.
 */
package com.synevik.library.chatevent

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import androidx.core.content.res.ResourcesCompat
import com.synevik.library.R
import com.synevik.library.chat.author.ChatParticipant
import com.synevik.library.chat.menu.ChatMessage
import com.synevik.library.utils.android.LinkUtils
import io.noties.markwon.core.spans.CustomTypefaceSpan

fun buildMessageText(context: Context,
                     message: ChatMessage,
                     currentAgentId: Int?,
                     currentParticipant: ChatParticipant?
): CharSequence? {
    message.body?.let { body ->
        val techData = message.techData
        // The priority field is used as the acting agent's id and compared with currentAgentId in
        // resolveName.
        val actorId = techData?.priority
        val youTitle = context.getString(R.string.hc_you)
        // If actorId equals currentAgentId, the title is the "you" string, even when both ids are
        // null. Otherwise it is the agent name, then the participant's display name, and may be
        // null.
        val title = resolveName(
            currentAgentId,
            actorId,
            youTitle,
            techData?.agentName,
            currentParticipant?.displayName
        )
        val status = techData?.status
        return buildEventText(
            context,
            body,
            title,
            techData?.rating,
            status
        )
    }
    return null
}

/**
 * Chooses the text by the event key in body. Keys other than the three handled here give null.
 */
private fun buildEventText(context: Context,
                           body: String,
                           name: String?,
                           rating: Int?,
                           status: Int?
): CharSequence? {
    // The font can be null, in which case withTypeface returns the text without a span.
    val avenirType = ResourcesCompat.getFont(context,
        R.font.avenir_medium)
    return when (body) {
        "request_rating" -> LinkUtils.getFormattedText(context,
            R.string.hc_tech_chat_rating_sent)
        "chat_status_changed" -> {
            if (name != null) {
                when (status) {
                    // Statuses 1 to 4 give the "marked by" text with the status name and the
                    // actor. Any other status, null included, gives the closed-chat text.
                    1, 2, 3, 4 -> LinkUtils.getFormattedText(
                        context,
                        R.string.hc_tech_chat_marked_by,
                        withTypeface(getChatStatusName(context, status),
                            avenirType
                        ),
                        withTypeface(
                            name,
                            avenirType
                        )
                    )
                    else -> LinkUtils.getFormattedText(
                        context,
                        R.string.hc_tech_someone_closed_chat,
                        withTypeface(name,
                            avenirType
                        )
                    )
                }
            } else {
                if (status != null) {
                    LinkUtils.getFormattedText(
                        context,
                        R.string.hc_tech_chat_marked_as,
                        withTypeface(getChatStatusName(context, status),
                            avenirType
                        )
                    )
                } else {
                    null
                }
            }
        }
        "set_rating" -> {
            // Only ratings 1 to 3 have resources. Any other value, null included, shows the
            // literal "Unknown".
            val ratingStr = when (rating) {
                1 -> context.getString(R.string.hc_tech_chat_rated_poor)
                2 -> context.getString(R.string.hc_tech_chat_rated_average)
                3 -> context.getString(R.string.hc_tech_chat_rated_great)
                else -> "Unknown"
            }
            LinkUtils.getFormattedText(context, R.string.hc_tech_chat_rated, withTypeface(ratingStr, avenirType))
        }
        else -> null
    }
}

fun resolveName(agentId: Int?,
                owningAgentId: Int?,
                youNamePlaceholder: String,
                authorAgentName: String?,
                participantName: String?
): String? {
    return if (owningAgentId == agentId) {
        youNamePlaceholder
    } else {
        authorAgentName ?: participantName
    }
}

private fun getChatStatusName(context: Context, chatStatus: Int): String {
    val statuses = context.resources.getStringArray(R.array.hc_chat_statuses)
    // chat statuses are numbered from 1
    val index = chatStatus - 1
    // A status outside the array, such as 0 (index -1) or 5 with four entries, gives an empty
    // string instead of throwing.
    return statuses.getOrNull(index) ?: ""
}

fun withTypeface(string: String, typeface: Typeface?): SpannableString {
    return SpannableString(string).also {
        if (typeface != null) {
            // The span covers the whole string. EXCLUSIVE_INCLUSIVE makes text inserted at its end
            // take the same font.
            it.setSpan(CustomTypefaceSpan(typeface), 0, it.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        }
    }
}
