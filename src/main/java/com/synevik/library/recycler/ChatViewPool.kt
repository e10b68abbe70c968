package com.synevik.library.recycler

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CoroutineScope

/**
 * The chat list's pool: holders asked for through obtainViewHolder are built ahead of time by a
 * ViewHolderCreator and put here, with their creation time, so the list finds them ready.
 */
class ChatViewPool(context: Context, scope: CoroutineScope) : RecyclerView.RecycledViewPool(), ViewHolderFactory {

    /**
     * Each holder built ahead goes straight into the pool along with its creation time.
     */
    private val creator = ViewHolderCreator(context, scope) { holder, createTime ->
        putRecycledView(holder)
        factorInCreateTimeExt(holder.itemViewType, createTime)
    }

    fun initialize() {
        attachToPreventViewPoolFromClearing()
        creator.prepare()
    }

    override suspend fun obtainViewHolder(
        viewType: Int,
        creationLimit: Int,
        create: suspend (viewGroup: ViewGroup, viewType: Int) -> RecyclerView.ViewHolder
    ) {
        // The pool keeps as many holders of the type as are built for it.
        setMaxRecycledViews(viewType, creationLimit)
        creator.setPrefetchBound(create, viewType, creationLimit)
    }
}
