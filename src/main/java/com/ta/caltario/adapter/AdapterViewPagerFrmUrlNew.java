/*
 * Pages through a post's images and videos on the detail screen. With a bean list, each page loads
 * its picture through a Picasso Target and opens ImageDetailDialog when tapped. With only a post
 * ID, one null placeholder page shows the activity's shared bitmap and resumes the activity's
 * postponed enter transition. Loaded bitmaps also tell the activity to hide its animating image.
 */
package com.ta.caltario.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.ta.ak.caltario.activity.ActivityAddDetail;
import com.ta.ak.caltario.activity.R;
import com.ta.caltario.bean.GsonImageListBean;
import com.ta.caltario.view.dialog.ImageDetailDialog;

import java.util.ArrayList;

import app.util.AppAccessor;

public class AdapterViewPagerFrmUrlNew extends PagerAdapter {

    private ActivityAddDetail context;
    private ArrayList<GsonImageListBean> imglist;
    private String postId = "";

    public AdapterViewPagerFrmUrlNew(ActivityAddDetail context, ArrayList<GsonImageListBean> imglist) {
        this.context = context;
        this.imglist = (ArrayList<GsonImageListBean>) imglist;
    }

    /**
     * The single null entry makes getCount() return 1 and sends instantiateItem to the
     * shared-bitmap branch.
     */
    public AdapterViewPagerFrmUrlNew(ActivityAddDetail context, String postId) {
        this.context = context;
        this.postId = postId;
        this.imglist = new ArrayList<>();
        imglist.add(null);
    }

    private void setContentView(final int position, final ImageView imgView, final String url) {
        // The target is an anonymous object that only the loader refers to. Picasso holds targets
        // weakly, so the view's tag keeps it reachable until the load ends and the tag is cleared.
        final Target bitmapTarget = new Target() {
            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                imgView.setTag(null);
            }

            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                imgView.setImageBitmap(bitmap);
                imgView.setTag(null);
                // Each successful page load calls hideAnimatingImage.
                context.hideAnimatingImage();
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
                // Keep a strong reference to the target while the load is running
                if (imgView.getTag() == null) {
                    imgView.setTag(this);
                }
                // A grey fill shows while the bitmap is loading.
                imgView.setImageResource(R.color.common_grey);
            }
        };

        AppAccessor.getSettings().getImageLoader(null).loadBitmap(url, bitmapTarget);

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
        // The object passed in is the inflated page returned by instantiateItem.
        container.removeView((ViewGroup) view);
    }

    @Override
    public int getCount() {

        if (imglist != null) {
            return imglist.size();
        }
        return 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final View itemView = AppAccessor.getLayoutInflater().inflate(R.layout.pager_item, container, false);
        final ImageView imageView = (ImageView) itemView.findViewById(R.id.imgView);
        final ImageView videoIcon = (ImageView) itemView.findViewById(R.id.video_icon);

        if (imglist.get(position) != null) {
            String type =imglist.get(position).getmType();
            // Images load their full URL, while videos load their thumbnail and show the play
            // icon. Any other type loads nothing, but the page can still be tapped.
            if(type.equalsIgnoreCase("image")) {
                setContentView(position, imageView, imglist.get(position).getmUrl());
            }else if(type.equalsIgnoreCase("video")) {
                setContentView(position, imageView, imglist.get(position).getmThumb());
                videoIcon.setVisibility(View.VISIBLE);
            }


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog gets the whole list plus the tapped index, so it can open on this
                    // item.
                    ImageDetailDialog detail = ImageDetailDialog.getInstance(imglist, position);
                    detail.show(context.getSupportFragmentManager(), "dialog-detail");

                }
            });

        } else {

            if (ActivityAddDetail.getSharedBitmap() != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // The post ID is used as the transition name so this view can take part in the
                    // shared-element transition with that name.
                    imageView.setTransitionName(postId);
                }
                imageView.setImageBitmap(ActivityAddDetail.getSharedBitmap().get());
                // The enter transition resumes 10 ms after the bitmap is set, on the main thread's
                // looper, instead of inside instantiateItem. This only happens when a shared
                // bitmap exists.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            context.startPostponedEnterTransition();
                        }
                    }
                }, 10);


            }
        }


        container.addView(itemView);
        return itemView;
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is its root view, so the match is by identity.
        return view == object;
    }
}
