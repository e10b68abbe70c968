/*
 * Shows the paginated chat list, themes it from the view model's options, and hands chat openings
 * and close requests to a host that implements ChatsListCallbacks. The view model drives the
 * screen: onBeforeInit subscribes to the full list, to single-chat updates, to two loading-state
 * streams and to a change flag, and each observer updates either the RecyclerView adapter or the
 * placeholder. initViews builds the toolbar, the buttons and the list with its adapter, layout
 * manager, divider and endless scroll listener, and initListeners applies theme colors.
 * onViewCreated then asks the view model for the first page. Chat openings are throttled to one
 * per second, and a new-chats indicator appears when someone else's chat arrives while the list is
 * scrolled well down.
 */
package com.synevik.library.chats.list.viewmodel

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.synevik.library.R
import com.synevik.library.base.BaseFragment
import com.synevik.library.core.SyneVik
import androidx.core.graphics.ColorUtils.setAlphaComponent
import com.synevik.library.utils.android.ColorUtils.getContrastColor
import com.synevik.library.utils.android.ResourceUtils.dpToPx
import com.synevik.library.utils.android.ResourceUtils.resolveColor
import com.synevik.library.utils.android.addDivider
import com.synevik.library.utils.android.canScroll
import com.synevik.library.utils.android.fadeIn
import com.synevik.library.utils.android.fadeOut
import com.synevik.library.utils.android.getOpaqueColor
import com.synevik.library.utils.android.sendEvent
import com.synevik.library.pagination.EndlessScrollListener
import com.synevik.library.repository.models.LoadingState
import com.synevik.library.chat.author.ChatItem
import com.synevik.library.chat.author.ChatParticipant
import com.synevik.library.ui.screens.chats_list.adapters.ChatsAdapter
import com.synevik.library.utils.views.decoration.OffsetItemDecoration
import com.synevik.library.utils.views.placeholder.PlaceholderView
import com.synevik.library.utils.views.toolbar.HCToolbarView
import top.defaults.drawabletoolbox.DrawableBuilder
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Every view lookup goes through requireView(), so each method here that touches views must run
 * only while the fragment has a view. Delayed callbacks instead use the nullable view and do
 * nothing once the view is gone.
 */
class ChatsListFragment : BaseFragment(R.layout.fragment_hc_chats) {

    companion object {
        fun create(): ChatsListFragment {
            return ChatsListFragment()
        }

        private var sFirstLaunch = true
        /**
         * Read-only access to the companion flag. Companion state is shared by every instance of
         * this fragment in the process.
         */
        val isFirstLaunch: Boolean
            get() = sFirstLaunch
    }

    /**
     * Every parameter of openChat has a default, so callers name only what they need.
     * openCreateChat passes just isFocused, while openChatFromItem fills in the chat id, agents,
     * finished and pinned state, and an unread count.
     */
    interface ChatsListCallbacks {
        @Suppress("LongParameterList")
        fun openChat(
            chatId: Int? = null,
            userIds: Set<Int>? = null,
            isFinished: Boolean = false,
            isNewChat: Boolean = false,
            isPinned: Boolean = false,
            isFocused: Boolean = false,
            uri: Uri? = null,
            text: String? = null,
            isSilent: Boolean = true,
            unreadCount: Int = 0
        )

        fun onCloseRequested()
    }

    /**
     * Resolved lazily through Koin on first access and scoped to this fragment.
     */
    private val viewModel: ChatsListViewModel by viewModel()

    /**
     * Set in onAttach only when the host context implements the interface and cleared in onDetach.
     * Every call site uses ?. so actions are silently dropped without a host.
     */
    private var callbacks: ChatsListCallbacks? = null

    /**
     * Wall-clock millis of the last chat opening that passed the throttle. The initial 0 lets the
     * first click through.
     */
    private var lastOpenTime: Long = 0L

    /**
     * Looks the list up on every access and casts its adapter. It throws if the view is gone or if
     * setupChatsList has not yet set a ChatsAdapter.
     */
    private val requireChatsAdapter: ChatsAdapter
        get() = requireView().findViewById<RecyclerView>(R.id.chats_list).adapter as ChatsAdapter

