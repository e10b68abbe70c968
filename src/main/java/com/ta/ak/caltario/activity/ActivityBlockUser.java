package com.ta.ak.caltario.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.ta.caltario.adapter.AdapterBlockUser;
import com.ta.caltario.bean.BeanBlockedUsers;
import com.ta.caltario.listeners.EventHandler;
import com.ta.caltario.network.ApiCall;
import com.ta.caltario.network.retrofit.client.CaltarioParser;
import com.ta.caltario.network.retrofit.modelrequest.CommonRequest;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.util.AccountManager;
import app.util.Prefs;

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
        request.setUserId(Prefs.getString2("userid", ""));
        request.setLanguage(Prefs.getString2("languageprefkey", "1"));
        new ApiCall(new ApiCall.ResultCallback2<String>() {
            @Override
            public void onResult(String result, String error) {
                if (error == null) {
                    adapter.updateList(new CaltarioParser().parseBlockedUsers(result));
                }
            }

            @Override
            public void onUnauthorizedAccess() {
                if (accountManager == null) {
                    accountManager = new AccountManager();
                }
                accountManager.refreshToken(new WeakReference<Activity>(ActivityBlockUser.this), new EventHandler<String>() {
                    @Override
                    public void handleEvent(String... data) {
                        loadBlockedUsers();
                    }
                });
            }
        }).getBlockedUsersList(request);
    }
}
