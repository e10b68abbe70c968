/*
 * Runs a paged post search against an Algolia index and shows the hits in a two-column grid.
 * searchPosts combines the query text, the category key, an optional filter string and a sort
 * order into one Query. Replies update currentPage and totalPages and flow into showResults, which
 * creates or extends the adapter. Every text edit, category change or returned filter set restarts
 * from page 0, while the adapter's load-more callback asks for the next page. A sequence counter
 * drops replies to superseded searches, and searchLogged makes the analytics event fire once per
 * search session.
 */
package com.ta.ak.caltario.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.caltario.adapter.ActivitySearchAdapter;
import com.ta.caltario.bean.BrowsePostBean;
import com.ta.caltario.listeners.ResultListener;
import com.ta.caltario.view.dialog.CategoryDialogFragment;
import com.ta.caltario.view.utils.ViewUtils;

import java.util.ArrayList;

import com.algolia.search.saas.AlgoliaException;
import com.algolia.search.saas.CompletionHandler;
import com.algolia.search.saas.Query;

import app.util.AppUtils;
import app.util.CountryManager;
import app.util.KeyboardDetector;
import app.util.KeyboardUtils;
import app.util.NetworkUtils;
import app.util.SearchHelper;
import app.util.SearchResultParser;
import app.util.TextUtils2;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivitySearch extends PushFragmentActivity implements View.OnClickListener, TextWatcher, ActivitySearchAdapter.OnLoadMoreListener, ResultListener {

    private AppCompatEditText searchEditText;
    private RecyclerView recyclerView;
    private View clearButton;

    private TextView categoryNameView;
    private TextView subCategoryNameView;
    private ImageView categoryIconView;

    /**
     * Category names joined by '>' as last built by updateCategoryHeader; used only for the
     * analytics event.
     */
    private String categoryPath;
    /**
     * Full category key used for facet filtering; the default value means no category facet is
     * applied.
     */
    private String categorySystemName = "All Categories.0";

    private ArrayList<BrowsePostBean> browsePosts;
    private ActivitySearchAdapter searchAdapter;
    private GridLayoutManager gridLayoutManager;

    /**
     * Zero-based page index and total page count, both overwritten from each accepted reply.
     */
    private int currentPage, totalPages;
    /**
     * Incremented for every search sent; a reply is accepted only if it carries the latest value.
     */
    private int searchSeq;

    private int filtersCount;
    private TextView filtersCounterView;

    /**
     * Set once a search event has been sent, and cleared by user actions that start a new search
     * session.
     */
    private boolean searchLogged = false;
    /**
     * Raw filter expression from the filters screen; when empty the country filter is used
     * instead.
     */
    private String filterQuery = "";
    private SearchHelper.SortOrder sortType = SearchHelper.SortOrder.BY_DATE_DESC;

    /**
     * With isLoadMore, currentPage is kept as onLoadMore advanced it; otherwise the search
     * restarts at page 0 and replaces the list.
     */
    private void searchPosts(final boolean isLoadMore) {
        if (!isLoadMore) {
            currentPage = 0;
        }

        final String query = ViewUtils.getText(searchEditText);

        // The 'impacter' keyword searches all items linked to a cause
        final Query searchQuery = SearchResultParser.buildQuery(query.equalsIgnoreCase("impacter") ? "" : query);
        // Compared by content. A null or empty filter string takes the country branch.
        if (!TextUtils2.isNullOrEmpty(filterQuery)) {
            searchQuery.setFilters(filterQuery);
        } else {
            // Example: selected country 12 with the 'impacter' query gives countryid:12 AND NOT
            // causeid:0.
            String queryString = String.format("countryid:%s", CountryManager.getSelectedCountryId());
            if(query.equalsIgnoreCase("impacter")) {
                queryString += " AND NOT causeid:0";
            }
            searchQuery.setFilters(queryString);
        }

        JSONArray categoryFacets = new JSONArray();
        if (!categorySystemName.equalsIgnoreCase("All Categories.0")) {
            String[] splitCategory = categorySystemName.split(">");
            // The level is the number of '>' separators: "Cars>Used" splits into 2 parts and
            // yields hierarchicalCategories.lvl1:Cars>Used.
            String levelString = String.format("hierarchicalCategories.lvl%s:%s", splitCategory.length - 1, categorySystemName);
            categoryFacets.put(levelString);
        }

        // Always set, so a search without a category sends an empty facet list.
        searchQuery.setFacetFilters(categoryFacets);
        searchQuery.setPage(currentPage);

        if (NetworkUtils.isNetworkAvailable()) {
            // Captured per request so the callback can compare it to the latest searchSeq.
            final int seq = ++searchSeq;
            SearchHelper.searchWithSortOrder(searchQuery, new CompletionHandler() {
                @Override
                public void requestCompleted(JSONObject content, AlgoliaException error) {
                    // A reply to a search that a newer one replaced is dropped.
                    if (seq != searchSeq) {
                        // A dropped load-more reply still clears the footer spinner so the adapter
                        // can ask again.
                        if (isLoadMore && searchAdapter != null) {
                            searchAdapter.setProgressMore(false);
                            searchAdapter.setMoreLoading(false);
                        }
                        return;
                    }
                    if (error != null) {
                        Toast.makeText(ActivitySearch.this, error.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                        // cancelLoadMore undoes the page increment that onLoadMore made before
                        // this request.
                        if (isLoadMore) cancelLoadMore();
                    } else {
                        content.toString();
                        try {
                            // A fresh search scrolls back to the top so the new first hits are
                            // visible.
                            LinearLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                            if (!isLoadMore) {
                                if (layoutManager != null) {
                                    if (layoutManager.findFirstVisibleItemPosition() != 0) {
                                        layoutManager.scrollToPositionWithOffset(0, 0);
                                    }
                                }
                            }

                            // pageInfo[0] is the page count and pageInfo[1] the page just
                            // returned, as the parser reports them.
                            int[] pageInfo = SearchResultParser.getPageInfo(content);
                            int nbHits = SearchResultParser.getNbHits(content);
                            totalPages = pageInfo[0];
                            currentPage = pageInfo[1];
                            ArrayList<BrowsePostBean> searchResults = SearchResultParser.parseHits(content);

                            showResults(searchResults, isLoadMore, nbHits);

                            // A non-empty query logs search "Yes" and an empty one "No"; either
                            // way the flag blocks further events until an action clears it.
                            if (!searchLogged && !TextUtils2.isNullOrEmpty(query)) {
                                try {
                                    JSONObject customParams = new JSONObject();
                                    customParams.put("search", "Yes");
                                    customParams.put("search_query_string", query);
                                    customParams.put("category", categoryPath);
                                    AppUtils.sendUserInfo("search feed", customParams);
                                    searchLogged = true;
                                } catch (Exception ex) {
                                    error.printStackTrace();
                                }
                            } else if (!searchLogged) {
                                JSONObject customParams = new JSONObject();
                                customParams.put("search", "No");
                                customParams.put("search_query_string", query);
                                customParams.put("category", categoryPath);
                                AppUtils.sendUserInfo("search feed", customParams);
                                searchLogged = true;
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }, sortType);
        } else {
            Toast.makeText(this, "Please check your internet connection", Toast.LENGTH_LONG).show();
            if (isLoadMore) cancelLoadMore();
        }
    }

    /**
     * Only called after onLoadMore incremented currentPage, so the decrement restores the page
     * last shown.
     */
    private void cancelLoadMore() {
        currentPage--;
        searchAdapter.setProgressMore(false);
        searchAdapter.setMoreLoading(false);
    }

    /**
     * Any name other than the all-categories key, compared case-insensitively, marks one active
     * filter on the counter.
     */
    public static void start(Activity context, String categoryName) {
        Intent searchIntent = new Intent(context, ActivitySearch.class);
        if (categoryName != null) {
            searchIntent.putExtra("categorySystemName", categoryName);
        }

        if (!"All Categories.0".equalsIgnoreCase(categoryName)) {
            searchIntent.putExtra("IK_FILTERS_COUNT", 1);
        }
        context.startActivity(searchIntent);
    }

    /**
     * Starts the search with the category, text, filter expression and counter value chosen by the
     * caller.
     */
    public static void startWithFilters(Activity context, String categorySystem, String searchText, String filterQuery, int count) {
        Intent searchIntent = new Intent(context, ActivitySearch.class);
        searchIntent.putExtra("categorySystemName", categorySystem);
        searchIntent.putExtra("searchText", searchText);
        searchIntent.putExtra("IK_FILTER_QUERY", filterQuery);
        searchIntent.putExtra("IK_FILTERS_COUNT", count);
        context.startActivity(searchIntent);
    }

    /**
     * A null list leaves the screen unchanged.
     */
    private void showResults(final ArrayList<BrowsePostBean> iList, boolean isLoadMore, int nbHits) {
        if (iList == null) {
            return;
        }

        // An empty list discards the adapter, so the creation branch below rebuilds it holding the
        // empty list.
        if (iList.size() <= 0) {
            searchAdapter = null;
            recyclerView.setAdapter(null);
        }

        // The grid manager is attached here, together with the new adapter, not in initViews.
        if (searchAdapter == null) {
            searchAdapter = new ActivitySearchAdapter(this, this, iList, nbHits, this);

            recyclerView.setLayoutManager(gridLayoutManager);
            searchAdapter.setLinearLayoutManager(this.gridLayoutManager);
            searchAdapter.setRecyclerView(recyclerView);
            recyclerView.setAdapter(searchAdapter);
            browsePosts = iList;
        } else {
            // Load-more appends the page and clears the footer state; a fresh search replaces the
            // contents of the existing adapter.
            if (isLoadMore) {
                (searchAdapter).setProgressMore(false);
                (searchAdapter).addItemMore(iList, nbHits);
                (searchAdapter).setMoreLoading(false);
            } else {
                browsePosts = iList;
                searchAdapter.update(iList, nbHits);
            }
        }
    }

    /**
     * Rebuilds the header texts and icon from a category key and stores the key and its readable
     * path.
     */
    private void updateCategoryHeader(String category) {

        StringBuilder path = new StringBuilder("");
        // Element 0 of each split is used as the icon value and element 1 as the display name.
        String[] mainCategory = SearchResultParser.splitCategoryPath(category, 0);
        categoryNameView.setText(mainCategory[1]);
        path.append(mainCategory[1]);

        String iconUrl = mainCategory[0];
        String iconColor = "grey";
        AppUtils.setCategoryIcon(iconColor, iconUrl, categoryIconView);

        String[] subCategory = SearchResultParser.splitCategoryPath(category, 1);
        // Example: levels Cars, Used and Vans show "Used\Vans" below the header and set
        // categoryPath to "Cars>Used>Vans"; with only Cars and Used they give "Used" and
        // "Cars>Used".
        if (subCategory != null && subCategory[1] != null) {
            String subCategoryItems = subCategory[1];
            String sub = subCategoryItems.trim();
            String[] subSubCategory = SearchResultParser.splitCategoryPath(category, 2);
            if (subSubCategory != null && subSubCategory[1] != null) {
                sub += ("\\" + subSubCategory[1].trim());
                path.append(">");
                path.append(subCategoryItems.trim());
                path.append(">");
                path.append(subSubCategory[1].trim());
            } else {
                path.append(">");
                path.append(sub);
            }

            subCategoryNameView.setVisibility(View.VISIBLE);
            subCategoryNameView.setText(sub);
        } else {
            String catUrl = mainCategory[0];
            // With no sub level, an icon value of "0" hides the second line; any other value shows
            // "All items".
            if (catUrl.equalsIgnoreCase("0")) {
                subCategoryNameView.setVisibility(View.GONE);
            } else {
                subCategoryNameView.setVisibility(View.VISIBLE);
                subCategoryNameView.setText("All items");
            }
        }

        // Stored after the header is built, so searchPosts and the filters screen see the same
        // key.
        this.categorySystemName = category;
        this.categoryPath = path.toString();
    }

    private void initViews() {
        View backArrow = findViewById(R.id.back_arrow);
        View categoryLayout = findViewById(R.id.category_layout);
        View sortLayout = findViewById(R.id.sort_layout);

        this.filtersCounterView = findViewById(R.id.filters_counter);

        this.categoryIconView = findViewById(R.id.category_icon_imgview);
        this.categoryNameView = findViewById(R.id.category_name);
        this.subCategoryNameView = findViewById(R.id.sub_category_name);

        this.searchEditText = findViewById(R.id.search_edittext);
        this.recyclerView = findViewById(R.id.recyclerView);

        backArrow.setOnClickListener(this);
        clearButton = findViewById(R.id.remove_write_imgview);
        clearButton.setOnClickListener(this);
        categoryLayout.setOnClickListener(this);
        sortLayout.setOnClickListener(this);
        this.searchEditText.addTextChangedListener(this);

        this.searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Search, Done and the two listed flag values all count as submitting the query.
                if (actionId == EditorInfo.IME_MASK_ACTION || actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_FLAG_NO_ENTER_ACTION) {
                    KeyboardUtils.hideKeyboard(searchEditText);
                    searchLogged = false;
                    // Below API 24 the key only hides the keyboard; results there still come from
                    // the text watcher, which searches on every edit.
                    if (android.os.Build.VERSION.SDK_INT > 23) {
                        searchPosts(false);
                    }
                    return true;
                }
                return false;
            }
        });

        // Two columns; the span lookup below widens some rows to full width.
        gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                if (searchAdapter == null) {
                    return 1;
                }

                // Positions 0, 7, 14 and so on fill both columns; every other item takes one.
                if (i % 7 == 0) {
                    return 2;
                }

                return 1;
            }
        });

        // Touching the list hides the keyboard; returning false lets the list still handle the
        // touch.
        this.recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                KeyboardUtils.hideKeyboard(view);
                return false;
            }
        });
    }

    /**
     * Switches category: updates the header and restarts the search at page 0.
     */
    public void setCategory(String category) {
        this.categorySystemName = category;
        updateCategoryHeader(category);
        searchPosts(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The fields are assigned before setText, because setText fires onTextChanged, which runs
        // the search with them.
        if (1 == requestCode && resultCode == RESULT_OK) {
            this.categorySystemName = data.getStringExtra("categorySystemName");
            this.filterQuery = data.getStringExtra("IK_FILTER_QUERY");
            this.sortType = (SearchHelper.SortOrder) data.getSerializableExtra("IK_SORTING_TYPE");
            this.searchEditText.setText(data.getStringExtra("searchText"));

            this.filtersCount = data.getIntExtra("IK_FILTERS_COUNT", 0);
            // A count of zero hides the badge.
            this.filtersCounterView.setVisibility(this.filtersCount == 0 ? View.GONE : View.VISIBLE);
            this.filtersCounterView.setText(String.valueOf(this.filtersCount));

            updateCategoryHeader(categorySystemName);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_arrow: {
                finish();
                break;
            }

            case R.id.category_layout: {
                searchLogged = false;
                CategoryDialogFragment categoryDialogFragment = new CategoryDialogFragment();
                categoryDialogFragment.show(getSupportFragmentManager(), "a");
                break;
            }

            case R.id.sort_layout: {
                searchLogged = false;
                // Opens the filters screen with the current text, sort order, filter expression
                // and category.
                ActivityFilters.start(this, ViewUtils.getText(searchEditText), sortType, this.filterQuery, this.categorySystemName);
                break;
            }

            case R.id.remove_write_imgview: {
                searchLogged = false;
                // Clearing the text fires the watcher, which reruns the search with an empty
                // query.
                this.searchEditText.setText("");
                KeyboardUtils.hideKeyboard(this.searchEditText);
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setStatusBarColor2(this);
        setContentView(R.layout.activity_search);

        initViews();

        Intent launchingIntent = getIntent();
        // Category and filter are read before the search text, so the search triggered by setText
        // already uses them.
        if (launchingIntent.hasExtra("categorySystemName")) {
            String category = launchingIntent.getStringExtra("categorySystemName");
            categorySystemName = category;
        }

        if (launchingIntent.hasExtra("IK_FILTER_QUERY")) {
            String filter = launchingIntent.getStringExtra("IK_FILTER_QUERY");
            this.filterQuery = filter;
        }

        if (launchingIntent.hasExtra("searchText")) {
            this.searchEditText.setText(launchingIntent.getStringExtra("searchText"));

            // The 'impacter' query opens without keyboard focus.
            if(ViewUtils.getText(searchEditText).equalsIgnoreCase("impacter")) {
                // No keyboard for the 'impacter' search
            } else {
                // After a short delay the field is tapped to open the keyboard, and the cursor
                // moves to the end of the text.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        KeyboardUtils.simulateTap(searchEditText);
                        searchEditText.setSelection(ViewUtils.getText(searchEditText).length());
                    }
                }, 50);
            }
        } else {
            // With no text extra nothing fires the watcher, so the first search is started here.
            searchPosts(false);
        }
        updateCategoryHeader(categorySystemName);
        KeyboardDetector.create(findViewById(R.id.main_view));

        // Zero, or a missing extra, hides the filter badge.
        this.filtersCount = getIntent().getIntExtra("IK_FILTERS_COUNT", 0);
        this.filtersCounterView.setVisibility(this.filtersCount == 0 ? View.GONE : View.VISIBLE);
        this.filtersCounterView.setText(String.valueOf(this.filtersCount));
    }

    /**
     * Called by the adapter when the list nears its end.
     */
    @Override
    public void onLoadMore() {
        int temppage = totalPages - 1;
        // Example: with 3 pages and page 1 shown, the page becomes 2 and is fetched; on page 2
        // nothing more is requested.
        if (!(temppage == currentPage)) {
            searchAdapter.setProgressMore(true);
            searchAdapter.setMoreLoading(true);
            currentPage++;
            searchPosts(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppUtils.sendScreenView("Search/filter result", this);
    }

    /**
     * Every edit, including clearing, reruns the search from page 0; the clear button shows only
     * while text is present.
     */
    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        if (charSequence.toString().equalsIgnoreCase("")) {
            clearButton.setVisibility(View.GONE);
        } else {
            clearButton.setVisibility(View.VISIBLE);
            // Typing marks the session as logged, so the automatic searches while typing send no
            // analytics event.
            searchLogged = true;
        }

        searchPosts(false);
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onResult(int resultCode, String errorMessage, String responseMessage) {

    }
}
