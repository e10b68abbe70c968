/*
 * Binds a list of orders into rows showing an image, name, price text, status and a short date.
 * The price text depends on whether the list shows purchases or sales and, for sales, on whether a
 * cause is attached. Taps on the row or its image go to one listener along with the order at the
 * tapped position.
 */
package com.ta.caltario.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.ak.caltario.activity.R;
import com.ta.caltario.bean.OrderListingBean;
import com.ta.caltario.listeners.ItemClickListener;
import com.ta.caltario.network.retrofit.client.CaltarioParser;

import java.util.ArrayList;
import java.util.Calendar;

import app.util.AppAccessor;
import app.util.DateUtils;
import app.util.ObjectUtils;

public class AdapterOrderListingNew extends RecyclerView.Adapter<AdapterOrderListingNew.ViewHolder> {

    private boolean mIsBuying;
    private ArrayList<OrderListingBean> mList;
    private ItemClickListener<OrderListingBean> mClicked;

    public AdapterOrderListingNew(ArrayList<OrderListingBean> list, boolean isBuying,
                                  ItemClickListener<OrderListingBean> clicked) {
        mList = list;
        mIsBuying = isBuying;
        mClicked = clicked;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void notifyPostsChanged(ArrayList<OrderListingBean> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        OrderListingBean data = mList.get(position);
        // The post id is used as the image's transition name, giving the detail screen a matching
        // shared-element key.
        ViewCompat.setTransitionName(holder.mImageView, data.getPostid());
        // The image is loaded only when a thumbnail URL is present.
        if (!ObjectUtils.isNull(data.getThumbactiveimageurl()))
            AppAccessor.getSettings().getImageLoader(null)
                    .load(data.getThumbactiveimageurl(), holder.mImageView);
        holder.mNameView.setText(data.getPostName());
        // Visibility is reset to visible on every bind because a recycled row may have been hidden
        // by the sale branch below.
        holder.mPriceView.setVisibility(View.VISIBLE);
        // Purchases show the price and currency through a format string resource.
        if (mIsBuying)
            holder.mPriceView.setText(String.format(AppAccessor.getResources().getString
                    (R.string.dynamic_strings), data.getPrice(), data.getCurrencySymbol()));
        else {
            String result = "";
            String text = "";
            // For a sale without a cause, or with cause id "0", the row shows what the seller
            // gets. With a cause, the price is hidden when the sell-for-me flag is set, and
            // otherwise it shows the amount given to the charity.
            if (ObjectUtils.isNull(data.getCauseid()) ||
                    data.getCauseid().equalsIgnoreCase("0")) {
                result = data.getYouGet();
                text = "(you get)";
            } else {
                if (data.isIssellformelltoo())
                    holder.mPriceView.setVisibility(View.GONE);
                else {
                    result = data.getYouGive();
                    text = "(donated to the charity)";
                }
            }
            holder.mPriceView.setText(result + " " + data.getCurrencySymbol() + " " + text);
        }
        // The second argument is true for sales, so the status wording depends on the list side.
        holder.mStatusView.setText(CaltarioParser.getOrderStatusText(data.getOrderstatus(), !mIsBuying));
        // Green marks orders whose good-order flag is "1", and every other value is red.
        if (data.getIsgoodorder().equalsIgnoreCase("1"))
            holder.mStatusView.setTextColor(AppAccessor.getResources().getColor(R.color.withdrawal_green));
        else
            holder.mStatusView.setTextColor(AppAccessor.getResources().getColor(R.color.order_red));
        // Builds "day month": the day of month, a space, and the month name from DateUtils with a
        // length argument of 3. The month value passed is Calendar's zero-based month.
        Calendar cal = DateUtils.parseCalendar(data.getStatuschangedate());
        String dat = DateUtils.getMonthName(cal.get(Calendar.MONTH), 3);
        dat = cal.get(Calendar.DATE) + " " + dat;
        holder.mDateView.setText(dat);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(AppAccessor.getLayoutInflater().inflate(R.layout.adapter_order_listing_new, parent, false));
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ImageView mImageView;
        private final TextView mPriceView;
        private final TextView mNameView;
        private final TextView mStatusView;
        private final TextView mDateView;
        private final TextView mMoreView;

        public ViewHolder(View v) {
            super(v);
            mImageView = v.findViewById(R.id.imgview);
            mPriceView = v.findViewById(R.id.price);
            mNameView = v.findViewById(R.id.name);
            mStatusView = v.findViewById(R.id.status);
            mDateView = v.findViewById(R.id.dated);
            mMoreView = v.findViewById(R.id.more);
            v.setOnClickListener(this);
            // The row and its image share one listener, and the clicked view is passed on so the
            // listener can tell them apart.
            mImageView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A tap during a list change, while the position is NO_POSITION, is ignored.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            mClicked.onItemClicked(getAdapterPosition(), v, mList.get(getAdapterPosition()));
        }
    }
}
