/*
 * Shows a user's orders in tabs: a ViewPager fed by AdapterOrderListing for the user id passed to
 * start, with a TabLayout bound to it. While the activity exists, it listens on the application
 * object for info events. Each event makes the adapter refresh its order status. The listener is
 * added in onCreate and removed in onDestroy, so the application holds it only for the activity's
 * lifetime.
 */
package com.ta.ak.caltario.activity.otheruserprofile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ta.ak.caltario.activity.CaltaRioApplication;
import com.ta.ak.caltario.activity.PushAwareActivity;
import com.ta.ak.caltario.activity.R;
import com.ta.caltario.adapter.AdapterOrderListing;
import com.ta.caltario.listeners.CallbackAdapter;

import app.util.AppAccessor;

public class ActivityOrderListing extends PushAwareActivity {

    private Toolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;


    public static void start(Activity activity, String userId) {
        Intent intent = new Intent(activity, ActivityOrderListing.class);
        intent.putExtra("UserId", userId);
        activity.startActivity(intent);
    }

    /**
     * Every info event triggers a refresh, whatever its name or order id. Exceptions from the
     * refresh are printed and not rethrown, so they never reach the code that raised the event.
     */
    private CallbackAdapter orderStatusListener = new CallbackAdapter() {
        @Override
        public void onInfo(String eventName, String orderId) {
            super.onInfo(eventName, orderId);
            try {
                refreshOrderStatus();
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
    };

    private void refreshOrderStatus(){

        // The cast relies on the adapter set in onCreate being an AdapterOrderListing; if there is
        // no adapter, the refresh is skipped.
        if(viewPager.getAdapter()!=null){
            ((AdapterOrderListing)viewPager.getAdapter()).notifyOrderStatusChanged();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_listing);
        toolbar=findViewById(R.id.toolbar);
        tabLayout=findViewById(R.id.tabs);
        viewPager=findViewById(R.id.viewPager);
        setSupportActionBar(toolbar);
        // SRC_IN keeps the arrow's shape and fills it with black.
        Drawable upArrow = getResources()
                .getDrawable(R.drawable.ic_arrow_back_black_24dp);
        upArrow.setColorFilter(getResources().getColor(R.color.Black),
                PorterDuff.Mode.SRC_IN);
        toolbar.setNavigationIcon(upArrow);
        toolbar.setTitle("");
        toolbar.setNavigationOnClickListener(view -> onNavigationClicked(view));
        viewPager.setAdapter(new AdapterOrderListing(getSupportFragmentManager(), getIntent().getStringExtra("UserId")));
        tabLayout.setupWithViewPager(viewPager);


        ((CaltaRioApplication)AppAccessor.getContext()).addListener(orderStatusListener);

    }

    private void onNavigationClicked( View view) {

        finish();

    }

    /**
     * Removes the same listener object that onCreate added, so the application stops calling into
     * this finished screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        ((CaltaRioApplication)AppAccessor.getContext()).removeListener(orderStatusListener);

    }
}
