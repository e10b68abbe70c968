/*
 * Waits for the SDK to report ready before reading the launch intent. It then asks ChatViewModel
 * for a ChatState and uses it to stack the chat list and, when needed, one chat fragment in a
 * single container. A global receiver for state changes and a local receiver for close requests
 * are registered in onResume and removed in onPause, so both only act while the activity is in the
 * foreground. All exits go through finish, which applies the slide-down animation.
 */
package com.synevik.library.ui.screens.main

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.synevik.library.R
import com.synevik.library.core.SyneVik
import com.synevik.library.core.options.design.HCTheme
import com.synevik.library.utils.android.ColorUtils
import com.synevik.library.utils.android.ResourceUtils
import com.synevik.library.utils.android.addFragment
import com.synevik.library.utils.android.findFragment
import com.synevik.library.ui.base.BaseActivity
import com.synevik.library.chat.ChatFragment
import com.synevik.library.chats.list.viewmodel.ChatsListFragment
import com.synevik.library.utils.views.placeholder.PlaceholderView
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Hosts the chat list and a single chat screen in one container, and keeps a loading placeholder
 * up until the SyneVik state reports ready.
 */
class SyneVikMainActivity :
    BaseActivity(R.layout.activity_hc_chat),
    ChatsListFragment.ChatsListCallbacks,
    ChatFragment.Listener {

    /**
     * Obtained lazily through Koin; used by the back-press rule, intent handling, theming and tag
     * saving.
     */
    private val viewModel: ChatViewModel by viewModel()

    override fun onCloseRequested() {
        finish()
    }

    /**
     * Home follows the same pop-or-finish rule as the system back key.
     */
    override fun onHomeRequested() {
        onBackPressed()
    }

    /**
     * Every close path, including onBackPressed and the close broadcast, ends here, so the exit
     * always slides out to the bottom.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.anim_hc_none, R.anim.anim_hc_slide_out_bottom)
    }

    override fun onBackPressed() {
        val fragmentManager = supportFragmentManager
        // Pops only when something sits above the bottom entry and chat is available. With a
        // single entry, for example just the chat list, the activity finishes instead of leaving
        // the container empty.
        val needPopStack = fragmentManager.backStackEntryCount > 1 && viewModel.isChatAvailable()

        if (needPopStack) {
            fragmentManager.popBackStack()
        } else {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Loading stays on until showUIWhenStateReady turns it off.
        findViewById<PlaceholderView>(R.id.placeholder).apply {
            setLoading(true)
        }
        applyTheme(viewModel.options.theme)
    }

    /**
     * A new intent on a running activity is applied at once, without checking the ready state
     * again.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    override fun onPause() {
        super.onPause()
        saveCurrentFragmentTag()
        unregisterReceiver(stateReceiver)
        LocalBroadcastManager.getInstance(this)
            .unregisterReceiver(closeReceiver)
    }

    override fun onResume() {
        super.onResume()
        viewModel.refreshChatList()
        registerReceiver(stateReceiver, IntentFilter("HC_STATE"))
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(closeReceiver, IntentFilter("HC_BROADCAST"))

        // The READY broadcast may have been sent while the receiver was unregistered, so the state
        // is also checked directly here.
        if (SyneVik.getState().isReady) {
            showUIWhenStateReady()
        }
    }

    override fun openChat(
        id: Int?,
        ids: Set<Int>?,
        isNewConversation: Boolean,
        isNewAnswer: Boolean,
        isBroadcast: Boolean,
        isFromPush: Boolean,
        targetAttachmentUri: Uri?,
        attachmentContentType: String?,
        scrollToTop: Boolean,
        scrollToId: Int,
    ) {
        // A null id becomes -1, so the fragment always receives a number. applyChatState relies on
        // this when it opens a chat with no stored id.
        val chatFragment = ChatFragment.newInstance(
            chatId = id ?: -1,
            agents = ids,
            closed = isNewConversation,
            broadcast = isBroadcast,
            userHaveChats = isFromPush,
            unreadChatsCount = scrollToId,
        )
        supportFragmentManager.addFragment(
            container = R.id.fragment_container,
            fragment = chatFragment,
            tag = "HcChatFragment",
            enterAnim = if (scrollToTop) {
                R.anim.anim_hc_enter_from_right
            } else {
                R.anim.anim_hc_fade_in
            },
            exitAnim = R.anim.anim_hc_exit_to_right,
        )
    }

    fun applyTheme(hcTheme: HCTheme) {
        val theme = viewModel.options.theme
        window.apply {
            // The window background follows the chat area colour. From API 21, the navigation bar
            // follows the message area colour.
            decorView.setBackgroundColor(
                ResourceUtils.resolveColor(this@SyneVikMainActivity, theme.chatArea.backgroundColor)
            )
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                navigationBarColor = ResourceUtils.resolveColor(
                    this@SyneVikMainActivity,
                    theme.messageArea.backgroundColor
                )
            }
        }
        findViewById<PlaceholderView>(R.id.placeholder).apply {
            setProgressColor(
                ResourceUtils.resolveColor(this@SyneVikMainActivity, theme.chatArea.progressViewsColor)
            )
            // The placeholder uses the contrast colour of the message-area background so it stays
            // visible against it.
            setPlaceholderColor(
                ColorUtils.getContrastColor(
                    ResourceUtils.resolveColor(this@SyneVikMainActivity, theme.messageArea.backgroundColor)
                )
            )
        }
    }

    private fun handleIntent(intent: Intent?) {
        // Bundle.getInt returns 0 for a missing key, so the id <= 0 test below turns a missing id
        // into null. resolveChatState then uses the last chat id instead. With no extras at all,
        // both values are null and both fall back.
        val id = intent?.extras?.getInt("id")
        val isBroadcast = intent?.extras?.getBoolean("isBroadcast")
        viewModel.resolveChatState(
            chatId = if (id != null && id <= 0) null else id,
            isBroadcast = isBroadcast
        ).apply {
            applyChatState(this)
        }
    }

    private fun applyChatState(state: ChatViewModel.ChatState) {
        val fragment = supportFragmentManager.findFragment<Fragment>("HcChatFragment")

        // With no chat on screen, the list is added first so that it stays underneath any chat
        // that is opened.
        if (fragment == null) {
            val isFragmentOpen = state.isFragmentOpen

            addChatsListFragment()

            // No chat is opened when chat is available but there is no valid chat id
            if (!(isFragmentOpen && (state.chatId == null || state.chatId < 0))) {
                openChat(
                    id = state.chatId,
                    isBroadcast = state.isBroadcast,
                    isFromPush = isFragmentOpen,
                    scrollToTop = false,
                )
            }
        } else {
            // The existing chat is popped before the new one is added under the same tag, so only
            // one chat fragment is on the stack.
            supportFragmentManager.popBackStack()
            openChat(state.chatId, isFromPush = true, scrollToTop = false)
        }
    }

    private fun addChatsListFragment() {
        // Checked by tag so repeated calls never add a second list.
        val fragment = supportFragmentManager.findFragment<Fragment>("HCChatsListFragment")
        if (fragment == null) {
            supportFragmentManager.addFragment(
                container = R.id.fragment_container,
                fragment = ChatsListFragment.create(),
                tag = "HCChatsListFragment",
                enterAnim = R.anim.anim_hc_fade_in,
                exitAnim = R.anim.anim_hc_fade_out,
            )
        }
    }

    private val stateReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The cast is to a nullable type, so an intent without the extra falls into the
            // ignored branch instead of throwing.
            val state = intent.getSerializableExtra("HC_STATE_TYPE") as SyneVik.State?
            when (state) {
                SyneVik.State.READY -> showUIWhenStateReady()
                else -> Unit
            }
        }
    }

    private fun showUIWhenStateReady() {
        // Any existing fragment means the UI was already built. This lets onResume and
        // stateReceiver both call this method while the UI is still built only once.
        if (supportFragmentManager.fragments.isNotEmpty()) {
            return
        }
        findViewById<PlaceholderView>(R.id.placeholder).apply {
            setLoading(false)
        }
        // Uses the intent the activity was started with; later intents arrive through onNewIntent.
        handleIntent(intent)
    }

    private fun saveCurrentFragmentTag() {
        val fragmentManager = supportFragmentManager
        // Glide's own headless fragment is skipped
        val fragment = fragmentManager.fragments.findLast { it.tag != "com.bumptech.glide.manager" }
        // Falls back to the list tag when no fragment remains or the last one has no tag, then
        // hands the tag to the view model.
        val key = fragment?.tag ?: "HCChatsListFragment"
        viewModel.onFragmentTagSelected(key)
    }

    /**
     * Registered with LocalBroadcastManager, so only broadcasts sent inside this app reach it. Any
     * type other than close is ignored.
     */
    private val closeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.getStringExtra("type")) {
                "close" -> finish()
            }
        }
    }

    companion object Launcher {

        /**
         * The intent carries no extras, so handleIntent takes both the chat id and the broadcast
         * flag from the repository.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, SyneVikMainActivity::class.java)
        }
    }
}
