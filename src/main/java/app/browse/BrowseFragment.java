/*
 * Shows a pull-to-refresh browse list. A country-scoped search yields category facets, those
 * categories drive a per-category post request, and the result becomes the adapter's list behind
 * an empty header entry. Date-sorted pages of country posts are then fetched one at a time and
 * appended to the list's last entry. This happens right after the adapter is built, and again
 * whenever the user scrolls to the bottom while no page is loading. currentPage, totalPages and
 * loading are the shared paging state, reset on each refresh; app opens are also counted to time a
 * rating prompt, and banner and category taps are routed to other screens.
 */
package app.browse;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ta.ak.caltario.activity.ActivityFreeCredit;
import com.ta.ak.caltario.activity.ActivitySearch;
import com.ta.ak.caltario.activity.ActivityTermsAndPolicy;
import com.ta.ak.caltario.activity.InjectingApplication;
import com.ta.ak.caltario.activity.CaltaRioHomeActivity;
import com.ta.ak.caltario.activity.R;
import com.ta.ak.caltario.activity.addpost.ActivitySelectImage;
import com.ta.ak.caltario.activity.balance.ActivityBalance;
import com.ta.ak.caltario.activity.otheruserprofile.ActivityProfileOtherUser;
import com.ta.ak.caltario.activity.otheruserprofile.ActivityUserFavourite;
import com.ta.ak.caltario.activity.signup.mobileverification.ActivityMobileVerification;
import com.ta.caltario.adapter.AdapterAlgoliaBrowse;
import com.ta.caltario.bean.BrowsePostBean;
import com.ta.caltario.listeners.ItemClickListener;
import com.ta.caltario.network.ApiCall;
import com.ta.caltario.network.retrofit.modelrequest.AlgoliaBrowseResponse;
import com.ta.caltario.view.dialog.RaplyRateDialog;
import com.ta.caltario.view.utils.ViewUtils;

import androidx.core.content.ContextCompat;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import app.util.AccountManager;
import app.util.AppUtils;
import app.util.Category;
import app.util.CountryManager;
import app.util.IntentHelper;
import app.util.ObjectUtils;
import app.util.Prefs;
import app.util.SearchHelper;
import app.util.SearchResultParser;

import org.json.JSONException;
import org.json.JSONObject;

