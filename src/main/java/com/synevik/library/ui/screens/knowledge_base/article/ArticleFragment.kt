/*
 * Shows one knowledge base article: it reads the article id from its arguments, asks the view
 * model to load it, and redraws itself from two LiveData streams. The state stream switches
 * between a loading placeholder and an error message. The article stream fills the title, author
 * block and rating, then hands the HTML to the web view. The content only becomes visible once the
 * web view reports its script as loaded. Link and image taps inside the web view open an external
 * viewer or the image previewer, and rating picks go back through the view model.
 */
package com.synevik.library.ui.screens.knowledge_base.article

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.synevik.library.R
import com.synevik.library.base.BaseFragment
import com.synevik.library.core.SyneVik
import com.synevik.library.core.options.design.HCTheme
import com.synevik.library.model.message.attachment.MessageAttachment
import com.synevik.library.ui.knowledge_base.models.KbArticleItem
import com.synevik.library.chat.author.ChatParticipant
import com.synevik.library.ui.screens.previewer_image.HCImagePreviewerActivity
import com.synevik.library.utils.android.ColorUtils
import com.synevik.library.utils.android.LinkUtils
import com.synevik.library.utils.android.ResourceUtils
import com.synevik.library.utils.android.setImageUrl
import com.synevik.library.urls.resolveUrl
import com.synevik.library.utils.android.sendEvent
import com.synevik.library.utils.views.branding.HCBrandingView
import com.synevik.library.utils.views.placeholder.PlaceholderView
import com.synevik.library.utils.views.rating.RatingView
import org.koin.androidx.viewmodel.ext.android.viewModel

class ArticleFragment : BaseFragment(R.layout.fragment_hckb_article) {

    /**
     * Implemented by the parent fragment or the host context; the fragment holds it only between
     * attach and detach.
     */
    interface OnArticleUrlListener {
        fun onLinkClick(url: String)
    }

    /**
     * Koin supplies this view model scoped to the fragment, so the loaded article and its author
     * id survive configuration changes.
     */
    private val viewModel: ArticleViewModel by viewModel()
    /**
     * Created in initViews and added to ratingContainer; while it is still null, showArticle skips
     * restoring the rating.
     */
    private var ratingView: RatingView? = null
    private var listener: OnArticleUrlListener? = null

    /**
     * Each getter calls requireView().findViewById on every access, so none of them can be used
     * before the view exists or after it is destroyed, and none of them caches a stale view.
     */
    private val articleTitle get() = requireView().findViewById<TextView>(R.id.articleTitle)
    private val writtenBy get() = requireView().findViewById<TextView>(R.id.writtenBy)
    private val articleDescription get() = requireView().findViewById<TextView>(R.id.articleDescription)
    private val updatedAt get() = requireView().findViewById<TextView>(R.id.updatedAt)
    private val webview get() = requireView().findViewById<ArticleWebView>(R.id.webview)
    private val content_container get() = requireView().findViewById<View>(R.id.content_container)
    private val placeholder get() = requireView().findViewById<PlaceholderView>(R.id.placeholder)
    private val ratingContainer get() = requireView().findViewById<ViewGroup>(R.id.ratingView)
    private val hc_branding_view get() = requireView().findViewById<HCBrandingView>(R.id.hc_branding_view)
    private val hc_branding_space get() = requireView().findViewById<View>(R.id.hc_branding_space)
    private val bottomOutline get() = requireView().findViewById<View>(R.id.bottomOutline)
    private val bottomPanel get() = requireView().findViewById<View>(R.id.bottomPanel)
    private val authorInfoContainer get() = requireView().findViewById<View>(R.id.authorInfoContainer)
    private val authorAvatar get() = requireView().findViewById<ImageView>(R.id.authorAvatar)

