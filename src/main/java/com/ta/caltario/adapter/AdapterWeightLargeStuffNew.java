/*
 * Lists large-item categories, each with its name, a price followed by the currency symbol, and an
 * icon picked from the category ID. The list can be replaced through notifyStuffChanged, which
 * redraws every row. A tapped row sends its bean to the callback with the fixed position code -3
 * rather than its adapter index.
 */
package com.ta.caltario.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ta.ak.caltario.activity.R;
import com.ta.caltario.bean.BeanLargeStuffCategory;
import com.ta.caltario.bean.CurrencyObj;
import com.ta.caltario.listeners.ItemClickListener;

import java.util.ArrayList;

import app.util.AppAccessor;

public class AdapterWeightLargeStuffNew extends RecyclerView.Adapter<AdapterWeightLargeStuffNew.ViewHolder> {

    private ArrayList<BeanLargeStuffCategory> mLargeItemObjs;
    private CurrencyObj mCurrencyObj;
    private ItemClickListener<Object> mCallBack;

    public AdapterWeightLargeStuffNew(ArrayList<BeanLargeStuffCategory> largeItemObjs, ItemClickListener<Object> callBack, CurrencyObj currencyObj) {
        mLargeItemObjs = largeItemObjs;
        mCallBack = callBack;
        mCurrencyObj = currencyObj;
    }

    @Override
    public int getItemCount() {
        return mLargeItemObjs.size();
    }

    /**
     * Swaps in the new list reference and rebinds all rows.
     */
    public void notifyStuffChanged(ArrayList<BeanLargeStuffCategory> objs) {
        mLargeItemObjs = objs;
        notifyDataSetChanged();
    }

    public void setIconToImgView(String id, ImageView logoView) {
        // The ID string is parsed as a float and rounded, so "3" and "3.0" both become 3, and
        // "12.6" becomes 13. Text that is not a number throws NumberFormatException. IDs 1 to 30
        // cycle through ten icons, so n, n+10 and n+20 share an icon; for example 4, 14 and 24 all
        // show the bed. Any other value matches no case and leaves the view's current image, which
        // on a reused holder is the previous row's icon.
        switch (Math.round(Float.valueOf(id))) {
            case 1:
            case 11:
            case 21:
                logoView.setImageResource(R.drawable.ic_buildings);
                break;
            case 2:
            case 12:
            case 22:
                logoView.setImageResource(R.drawable.group_2);
                break;
            case 3:
            case 13:
            case 23:
                logoView.setImageResource(R.drawable.ic_table_copy);
                break;

            case 4:
            case 14:
            case 24:
                logoView.setImageResource(R.drawable.ic_bed_2);
                break;
            case 5:
            case 15:
            case 25:
                logoView.setImageResource(R.drawable.group_3);
                break;

            case 6:
            case 16:
            case 26:
                logoView.setImageResource(R.drawable.bitmap);
                break;
            case 7:
            case 17:
            case 27:
                logoView.setImageResource(R.drawable.bitmap_5);
                break;

            case 8:
            case 18:
            case 28:
                logoView.setImageResource(R.drawable.ic_treadmill);
                break;

            case 9:
            case 19:
            case 29:
                logoView.setImageResource(R.drawable.desk);
                break;
            case 10:
            case 20:
            case 30:
                logoView.setImageResource(R.drawable.ic_carriage);
                break;
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        BeanLargeStuffCategory obj = mLargeItemObjs.get(position);
        holder.mNameTextView.setText(obj.getmName());
        // With price "25" and symbol "€" the row shows "25 €".
        holder.mPriceTextView.setText(obj.getmPrice().concat(" " + mCurrencyObj.getSymbol()));
        // Despite its name, mLogoTextView is the ImageView that receives the category icon.
        setIconToImgView(obj.getmId(), holder.mLogoTextView);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ViewHolder(AppAccessor.getLayoutInflater().inflate(R.layout.adapter_weight_large_stuff, parent, false));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public final TextView mPriceTextView, mNameTextView;
        public final ImageView mLogoTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            mPriceTextView = (TextView) itemView.findViewById(R.id.large_stuff_price_textview);
            mNameTextView = (TextView) itemView.findViewById(R.id.large_stuff_title_textview);
            mLogoTextView = (ImageView) itemView.findViewById(R.id.large_stuff_title_imgview);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // -3 replaces the row index; the listener gets the tapped category through the
                    // bean argument.
                    mCallBack.onItemClicked(-3, v, mLargeItemObjs.get(pos));
                }
            });
        }
    }
}