    /**
     * Needs the list's LinearLayoutManager, so setupChatsList creates it for each new view after
     * it has assigned that layout manager.
     */
    private lateinit var scrollListener: EndlessScrollListener

    /**
     * Reads the LinearLayoutManager that setupChatsList assigned, so it must be called after that
     * assignment. onLoadMore forwards the page number computed by EndlessScrollListener straight
     * to reloadFromPage.
     */
    private fun createScrollListener(): EndlessScrollListener {
        val layoutManager = requireView().findViewById<RecyclerView>(R.id.chats_list)
            .layoutManager as LinearLayoutManager
        return object : EndlessScrollListener(layoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                viewModel.reloadFromPage(page)
            }
        }
    }

    /**
     * The observers are bound to viewLifecycleOwner, so they are dropped when the view is
     * destroyed and added afresh for each new view. LiveData then redelivers the latest value it
     * holds to each new observer.
     */
    override fun onBeforeInit() {
        super.onBeforeInit()
        viewModel.chatsLive.observe(viewLifecycleOwner) {
            submitChats(it)
        }
        viewModel.chatUpdates.observe(viewLifecycleOwner) {
            onChatUpdate(it)
        }
        viewModel.loadingState.observe(viewLifecycleOwner) {
            applyLoadingState(it)
        }
        viewModel.loadingStateEvent.observe(viewLifecycleOwner) {
            handleChatsLoadingState(it)
        }
        viewModel.chatsChangedEvent.observe(viewLifecycleOwner) {
            notifyAdapterChanged(it)
        }
    }

    private fun openCreateChat() {
        callbacks?.openChat(isFocused = true)
    }

    /**
     * The toolbar title formats requestKey into the hc_support_team string. The home button is
     * hidden and closing is left to the host.
     */
    private fun setupToolbar() {
        val supportTeamName = viewModel.requestKey
        val title = getString(R.string.hc_support_team, supportTeamName)
        var toolbarView = requireView().findViewById<HCToolbarView>(R.id.toolbar_view)
        toolbarView.setTheme(viewModel.options.theme)
        toolbarView.title = title
        toolbarView.setCloseButtonListener {
            callbacks?.onCloseRequested()
        }
        toolbarView.setHomeButtonVisible(false)
    }

    /**
     * A false flag is ignored. A true flag makes the adapter rebind every row.
     */
    private fun notifyAdapterChanged(changed: Boolean) {
        if (changed) requireChatsAdapter.notifyDataSetChanged()
    }

    /**
     * Replaces the adapter's whole item list. Incremental changes arrive instead through
     * onChatUpdate.
     */
    private fun submitChats(chats: List<ChatItem>) {
        requireChatsAdapter.items = chats
    }

    /**
     * The 300 ms delay lets a just-inserted or just-updated row settle before the scroll starts.
     * The callback re-reads view with ?. so it does nothing if the view was destroyed meanwhile.
     */
    private fun scrollToTop() {
        requireView().findViewById<RecyclerView>(R.id.chats_list).postDelayed({
            view?.findViewById<RecyclerView>(R.id.chats_list)?.smoothScrollToPosition(0)
        }, 300L)
    }

    /**
     * Below the threshold the list just scrolls up. Above it, after the next layout pass and only
     * if canScroll(0) is false, the indicator fades in and fades out 3 s later. With no context
     * the threshold is 0 f, and an offset of 0 is not below 0, so every case then takes the
     * indicator path.
     */
    private fun handleNewChatsIndicator() {
        requireView().findViewById<PlaceholderView>(R.id.placeholder).hide()
        val currentScrollY = requireView().findViewById<RecyclerView>(R.id.chats_list)
            .computeVerticalScrollOffset()
        val minimumOffsetToNotAnimate = context?.let { dpToPx(it, 300f) } ?: 0f
        when {
            currentScrollY < minimumOffsetToNotAnimate -> {
                scrollToTop()
            }
            else -> {
                requireView().findViewById<RecyclerView>(R.id.chats_list).post {
                    if (!requireView().findViewById<RecyclerView>(R.id.chats_list)
                            .canScroll(0)
                    ) {
                        requireView().findViewById<FrameLayout>(R.id.new_chats_indicator).fadeIn()
                        requireView().findViewById<FrameLayout>(R.id.new_chats_indicator)
                            .postDelayed({
                                view?.findViewById<FrameLayout>(R.id.new_chats_indicator)
                                    ?.fadeOut()
                            }, 3000L)
                    }
                }
            }
        }
    }

    /**
     * Handles only the "chats" tag and only toggles the adapter's progress row. Each change is
     * posted to the list's queue so it runs after the current layout or scroll pass, since
     * RecyclerView rejects adapter changes made during those passes. SUCCESS and FAILED behave the
     * same.
     */
    private fun handleChatsLoadingState(loadingState: LoadingState) {
        if (loadingState.tag == "chats") {
            when (loadingState.status) {
                LoadingState.Status.RUNNING -> {
                    requireView().findViewById<RecyclerView>(R.id.chats_list).post {
                        requireChatsAdapter.isProgressVisible = true
                    }
                }
                LoadingState.Status.SUCCESS -> {
                    requireView().findViewById<RecyclerView>(R.id.chats_list).post {
                        requireChatsAdapter.isProgressVisible = false
                        // Item decorations are invalidated once the progress row goes away, so
                        // OffsetItemDecoration recomputes its bottom offset for whichever row is
                        // now last.
                        requireView().findViewById<RecyclerView>(R.id.chats_list)
                            .invalidateItemDecorations()
                    }
                }
                LoadingState.Status.FAILED -> {
                    requireView().findViewById<RecyclerView>(R.id.chats_list).post {
                        requireChatsAdapter.isProgressVisible = false
                        requireView().findViewById<RecyclerView>(R.id.chats_list)
                            .invalidateItemDecorations()
                    }
                }
            }
        }
    }

    /**
     * Works with handleChatsLoadingState, which observes a different stream. This method drives
     * the full-screen placeholder, while that one drives the in-list progress row. The base class
     * sees every state, but the branches here act only on the "chats" tag.
     */
    override fun applyLoadingState(state: LoadingState) {
        super.applyLoadingState(state)
        when (state.status) {
            LoadingState.Status.RUNNING -> {
                if (state.tag == "chats") {
                    requireView().findViewById<PlaceholderView>(R.id.placeholder).setProgressVisible(true)
                    // A fresh load empties the list and resets the scroll listener so page
                    // counting restarts from the beginning. This needs setupChatsList to have
                    // initialised scrollListener, or the lateinit access throws.
                    requireChatsAdapter.clear()
                    scrollListener.reset()
                }
            }
            LoadingState.Status.SUCCESS -> {
                if (state.tag == "chats") {
                    requireView().findViewById<PlaceholderView>(R.id.placeholder).setProgressVisible(false)
                    requireView().findViewById<RecyclerView>(R.id.chats_list).fadeIn(220L)
                }
            }
            LoadingState.Status.FAILED -> {
                if (state.tag == "chats") {
                    requireView().findViewById<PlaceholderView>(R.id.placeholder)
                        .showMessage(R.string.hc_error_handler_unknown)
                }
            }
        }
    }

    /**
     * The pair's first value selects the action: 0 adds, 1 updates and 2 removes, and any other
     * value is ignored.
     */
    @Synchronized
    private fun onChatUpdate(update: Pair<Int, ChatItem>) {
        val (event, chat) = update
        when (event) {
            // chat added
            0 -> {
                requireView().findViewById<PlaceholderView>(R.id.placeholder).hide()
                requireView().findViewById<RecyclerView>(R.id.chats_list).let {
                    // The list may still be hidden if no load has succeeded yet, for example when
                    // the first chat arrives on an empty screen, so it is faded in here.
                    if (it.visibility != View.VISIBLE) it.fadeIn(220L)
                }
                requireChatsAdapter.prependItem(chat)
                // The author check compares the chat participant's serverId with chatsSource's
                // serverId. If both are null they compare equal, so that case also scrolls to the
                // top instead of showing the indicator.
                if (chat.participant?.serverId == viewModel.chatsSource?.serverId) {
                    scrollToTop()
                } else {
                    handleNewChatsIndicator()
                }
            }
            // chat updated
            1 -> {
                requireChatsAdapter.updateItem(chat)
                if (chat.participant?.serverId == viewModel.chatsSource?.serverId) {
                    scrollToTop()
                }
            }
            // chat removed
            2 -> {
                requireChatsAdapter.removeItem(chat)
            }
        }
    }

    /**
     * Returns early when the fragment has no context. Otherwise it derives every list color from
     * the theme and builds the adapter, divider, scroll listener and offset decoration on the
     * list.
     */
    private fun setupChatsList() {
        val context = this.context ?: return
        val theme = viewModel.options.theme
        val themeColor = resolveColor(context, theme.mainColor)
        val themeBackgroundMessages = resolveColor(context, theme.messageArea.backgroundColor)
        // Row text contrasts with the message-area background. Secondary text is the same color
        // with alpha 90 of 255, for example black becomes 0x5A000000.
        val themeItemTextColor = getContrastColor(themeBackgroundMessages)
        val themeItemSecondaryTextColor = setAlphaComponent(themeItemTextColor, 90)
        val themeAvatarPlaceholderBackground =
            theme.chatArea.avatarTheme?.avatarPlaceholderBackgroundColor?.let {
                resolveColor(context, it)
            }
        val themeAvatarSize = dpToPx(context, 60)
        val themeAvatarTextColor = getContrastColor(themeColor)
        // Uses the avatar theme's placeholder color when one is set, otherwise the main theme
        // color.
        val themeAvatarBackground = themeAvatarPlaceholderBackground ?: themeColor
        val themeProgress = resolveColor(context, theme.chatArea.progressViewsColor)

        val themeModel = ChatsAdapter.ThemeModel(
            themeAvatarSize,
            themeColor,
            themeAvatarTextColor,
            themeItemTextColor,
            themeItemSecondaryTextColor,
            themeItemTextColor,
            themeItemSecondaryTextColor,
            themeAvatarBackground,
            themeProgress,
            themeBackgroundMessages
        )

        val chatsListView = requireView().findViewById<RecyclerView>(R.id.chats_list)
        chatsListView.layoutManager = LinearLayoutManager(
            chatsListView.context,
            RecyclerView.VERTICAL,
            false
        )

        val listener = object : ChatsAdapter.ChatListListener {
            override fun onItemClick(item: ChatItem) {
                openChatFromItem(item)
            }

            override fun getCurrentUser(): ChatParticipant? {
                return viewModel.chatsSource
            }

            override fun findUser(id: Int?): ChatParticipant? {
                return viewModel.getSupportTeam(id)
            }

            override fun isOnline(lastSeenTimestamp: Int): Boolean {
                return viewModel.isChatOnline(lastSeenTimestamp)
            }

            // An empty adapter swaps the placeholder to the no-chats text. Any other count only
            // turns the placeholder's progress off.
            override fun onItemsCountChanged(itemsCount: Int) {
                when {
                    itemsCount == 0 -> requireView().findViewById<PlaceholderView>(R.id.placeholder)
                        .showText(R.string.hc_error_no_chats_found)
                    else -> requireView().findViewById<PlaceholderView>(R.id.placeholder)
                        .setProgressVisible(false)
                }
            }
        }

        val adapter = ChatsAdapter(chatsListView.context, themeModel, listener)
        chatsListView.adapter = adapter

        // Alpha 20 of 255 gives a faint divider drawn in the row text color.
        val dividerColor: Int? = setAlphaComponent(themeItemTextColor, 20)
        chatsListView.addDivider(
            R.drawable.divider_hc_horizontal_full,
            horizontalOffset = dpToPx(chatsListView.context, 74),
            color = dividerColor
        )
        // The scrollListener is created here, which is why it comes after the layout manager is
        // set.
        scrollListener = createScrollListener()
        chatsListView.addOnScrollListener(scrollListener)
        // Adds an offset below items but not above them, and uses the adapter to decide which
        // items get it.
        chatsListView.addItemDecoration(
            OffsetItemDecoration(adapter, applyTop = false, applyBottom = true)
        )
    }

    /**
     * Throttles openings to one per 1000 ms. With a last open at 10 000, a click at 10 800 fails
     * because 10 000 <= 9 800 is false, while a click at 11 000 passes because 10 000 <= 10 000.
     * The timestamp is updated only when a click passes.
     */
    private fun openChatFromItem(item: ChatItem) {
        if (lastOpenTime <= System.currentTimeMillis() - 1000) {
            // The count passed on is the view model's total unread count minus one, whatever the
            // clicked item's own state.
            var unreadCount = viewModel.unreadChatsCount - 1
            callbacks?.openChat(
                chatId = item.chatId,
                userIds = item.communicatedAgents,
                isFinished = item.isFinished,
                isPinned = item.isPinned,
                isFocused = true,
                unreadCount = unreadCount
            )
            lastOpenTime = System.currentTimeMillis()
        }
    }

    /**
     * The placeholder shows progress until the first loading state arrives. setupChatsList runs
     * last, after the click listeners are wired.
     */
    override fun initViews() {
        setupToolbar()
        requireView().findViewById<PlaceholderView>(R.id.placeholder).setProgressVisible()
        requireView().findViewById<AppCompatImageButton>(R.id.create_chat).setOnClickListener {
            openCreateChat()
        }
        // Tapping the indicator scrolls to the top and hides the indicator at once, instead of
        // waiting for the 3 s fade in handleNewChatsIndicator.
        requireView().findViewById<FrameLayout>(R.id.new_chats_indicator).setOnClickListener {
            scrollToTop()
            requireView().findViewById<FrameLayout>(R.id.new_chats_indicator).fadeOut()
        }
        setupChatsList()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ChatsListCallbacks) {
            this.callbacks = context
        }
        // The screen-opened event is sent whether or not the host implements the callbacks.
        context.sendEvent(SyneVik.Event.SCREEN_OPENED, SyneVik.Screen.CHATS_LIST)
    }

    override fun onDetach() {
        super.onDetach()
        callbacks = null
        context.sendEvent(SyneVik.Event.SCREEN_CLOSED, SyneVik.Screen.CHATS_LIST)
    }

    override fun onResume() {
        super.onResume()
        // Called on every resume. The view model decides whether a refresh is needed.
        viewModel.refreshIfIdle()
    }

    /**
     * super runs initViews before loadFirstPage, so the adapter and scroll listener already exist
     * when the first loading state arrives.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.loadFirstPage()
    }

    /**
     * Returns early without a context. Otherwise it styles the create button with a rounded
     * rectangle (60 dp corners, the fab background color, and a ripple in the opaque form of the
     * main color) and tints its icon with that same color.
     */
    override fun initListeners() {
        val context = context ?: return
        val theme = viewModel.options.theme
        val themeColor = resolveColor(context, theme.mainColor)
        val themeColorComplementary = getOpaqueColor(themeColor)

        val drawable = DrawableBuilder().apply {
            rectangle()
            cornerRadius(dpToPx(context, 60))
            solidColor(
                resolveColor(
                    context,
                    theme.chatArea.fabDownBackgroundColor
                )
            )
            ripple(true)
            rippleColor(themeColorComplementary)
        }.build()

        requireView().findViewById<AppCompatImageButton>(R.id.create_chat).let {
            it.background = drawable
            it.setColorFilter(themeColorComplementary)
        }
        requireView().findViewById<FrameLayout>(R.id.chats_content_container).setBackgroundColor(
            resolveColor(context, theme.chatArea.backgroundColor)
        )
        // The placeholder's progress uses the progress-view color, and its text contrasts with the
        // message-area background, matching the row text colors in setupChatsList.
        requireView().findViewById<PlaceholderView>(R.id.placeholder).let {
            it.setProgressColor(
                resolveColor(context, theme.chatArea.progressViewsColor)
            )
            it.setPlaceholderColor(
                getContrastColor(
                    resolveColor(
                        context,
                        theme.messageArea.backgroundColor
                    )
                )
            )
        }
    }
}