    companion object {
        // Stores the id under the "articleId" key that onViewCreated reads back; a fragment
        // created without this factory has null arguments and shows the error placeholder.
        fun newInstance(articleId: Int): ArticleFragment {
            return ArticleFragment().apply {
                val args = bundleOf("articleId" to articleId)
                arguments = args
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The parent fragment takes precedence over the context: if a parent exists but does not
        // implement the interface, the context is never checked and listener stays null.
        val obj = parentFragment ?: context

        if (obj is OnArticleUrlListener) {
            listener = obj
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so the fragment holds no reference to a host it is no longer attached to.
        listener = null
    }

    override fun initViews() {
        // Tapping the title reloads using the id the view model last recorded.
        articleTitle.setOnClickListener {
            viewModel.reloadArticle()
        }

        webview.setListener(object : ArticleWebView.Listener {

            override fun onLinkClick(url: String) {
                openUrl(url)
            }

            override fun onImageClick(url: String) {
                openImagePreview(url)
            }

            // This callback is the only place that reveals the content and stops the spinner,
            // because the Loaded state leaves both untouched.
            override fun onScriptLoaded2() {
                content_container.isVisible = true
                placeholder.setLoading(false)
            }
        })

        // The callback receives the chosen rating value and passes it to the view model, which
        // sends it for the current articleId.
        ratingView = RatingView(requireContext(), viewModel.options.theme.chatArea) {
            viewModel.rateArticle(it)
        }
        ratingView?.let {
            ratingContainer.addView(it)
        }

        // The branding view and its spacer are mutually exclusive: when branding is enabled the
        // view shows and the spacer is gone, and the reverse when it is disabled.
        hc_branding_view.isVisible = viewModel.isBrandingEnabled
        hc_branding_view.setOnClickListener(brandingViewClickListener)

        hc_branding_space.isGone = viewModel.isBrandingEnabled
    }

    override fun initListeners() {
        val context: Context = requireContext()
        val theme: HCTheme = viewModel.options.theme

        // The title gets the contrast color against the message-area background; the description
        // and date reuse that color with alpha 130 of 255 so they read as secondary text.
        val titleColor: Int = ColorUtils.getContrastColor(
            ResourceUtils.resolveColor(context, theme.messageArea.backgroundColor)
        )
        val descriptionColor: Int = androidx.core.graphics.ColorUtils.setAlphaComponent(titleColor, 130)

        articleTitle.setTextColor(titleColor)
        writtenBy.setTextColor(titleColor)
        articleDescription.setTextColor(descriptionColor)
        updatedAt.setTextColor(descriptionColor)

        placeholder.let {
            it.setProgressColor(
                ResourceUtils.resolveColor(context, theme.chatArea.progressViewsColor)
            )
            // Placeholder messages share the title color so they stay legible on the same
            // background.
            it.setPlaceholderColor(titleColor)
        }

        bottomOutline.setBackgroundColor(
            ResourceUtils.resolveColor(context, theme.messageArea.outlineColor)
        )
        bottomPanel.setBackgroundColor(
            ResourceUtils.resolveColor(context, theme.messageArea.backgroundColor)
        )

        hc_branding_view.setTheme(viewModel.options.theme)

        webview.setTheme(viewModel.options.theme)
    }

    /**
     * Returns early if the fragment is detached. Otherwise the attachment's size field carries the
     * published time in milliseconds and its name field carries the author's name, which may be
     * null.
     */
    private fun openImagePreview(imageUrl: String) {
        val context = context ?: return

        val authorName: String? = viewModel.author?.displayName

        val date: Long = viewModel.publishedTime
        val attachment: MessageAttachment = MessageAttachment.Builder()
            .setSize(date)
            .setName(authorName)
            .setPreview(true)
            .setUrl(imageUrl)
            .build()

        HCImagePreviewerActivity.start(context, attachment)
    }

    private fun loadContent(content: String) {
        webview.loadHtml(content)
    }

    /**
     * The URL is first reported as an ON_ANY_OTHER_URL event under the key HC_URL, then normalized
     * and opened with ACTION_VIEW.
     */
    fun openUrl(url: String) {
        context.sendEvent(
            SyneVik.Event.ON_ANY_OTHER_URL,
            data = mapOf("HC_URL" to url)
        )

        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(LinkUtils.normalizeUrl(url))

        startActivity(intent)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both observers are bound to viewLifecycleOwner, so they stop when the view is destroyed;
        // a recreated view subscribes again and also calls loadArticle again.
        viewModel.state.observe(viewLifecycleOwner) { state ->
            showState(state)
        }
        viewModel.article.observe(viewLifecycleOwner) { article ->
            showArticle(article)
        }

        // getInt returns 0 when the bundle exists but lacks the key, so null arises only when
        // arguments itself is null.
        val articleId: Int? = arguments?.getInt("articleId")

        if (articleId == null) {
            placeholder.showMessage(R.string.hckb_error_cant_open_article)
        } else viewModel.loadArticle(articleId)
    }

    private fun showState(state: ArticleState) {
        when (state) {
            // isInvisible hides the content but keeps its layout while the spinner runs; on Error
            // the message replaces the spinner and the content stays hidden.
            ArticleState.Loading -> {
                placeholder.setLoading(true)
                content_container.isInvisible = true
            }
            ArticleState.Loaded -> {
                // the web view listener reveals the content
            }
            ArticleState.Error -> {
                placeholder.showMessage(R.string.hckb_error_cant_open_article)
            }
        }
    }

    private fun showArticle(article: KbArticleItem) {
        // The listener is passed the article title through onLinkClick on every article emission.
        listener?.onLinkClick(article.title)

        articleTitle.text = article.title
        articleDescription.text = article.description

        val author: ChatParticipant? = viewModel.author

        // When no author can be resolved, the whole author block is hidden, including the updated
        // date.
        if (author == null) {
            authorInfoContainer.isGone = true
        } else {
            authorInfoContainer.isVisible = true
            writtenBy.text = getString(R.string.hckb_written_by, author.displayName)
            updatedAt.text = article.updatedAt

            // The avatar background uses the author's color when it is nonzero. Otherwise it uses
            // the theme's placeholder background resolved from resources, and falls back to the
            // fixed color literal when there is no avatar theme, no such color or no context.
            val color: Int = when {
                author.color != 0 -> author.color
                else -> {
                    val avatarTheme = viewModel.options.theme.chatArea.avatarTheme

                    // falls back to the default avatar color
                    avatarTheme?.avatarPlaceholderBackgroundColor
                        ?.let { colorRes -> context?.let { ResourceUtils.resolveColor(it, colorRes) } }
                        ?: -12483341
                }
            }
            authorAvatar.apply {
                setImageUrl(
                    url = resolveUrl(0, author.avatarUrl),
                    placeholder = LinkUtils.initialsOf(author.displayName),
                    defaultPlaceholderBackgroundColor = color
                )
            }
        }

        // The rating is restored from article.userRating on every emission, before loading the
        // HTML that later triggers onScriptLoaded2.
        ratingView?.setCheckedId(article.userRating)
        loadContent(article.content)
    }

    /**
     * Taps only act when the view is fully opaque; at any other alpha they are ignored.
     */
    private val brandingViewClickListener = View.OnClickListener { v ->
        if (v.alpha == 1f) {
            openUrl("https://vendor.example/?utm_chatState=vendor-state-chat&utm_source=sdk_chat&utm_medium=Android_SDK&utm_term=app_link&utm_campaign=powered_by_link_in_chat")
        }
    }
}
