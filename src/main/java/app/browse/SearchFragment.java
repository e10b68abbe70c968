/*
 * Shows one of two search result lists in a RecyclerView, picked by the "for" argument. For
 * "category" it shows facet categories, read from a cached JSON string or fetched over the
 * network, and a tap opens a search for that category's path. For any other value it registers
 * with the host activity as its search listener, then runs page-based queries whose results
 * replace or extend a user list. For "users", scrolling to the end requests the next page. The
 * fields currentPage, totalPages, query and isLoading are shared between the scroll listener and
 * the search callback.
 */
package app.browse;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.algolia.search.saas.AlgoliaException;
import com.algolia.search.saas.CompletionHandler;
import com.ta.ak.caltario.activity.ActivitySearch;
import com.ta.ak.caltario.activity.ActivitySearchPostUser;
import com.ta.ak.caltario.activity.R;
import com.ta.caltario.adapter.AdapterSearchUsers;
import com.ta.caltario.adapter.FragmentCategoryListingAdapter;
import com.ta.caltario.bean.AlgoliaUsers;
import com.ta.caltario.view.utils.ViewUtils;

import java.util.ArrayList;

import app.util.Category;
import app.util.KeyboardUtils;
import app.util.NetworkUtils;
import app.util.Prefs;
import app.util.SearchHelper;
import app.util.SearchResultParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host activity must be an ActivitySearchPostUser for any category other than "category",
 * because callApi casts getActivity() to that type.
 */
public class SearchFragment extends Fragment implements FragmentCategoryListingAdapter.OnRecyclerItemClicked, ActivitySearchPostUser.SearchListener {

    private RecyclerView recyclerView;
    private String category;
    private String query;
    /**
     * Zero-based page index sent with each query. After each successful response it is overwritten
     * with the page reported by the server.
     */
    private int currentPage;
    /**
     * Set from the response. It stays 0 until the first response arrives, so no load-more can
     * start before then.
     */
    private int totalPages;
    /**
     * True from sending a query until its callback runs. It is cleared on success and on error.
     */
    private boolean isLoading;

