/*
 * Lists impacter entries, each row showing a description, a cover image and a logo loaded by URL
 * through the app's image loader. notifyListChanged swaps the backing list and redraws all rows. A
 * tap returns only the bean at the row's current position through ResultCallback2, with no
 * position or view.
 */
package com.ta.caltario.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ta.ak.caltario.activity.R;
import com.ta.caltario.bean.ImpacterBean;
import com.ta.caltario.listeners.ResultCallback2;

import java.util.ArrayList;

import app.util.AppAccessor;

public class AdPostImpacterAdapter extends RecyclerView.Adapter<AdPostImpacterAdapter.ViewHolder> {


    private ArrayList<ImpacterBean> mImpacterList;
    private ResultCallback2<ImpacterBean> mOnResultReceived;

    /**
     * The list is read on every count, bind and click, so it must not be null.
     */
    public AdPostImpacterAdapter(ArrayList<ImpacterBean> mImpacterList, ResultCallback2<ImpacterBean> onResultReceived) {

        this.mImpacterList = mImpacterList;
        this.mOnResultReceived = onResultReceived;
    }


    @Override
    public AdPostImpacterAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(AppAccessor.getLayoutInflater().inflate(R.layout.adapter_ad_post_impacter, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return mImpacterList.size();
    }

    public void notifyListChanged(ArrayList<ImpacterBean> mTempList) {
        mImpacterList = mTempList;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(AdPostImpacterAdapter.ViewHolder viewHolder, int i) {

        // Each bind sets the text and starts new loads for both image views, so a recycled row is
        // given the new entry's content.
        viewHolder.mTitleTextView.setText(mImpacterList.get(i).getCausediscription());
        AppAccessor.getSettings().getImageLoader(null).load(mImpacterList.get(i).getCauseimageurl(), viewHolder.mCoverImageView);
        AppAccessor.getSettings().getImageLoader(null).load(mImpacterList.get(i).getCauselogourl(), viewHolder.mLogoImageView);

    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public final ImageView mCoverImageView;
        public final ImageView mLogoImageView;
        public final TextView mTitleTextView;

        public ViewHolder(View view) {
            super(view);

            this.mCoverImageView = (ImageView) view.findViewById(R.id.adapter_impacter_imgview);
            this.mLogoImageView = (ImageView) view.findViewById(R.id.adapter_impacter_logo_imgview);
            this.mTitleTextView = (TextView) view.findViewById(R.id.adapter_impacter_txtview);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Skipping NO_POSITION avoids get(-1) while the holder is detached or an update is
            // pending.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            mOnResultReceived.onResultReceived(mImpacterList.get(getAdapterPosition()));
        }

    }
}
