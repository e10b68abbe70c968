/*
 * Declares the in-memory state of one chat session: status flags, the GDPR model, the session id,
 * two form-field lists chosen by mode, and a directory of chat participants looked up by integer
 * id.
 */
package com.synevik.library.storage.chatsession

import com.synevik.library.chat.author.ChatParticipant
import com.synevik.library.repository.models.remote.application.prechat.GdprModel
import com.synevik.library.ui.welcome.form.model.FormField

interface ChatSessionStore {
    var chatClosed: Boolean
    var feedbackShown: Boolean
    var transferred: Boolean
    var widgetVisible: Boolean
    var gdpr: GdprModel?
    var queueMode: Boolean
    var sessionId: String
    var agentAssigned: Boolean
    val visibleEntries: List<FormField>

    fun setOfflineMode(value: Boolean)
    fun setDirectMode(value: Boolean)
    fun setPendingMessages(data: List<FormField>)
    fun setQueuedMessages(data: List<FormField>)
    fun clearPendingMessages()
    fun clearQueuedMessages()

    fun addAgents(agents: Map<Int, ChatParticipant>)

    fun getAgents(): List<ChatParticipant>
    fun getAgent(id: Int): ChatParticipant?
    fun resetFlags()
}
