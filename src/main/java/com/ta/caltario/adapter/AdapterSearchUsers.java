/*
 * Lists user search results and opens a user's profile when a row is tapped. The list is either
 * the one given to the constructor or one set later by updateUsers. addMoreItems appends to
 * whichever list is current, and each change redraws all rows.
 */
package com.ta.caltario.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ta.ak.caltario.activity.R;
import com.ta.ak.caltario.activity.otheruserprofile.ActivityProfileOtherUser;
import com.ta.caltario.bean.AlgoliaUsers;

import java.util.ArrayList;

import app.util.AppAccessor;

public class AdapterSearchUsers extends RecyclerView.Adapter<AdapterSearchUsers.UserViewHolder> {

    private Activity mActivity;
    /**
     * Held by reference, not copied, so changes here and in the caller's list are seen by both.
     */
    private ArrayList<AlgoliaUsers> mAlgoliaUsers;

    public AdapterSearchUsers(Activity activity, ArrayList<AlgoliaUsers> algoliaUsers) {
        mActivity = activity;
        mAlgoliaUsers = algoliaUsers;
    }

    /**
     * A null batch is ignored. Otherwise the batch is appended to the list object held now, so the
     * caller who passed that list sees it grow too.
     */
    public void addMoreItems(ArrayList<AlgoliaUsers> algoliaUsersList) {
        if (algoliaUsersList == null) {
            return;
        }
        mAlgoliaUsers.addAll(algoliaUsersList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mAlgoliaUsers.size();
    }

    /**
     * Swaps the list reference rather than merging; later addMoreItems calls append to this new
     * list.
     */
    public void updateUsers(ArrayList<AlgoliaUsers> algoliaUsers) {
        mAlgoliaUsers = algoliaUsers;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(UserViewHolder holder, int position) {
        holder.mTitleView.setText(mAlgoliaUsers.get(position).getUserName());
        // The listing count is formatted with %s, so a count of 5 shows as "5 listings".
        holder.mListCountView.setText(String.format("%s listings", mAlgoliaUsers.get(position).getListingCount()));
        // Without a URL the default circle picture is set directly. The else branch is needed
        // because holders are reused, and a reused row would otherwise keep the previous user's
        // image.
        if (mAlgoliaUsers.get(position).getImgUrl() != null) {
            AppAccessor.getSettings()
                    .placeholder(null, R.drawable.default_circle_pic, R.drawable.default_circle_pic)
                    .loadImage(mAlgoliaUsers.get(position).getImgUrl(), holder.mImageView, AppAccessor.getSettings().getTransformation());
        } else {
            holder.mImageView.setImageResource(R.drawable.default_circle_pic);
        }
    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new UserViewHolder(AppAccessor.getLayoutInflater().inflate(R.layout.adapter_search_users, parent, false));
    }

    public class UserViewHolder extends RecyclerView.ViewHolder {

        private final ImageView mImageView;
        private final TextView mTitleView, mListCountView;

        public UserViewHolder(View itemView) {
            super(itemView);
            mImageView = (ImageView) itemView.findViewById(R.id.search_users_imgview);
            mTitleView = (TextView) itemView.findViewById(R.id.search_users_titleview);
            mListCountView = (TextView) itemView.findViewById(R.id.search_users_listcount);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition() can be NO_POSITION (-1) while the list is being
                    // changed; such taps are ignored.
                    int temps = getAdapterPosition();
                    if (temps == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The position checked above is used to look up the user whose ID is sent to
                    // the profile screen.
                    ActivityProfileOtherUser.start(mActivity, mAlgoliaUsers.get(temps).getUserID());
                }
            });
        }
    }
}
