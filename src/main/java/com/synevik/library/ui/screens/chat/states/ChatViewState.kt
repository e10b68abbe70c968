package com.synevik.library.ui.screens.chat.states

/** What the chat screen shows around the message list: team state, rating, forms, closing. */
sealed class ChatViewState {
    /**
     * Objects compare by identity; FileError is a new instance each time.
     */
    object TeamOnline : ChatViewState()
    object TeamOffline : ChatViewState()
    object ShowRating : ChatViewState()
    object HideRating : ChatViewState()
    object Close : ChatViewState()
    object ChatReady : ChatViewState()
    object ShowPreChat : ChatViewState()
    object RestorePreChat : ChatViewState()
    object ShowWelcome : ChatViewState()
    object HideWelcome : ChatViewState()

    /** A file that could not be sent or opened: "error_file_size" or "error_open_file". */
    class FileError(val code: String) : ChatViewState()
}
