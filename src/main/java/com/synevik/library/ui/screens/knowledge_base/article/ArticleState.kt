/*
 * The three screen states the view model posts and the fragment renders.
 */
package com.synevik.library.ui.screens.knowledge_base.article

sealed class ArticleState {
    object Loading : ArticleState()
    object Loaded : ArticleState()
    object Error : ArticleState()
}
