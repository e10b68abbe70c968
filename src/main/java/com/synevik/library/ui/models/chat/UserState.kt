package com.synevik.library.ui.models.chat

enum class UserState { ONLINE, OFFLINE, TYPING }

/** An agent's presence change, or who is typing now. */
class UserStateData(val state: UserState, val agentId: Int = 0, val typingAgents: IntArray = IntArray(0))
