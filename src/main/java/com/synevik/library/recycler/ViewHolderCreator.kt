/*
 * Creates RecyclerView view holders ahead of need in coroutines, with a cap for each view-type
 * key. prepare starts three consumer loops. One counts holders made elsewhere. One raises the cap
 * for each key from setPrefetchBound. One builds holders one request at a time and passes each
 * holder, with its build time, to holderConsumer on the main thread. These loops share the two
 * SparseIntArray maps. Sends wait until prepare has started the loops, and destroy closes the
 * channels and cancels the scope.
 */
package com.synevik.library.recycler

import android.content.Context
import android.os.Build
import android.util.SparseIntArray
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.annotation.AnyThread
import androidx.annotation.MainThread
import androidx.recyclerview.widget.RecyclerView

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Builds a holder of the given view type inside the given parent. */
typealias HolderCreator = suspend (ViewGroup, Int) -> RecyclerView.ViewHolder

class ViewHolderCreator(
    context: Context,
    private val scope: CoroutineScope,
    private val holderConsumer: (RecyclerView.ViewHolder, Long) -> Unit,
) {

    /**
     * The parent layout is built only when the first holder is created, and it is used only as the
     * parent passed to each HolderCreator.
     */
    private val layoutLazy = lazy { FrameLayout(context) }
    private val layout: FrameLayout by layoutLazy

    /**
     * Each channel buffers one element. Extra senders suspend inside their own launched coroutine,
     * so the public callers do not wait on a full channel.
     */
    private val itemChannel = Channel<ViewType>(1)
    private val boundChannel = Channel<PrefetchRequest>(1)
    private val actor = Channel<PrefetchRequest>(1)

    /**
     * Both maps are keyed by view type. A missing key reads as 0, so a key with no bound set gets
     * no holders from createItem.
     */
    private val createdCounts = SparseIntArray()
    private val maxCounts = SparseIntArray()

    @MainThread
    fun prepare() {
        scope.run {
            launch {
                itemChannel.consumeEach {
                    incrementCount(it.viewType)
                }
            }

            launch {
                boundChannel.consumeEach {
                    requestCreation(it.holderCreator, it.position, it.count)
                }
            }

            launch {
                actor.consumeEach {
                    createItem(it.holderCreator, it.position)
                }
            }
        }
    }

    /**
     * Below Lollipop both readings are 0, so the build time reported to holderConsumer is 0.
     */
    private fun elapsedNanos(): Long = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        System.nanoTime()
    } else 0

    @AnyThread
    fun itemCreatedOutside(viewType: Int) {
        scope.launch {
            itemChannel.send(ViewType(viewType))
        }
    }

    /**
     * Closing the channels ends the consumeEach loops started by prepare.
     */
    @MainThread
    private fun resetState() {
        actor.close()
        boundChannel.close()
        itemChannel.close()

        maxCounts.clear()
        createdCounts.clear()
    }

    @MainThread
    fun destroy() {
        resetState()
        scope.cancel()
    }

    @AnyThread
    suspend fun setPrefetchBound(
        holderCreator: HolderCreator,
        position: Int,
        count: Int,
    ) {
        scope.launch {
            boundChannel.send(PrefetchRequest(holderCreator, position, count))
        }
    }

    private fun incrementCount(viewType: Int) {
        createdCounts.put(viewType, createdCounts[viewType] + 1)
    }

    private fun requestCreation(
        holderCreator: HolderCreator,
        position: Int,
        count: Int,
    ) {
        // Example: key 3 has a stored bound of 2 and 1 holder created, and a request with count 4
        // arrives. The bound becomes 4 and one creation is queued. Each finished holder then
        // queues the next until 4 exist. A count that is not above the stored bound changes
        // nothing.
        if (maxCounts[position] >= count) return

        maxCounts.put(position, count)

        val createdCount = createdCounts[position]
        if (createdCount >= count) return

        enqueueItemCreation(holderCreator, position)
    }

    /**
     * Checks the bound again at build time, so queued requests stop once the count reaches the
     * current bound.
     */
    private suspend fun createItem(
        holderCreator: HolderCreator,
        position: Int,
    ) {
        val createdCount = createdCounts[position] + 1
        val maxCount = maxCounts[position]

        if (createdCount > maxCount) return

        val startNanos = elapsedNanos()

        val holder: RecyclerView.ViewHolder
        val endNanos: Long
        // If the creator throws, the holder is not counted and no follow-up creation is queued for
        // this key.
        try {
            holder = holderCreator(layout, position)
            endNanos = elapsedNanos()
        } catch (e: Exception) {
            return
        }
        holder.viewType = position

        // The count is stored before the hand-off, so the next request for this key sees it.
        createdCounts.put(position, createdCount)

        // The actor loop waits for holderConsumer to return before it takes the next request.
        withContext(Dispatchers.Main) {
            holderConsumer(holder, endNanos - startNanos)
        }

        // Keep creating holders of this type until the prefetch bound is reached
        if (createdCount < maxCount) {
            enqueueItemCreation(holderCreator, position)
        }
    }

    /**
     * Sending from a separate coroutine lets the actor loop queue its own follow-up without
     * waiting on its full one-slot channel.
     */
    private fun enqueueItemCreation(
        holderCreator: HolderCreator,
        position: Int,
    ) {
        scope.launch {
            actor.send(PrefetchRequest(holderCreator, position))
        }
    }

    /**
     * count keeps its default of 0 for creation requests, which only need the creator and the key.
     */
    private class PrefetchRequest(
        val holderCreator: HolderCreator,
        val position: Int,
        val count: Int = 0,
    )
}
