/*
 * Lists the user's favourite posts with image, name, price, currency and like count, and marks
 * posts as sold or likeable. Rows come from mList in EndlessRecyclerAdapter, and the base class
 * calls the two By methods overridden here to create and bind them. Taps on a row or on its heart
 * icon both go to the same ItemClickListener, which receives the clicked view and so can tell them
 * apart.
 */
package com.ta.caltario.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.ak.caltario.activity.R;
import com.ta.caltario.bean.FavouratePostBean;
import com.ta.caltario.listeners.ItemClickListener;
import com.ta.caltario.view.EndlessRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

import app.util.AppAccessor;
import app.util.ObjectUtils;

public class AdapterUserFavourite extends EndlessRecyclerAdapter<List<FavouratePostBean>, AdapterUserFavourite.ViewHolder> {

    private ItemClickListener<FavouratePostBean> mClicked;

    public AdapterUserFavourite(ArrayList<FavouratePostBean> favouratePostBeen, ItemClickListener<FavouratePostBean> clicked) {
        super(favouratePostBeen);
        mClicked = clicked;
    }

    // View type 12 takes one column; every other row spans two
    public int getSpanSize(int position) {
        int viewType=getItemViewType(position);
        return viewType!=12?2:1;
    }

    @Override
    public void bindViewHolderBy(ViewHolder viewHolder, int position) {
        FavouratePostBean bean = mList.get(position);
        // The post ID serves as the transition name, so the image can be matched by a
        // shared-element transition to a screen that uses the same ID.
        ViewCompat.setTransitionName(viewHolder.mImageView, bean.getPostid());
        viewHolder.mNameView.setText(bean.getPostName());
        viewHolder.mPriceView.setText(bean.getListingPrice());
        viewHolder.mCurrencyView.setText(bean.getCurrencySymbol());
        viewHolder.mHeartCounterView.setText(bean.getTotalLike());
        // A null status or "false" (any case) counts as not sold and shows the like layout. Any
        // other value, such as "true", hides it and shows the sold label.
        if(ObjectUtils.isNull(bean.getStatus())||bean.getStatus().equalsIgnoreCase("false")){
            viewHolder.mLikeView.setVisibility(View.VISIBLE);
            viewHolder.mSoldView.setVisibility(View.GONE);
        }else{
            viewHolder.mLikeView.setVisibility(View.GONE);
            viewHolder.mSoldView.setVisibility(View.VISIBLE);
        }
        // An image load starts only when a thumbnail URL is present.
        if(!ObjectUtils.isNull(bean.getThumbactiveimageurl()))
        AppAccessor.getSettings().getImageLoader(null).load(bean.getThumbactiveimageurl(), viewHolder.mImageView);

    }

    @Override
    public ViewHolder createViewHolderBy(ViewGroup parent, int viewType) {
        return new ViewHolder(AppAccessor.getLayoutInflater().inflate(R.layout.adapter_user_favourates, parent, false));
    }

    public class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        public final ImageView mImageView;
        public final TextView mPriceView, mCurrencyView, mNameView;
        private final ImageView mHeartView;
        public final TextView mSoldView;
        public final View mLikeView;
        private final TextView mHeartCounterView;

        public ViewHolder(View view) {
            super(view);
            mImageView = (ImageView) view.findViewById(R.id.imgview);
            mPriceView = (TextView) view.findViewById(R.id.price);
            mCurrencyView = (TextView) view.findViewById(R.id.currency);
            mNameView = (TextView) view.findViewById(R.id.name);
            mHeartView = (ImageView) view.findViewById(R.id.heart);
            mSoldView = (TextView) view.findViewById(R.id.sold_lbl);
            mLikeView = (View) view.findViewById(R.id.like_layout);
            mHeartCounterView = (TextView) view.findViewById(R.id.like_number);
            // The row and the heart icon share this handler; v is whichever of the two views was
            // tapped.
            view.setOnClickListener(this);
            mHeartView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            mClicked.onItemClicked(position,
                    v, mList.get(position));
        }
    }
}
