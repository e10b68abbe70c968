/*
 * Shows either a loading indicator or a text message with an optional icon inside an inflated
 * layout, and switches between the two. Child views are looked up by id on every access rather
 * than held in fields. Showing the message hides the indicator, and hidePlaceholder does the
 * reverse, so callers move between states instead of handling each view. While the view is
 * attached to a window, a LayoutWatcher supplies a height that is applied to both containers, and
 * the watcher is detached when the view leaves the window.
 */
package com.synevik.library.utils.views.placeholder

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.emoji.widget.EmojiAppCompatTextView
import com.synevik.library.R
import com.synevik.library.core.LayoutWatcher
import com.synevik.library.core.extensions.visibility
import com.synevik.library.utils.views.indicator.AVLoadingIndicatorView

class PlaceholderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * This runs before layoutWatcher is initialised, because initialisers run in declaration
     * order. It may only use the getter-backed views, which exist once inflate has added the
     * layout.
     */
    init {
        inflate(context, R.layout.layout_data_placeholder, this)
        progressIndicator.hide()
    }

    /**
     * Each view getter calls findViewById on every read, so no view reference is kept between
     * calls.
     */
    private val progressIndicator
        get() = findViewById<AVLoadingIndicatorView>(R.id.progress_indicator)

    private val progressContainer
        get() = findViewById<FrameLayout>(R.id.progress_container)

    private val placeholdersContainer
        get() = findViewById<LinearLayout>(R.id.placeholder_container)

    private val placeholdersIcon
        get() = findViewById<AppCompatImageView>(R.id.placeholder_icon)

    private val placeholdersText
        get() = findViewById<EmojiAppCompatTextView>(R.id.placeholders_text)

    private val layoutWatcher = LayoutWatcher()

    fun setPlaceholderColor(color: Int) {
        placeholdersText.setTextColor(color)
    }

    fun setProgressColor(color: Int) {
        progressIndicator.setIndicatorColor(color)
    }

    /**
     * Resolves the resource id to a string and delegates to showPlaceholder, just as showMessage
     * does.
     */
    fun showText(textId: Int, icon: Int? = null) {
        val text = context.getString(textId)
        showPlaceholder(text, icon)
    }

    fun showMessage(messageId: Int, icon: Int? = null) {
        val message = context.getString(messageId)
        showPlaceholder(message, icon)
    }

    fun setProgressVisible(visible: Boolean = true) {
        if (visible) {
            progressIndicator.smoothToShow()
        } else {
            progressIndicator.hide()
        }
    }

    /**
     * Hides both the indicator and the message. progressContainer itself keeps whatever visibility
     * it had.
     */
    fun hide() {
        progressIndicator.hide()
        placeholdersContainer.visibility = View.GONE
    }

    /**
     * Despite its name, this also shows the indicator, either animated or at once.
     */
    fun hidePlaceholder(animated: Boolean = true) {
        placeholdersContainer.visibility = View.GONE
        if (animated) {
            progressIndicator.smoothToShow()
        } else {
            progressIndicator.show()
        }
    }

    /**
     * Passing true routes to hidePlaceholder with animation, and passing false hides the
     * indicator with animation, so the placeholder is only touched when loading starts.
     */
    fun setLoading(loading: Boolean) {
        if (loading) {
            hidePlaceholder()
        } else {
            progressIndicator.smoothToHide()
        }
    }

    fun showPlaceholder(
        text: CharSequence,
        icon: Int?
    ) {
        placeholdersContainer.visibility = View.VISIBLE
        progressIndicator.hide()

        // When icon is null, the image view is hidden but its previous image is not cleared.
        placeholdersIcon.apply {
            visibility(icon != null)
            if (icon != null) {
                setImageResource(icon)
            }
        }

        placeholdersText.text = text
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Keep the placeholder and progress containers at the height reported by the watcher
        layoutWatcher.attach(this) { height ->
            placeholdersContainer.apply {
                // Reassigning the mutated params goes through setLayoutParams, so the view
                // requests a new layout. Only editing the fields would skip that.
                layoutParams = layoutParams.also { params ->
                    params.height = height
                }
            }

            progressContainer.apply {
                layoutParams = layoutParams.also { params ->
                    params.height = height
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Pairs with the attach in onAttachedToWindow, so each attach is matched by a detach when
        // the view leaves the window.
        layoutWatcher.detach()
    }
}
