/*
 * Shows a ListView backed by AdapterBlockUser, which starts with an empty list, and loads the
 * blocked users over the network once at creation. The request carries the user id and the
 * language read from Prefs. A response is parsed from its raw JSON and replaces the adapter's
 * list, and a failure shows its message in a toast. An unauthorized response refreshes the token
 * through one lazily created AccountManager and, when the refresh reports back, repeats the whole
 * load.
 */
package com.ta.ak.caltario.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ta.caltario.adapter.AdapterBlockUser;
import com.ta.caltario.bean.BeanBlockedUsers;
import com.ta.caltario.listeners.EventHandler;
import com.ta.caltario.network.retrofit.client.ApiDelegates;
import com.ta.caltario.network.retrofit.client.ApiInterface;
import com.ta.caltario.network.retrofit.client.CaltarioParser;
import com.ta.caltario.network.retrofit.client.CaltarioUMResponse;
import com.ta.caltario.network.retrofit.modelrequest.CommonRequest;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.util.AccountManager;
import app.util.AppAccessor;
import app.util.Prefs;
import retrofit2.Call;

/**
 * The users the signed-in user has blocked (from settings); the adapter's cross unblocks one.
 */
public class ActivityBlockUser extends AppCompatActivity {

    private AdapterBlockUser adapter;
    private AccountManager accountManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        setContentView(listView);
        // The adapter gets this activity, the list it starts with, and a handler for its unblock
        // events.
        adapter = new AdapterBlockUser(this, new ArrayList<BeanBlockedUsers>(), new EventHandler<String>() {
            @Override
            public void handleEvent(String... data) {
                // The adapter has already shown the row as unblocked and sends the request itself.
            }
        });
        listView.setAdapter(adapter);
        loadBlockedUsers();
    }

    private void loadBlockedUsers() {
        CommonRequest request = new CommonRequest();
        // If no user id is stored, an empty string is sent.
        request.setUserId(Prefs.getString2("userid", ""));
        // The language defaults to "1" when none is stored.
        request.setLanguage(Prefs.getString2("languageprefkey", "1"));
        Call<CaltarioUMResponse> call = AppAccessor.getRetrofit().create(ApiDelegates.class).getBlockedUsersList(request);
        // The weak reference keeps the pending call from holding on to the activity.
        AppAccessor.getApiClient().enqueueResponse(new WeakReference<>(this), call, true, new ApiInterface() {
            @Override
            public void onResponse(String resultJson, CaltarioUMResponse response) {
                // The list comes from the raw JSON string, not from the typed response.
                adapter.updateList(new CaltarioParser().parseBlockedUsers(resultJson));
            }

            @Override
            public void onFailure(String message) {
                Toast.makeText(ActivityBlockUser.this, message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onUnAuthorized() {
                // Created on the first unauthorized response and reused for later ones.
                if (accountManager == null) {
                    accountManager = new AccountManager();
                }
                accountManager.refreshToken(new WeakReference<Activity>(ActivityBlockUser.this), new EventHandler<String>() {
                    @Override
                    public void handleEvent(String... data) {
                        // Runs the load again with the refreshed token, so each unauthorized
                        // response leads to one refresh and one new request.
                        loadBlockedUsers();
                    }
                });
            }
        });
    }
}
