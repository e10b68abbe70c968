/*
 * Backs an autocomplete field with area names. At construction it keeps a full copy of the list,
 * so every filter pass does a case-insensitive substring match against the complete set.
 * publishResults then replaces the adapter content with the matches, or with the single entry
 * "Other Area" when nothing matches. ArrayAdapter stores the given list as its data, so the clear
 * and add calls change items, which getView reads.
 */
package com.ta.caltario.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;

import app.util.AppAccessor;

public class AreaAdapter extends ArrayAdapter<String> {

    final String TAG = "AutocompleteCustomArrayAdapter.java";
    int layoutResourceId;
    Context mContext;
    List<String> items, tempItems, suggestions;

    public AreaAdapter(Context context, int layoutResourceId, List<String> items) {
        super(context, layoutResourceId, items);
        this.layoutResourceId = layoutResourceId;
        this.mContext = context;
        this.items = items;
        // This copy is taken once, so later clear and add calls on items never shrink the set that
        // the filter searches.
        tempItems = new ArrayList<String>(items);
        suggestions = new ArrayList<String>();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Failures are only printed, and the method then returns convertView, which is null if
        // inflating failed on a fresh row.
        try {

            if (convertView == null) {
                LayoutInflater inflater = AppAccessor.getLayoutInflater();
                convertView = inflater.inflate(layoutResourceId, parent, false);
            }
            String item = items.get(position);
            TextView autoText = (TextView) convertView.findViewById(android.R.id.text1);
            autoText.setText(item);
            return convertView;
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return nameFilter;
    }

    Filter nameFilter = new Filter() {

        @Override
        public String convertResultToString(Object resultValue) {
            return resultValue.toString();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // A null constraint returns empty results with count 0, which publishResults shows as
            // the "Other Area" entry.
            if (constraint != null) {
                // Each pass builds a fresh suggestions list to hand out as results, so the UI
                // thread can keep reading the last results while the filter thread fills the new one.
                suggestions = new ArrayList<String>();
                for (String name : tempItems) {
                    // Both sides are lowercased, so the constraint "PARK" matches "North Park".
                    if (name.toLowerCase().contains(constraint.toString().toLowerCase())) {
                        suggestions.add(name);
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = suggestions;
                filterResults.count = suggestions.size();
                return filterResults;
            } else {
                return new FilterResults();
            }
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            // The cast comes before the results check; a null values field casts to null and is
            // only iterated when count > 0.
            List<String> filterList = (ArrayList<String>) results.values;
            try {
                if (results != null && results.count > 0) {
                    clear();
                    for (String emp : filterList) {
                        add(emp);
                        // notifyDataSetChanged runs after every add, not once after the loop.
                        notifyDataSetChanged();
                    }
                } else {
                    clear();
                    // Add area with name
                    add("Other Area");
                    // An empty match always leaves exactly one selectable row, "Other Area".
                    notifyDataSetChanged();
                }
            } catch (ConcurrentModificationException e) {
                e.printStackTrace();
            }
        }
    };

}
