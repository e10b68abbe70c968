/*
 * Loads one knowledge base article from the repository on a coroutine and publishes progress and
 * result as LiveData. loadArticle records the id, posts Loading, then on success stores the author
 * id before posting the article and Loaded, so author already resolves when the fragment reacts to
 * the article. Failures post Error. reloadArticle and rateArticle both reuse the last recorded id.
 */
package com.synevik.library.ui.screens.knowledge_base.article

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.synevik.library.base.SyneVikViewModel
import com.synevik.library.ui.knowledge_base.models.KbArticleItem
import com.synevik.library.chat.author.ChatParticipant
import com.synevik.library.repository.Repository
import com.synevik.library.utils.android.DateUtils
import kotlinx.coroutines.launch

class ArticleViewModel(
    context: Context,
    repository: Repository
) : SyneVikViewModel(
    context = context,
    repository = repository
) {

    private val stateLiveData: MutableLiveData<ArticleState> = MutableLiveData()
    private val articleLiveData: MutableLiveData<KbArticleItem> = MutableLiveData()
    /**
     * Stays -1 until an article loads; author looks up the support-team member by this id on every
     * read.
     */
    private var authorId: Int = -1

    val state: MutableLiveData<ArticleState>
        get() = stateLiveData
    val article: MutableLiveData<KbArticleItem>
        get() = articleLiveData

    /**
     * Set synchronously before the coroutine starts, so a reload or rating uses the latest
     * requested id even when that load failed.
     */
    var articleId: Int = -1
        private set

    /**
     * Parses the article's updatedAt with the pattern shown, and yields 0 while no article value
     * has been delivered yet.
     */
    val publishedTime: Long
        get() = articleLiveData.value
            ?.let { it.updatedAt }
            ?.let { DateUtils.parseToMilliseconds(it, "yyyy-MM-dd hh:mm") }
            ?: 0L

    val author: ChatParticipant?
        get() = getSupportTeam(authorId)

    val isBrandingEnabled: Boolean
        get() = repository.isGdprEnabled

    fun reloadArticle() {
        loadArticle(articleId)
    }

    fun rateArticle(value: Int) {
        launch {
            // Any exception from the repository is swallowed, and no state is posted either way.
            try {
                repository.rateArticle(articleId, value)
            } catch (e: Exception) {
                // a failed rating is silently dropped
            }
        }
    }

    fun loadArticle(articleId: Int) {
        this.articleId = articleId

        launch {
            stateLiveData.postValue(ArticleState.Loading)

            try {
                val article: KbArticleItem = repository.getKbArticle(articleId)
                // Assigned before posting the article, so showArticle reads the new author rather
                // than the previous one.
                this@ArticleViewModel.authorId = article.author
                articleLiveData.postValue(article)
                stateLiveData.postValue(ArticleState.Loaded)
            } catch (e: Exception) {
                e.printStackTrace()
                stateLiveData.postValue(ArticleState.Error)
            }
        }
    }
}
