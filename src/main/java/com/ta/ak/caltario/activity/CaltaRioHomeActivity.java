package com.ta.ak.caltario.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.ta.ak.caltario.activity.addpost.ActivitySelectImage;
import com.ta.caltario.adapter.BrowseMainPagerAdapter;
import com.ta.caltario.bean.CaltaRioActivityBean;
import com.ta.caltario.network.retrofit.client.ApiDelegates;
import com.ta.caltario.network.retrofit.client.ApiInterface;
import com.ta.caltario.network.retrofit.client.CaltarioUMResponse;
import com.ta.caltario.network.retrofit.modelrequest.CommonRequest;

import java.lang.ref.WeakReference;
import java.util.List;

import app.browse.HomeFragment;
import app.feed.ProfileFragment;
import app.util.AppAccessor;
import app.util.AppUtils;
import app.util.Prefs;
import dagger.android.AndroidInjection;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.HasSupportFragmentInjector;

/**
 * Legacy home: an outer pager with the own profile (page 0) and HomeFragment (page 1, browse and
 * activity feed). It keeps the loaded activity feed and browse posts for the fragments.
 */
public class CaltaRioHomeActivity extends PushAwareActivity implements HasSupportFragmentInjector {
    private static CaltaRioHomeActivity instance;

    DispatchingAndroidInjector<Fragment> fragmentInjector;

    private WeakReference<Activity> activityWeakRef;
    private ViewPager viewPager;
    private HomeFragment homeFragment;
    private CaltaRioActivityBean activityBean;
    private List<?> browsePosts;

    public static CaltaRioHomeActivity getInstance2() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        instance = this;
        activityWeakRef = new WeakReference<>(this);
        setContentView(R.layout.activity_caltario_home);
        viewPager = findViewById(R.id.home_view_pager);
        homeFragment = new HomeFragment();
        viewPager.setAdapter(new BrowseMainPagerAdapter(getSupportFragmentManager(), ProfileFragment.newInstance(""), homeFragment));
        viewPager.setCurrentItem(1, false);
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The profile page is left to the right, back to the home page.
        if (viewPager != null && viewPager.getCurrentItem() == 0) {
            viewPager.setCurrentItem(1, true);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public AndroidInjector<Fragment> supportFragmentInjector() {
        return fragmentInjector;
    }

    public WeakReference<Activity> getActivityWeakRef() {
        return activityWeakRef;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public CaltaRioActivityBean getActivityBean() {
        return activityBean;
    }

    public void setActivityBean(CaltaRioActivityBean activityBean) {
        this.activityBean = activityBean;
    }

    public void setBrowsePosts(List<?> browsePosts) {
        this.browsePosts = browsePosts;
    }

    /** The fragment that asks for runtime permissions on the home screen's behalf. */
    public Fragment getDataStore() {
        return homeFragment;
    }

    /** Shows the own profile page. */
    public void selectFeedTab() {
        viewPager.setCurrentItem(0, true);
    }

    /** Shows the unread activity count that a push has just raised (Prefs "total_unread"). */
    public void openChatList() {
        if (homeFragment != null && homeFragment.isAdded()) {
            homeFragment.refreshUnreadCount();
        }
    }

    /** Asks the server for the unread activity count and shows it on the activity tab. */
    public void fetchUnreadActivity() {
        CommonRequest request = new CommonRequest();
        request.setUserId(Prefs.getString2("userid", ""));
        request.setLanguage(Prefs.getString2("languageprefkey", "1"));
        AppAccessor.getApiClient().enqueueResponse(new WeakReference<>(this),
                AppAccessor.getRetrofit().create(ApiDelegates.class).getAllunreadactivity(request), false, new ApiInterface() {
                    @Override
                    public void onResponse(String resultJson, CaltarioUMResponse response) {
                        if (homeFragment != null && homeFragment.isAdded()) {
                            homeFragment.updateUnreadCount(resultJson);
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                    }

                    @Override
                    public void onUnAuthorized() {
                    }
                });
    }

    public void openSellPost() {
        AppUtils.sendScreenView("Sell/Post Item", this);
        startActivity(new Intent(this, ActivitySelectImage.class));
    }

    /** Shares a listing on Facebook: the subject as title, the body as description. */
    public void shareItem(String subject, String body, String imageUrl, String url) {
        ShareLinkContent.Builder content = new ShareLinkContent.Builder()
                .setContentTitle(subject).setContentDescription(body);
        if (imageUrl != null) {
            content.setImageUrl(Uri.parse(imageUrl));
        }
        if (url != null) {
            content.setContentUrl(Uri.parse(url));
        }
        ShareDialog.show(this, content.build());
    }

    /** The balance label in the home toolbar. */
    public void setLocationLabel(String label) {
        if (homeFragment != null && homeFragment.isAdded()) {
            homeFragment.setBalanceText(label);
        }
    }

    /** Drops the cached feed and posts and goes back to the browse page. */
    public void refreshHomePage() {
        activityBean = null;
        browsePosts = null;
        viewPager.setCurrentItem(1, false);
        if (homeFragment != null && homeFragment.isAdded()) {
            homeFragment.selectBrowseTab();
        }
    }
}
