package app.browse;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ta.ak.caltario.activity.ActivitySearchPostUser;
import com.ta.ak.caltario.activity.CaltaRioHomeActivity;
import com.ta.ak.caltario.activity.R;
import com.ta.ak.caltario.activity.balance.ActivityBalance;
import com.caltario.homebrowse.HomeBrowseFragment;
import com.ta.caltario.adapter.BrowseMainPagerAdapter;
import com.ta.caltario.listeners.EventHandler;
import com.ta.caltario.view.FontTextView;
import com.ta.caltario.view.utils.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import app.feed.ActivityFeedFragment;
import app.feed.filter.FeedFilterType;
import app.util.AccountManager;
import app.util.AppAccessor;
import app.util.AppUtils;
import app.util.NetworkUtils;
import app.util.Prefs;
import app.util.TextUtils2;
import app.util.viewmodel.ActivityViewModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home screen with two pages, browse at index 0 and the activity feed at index 1. The toolbar
 * carries the avatar, a balance chip and a search icon, and this class is the click listener for
 * all of them.
 */
public class HomeFragment extends Fragment implements View.OnClickListener {
    ActivityViewModel viewModel;

    /**
     * Set in onCreateView and never cleared. getInstance returns the most recently created view's
     * fragment, or null before the first one exists.
     */
    private static HomeFragment instance;

    private ViewPager viewPager;
    private HomeBrowseFragment browseFragment;
    private ActivityFeedFragment activityFragment;
    private TabLayout tabLayout;
    private FontTextView browseTab;
    private LinearLayout menuLayout;
    private ImageView leftNavImage;
    private TextView balanceView;
    private ImageView searchIcon;

    private View sellButton;

    public TextView unreadCount;
    private View selectedTab, unselectedTab;

    private AccountManager session;

    private TextView selectedLabel, unselectedLabel, popupValue;

