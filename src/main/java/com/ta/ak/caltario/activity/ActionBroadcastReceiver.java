/*
 * Fans broadcast intents out to registered CallbackAdapter listeners. The Intent's "Action" extra
 * picks which callback method fires, and the other extras become its arguments. Listeners are
 * added and removed through addListener and removeListener. Each registered listener receives the
 * same call for a given broadcast, and actions that match none of the listed names are ignored.
 */
package com.ta.ak.caltario.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ta.caltario.listeners.CallbackAdapter;

import java.util.ArrayList;

public class ActionBroadcastReceiver extends BroadcastReceiver {

    /**
     * Listeners are kept in registration order and duplicates are kept, so a listener added twice
     * is called twice per broadcast; removeListener drops only the first matching entry.
     */
    private final ArrayList<CallbackAdapter> listeners = new ArrayList<CallbackAdapter>();

    public void addListener(CallbackAdapter listener) {
        listeners.add(listener);
    }

    public void removeListener(CallbackAdapter listener) {
        listeners.remove(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getStringExtra("Action");
        // The action test sits inside the loop, so it is repeated for each listener. Names are
        // compared ignoring case, so "on_like_changed" also matches.
        for (CallbackAdapter listener : listeners) {
            if (action.equalsIgnoreCase("ON_LIKE_CHANGED")) {
                String idProduct = intent.getStringExtra("PostId");
                String isLiked = intent.getStringExtra("Status");
                String totalLikes = intent.getStringExtra("TotalLike");
                listener.onDataReceived(idProduct, isLiked, totalLikes);
            } else if (action.equalsIgnoreCase("REQUIRE_PROFILE_UPDATE")) {
                listener.onStop();
            } else if (action.equalsIgnoreCase("ON_PROFILE_IMAGE_UPDATED")) {
                listener.onError(intent.getStringExtra("ImageUrl"));
            } else if (action.equalsIgnoreCase("ORDER_STATUS_UPDATE")) {
                listener.onInfo(intent.getStringExtra("OrderStatusType"),
                        intent.getStringExtra("OrderStatusValue"));
            } else if (action.equalsIgnoreCase("BALANCE_UPDATE")) {
                listener.onReset();
            } else if (action.equalsIgnoreCase("GUEST_CHECKOUT")) {
                // parseBoolean yields true only for "true" in any letter case, so a missing or
                // other value gives false.
                listener.onStateChanged(Boolean.parseBoolean(intent.getStringExtra("GuestCheckoutstatus")));
            } else if (action.equalsIgnoreCase("FINISH_ACTIVITY")) {
                listener.onStart();
            } else if (action.equalsIgnoreCase("NOTIFICATION_RECEIVED_IN_ACTIVITY")) {
                String content = intent.getStringExtra("content");
                String tag = intent.getStringExtra("tag");
                listener.onDetails(content, tag);
            }
        }
    }

}
