/*
 * Shows up to three stacked participant avatars in the toolbar, plus a "+N" avatar for the rest,
 * and builds a matching names string. setAgents is the entry point: it stores the list, picks a
 * plain relayout or a fade-out then rebuild, and layoutAvatars inflates each avatar and fades it
 * in by position when animation is on. After the fade-ins, a delayed runnable on the main looper
 * passes each visible agent's online state to the avatar manager. setDesign must be called before
 * any agents are laid out, because binding and the default color read the theme.
 */
package com.synevik.library.utils.views.toolbar

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import androidx.core.content.res.ResourcesCompat
import com.tornelin.widget.AvatarView
import com.tornelin.widget.AvatarView.VolumetricType
import com.synevik.library.R
import com.synevik.library.core.options.design.HCTheme
import com.synevik.library.chat.author.ChatParticipant
import com.synevik.library.helpers.DebugUtils
import com.synevik.library.utils.android.ResourceUtils
import com.synevik.library.utils.android.getPx
import com.synevik.library.utils.android.loadAvatar
import com.synevik.library.utils.android.resolveColor
import com.synevik.library.utils.android.toPlaceholderText

class HCAgentsView @JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0, defRes: Int = 0) : FrameLayout(context, attrs, defStyle, defRes) {

  private lateinit var hcTheme: HCTheme
  private val handler = Handler(Looper.getMainLooper())
  // Ordered participant list; the first three entries are the ones drawn, and later entries only
  // count toward the "+N" text.
  private val agents = ArrayList<ChatParticipant>()
  // Number of drawn avatars, min(agents.size, 3), recomputed by layoutAvatars and getAgentsNames
  // and read by the delayed online runnable.
  private var visibleCount = 0
  // Highest position already revealed in the current layout pass, so each position fades in only
  // once; setAgents resets it to -1.
  private var lastAnimatedIndex = -1
  private var animationEnabled = false
  private var avatarManager = AgentAvatarManager(this)

  private val defaultAvatarColor: Int
    // Falls back to white when the theme gives no placeholder background; used as the overflow
    // avatar's color.
    @ColorInt
    get() {
      val avatarTheme = hcTheme.toolbarArea.avatarTheme
      if (avatarTheme != null && avatarTheme.avatarPlaceholderBackgroundColor != null) {
        return avatarTheme.avatarPlaceholderBackgroundColor!!
      }
      return Color.WHITE
    }

  private val animationRunnable = getOnlinerAnimationRunnable()

  // Runs after the fade-ins end and sets each drawn avatar online or offline. A failure at one
  // index is printed and the loop moves on to the next index.
  private fun getOnlinerAnimationRunnable() = Runnable {
    for (i in 0 until visibleCount) {
      try {
        var online = true
        val profile = agents[i]
        when(profile.isOnline) {
          true -> Unit
          false -> {
            DebugUtils.reportOfflineState()
            online = false
          }
        }

        avatarManager.setOnlineStatus(online, i)
      } catch (e: Exception) {
        e.printStackTrace()
      }
    }
  }

  // A null or empty list leaves the current views and agents untouched; otherwise it clears every
  // child view before replacing the list.
  private fun setItems(items: List<ChatParticipant>?) {
    if (items.isNullOrEmpty()) {
      return
    }
    removeAllViews()
    agents.clear()
    agents.addAll(items)
  }

  // Also sets visibleCount as a side effect. Example with five named agents A to E in LTR: "A, B,
  // C " followed by the more-agents text for 2. In RTL the more-agents text comes first, followed
  // by a space.
  fun getAgentsNames(): String {
    visibleCount = if (agents.size <= 3) agents.size else 3
    val sb = StringBuilder()
    val ltr = context.resources.getBoolean(R.bool.hc_ltr)
    if (visibleCount < agents.size && !ltr) {
      sb.append(context.getString(R.string.hc_more_agents, agents.size - visibleCount))
      sb.append(" ")
    }
    for (i in 0 until visibleCount) {
      val name = agents[i].firstName
      if (name != null) {
        sb.append(name)
        if (i < visibleCount - 1) {
          sb.append(", ")
        } else {
          sb.append(" ")
        }
      }
    }
    if (visibleCount < agents.size && ltr) {
      sb.append(context.getString(R.string.hc_more_agents, agents.size - visibleCount))
    }
    return sb.toString()
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    // Drops a pending online-status pass so it does not run on a detached view.
    handler.removeCallbacks(animationRunnable)
  }

