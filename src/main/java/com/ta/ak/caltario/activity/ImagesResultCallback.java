/*
 * Receives the image upload reply and sends one image chat message per uploaded image. The reply
 * is parsed as a JSON array. Each object that has "imagefullurl" becomes a type 3 message whose
 * text is its "imagename", with the local uri kept for the preview. A login message ends handling
 * quietly, and malformed JSON is only logged. An unauthorized reply refreshes the token and
 * uploads again through ImagesRetryListener.
 */
package com.ta.ak.caltario.activity;

import com.ta.caltario.network.ApiCall;

import java.lang.ref.WeakReference;

import app.util.AccountManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ImagesResultCallback implements ApiCall.ResultCallback2<String> {
    final ChatActivity chatActivity;
    final String localUri;

    ImagesResultCallback(ChatActivity chatActivity, String localUri) {
        this.chatActivity = chatActivity;
        this.localUri = localUri;
    }

    @Override
    public void onResult(String result, String loginNeeded) {
        if (loginNeeded != null) {
            return;
        }
        try {
            JSONArray imagesJsonArray = new JSONArray(result);
            for (int obCounter = 0; obCounter < imagesJsonArray.length(); obCounter++) {
                JSONObject image = imagesJsonArray.getJSONObject(obCounter);
                if (image.has("imagefullurl")) {
                    String imageUrl = image.optString("imagefullurl");
                    chatActivity.sendMessage(image.optString("imagename"), 3, imageUrl, localUri);
                    chatActivity.updateSuggestionVisibility();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUnauthorizedAccess() {
        if (chatActivity.accountManager == null) {
            chatActivity.accountManager = new AccountManager();
        }
        chatActivity.accountManager.refreshToken(new WeakReference<>(chatActivity), new ImagesRetryListener(this));
    }
}
