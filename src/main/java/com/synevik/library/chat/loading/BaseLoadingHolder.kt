/*
 * Shows upload progress for a chat message's file inside a message view holder. Each holder takes
 * a listener id from the injected MessagesSender when it is constructed. bindDownloadState checks
 * whether an upload is running for the bound file's name; if so it shows the progress container
 * and cancel button and subscribes the holder. Progress callbacks update the bar, and onFinished
 * calls resetState, which unsubscribes the holder and clears the message's local flag.
 */
package com.synevik.library.chat.loading

import android.view.View
import androidx.appcompat.widget.AppCompatImageButton
import com.synevik.library.R
import com.synevik.library.log.DebugLog
import com.synevik.library.core.SyneVik
import com.synevik.library.core.options.design.HCChatAreaTheme
import com.synevik.library.data.remote.model.MessagesSender
import com.synevik.library.chat.menu.ChatMessage
import com.synevik.library.chat.menu.MessagePosition
import com.synevik.library.chat.adapter.MessagesView
import com.synevik.library.utils.views.HCCircularProgressBar
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

@Suppress("LeakingThis")
abstract class BaseLoadingHolder(
    view: View,
    chatAreaTheme: HCChatAreaTheme,
    listener: MessagesView
) : BaseMessageViewHolder(
    view,
    chatAreaTheme,
    listener
),
    MessagesSender.UploadListener, KoinComponent {
    /**
     * Koin lookups for this holder go through the SyneVik Koin app rather than a global
     * context.
     */
    override fun getKoin(): Koin = SyneVik.koinApp.koin

    private val downloadManager: MessagesSender by inject()

    /**
     * Evaluated during construction, so downloadManager must stay declared above it; the id is
     * fixed for the holder's lifetime and returned through id.
     */
    private val state = downloadManager.nextId()

    private val _progressBar: View = view.findViewById(R.id.hc_progress_bar_container)
    private val progressBar: HCCircularProgressBar = view.findViewById(R.id.hc_progress_bar)
    private val cancelButton: AppCompatImageButton = view.findViewById(R.id.hc_action_cancel)

    init {
        // The retry button is resolved here but not wired to any action
        val retryButton: AppCompatImageButton = view.findViewById(R.id.hc_action_retry)
    }

    /**
     * Reads the holder's current message, so it relies on bind having set one; bind hides the
     * container, and this call may show it again.
     */
    fun bindDownloadState() {
        val filePath = message?.file?.path
        DebugLog.log("HCBaseLoadingHolder", "isUpload: ${message?.local}")
        // With no file path only the container is hidden and the cancel button keeps whatever
        // visibility it had.
        if (filePath == null) {
            _progressBar.visibility = View.GONE
            return
        }
        val fileName = message?.file?.name
        val isUploading = downloadManager.hasUploadFor(fileName)
        _progressBar.visibility = if (isUploading) View.VISIBLE else View.GONE
        cancelButton.visibility = if (isUploading) View.VISIBLE else View.GONE

        // A null name still went through hasUploadFor above, but no listener is registered for it.
        if (fileName == null) {
            DebugLog.log("HCBaseLoadingHolder", "Can't subscribe. The fileName is null")
        } else if (isUploading) {
            downloadManager.addFileListener(fileName, this)
            _progressBar.visibility = View.VISIBLE
        }
    }

    fun resetState() {
        _progressBar.visibility = View.GONE
        downloadManager.removeFileListener(this)
        message?.local = false
    }

    override fun bind(
        message: ChatMessage,
        isLastInGroup: Boolean,
        groupPosition: MessagePosition
    ) {
        super.bind(message, isLastInGroup, groupPosition)
        _progressBar.visibility = View.GONE
        // Each bind replaces the click listener, so one holder never carries stale handlers.
        cancelButton.setOnClickListener {
            // Uses the message bound to the holder at click time
            downloadManager.cancelUpload(this.message?.file?.name)
        }
    }


    override val id: Int
        get() = state

    /**
     * Success and failure reset the view the same way; isSuccess is not read.
     */
    override fun onFinished(fileName: String?, isSuccess: Boolean) {
        resetState()
    }

    override fun onProgress(fileName: String?, progress: Float) {
        _progressBar.visibility = View.VISIBLE
        // The reported value is multiplied by 100 before it reaches the bar, for example 0.25
        // becomes 25.
        progressBar.setProgress(progress * 100f)

        DebugLog.log("HCBaseLoadingHolder", "wtf, progress? : ${progress *100f}")
    }

}
