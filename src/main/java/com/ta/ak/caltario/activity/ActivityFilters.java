/*
 * The start method launches this screen for a result with request code 1, packing the search text,
 * sort order, filter query and category into the intent. onCreate restores the sort order, newest
 * first when absent, and the category, ALL_CATEGORIES when absent. It adds one radio button for
 * each SortOrder value, labelled from a string array by ordinal, and opens CategoryDialogFragment
 * when the category is tapped. The dialog's choice comes back through the public setCategory, and
 * the apply button builds the result and finishes.
 */
package com.ta.ak.caltario.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ta.caltario.view.dialog.CategoryDialogFragment;

import app.util.CountryManager;
import app.util.SearchHelper;
import app.util.SearchResultParser;

/**
 * Filters screen of the search screens: picks the category and the sort order, and hands them
 * back (RESULT_OK) with the search text, the filter query (the country restriction when it was
 * opened without one), and the number of
 * choices that differ from the defaults (all categories, newest first).
 */
public class ActivityFilters extends PushFragmentActivity {
    /**
     * The default category path, which apply compares ignoring case.
     */
    private static final String ALL_CATEGORIES = "All Categories.0";

    private String categorySystemName;
    private SearchHelper.SortOrder sortOrder;
    private TextView categoryView;

    public static void start(Activity activity, String searchText, SearchHelper.SortOrder sortOrder, String filterQuery, String categorySystemName) {
        Intent intent = new Intent(activity, ActivityFilters.class);
        intent.putExtra("searchText", searchText);
        intent.putExtra("IK_SORTING_TYPE", sortOrder);
        intent.putExtra("IK_FILTER_QUERY", filterQuery);
        intent.putExtra("categorySystemName", categorySystemName);
        activity.startActivityForResult(intent, 1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filters);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.filters_title);

        // Null when the caller passed no sort order or passed null.
        sortOrder = (SearchHelper.SortOrder) getIntent().getSerializableExtra("IK_SORTING_TYPE");
        if (sortOrder == null) {
            sortOrder = SearchHelper.SortOrder.BY_DATE_DESC;
        }
        categoryView = findViewById(R.id.filters_category_name);
        categoryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CategoryDialogFragment().show(getSupportFragmentManager(), "a");
            }
        });
        String category = getIntent().getStringExtra("categorySystemName");
        setCategory(category == null ? ALL_CATEGORIES : category);

        RadioGroup sortGroup = findViewById(R.id.filters_sort_group);
        String[] labels = getResources().getStringArray(R.array.filters_sort_orders);
        for (final SearchHelper.SortOrder order : SearchHelper.SortOrder.values()) {
            RadioButton button = new RadioButton(this);
            // The label array is indexed by ordinal, so it needs one entry for each enum value, in
            // declaration order.
            button.setText(labels[order.ordinal()]);
            // Generated ids let the RadioGroup track which button is checked.
            button.setId(View.generateViewId());
            sortGroup.addView(button);
            // Checked after addView, so the group sees the change and keeps only one button
            // checked.
            button.setChecked(order == sortOrder);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only this field changes, and the group unchecks the previous button itself.
                    sortOrder = order;
                }
            });
        }

        findViewById(R.id.filters_apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                apply();
            }
        });
    }

    /** The category picked in the category dialog. */
    public void setCategory(String path) {
        // Stored before the label is built, so apply returns the path exactly as received.
        categorySystemName = path;
        StringBuilder label = new StringBuilder();
        // Calls splitCategoryPath for levels 0, 1, 2 and so on until it returns null, appending
        // element 1 of each split with " > " between levels; a three-level path gives a label of
        // three parts.
        for (int level = 0; SearchResultParser.splitCategoryPath(path, level) != null; level++) {
            label.append(level == 0 ? "" : " > ").append(SearchResultParser.splitCategoryPath(path, level)[1]);
        }
        categoryView.setText(label);
    }

    private void apply() {
        // The query the screen was opened with, read back from the intent.
        String filterQuery = getIntent().getStringExtra("IK_FILTER_QUERY");
        // A changed category with newest first gives 1, both changed gives 2, and neither gives 0.
        int count = (ALL_CATEGORIES.equalsIgnoreCase(categorySystemName) ? 0 : 1)
                + (sortOrder == SearchHelper.SortOrder.BY_DATE_DESC ? 0 : 1);
        Intent result = new Intent();
        result.putExtra("categorySystemName", categorySystemName);
        // Without a filter query the search's own country restriction is handed back.
        result.putExtra("IK_FILTER_QUERY", filterQuery == null || filterQuery.isEmpty()
                ? "countryid:" + CountryManager.getSelectedCountryId() : filterQuery);
        result.putExtra("IK_SORTING_TYPE", sortOrder);
        // The search text is passed back unchanged.
        result.putExtra("searchText", getIntent().getStringExtra("searchText"));
        result.putExtra("IK_FILTERS_COUNT", count);
        setResult(RESULT_OK, result);
        finish();
    }
}
