/*
 * Shows the favourite posts of the user whose id arrives in the USER_ID_IK extra, in a two-column
 * grid. onCreate wires the toolbar and adapter, then loadFavourites posts a request with that id
 * and the stored language. The parsed list is appended to the favourites list the adapter shares,
 * and the adapter is refreshed. onItemClicked splits on the clicked view: the heart sends an
 * unlike and removes the row at once, and any other view opens the post detail screen.
 */
package com.ta.ak.caltario.activity.otheruserprofile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.ta.ak.caltario.activity.ActivityAddDetail;
import com.ta.ak.caltario.activity.PushAwareActivity;
import com.ta.ak.caltario.activity.R;
import com.ta.caltario.adapter.AdapterUserFavourite;
import com.ta.caltario.bean.FavouratePostBean;
import com.ta.caltario.listeners.EventHandler;
import com.ta.caltario.listeners.ItemClickListener;
import com.ta.caltario.network.ApiCall;
import com.ta.caltario.network.retrofit.client.ApiDelegates;
import com.ta.caltario.network.retrofit.client.ApiInterface;
import com.ta.caltario.network.retrofit.client.CaltarioParser;
import com.ta.caltario.network.retrofit.client.CaltarioUMResponse;
import com.ta.caltario.network.retrofit.modelrequest.CommonRequest;
import com.ta.caltario.view.utils.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.util.AccountManager;
import app.util.AppAccessor;
import app.util.Prefs;

/**
 * A user's favourite posts ("GetFavourieItemByUserid") in a two-column grid. A row opens the post;
 * the heart takes the like back and drops the row.
 */
public class ActivityUserFavourite extends PushAwareActivity implements ItemClickListener<FavouratePostBean> {

    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    /**
     * This list is owned here and handed to the adapter. Adding or removing entries here and then
     * calling notifyDataSetChanged is how the grid changes.
     */
    private final ArrayList<FavouratePostBean> favourites = new ArrayList<>();

    /**
     * This is the entry point that sets USER_ID_IK. If the activity is started without the extra,
     * getStringExtra returns null and setUserId receives null.
     */
    public static void launch(Activity activity, String userId) {
        Intent intent = new Intent(activity, ActivityUserFavourite.class);
        intent.putExtra("USER_ID_IK", userId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_favourite);
        Toolbar toolbar = findViewById(R.id.toolbar);
        progressBar = findViewById(R.id.progress_bar);
        recyclerView = findViewById(R.id.recyclerView);
        toolbar.setTitle(R.string.favourites);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(v -> finish());

        final AdapterUserFavourite adapter = new AdapterUserFavourite(favourites, this);
        // The grid has two columns, and the lookup gives every position a span of one, so each
        // favourite fills one cell and each row holds two.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        loadFavourites(getIntent().getStringExtra("USER_ID_IK"));
    }

    private void loadFavourites(String userId) {
        CommonRequest request = new CommonRequest();
        request.setUserId(userId);
        // The language preference falls back to "1" when nothing is stored.
        request.setLanguage(Prefs.getString2("languageprefkey", "1"));
        AppAccessor.getApiClient().enqueueResponse(new WeakReference<>(this),
                AppAccessor.getRetrofit().create(ApiDelegates.class).getUserFavourates(request), false, new ApiInterface() {
                    @Override
                    public void onResponse(String resultJson, CaltarioUMResponse response) {
                        progressBar.setVisibility(View.GONE);
                        // The result JSON is parsed as a list. A null parse, for example from an
                        // empty body, leaves the list and the grid unchanged.
                        ArrayList<FavouratePostBean> list = AppAccessor.getGson().fromJson(resultJson,
                                new TypeToken<ArrayList<FavouratePostBean>>() {
                                }.getType());
                        if (list != null) {
                            favourites.addAll(list);
                            recyclerView.getAdapter().notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        progressBar.setVisibility(View.GONE);
                        ViewUtils.showToast(message);
                    }

                    @Override
                    public void onUnAuthorized() {
                        // A 401 here only hides the progress bar; unlike the heart path, no token
                        // refresh or reload follows.
                        progressBar.setVisibility(View.GONE);
                    }
                });
    }

    @Override
    public void onItemClicked(int position, View v, FavouratePostBean item) {
        // The heart check needs a non-null view, so a click passed with a null view falls through
        // to opening the post.
        if (v != null && v.getId() == R.id.heart) {
            // Passing false asks for an unlike of this post. An error only shows a toast, and the
            // row is not put back.
            new ApiCall(new ApiCall.ResultCallback2<Object>() {
                @Override
                public void onResult(Object data, String error) {
                    if (error != null) {
                        ViewUtils.showToast(error);
                    }
                }

                @Override
                public void onUnauthorizedAccess() {
                    // After a token refresh the whole click is replayed with the same position,
                    // view and item.
                    new AccountManager().refreshToken(new WeakReference<Activity>(ActivityUserFavourite.this), new EventHandler() {
                        @Override
                        public void handleEvent(String... data) {
                            onItemClicked(position, v, item);
                        }
                    });
                }
            }).likeOrUnlikeFeed(item.getPostid(), false);
            // The row is removed before the server answers, so the grid changes even if the unlike
            // later fails.
            favourites.remove(item);
            recyclerView.getAdapter().notifyDataSetChanged();
        } else {
            // The favourite is converted to the browse-row shape that the detail screen takes, and
            // its post id is passed alongside.
            ActivityAddDetail.launchWithTransition(this, CaltarioParser.toBrowsePostBean(item), item.getPostid(), null, null);
        }
    }
}
