/*
 * Turns a chat history reply into list messages and keeps the list, the database and the
 * suggestion chips in step. The reply is parsed into historyList, and each entry becomes a Message
 * whose id is its device timestamp, sent by the cached current or other user; missing image files
 * are downloaded. Only entries not already stored are added to the list. The whole parsed list is
 * then saved, and block flags in the reply show an exit alert. An unauthorized reply refreshes the
 * token and resends the same request.
 */
package com.ta.ak.caltario.activity;

import android.os.Build;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.core.view.ViewCompat;

import com.ta.caltario.chat.ChatModelV1;
import com.ta.caltario.chat.Message;
import com.ta.caltario.network.ApiCall;
import com.ta.caltario.network.retrofit.client.CaltarioParser;
import com.ta.caltario.network.retrofit.modelrequest.ChatRequest;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;

import app.AppConfig;
import app.util.AccountManager;
import app.util.AppAccessor;
import app.util.AppUtils;
import app.util.Prefs;

import org.json.JSONException;
import org.json.JSONObject;

class MessageHistoryCallback implements ApiCall.ResultCallback2<String> {
    final ChatActivity chatActivity;
    final String postId;
    /**
     * The history type sent with the request: "1" or "0".
     */
    final String flag;
    final String otherUserId;
    /**
     * "UP" when paging back, "DOWN" when fetching newer messages.
     */
    final String direction;
    /**
     * The timestamp the request started from. "0" is treated like paging back.
     */
    final String timestamp;
    /**
     * The entry point name, kept only so a retry can pass it on.
     */
    final String source;
    /**
     * Kept so MessageHistoryRetryListener can resend the identical request.
     */
    final ChatRequest request;

    MessageHistoryCallback(ChatActivity chatActivity, String postId, String flag, String otherUserId, String direction, String timestamp, String source, ChatRequest request) {
        this.chatActivity = chatActivity;
        this.postId = postId;
        this.flag = flag;
        this.otherUserId = otherUserId;
        this.direction = direction;
        this.timestamp = timestamp;
        this.source = source;
        this.request = request;
    }

