/*
 * Shows a grid of local images the user taps to select, numbering the selection order on each
 * thumbnail. A selected bean keeps its order number in getmIsSelected(), with 0 meaning not
 * selected. Numbers start after mInitialCount, and mSelectedItems keeps the beans in the order
 * they were picked. Each tap toggles the item, renumbers the others when needed, refreshes the
 * visible pins and then reports the tap to the ItemClickListener.
 */
package com.ta.caltario.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ta.ak.caltario.activity.R;
import com.ta.caltario.bean.GsonImageListBean;
import com.ta.caltario.listeners.ItemClickListener;
import com.ta.caltario.view.ThumbPinImageView;

import java.util.ArrayList;

import app.util.AppAccessor;

public class AdapterSelectImages extends RecyclerView.Adapter<AdapterSelectImages.ViewHolder> {

    private final RecyclerView mRecyclerView;
    /**
     * Offset added to each order number, so with a value of 2 the first pick shows 3 and the
     * second shows 4.
     */
    private int mInitialCount;
    private ArrayList<GsonImageListBean> mList,mSelectedItems;
    private ItemClickListener mEvent;
    /**
     * Upper bound of positions that can hold a selected item, which limits the renumbering loops.
     * It is raised on selection and shifted on insert, and nothing here lowers it.
     */
    private int mHighestSelectedPosition;

    public AdapterSelectImages(ArrayList<GsonImageListBean> list, ItemClickListener event, RecyclerView recyclerView, int initialCount) {
        mInitialCount = initialCount;
        mSelectedItems = new ArrayList<>();
        mList = list;
        mEvent = event;
        mRecyclerView = recyclerView;
    }

    /**
     * Repaints only the holders now on screen; off-screen rows get their number again from
     * onBindViewHolder when they are bound.
     */
    private void updateCount() {
        for (int i = 0; i <= mHighestSelectedPosition; i++) {
            ViewHolder holder = (ViewHolder) mRecyclerView.findViewHolderForAdapterPosition(i);
            if (holder != null) {
                holder.mThumbSelectImageView.setPinText(String.valueOf(mList.get(i).getmIsSelected()));
            }
        }
    }

    public void addItem(GsonImageListBean item) {
        // Inserting at 0 shifts every stored position by one, so mHighestSelectedPosition is
        // shifted with it.
        mList.add(0, item);
        if (!mSelectedItems.isEmpty()) {
            mHighestSelectedPosition++;
        }
        notifyItemInserted(0);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public ArrayList<GsonImageListBean> getSelectedItems() {
        return mSelectedItems;
    }

    /**
     * Replaces the image list but keeps mSelectedItems and mHighestSelectedPosition as they were.
     */
    public void notifyImagesChanged(ArrayList<GsonImageListBean> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (mList.get(position).getmIsSelected() != 0) {
            holder.mThumbSelectImageView.setPinText(String.valueOf(mList.get(position).getmIsSelected()));
            holder.mThumbSelectImageView.setCheck(true, false);
        } else {
            holder.mThumbSelectImageView.setCheck(false, false);
        }
        AppAccessor.getSettings().getImageLoader(null).load("file://" + mList.get(position).getmUri(), holder.mThumbSelectImageView.getmImageView());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(AppAccessor.getLayoutInflater().inflate(R.layout.adapter_select_images, parent, false));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public final ThumbPinImageView mThumbSelectImageView;

        public ViewHolder(View itemView) {
            super(itemView);
            mThumbSelectImageView = (ThumbPinImageView) itemView
                    .findViewById(R.id.thumb_select_imageview);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    notifySelectionChanged();
                }
            });
        }

        /**
         * Both branches keep the selection numbers consecutive.
         */
        public void notifySelectionChanged() {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            if (mThumbSelectImageView.isChecked()) {
                mThumbSelectImageView.setCheck(false);
                mSelectedItems.remove(mList.get(getAdapterPosition()));
                // Shift down the order numbers of items selected after this one
                for (int i = 0; i <= mHighestSelectedPosition; i++) {
                    // This compares against the tapped item's number before it is cleared, which
                    // is why zeroing happens after the loop. Example with numbers 3, 4 and 5:
                    // unselecting 4 turns 5 into 4 and leaves 3 as it is.
                    if (mList.get(i).getmIsSelected() != 0 && mList.get(getAdapterPosition()).getmIsSelected() < mList.get(i).getmIsSelected()) {
                        mList.get(i).setmIsSelected(mList.get(i).getmIsSelected() - 1);
                    }
                }
                mList.get(getAdapterPosition()).setmIsSelected(0);
                updateCount();
            } else {
                mThumbSelectImageView.setCheck(true);
                mSelectedItems.add(mList.get(getAdapterPosition()));
                // The new number is the offset plus the count, including this item, so it always
                // comes after every other selected number.
                mList.get(getAdapterPosition()).setmIsSelected(mInitialCount + mSelectedItems.size());
                if (getAdapterPosition() > mHighestSelectedPosition) {
                    mHighestSelectedPosition = getAdapterPosition();
                }
                mThumbSelectImageView.setPinText(String.valueOf(mList.get(getAdapterPosition()).getmIsSelected()));
            }
            // Runs after either branch, so the listener sees the bean with its updated selection
            // number.
            mEvent.onItemClicked(getAdapterPosition(),
                    itemView, mList.get(getAdapterPosition()));
        }
    }
}
