/*
 * Supplies the pages of a swipeable media viewer from a list of image entries. Each page inflates
 * its own layout and loads either the entry's URL (for images) or its thumbnail (for videos) into
 * one ImageView, with a spinner that is hidden when loading ends. Pages are added to and removed
 * from the container directly, and every page is rebuilt after a data change.
 */
package com.ta.caltario.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.squareup.picasso.Callback;
import com.ta.ak.caltario.activity.R;
import com.ta.caltario.bean.GsonImageListBean;
import com.ta.caltario.view.DragLayout;

import java.util.ArrayList;

import app.util.AppAccessor;

public class AdapterImageDetailDialog extends PagerAdapter {
    private ArrayList<GsonImageListBean> imageList;

    public AdapterImageDetailDialog(ArrayList<GsonImageListBean> imageList, final DragLayout.CallBack callBack) {
        this.imageList = imageList;
    }


    @Override
    public int getCount() {
        // A null list is treated as empty, giving no pages.
        return imageList != null ? imageList.size() : 0;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The object is the root view returned by instantiateItem, so the page layout's root must
        // be a ViewGroup for this cast to succeed.
        container.removeView((ViewGroup) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View itemView = AppAccessor.getLayoutInflater().inflate(R.layout.detail_pager_item, container, false);
        ImageView imageView = itemView.findViewById(R.id.imgview);
        ProgressBar pbLoader = itemView.findViewById(R.id.loader);
        // Type matching ignores case. A type that is neither "image" nor "video" still adds the
        // page, but nothing is loaded and the spinner keeps showing.
        String mType = imageList.get(position).getmType();
        if (mType.equalsIgnoreCase("image")) {
            this.setContentView(imageView, imageList.get(position).getmUrl() , pbLoader);
        } else if (mType.equalsIgnoreCase("video")) {
            this.setContentView(imageView, imageList.get(position).getmThumb() , pbLoader);
        }
        container.addView(itemView);
        return itemView;
    }

    private void setContentView(ImageView ivPic, String imagePath, ProgressBar pbLoader) {
        // Black is used while loading and on failure. The spinner is hidden on both success and
        // error, so it never stays after a finished load.
        AppAccessor.getSettings().placeholder(new Callback() {
            @Override
            public void onSuccess() {
                pbLoader.setVisibility(View.GONE);
            }

            @Override
            public void onError(Exception e) {
                pbLoader.setVisibility(View.GONE);
            }
        }, R.color.Black, R.color.Black)
                .load(imagePath, ivPic);
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager drop and rebuild every page on
        // notifyDataSetChanged, rather than keeping stale ones.
        return POSITION_NONE;
    }
}
