/*
 * A fragment that shows one chat conversation and wires it to a Koin-provided view model. onCreate
 * parses the argument bundle into fields. onViewCreated passes those fields to the view model and
 * requests the first page of messages. BaseFragment's hooks then style the screen, build the
 * reversed message list and subscribe to the view model's LiveData streams. User actions (typing,
 * sending, picking attachments, tapping links, long-pressing messages) go through menus and
 * dialogs into view-model calls, while the streams drive the adapter, toolbar, closed-chat
 * placeholder, rating or offline widget and the child pre-chat or welcome forms. The layout's
 * views are reached through extension properties that call requireView, so they work only while
 * the fragment has a view.
 */
package com.synevik.library.chat

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.synevik.library.R
import com.synevik.library.base.BaseFragment
import com.synevik.library.core.Callback
import com.synevik.library.core.SyneVik
import com.synevik.library.core.models.user.HCUser
import com.synevik.library.core.options.design.HCChatAreaTheme
import com.synevik.library.core.options.design.HCMessageAreaTheme
import com.synevik.library.dialog.MessageDialog
import com.synevik.library.dialog.PermissionsDialog
import com.synevik.library.dialog.showMenu
import com.synevik.library.chat.adapter.MessagesView
import com.synevik.library.chat.author.ChatState
import com.synevik.library.chat.menu.ChatMessage
import com.synevik.library.chat.menu.ChatMessage.Delivery.DeliveryType
import com.synevik.library.chat.menu.attachmentPickerMenu
import com.synevik.library.chat.menu.buildMessageMenu
import com.synevik.library.chat.menu.endChatMenu
import com.synevik.library.menu.BottomMenu
import com.synevik.library.menu.MenuData
import com.synevik.library.menu.MenuItem2
import com.synevik.library.menu.OnMenuItemSelectedListener
import com.synevik.library.model.message.attachment.MessageAttachment
import com.synevik.library.utils.android.ResourceUtils
import com.synevik.library.utils.android.addFragment
import com.synevik.library.utils.android.attachScrollToFade
import com.synevik.library.utils.android.disableChangeAnimations
import com.synevik.library.utils.android.sendEvent
import com.synevik.library.utils.views.fab_down.FabDownView
import com.synevik.library.utils.views.placeholder.PlaceholderView
import com.synevik.library.utils.views.toolbar.HCToolbarView
import com.synevik.library.utils.views.branding.HCBrandingView
import com.synevik.library.utils.android.fadeIn
import com.synevik.library.repository.models.socket.TypingUser
import com.synevik.library.helpers.extensions.attachToChatPanel
import com.synevik.library.helpers.extensions.checkPermissions
import com.synevik.library.helpers.extensions.collapse
import com.synevik.library.helpers.extensions.copyToClipboard
import com.synevik.library.helpers.extensions.dialPhone
import com.synevik.library.helpers.extensions.expand
import com.synevik.library.helpers.extensions.hide
import com.synevik.library.helpers.extensions.isGoodSymbol
import com.synevik.library.helpers.extensions.openFile
import com.synevik.library.helpers.extensions.sendEmail
import com.synevik.library.helpers.extensions.setChatOpened
import com.synevik.library.helpers.extensions.showToast
import com.synevik.library.helpers.extensions.toIconColor
import com.synevik.library.helpers.extensions.toTextColor
import com.synevik.library.helpers.extensions.toValidUrl
import com.synevik.library.pagination.EndlessScrollListener
import com.synevik.library.linkify.DebouncedTextWatcher
import com.synevik.library.linkify.TypingIndicator
import com.synevik.library.repository.models.LoadingState
import com.synevik.library.repository.models.push.HCPushDataModel
import com.synevik.library.chat.author.ChatParticipant
import com.synevik.library.ui.models.chat.UserState
import com.synevik.library.ui.models.chat.UserStateData
import com.synevik.library.chat.adapter.ChatViewHolderFactory
import com.synevik.library.chat.adapter.MessagesAdapter
import com.synevik.library.prechat.viewmodel.PreChatFormFragment
import com.synevik.library.ui.screens.chat.states.ChatViewState
import com.synevik.library.ui.screens.chat.states.MessageViewState
import com.synevik.library.ui.welcome.form.WelcomeFormFragment
import com.synevik.library.ui.screens.file_picker.FilePickerBuilder
import com.synevik.library.ui.screens.previewer_image.HCImagePreviewerActivity
import com.synevik.library.utils.upload_download.ImageDownloader
import com.synevik.library.utils.views.decoration.OffsetItemDecoration
import com.synevik.library.utils.views.edit_text.RichEditText
import com.synevik.library.utils.views.indicator.AVLoadingIndicatorView
import com.synevik.library.utils.views.rating.RatingView
import linkmenu.android.library.preview.data.model.LinkPreview
import linkmenu.android.library.ui.sheet.LinkMenuSheet
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Implements MessagesView so the view-holder factory, which gets this fragment as its listener,
 * can route clicks back here and ask for participants. Implements PreChatFormFragment.Listener so
 * the child form can report its result, and ImageDownloader.DownloadListener so downloads can
 * report completion or failure.
 */