    /**
     * Sets up the list and its listeners. It needs category to be set first and runs before
     * callApi, whose callbacks use recyclerView.
     */
    private void InitUI(View v) {

        recyclerView = (RecyclerView) v.findViewById(R.id.search_user_post_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        // Only the users list pages on scroll. Other non-category lists load just the first page
        // of each query.
        if (category.equalsIgnoreCase("users")) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                int firstVisibleItem, visibleItemCount, totalItemCount;

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0) //check for scroll down
                    {
                        visibleItemCount = recyclerView.getLayoutManager().getChildCount();
                        totalItemCount = recyclerView.getLayoutManager().getItemCount();
                        firstVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                        // Fires when the last item is visible. For example, 5 visible from
                        // position 15 of 20 items gives 20 >= 20. With currentPage 0 and
                        // totalPages 3, 0 < 2 holds, so page 1 is requested with the same query
                        // text.
                        if ((visibleItemCount + firstVisibleItem) >= totalItemCount) {
                            //Do pagination.. i.e. fetch new data
                            if (!isLoading && currentPage < totalPages - 1) {
                                // Pages are locked while a request is in flight, so further
                                // scroll events cannot increment currentPage again before the
                                // response resets it from pageInfo.
                                currentPage++;
                                onSearchQuery(query, true);
                            }

                        }
                    }
                }
            });
        }

        // Returning false leaves the touch to the RecyclerView, so scrolling still works while the
        // keyboard is hidden.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                KeyboardUtils.hideKeyboard(view);
                return false;
            }
        });
    }

    /**
     * Loads the first data for the screen and is called once from onCreateView.
     */
    private void callApi() {
        if (category.equalsIgnoreCase("category")) {
            // A network fetch happens only when the facets key is absent from Prefs. Otherwise the
            // stored JSON is parsed and no network call is made.
            boolean hasDataSynced = Prefs.isAbsent("ALOGOLIA_FACETS_KEY");
            if (hasDataSynced) {
                if (NetworkUtils.isNetworkAvailable())
                    SearchHelper.searchByCountry(new CompletionHandler() {
                        @Override
                        public void requestCompleted(JSONObject response, AlgoliaException error) {
                            // The error toast is skipped when the fragment is detached, and on
                            // any error parseFacets is not run.
                            if (error != null) {
                                if (getActivity() != null && error.getLocalizedMessage() != null)
                                    Toast.makeText(getActivity(), error.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                                return;
                            }
                            try {
                                showCategories(SearchResultParser.parseFacets(response));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                else {
                    Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_LONG).show();
                }
            } else {
                // If the stored string is not valid JSON, the exception is printed and no
                // categories are shown.
                String facetsJSON = Prefs.getString2("ALOGOLIA_FACETS_KEY", "");
                try {
                    JSONObject response = new JSONObject(facetsJSON);
                    showCategories(SearchResultParser.parseFacets(response));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // The listener is set only if none exists yet, so the first fragment to reach this
            // point stays registered.
            ActivitySearchPostUser activitySearchPostUser = ((ActivitySearchPostUser) getActivity());
            if (activitySearchPostUser.getSearchListener() == null) {
                activitySearchPostUser.setSearchListener(this);
            }

            // An empty query with isLoadMore false loads page 0 as the initial list.
            onSearchQuery("", false);
        }
    }

    /**
     * The category travels in the arguments Bundle under "for", which onCreateView reads back.
     */
    public static SearchFragment newInstance(String category) {
        Bundle args = new Bundle();
        args.putString("for", category);

        SearchFragment fragment = new SearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The first call creates the adapter with this fragment as the click handler. Later calls hand
     * the new list to the existing adapter.
     */
    private void showCategories(ArrayList<Category> list) {
        if (recyclerView.getAdapter() == null) {
            FragmentCategoryListingAdapter adapter = new FragmentCategoryListingAdapter(getActivity(), list, this, true, true);
            recyclerView.setAdapter(adapter);
        } else
            ((FragmentCategoryListingAdapter) recyclerView.getAdapter()).updateCategories(list);
    }

    /**
     * A null list leaves the view as it is. An empty page that arrives during load-more also
     * leaves the view as it is.
     */
    private void showUsers(ArrayList<AlgoliaUsers> users, boolean append) {
        if (users == null)
            return;

        // An empty result for a new query clears the adapter, so the next non-empty result creates a new one.
        // Append only applies when an adapter already exists.
        if (users.size() <= 0) {
            if (!append)
                recyclerView.setAdapter(null);
        } else if (recyclerView.getAdapter() == null) {
            AdapterSearchUsers adapter = new AdapterSearchUsers(getActivity(), users);
            recyclerView.setAdapter(adapter);
        } else {
            if (append) {
                ((AdapterSearchUsers) recyclerView.getAdapter()).addMoreItems(users);
            } else
                ((AdapterSearchUsers) recyclerView.getAdapter()).updateUsers(users);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_user_post, container, false);
        // This must be read before InitUI and callApi, which both branch on category.
        category = getArguments().getString("for");
        InitUI(v);
        callApi();
        return v;
    }

    /**
     * Opens a search for the tapped category's path and closes the host activity.
     */
    @Override
    public void onItemClicked(int position, Category category) {
        ActivitySearch.start(getActivity(), category.getPath());
        getActivity().finish();
    }

    /**
     * Runs a query for the given text. When isLoadMore is false it starts a new search from page
     * 0; when true it fetches currentPage and appends the results.
     */
    @Override
    public void onSearchQuery(String text, boolean isLoadMore) {
        if (isLoadMore == false)
            currentPage = 0; //Reset page.

        com.algolia.search.saas.Query algoliaQuery = new com.algolia.search.saas.Query(text);
        algoliaQuery.setPage(currentPage);
        // Stored so the scroll listener can request later pages of the same text.
        query = text;
        if (NetworkUtils.isNetworkAvailable()) {
            // Only set when a request is actually sent. When offline, the flag keeps its previous
            // value.
            isLoading = true;
            SearchHelper.search(algoliaQuery, new CompletionHandler() {
                @Override
                public void requestCompleted(JSONObject content, com.algolia.search.saas.AlgoliaException error) {
                    // Cleared before the error check so that a failed request does not block later
                    // load-more attempts.
                    isLoading = false;
                    if (error != null) {

                        String toastMsg = "";
                        if (error.getLocalizedMessage() != null) {
                            toastMsg = error.getLocalizedMessage();
                        }

                        ViewUtils.showToast(toastMsg);
                        return;
                    }
                    try {

                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        // A new search jumps back to the top unless the list is already there.
                        // Load-more keeps the current scroll position.
                        if (isLoadMore == false && layoutManager != null && layoutManager.findFirstVisibleItemPosition() != 0) {
                            layoutManager.scrollToPositionWithOffset(0, 0);
                        }
                        // pageInfo[0] is the total page count and pageInfo[1] is the page the
                        // server returned. Both are used by the next scroll check.
                        int[] pageInfo = SearchResultParser.getPageInfo(content);
                        totalPages = pageInfo[0];
                        currentPage = pageInfo[1];

                        // isLoadMore decides whether the results are appended to the list or
                        // replace it.
                        showUsers(SearchResultParser.parseUsers(content), isLoadMore);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            // No request is sent, so currentPage keeps any increment already made by the scroll
            // listener.
            ViewUtils.showToast("Please check your internet connection");
        }
    }
}