  init {
    layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER)
    // Forced to LTR so the left margins in createAgentView stack avatars the same way in every
    // locale.
    layoutDirection = View.LAYOUT_DIRECTION_LTR
    context.resources.getBoolean(R.bool.hc_ltr)
  }

  fun setAnimationEnabled(animationEnabled: Boolean) {
    this.animationEnabled = animationEnabled
  }

  fun setDesign(design: HCTheme) {
    this.hcTheme = design
  }

  fun setTeamOnline(teamOnline: Boolean) {
    avatarManager.setTeamOnline(teamOnline)
  }

  private fun resetAvatars() {
    removeAllViews()
    alpha = 1f
    avatarManager.reset()
    layoutAvatars()
  }

  // If the old list was empty, or the new list holds every old agent, the views are rebuilt at
  // once. Otherwise the agents have changed, so the view fades out first when animation is on.
  // Null or empty input is ignored.
  fun setAgents(items: List<ChatParticipant>?) {
    if (items.isNullOrEmpty()) {
      return
    }
    lastAnimatedIndex = -1
    if (agents.isEmpty()) {
      setItems(items)
      layoutAvatars()
    } else if (items.containsAll(agents)) {
      setItems(items)
      layoutAvatars()
    } else {
      setItems(items)
      if (animationEnabled) {
        fadeOutAndReset()
      } else {
        resetAvatars()
      }
    }
  }

  fun updateAgent(oldId: Int, newId: Int) {
    avatarManager.updateAgent(oldId, newId)
  }

  private fun layoutAvatars() {
    visibleCount = if (agents.size <= 3) agents.size else 3
    avatarManager.reset()
    for (i in 0 until visibleCount) {
      addAgentView(agents[i], i)
    }
    // Overflow only exists when more than three agents are present, so its position here is always
    // 3.
    if (visibleCount < agents.size) {
      addOverflowView(visibleCount, defaultAvatarColor)
    }
    scheduleOnlinerAnimation(agents)
  }

  private fun fadeOutAndReset() {
    // A 500 ms fade of the whole view to transparent; resetAvatars restores alpha to 1 when it
    // ends.
    val animator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f)
    animator.duration = 500L
    animator.addListener(object : Animator.AnimatorListener {
      override fun onAnimationStart(animation: Animator) {

      }

      override fun onAnimationEnd(animation: Animator) {
        resetAvatars()
      }

      override fun onAnimationCancel(animation: Animator) {

      }

      override fun onAnimationRepeat(animation: Animator) {

      }
    })
    animator.start()
  }

  // Waits until the visible avatars (and the overflow one, if any) have appeared
  private fun scheduleOnlinerAnimation(items: List<ChatParticipant>) {
    // Counts the drawn avatars plus one, and plus one more when there is an overflow avatar, each
    // allowed 450 ms. Example: five agents give 3 + 2 = 5, so the wait is 2250 ms. Two agents give
    // 2 + 1 = 3, so the wait is 1350 ms.
    val avatarsToAnimate = visibleCount + if (visibleCount < agents.size) 2 else 1
    handler.postDelayed(animationRunnable, 450L * avatarsToAnimate)
  }

  fun setOnlineStatus(status: Boolean, id: Int) {
    // When no agent has that server id, the index is -1 and it is passed on as is.
    val index = agents.indexOfFirst { it.serverId == id }
    avatarManager.setOnlineStatus(status, index)
  }

  private fun showViewIfNew(view: View?, index: Int, afterAppear: (() -> Unit)?) {
    if (view == null) {
      return
    }
    // With animation off, the after-appear callback runs at once, so the manager still learns the
    // view is shown.
    if (index > lastAnimatedIndex) {
      if (animationEnabled) {
        animateViewIn(view, index, afterAppear)
      } else {
        afterAppear?.invoke()
      }
      lastAnimatedIndex = index
    }
  }

  // Shows "+N" for the agents that don't fit into the visible avatars
  private fun addOverflowView(position: Int, @ColorInt color: Int) {
    val profile = ChatParticipant()
    // Example: five agents give "+2".
    profile.displayName = "+" + (agents.size - 3)
    profile.color = color
    // Uses slot 3 for the margin and the manager, right after the three visible avatars.
    val view = createAgentView(profile, 3, true)
    showViewIfNew(view, position) {
      avatarManager.onAgentShown(view, 3)
    }
    addView(view)
  }

  private fun addAgentView(profile: ChatParticipant, position: Int) {
    val view = createAgentView(profile, position, false)
    showViewIfNew(view, position) {
      avatarManager.onAgentShown(view, position)
    }
    addView(view)
  }

  private fun createAgentView(profile: ChatParticipant, position: Int, isOverflow: Boolean): View {
    val view = View.inflate(context, R.layout.layout_hc_agents_item, null)
    bindAgentView(view, profile.avatarUrl, profile.color, profile.displayName, isOverflow)
    val size = view.context.getPx(R.dimen.hc_icon_toolbar_size)
    val params = LayoutParams(size, size, Gravity.CENTER_VERTICAL)
    // Each avatar is shifted right by position times the margin dimen, so in the FrameLayout they
    // sit side by side or overlap rather than stack on one spot.
    params.setMargins(position * view.context.getPx(R.dimen.hc_agents_view_margin), 0, 0, 0)
    view.layoutParams = params
    return view
  }

  private fun bindAgentView(
    view: View,
    avatarUrl: String?,
    @ColorInt color: Int,
    name: String?,
    isOverflow: Boolean
  ) {
    val avatarView = view.findViewById<AvatarView>(R.id.hc_avatar)
    val avatarTheme = hcTheme.toolbarArea.avatarTheme
    // The border uses the main color when the theme overrides it; otherwise it uses the toolbar
    // background, or the white color resource when that is null.
    val borderColor = if (hcTheme.usesCustomMainColor()) {
      hcTheme.mainColor
    } else {
      hcTheme.toolbarArea.backgroundColor ?: R.color.hc_color_white
    }

    var bgColor = color
    // The theme's placeholder background, when set, overrides the participant's own color.
    if (avatarTheme != null && avatarTheme.avatarPlaceholderBackgroundColor != null) {
      bgColor = view.resolveColor(avatarTheme.avatarPlaceholderBackgroundColor!!)
    }
    // With a custom main color, the text is white for regular avatars when the theme keeps default
    // avatar colors, and the main color otherwise. Without one, it is the theme's placeholder text
    // color or black.
    val fgColor = if (hcTheme.usesCustomMainColor()) {
      if (avatarTheme != null && avatarTheme.useDefaultAvatarColors && !isOverflow) {
        R.color.hc_color_white
      } else {
        hcTheme.mainColor
      }
    } else {
      if (avatarTheme != null && avatarTheme.avatarPlaceholderTextColor != null) avatarTheme.avatarPlaceholderTextColor!! else android.R.color.black
    }

    var text = name
    // The overflow keeps its "+N" text, using "?" only if null, while regular names go through
    // toPlaceholderText.
    if (isOverflow) {
      if (text == null) {
        text = "?"
      }
    } else {
      text = text.toPlaceholderText()
    }

    avatarView.setTextColor(view.resolveColor(fgColor))
    avatarView.setBackgroundPlaceholderColor(bgColor)
    // The overflow avatar gets smaller text and no volumetric effect, which sets it apart from the
    // participant placeholders.
    avatarView.setTextSizePercentage(if (isOverflow) 0.75f else 0.82f)
    avatarView.setPlaceholderText(text)
    avatarView.setVolumetricType(if (isOverflow) VolumetricType.NONE else VolumetricType.PLACEHOLDER)
    avatarView.setTextTypeface(ResourcesCompat.getFont(avatarView.context, R.font.avenir_demi))
    avatarView.setBorderColor(view.resolveColor(borderColor))
    avatarView.setBorderWidth(ResourceUtils.dpToPx(avatarView.context, 2))
    avatarView.setVisibility(View.VISIBLE)
    // The image is loaded only for a non-blank URL; otherwise the placeholder text stays.
    if (!avatarUrl.isNullOrBlank()) {
      avatarView.loadAvatar(avatarUrl!!)
    }
  }

  private fun animateViewIn(view: View, index: Int, afterAppear: (() -> Unit)?) {
    // Index -1 starts after one 150 ms step and fades over 300 ms. Any other index starts after
    // 150 ms times (index + 1) and fades over 150 ms. Example: index 2 starts at 450 ms and is
    // fully shown at 600 ms.
    val previousAnimationsWillBeSkipped = index == -1
    val delay: Int = if (previousAnimationsWillBeSkipped) 1 else index + 1
    view.alpha = 0f
    val animator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)
    animator.startDelay = 150 * delay.toLong()
    animator.duration = 150 * if (previousAnimationsWillBeSkipped) 2L else 1L
    animator.addListener(OptionalActionAnimatorListener(afterAppear))
    animator.start()
  }

  // Runs the optional action when the animation ends or is cancelled, so the after-appear step
  // also fires when a fade-in is cut short.
  class OptionalActionAnimatorListener(private val action: (() -> Unit)?) : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator) {

    }

    override fun onAnimationEnd(animation: Animator) {
      action?.invoke()
    }

    override fun onAnimationCancel(animation: Animator) {
      action?.invoke()
    }

    override fun onAnimationStart(animation: Animator) {

    }
  }
}