class ChatFragment : BaseFragment(R.layout.fragment_hc_chat), PreChatFormFragment.Listener, ImageDownloader.DownloadListener,
    MessagesView {

    /**
     * Resolved lazily through Koin's fragment viewModel delegate, so the push receiver and the
     * field initialisers can refer to it before it is first created.
     */
    private val viewModel: HcChatViewModel by viewModel()
    /**
     * Stays -1 when the bundle has no Int under chat_id; applyArguments overwrites it in onCreate.
     */
    private var chatId: Int = -1
    /**
     * Lazy, so ImageDownloader is first built in onAttach's register call, when context is already
     * non-null.
     */
    private val uploadManager by lazy { ImageDownloader(context) }

    /**
     * Created in setupMessagesList because the scroll listener reads messages_list.layoutManager,
     * which exists only after setupMessagesList has set it.
     */
    private lateinit var scrollListener: EndlessScrollListener

    /**
     * Built once with the fragment. onResume registers it and onPause unregisters it, so it only
     * receives broadcasts while the fragment is resumed.
     */
    private val pushReceiver: BroadcastReceiver = createPushReceiver()
    /**
     * Shared view-holder factory. It gets this fragment as listener in onCreate and again in
     * onViewCreated, loses it in onDestroyView, and its viewPool is handed to the RecyclerView.
     */
    private val adapterHelper: ChatViewHolderFactory = ChatViewHolderFactory()

    /**
     * These fields are filled from the arguments by applyArguments and read when the view is
     * built. chatClosed is also rewritten by updateClosedState and onChatInfoLoaded once the
     * server's chat status arrives.
     */
    private var homeButtonVisible: Boolean = false
    private var chatClosed: Boolean = false
    private var unreadChatsCount: Int = 0
    private var agents: Set<Int>? = null
    private var isBroadcastChat = false
    /**
     * Set when the host context implements Listener, both in onAttach and in onViewCreated, and
     * cleared in onDestroyView. Close and home requests made while it is null go nowhere.
     */
    internal var listener: Listener? = null

    /**
     * Created by setupTypingIndicator for each new view and nulled in onDestroyView. Every use
     * goes through ?., so typing events are skipped while it is null.
     */
    private var typingIndicator: TypingIndicator? = null

    // BaseFragment's hooks after the view exists: the theme first, then the views, then the
    // view model's streams.
    override fun onBeforeInit() = applyTheme()

    override fun initListeners() = observeViewModel()

    override fun releaseResources() = Unit

    /**
     * Resolves each theme value to a colour int with ResourceUtils.resolveColor before applying
     * it. It must run after the view exists because every view here is found through requireView.
     */
    private fun applyTheme() {
        // Returns without styling anything when the fragment is detached.
        val context = context ?: return

        val theme = viewModel.options.theme

        val fabColor = ResourceUtils.resolveColor(context, theme.chatArea.fabDownBackgroundColor)
        val bgColor = ResourceUtils.resolveColor(context, theme.chatArea.backgroundColor)
        // The floating scroll-down button is tinted from fabDownBackgroundColor against the chat
        // background, and its icon colour is derived from that same fab colour.
        fab_down.styleFabButton(fabColor, bgColor)
        fab_down.setIconColor(fabColor.toIconColor())

        val isIcon = viewModel.options.theme.messageArea.buttonType == HCMessageAreaTheme.ButtonType.ICON

        // Exactly one send button is visible. getSendButton applies the same ICON test, so click
        // handling and the enabled state always land on the visible button.
        btnSendIcon.isVisible = isIcon
        btnSendText.isVisible = !isIcon

        chat_container.setBackgroundColor(ResourceUtils.resolveColor(context, theme.chatArea.backgroundColor))
        hc_additional_widgets_container.setBackgroundColor(ResourceUtils.resolveColor(context, theme.chatArea.backgroundColor))
        message_area.setBackgroundColor(ResourceUtils.resolveColor(context, theme.messageArea.backgroundColor))

        buttonAttachments.setImageResource(theme.messageArea.attachmentsIcon)

        edtMsg.setTextColor(ResourceUtils.resolveColor(context, theme.messageArea.inputFieldTextColor))
        edtMsg.setHintTextColor(ResourceUtils.resolveColor(context, theme.messageArea.inputFieldTextHintColor))
        // Returning false lets every key event continue to the field's default handling.
        edtMsg.setOnKeyListener { _, _, _ -> false }

        btnSendIcon.setBackgroundResource(theme.messageArea.buttonSendBackgroundSelector)

        bottomOutline.setBackgroundColor(ResourceUtils.resolveColor(context, theme.messageArea.outlineColor))

        if (theme.shouldPaintIconsAutomatically) {
            // setAlphaComponent takes 0–255, so 89 gives an icon at about 35% opacity. Its colour
            // comes from toIconColor of the message-area background.
            val iconColor = ColorUtils.setAlphaComponent(
                ResourceUtils.resolveColor(context, theme.messageArea.backgroundColor).toIconColor(),
                89
            )
            buttonAttachments.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN)
        }

        // The send text follows the fab colour when the theme uses a custom main colour or has no
        // button text colour resource (0). Otherwise the resource is read as a colour id.
        if (theme.usesCustomMainColor() || theme.messageArea.buttonTextColor == 0) {
            // A ColorStateList uses the first state set that matches. An enabled button therefore
            // gets fabColor, and a disabled one gets fabColor at alpha 50 of 255, about 20%.
            val states = arrayOf(
                intArrayOf(android.R.attr.state_enabled),
                intArrayOf(-android.R.attr.state_enabled)
            )
            val colors = intArrayOf(
                fabColor,
                ColorUtils.setAlphaComponent(fabColor, 50)
            )
            val myList = ColorStateList(states, colors)
            btnSendText.setTextColor(myList)
        } else {
            btnSendText.setTextColor(ContextCompat.getColor(context, theme.messageArea.buttonTextColor))
        }

        placeholder.setProgressColor(ResourceUtils.resolveColor(context, theme.chatArea.progressViewsColor))
        // The placeholder text colour is derived with toTextColor from the message-area
        // background, so it is chosen to contrast with what sits behind it.
        placeholder.setPlaceholderColor(ResourceUtils.resolveColor(context, theme.messageArea.backgroundColor).toTextColor())
    }

    /**
     * Copies the parsed arguments into fields and marks this chat id as opened on the context.
     * onDetach marks the same id closed. Returns the fragment so the call can be chained.
     */
    private fun applyArguments(
        chatId: Int,
        chatAgents: Set<Int>?,
        closed: Boolean,
        tablet: Boolean,
        broadcast: Boolean,
        showHome: Boolean,
        unreadCount: Int
    ): ChatFragment {
        this.chatId = chatId
        this.isBroadcastChat = broadcast
        this.chatClosed = closed
        this.homeButtonVisible = showHome
        this.unreadChatsCount = unreadCount
        this.agents = chatAgents

        context?.setChatOpened(chatId, true)

        return this
    }

    /**
     * Non-OK results are ignored. Request code 233 reads the SELECTED_PHOTOS list and 234 the
     * SELECTED_DOCS list. Only the first path of the chosen list is sent, as a uri message.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) return

        val selected = when (requestCode) {
            233 -> data?.getStringArrayListExtra("SELECTED_PHOTOS")
            234 -> data?.getStringArrayListExtra("SELECTED_DOCS")
            else -> null
        }
        viewModel.sendMessage(uri = Uri.parse(selected?.get(0)))
    }

    /**
     * Re-sets the factory listener because onDestroyView clears it, and a recreated view needs it
     * again. initViewModel calls updateClosedState, which touches views, so it must come after
     * super has created the view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (context as? Listener)?.let { listener = it }
        adapterHelper.setListener(this)
        initViewModel()
        setupTypingIndicator()
    }

    /**
     * Registers the downloader and reports SCREEN_OPENED. onDetach undoes both, reporting
     * SCREEN_CLOSED.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is Listener) {
            listener = context
        }

        uploadManager.register()

        context.sendEvent(SyneVik.Event.SCREEN_OPENED, SyneVik.Screen.CHAT)
    }

    /**
     * Runs after onAttach, so requireContext succeeds here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        adapterHelper.setListener(this)
        adapterHelper.attach(requireContext())

        // From here on, download outcomes come back to onDownloadComplete and onDownloadFailed.
        uploadManager.listener = this

        val arguments = arguments
        // The Set<Int> cast cannot be checked at runtime because of generic erasure. Each value
        // that is missing or of the wrong type falls back to its default; for example,
        // newInstance(chatId = null) stores null, and chat_id becomes -1.
        @Suppress("UNCHECKED_CAST")
        applyArguments(
            chatId = arguments?.get("chat_id") as? Int ?: -1,
            chatAgents = arguments?.get("agents") as? Set<Int>,
            closed = arguments?.get("is_closed") as? Boolean ?: false,
            tablet = arguments?.get("is_tablet") as? Boolean ?: false,
            broadcast = arguments?.get("is_broadcast_chat") as? Boolean ?: false,
            showHome = arguments?.get("is_user_have_chats") as? Boolean ?: false,
            unreadCount = arguments?.get("unread_chats_count") as? Int ?: 0
        )
    }

    /**
     * Pending typing removals are cancelled before the indicator is dropped, so no timer touches
     * the toolbar of a destroyed view. scrollListener is lateinit, so this requires that
     * setupMessagesList ran for this view.
     */
    override fun onDestroyView() {
        typingIndicator?.cancelRemovals()
        typingIndicator = null
        // Writes the companion flag shared by all instances, so any instance losing its view makes
        // isResumed report false.
        resumed = false
        listener = null

        viewModel.onDestroy()
        scrollListener.release()
        adapterHelper.clearListener()

        super.onDestroyView()
    }

    override fun onDetach() {
        // Runs before super.onDetach, while context is still attached, using the same chatId that
        // applyArguments marked as opened.
        context?.setChatOpened(chatId, false)
        super.onDetach()
        uploadManager.unregister()
        context.sendEvent(SyneVik.Event.SCREEN_CLOSED, SyneVik.Screen.CHAT)
    }

    override fun onPause() {
        super.onPause()

        // Balances the registration in onResume. Each pause unregisters exactly once after a
        // resume has registered.
        context?.unregisterReceiver(pushReceiver)
        resumed = false
    }

    override fun onResume() {
        super.onResume()

        viewModel.onResume()
        // The receiver matches only this action string. For an ordered broadcast, the
        // RESULT_CANCELED it sets for the chat on screen is what later receivers see.
        context?.registerReceiver(pushReceiver, IntentFilter("com.synevik.sdk.ANDROID.customer"))
        // Passes the adapter's firstMessageId to setCurrentChat; this is skipped when the list has
        // no adapter yet.
        getMessagesAdapter()?.let { viewModel.setCurrentChat(it.firstMessageId) }

        // The sending state is cleared only when the view model reports unread messages.
        if (viewModel.unreadCount > 0) {
            viewModel.clearSendingState()
        }

        resumed = true
    }

    /**
     * Only the first grant result is checked. 2020 reopens the attachment menu and 2021 retries
     * sending the shared media. A denial does nothing further.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            when (requestCode) {
                2020 -> showAttachmentsMenu()
                2021 -> handleMediaArguments()
            }
        }
    }

    /**
     * Runs on ChatReady. The more button is enabled here, and attachments are offered only in bot
     * chats.
     */
    private fun setupToolbar() {
        toolbar_view.setHomeButtonVisible(true)
        toolbar_view.setMoreButtonEnabled(true)
        buttonAttachments.isVisible = viewModel.isBotChat()
    }

    /**
     * Hiding pops the top entry of the child back stack, whatever fragment it holds, and does
     * nothing if the stack is empty.
     */
    private fun showWelcomeForm(show: Boolean) {
        child_fragments.isVisible = show

        if (show) {
            childFragmentManager.addFragment(
                container = R.id.child_fragments,
                fragment = WelcomeFormFragment(),
                tag = "HCWelcomeFormFragment",
                enterAnim = R.anim.anim_hc_slide_in_alpha_bottom,
                exitAnim = R.anim.anim_hc_slide_out_alpha_bottom
            )
        } else {
            childFragmentManager.popBackStackImmediate()
        }
    }

    /**
     * Sends media shared in through the arguments. Each value is removed once sent, so later
     * calls, such as repeated chat-info updates, do not resend it. If both are present, text is
     * sent first and the uri on a later call.
     */
    private fun handleMediaArguments() {
        val text = arguments?.getString("media_text")
        val media = arguments?.getParcelable<Uri?>("media_uri")

        // Trace: text "hi", no media, chatClosed true makes the first condition false, so the
        // closed-chat toast is shown. With nothing shared, the first branch is taken but its inner
        // when matches no case.
        when {
            (media == null && text == null) || !chatClosed -> {
                when {
                    text != null -> {
                        viewModel.sendMessage(text = text)
                        arguments?.remove("media_text")
                    }
                    media != null -> {
                        // Without storage permission, the uri stays in the arguments. Request 2021
                        // calls this method again once permission is granted.
                        if (hasStoragePermission()) {
                            viewModel.sendMessage(uri = media)
                            arguments?.remove("media_uri")
                        } else {
                            showPermissionRequest(2021)
                        }
                    }
                }
            }
            else -> {
                showErrorToast(R.string.hc_chat_closed)
            }
        }
    }

    /**
     * Opens the link sheet for a tapped link. The click is tracked only when the view model's
     * shouldTrackLinks allows it.
     */
    fun onMessageMenu(
        link: String?,
        linkText: String?,
        summary: String?,
        copyText: String?,
        openText: String?,
        source: DeliveryType?,
        messageId: Int?
    ) {
        showMessageOptions(link, summary, copyText, openText)

        if (viewModel.shouldTrackLinks()) {
            trackUrlOpened(source, messageId, link)
        }
    }

    /**
     * BaseFragment handles the state first. Only the messages tag is acted on here.
     */
    override fun applyLoadingState(state: LoadingState) {
        super.applyLoadingState(state)

        when (state.status) {
            LoadingState.Status.RUNNING -> {
                if (state.tag == "messages") {
                    // A fresh load empties the adapter and resets the endless-scroll listener, so
                    // paging restarts from the first page.
                    getMessagesAdapter()?.clearMessages()
                    scrollListener.reset()
                    placeholder.setLoading(true)
                }
            }
            LoadingState.Status.SUCCESS -> {
                if (state.tag == "messages") {
                    placeholder.setLoading(false)

                    // On success the list fades in over 220 ms.
                    messages_list.fadeIn(220L)
                }
            }
            LoadingState.Status.FAILED -> {
                if (state.tag == "messages") {
                    placeholder.showMessage(R.string.hc_error_handler_unknown)
                }
            }
            else -> {}
        }
    }

    /**
     * Each time the list nears its end, the listener's page number is passed to loadMessages.
     * initViewModel itself requests page 0.
     */
    private fun createScrollListener(): EndlessScrollListener {
        return object : EndlessScrollListener(messages_list.layoutManager as LinearLayoutManager) {

            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                viewModel.loadMessages(page)
            }
        }
    }

    private fun createPushReceiver(): BroadcastReceiver {
        return object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Broadcasts without an HCPushDataModel under data are ignored. For other chats
                // the result code is left untouched.
                val extras = intent.getParcelableExtra<HCPushDataModel?>("data") ?: return
                if (viewModel.isCurrentChat(extras.chatId)) {
                    resultCode = Activity.RESULT_CANCELED
                }
            }
        }
    }

    override fun getChatParticipant(id: Int?): ChatParticipant? {
        // A null id returns null without asking the view model.
        return id?.let { viewModel.getChatParticipant(it) }
    }

    /**
     * Sends the field's text trimmed, then clears the field. There is no emptiness check here; the
     * send button is enabled only while the text watcher reports text.
     */
    private fun sendMessage() {
        val rawText = edtMsg.text?.toString() ?: return
        viewModel.sendMessage(text = rawText.trim())
        edtMsg.text?.clear()
    }

    override fun onDownloadComplete(uri: Uri, mimeType: String) {
        context?.let { it.openFile(uri, mimeType = mimeType) }
    }

    /**
     * Returns at once while a sheet is already open, so repeated taps cannot stack sheets. The
     * summary, link, button and background colours all come from the message-area theme.
     */
    private fun showMessageOptions(link: String?, summary: String?, copyText: String?, openText: String?) {
        if (LinkMenuSheet.isOpened()) return
        val theme = viewModel.options.theme
        LinkMenuSheet.Builder(context).apply {
            setCopyText(copyText)
            setOpenText(openText)
            setSummary(summary)
            setLink(link)
            setSummaryTextColor(theme.messageArea.messageMenuSummaryTextColor)
            setLinkTextColor(theme.messageArea.messageMenuTextColor)
            setCopyTextColor(theme.messageArea.messageMenuTextColor)
            setOpenTextColor(theme.messageArea.messageMenuTextColor)
            setCancelTextColor(theme.messageArea.messageMenuTextColor)
            setBackgroundColor(theme.messageArea.messageMenuBackgroundColor)

            // This progress view is handed to the sheet, with its indicator tinted in the theme's
            // progress colour and already started.
            val progressView = layoutInflater.inflate(R.layout.item_hc_progress_video, null, false)

            progressView.findViewById<AVLoadingIndicatorView>(R.id.hc_video_progress_indicator).apply {
                setIndicatorColor(ResourceUtils.resolveColor(context, theme.chatArea.progressViewsColor))
                show()
            }

            setProgressView(progressView)

            setListener(object : LinkMenuSheet.Listener {
                override fun copyLink(link: String) {
                    copyText(link)
                }

                override fun openLinkIn(link: String) {
                    openUrl(link)
                }
            })
        }.build().show()
    }

    /**
     * Shows an explanation dialog first. The system permission request is made only if the user
     * confirms, and requestCode comes back through onRequestPermissionsResult.
     */
    private fun showPermissionRequest(requestCode: Int) {
        val context = context ?: return

        val style = PermissionsDialog.PermissionColors(context, viewModel.options.theme.systemAlerts)

        PermissionsDialog(
            context,
            context.getString(R.string.hc_permissions_content),
            style,
            {
                requestPermissions(
                    arrayOf(
                        "android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE"
                    ),
                    requestCode
                )
            }
        ).show()
    }

    /**
     * Image items open the photo picker and file items open the document picker. Any other action
     * is ignored.
     */
    private fun showAttachmentsMenu() {
        val menuData = MenuData.Builder().apply {
            setTitle(context?.getString(R.string.hc_picker_title))
            setItems(attachmentPickerMenu())
        }.build()

        context.showMenu(menuData, viewModel.options.theme, object : OnMenuItemSelectedListener {
            override fun onItemSelected(itemId: Int, action: MenuItem2.MenuItemAction) {
                when (action) {
                    MenuItem2.MenuItemAction.OPEN_IMAGE_PICKER -> pickPhoto()
                    MenuItem2.MenuItemAction.OPEN_FILE_PICKER -> pickDocument()
                    else -> {}
                }
            }
        })
    }

    /**
     * Picks at most one photo. A picker error is treated as missing permission and asks with 2020,
     * so a grant reopens the attachment menu. The picked path arrives in onActivityResult.
     */
    private fun pickPhoto() {
        val picker = FilePickerBuilder.getInstance()
        picker.setMaxCount(1).setActivityTheme(R.style.HcLibAppTheme)
        picker.pickPhoto(this, object : Callback<Boolean>() {
            override fun onError(message: String) {
                showPermissionRequest(2020)
            }
        })
    }

    private fun pickDocument() {
        FilePickerBuilder.getInstance()
            .setMaxCount(1)
            .setActivityTheme(R.style.HcLibAppTheme)
            .pickFile(this, object : Callback<Boolean>() {
                override fun onError(message: String) {
                    showPermissionRequest(2020)
                }
            })
    }

    /**
     * The menu items depend on isChatAllowed, and only END_CHAT is acted on, by asking for
     * confirmation.
     */
    private fun showChatMenu() {
        val menuData = MenuData.Builder().apply {
            setTitle(context?.getString(R.string.hc_picker_title))
            setItems(endChatMenu(viewModel.isChatAllowed()))
        }.build()

        context.showMenu(menuData, viewModel.options.theme, object : OnMenuItemSelectedListener {
            override fun onItemSelected(itemId: Int, action: MenuItem2.MenuItemAction) {
                when (action) {
                    MenuItem2.MenuItemAction.END_CHAT -> showEndChatDialog()
                    else -> {}
                }
            }
        })
    }

    /**
     * Returns while a bottom menu is already open. File messages get no title; other messages use
     * their body as the title.
     */
    private fun showMessageMenu(authorName: String?, message: ChatMessage) {
        if (BottomMenu.isOpened()) return

        val text = message.body

        val menuData = MenuData.Builder().apply {
            setItems(buildMessageMenu(message.kind, false, false))
            setTitle(if (!message.kind.isFile()) text else null)
        }.build()

        context.showMenu(menuData, viewModel.options.theme, object : OnMenuItemSelectedListener {
            override fun onItemSelected(itemId: Int, action: MenuItem2.MenuItemAction) {
                when (action) {
                    // COPY copies the body. COPY_LINK acts only for knowledge-base messages,
                    // copying their attachment url.
                    MenuItem2.MenuItemAction.COPY -> copyText(text)
                    MenuItem2.MenuItemAction.COPY_LINK -> {
                        if (message.kind.isKnowledgeBase()) {
                            copyText(message.attachment?.url)
                        }
                    }
                    // Article messages open their article url; other messages try their text as a url.
                    MenuItem2.MenuItemAction.OPEN_LINK -> {
                        if (message.kind.isKnowledgeBase()) {
                            openUrl(message.attachment?.url)
                        } else {
                            openUrl(text)
                        }
                    }
                    // Downloads the attachment and opens it once done.
                    MenuItem2.MenuItemAction.SHARE_FILE -> downloadAttachment(message, true)
                    MenuItem2.MenuItemAction.DEBUG -> showMessageInfo(message.toString())
                    else -> {}
                }
            }
        })
    }

    private fun showMessageInfo(info: String) {}

    /**
     * Shows the unread-chat count on the toolbar badge.
     */
    private fun onUnreadChatsChanged(count: Int) {
        toolbar_view.setNumber(count)
    }

    /**
     * Builds the previewer's attachment from the message and opens the image previewer activity.
     * It returns when the fragment is detached.
     */
    private fun showImagePreview(authorName: String?, url: String?, message: ChatMessage?) {
        val context = context ?: return

        // Customer messages are labelled with the localized "you" string; others use authorName,
        // which may be null.
        val name = when (message?.isCustomer == true) {
            true -> getString(R.string.hc_you)
            false -> authorName
        }

        // The previewer reads the size as the message time and shows the sender when preview is set.
        val data = MessageAttachment.Builder().run {
            setName(name)
            setSize(message?.createdAt ?: 0L)
            setPreview(true)
            // The mime type is the text after the last dot of the file url. A url ending in
            // photo.jpg gives "jpg", and a url with no dot gives an empty string.
            setMimeType(message?.file?.url?.let { it.substringAfterLast(".", "") })
            // Each setUrl call that the url pattern accepts overwrites the last, so a url parameter
            // wins, then the file url, then the message body.
            setUrl(message?.body)
            setUrl(message?.file?.url)
            setUrl(url)
            build()
        }

        HCImagePreviewerActivity.start(context, data)
    }

    /**
     * Every call is tracked first, then the url is normalised by toValidUrl and opened with
     * ACTION_VIEW. source and messageId default to null for untracked origins.
     */
    fun openUrl(url: String?, source: DeliveryType? = null, messageId: Int? = null) {
        trackUrlOpened(source, messageId, url)
        startActivity(Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse(url.toValidUrl())
        })
    }

    /**
     * Reports the click to the view model and also sends an ON_ANY_OTHER_URL event, carrying the
     * url under HC_URL.
     */
    private fun trackUrlOpened(source: DeliveryType?, messageId: Int?, url: String?) {
        viewModel.trackLinkClick(source, messageId)
        context.sendEvent(SyneVik.Event.ON_ANY_OTHER_URL, data = mapOf("HC_URL" to url))
    }

    /**
     * Confirming downloads the file without opening it. The result comes back through
     * onDownloadComplete or onDownloadFailed.
     */
    private fun showDownloadDialog(url: String, fileName: String?) {
        val context = context ?: return

        MessageDialog(
            context,
            getString(R.string.hc_download_file_title),
            fileName,
            getString(R.string.hc_download_ok),
            getString(R.string.hc_download_no),
            { uploadManager.download(url, fileName, false) }
        ).show()
    }

    /**
     * The more button is visible when isChatAllowed and enabled only when not ready to send and
     * not closed. Closing hides the input with isInvisible, which keeps its layout space, and also
     * pops the welcome form.
     */
    private fun updateClosedState(closed: Boolean) {
        chatClosed = closed
        toolbar_view.setMoreButtonVisible(viewModel.isChatAllowed())
        toolbar_view.setMoreButtonEnabled(!viewModel.isReadyToSend() && !closed)

        when {
            closed -> {
                edtMsg.isInvisible = true
                showWelcomeForm(false)
                // In bot chats the attachment button keeps its space (invisible); in other chats
                // it is removed from layout (gone).
                if (viewModel.isBotChat()) buttonAttachments.isInvisible = true
                else buttonAttachments.isGone = true

                // The closed-chat layout is added only when no view with
                // closed_chat_placeholder_view exists. Repeated calls therefore add it once,
                // provided that layout contains that id.
                if (view?.findViewById<View>(R.id.closed_chat_placeholder_view) == null) {
                    val stub = LayoutInflater.from(context).inflate(R.layout.layout_hc_chat_closed, null)
                    message_area_container.addView(stub)
                }

                context?.let { ResourceUtils.hideKeyboard(it) }
            }
            else -> {
                // Reopening hides the closed placeholder if present. Attachments return only for
                // bot chats that are not ready to send.
                view?.findViewById<View>(R.id.closed_chat_placeholder_view)?.hide()
                edtMsg.isVisible = true
                buttonAttachments.isVisible = viewModel.isBotChat() && !viewModel.isReadyToSend()
            }
        }
    }

    /**
     * Only these two codes show a toast; any other code is ignored.
     */
    private fun showFileError(code: String) {
        when (code) {
            "error_file_size" -> showErrorToast(R.string.hc_error_file_size)
            "error_open_file" -> showErrorToast(R.string.hc_error_file_cant_open)
        }
    }

    /**
     * Also used for non-error notices such as "copied". Toasts use the theme's system-alert
     * colours and are skipped when detached.
     */
    private fun showErrorToast(@StringRes message: Int) {
        val context = context ?: return
        context.showToast(
            message = getString(message),
            systemAlerts = viewModel.options.theme.systemAlerts
        )
    }

    private fun showImagePreviewFor(authorName: String?, url: String?, message: ChatMessage?) {
        showImagePreview(authorName, url, message)
    }

    /**
     * Any current widget is removed first, so the rating view and the offline card never stack in
     * the container.
     */
    private fun showAdditionalWidget(show: Boolean) {
        val context = context ?: return
        clearAdditionalWidgets()

        when {
            show -> {
                // Each rating the user gives is passed straight to rateChat.
                val stub = RatingView(context, viewModel.options.theme.chatArea) {
                    viewModel.rateChat(it)
                }

                hc_additional_widgets_container.addView(stub)
                hc_additional_widgets_container.expand()
            }
            else -> {
                // On hide, the container collapses and its views are removed in the collapse
                // callback.
                hc_additional_widgets_container.collapse {
                    hc_additional_widgets_container.removeAllViews()
                }
            }
        }
    }

    /**
     * Online collapses the container. Offline shows a card tinted with
     * additionalMessagesBackgroundColor, with its text and icon colours derived from that tint.
     * The toolbar's team status is updated in both cases.
     */
    private fun onTeamStatusChanged(online: Boolean) {
        clearAdditionalWidgets()

        if (online) {
            hc_additional_widgets_container.collapse {
                hc_additional_widgets_container.removeAllViews()
            }
        } else {
            val chatArea = viewModel.options.theme.chatArea
            // Inflated against the container for its layout params but not attached; addView below
            // attaches it.
            val offlineView = layoutInflater.inflate(
                R.layout.layout_hc_offline_view,
                hc_additional_widgets_container,
                false
            ) as CardView

            val color = ResourceUtils.resolveColor(offlineView.context, chatArea.additionalMessagesBackgroundColor)
            offlineView.setCardBackgroundColor(color)
            offlineView.findViewById<TextView>(R.id.synevikChatOfflineMessageText)
                .setTextColor(color.toTextColor())
            offlineView.findViewById<AppCompatImageView>(R.id.synevikChatOfflineIcon)
                .setColorFilter(color.toIconColor(), PorterDuff.Mode.SRC_IN)

            hc_additional_widgets_container.addView(offlineView)
            hc_additional_widgets_container.expand()
        }

        toolbar_view.setTeamOnline(online)
    }

    /** Removes any widget shown above the message area; returns true if there was one. */
    private fun clearAdditionalWidgets(): Boolean {
        if (hc_additional_widgets_container.childCount > 0) {
            hc_additional_widgets_container.removeAllViews()
            return true
        }
        return false
    }

    /**
     * Null text is ignored. The toast appears in the clipboard helper's callback.
     */
    private fun copyText(text: String?) {
        if (text != null) {
            context?.copyToClipboard(text) {
                showErrorToast(R.string.hc_copied)
            }
        }
    }

    private fun downloadAttachment(message: ChatMessage, openAfterDownload: Boolean) {
        val file = message.file
        // The file url comes first, then the message body. With no url, nothing is downloaded.
        val url = file?.url ?: message.body
        if (url != null) {
            // Without a file name, the last path segment is used; for example, a url ending in
            // /docs/report.pdf gives report.pdf.
            val fileName = file?.name ?: url.substringAfterLast("/")
            uploadManager.download(url, fileName, openAfterDownload)
        }
    }

    override fun hideTyping() {
        context?.let { ResourceUtils.hideKeyboard(it) }
    }

    override fun getAgent(): ChatParticipant? {
        return viewModel.chatAgent
    }

    override fun getCurrentAgent(): ChatParticipant? {
        return viewModel.currentAgent
    }

    /**
     * Looks up the list through view?, so this returns null instead of throwing once the view is
     * gone. That makes every adapter update below a no-op after onDestroyView.
     */
    private fun getMessagesAdapter(): MessagesAdapter? {
        return view?.findViewById<RecyclerView>(R.id.messages_list)?.adapter as? MessagesAdapter
    }

    private fun onMessagesRead(ids: List<Int>) {
        getMessagesAdapter()?.markMessagesRead(ids)
    }

    private fun onGotMessages(data: List<ChatMessage>) {
        getMessagesAdapter()?.updateMessages(data)
    }

    /**
     * MultipleMessages adds or updates messages, marks the chat read and scrolls to position 0
     * after layout. SingleMessage only adds or updates, and OneMessage prepends.
     */
    private fun onGotMessage(state: MessageViewState) {
        when (state) {
            is MessageViewState.MultipleMessages -> {
                getMessagesAdapter()?.addOrUpdateMessages(state.message)
                viewModel.markChatRead()
                // Posted so the scroll runs after the adapter change is laid out. Position 0 is
                // drawn at the bottom because the layout is reversed.
                messages_list.post { messages_list.smoothScrollToPosition(0) }
            }
            is MessageViewState.SingleMessage -> getMessagesAdapter()?.addOrUpdateMessages(state.message)
            is MessageViewState.OneMessage -> getMessagesAdapter()?.prependMessages(state.messages)
            else -> {}
        }
    }

    /**
     * A null info is ignored. Otherwise the server status replaces the closed flag taken from the
     * arguments, the UI is updated, and any shared media is handled against that status.
     */
    private fun onChatInfoLoaded(info: ChatState?) {
        if (info != null) {
            // status 5 marks a closed chat
            chatClosed = info.statusCode == 5
            info.customer.displayName.isBlank()
            updateClosedState(chatClosed)
            handleMediaArguments()
        }
    }

    /**
     * The chat is ended only when the user confirms the dialog.
     */
    private fun showEndChatDialog() {
        val context = context ?: return

        MessageDialog(
            context,
            getString(R.string.hc_end_chat_dialog_title),
            getString(R.string.hc_end_chat_dialog_message),
            getString(R.string.hc_end_chat_dialog_ok),
            getString(R.string.hc_end_chat_dialog_cancel),
            { viewModel.endChat() }
        ).show()
    }

    private fun onAgentsListChanged(agents: List<ChatParticipant>) {
        toolbar_view.setAgents(agents)
    }

    /**
     * Feeds the typing indicator an entry for the current agent's serverId, or 0 when there is no
     * agent, each time customerLoaded emits true.
     */
    private fun onCurrentCustomerUpdated(updated: Boolean) {
        if (updated) {
            typingIndicator?.let {
                it.onUserTyping(TypingUser(viewModel.currentAgent?.serverId ?: 0))
            }
        }
    }

    /**
     * ONLINE and OFFLINE set one agent's status on the toolbar. TYPING passes each listed agent id
     * to the indicator.
     */
    private fun onUserStateChanged(data: UserStateData) {
        when (data.state) {
            UserState.ONLINE -> toolbar_view.setAgentOnline(true, data.agentId)
            UserState.OFFLINE -> toolbar_view.setAgentOnline(false, data.agentId)
            UserState.TYPING -> data.typingAgents.forEach { typingIndicator?.onUserTyping(TypingUser(it)) }
            else -> {}
        }
    }

    /**
     * Wires all view listeners. The more button starts hidden, and updateClosedState later decides
     * its visibility.
     */
    override fun initViews() {
        hc_additional_widgets_container.removeAllViews()

        toolbar_view.apply {
            setTheme(viewModel.options.theme)

            // Home goes through onCloseClicked, which chooses between a close and a home request;
            // the close button always asks the host to close.
            setHomeButtonListener { onCloseClicked() }
            setCloseButtonListener { this@ChatFragment.listener?.onCloseRequested() }
            setMoreButtonListener { showChatMenu() }
            setMoreButtonVisible(false)

            setHomeButtonVisible(homeButtonVisible)
            setTeamOnline(viewModel.isAgentOnline())
        }

        hc_branding_view.apply {
            setTheme(viewModel.options.theme)
            // The branding view is shown only on tablets.
            isVisible = viewModel.isTablet()

            setOnClickListener {
                // Only a fully opaque view reacts to taps, so the view is inert while the
                // scroll-linked fade has lowered its alpha.
                if (it.alpha == 1f) {
                    openUrl("https://vendor.example/?utm_source=chat&utm_medium=android_sdk&utm_term=app_link&utm_campaign=powered_by_link_in_chat")
                }
            }
        }

        buttonAttachments.setOnClickListener { onAttachClicked() }
        getSendButton().setOnClickListener { sendMessage() }

        fab_down.setOnClickListener { messages_list.scrollToPosition(0) }

        // This must run before any list access, because it sets the layout manager, the adapter
        // and scrollListener.
        setupMessagesList(viewModel.options.theme.chatArea)

        edtMsg.addTextChangedListener(DebouncedTextWatcher(listener = object : DebouncedTextWatcher.TypingStateListener {
            override fun onTypingStateChanged(isTyping: Boolean) {
                // Only transitions into typing are reported. The value sent is whatever
                // isGoodSymbol returns for the field.
                if (isTyping) {
                    viewModel.setTypingState(edtMsg.isGoodSymbol())
                }
            }

            // The watcher's "empty" flag is true while the field has text.
            override fun onEmptyStateChanged(hasText: Boolean) {
                getSendButton().isEnabled = hasText
            }
        }))

        // Urls and images from the rich input are sent as uri messages, while GIF paths are sent
        // as text.
        edtMsg.listener = object : RichEditText.RichEditListener {
            override fun onUrlSelected(url: String) {
                viewModel.sendMessage(uri = Uri.parse(url))
            }

            override fun onImageSelected(path: String) {
                viewModel.sendMessage(uri = Uri.parse(path))
            }

            override fun onGifSelected(path: String) {
                viewModel.sendMessage(text = path)
            }
        }

        // Tapping anywhere in the message area moves focus to the input field.
        message_area.setOnClickListener { edtMsg.requestFocus() }
    }

    private fun setupMessagesList(theme: HCChatAreaTheme) {
        messages_list.apply {
            // The third argument reverses the layout, so position 0 sits at the bottom and the
            // list fills upward.
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, true)
            scrollListener = createScrollListener()

            // A header is added only on tablets. The factory supplies the view holders, and the
            // same adapter drives the offset decoration below.
            val adapterItem = MessagesAdapter(
                parent = messages_list,
                hasHeader = viewModel.isTablet(),
                chatViewHolderFactory = adapterHelper
            )
            adapter = adapterItem

            attachToChatPanel(edtMsg)
            attachScrollToFade(this@ChatFragment.hc_branding_view, viewModel.isTablet())
            disableChangeAnimations()
            addItemDecoration(OffsetItemDecoration(adapterItem, true, true))
            addOnScrollListener(scrollListener)
            setRecycledViewPool(adapterHelper.viewPool)
        }

        // Posted because the list has no measured width until after layout; read earlier, it would
        // be 0.
        messages_list.post {
            getMessagesAdapter()?.setListWidth(messages_list.width)
        }

        fab_down.attachScrollListener(messages_list)
        adapterHelper.setChatAreaTheme(theme)
    }

    /**
     * Resets the view model, sets agents and chat id, requests page 0, then applies the closed
     * flag from the arguments. onViewAttached is called last.
     */
    private fun initViewModel() {
        viewModel.resetState()
        viewModel.setAgents(agents)
        viewModel.setChatId(chatId, isBroadcastChat)
        viewModel.loadMessages(0)
        viewModel.setUnreadChatsCount(unreadChatsCount)
        updateClosedState(chatClosed)
        viewModel.onViewAttached()
    }

    /**
     * Rebuilt for each view. Its callback finds the toolbar through view?, so text changes after
     * the view is gone are dropped.
     */
    private fun setupTypingIndicator() {
        val context = context ?: return

        val theme = viewModel.options.theme
        // The toolbar background colour is used when set; otherwise the theme's main colour is
        // used. Either way it is turned into a contrasting text colour.
        val mainColor = theme.toolbarArea.backgroundColor ?: theme.mainColor

        typingIndicator = TypingIndicator(
            context,
            object : TypingIndicator.TypingListener {
                override fun onTypingTextChanged(text: SpannableString?) {
                    view?.findViewById<HCToolbarView>(R.id.toolbar_view)?.setTypingStatus(text)
                }
            },
            color = ResourceUtils.resolveColor(context, mainColor).toTextColor()
        )
    }

    /**
     * Every stream is tied to viewLifecycleOwner, so observers are dropped in onDestroyView and
     * re-added for a new view. chatState and widgetsState both feed onChatStateChanged.
     */
    private fun observeViewModel() {

        viewModel.chatInfo.observe(viewLifecycleOwner, Observer(::onChatInfoLoaded))
        viewModel.messages.observe(viewLifecycleOwner, Observer(::onGotMessages))
        viewModel.messagesUpdate.observe(viewLifecycleOwner, Observer(::onGotMessage))
        viewModel.messagesIds.observe(viewLifecycleOwner, Observer(::onMessagesRead))
        viewModel.viewState.observe(viewLifecycleOwner, Observer(::applyLoadingState))
        viewModel.paginationState.observe(viewLifecycleOwner, Observer(::onLoadingMoreStateChanged))
        viewModel.userState.observe(viewLifecycleOwner, Observer(::onUserStateChanged))
        viewModel.customerLoaded.observe(viewLifecycleOwner, Observer(::onCurrentCustomerUpdated))
        viewModel.agentsList.observe(viewLifecycleOwner, Observer(::onAgentsListChanged))
        viewModel.unreadChatsCount.observe(viewLifecycleOwner, Observer(::onUnreadChatsChanged))
        viewModel.chatState.observe(viewLifecycleOwner, Observer(::onChatStateChanged))
        viewModel.widgetsState.observe(viewLifecycleOwner, Observer(::onChatStateChanged))
    }

    /**
     * Shows or hides the list's loading row on the next frame. When loading ends, item decorations
     * are invalidated so offsets are recomputed for the new rows.
     */
    private fun onLoadingMoreStateChanged(state: LoadingState) {
        if (state.tag == "messages") {
            when (state.status) {
                LoadingState.Status.RUNNING -> {
                    messages_list.post {
                        getMessagesAdapter()?.setLoadingVisible(true)
                    }
                }
                LoadingState.Status.SUCCESS -> {
                    messages_list.post {
                        getMessagesAdapter()?.setLoadingVisible(false)
                        messages_list.invalidateItemDecorations()
                    }
                }
                LoadingState.Status.FAILED -> {
                    messages_list.post {
                        getMessagesAdapter()?.setLoadingVisible(false)
                        messages_list.invalidateItemDecorations()
                    }
                }
                else -> {}
            }
        }
    }

    @Synchronized
    private fun onChatStateChanged(state: ChatViewState) {
        when (state) {
            is ChatViewState.TeamOnline -> onTeamStatusChanged(true)
            is ChatViewState.TeamOffline -> onTeamStatusChanged(false)
            is ChatViewState.ShowRating -> showAdditionalWidget(true)
            is ChatViewState.HideRating -> {
                showAdditionalWidget(false)
                // After the rating hides, the offline card or collapse is reapplied from the
                // current agent status.
                onTeamStatusChanged(viewModel.isAgentOnline())
            }
            is ChatViewState.Close -> onCloseClicked()
            is ChatViewState.FileError -> showFileError(state.code)
            is ChatViewState.ChatReady -> setupToolbar()
            is ChatViewState.ShowPreChat -> showPreChatFragmentAnimated()
            is ChatViewState.RestorePreChat -> showPreChatFragment()
            is ChatViewState.ShowWelcome -> showWelcomeForm(true)
            is ChatViewState.HideWelcome -> showWelcomeForm(false)
            else -> {}
        }
    }

    /**
     * Opens the attachment menu when storage access is granted; otherwise asks with 2020, and a
     * grant opens the menu.
     */
    internal fun onAttachClicked() {
        when {
            hasStoragePermission() -> {
                showAttachmentsMenu()
            }
            else -> {
                showPermissionRequest(2020)
            }
        }
    }

    /**
     * Returns false when detached.
     */
    private fun hasStoragePermission(): Boolean {
        return context?.checkPermissions(
            arrayOf(
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE"
            )
        ) ?: false
    }

    // ImageDownloader reports a download that was not to be opened through onDownloadFailed.
    override fun onDownloadFailed() {
        showErrorToast(R.string.hc_download_loading_complete)
    }

    /**
     * Undoes showChildFragmentsContainer: the input is re-enabled, the form is popped and the
     * widgets reappear only when agents are offline. The chosen department then goes to the view
     * model.
     */
    override fun onDepartmentSelected(departmentId: String?) {
        edtMsg.isEnabled = true
        childFragmentManager.popBackStackImmediate()
        child_fragments.isVisible = false

        hc_additional_widgets_container.isVisible = !viewModel.isAgentOnline()

        viewModel.setPreChatText(departmentId)
    }

    /**
     * Same teardown as onDepartmentSelected, then the submitted user is registered with the
     * department.
     */
    override fun onFormSubmitted(user: HCUser, departmentId: String?) {
        edtMsg.isEnabled = true
        childFragmentManager.popBackStackImmediate()
        child_fragments.isVisible = false

        hc_additional_widgets_container.isVisible = !viewModel.isAgentOnline()

        viewModel.registerUser(user, departmentId)
    }

    /**
     * Uses the same ICON test as applyTheme, so it returns the button that is actually visible.
     */
    private fun getSendButton(): View {
        val isIcon = viewModel.options.theme.messageArea.buttonType == HCMessageAreaTheme.ButtonType.ICON
        return if (isIcon) btnSendIcon else btnSendText
    }

    fun onPhoneClick(phone: String?, source: DeliveryType?, messageId: Int?) {
        context?.dialPhone(phone)
    }

    override fun onLinkClick(url: String?, source: DeliveryType?, messageId: Int?) {
        openUrl(url, source, messageId)
    }

    fun onButtonLinkClick(
        position: Int,
        url: String?,
        source: DeliveryType?,
        messageId: Int?
    ) {
        openUrl(url, source, messageId)
    }

    /**
     * Null addresses are ignored. The click is tracked through the view model only, with no
     * ON_ANY_OTHER_URL event.
     */
    override fun onEmailClick(email: String?, source: DeliveryType?, messageId: Int?) {
        if (email != null) {
            viewModel.trackLinkClick(source, messageId)
            context?.sendEmail(email)
        }
    }

    override fun onUrlClick(url: String) {
        openUrl(url)
    }

    fun onLinkOpen(url: String?) {
        openUrl(url)
    }

    override fun onMessageLongClick(authorName: String?, message: ChatMessage) {
        showMessageMenu(authorName, message)
    }

    override fun onImageClick(authorName: String?, url: String?, message: ChatMessage) {
        showImagePreview(authorName, url, message)
    }

    /** A knowledge-base card: the click is tracked like a link, then the article opens. */
    override fun onArticleClick(articleId: Int, url: String?, source: DeliveryType?, messageId: Int?) {
        viewModel.trackLinkClick(source, messageId)
        SyneVik.KB.openArticle(articleId)
    }

    /**
     * Null urls are ignored. Otherwise the user must confirm before the download starts.
     */
    override fun onFileDownloadClick(url: String?, fileName: String?) {
        if (url != null) {
            showDownloadDialog(url, fileName)
        }
    }

    override fun loadLinkPreview(url: String?, callback: (LinkPreview) -> Unit) {
        viewModel.loadLinkPreview(url, callback)
    }

    /**
     * Covers the chat with a child form: the input is disabled, the keyboard is hidden and the
     * widget container is hidden until the form reports back.
     */
    private fun showChildFragmentsContainer() {
        child_fragments.isVisible = true
        edtMsg.isEnabled = false
        context?.let { ResourceUtils.hideKeyboard(it) }
        hc_additional_widgets_container.isVisible = false
    }

    /**
     * Hides the more button, then asks the host to close when a chat is available, or to go home
     * otherwise.
     */
    private fun onCloseClicked() {
        context?.let { ResourceUtils.hideKeyboard(it) }
        toolbar_view.setMoreButtonVisible(false)
        when {
            viewModel.isChatAvailable() -> listener?.onCloseRequested()
            else -> listener?.onHomeRequested()
        }
    }

    /**
     * Restores the pre-chat form with no enter animation; showPreChatFragmentAnimated adds the
     * same form with a slide-in.
     */
    private fun showPreChatFragment() {
        showChildFragmentsContainer()
        childFragmentManager.addFragment(
            container = R.id.child_fragments,
            fragment = PreChatFormFragment.newInstance(),
            tag = "HCPreChatFragment",
            enterAnim = R.anim.anim_hc_none,
            exitAnim = R.anim.anim_hc_slide_out_bottom
        )
    }

    private fun showPreChatFragmentAnimated() {
        showChildFragmentsContainer()
        childFragmentManager.addFragment(
            container = R.id.child_fragments,
            fragment = PreChatFormFragment.newInstance(),
            tag = "HCPreChatFragment",
            enterAnim = R.anim.anim_hc_slide_in_bottom,
            exitAnim = R.anim.anim_hc_slide_out_bottom
        )
    }

    companion object {
        /**
         * Shared by every instance. It starts true, so it reads true before any instance has
         * paused, and each instance's onResume, onPause and onDestroyView overwrite it.
         */
        private var resumed: Boolean = true

        fun isResumed() = resumed

        /**
         * Packs the arguments under the keys that onCreate reads. media_uri and media_text are
         * read later by handleMediaArguments. A null chatId is stored as null and becomes -1.
         */
        fun newInstance(
            chatId: Int? = null,
            agents: Set<Int>? = null,
            closed: Boolean = false,
            tablet: Boolean = false,
            broadcast: Boolean = false,
            userHaveChats: Boolean = false,
            mediaUri: Uri? = null,
            mediaText: String? = null,
            unreadChatsCount: Int = 0
        ) = ChatFragment().apply {
            arguments = bundleOf(
                "chat_id" to chatId,
                "agents" to agents,
                "is_closed" to closed,
                "is_tablet" to tablet,
                "is_broadcast_chat" to broadcast,
                "is_user_have_chats" to userHaveChats,
                "media_uri" to mediaUri,
                "media_text" to mediaText,
                "unread_chats_count" to unreadChatsCount
            )
        }
    }

    /**
     * Implemented by the host. onCloseRequested is called when a chat is available, and
     * onHomeRequested otherwise.
     */
    interface Listener {
        fun onHomeRequested()
        fun onCloseRequested()
    }

}

