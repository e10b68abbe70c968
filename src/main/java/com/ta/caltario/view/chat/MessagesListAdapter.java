/*
 * Keeps messages newest first in one list and serves them to RecyclerView, asking MessageHolders
 * for each position's view type and holder. Binding fills a holder, marks it selected from a set
 * of selected ids, and attaches click and long-click handlers that call the listeners set through
 * the setters. A long click toggles the message's id in the selection set, redraws that row and
 * reports the count; it is ignored until enableSelectionMode supplies a listener. The RecyclerView
 * is stored when the adapter is attached, so addToStart can scroll to a new message.
 */
package com.ta.caltario.view.chat;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.caltario.chat.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The chat list's adapter. Position 0 is the newest message: addToStart adds a new message at
 * the bottom of the screen, addToEnd adds older ones above. Messages whose user id is the sender
 * id are drawn as outgoing. A long press selects or unselects a message.
 */
public class MessagesListAdapter<M extends Message> extends RecyclerView.Adapter<MessageHolders.BaseMessageViewHolder<M>> {

    private final String senderId;
    private final MessageHolders holders;
    private final ImageLoaderWithProgressBar imageLoader;
    private final List<M> items = new ArrayList<>();
    /**
     * Ids, not positions, are stored, so a selection follows its message when other messages are
     * inserted before it.
     */
    private final Set<String> selectedIds = new HashSet<>();
    private SelectionListener selectionListener;
    private OnLoadMoreListener loadMoreListener;
    private OnMessageClickListener<M> messageClickListener;
    private RecyclerView recyclerView;

    public MessagesListAdapter(String senderId, MessageHolders holders, ImageLoaderWithProgressBar imageLoader) {
        this.senderId = senderId;
        this.holders = holders;
        this.imageLoader = imageLoader;
    }

    @Override
    public int getItemViewType(int position) {
        return MessageHolders.viewType(items.get(position), senderId);
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public MessageHolders.BaseMessageViewHolder<M> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return (MessageHolders.BaseMessageViewHolder<M>) holders.create(parent, viewType, imageLoader);
    }

    @Override
    public void onBindViewHolder(@NonNull MessageHolders.BaseMessageViewHolder<M> holder, int position) {
        final M message = items.get(position);
        holder.onBind(message);
        // A recycled view keeps its previous selected state, so that state is set on every bind.
        holder.itemView.setSelected(selectedIds.contains(message.getId()));
        // The handlers capture the bound message, not the position, because positions shift when
        // messages are inserted.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (messageClickListener != null) {
                    messageClickListener.onMessageClick(message);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (selectionListener == null) {
                    // Returning false leaves the long press unconsumed while selection mode is
                    // off.
                    return false;
                }
                // remove returns false when the id was not selected, and then the id is added.
                // Pressing twice selects and then unselects.
                if (!selectedIds.remove(message.getId())) {
                    selectedIds.add(message.getId());
                }
                // indexOf finds the message's current position, which may have moved since the row
                // was bound.
                notifyItemChanged(items.indexOf(message));
                selectionListener.onSelectionChanged(selectedIds.size());
                return true;
            }
        });
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** Adds a new message at the bottom, and scrolls down to it when asked. */
    public void addToStart(M message, boolean scroll) {
        // In a reversed layout, as ChatMessageList sets up, index 0 is drawn at the bottom.
        items.add(0, message);
        notifyItemInserted(0);
        if (scroll && recyclerView != null) {
            // Before the adapter is attached there is no RecyclerView to scroll, so the message is
            // only inserted.
            recyclerView.scrollToPosition(0);
        }
    }

    /** Adds older messages above the others; reverse turns an oldest-first list around. */
    public void addToEnd(List<M> messages, boolean reverse) {
        // The copy keeps reverse from changing the caller's list. Oldest-first [m1, m2, m3] with
        // reverse appends m3, m2, m1, so m1 ends at the highest index, which is the top of the
        // screen.
        List<M> older = new ArrayList<>(messages);
        if (reverse) {
            Collections.reverse(older);
        }
        int start = items.size();
        items.addAll(older);
        notifyItemRangeInserted(start, older.size());
    }

    /** Replaces the message with the given id; false when there is none. */
    public boolean update(String oldId, M newMessage) {
        for (int i = 0; i < items.size(); i++) {
            // getId is called on each stored message, so every stored id must be non-null. The
            // replacement keeps the old message's position.
            if (items.get(i).getId().equals(oldId)) {
                items.set(i, newMessage);
                // Only the replaced row is rebound.
                notifyItemChanged(i);
                return true;
            }
        }
        return false;
    }

    public M getMessage(String id) {
        for (M message : items) {
            if (message.getId().equals(id)) {
                return message;
            }
        }
        return null;
    }

    public List<M> getAllMessages() {
        // Returns a copy, so callers cannot change the adapter's list through it.
        return new ArrayList<>(items);
    }

    public void clear() {
        items.clear();
        selectedIds.clear();
    }

    public void enableSelectionMode(SelectionListener listener) {
        selectionListener = listener;
    }

    public void setLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setOnMessageClickListener(OnMessageClickListener<M> listener) {
        messageClickListener = listener;
    }

    void onTopReached() {
        if (loadMoreListener != null) {
            // The page argument is 0 and the total is the number of messages loaded so far, for
            // example 40, which a loader can use as the offset of the next page.
            loadMoreListener.onLoadMore(0, items.size());
        }
    }

    public interface SelectionListener {
        void onSelectionChanged(int count);
    }

    public interface OnLoadMoreListener {
        void onLoadMore(int page, int totalItemsCount);
    }

    public interface OnMessageClickListener<M> {
        void onMessageClick(M message);
    }
}