    @Override
    public void onResult(String result, String loginNeeded) {
        // A non-null login message ends handling: nothing is shown, added or saved.
        if (loginNeeded == null) {
            ArrayList<Message> history = new ArrayList();
            this.chatActivity.historyList = new CaltarioParser().parseChatHistory(result, this.postId, this.chatActivity, this.flag);
            // Entry points without post extras have no partner name or picture yet, so they are
            // taken from push preferences.
            if (this.chatActivity.getIntent() != null && !this.chatActivity.getIntent().hasExtra("postName")) {
                this.chatActivity.toolbarTitle.setText(Prefs.getString2("pushchatotherusername", ""));
                this.chatActivity.loadImage(this.chatActivity.toolbarProfilePic, Prefs.getString2("pushchatotheruserpic", ""));
            }
            // The last-active lookup runs on every successful reply, including each page loaded by
            // scrolling.
            this.chatActivity.fetchUserActivity(this.otherUserId);
            for (ChatModelV1 chatModel : this.chatActivity.historyList) {
                Message message = new Message();
                String dateInMillis = chatModel.getTimestampfromdevice();
                Calendar cal = Calendar.getInstance();
                // Values of at most 10 digits are treated as seconds and get three zeros: "12345"
                // becomes "12345000" ms. Longer values are used as milliseconds.
                if (dateInMillis.length() <= 10) {
                    dateInMillis = dateInMillis.concat("000");
                }
                cal.setTimeInMillis(Long.parseLong(dateInMillis));
                message.setCreatedAt(cal.getTime());
                // Image files are named by the text after the last slash, the same name the
                // activity's image loader looks for in the chat images folder. Only missing files
                // are downloaded.
                if (chatModel.getMessagetype().equalsIgnoreCase("3") && chatModel.getImagefullUrl() != null && chatModel.getImagefullUrl().length() > 0 && chatModel.getImagefullUrl().lastIndexOf("/") != -1) {
                    String imageUrlSegments = chatModel.getImagefullUrl();
                    String fileName = imageUrlSegments.substring(imageUrlSegments.lastIndexOf('/') + 1);
                    File file = new File(new File(AppConfig.chatImagesDir), fileName);
                    if (!file.exists()) {
                        this.chatActivity.startDownload(chatModel.getImagefullUrl(), fileName);
                    }
                }
                // An empty server timestamp is left unset on the message.
                if (!chatModel.getServertimestamp().isEmpty()) {
                    message.setServerTimestamp(chatModel.getServertimestamp());
                }
                // Both branches build the same message and differ only in the sender: the cached
                // current user or the cached other user.
                if (chatModel.getUseridfrom().equalsIgnoreCase(Prefs.getString2("userid", ""))) {
                    message.setId(chatModel.getTimestampfromdevice());
                    message.setStatus("Sent");
                    message.setText(chatModel.getMessage());
                    message.setMessageType(chatModel.getMessagetype());
                    message.setUser(this.chatActivity.getCurrentUserModel());
                    if (message.getMessageType().equalsIgnoreCase("3")) {
                        message.setImage(new Message.Image(chatModel.getImagefullUrl()));
                    }
                } else {
                    message.setId(chatModel.getTimestampfromdevice());
                    message.setStatus("Sent");
                    message.setText(chatModel.getMessage());
                    message.setMessageType(chatModel.getMessagetype());
                    message.setUser(this.chatActivity.getOtherUserModel(chatModel.getUseridfrom(), "", "", true));
                    if (message.getMessageType().equalsIgnoreCase("3")) {
                        message.setImage(new Message.Image(chatModel.getImagefullUrl()));
                    }
                }
                history.add(message);
            }
            if (history.size() > 0) {
                ArrayList<Message> tArList;
                // Paging back, or a load from timestamp "0", appends to the end of the list, the
                // side that new sent messages are not added to.
                if (this.direction.equalsIgnoreCase("UP") || this.timestamp.equalsIgnoreCase("0")) {
                    tArList = new ArrayList();
                    for (Message k : history) {
                        String messageId = k.getId();
                        // Ids are padded to milliseconds the same way as the creation time before
                        // asking the database whether the message is already stored. Stored
                        // messages are skipped.
                        if (messageId.length() <= 10) {
                            messageId = messageId.concat("000");
                        }
                        if (!AppAccessor.getDatabase().messageExists(Prefs.getString2("userid", ""), this.otherUserId, this.postId, messageId)) {
                            tArList.add(k);
                        }
                    }
                    if (this.chatActivity.messagesAdapter != null && tArList.size() > 0) {
                        this.chatActivity.messagesAdapter.addToEnd(tArList, true);
                    }
                } else {
                    tArList = new ArrayList();
                    for (Message k : history) {
                        String messageId = k.getId();
                        if (messageId.length() <= 10) {
                            messageId = messageId.concat("000");
                        }
                        if (!AppAccessor.getDatabase().messageExists(Prefs.getString2("userid", ""), this.otherUserId, this.postId, messageId)) {
                            tArList.add(k);
                        }
                    }
                    // Newer messages are prepended only when messages were loaded from the
                    // database. With nothing stored, they are not added to the list here, only
                    // saved below. A message is skipped when it matches the current first
                    // message's id.
                    if (this.chatActivity.messagesAdapter != null && this.chatActivity.storedMessages.size() > 0) {
                        for (Message msg : tArList) {
                            if (this.chatActivity.messagesAdapter.getAllMessages().size() <= 0) {
                                this.chatActivity.messagesAdapter.addToStart(msg, true);
                            } else if (!((Message) this.chatActivity.messagesAdapter.getAllMessages().get(0)).getId().equalsIgnoreCase(msg.getId())) {
                                this.chatActivity.messagesAdapter.addToStart(msg, true);
                            }
                        }
                    }
                }
                // Any history hides the chips and raises the input container, even when no entry
                // was new.
                this.chatActivity.suggestionList.setVisibility(View.GONE);
                if (Build.VERSION.SDK_INT >= 21) {
                    this.chatActivity.suggestionContainer.setOutlineProvider(ViewOutlineProvider.BOUNDS);
                }
                ViewCompat.setElevation(this.chatActivity.suggestionContainer, this.chatActivity.getResources().getDimension(R.dimen.margin_5));
                try {
                    // The whole parsed list is saved, including entries that already exist.
                    // Failures are only logged.
                    this.chatActivity.chatDatabase.saveMessages(this.chatActivity.historyList);
                } catch (Exception networkError) {
                    networkError.printStackTrace();
                }
            } else {
                this.chatActivity.updateSuggestionVisibility();
            }
            try {
                // The same reply is read again as a JSON object for block flags. Being blocked by
                // this partner, and having blocked the other user ("UserBlock" true), each show
                // their own exit alert.
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.has("UserBlockFromId") && jsonObject.optString("UserBlockFromId").equalsIgnoreCase(this.otherUserId)) {
                    AppUtils.showExitAlertDialog(this.chatActivity, this.chatActivity.getString(R.string.app_name), this.chatActivity.getString(R.string.blocked_you));
                }
                if (jsonObject.has("UserBlock") && jsonObject.optString("UserBlock").equalsIgnoreCase("true")) {
                    AppUtils.showExitAlertDialog(this.chatActivity, this.chatActivity.getString(R.string.app_name), this.chatActivity.getString(R.string.blocked_user_msg));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onUnauthorizedAccess() {
        if (this.chatActivity.accountManager == null) {
            this.chatActivity.accountManager = new AccountManager();
        }
        this.chatActivity.accountManager.refreshToken(new WeakReference<>(this.chatActivity), new MessageHistoryRetryListener(this));
    }
}