// Views of fragment_hc_chat, found with findViewById (they were kotlinx.android.synthetic properties).
private val ChatFragment.fab_down: FabDownView get() = requireView().findViewById(R.id.fab_down)
/**
 * Each property looks its view up again on every read through requireView. Reading one before the
 * view exists or after onDestroyView throws IllegalStateException.
 */
private val ChatFragment.btnSendIcon: AppCompatImageView get() = requireView().findViewById(R.id.btnSendIcon)
private val ChatFragment.btnSendText: TextView get() = requireView().findViewById(R.id.btnSendText)
private val ChatFragment.chat_container: View get() = requireView().findViewById(R.id.chat_container)
private val ChatFragment.hc_additional_widgets_container: LinearLayout get() = requireView().findViewById(R.id.hc_additional_widgets_container)
private val ChatFragment.message_area: View get() = requireView().findViewById(R.id.message_area)
private val ChatFragment.message_area_container: ViewGroup get() = requireView().findViewById(R.id.message_area_container)
private val ChatFragment.buttonAttachments: AppCompatImageView get() = requireView().findViewById(R.id.buttonAttachments)
private val ChatFragment.edtMsg: RichEditText get() = requireView().findViewById(R.id.edtMsg)
private val ChatFragment.bottomOutline: View get() = requireView().findViewById(R.id.bottomOutline)
private val ChatFragment.placeholder: PlaceholderView get() = requireView().findViewById(R.id.placeholder)
private val ChatFragment.toolbar_view: HCToolbarView get() = requireView().findViewById(R.id.toolbar_view)
private val ChatFragment.child_fragments: View get() = requireView().findViewById(R.id.child_fragments)
private val ChatFragment.messages_list: RecyclerView get() = requireView().findViewById(R.id.messages_list)
private val ChatFragment.hc_branding_view: HCBrandingView get() = requireView().findViewById(R.id.hc_branding_view)