    /**
     * Sends the filter label shown in popupValue as the activity type. It is called when page 1 is
     * selected and after every filter choice, so the label must already be updated before the
     * call.
     */
    private void trackActivityFeedView() {

        try {
            JSONObject itemInfo = new JSONObject();
            itemInfo.put("activity_type", popupValue.getText().toString());
            AppUtils.sendUserInfo("View activity feed", itemInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Must run after setAdapter. setupWithViewPager rebuilds the tabs from the adapter, which
     * would drop custom views set earlier. The code assumes tab 0 is browse and tab 1 is activity,
     * matching the adapter's page order.
     */
    private void setupTabs() {
        tabLayout.setupWithViewPager(viewPager);
        TabLayout.Tab tab = getTabLayout().getTabAt(0);
        View tab1 = AppAccessor.getLayoutInflater().inflate(R.layout.tab_browse, null);
        if (tab != null) {
            tab.setCustomView(tab1);
        }
        browseTab = (FontTextView) tab1.findViewById(R.id.tab_browse);
        browseTab.setText(getString(R.string.home_browse));

        TabLayout.Tab tab1Activity = getTabLayout().getTabAt(1);
        View tabactivity = AppAccessor.getLayoutInflater().inflate(R.layout.custom_tab_activity, null);
        if (tab1Activity != null) {
            tab1Activity.setCustomView(tabactivity);
        }

        selectedLabel = (TextView) tabactivity.findViewById(R.id.tv_selected_activity_lable);
        unselectedLabel = (TextView) tabactivity.findViewById(R.id.unselected_title);
        unreadCount = (TextView) tabactivity.findViewById(R.id.tv_no_of_unread);
        selectedTab = tabactivity.findViewById(R.id.selected_tab_id);
        unselectedTab = tabactivity.findViewById(R.id.unselected_tab);
        // The unread badge starts hidden and is only shown by updateUnreadCount.
        unreadCount.setVisibility(View.GONE);
        popupValue = (TextView) tabactivity.findViewById(R.id.popup_value);

        selectedLabel.setText(getString(R.string.home_activity));
        unselectedLabel.setText(getString(R.string.home_activity));
    }

    /**
     * May return null, and may return a fragment whose view has already been destroyed. Callers
     * touch views such as unreadCount through it.
     */
    public static HomeFragment getInstance() {
        return instance;
    }

    /**
     * Requires initToolbar to have run first. setClickListeners below uses balanceView, searchIcon
     * and leftNavImage, which initToolbar creates.
     */
    private void initPager(View view) {
        viewModel = ViewModelProviders.of(getActivity()).get(ActivityViewModel.class);
        // Observes with the fragment as lifecycle owner. Each call to onCreateView adds another
        // observer while the fragment lives.
        viewModel.getUpdates().observe(this, this::onViewModelUpdate);
        viewPager = (ViewPager) view.findViewById(R.id.inner_view_pager);
        sellButton = view.findViewById(R.id.frame_sell);

        // The child fragments are kept across view recreation. If the pager already has an
        // adapter, it is updated instead of replaced.
        if (browseFragment == null) {
            browseFragment = new HomeBrowseFragment();
        }
        if (activityFragment == null) {
            activityFragment = new ActivityFeedFragment();
        }
        if (viewPager.getAdapter() == null) {
            viewPager.setAdapter(new BrowseMainPagerAdapter(getChildFragmentManager(), browseFragment, activityFragment));
        } else {
            ((BrowseMainPagerAdapter) viewPager.getAdapter()).notifyFragmentSetChanged(browseFragment, activityFragment);
        }

        setupTabs();

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {

                // Page 0 (browse) shows the sell button and the unselected activity tab, and
                // refreshes the unread count through the host activity.
                if (i == 0) {
                    ((CaltaRioHomeActivity) getActivity()).fetchUnreadActivity();
                    browseTab.setAlpha(1.0f);

                    sellButton.setVisibility(View.VISIBLE);
                    unselectedTab.setVisibility(View.VISIBLE);
                    selectedTab.setVisibility(View.GONE);
                    selectedLabel.setText(getString(R.string.home_activity));
                    AppUtils.sendUserInfo("View browse", null);
                } else if (i == 1) {
                    try {
                        sellButton.setVisibility(View.GONE);
                        browseTab.setAlpha(0.67f);
                        selectedLabel.setText(getString(R.string.home_activity));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Page 1 needs a verified phone. Without one, mobile verification opens and
                    // the feed is not loaded, but the pager stays on page 1.
                    if (session.isPhoneVerified()) {
                        {


                            unselectedTab.setVisibility(View.GONE);
                            ViewUtils.showDebugLog("mSelectedTabSubTitle", ViewUtils.getText(popupValue));
                            // An empty filter label defaults to "all" before it is tracked.
                            if (ViewUtils.getText(popupValue).equalsIgnoreCase("")) {
                                popupValue.setText(getString(R.string.activity_all));
                            }

                            trackActivityFeedView();
                            selectedTab.setVisibility(View.VISIBLE);
                            ActivityFeedFragment activityFeedFragment = null;
                            if (viewPager != null && viewPager.getAdapter() != null) {
                                activityFeedFragment = (ActivityFeedFragment) ((BrowseMainPagerAdapter) viewPager.getAdapter()).getItem(1);
                            }

                            if (activityFeedFragment != null) {
                                // A visible unread badge means new activity exists, so the feed
                                // reloads fully. Otherwise it falls back to the all-activity
                                // filter.
                                if (unreadCount.getVisibility() == View.VISIBLE) {
                                    if (isAdded())
                                        activityFeedFragment.setActivityAndReload(getActivity());

                                } else {

                                    if (isAdded())
                                        activityFeedFragment.setupFeed(FeedFilterType.ALL_ACTIVITY, ((CaltaRioHomeActivity) getActivity()));

                                }
                            }
                        }
                    } else {
                        session.openMobileVerification(((CaltaRioHomeActivity) getActivity()).getActivityWeakRef());
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        setClickListeners(balanceView, searchIcon, leftNavImage, selectedTab, sellButton);
    }

    private void initToolbar(View v) {
        tabLayout = (TabLayout) v.findViewById(R.id.base_tab_layout);
        leftNavImage = (ImageView) v.findViewById(R.id.toolbar_left_nav_imageview);
        menuLayout = (LinearLayout) v.findViewById(R.id.toolbar_menu_layout);
        Resources resources = getResources();
        // Pixel sizes from dimens. The balance chip uses 10 px of padding horizontally and 4 px
        // vertically.
        int padding10 = resources.getDimensionPixelSize(R.dimen.original_margin_10);
        int padding4 = resources.getDimensionPixelSize(R.dimen.original_margin_4);

        leftNavImage.setImageResource(R.drawable.avaa);

        searchIcon = new ImageView(getActivity());
        searchIcon.setImageResource(R.drawable.search);
        searchIcon.setPadding(padding10, padding10, padding10, padding10);

        balanceView = new TextView(getActivity());
        balanceView.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.green_solid_corners));
        balanceView.setPadding(padding10, padding4, padding10, padding4);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(padding10, 0, padding10, 0);
        balanceView.setLayoutParams(layoutParams);
        balanceView.setGravity(Gravity.CENTER_VERTICAL);
        // Placeholder text of zero plus the currency is shown until the balance fetch answers.
        balanceView.setText("0 " + AppUtils.getCountryCurrencyPref());
        // getDimension already returns pixels, so the text size unit must be COMPLEX_UNIT_PX.
        // Using sp here would scale the size twice.
        balanceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.text_size_small));
        balanceView.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        AppUtils.applyRegularFont(balanceView);

        addToolbarViews(balanceView, searchIcon);
        if (session != null && session.hasUserId()) {
            // The callback takes responseData[0] as the display text. An empty response array
            // would throw here.
            session.fetchBalanceForActivity(new WeakReference<>(getActivity()), new EventHandler() {
                @Override
                public void handleEvent(String... responseData) {
                    setBalanceText(responseData[0]);
                }
            });
        } else {
            setBalanceText("0 " + AppUtils.getCountryCurrencyPref());
        }
    }

    /**
     * Any view-model update triggers a balance refresh, and the Boolean value is ignored.
     */
    private void onViewModelUpdate(Boolean ignored) {
        refreshBalance();
    }

    /**
     * Unlike initToolbar, this leaves the current text alone when there is no user id.
     */
    private void refreshBalance() {
        if (session != null && session.hasUserId()) {
            session.fetchBalanceForActivity(new WeakReference<>(getActivity()), new EventHandler() {
                @Override
                public void handleEvent(String... responseData) {
                    setBalanceText(responseData[0]);
                }
            });
        }
    }

    private void setClickListeners(View... views) {
        for (View v : views) {
            v.setOnClickListener(this);
        }
    }

    /**
     * menuLayout must be found before this runs. Views are appended in argument order, balance
     * first and then search.
     */
    private void addToolbarViews(View... views) {
        for (View v : views) {
            menuLayout.addView(v);
        }
        menuLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_new, container, false);
        // A fresh AccountManager is created on each view creation. The click handlers read
        // verification state from it.
        session = new AccountManager();
        instance = this;
        initToolbar(view);
        initPager(view);
        return view;
    }

    public TabLayout getTabLayout() {
        return tabLayout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The stored avatar URL is reloaded on every resume, but only when the network is up.
        // Otherwise the previous image stays.
        if (NetworkUtils.isNetworkAvailable()) {
            AppAccessor.getSettings().placeholder(null,
                    R.drawable.avaa,
                    R.drawable.avaa).load(Prefs.getString2("imgurl", ""), leftNavImage);
        }
    }

    /**
     * Reset the notification on activity view
     */
    public void hideUnreadCount() {
        unreadCount.setVisibility(View.GONE);
    }

    /**
     * Expects JSON with a "totalunreadactivity" string. The raw value is stored in prefs even when
     * it is not numeric, and parse errors are swallowed.
     */
    public void updateUnreadCount(String data) {
        try {
            JSONObject object = new JSONObject(data);
            if (object.has("totalunreadactivity")) {
                String count = object.getString("totalunreadactivity");

                if (count != null) {
                    Prefs.putString2("total_unread", count);
                    try {
                        if (!count.isEmpty()) {
                            int cnt = Integer.parseInt(count);
                            if (unreadCount != null) {
                                // The badge only appears while the activity tab is unselected,
                                // meaning the browse page is showing. Zero or negative counts hide
                                // it.
                                if (cnt > 0) {
                                    unreadCount.setText(count);
                                    if (unselectedTab.getVisibility() == View.VISIBLE)
                                        unreadCount.setVisibility(View.VISIBLE);
                                    else
                                        unreadCount.setVisibility(View.GONE);


                                } else {
                                    unreadCount.setVisibility(View.GONE);

                                }
                            }
                            // The platform notification count gets the parsed value, including
                            // zero or negative values.
                            AppUtils.updateNotificationCount(getActivity(), cnt);
                        } else
                            unreadCount.setVisibility(View.GONE);
                    } catch (NumberFormatException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    public void refreshUnreadCount() {
        // Reads the value saved by updateUnreadCount. A non-numeric stored value makes
        // Integer.parseInt throw NumberFormatException, which is not caught here.
        String count = Prefs.getString2("total_unread", "0");
        if (Integer.parseInt(count) < 0) {
            unreadCount.setText("0");
        } else {
            unreadCount.setText(count);
        }
        int cnt = Integer.parseInt(count);
        AppUtils.updateNotificationCount(getActivity(), cnt);

    }

    public void selectPage(int position) {
        // Proceeds only while the host's weak reference is live and not finishing. It first moves
        // the outer pager off page 0, then sets this fragment's inner pager.
        if (((CaltaRioHomeActivity) getActivity()).getActivityWeakRef() != null
                && ((CaltaRioHomeActivity) getActivity()).getActivityWeakRef().get() != null
                && !((CaltaRioHomeActivity) ((CaltaRioHomeActivity) getActivity()).getActivityWeakRef().get()).isFinishing()) {
            if (((CaltaRioHomeActivity) ((CaltaRioHomeActivity) getActivity()).getActivityWeakRef().get()).getViewPager().getCurrentItem() == 0) {
                ((CaltaRioHomeActivity) ((CaltaRioHomeActivity) getActivity()).getActivityWeakRef().get()).getViewPager().setCurrentItem(1, true);
            }
            try {
                viewPager.setCurrentItem(position, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The feed needs both phone and email verified. A missing phone opens mobile verification
     * first, then a missing email opens social connect.
     */
    public void onActivityTabSelected() {
        if (session.isPhoneVerified()) {
            if (session.isEmailVerified()) {
                ((CaltaRioHomeActivity) getActivity()).setActivityBean(null);
                if (((CaltaRioHomeActivity) getActivity()).getActivityBean() == null) {
                    activityFragment.setupFeed(FeedFilterType.ALL_ACTIVITY, ((CaltaRioHomeActivity) getActivity()));
                }
                selectPage(1);
                try {
                    JSONObject itemInfo = new JSONObject();
                    itemInfo.put("activity_type", "All Feeds");
                    AppUtils.sendUserInfo("View activity feed", itemInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                session.openSocialConnect(((CaltaRioHomeActivity) getActivity()).getActivityWeakRef());
            }
        } else {
            session.openMobileVerification(((CaltaRioHomeActivity) getActivity()).getActivityWeakRef());
        }
    }

    public void selectBrowseTab() {
        ((CaltaRioHomeActivity) getActivity()).setBrowsePosts(null);
        selectPage(0);
    }

    public void setBalanceText(String value) {
        balanceView.setText(value);
    }

    public void loadAvatar(String avatarUrl) {
        if (!TextUtils2.isNullOrEmpty(avatarUrl)) {
            AppAccessor.getSettings().placeholder(null,
                    R.drawable.avaa,
                    R.drawable.avaa).load(avatarUrl, leftNavImage);
        }
    }

    @Override
    public void onClick(View v) {
        if (leftNavImage == v) {
            AppUtils.sendEvent("CaltaRio-main", "left-profile-button", "clicked", getActivity());

            ((CaltaRioHomeActivity) getActivity()).selectFeedTab();
        } else if (sellButton == v) {
            AppUtils.sendEvent("CaltaRio-main", "Sell-Button-Clicked", "Browse Screen", getActivity());
            Map<String, String> settings = new HashMap<String, String>();
            settings.put("sell_button_clicked", "sell-button-tap");
            AppUtils.sendUserInfo("Sell button pushed", null);
            // This handler builds its own AccountManager rather than using the session field.
            AccountManager session = new AccountManager();
            if (session.isPhoneVerified()) {
                if (session.isEmailVerified()) {
                    ((CaltaRioHomeActivity) getActivity()).openSellPost();
                } else {
                    session.openSocialConnect(((CaltaRioHomeActivity) getActivity()).getActivityWeakRef());
                }
            } else {
                session.openMobileVerification(((CaltaRioHomeActivity) getActivity()).getActivityWeakRef());
            }
        } else if (searchIcon == v) {
            AppUtils.sendEvent("CaltaRio-main", "Search-bar", "clicked", getActivity());

            Intent i = new Intent(getActivity(), ActivitySearchPostUser.class);
            startActivity(i);
        } else if (balanceView == v) {

            // The balance screen needs both verifications. Phone is checked before email, so at
            // most one verification screen opens.
            if (session.isPhoneVerified() && session.isEmailVerified()) {
                Intent i = new Intent(getActivity(), ActivityBalance.class);
                startActivity(i);
            } else if (!session.isPhoneVerified()) {
                session.openMobileVerification(((CaltaRioHomeActivity) getActivity()).getActivityWeakRef());
            } else if (!session.isEmailVerified()) {
                session.openSocialConnect(((CaltaRioHomeActivity) getActivity()).getActivityWeakRef());
            }
        } else if (selectedTab == v) {
            // Menu titles are the localized strings. The matching below also accepts English
            // literals, including an HTML-escaped ampersand form.
            PopupMenu filterSearch = new PopupMenu(getActivity(), v);
            filterSearch.getMenu().add(getString(R.string.activity_all));
            filterSearch.getMenu().add(getString(R.string.activity_chat));
            filterSearch.getMenu().add(getString(R.string.activity_comments));
            filterSearch.getMenu().add(getString(R.string.activity_transactions));
            filterSearch.getMenu().add(getString(R.string.activity_likes_followers));

            filterSearch.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    ActivityFeedFragment activityFeedFragment = null;
                    if (viewPager != null && viewPager.getAdapter() != null) {
                        activityFeedFragment = (ActivityFeedFragment) ((BrowseMainPagerAdapter) viewPager.getAdapter()).getItem(1);
                    }

                    String menuTitle = item.getTitle().toString();
                    if (menuTitle.equalsIgnoreCase(getString(R.string.activity_all)) || menuTitle.equalsIgnoreCase("All")) {
                        // Reload adapter wih all view.
                        popupValue.setText(menuTitle);
                        if (activityFeedFragment != null) {
                            activityFeedFragment.bindFeed(FeedFilterType.ALL_ACTIVITY, getActivity());
                        }
                    } else if (menuTitle.equalsIgnoreCase(getString(R.string.activity_chat)) || menuTitle.equalsIgnoreCase("Chat")) {
                        // Reload adapter wih chat view.
                        popupValue.setText(menuTitle);
                        if (activityFeedFragment != null) {
                            activityFeedFragment.bindFeed(FeedFilterType.ALL_CHAT, getActivity());
                        }
                    } else if (menuTitle.equalsIgnoreCase(getString(R.string.activity_comments)) || menuTitle.equalsIgnoreCase("Comments")) {
                        popupValue.setText(menuTitle);
                        if (activityFeedFragment != null) {
                            activityFeedFragment.bindFeed(FeedFilterType.ALL_REVIEWS, getActivity());
                        }
                    } else if (menuTitle.equalsIgnoreCase(getString(R.string.activity_transactions)) || menuTitle.equalsIgnoreCase("Transaction")) {
                        popupValue.setText(menuTitle);
                        if (activityFeedFragment != null) {
                            activityFeedFragment.bindFeed(FeedFilterType.ALL_TRANSACTION, getActivity());
                        }
                    } else if (menuTitle.equalsIgnoreCase(getString(R.string.activity_likes_followers)) || menuTitle.equalsIgnoreCase("Likes &amp; followers") || menuTitle.equalsIgnoreCase("Likes & followers")) {
                        popupValue.setText(menuTitle);
                        if (activityFeedFragment != null) {
                            activityFeedFragment.bindFeed(FeedFilterType.ALL_LIKE_FOLLOW, getActivity());
                        }
                    }
                    trackActivityFeedView();
                    // Returning false lets PopupMenu treat the click as unhandled, and it still
                    // dismisses.
                    return false;
                }
            });
            filterSearch.show();
        }
    }
}
