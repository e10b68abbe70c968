/*
 * Runs a two-tab search screen. The first tab queries a hosted search index for posts and shows
 * them in a two-column grid. The second tab only forwards typed text to a registered
 * SearchListener. Edits, category or filter changes and editor actions all lead to performSearch,
 * which builds the query from the text, filterQuery, the selected country and categorySystemName,
 * then passes the parsed hits to displayResults. performSearch and onLoadMore share the paging
 * state (currentPage, pageCount), searchSeq lets only the latest response count, and isSearchTyped
 * decides when an analytics event follows a result.
 */
package com.ta.ak.caltario.activity;

import android.animation.Animator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.ta.caltario.adapter.ActivitySearchAdapter;
import com.ta.caltario.adapter.AdapterSearchUser;
import com.ta.caltario.bean.BrowsePostBean;
import com.ta.caltario.listeners.ResultListener;
import com.ta.caltario.view.dialog.CategoryDialogFragment;
import com.ta.caltario.view.utils.ViewUtils;

import java.util.ArrayList;

import app.util.AppAccessor;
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

public class ActivitySearchPostUser extends PushFragmentActivity
        implements TextWatcher, View.OnTouchListener, View.OnClickListener, ActivitySearchAdapter.OnLoadMoreListener, ResultListener, AppBarLayout.OnOffsetChangedListener {

    private AppBarLayout appBarListing;
    private AppBarLayout appBarUser;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private AppCompatEditText searchText;
    /**
     * Total pages reported by the last response; with zero-based currentPage, the last page is
     * pageCount - 1.
     */
    private int pageCount;
    /**
     * Filter string returned by the filters screen; when it is null or empty, performSearch uses a
     * country filter instead.
     */
    private String filterQuery = "";
    private int currentPage;
    /**
     * Incremented for each network search; a response whose captured number no longer matches is
     * dropped, so a slow older reply cannot overwrite newer results.
     */
    private int searchSeq;
    private CardView cardView;
    private RecyclerView recyclerView;
    private SearchHelper.SortOrder sortingType;
    private TextView categoryName;
    private TextView subCategoryName;
    private ImageView categoryIcon;
    private TextView filtersCounter;
    private String categorySystemName;
    /**
     * Readable path such as "Top>Sub>Leaf" built by updateCategoryLabel and sent with search
     * analytics; the facet filter uses categorySystemName instead.
     */
    private String categoryName2;
    private GridLayoutManager layoutManager;
    private ArrayList<BrowsePostBean> postList;
    private ActivitySearchAdapter adapter;
    /**
     * Cleared by user actions other than typing (category, filters, clear, editor action), so the
     * next successful result sends one analytics event and sets it back to true; typing sets it
     * true and suppresses the event.
     */
    private boolean isSearchTyped = true;
    private View productListingLayout;
    private View removeWriteView;
    private int filtersCount = 0;
    private SearchListener searchListener;

    public SearchListener getSearchListener() {
        return searchListener;
    }

    public void setSearchListener(SearchListener searchListener) {
        this.searchListener = searchListener;
    }

    /**
     * Stores the path in this activity's intent so loadFromIntent reads it like a launch extra.
     * That reload either re-sets the text from a "SearchText" extra, which fires onTextChanged, or
     * searches directly.
     */
    public void setCategory(String categoryPath) {
        getIntent().putExtra("CategorySystemName", categoryPath);
        loadFromIntent();
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Both app bars register this listener, so the card follows whichever bar is collapsing;
        // verticalOffset is zero or negative and moves the card up by that many pixels.
        cardView.setTranslationY(verticalOffset * 1f);
    }


    public interface SearchListener {
        void onSearchQuery(String query, boolean isSignificant);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code -1 with request code 1 is handled. Every field is overwritten from the
        // extras, and setText on the search box fires onTextChanged, which searches again with the
        // restored filter, sort and category.
        if (resultCode == -1 && requestCode == 1) {
            categorySystemName = data.getStringExtra("categorySystemName");
            filterQuery = data.getStringExtra("IK_FILTER_QUERY");
            sortingType = (SearchHelper.SortOrder) data.getSerializableExtra("IK_SORTING_TYPE");
            searchText.setText(data.getStringExtra("searchText"));
            filtersCount = data.getIntExtra("IK_FILTERS_COUNT", 0);
            // The badge is hidden at zero; for example, three active filters show "3".
            filtersCounter.setVisibility(filtersCount == 0 ? View.GONE : View.VISIBLE);
            filtersCounter.setText(String.valueOf(filtersCount));
            updateCategoryLabel(categorySystemName);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_arrow:
                finish();
                break;
            case R.id.category_layout:
                // Clearing the flag here and in the next two cases makes the next result send an
                // analytics event.
                isSearchTyped = false;
                CategoryDialogFragment dialogFragment = new CategoryDialogFragment();
                dialogFragment.show(this.getSupportFragmentManager(), "a");
                break;
            case R.id.sort_layout:
                isSearchTyped = false;
                ActivityFilters.start(this, ViewUtils.getText(searchText), sortingType, filterQuery, categorySystemName);
                break;
            case R.id.remove_write_imgview:
                isSearchTyped = false;
                // Emptying the text still goes through onTextChanged, which hides this clear icon
                // and searches with an empty query.
                searchText.setText("");
                KeyboardUtils.hideKeyboard(searchText);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        // A failure to apply the theme is only logged, so the screen still opens with its default
        // style.
        try {
            getTheme().applyStyle(R.style.ThemeGreen, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppUtils.setStatusBarColor2(ActivitySearchPostUser.this);
        setContentView(R.layout.activity_search_post_user);
        bindViews();
        // Set before loadFromIntent because that call can already start a search, which passes
        // sortingType to SearchHelper.
        sortingType = SearchHelper.SortOrder.BY_DATE_DESC;
        loadFromIntent();
        KeyboardUtils.showKeyboardDelayed(searchText);
        KeyboardDetector.create(findViewById(R.id.main_view));
    }

    private void loadFromIntent() {
        Intent intent = getIntent();
        // Without the extra the screen starts on "All Categories.0", the value performSearch
        // treats as having no category facet.
        if (intent.hasExtra("CategorySystemName")) {
            categorySystemName = intent.getStringExtra("CategorySystemName");
        } else {
            categorySystemName = "All Categories.0";
        }
        updateCategoryLabel(categorySystemName);

        // A non-empty text fires onTextChanged and its search. Otherwise a search with the current
        // empty text runs here, so the list is filled on open.
        if (intent.hasExtra("SearchText")) {
            searchText.setText(intent.getStringExtra("SearchText"));
        } else {
            performSearch(false);
        }
    }

    private void updateCategoryLabel(String value) {
        // For depths 0, 1 and 2 of the path, index 0 of each returned pair is used as the category
        // id and index 1 as its label.
        String[] pair = SearchResultParser.splitCategoryPath(value, 0);
        StringBuilder sb = new StringBuilder("");
        categoryName.setText(pair[1]);
        setCategoryIcon(categoryIcon, pair[0]);
        sb.append(pair[1]);

        String[] subPair = SearchResultParser.splitCategoryPath(value, 1);
        if (subPair != null && subPair[1] != null) {
            String subCategory = subPair[1].trim();
            String[] subSubPair = SearchResultParser.splitCategoryPath(value, 2);
            // With two sub-levels the breadcrumb becomes "Top>Sub>Leaf" and the small label shows
            // "Sub\Leaf". With one sub-level they are "Top>Sub" and "Sub".
            if (subSubPair != null && subSubPair[1] != null) {
                sb.append(">");
                sb.append(subCategory);
                sb.append(">");
                sb.append(subSubPair[1].trim());
                subCategory += "\\" + subSubPair[1].trim();
            } else {
                sb.append(">");
                sb.append(subCategory);
            }
            subCategoryName.setVisibility(View.VISIBLE);
            subCategoryName.setText(subCategory);
        } else if (pair[0].equalsIgnoreCase("0")) {
            subCategoryName.setVisibility(View.GONE);
        } else {
            subCategoryName.setVisibility(View.VISIBLE);
            subCategoryName.setText(getString(R.string.all_items));
        }
        categorySystemName = value;
        categoryName2 = sb.toString();
    }

    private void setCategoryIcon(ImageView imageView, String catId) {
        // Null or empty ids and ids with no case below clear the icon; spaces are removed first,
        // so " 5" matches "5".
        if (catId == null || catId.equalsIgnoreCase("")) {
            imageView.setImageBitmap(null);
            return;
        }
        catId = catId.replace(" ", "");
        switch (catId) {
            case "0":
                imageView.setImageResource(R.drawable.ic_group_5_grey_4);
                break;
            case "1":
                imageView.setImageResource(R.drawable.ic_fill_1_grey);
                break;
            case "3":
                imageView.setImageResource(R.drawable.ic_electr_grey);
                break;
            case "5":
                imageView.setImageResource(R.drawable.ic_t_shirt_grey);
                break;
            case "7":
                imageView.setImageResource(R.drawable.ic_sofa_grey);
                break;
            case "10":
                imageView.setImageResource(R.drawable.ic_mobile_grey);
                break;
            case "12":
                imageView.setImageResource(R.drawable.ic_baby_grey);
                break;
            case "15":
                imageView.setImageResource(R.drawable.combined_shape_grey);
                break;
            default:
                imageView.setImageBitmap(null);
                break;
        }
    }

    private void bindViews() {
        tabLayout = findViewById(R.id.base_tab_layout);
        cardView = findViewById(R.id.cardview);
        appBarUser = findViewById(R.id.app_bar_user);
        findViewById(R.id.category_listing_layout);
        appBarUser.addOnOffsetChangedListener(this);
        viewPager = findViewById(R.id.search_post_user_viewpager);
        searchText = findViewById(R.id.search_edittext);
        tabLayout.setTabTextColors(Color.WHITE, Color.WHITE);
        tabLayout.setSelectedTabIndicatorColor(Color.WHITE);
        AdapterSearchUser adapter = new AdapterSearchUser(this);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        searchText.addTextChangedListener(this);
        findViewById(R.id.back_arrow).setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                finish();
            }
        });
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any of these action codes hides the keyboard, marks the search as non-typed and
                // consumes the event. Only on API levels above 23 does it also start a search
                // here.
                if (actionId == 255 || actionId == 3 || actionId == 6 || actionId == 1073741824) {
                    KeyboardUtils.hideKeyboard(ActivitySearchPostUser.this.searchText);
                    isSearchTyped = false;
                    if (android.os.Build.VERSION.SDK_INT > 23) {
                        ActivitySearchPostUser.this.performSearch(false);
                        return true;
                    }
                    return true;
                }
                return false;
            }
        });
        productListingLayout = findViewById(R.id.product_listing_layout);
        View categoryLayout = findViewById(R.id.category_layout);
        View sortLayout = findViewById(R.id.sort_layout);
        appBarListing = findViewById(R.id.app_bar_listing);
        appBarListing.addOnOffsetChangedListener(this);
        removeWriteView = findViewById(R.id.remove_write_imgview);
        categoryIcon = findViewById(R.id.category_icon_imgview);
        categoryName = findViewById(R.id.category_name);
        subCategoryName = findViewById(R.id.sub_category_name);
        filtersCounter = findViewById(R.id.filters_counter);
        recyclerView = findViewById(R.id.recyclerView);
        removeWriteView.setOnClickListener(this);
        categoryLayout.setOnClickListener(this);
        sortLayout.setOnClickListener(this);
        layoutManager = new GridLayoutManager(this, 2);
        // items of view type 1 take one column, everything else spans the full row
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Before the first results arrive the adapter is still null, so this call throws
                // and the catch gives the position the full two-span width.
                try {
                    int viewType = ActivitySearchPostUser.this.adapter.getItemViewType(position);
                    if (viewType == 1) {
                        return 1;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return 2;
                }
                return 2;
            }
        });
        // Touching the tabs or the grid hides the keyboard; onTouch returns false so the touch
        // still reaches the view.
        tabLayout.setOnTouchListener(this);
        recyclerView.setOnTouchListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The clear icon shows only while there is text. Any non-empty edit marks the search as
        // typed, so searches driven by typing send no analytics.
        if (s.toString().equalsIgnoreCase("")) {
            removeWriteView.setVisibility(View.GONE);
        } else {
            removeWriteView.setVisibility(View.VISIBLE);
            isSearchTyped = true;
        }
        // Tab 0 searches on every keystroke with no delay; searchSeq keeps only the newest reply.
        if (tabLayout.getSelectedTabPosition() == 0) {
            performSearch(false);
            if ((productListingLayout.getVisibility() != View.VISIBLE)) {
                final int width = AppAccessor.getDisplayMetrics().widthPixels;
                final int height = AppAccessor.getDisplayMetrics().heightPixels;
                // The screen diagonal is the farthest any point lies from the top-left corner, so
                // a reveal centred at (0, 0) with this radius covers the whole layout; 1080x1920
                // gives about 2203 px.
                final float finalRadius = (float) Math.hypot(width, height);
                // Posted to the view's queue so the reveal is created after the current pass; the
                // listing becomes visible just before the animation starts.
                productListingLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        Animator anim = android.view.ViewAnimationUtils.createCircularReveal(productListingLayout, 0, 0, 0.0F, finalRadius);
                        anim.setDuration(500);
                        productListingLayout.setVisibility(View.VISIBLE);
                        anim.start();
                    }
                });
            }
        } else if (tabLayout.getSelectedTabPosition() == 1) {
            // The second tab runs no search itself; the text goes to the listener with
            // isSignificant false.
            if (searchListener != null) {
                searchListener.onSearchQuery(s.toString(), false);
            }
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private void performSearch(final boolean more) {
        // A fresh search restarts at page 0; a load-more call relies on onLoadMore having already
        // advanced currentPage.
        if (!more)
            currentPage = 0;
        String query = ViewUtils.getText(searchText);

        // The text "impacter", in any letter case, is sent as an empty text query, and the filter
        // below then also excludes causeid 0.
        com.algolia.search.saas.Query query2 = SearchResultParser.buildQuery(query.equalsIgnoreCase("impacter") ? "" : query);

        // Applies the filter from the filters screen when it is present and not empty.
        if (filterQuery != null && !filterQuery.isEmpty()) {
            query2.setFilters(filterQuery);
        } else {
            String countryId = CountryManager.getSelectedCountryId();
            String queryf = String.format("countryid:%s", countryId);
            if (query.equalsIgnoreCase("impacter")) {
                queryf += " AND NOT causeid:0";
            }
            query2.setFilters(queryf);
        }

        JSONArray array = new JSONArray();
        if (!categorySystemName.equalsIgnoreCase("All Categories.0")) {
            // Depth is the number of ">" separators; for example "A>B>C" splits into 3 parts,
            // giving "hierarchicalCategories.lvl2:A>B>C".
            int level = categorySystemName.split(">").length - 1;
            array.put(String.format("hierarchicalCategories.lvl%s:%s", level, categorySystemName));
        }
        // For all categories an empty array is passed, so only the text and filters apply.
        query2.setFacetFilters(array);

        query2.setPage(currentPage);
        if (NetworkUtils.isNetworkAvailable()) {
            final int seq = ++searchSeq;
            SearchHelper.searchWithSortOrder(query2, new com.algolia.search.saas.CompletionHandler() {
                @Override
                public void requestCompleted(JSONObject j, com.algolia.search.saas.AlgoliaException e) {
                    // A newer search has started since this one, so the reply is ignored, but a
                    // load-more spinner is still turned off.
                    if (seq != searchSeq) {
                        if (more) {
                            resetLoadMore();
                        }
                        return;
                    }
                    if (e != null) {
                        // Undoes the page increment from onLoadMore, so the same page is requested
                        // on the next scroll.
                        if (more) {
                            currentPage--;
                            resetLoadMore();
                        }
                        Toast.makeText(ActivitySearchPostUser.this, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                        return;
                    }
                    try {

                        GridLayoutManager layoutManager = (GridLayoutManager) ActivitySearchPostUser.this.recyclerView.getLayoutManager();
                        // New (non-append) results scroll the grid back to the top.
                        if (!more && layoutManager != null && layoutManager.findFirstVisibleItemPosition() != 0) {
                            layoutManager.scrollToPositionWithOffset(0, 0);
                        }
                        int[] pageInfo = SearchResultParser.getPageInfo(j);
                        int nbHits = SearchResultParser.getNbHits(j);
                        // pageCount and currentPage take the values the server reports, so the
                        // next onLoadMore continues from the returned page.
                        pageCount = pageInfo[0];
                        currentPage = pageInfo[1];
                        displayResults(SearchResultParser.parseHits(j), more, nbHits);
                        // After a non-typed action the next successful result sends one event. It
                        // sends "Yes" with text and "No" for an empty query, then sets the flag
                        // back, so later results send nothing until another such action.
                        if (!isSearchTyped && !TextUtils2.isNullOrEmpty(query)) {
                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("search", "Yes");
                                jsonObject.put("search_query_string", query);
                                jsonObject.put("category", categoryName2);
                                AppUtils.sendUserInfo("search feed", jsonObject);
                                isSearchTyped = true;
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        } else if (!isSearchTyped) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("search", "No");
                            jsonObject.put("search_query_string", query);
                            jsonObject.put("category", categoryName2);
                            AppUtils.sendUserInfo("search feed", jsonObject);
                            isSearchTyped = true;

                        }
                    } catch (Exception evt) {
                        evt.printStackTrace();
                    }

                }
            }, sortingType);
        } else {
            if (more) {
                currentPage--;
                resetLoadMore();
            }
            Toast.makeText(this, "Please check your internet connection", Toast.LENGTH_LONG).show();
        }

    }

    private void displayResults(ArrayList<BrowsePostBean> r, boolean more, int totalCount) {

        // A null list leaves the grid untouched. An empty list drops the adapter, so the branch
        // below builds a new one with zero items.
        if (r == null) {
            return;
        }
        if (r.size() <= 0) {
            adapter = null;
            recyclerView.setAdapter(null);
        }
        // The first results create the adapter and attach the shared grid manager; later pages are
        // appended with addItemMore, and other fresh results replace the list through update.
        if (adapter == null) {
            adapter = new ActivitySearchAdapter(this, this, r, totalCount, this);
            recyclerView.setLayoutManager(layoutManager);
            adapter.setLinearLayoutManager(layoutManager);
            adapter.setRecyclerView(recyclerView);
            recyclerView.setAdapter(adapter);
            postList = r;
        } else if (more) {
            adapter.setProgressMore(false);
            adapter.addItemMore(r, totalCount);
            adapter.setMoreLoading(false);
        } else {
            postList = r;
            adapter.update(postList, totalCount);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        KeyboardUtils.hideKeyboard(v);
        return false;
    }


    /**
     * Stops the load-more spinner and loading state after a dropped, failed or offline page
     * request; does nothing before an adapter exists.
     */
    private void resetLoadMore() {
        if (adapter != null) {
            adapter.setProgressMore(false);
            adapter.setMoreLoading(false);
        }
    }

    @Override
    public void onLoadMore() {
        // currentPage is zero-based: with pageCount 3, pages 1 and 2 are fetched in turn, and at
        // currentPage 2 no request is made.
        if (pageCount - 1 != currentPage) {
            adapter.setProgressMore(true);
            adapter.setMoreLoading(true);
            currentPage++;
            performSearch(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports a screen view each time the activity resumes, not only when it is created.
        AppUtils.sendScreenView("Search/filter", this);
    }

    @Override
    public void onResult(int resultCode, String resultDescription, String tag) {

    }
}
