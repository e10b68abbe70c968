package com.synevik.library.utils.views.toolbar

import android.view.View
import com.synevik.library.R
import com.synevik.library.utils.views.toolbar.avatar_view.HCOnlineView

/**
 * Keeps the online dots of the avatars that HCAgentsView has shown, by slot: a dot shows an agent
 * online only while the team is online, and changes animated once its avatar has appeared.
 */
class AgentAvatarManager(private val agentsView: HCAgentsView) {
    private val dots = HashMap<Int, HCOnlineView>()
    private val online = HashMap<Int, Boolean>()
    private var teamOnline = true

    fun onAgentShown(view: View, index: Int) {
        view.findViewById<HCOnlineView>(R.id.hc_online_view)?.let {
            // Views without an online dot are ignored.
            dots[index] = it
            apply(index)
        }
    }

    fun setOnlineStatus(status: Boolean, index: Int) {
        // A negative index is ignored.
        if (index < 0) return
        online[index] = status
        apply(index)
    }

    fun setTeamOnline(teamOnline: Boolean) {
        this.teamOnline = teamOnline
        dots.keys.forEach { apply(it) }
    }

    /** The slot that showed [oldIndex]'s agent now shows [newIndex]'s, keeping its state. */
    fun updateAgent(oldIndex: Int, newIndex: Int) {
        // Each map moves only if the old slot had an entry; otherwise the new index keeps what it
        // had.
        online.remove(oldIndex)?.let { online[newIndex] = it }
        dots.remove(oldIndex)?.let { dots[newIndex] = it }
        apply(newIndex)
    }

    /**
     * Dots keep what they display, and teamOnline is kept.
     */
    fun reset() {
        dots.clear()
        online.clear()
    }

    private fun apply(index: Int) {
        val dot = dots[index] ?: return
        val shown = teamOnline && online[index] == true
        // The change is animated only while the agents view is attached.
        dot.setOnline(shown, agentsView.isAttachedToWindow)
    }
}
