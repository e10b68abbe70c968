/*
 * Declares a suspending way to get view holders of one type, given a creation limit and a factory
 * callback.
 */
package com.synevik.library.recycler

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

interface ViewHolderFactory {

    suspend fun obtainViewHolder(
        viewType: Int,
        creationLimit: Int,
        create: suspend (viewGroup: ViewGroup, viewType: Int) -> RecyclerView.ViewHolder
    )
}
