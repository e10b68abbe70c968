/*
 * Lists countries as single-choice rows, each showing a name, a flag chosen from the country id
 * and a radio icon. Selection lives in each CountryLocation's selected flag. A row tap clears the
 * item at lastCheckedPosition, marks the tapped item, redraws every row and records the new
 * position. Binding also moves lastCheckedPosition to any item it draws as selected.
 */
package com.ta.caltario.adapter.location;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ta.ak.caltario.activity.R;

import java.util.ArrayList;

import app.util.AppAccessor;

public class CountriesAdapter extends RecyclerView.Adapter<CountriesAdapter.ViewHolder> {
    private Activity mContext;
    private ArrayList<CountryLocation> mList;

    /**
     * Index of the item last marked selected. It starts at 0 and is updated by both
     * onBindViewHolder and row taps.
     */
    public int lastCheckedPosition = 0;
    private boolean mIsResult;

    public CountriesAdapter(Activity context, ArrayList<CountryLocation> list) {
        mContext = context;
        mList = list;
    }

    /**
     * This is to set the country flags according to the CountryID
     *
     * @param countryId  Country ID
     * @param ivCountrBy ImageView resource
     */
    private void setImageResource(String countryId, ImageView ivCountrBy) {
        // countryId must parse as an integer, or Integer.valueOf throws NumberFormatException.
        // Only ids 1 and 2 map to flags; any other id sets nothing here, so the ImageView keeps
        // what it showed before.
        switch (Integer.valueOf(countryId)) {
            case  1:
                ivCountrBy.setImageResource(R.drawable.flag);
                break;
            case  2:
                ivCountrBy.setImageResource(R.drawable.flag_egp);
                break;
        }
    }

    /**
     * Returns null instead of throwing when itemPosition is out of range or the list is null; the
     * exception is only printed.
     */
    public CountryLocation getItemAtPosition(int itemPosition) {
        CountryLocation result = null;
        try {
            result = mList.get(itemPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * @return The total number of items stored in the adapter
     * If the adapter list is null it returns zero
     */
    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    /**
     * This method is for updating the new list in the RecyclerView
     *
     * @param categories ArrayList having CountryLocation
     */
    public void updateCategories(ArrayList<CountryLocation> categories) {
        // Replaces the list reference and redraws all rows. lastCheckedPosition is not reset, and
        // onClick checks it against the new list size.
        this.mList = categories;
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CountryLocation countryModel = mList.get(position);
        holder.mCountryName.setText(countryModel.getCountryname().trim());
        // A selected item also becomes lastCheckedPosition, so a later tap clears it first.
        if (countryModel.isSelected()) {
            holder.mImageSelection.setImageResource(R.drawable.radio_button_on);
            countryModel.setSelected(true);
            lastCheckedPosition = position;
        } else {
            holder.mImageSelection.setImageResource(R.drawable.radio_button_off);
            countryModel.setSelected(false);
        }
        setImageResource(countryModel.getCountryid(), holder.mImageFlag);
    }

    /**
     * This method is used to create View for Recycler View
     *
     * @param parent  item parent layout resource
     * @param viewType ViewType
     * @return ViewHolder
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(AppAccessor.getLayoutInflater().inflate(R.layout.row_location, parent, false));
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ImageView mImageSelection;
        public final ImageView mImageFlag;
        private final TextView mCountryName;

        public ViewHolder(View itemView) {
            super(itemView);
            mImageSelection = (ImageView) itemView.findViewById(R.id.ivSelection);
            mCountryName = (TextView) itemView.findViewById(R.id.tvCountry);
            mImageFlag = (ImageView) itemView.findViewById(R.id.ivCountryFlag);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            try {
                // Example: with 5 items, lastCheckedPosition 2 and a tap on row 4, item 2 is
                // deselected, item 4 is selected, all rows rebind and the field becomes 4. Other
                // failures, such as getAdapterPosition returning NO_POSITION, end in the catch
                // block.
                if (lastCheckedPosition < mList.size()) {
                    mList.get(lastCheckedPosition).setSelected(false);
                }
                mList.get(getAdapterPosition()).setSelected(true);
                notifyDataSetChanged();
                lastCheckedPosition = getAdapterPosition();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
