/*
 * Builds all its children in code as one horizontal row: the home button with the badge laid over
 * its top end, the agents view, a weighted column with the title above the typing text, and then
 * the more and close buttons. The more button, close button, badge and typing text start hidden,
 * and the setters show or hide them through show, which switches between VISIBLE and GONE.
 * setTheme takes colours and icons from the theme's toolbar area and passes the theme on to the
 * agents view. The agent calls are forwarded to HCAgentsView, and setAgents also puts the agents'
 * names into the title.
 */
package com.synevik.library.utils.views.toolbar

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import com.synevik.library.chat.author.ChatParticipant
import com.synevik.library.core.options.design.HCTheme
import com.synevik.library.utils.android.ResourceUtils

/**
 * The SDK screens' toolbar: home (back) button with an unread badge, the agents' avatars, the
 * title (the agents' names once agents are set) with the typing text under it, and the more and
 * close buttons.
 */
class HCToolbarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val homeButton = ImageButton(context)
    private val badge = TextView(context)
    private val agentsView = HCAgentsView(context)
    private val titleView = TextView(context)
    private val typingView = TextView(context)
    private val moreButton = ImageButton(context)
    private val closeButton = ImageButton(context)

    var title: CharSequence
        get() = titleView.text
        set(value) { titleView.text = value }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // Buttons are 48dp squares, and the badge is 18dp high with an 18dp minimum width.
        val size = ResourceUtils.dpToPx(context, 48)
        val small = ResourceUtils.dpToPx(context, 18)
        // A colour of 0 is fully transparent, so only the icons show.
        listOf(homeButton, moreButton, closeButton).forEach { it.setBackgroundColor(0) }
        moreButton.setImageResource(android.R.drawable.ic_menu_more)
        badge.apply {
            textSize = 10f
            gravity = Gravity.CENTER
            minWidth = small
            // Opaque red background with opaque white text, given as ARGB values.
            setBackgroundColor(0xFFE53935.toInt())
            setTextColor(0xFFFFFFFF.toInt())
            visibility = GONE
        }
        addView(FrameLayout(context).apply {
            addView(homeButton, FrameLayout.LayoutParams(size, size))
            addView(badge, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, small, Gravity.TOP or Gravity.END))
        })
        addView(agentsView)
        // Keeps the current font family and makes it bold, and a long title is cut with an
        // ellipsis on one line.
        titleView.apply { setTypeface(typeface, Typeface.BOLD); maxLines = 1; ellipsize = TextUtils.TruncateAt.END }
        typingView.apply { textSize = 12f; maxLines = 1; visibility = GONE }
        addView(LinearLayout(context).apply {
            orientation = VERTICAL
            setPadding(ResourceUtils.dpToPx(context, 8), 0, 0, 0)
            addView(titleView)
            addView(typingView)
        }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(moreButton, LayoutParams(size, size))
        addView(closeButton, LayoutParams(size, size))
        closeButton.visibility = GONE
        moreButton.visibility = GONE
    }

    fun setTheme(theme: HCTheme) {
        val toolbar = theme.toolbarArea
        // A null background colour leaves the current background unchanged.
        toolbar.backgroundColor?.let { setBackgroundColor(ResourceUtils.resolveColor(context, it)) }
        val textColor = ResourceUtils.resolveColor(context, toolbar.agentsTextColor)
        titleView.setTextColor(textColor)
        typingView.setTextColor(textColor)
        homeButton.setImageResource(toolbar.backButtonDrawableRes)
        closeButton.setImageResource(toolbar.closeButtonDrawableRes)
        // Without this flag the icons keep the colours of their drawables.
        if (theme.shouldPaintIconsAutomatically) {
            val iconColor = ResourceUtils.resolveColor(context, theme.mainColor)
            listOf(homeButton, moreButton, closeButton).forEach { it.setColorFilter(iconColor) }
        }
        agentsView.setDesign(theme)
    }

    fun setTitle(title: String) {
        this.title = title
    }

    fun setHomeButtonVisible(visible: Boolean) = show(homeButton, visible)

    /**
     * The value the listener returns is ignored.
     */
    fun setHomeButtonListener(listener: () -> Unit?) = homeButton.setOnClickListener { listener() }

    fun setCloseButtonVisible(visible: Boolean) = show(closeButton, visible)

    fun setCloseButtonListener(listener: () -> Unit?) = closeButton.setOnClickListener { listener() }

    fun setMoreButtonVisible(visible: Boolean) = show(moreButton, visible)

    fun setMoreButtonEnabled(enabled: Boolean) {
        moreButton.isEnabled = enabled
        // The button is dimmed to 40% while disabled.
        moreButton.alpha = if (enabled) 1f else 0.4f
    }

    fun setMoreButtonListener(listener: () -> Unit?) = moreButton.setOnClickListener { listener() }

    /** The unread count on the home button; hidden at 0. */
    fun setNumber(number: Int) {
        // The text is set even at 0, while the badge stays hidden; 5 shows "5".
        badge.text = number.toString()
        show(badge, number > 0)
    }

    fun setTeamOnline(online: Boolean) = agentsView.setTeamOnline(online)

    /** Shows the agents' avatars, and their names as the title. */
    fun setAgents(agents: List<ChatParticipant>) {
        agentsView.setAgents(agents)
        // An empty list leaves the current title, and trim drops the spacing around the joined
        // names.
        if (agents.isNotEmpty()) title = agentsView.getAgentsNames().trim()
    }

    /**
     * The id goes unchanged to the agents view's setOnlineStatus.
     */
    fun setAgentOnline(online: Boolean, agentId: Int) = agentsView.setOnlineStatus(online, agentId)

    /** The typing text under the title; empty hides it. */
    fun setTypingStatus(text: CharSequence?) {
        typingView.text = text
        // Both null and "" hide the line.
        show(typingView, !text.isNullOrEmpty())
    }

    private fun show(view: View, visible: Boolean) {
        view.visibility = if (visible) VISIBLE else GONE
    }
}
