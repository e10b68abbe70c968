/*
 * Positive-button handler of the dialog built by ChatActivity.showBlockDialog. It dismisses the
 * dialog first. With a network it sends a block request naming the signed-in user and the target
 * user, and BlockUserCallback gets the reply. Offline it only shows the no-internet alert.
 */
package com.ta.ak.caltario.activity;

import android.content.DialogInterface;

import com.ta.caltario.network.ApiCall;
import com.ta.caltario.network.retrofit.modelrequest.BlockUserRequest;

import app.util.AppUtils;
import app.util.NetworkUtils;
import app.util.Prefs;

class BlockUserClickListener implements DialogInterface.OnClickListener {
    final ChatActivity chatActivity;
    final String userId;

    BlockUserClickListener(ChatActivity chatActivity, String userId) {
        this.chatActivity = chatActivity;
        this.userId = userId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (NetworkUtils.isNetworkAvailable()) {
            BlockUserRequest blockRequest = new BlockUserRequest();
            // The language falls back to "1" when no preference is stored.
            blockRequest.setLanguageId(Prefs.getString2("languageprefkey", "1"));
            blockRequest.setBlockType("1");
            blockRequest.setUserId(this.chatActivity.getMyUserId());
            blockRequest.setBlockedUserId(this.userId);
            new ApiCall(new BlockUserCallback(this)).fetchBlockedUsers(blockRequest);
            return;
        }
        AppUtils.showAlertDialog(this.chatActivity, this.chatActivity.getString(R.string.app_name), this.chatActivity.getString(R.string.no_internet));
    }
}
