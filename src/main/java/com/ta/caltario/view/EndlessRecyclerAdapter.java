/*
 * Holds a list given by the subclass and leaves row creation and binding to two abstract methods,
 * so a subclass implements only those. addItemMore appends a page to that same list and tells
 * RecyclerView only about the new range, so existing rows stay in place.
 */
package com.ta.caltario.view;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/** A RecyclerView adapter over a growing list; subclasses bind and create the rows. */
public abstract class EndlessRecyclerAdapter<L extends List, VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> {

    protected L mList;

    public EndlessRecyclerAdapter(L list) {
        mList = list;
    }

    public abstract void bindViewHolderBy(VH holder, int position);

    public abstract VH createViewHolderBy(ViewGroup parent, int viewType);

    /** Appends the next page. */
    @SuppressWarnings("unchecked")
    public void addItemMore(L more) {
        // The old size is the first new position: 20 items plus a page of 10 inserts positions 20
        // to 29.
        int start = mList.size();
        mList.addAll(more);
        notifyItemRangeInserted(start, more.size());
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createViewHolderBy(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        bindViewHolderBy(holder, position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mList == null ? 0 : mList.size();
    }
}
