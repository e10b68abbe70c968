/*
 * Queues chat messages and file attachments from one sender and delivers them through ChatApi,
 * holding work back while offline or while another send is running. Text goes straight to
 * sendData. A file is first uploaded by an UploadWorker through WorkManager, and the finished
 * upload is then attached to every message waiting on that file name. sendData does network calls
 * on IO and listener callbacks on the main thread, and moves messages into a time-sorted queue
 * that a 200 ms polling loop drains. The class is its own LifecycleOwner, kept at STARTED, so it
 * can observe the worker's LiveData. While upload listeners are being notified, adding or removing
 * one is deferred and replayed afterwards.
 */
package com.synevik.library.data.remote.model

import android.content.Context
import android.net.Uri
import android.util.Log
import android.util.SparseArray
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.work.Data
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.synevik.library.network.api.ChatApi
import com.synevik.library.repository.models.remote.chats.chat_list_item.NChatData
import com.synevik.library.repository.models.remote.messages.NMessage
import com.synevik.library.utils.android.CollectionUtils
import com.synevik.library.utils.android.ResourceUtils
import com.synevik.library.utils.android.getMimeType
import com.synevik.library.utils.android.isAccessError
import com.synevik.library.utils.android.isChatNotFound
import com.synevik.library.utils.upload_download.UploadWorker
import java.io.File
import java.lang.ref.WeakReference
import java.util.UUID
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MessagesSender(
    private val context: Context,
    private val api: ChatApi,
    private val sender: String
) : CoroutineScope, LifecycleOwner {
    /**
     * init moves this registry to STARTED, and nothing here moves it further, so LiveData
     * observers registered with this object stay active for its lifetime.
     */
    private val lifecycleRegistry = LifecycleRegistry(this)

    /**
     * The scope defaults to IO, but sendData and waitForNetwork launch on Main, so the flags and
     * queue they touch change on the main thread.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO
    override val lifecycle: Lifecycle
        get() = lifecycleRegistry

    /**
     * A listener's id is the key in fileNamesById that removeFileListener uses to find its file
     * name; two listeners with the same id overwrite each other's entry.
     */
    interface UploadListener {
        val id: Int

        fun onProgress(fileId: String?, progress: Float)
        fun onFinished(fileId: String?, failed: Boolean)
    }

    /**
     * Only onChatsLoaded must be implemented; the other callbacks default to doing nothing.
     */
    interface MessageListener {
        fun onMessageSent(message: NMessage?) {}
        fun onChatsLoaded(data: NChatData)
        fun onMessagesQueued(data: List<Message2>) {}
        fun onError(messageCode: String) {}
    }

    // While listeners are being notified, listener changes are deferred
    private var isNotifying = false
    /**
     * Set while a send coroutine is running; sendData queues new messages meanwhile, so it makes
     * one request at a time. If three messages share an upload, the first is sent and the other
     * two are queued.
     */
    private var isSending = false
    /**
     * Post-increment, so the first id handed out is 0.
     */
    private var idCounter = 0
    private var pendingJobs = mutableListOf<Job>()
    /**
     * Holds the single polling loop; waitForNetwork checks isActive so a second loop never starts
     * beside it.
     */
    private var networkJob: Job? = null
    private var agentId = -1

    /**
     * Weak references keep this object from holding listeners alive; each notification skips
     * cleared ones through get()?.
     */
    private val listeners = mutableSetOf<WeakReference<MessageListener>>()
    /**
     * Kept sorted by message time whenever sendData adds to it.
     */
    private val pendingMessages = mutableListOf<Message2>()

    private val fileListeners = mutableMapOf<String, MutableList<WeakReference<UploadListener>>>()
    /**
     * Maps an UploadListener id to the file name it was registered under.
     */
    private val fileNamesById = SparseArray<String>()
    /**
     * Messages keyed by cid, kept until they are sent so an upload result can find them.
     */
    private val messagesByCode = mutableMapOf<String, Message2>()
    /**
     * Every message cid waiting on a file name, so one upload serves all messages that use the
     * same file.
     */
    private val messageCodesByFile = mutableMapOf<String, MutableList<String>>()
    /**
     * WorkManager request id per file name; an entry means an upload is running, so enqueueFile
     * starts no second worker for that name.
     */
    private val uploadIds = mutableMapOf<String, UUID>()
    /**
     * Deferred additions keyed by file name, so a second deferred add for the same file replaces
     * the first.
     */
    private val pendingFileListeners = mutableMapOf<String, WeakReference<UploadListener>>()
    private val pendingListeners = mutableListOf<WeakReference<UploadListener>>()
    /**
     * Finished uploads by original filename; a later enqueueFile with the same name reuses the
     * entry without uploading again.
     */
    private val uploadedAttachments = mutableMapOf<String, Message2.File2>()

    /**
     * Holds a Pair of text and subject, a Uri or a File per uuid string.
     */
    private val pendingPayloads = mutableMapOf<String, Any>()

    init {
        lifecycleRegistry.currentState = Lifecycle.State.CREATED
        lifecycleRegistry.currentState = Lifecycle.State.STARTED
    }

    /**
     * Replays additions before removals, so a listener added and then removed during one
     * notification ends up removed. Callers clear isNotifying first, so these calls take the
     * immediate path.
     */
    private fun notifyPendingListeners() {
        pendingFileListeners.forEach { (fileId, listener) ->
            listener.get()?.let { addFileListener(fileId, it) }
        }

        pendingFileListeners.clear()

        pendingListeners.forEach {
            it.get()?.let { listener -> removeFileListener(listener) }
        }

        pendingListeners.clear()
    }

    private fun sendNextQueued() {
        if (pendingMessages.isNotEmpty()) {
            sendData(pendingMessages[0])
            pendingMessages.removeAt(0)
        }
    }

    /**
     * Returns at once if the loop is already running, so repeated calls from sendData share one
     * loop.
     */
    private fun waitForNetwork() {
        if (networkJob?.isActive == true) return
        networkJob = launch(Dispatchers.Main) {
            // Polls every 200 ms on the main thread until the queue is empty; only one such loop
            // runs at a time, and each tick sends at most one queued message.
            startNetworkListener(0, 200) {
                if (pendingMessages.isEmpty()) {
                    // Cancelling its own job ends the loop at the next delay.
                    networkJob?.cancel()
                } else if (isConnected()) {
                    sendNextQueued()
                }
            }
        }
    }

    fun addListener(listener: MessageListener) { listeners.add(WeakReference(listener)) }
    fun removeListener(listener: MessageListener) { CollectionUtils.removeRef(listeners, listener) }

    fun nextId(): Int = idCounter++

    fun hasUploadFor(fileName: String?): Boolean = uploadIds[fileName] != null

    /**
     * Sends right away only when online and no send is running; otherwise queues and starts
     * polling. The route is silent (broadcast reply), then draft (create chat), then a normal
     * send, so silent wins when both flags are set.
     */
    private fun sendData(message: Message2) {
        if (!isConnected() || isSending) {
            pendingMessages += message
            if (pendingMessages.size > 1) {
                // Sorting ascending by time keeps the chunks of a split text in order; for
                // example, times t, t+10 and t+20 leave in that order.
                pendingMessages.sortBy { it.time }
            }

            waitForNetwork()
        } else {
            isSending = true
            pendingJobs += launch(Dispatchers.Main
            ) {
                try {
                    val messageData = ChatMessage(message)
                    val department = message.department

                    if (message.silent) {
                        // The department key is added only when it is non-null.
                        val payload = hashMapOf<String, Any>("message" to messageData).apply {
                            department?.let { this["department"] = it }
                        }

                        val data = withContext(Dispatchers.IO) {
                            api.replyToBroadcastChat(message.serverId, payload)
                        }

                        listeners.forEach { it.get()?.onChatsLoaded(data.data) }
                    } else if (message.draft) {

                        val data = withContext(Dispatchers.IO) {
                            api.createChat(Conversation(messageData, department))
                        }

                        listeners.forEach { it.get()?.onChatsLoaded(data.data) }
                    } else {
                        val data = withContext(Dispatchers.IO) {
                            api.sendMessage(message.serverId, messageData)
                        }

                        listeners.forEach { it.get()?.onMessageSent(data.data) }
                    }

                    // Clears the message's bookkeeping before isSending is reset, so the next send
                    // starts with the maps up to date.
                    removeMessage(message)
                    isSending = false
                } catch (e: Exception) {
                    isSending = false
                    // isSending is already false here, so the resend as a draft goes through
                    // createChat at once instead of being queued.
                    if (e.isChatNotFound()) {
                        message.draft = true
                        sendData(message)
                    }
                    // Access errors drop the message; any other failure puts it back in the queue
                    // to be retried once the network check passes.
                    else if (!e.isAccessError()) {
                        // Appended without sorting; the queue is sorted again on the next add
                        // through sendData.
                        pendingMessages += message
                        waitForNetwork()
                    }

                    // Every failure reaches listeners, including the one that led to the draft
                    // resend.
                    listeners.forEach { it.get()?.onError(e.localizedMessage ?: "unknown error") }
                }
            }
        }
    }

    /**
     * Each non-null argument overwrites the last one, so a file beats a uri and a uri beats text.
     */
    fun storePayload(uuid: String, text: String?, subject: String?, uri: Uri?, file: File?) {
        text?.let { pendingPayloads[uuid] = text to subject }
        uri?.let { pendingPayloads[uuid] = it }
        file?.let { pendingPayloads[uuid] = it }
    }

    /**
     * Only Pair payloads pass on department and draft; Uri and File payloads are sent with the
     * defaults.
     */
    fun resumePayload(serverId: Int?, uuid: UUID, department: String?, draft: Boolean) {
        pendingPayloads[uuid.toString()]?.let {
            if (it is Pair<*, *>) enqueueTextMessage(serverId, it.first as String, it.second as String?, department, draft)
            if (it is Uri) enqueueUri(serverId, it)
            if (it is File) enqueueFile(serverId, it)
        }
    }

    private fun isConnected(): Boolean = ResourceUtils.isNetworkAvailable(context)

    /**
     * With no notification running, records the listener's file name by id and appends it,
     * creating the list on first use.
     */
    fun addFileListener(fileName: String, listener: UploadListener) {
        if (isNotifying) {
            pendingFileListeners[fileName] = WeakReference(listener)
        } else {
            fileNamesById.put(listener.id, fileName)

            fileListeners[fileName]?.also { it += WeakReference(listener) } ?: run {
                fileListeners[fileName] = mutableListOf<WeakReference<UploadListener>>().apply { add(WeakReference(listener)) }
            }
        }
    }

    /**
     * Also drops cleared references, and removes the list once it is empty. An unknown id gives a
     * null file name, so nothing is removed.
     */
    fun removeFileListener(listener: UploadListener) {
        if (isNotifying) {
            pendingListeners += WeakReference(listener)
        } else {
            val id = listener.id
            val fileName = fileNamesById[id]
            val listeners = fileListeners[fileName]

            listeners?.also { list ->
                list.removeAll { it.get() == null || it.get() == listener }
                if (list.isEmpty()) fileListeners.remove(fileName)
            }

            fileNamesById.remove(id)
        }
    }

    /**
     * Cancels the worker, reports failed=true to the file's listeners and forgets the upload id.
     * Messages waiting on that file stay in messagesByCode and messageCodesByFile.
     */
    fun cancelUpload(fileName: String?) {
        uploadIds[fileName]?.also {
            WorkManager.getInstance(context).cancelWorkById(it)

            isNotifying = true
            fileListeners[fileName]?.forEach { it.get()?.onFinished(fileName, true) }
            uploadIds.remove(fileName)
            isNotifying = false
            notifyPendingListeners()
        } ?: Log.i("HCMessagesSender", "Upload worker not found")
    }

    /**
     * The Uri's path is used as a local file path; a null path reports error_open_file and queues
     * nothing.
     */
    fun enqueueUri(serverId: Int?, uri: Uri?, silent: Boolean = false) {
        uri?.also {
            val file = File(it.path ?: "")

            if (it.path == null) {
                listeners.forEach { it.get()?.onError("error_open_file") }
            } else {
                enqueueFile(serverId, file, silent)
            }
        }
    }

    fun enqueueFile(serverId: Int?, file: File?, silent: Boolean = false) {
        file?.also {
            // Size limit in bytes: a 9,000,000-byte file reports error_file_size and is not
            // queued.
            if (file.length() > 8097152) {
                listeners.forEach { it.get()?.onError("error_file_size") }
                return
            }

            // The message starts with no text and an attachment that describes the local file,
            // with its path as the url, until the upload result replaces it.
            val message = createMessage(System.currentTimeMillis(), serverId, null, false, null, null, file, silent)

            listeners.forEach { it.get()?.onMessagesQueued(listOf(message)) }

            val fileName = file.name
            messagesByCode[message.cid] = message

            messageCodesByFile[fileName]?.also { it += message.cid } ?: run {
                messageCodesByFile[fileName] = mutableListOf(message.cid)
            }

            // If already uploaded, the message is sent now. If no upload is running and serverId
            // is non-null, a worker is started. Otherwise the message waits for
            // onUploadWorkChanged to send it.
            if (uploadedAttachments[fileName] != null) {
                message.file = uploadedAttachments[fileName]
                sendData(message)
            } else if (uploadIds[fileName] == null) {
                serverId?.also {
                    val id = UploadWorker.enqueue(context, file.path, message.cid, serverId)
                    uploadIds[fileName] = id
                    // Observing with this object as owner works because its lifecycle stays at
                    // STARTED.
                    WorkManager.getInstance(context).getWorkInfoByIdLiveData(id)
                        .observe(this, { onUploadWorkChanged(it) })
                }
            }
        }
    }

    /**
     * A 12,000-character text becomes chunks of 5000, 5000 and 2000 with timestamps t, t+10 and
     * t+20, reported together and then sent one by one.
     */
    fun enqueueTextMessage(serverId: Int?, text: String?, subject: String? = null, department: String? = null, draft: Boolean = false, silent: Boolean = false) {
        if (text == null) return
        val timestamp = System.currentTimeMillis()
        // Long texts are split into several messages
        val messages = text.chunked(5000).mapIndexed { i, msg ->
            createMessage(timestamp + i * 10, serverId, department, draft, msg, subject, null, silent)
        }
        listeners.forEach { it.get()?.onMessagesQueued(messages) }
        messages.forEach { sendData(it) }
    }

    /**
     * The extension is the text after the last dot; a name without a dot gives the whole name. The
     * resource type is the part of the MIME type before the slash.
     */
    private fun createMessage(time: Long, serverId: Int?, department: String?, draft: Boolean, text: String?, subject: String?, file: File?, silent: Boolean): Message2 {
        val attachment = file?.let {
            Message2.File2.Builder()
                .setCdnName(it.name)
                .setExtension(it.name.substringAfterLast("."))
                .setOriginalFilename(it.name)
                .setSize(it.length())
                .setUrl(it.path)
                .setResourceType(it.name.getMimeType().substringBefore("/"))
                .build()
        }

        return Message2.Builder().apply {
            setServerId(serverId)
            // A department that is not numeric becomes null.
            withDepartment(department?.toIntOrNull(), draft)
            setText(text)
            setTimestamp(time)
            setFrom(sender)
            setSubject(subject)
            setSilent(silent)
            setFile(attachment)
        }.build()
    }

    /**
     * Also drops the file's upload id, so a later enqueueFile with that name either reuses
     * uploadedAttachments or starts a new worker.
     */
    private fun removeMessage(message: Message2) {
        val fileName = message.file?.originalFilename

        messagesByCode.remove(message.cid)

        fileName?.also {
            uploadIds.remove(fileName)

            messageCodesByFile[fileName]?.also {
                it.removeAll { it == message.cid }
                if (it.isEmpty()) messageCodesByFile.remove(fileName)
            }
        }
    }

    /**
     * Runs on every WorkInfo update. FAILED reports failure; otherwise empty output is read as
     * progress, and non-empty output is read as the uploaded file's server-side description.
     */
    private fun onUploadWorkChanged(info: WorkInfo) {
        val outputData = info.outputData
        val outputs = outputData.keyValueMap

        if (info.state == WorkInfo.State.FAILED) {
            val fileName = outputData.getString("fileName")
            notifyFinished(fileName, true)
            uploadIds.remove(fileName)
        } else {
            if (outputs.isEmpty()) {
                handleProgress(info.progress)
            } else {
                val originalFilename = outputData.getString("originalFilename")

                val file = Message2.File2.Builder()
                    .setCdnName(outputData.getString("cdnName"))
                    .setExtension(outputData.getString("format"))
                    .setOriginalFilename(originalFilename)
                    .setSize(outputData.getLong("bytes", 0))
                    .setResourceType(outputData.getString("mimeType"))
                    .build()

                // Caches the result, notifies listeners, then sends every message waiting on that
                // name; a cid with no stored message yields a new Message2 that carries only the
                // file.
                if (originalFilename != null && file != null) {
                    uploadedAttachments[originalFilename] = file
                    notifyFinished(originalFilename, false)

                    messageCodesByFile[originalFilename]?.map {
                        messagesByCode[it]?.apply { this.file = file } ?: Message2().apply { this.file = file }
                    }?.forEach { sendData(it) }
                }
            }
        }
    }

    /**
     * The flag makes listener changes made inside onFinished wait until iteration ends, then they
     * are replayed.
     */
    private fun notifyFinished(fileName: String?, failed: Boolean) {
        isNotifying = true
        fileListeners[fileName]?.forEach { it.get()?.onFinished(fileName, failed) }
        isNotifying = false
        notifyPendingListeners()
    }

    /**
     * Progress defaults to 0 when the worker has not reported any.
     */
    private fun handleProgress(progressData: Data) {
        var fileName = progressData.getString("fileName")
        val progress = progressData.getFloat("progress", 0f)

        isNotifying = true
        fileListeners[fileName]?.forEach { it.get()?.onProgress(fileName, progress) }
        isNotifying = false
        notifyPendingListeners()
    }

    /**
     * every <= 0 runs the action once after the delay; otherwise it loops until the coroutine is
     * cancelled, and the caller stays suspended for that time.
     */
    private suspend fun startNetworkListener(afterDelay: Long = 0, every: Long = 0, action: () -> Unit) {
        coroutineScope {
            delay(afterDelay)
            if (every <= 0) {
                action()
            } else {
                while (true) {
                    action()
                    delay(every)
                }
            }
        }
    }
}
