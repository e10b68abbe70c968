/*
 * Binds each Userlist to a row showing the rater's id and the post id as plain text. Both texts
 * report clicks to the same ItemClickListener, which tells them apart only by the view argument:
 * the rater's text passes itself and the post text passes null. The whole list is replaced through
 * setUserList.
 */
package com.ta.ak.caltario.activity.otheruserprofile;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ta.ak.caltario.activity.R;
import com.ta.caltario.bean.Userlist;
import com.ta.caltario.listeners.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the ratings a user received: the rater (click passes the view: open the rater's profile)
 * and the rated post (click passes a null view: open the post).
 */
class AdapterUserRating extends RecyclerView.Adapter<AdapterUserRating.RatingHolder> {

    private List<Userlist> userList;
    private final ItemClickListener<Userlist> clickListener;

    AdapterUserRating(List<Userlist> userList, ItemClickListener<Userlist> clickListener) {
        // A null list becomes an empty one, so getItemCount and onBindViewHolder never see null;
        // setUserList keeps the same rule.
        this.userList = userList != null ? userList : new ArrayList<Userlist>();
        this.clickListener = clickListener;
    }

    void setUserList(List<Userlist> userList) {
        this.userList = userList != null ? userList : new ArrayList<Userlist>();
        // The list is replaced without diffing, so every visible row rebinds.
        notifyDataSetChanged();
    }

    @Override
    public RatingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RatingHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_user_rating, parent, false));
    }

    @Override
    public void onBindViewHolder(final RatingHolder holder, int position) {
        final Userlist item = userList.get(position);
        holder.userView.setText(item.getUserIdwhogiverating());
        holder.postView.setText(item.getPostid());
        holder.userView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at click time, not bind time, so a row that has moved
                // reports its current position. It can be NO_POSITION (-1) while the row is being
                // removed.
                clickListener.onItemClicked(holder.getAdapterPosition(), v, item);
            }
        });
        holder.postView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onItemClicked(holder.getAdapterPosition(), null, item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return userList.size();
    }

    static class RatingHolder extends RecyclerView.ViewHolder {
        final TextView userView, postView;

        RatingHolder(View itemView) {
            super(itemView);
            userView = itemView.findViewById(R.id.row_rating_user);
            postView = itemView.findViewById(R.id.row_rating_post);
        }
    }
}
