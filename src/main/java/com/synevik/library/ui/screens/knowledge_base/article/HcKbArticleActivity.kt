/*
 * Hosts a single knowledge-base article. It reads the article id and close-button flag from its
 * launch intent, places an ArticleFragment for that id, and colors the toolbar and window from the
 * theme in the injected ArticleViewModel. onCreate runs loadArticle, which sets up the toolbar and
 * then the fragment, before applyTheme. Both toolbar buttons go through finish, which adds a
 * slide-out-bottom exit animation.
 */
package com.synevik.library.ui.screens.knowledge_base.article

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import com.synevik.library.R
import com.synevik.library.ui.base.BaseActivity
import com.synevik.library.utils.android.ResourceUtils
import com.synevik.library.core.options.design.HCTheme
import com.synevik.library.utils.views.toolbar.HCToolbarView
import org.koin.androidx.viewmodel.ext.android.viewModel

class HcKbArticleActivity : BaseActivity(layoutResId = R.layout.activity_hckb_article) {

    companion object {

        /**
         * The extra keys written here must match those read in setupToolbar and loadArticle.
         */
        fun createIntent(context: Context, articleId: Int, enableCloseBtn: Boolean = false): Intent =
            Intent(context, HcKbArticleActivity::class.java).apply {
                putExtra("article_id", articleId)
                putExtra("enable_close", enableCloseBtn)
            }
    }

    private val viewModel by viewModel<ArticleViewModel>()

    private fun showArticle(articleId: Int) {
        // Each onCreate call, including after recreation, puts a fresh fragment in place of
        // whatever the container holds.
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.fragmentContainer, ArticleFragment.newInstance(articleId))
            .commit()
    }

    private fun setupToolbar() {
        findViewById<HCToolbarView>(R.id.toolbar_view).apply {
            setTheme(viewModel.options.theme)
            setTitle("")
            setCloseButtonListener { finish() }
            setHomeButtonListener { finish() }
            setHomeButtonVisible(true)
            setCloseButtonVisible(intent.getBooleanExtra("enable_close", false))
        }
    }

    private fun loadArticle() {
        setupToolbar()

        val articleId = intent?.extras?.get("article_id")
        // A missing or non-Int extra falls back to -1; for example, an id stored as a String gives
        // -1.
        showArticle(articleId?.let { it as? Int } ?: -1)
    }

    fun applyTheme(theme: HCTheme) {
        window.decorView.setBackgroundColor(ResourceUtils.resolveColor(this, theme.chatArea.backgroundColor))
        // The navigation bar color is set only on API 21 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.navigationBarColor = ResourceUtils.resolveColor(this, theme.messageArea.backgroundColor)
        }
        // The status bar changes only when the theme supplies a color; otherwise it is left as it
        // is.
        viewModel.options.theme.toolbarArea.statusBarColor?.let { color ->
            ResourceUtils.setStatusBarColor(this, ResourceUtils.resolveColor(this, color))
        }
    }

    override fun finish() {
        super.finish()

        // Called after super.finish so this exit animation takes the place of the default
        // transition.
        overridePendingTransition(R.anim.anim_hc_none, R.anim.anim_hc_slide_out_bottom)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadArticle()
        applyTheme(viewModel.options.theme)
    }

}
