/*
 * Shows one row per category property. Tapping a row opens a popup of that property's value texts;
 * picking one marks the row as filled and reports the property id with the chosen value id. Each
 * holder records the tick image's inflated drawable, alpha and padding so binding can restore
 * them. It also keeps a map from value text back to its list index, rebuilt for every popup. A
 * pick lives only in the row's views and the callback, so binding again shows the property's
 * default value or a blank row.
 */
package com.ta.caltario.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.ak.caltario.activity.R;
import com.ta.caltario.bean.CategoryPropertyBean;
import com.ta.caltario.bean.CategoryPropertyValue;
import com.ta.caltario.listeners.ItemClickListener;
import com.ta.caltario.view.utils.ViewUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import app.util.AppAccessor;
import app.util.ObjectUtils;

public class AdPostPropertyAdapter extends RecyclerView.Adapter<AdPostPropertyAdapter.ViewHolder> {

    private final Activity mActivity;
    private final ItemClickListener<String[]> mOnRecyclerItemClicked;
    private final Drawable mTickDrawable;
    private List<CategoryPropertyBean> mProperties;

    /**
     * tickDrawable replaces the row's tick after a pick, and activity anchors the popup menu.
     */
    public AdPostPropertyAdapter(final Activity activity, List<CategoryPropertyBean> properties, final Drawable tickDrawable, final ItemClickListener<String[]> optionList) {
        this.mActivity = activity;
        this.mProperties = properties;
        this.mTickDrawable = tickDrawable;
        this.mOnRecyclerItemClicked = optionList;

    }

    @Override
    public AdPostPropertyAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(AppAccessor.getLayoutInflater().inflate(R.layout.adapter_ad_post_property, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return mProperties.size();
    }

    public void notifyPropertyChanged(List<CategoryPropertyBean> tempList) {
        mProperties = tempList;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(AdPostPropertyAdapter.ViewHolder viewHolder, int position) {

        CategoryPropertyBean item = mProperties.get(position);

        // The row is reset before rebinding, so a value chosen on a recycled row is not shown for
        // another property; an empty text hides the hint.
        viewHolder.mPropertyTextView.setText("");
        viewHolder.mPropertyTickImageView.setImageDrawable(viewHolder.mDefaultTickDrawable);
        viewHolder.mPropertyTickImageView.setAlpha(viewHolder.mDefaultTickAlpha);
        viewHolder.mPropertyTickImageView.setPadding(viewHolder.mDefaultTickPadding[0], viewHolder.mDefaultTickPadding[1], viewHolder.mDefaultTickPadding[2], viewHolder.mDefaultTickPadding[3]);
        if (ViewUtils.getText(viewHolder.mPropertyTextView).equalsIgnoreCase("")) {
            viewHolder.mPropertyHintTextView.setVisibility(View.GONE);
            viewHolder.mPropertyTextView.setText("");
        } else {
            viewHolder.mPropertyHintTextView.setVisibility(View.VISIBLE);
        }
        // The property name is both the hint of the empty field and the text of the label above
        // it; the label shows only once a value is present.
        viewHolder.mPropertyTextView.setHint(item.getPropertyName());
        viewHolder.mPropertyHintTextView.setText(item.getPropertyName());

        // A default value fills the field and reveals the label; without one the row stays blank
        // with the label hidden.
        if (!ObjectUtils.isNull(item.getDefaultValue())) {
            viewHolder.mPropertyHintTextView.setVisibility(View.VISIBLE);
            viewHolder.mPropertyTextView.setText(item.getDefaultValue());

        }

    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public final TextView mPropertyHintTextView;
        public final ImageView mPropertyTickImageView;
        public final TextView mPropertyTextView;
        private HashMap<String, String> mMap;
        private final Drawable mDefaultTickDrawable;
        private final float mDefaultTickAlpha;
        private final int[] mDefaultTickPadding;

        public ViewHolder(View view) {
            super(view);
            this.mPropertyHintTextView = (TextView) view.findViewById(R.id.property_hint_textview);
            this.mPropertyTextView = (TextView) view.findViewById(R.id.property_textview);
            this.mPropertyTickImageView = (ImageView) view.findViewById(R.id.property_tick_imgview);
            // Captured once when the holder is created, before any pick, so these are the layout's
            // own values that onBindViewHolder restores.
            this.mDefaultTickDrawable = mPropertyTickImageView.getDrawable();
            this.mDefaultTickAlpha = mPropertyTickImageView.getAlpha();
            this.mDefaultTickPadding = new int[]{mPropertyTickImageView.getPaddingLeft(), mPropertyTickImageView.getPaddingTop(), mPropertyTickImageView.getPaddingRight(), mPropertyTickImageView.getPaddingBottom()};
            view.setOnClickListener(this);
        }

        // maps each value text to its index in the list
        private String[] getAllValues(List<CategoryPropertyValue> list) {
            // The map is reused and cleared on each popup, so it only holds the tapped property's
            // values. With duplicate texts, the later index overwrites the earlier one: values [A,
            // B, A] map A to "2".
            if (mMap == null) {
                mMap = new HashMap<>();
            } else {
                mMap.clear();
            }
            String str[] = new String[list.size()];

            for (int i = 0; i < list.size(); i++) {
                str[i] = list.get(i).getValue();
                mMap.put(str[i], String.valueOf(i));
            }
            return str;
        }

        @Override
        public void onClick(final View viewr) {

            // Captured at tap time so the menu callback later works on the row that was tapped.
            final int variable = getAdapterPosition();
            if (variable == RecyclerView.NO_POSITION) return;

            // Menu items follow the value list's order, which keeps each title's mMap index in
            // line with getValues().
            ViewUtils.showPopMenu(mActivity, viewr, Arrays.asList(getAllValues(mProperties.get(variable).getValues())), new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // These steps undo the defaults restored in onBindViewHolder: the label is
                    // shown, the tick becomes fully opaque, unpadded and tinted green.
                    mPropertyHintTextView.setVisibility(View.VISIBLE);
                    mPropertyTextView.setText(item.getTitle());
                    mPropertyTickImageView.setAlpha(1.0F);
                    mPropertyTickImageView.setPadding(0, 0, 0, 0);
                    mPropertyTickImageView.setImageDrawable(mTickDrawable);
                    ViewUtils.applyTint(mPropertyTickImageView, R.color.withdrawal_green);
                    // The picked title is looked up in mMap and the index string is parsed back.
                    // For example, choosing the second value gives "1", then
                    // getValues().get(1).getValueId(). The listener gets [propertyId, valueId].
                    mOnRecyclerItemClicked.onItemClicked(variable, itemView, new String[]
                            {mProperties.get(variable).getPropertyId(), mProperties.get(variable).getValues().get(Integer.valueOf(mMap.get(item.getTitle()))).getValueId()});
                    // Returning false reports the menu click as not consumed.
                    return false;
                }
            }, 3);
        }
    }
}
