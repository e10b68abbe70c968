/*
 * Holds one chat session's state in plain fields, with no locking and no persistence, so it lasts
 * only as long as the instance. Two private mode flags, offlineMode and directMode, work with
 * queueMode to decide which form-field list visibleEntries exposes. Both lists are replaced in
 * place by clear-then-add, and participants merge into an ArrayMap keyed by id.
 */
package com.synevik.library.storage.chatsession

import androidx.collection.ArrayMap
import com.synevik.library.chat.author.ChatParticipant
import com.synevik.library.repository.models.remote.application.prechat.GdprModel
import com.synevik.library.ui.welcome.form.model.FormField

class ChatSessionStoreImpl : ChatSessionStore {

    override var chatClosed: Boolean = false
    override var feedbackShown: Boolean = false
    override var transferred: Boolean = false
    override var gdpr: GdprModel? = null
    private var offlineMode = false
    private var directMode = false
    override var queueMode = false
    override var sessionId = ""
    private var queuedMessages: MutableList<FormField> = mutableListOf()
    private var pendingMessages: MutableList<FormField> = mutableListOf()
    /**
     * addAgents merges into this map. A repeated id overwrites the earlier participant, and
     * nothing here removes entries.
     */
    private val agents: ArrayMap<Int, ChatParticipant> = ArrayMap()

    override var agentAssigned = false
    override var widgetVisible: Boolean = true

    override fun setOfflineMode(value: Boolean) {
        offlineMode = value
    }

    override fun setDirectMode(value: Boolean) {
        directMode = value
    }

    /**
     * Returns the live internal list, not a copy, so a caller's edits change what visibleEntries
     * later returns.
     */
    fun getPendingMessages(): MutableList<FormField> = pendingMessages

    fun getQueuedMessages(): MutableList<FormField> = queuedMessages

    fun getOfflineMode(): Boolean = offlineMode

    fun getDirectMode(): Boolean = directMode

    /**
     * The list is cleared before copying, so data must not be the list returned by
     * getQueuedMessages, or nothing is stored.
     */
    override fun setQueuedMessages(data: List<FormField>) {
        queuedMessages.clear()
        queuedMessages.addAll(data)
    }

    override fun clearPendingMessages() {
        pendingMessages.clear()
    }

    /**
     * Leaves transferred, the mode flags, sessionId, gdpr, agents and both lists untouched.
     */
    override fun resetFlags() {
        chatClosed = false
        feedbackShown = false
    }

    override fun clearQueuedMessages() {
        queuedMessages.clear()
    }

    override fun getAgents(): List<ChatParticipant> {
        return agents.values.toList()
    }

    override fun addAgents(agents: Map<Int, ChatParticipant>) {
        this.agents.putAll(agents)
    }

    override fun getAgent(id: Int): ChatParticipant? {
        return agents[id]
    }

    override fun setPendingMessages(data: List<FormField>) {
        pendingMessages.clear()
        pendingMessages.addAll(data)
    }

    // The list for the current mode, or nothing while that mode's flag is off
    override val visibleEntries: List<FormField>
        get() {
            // Example: queueMode false with offlineMode true gives pendingMessages, while
            // queueMode true with directMode false gives an empty list. The list returned is the
            // live internal one.
            if (!queueMode) {
                if (!offlineMode)
                    return emptyList()

                return pendingMessages
            }

            if (!directMode)
                return emptyList()

            return queuedMessages
        }
}
