/*
 * Lists blocked users in a ListView adapter, reusing each row's views through a ViewHolder stored
 * as the row's tag. The cross button appears only for users whose block flag is "true". Tapping it
 * while a network is available marks that user unblocked, redraws, hands the whole list as JSON
 * plus the position to the EventHandler, and sends an unblock request. An unauthorized reply
 * refreshes the token and sends the same request again with the same callback.
 */
package com.ta.caltario.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ta.ak.caltario.activity.ActivityBlockUser;
import com.ta.ak.caltario.activity.R;
import com.ta.caltario.bean.BeanBlockedUsers;
import com.ta.caltario.listeners.EventHandler;
import com.ta.caltario.network.ApiCall;
import com.ta.caltario.network.retrofit.modelrequest.BlockUserRequest;

import java.lang.ref.WeakReference;
import java.util.List;

import app.util.AccountManager;
import app.util.AppAccessor;
import app.util.NetworkUtils;
import app.util.Prefs;

public class AdapterBlockUser extends BaseAdapter {

    private ActivityBlockUser mActivity;
    private List<BeanBlockedUsers> mBeanList;
    private LayoutInflater layoutInflater;
    /**
     * Created on the first unauthorized reply and reused for later token refreshes.
     */
    private AccountManager loginUtils;

    EventHandler<String> caltarioEventListener;

    public AdapterBlockUser(ActivityBlockUser activityBlockUser, List<BeanBlockedUsers> mList,
                            EventHandler<String> caltarioEventListener) {
        mActivity = activityBlockUser;
        mBeanList = mList;
        layoutInflater = AppAccessor.getLayoutInflater();
        this.caltarioEventListener = caltarioEventListener;
    }

    public class ViewHolder {
        public TextView mName,mLocation;
        public ImageView mImage;
        public TextView mProductName;
        public ImageView mCrossImageView;
    }

    public void updateList(List<BeanBlockedUsers> list) {
        mBeanList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        try {
            // A null list makes size throw; the exception is printed and the count falls back to
            // 0.
            return mBeanList.size();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public Object getItem(int arg0) {
        // Rows are read straight from mBeanList, so getItem and getItemId return null and 0 and
        // getView does not use them.
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    private void loadImage(ImageView iconView, String iconImagePath) {
        // Both Picasso callbacks are empty, so neither a successful nor a failed load triggers
        // anything here.
        AppAccessor.getSettings().getImageLoader(
                new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {
                        //we don't need anything here
                    }

                    @Override
                    public void onError(Exception e) {
                        //we don't need anything here
                    }
                })
                .load(iconImagePath, iconView);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {

        View vi = convertView;
        final ViewHolder holder;
        // A new row inflates the layout and stores its holder as the tag; a recycled row reads the
        // holder back, so findViewById runs once per row view.
        if (convertView == null) {
            holder = new ViewHolder();
            vi = layoutInflater.inflate(
                    R.layout.block_user_single_cell, null);

            holder.mName = (TextView)vi.findViewById(R.id.block_user_name);
            holder.mImage = (ImageView) vi
                    .findViewById(R.id.block_user_picture);
            holder.mCrossImageView = (ImageView) vi
                    .findViewById(R.id.cross_button);
            holder.mLocation = (TextView) vi.findViewById(R.id.block_product_time_ago);
            vi.setTag(holder);
        } else {

            holder = (ViewHolder) vi.getTag();
        }

        holder.mLocation.setText(mBeanList.get(position).getmBlockPlace());
        holder.mName.setText(mBeanList.get(position).getmBlockUserName());
        loadImage(holder.mImage, mBeanList.get(position).getmProfilePic());
        // The comparison ignores case, so "TRUE" also shows the button.
        if(mBeanList.get(position).getmIsBlock().equalsIgnoreCase("true")) {
            holder.mCrossImageView.setVisibility(View.VISIBLE);
        } else {
            holder.mCrossImageView.setVisibility(View.GONE);
        }
        // The tag records this bind's position, and the click reads it back to find the row to
        // unblock.
        holder.mCrossImageView.setTag(position);
        holder.mCrossImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without a network the tap does nothing: the list, the listener and the server
                // are all left as they were.
                if(NetworkUtils.isNetworkAvailable()) {
                    final int pos = (int) v.getTag();

                    // The flag is flipped before the request, so the button hides at once and the
                    // JSON sent to the listener already shows the user unblocked.
                    mBeanList.get(pos).setmIsBlock("false");
                    notifyDataSetChanged();
                    try {
                        // Failures in the listener are printed and do not stop the request.
                        caltarioEventListener.handleEvent(AppAccessor.getGson().toJson(mBeanList), String.valueOf(pos));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    final BlockUserRequest param = new BlockUserRequest();

                    param.setLanguage(Prefs.getString2("languageprefkey", "1"));
                    // Block status "0" asks for an unblock; the language falls back to "1" and the
                    // user id to an empty string when the preferences lack them.
                    param.setBlockStatus("0");
                    param.setUserId(Prefs.getString2("userid", ""));
                    param.setBlockUserId(mBeanList.get(pos).getmBlockUserId());
                    ApiCall makeApiCall3 = new ApiCall(new ApiCall.ResultCallback2<String>() {

                        @Override
                        public void onResult(String message, String username) {
                        }

                        @Override
                        public void onUnauthorizedAccess() {
                            // On an unauthorized reply the token is refreshed and the same
                            // request is sent again with the new token.
                            final ApiCall.ResultCallback2<String> callback = this;
                            if(loginUtils == null) {
                                loginUtils = new AccountManager();
                            }
                            loginUtils.refreshToken(new WeakReference<>(mActivity),
                                new EventHandler<String>() {
                                    @Override
                                    public void handleEvent(String... params) {
                                        // The retry reuses this callback, so another unauthorized
                                        // reply starts another refresh and retry.
                                        new ApiCall(callback).blockUser(param);
                                    }
                                }
                            );
                        }

                    });
                    makeApiCall3.blockUser(param);

                }

            }
        });

        return vi;
    }

}
