/*
 * Drives five fixed image slots for a post. The first mList.size() slots show picked images,
 * loaded from a local path or a remote URL depending on each bean's source. The slot right after
 * them shows a plus marker, and any later slots stay grey. Slot 0 carries the cover label. A tap
 * reports the slot with its bean, or with null for an empty slot, so the listener can tell adding
 * an image from touching an existing one.
 */
package com.ta.caltario.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ta.ak.caltario.activity.R;
import com.ta.caltario.bean.GsonImageListBean;
import com.ta.caltario.listeners.ItemClickListener;

import java.util.ArrayList;

import app.util.AppAccessor;

public class AdPostImageAdapter extends RecyclerView.Adapter<AdPostImageAdapter.ViewHolder> {
    private RecyclerView mImagesRecyclerView;
    /**
     * Fixed at 0, so the cover label always sits on the first slot.
     */
    private final Integer mActivePosition = 0;//TO SET DEFAULT COVER
    private ItemClickListener<GsonImageListBean> mCallBack;
    private ArrayList<GsonImageListBean> mList;

    public AdPostImageAdapter(ArrayList<GsonImageListBean> list, Integer activePosition, ItemClickListener<GsonImageListBean> callBack) {
        this.mList = list;
        this.mCallBack = callBack;
    }

    /**
     * Replaces the list and rebinds all five slots, so the images and the plus marker follow the
     * new size.
     */
    public void notifyImagesChanged(ArrayList<GsonImageListBean> mTempList, int coverPos) {
        mList = mTempList;
        notifyDataSetChanged();
    }

    /**
     * Only the first RecyclerView passed is kept; later calls leave the stored one as it is.
     */
    public void updateCoverImage(RecyclerView recyclerView, int position) {
        if (mImagesRecyclerView == null) {
            mImagesRecyclerView = recyclerView;
        }
    }

    @Override
    public void onBindViewHolder(AdPostImageAdapter.ViewHolder viewHolder, int position) {
        // Example with two images: slots 0 and 1 show them, with slot 0 marked as the cover. Slot
        // 2 shows the plus marker, and slots 3 and 4 stay plain grey.
        if (position < mList.size()) {
            if (mList.get(position).getmFrom().equalsIgnoreCase("uri")) {
                AppAccessor.getSettings().getImageLoader(null).load("file://" + mList.get(position).getmUri(), viewHolder.mImageView);
            } else {
                AppAccessor.getSettings().getImageLoader(null).load(mList.get(position).getmUrl(), viewHolder.mImageView);
            }
            if (position == mActivePosition) {
                viewHolder.mCoverTextView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mCoverTextView.setVisibility(View.GONE);
            }
            viewHolder.mPlusImageView.setVisibility(View.GONE);
        } else {
            if (position == mList.size())
                viewHolder.mPlusImageView.setVisibility(View.VISIBLE);
            else
                viewHolder.mPlusImageView.setVisibility(View.GONE);
            // Setting grey here stops a recycled slot from showing the picture it held before.
            viewHolder.mImageView.setImageResource(R.color.common_grey);
        }
    }

    @Override
    public AdPostImageAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(AppAccessor.getLayoutInflater().inflate(R.layout.ad_post_image_adapter, viewGroup, false));
    }

    // fixed number of image slots
    @Override
    public int getItemCount() {
        // With more than five beans, those past index 4 are never shown.
        return 5;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final ImageView mImageView;
        private final TextView mCoverTextView;
        private final ImageView mPlusImageView;

        public ViewHolder(View itemView) {
            super(itemView);
            mImageView = (ImageView) itemView.findViewById(R.id.imgview);
            mCoverTextView = (TextView) itemView.findViewById(R.id.image_coverview);
            mPlusImageView = (ImageView) itemView.findViewById(R.id.plus);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            // A slot at or past the list size holds no image, so null goes to the listener as the
            // bean.
            if (mList.size() > getAdapterPosition())
                mCallBack.onItemClicked(getAdapterPosition(), itemView, mList.get(getAdapterPosition()));
            else
                mCallBack.onItemClicked(getAdapterPosition(), itemView, null);

        }
    }
}
