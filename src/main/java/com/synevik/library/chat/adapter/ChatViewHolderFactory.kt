/*
 * Builds chat message view holders for a RecyclerView, choosing a holder class and layout from an
 * integer view-type code, and forwards every callback its holders make to a replaceable listener.
 * attach creates a ChatViewPool once and then launches a coroutine that asks the pool for a holder
 * of each view type except NONE, with createViewHolder as the creation callback. createViewHolder
 * sets up the layout resolver and inflater from the first parent it receives, so that parent's
 * context decides both. setChatAreaTheme must be called before any holder is created, because
 * chatAreaTheme is lateinit and each holder reads it. Holders get this factory as their
 * MessagesView, so their calls reach whichever listener is set at that moment.
 */
package com.synevik.library.chat.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.synevik.library.R
import com.synevik.library.chat.adapter.holder.ArticleMessageHolder
import com.synevik.library.chat.adapter.holder.DateMessageHolder
import com.synevik.library.chat.adapter.holder.FileMessageHolder
import com.synevik.library.chat.adapter.holder.ImageMessageHolder
import com.synevik.library.chat.adapter.holder.ProgressMessageHolder
import com.synevik.library.chat.adapter.holder.TextMessageHolder
import com.synevik.library.chat.adapter.holder.UrlPreviewViewHolder
import com.synevik.library.chat.adapter.layout.MessageLayoutResolver
import com.synevik.library.chat.author.ChatParticipant
import com.synevik.library.chat.menu.ChatMessage
import com.synevik.library.chat.menu.MessageViewType
import com.synevik.library.core.options.design.HCChatAreaTheme
import com.synevik.library.recycler.ChatViewPool
import com.synevik.library.recycler.ViewHolderFactory
import kotlinx.coroutines.CoroutineScope
import linkmenu.android.library.preview.data.model.LinkPreview
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

class ChatViewHolderFactory: MessagesView, CoroutineScope {

    /**
     * Each read builds a new SupervisorJob, and the work runs on the main dispatcher.
     */
    override val coroutineContext: CoroutineContext
        get() = SupervisorJob() + Dispatchers.Main

    private lateinit var layoutsRtlController: MessageLayoutResolver
    /**
     * Assigned only by attach, so reading it before the first attach throws.
     */
    lateinit var viewPool: ChatViewPool
        private set
    private lateinit var inflater: LayoutInflater
    /**
     * While this is null, the forwarding overrides do nothing and the getters return null.
     */
    private var listener: MessagesView? = null
    private lateinit var chatAreaTheme: HCChatAreaTheme

    fun setChatAreaTheme(chatAreaTheme: HCChatAreaTheme) {
        this.chatAreaTheme = chatAreaTheme
    }

    fun clearListener() {
        listener = null
    }

    fun setListener(listener: MessagesView) {
        this.listener = listener
    }

    fun attach(context: Context) {
        // The pool is built only on the first attach, but prefetching runs again on every call.
        if (!this::viewPool.isInitialized) {
            val pool = ChatViewPool(context, this)
            pool.initialize()
            viewPool = pool
        }
        prefetchItems(viewPool)
    }

    fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        ensureInitialized(parent)
        // This shadows the integer parameter with the enum decoded from it by fromCode.
        val viewType = MessageViewType.fromCode(viewType)
        val view = inflateItem(parent, viewType)
        // The first matching check wins. Any type that matches none of them gets a
        // ProgressMessageHolder, which is the only holder built without this factory as its
        // callback target.
        return when {
            viewType.isText() -> TextMessageHolder(view, chatAreaTheme, this)
            viewType.isVideo() -> UrlPreviewViewHolder(view, chatAreaTheme, this)
            viewType.isImage() -> ImageMessageHolder(view, chatAreaTheme, this)
            viewType.isFile() -> FileMessageHolder(view, chatAreaTheme, this)
            viewType.isKnowledgeBase() -> ArticleMessageHolder(view, chatAreaTheme, this)
            viewType.isSystem() -> DateMessageHolder(view, chatAreaTheme, this)
            else -> ProgressMessageHolder(view, chatAreaTheme)
        }
    }

    private fun ensureInitialized(parent: ViewGroup) {
        // The resolver is mirrored when the parent's resources report hc_ltr as false.
        if (!this::layoutsRtlController.isInitialized) {
            layoutsRtlController = MessageLayoutResolver(
                mirrored = !parent.context.resources.getBoolean(R.bool.hc_ltr)
            )
        }
        if (!this::inflater.isInitialized) {
            inflater = LayoutInflater.from(parent.context)
        }
    }

    private fun inflateItem(parent: ViewGroup, viewType: MessageViewType): View {
        val view = inflateLayout(parent, viewType)
        // Only types that are both loading and system keep the outer layout without an inner
        // content view.
        val isLoading = viewType.isLoading() && viewType.isSystem()
        if (!isLoading) {
            val contentLayout = layoutsRtlController.getLayout(viewType)
            val container = view.findViewById<FrameLayout>(R.id.content_container)
            // With a safe call, the argument is not evaluated when the layout has no
            // content_container, so the content layout is never inflated in that case.
            container?.addView(
                inflater.inflate(
                    contentLayout,
                    container,
                    false
                )
            )
        }
        return view
    }

    private fun inflateLayout(parent: ViewGroup, viewType: MessageViewType): View {
        // Agent and customer types get a bubble layout chosen by isAgent. All other types get a
        // sided layout resolved from the whole view type.
        return if (viewType.isAgent() || viewType.isCustomer()) {
            val bubbleLayout = layoutsRtlController.getBubbleLayout(viewType.isAgent())
            inflater.inflate(bubbleLayout, parent, false)
        } else {
            inflater.inflate(
                layoutsRtlController.getSidedLayout(viewType),
                parent,
                false
            )
        }
    }

    /**
     * TEXT_AGENT and TEXT_CUSTOMER give 30 and every other type gives 2. The value goes to the
     * pool alongside the type's code.
     */
    private fun getSpan(viewType: MessageViewType): Int {
        return when(viewType) {
            MessageViewType.TEXT_AGENT,
            MessageViewType.TEXT_CUSTOMER -> 30
            else -> 2
        }
    }

    private fun prefetchItems(viewPool: ViewHolderFactory) {
        launch {
            MessageViewType.values().forEach { viewType ->
                if (viewType != MessageViewType.NONE) {
                    val span = getSpan(viewType)
                    // The pool supplies the parent and type code. withContext runs the creation in
                    // the launching coroutine's context, which is on the main dispatcher.
                    viewPool.obtainViewHolder(viewType.code, span) { fakeParent, type ->
                        withContext(this@launch.coroutineContext) {
                            this@ChatViewHolderFactory.createViewHolder(fakeParent, type)
                        }
                    }
                }
            }
        }
    }

    /**
     * This and the following overrides only relay to the current listener through safe calls.
     */
    override fun hideTyping() {
        listener?.hideTyping()
    }

    override fun getCurrentAgent(): ChatParticipant? {
        return listener?.getCurrentAgent()
    }

    override fun getAgent(): ChatParticipant? {
        return listener?.getAgent()
    }

    override fun getChatParticipant(id: Int?): ChatParticipant? {
        return listener?.getChatParticipant(id)
    }

    override fun onMessageLongClick(authorName: String?, message: ChatMessage) {
        listener?.onMessageLongClick(authorName, message)
    }

    override fun onImageClick(authorName: String?, url: String?, message: ChatMessage) {
        listener?.onImageClick(authorName, url, message)
    }

    override fun onLinkClick(url: String?, source: ChatMessage.Delivery.DeliveryType?, messageId: Int?) {
        listener?.onLinkClick(url, source, messageId)
    }

    override fun onEmailClick(email: String?, source: ChatMessage.Delivery.DeliveryType?, messageId: Int?) {
        listener?.onEmailClick(email, source, messageId)
    }

    override fun onArticleClick(
        articleId: Int,
        url: String?,
        source: ChatMessage.Delivery.DeliveryType?,
        messageId: Int?
    ) {
        listener?.onArticleClick(articleId, url, source, messageId)
    }

    override fun onFileDownloadClick(url: String?, fileName: String?) {
        listener?.onFileDownloadClick(url, fileName)
    }

    /**
     * If no listener is set, onApprove is never invoked.
     */
    override fun loadLinkPreview(url: String?, onApprove: (LinkPreview) -> Unit) {
        listener?.loadLinkPreview(url, onApprove)
    }
}