public class BrowseFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    /**
     * The adapter's backing list: index 0 is an empty header entry added in setAdapter, and paged
     * hits are appended to the last entry. It is null until setAdapter has run.
     */
    private ArrayList<AlgoliaBrowseResponse> browseItems;
    /**
     * Index of the last page received, -1 before any; the next request asks for currentPage + 1.
     */
    private Integer currentPage = -1;
    /**
     * Page count from the last response, -1 until one arrives, so with both at -1 the end check in
     * fetchPage (-1 == -2) fails and the first page is requested.
     */
    private int totalPages = -1;
    /**
     * True while a page request is outstanding; the scroll listener skips loadMore while it is
     * set.
     */
    private boolean loading;
    /**
     * Package-visible so FeedbackCallback can reuse it, or create it when null, to refresh the
     * token.
     */
    AccountManager authHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_browse_new, container, false);
        authHelper = new AccountManager();
        // Counts one more app open each time the view is created; checkRateDialog compares this
        // count with its threshold a few steps later.
        Prefs.putInt2("NUM_OF_TIME_APP_OPENS", Prefs.getInt2("NUM_OF_TIME_APP_OPENS", 0) + 1);
        bindViews(view);
        AppUtils.sendScreenView("Browse", getActivity());
        // Starts the first load at once; pages requested by scrolling are gated by the loading
        // flag.
        onRefresh();
        addScrollListener();
        checkRateDialog();

        return view;
    }

    private void addScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads only when the list cannot scroll further down, scrolling has settled, and
                // no page request is in flight; a fling that reaches the end triggers one request
                // once it stops.
                if (!recyclerView.canScrollVertically(1)
                        && newState == RecyclerView.SCROLL_STATE_IDLE && !loading) {
                    loadMore();
                }
            }
        });
    }

    private void loadBrowseItems(ArrayList<Category> mainCategories) {
        // Drops the first parsed facet category before requesting posts; an empty list would make
        // remove(0) throw.
        mainCategories.remove(0);
        ArrayList<String> algoliaIndeices = new ArrayList<>();
        algoliaIndeices.add("likes");

        new ApiCall(new ApiCall.ResultCallback2<ArrayList<AlgoliaBrowseResponse>>() {
            @Override
            public void onResult(ArrayList<AlgoliaBrowseResponse> response, String error) {
                // On error, stops the spinner and shows the message; the existing adapter and
                // paging state are left unchanged.
                if (!ObjectUtils.isNull(error)) {
                    refreshLayout.setRefreshing(false);
                    ViewUtils.showToast(error);
                    return;
                }

                // Keeps only responses with at least one hit, so no empty category section reaches
                // the adapter.
                ArrayList<AlgoliaBrowseResponse> filtered = new ArrayList<>();
                for (AlgoliaBrowseResponse browseResponse : response) {
                    if (browseResponse.getHits() != null && browseResponse.getHits().size() > 0) {
                        filtered.add(browseResponse);
                    }
                }

                // The adapter must exist before fetchPage runs, because fetchPage appends to
                // browseItems.
                setAdapter(filtered);
                fetchPage();
            }

            @Override
            public void onUnauthorizedAccess() {

            }
        }).getPostsByCategories2(mainCategories, algoliaIndeices, 4);

    }

    private void checkRateDialog() {
        int numerOfRateOpens = Prefs.getInt2("NUM_OF_RATE_OPENS", 0);

        // Number of app opens that triggers the next prompt: 5 before any prompt, then 10 plus 4
        // per prompt shown, e.g. 14 after one prompt and 18 after two.
        double numOfOpensCase = numerOfRateOpens == 0 ? numerOfRateOpens * 4 + 5 : 10 + numerOfRateOpens * 4;

        // -1 is stored when the user chooses to rate from the prompt, and it stops all further
        // prompting.
        if (numerOfRateOpens != -1) {
            // The double division equals 1 only when the open count equals the threshold exactly,
            // e.g. 5 / 5.0 is 1.0 while 6 / 5.0 is 1.2.
            if (Prefs.getInt2("NUM_OF_TIME_APP_OPENS", 0) / numOfOpensCase == 1) {
                // Advancing the count before showing the prompt moves the threshold on, so each
                // threshold shows the prompt once.
                numerOfRateOpens += 1;
                Prefs.putInt2("NUM_OF_RATE_OPENS", numerOfRateOpens);
                showRateDialog();
            }
        }
    }

    private void bindViews(View view) {
        recyclerView = view.findViewById(R.id.recycler_view);
        refreshLayout = view.findViewById(R.id.swipe_to_load);
        // The fragment itself handles pull-to-refresh through onRefresh.
        refreshLayout.setOnRefreshListener(this);
    }

    private void loadMore() {
        fetchPage();
    }

    //BANNER CLICKS

    private void handleBannerClick() {
        // Signed-out users are sent to mobile verification and the host activity is closed,
        // instead of following the banner.
        boolean status = InjectingApplication.getComponent().getSharedPreferences().getBoolean("signedin", false);

        if (!status) {
            Intent intent = new Intent(getActivity(), ActivityMobileVerification.class);
            startActivity(intent);
            getActivity().finish();
        } else {
            try {
                // The banner target comes from stored JSON. If it is missing or malformed, the
                // exception is caught below and nothing opens. An absent key matches none of the
                // screen names below.
                JSONObject json = new JSONObject(Prefs.getString2("BANNER_JSON", null));
                String screen = json.optString("NavigationScreen");
                String screenValue = json.optString("NavigationScreenValue");

                if (screen != null) {

                    if (screen.equalsIgnoreCase("PROFILE")) {
                        // A PROFILE banner with a user value opens that profile; without a value,
                        // the host activity is cast to CaltaRioHomeActivity to switch to its feed
                        // tab.
                        if (screenValue != null && !screenValue.equalsIgnoreCase("")) {
                            ActivityProfileOtherUser.start(getActivity(), screenValue);
                        } else {
                            ((CaltaRioHomeActivity) getActivity()).selectFeedTab();
                        }
                    } else if (screen.equalsIgnoreCase("INVITE")) {
                        Intent intent = new Intent(getActivity(), ActivityFreeCredit.class);
                        startActivity(intent);
                    } else if (screen.equalsIgnoreCase("BALANCE")) {
                        Intent intent = new Intent(getActivity(), ActivityBalance.class);
                        startActivity(intent);

                    } else if (screen.equalsIgnoreCase("SELL")) {
                        // Opens the listing flow only if camera permission is already granted;
                        // otherwise hasCameraPermission requests it and this tap does nothing
                        // more.
                        if (hasCameraPermission()) {
                            Intent intent = new Intent(getActivity(), ActivitySelectImage.class);
                            startActivity(intent);
                            AppUtils.logBeginListingEvent();
                        }
                    } else if (screen.equalsIgnoreCase("HTML")) {
                        // HTML passes the value as the detail extra, and LINK below passes it as
                        // the link extra; both open the same activity, and both do nothing when
                        // the value is empty.
                        if (screenValue != null && !screenValue.equalsIgnoreCase("")) {
                            Intent intent = new Intent(getActivity(), ActivityTermsAndPolicy.class);
                            intent.putExtra("title", "Partners");
                            intent.putExtra("detail", screenValue);
                            startActivity(intent);
                        }
                    } else if (screen.equalsIgnoreCase("LINK")) {
                        if (screenValue != null && !screenValue.equalsIgnoreCase("")) {
                            Intent intent = new Intent(getActivity(), ActivityTermsAndPolicy.class);
                            intent.putExtra("title", "Link");
                            intent.putExtra("link", screenValue);
                            startActivity(intent);
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Package-visible so RetryListener can resend the same rating and text after a token refresh;
     * the rating is sent as a string along with a fixed screen label.
     */
    final void sendFeedback(final int rating, String feedback) {
        new ApiCall(new FeedbackCallback(this, rating, feedback)).rateModule(String.valueOf(rating), feedback, "home-screen");
    }

    private void showRateDialog() {
        RaplyRateDialog raplyRateDialog = new RaplyRateDialog();
        raplyRateDialog.open(getChildFragmentManager(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each rating view carries its number as its tag; a non-numeric tag would make
                // Integer.valueOf throw NumberFormatException.
                String ratingString = v.getTag().toString();
                final int rating = Integer.valueOf(ratingString);
                // Ratings above 3 get the store prompt; ratings of 3 and below get a text feedback
                // box.
                if (rating > 3) {
                    MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
                    builder.title(R.string.good_feedback_title);
                    builder.content(R.string.good_feedback_content);
                    builder.positiveText(R.string.rate);
                    builder.positiveColor(Color.BLACK);
                    builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                            // Marks prompting as finished so checkRateDialog never shows the
                            // dialog again; it is set before the SDK check, so it holds even when
                            // the store is not opened.
                            Prefs.putInt2("NUM_OF_RATE_OPENS", -1);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                IntentHelper.openPlayStore(getActivity());
                            }
                        }
                    });
                    builder.negativeColor(Color.parseColor("#32000000"));
                    builder.negativeText(R.string.later);
                    builder.onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                } else {
                    final String[] feedbackBox = new String[1];
                    MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
                    builder.title(R.string.bad_feedback_title);
                    builder.content("");
                    builder.inputType(1);
                    builder.positiveColor(Color.BLACK);
                    builder.input(R.string.bad_feedback_content, R.string.input_prefill, new MaterialDialog.InputCallback() {
                        @Override
                        public void onInput(MaterialDialog dialog, CharSequence input) {
                            feedbackBox[0] = input.toString();
                        }
                    });
                    builder.positiveText(R.string.send_feedback);
                    builder.negativeColor(Color.parseColor("#32000000"));
                    builder.negativeText(R.string.later);
                    builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                            // Sends the text read from the dialog's input field at the moment the
                            // dialog is dismissed.
                            sendFeedback(rating, ViewUtils.getText(dialog.getInputEditText()));
                        }
                    });
                    builder.onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                            // Later also sends the rating with whatever text was typed, so a low
                            // rating is reported whichever button is pressed.
                            sendFeedback(rating, ViewUtils.getText(dialog.getInputEditText()));
                        }
                    });
                    builder.show();
                }
            }
        });
    }

    private void fetchPage() {
        // Stops once the last page is held: with 5 pages, a currentPage of 4 ends paging, and
        // loading is not set in that case.
        if (currentPage == totalPages - 1)
            return;

        loading = true;

        com.algolia.search.saas.Query query = SearchResultParser.buildQuery("");
        // The first call after a refresh requests page 0, because currentPage starts at -1.
        query.setPage(currentPage + 1);
        String is_fbm = "";

        // When enabled, widens the filter to also match isfbm posts, giving a filter of the form
        // countryid:<id> OR isfbm:1.
        if (CountryManager.isFbmEnabled())
            is_fbm = is_fbm + " OR isfbm:1";

        try {
            query.setFilters("countryid:" + String.format("%s", CountryManager.getCountryId()) + is_fbm);
        } catch (Exception e) {
            e.printStackTrace();
        }

        SearchHelper.searchWithSortOrder(query, new com.algolia.search.saas.CompletionHandler() {
            @Override
            public void requestCompleted(JSONObject jsonObject, com.algolia.search.saas.AlgoliaException e) {
                if (e != null) {
                    if (!ObjectUtils.isNull(getActivity())) {
                        if (!ObjectUtils.isNull(e.getLocalizedMessage()))
                            Toast.makeText(getActivity(), e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    try {
                        // getPageInfo yields the total pages first and then the current page; both
                        // feed the end check on the next call.
                        int[] pageInfo = SearchResultParser.getPageInfo(jsonObject);
                        totalPages = pageInfo[0];
                        currentPage = pageInfo[1];
                        // Hits go to the last list entry, creating its hit list when needed; when
                        // no category had hits, that entry is the header added in setAdapter.
                        if (ObjectUtils.isNull(browseItems.get(browseItems.size() - 1).getHits()))
                            browseItems.get(browseItems.size() - 1).setHits(new ArrayList<>());
                        browseItems.get(browseItems.size() - 1).setNbHits(SearchResultParser.getNbHits(jsonObject));
                        browseItems.get(browseItems.size() - 1).getHits().addAll(SearchResultParser.parseHits(jsonObject));
                        // loading is cleared only after the hits are appended, so the scroll
                        // listener cannot start a second request in the meantime.
                        recyclerView.getAdapter().notifyDataSetChanged();
                        loading = false;
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }, SearchHelper.SortOrder.BY_DATE_DESC);
    }

    private void setAdapter(ArrayList<AlgoliaBrowseResponse> browseItems) {
        this.browseItems = browseItems;
        refreshLayout.setRefreshing(false);
        // Inserts an empty response at index 0, ahead of all category entries; this changes the
        // list that was passed in.
        this.browseItems.add(0, new AlgoliaBrowseResponse());
        // The adapter holds the activity through a WeakReference and shares this same list, so
        // later appends appear after notifyDataSetChanged.
        AdapterAlgoliaBrowse adapter = new AdapterAlgoliaBrowse(new WeakReference<>(getActivity()), this.browseItems);
        adapter.setOnPostClicked(new ItemClickListener<BrowsePostBean>() {
            @Override
            public void onItemClicked(int pos, View v, BrowsePostBean data) {

            }
        });

        adapter.setBannerClickListener(new ItemClickListener<Category>() {
            @Override
            public void onItemClicked(int pos, View view, Category data) {
                handleBannerClick();
            }
        });

        adapter.setOnCategoryClicked(new ItemClickListener<Category>() {
            @Override
            public void onItemClicked(int pos, View v, Category data) {
                // Sub id -1 opens search with the "All Categories.0" filter and this category's
                // path. Sub id -2 opens the favourites of the stored user id. Any other value
                // opens search on the path.
                switch (data.getSubId()) {
                    case "-1":
                        ActivitySearch.startWithFilters(getActivity(), "All Categories.0", "", data.getPath(), 1);
                        break;
                    case "-2":
                        ActivityUserFavourite.launch(getActivity(), Prefs.getString2("userid", ""));
                        break;
                    default:
                        ActivitySearch.start(getActivity(), data.getPath());
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
        // Each refresh rebuilds the category list and adapter; paging state starts over.
        currentPage = -1;
        totalPages = -1;
        // The spinner stays on until the category request or the post request completes or fails.
        refreshLayout.setRefreshing(true);
        SearchHelper.searchByCountry(new com.algolia.search.saas.CompletionHandler() {
            @Override
            public void requestCompleted(JSONObject jsonObject, com.algolia.search.saas.AlgoliaException e) {
                if (e != null) {
                    refreshLayout.setRefreshing(false);
                    try {
                        // Clears loading so scrolling can trigger pages again; the toast is
                        // wrapped because Toast.makeText throws if the fragment no longer has an
                        // activity.
                        loading = false;
                        Toast.makeText(getActivity(), e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                } else {
                    try {
                        // Facet categories from the country search feed the per-category post
                        // request; a JSON error here is only printed.
                        final ArrayList<Category> categories = SearchResultParser.parseFacets(jsonObject);
                        loadBrowseItems(categories);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the view each time the fragment resumes, not only when it is first created.
        AppUtils.sendUserInfo("View browse", null);
    }

    public boolean hasCameraPermission() {
        // Request code 123 identifies this camera request in the permission result; the method
        // returns false at once, before the user answers.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 123);
            return false;
        }
        return true;
    }
}
