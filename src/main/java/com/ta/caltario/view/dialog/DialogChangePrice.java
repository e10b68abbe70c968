/*
 * Opens an alert dialog whose number field is prefilled with the current price. On OK, a trimmed
 * value that is not empty and differs from the current price is sent. sendPrice builds a request
 * from the saved user id, the post id and the new price, and queues it through the shared API
 * client with a weak reference to the activity. Success and failure each show a toast. An
 * unauthorized answer refreshes the token and then calls sendPrice again with the same price.
 */
package com.ta.caltario.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;
import android.widget.Toast;

import com.ta.caltario.listeners.EventHandler;
import com.ta.caltario.network.retrofit.client.ApiDelegates;
import com.ta.caltario.network.retrofit.client.ApiInterface;
import com.ta.caltario.network.retrofit.client.CaltarioUMResponse;
import com.ta.caltario.network.retrofit.modelrequest.ChangePriceRequest;

import java.lang.ref.WeakReference;

import app.util.AccountManager;
import app.util.AppAccessor;
import app.util.Prefs;
import retrofit2.Call;

/**
 * The seller's new selling price for a post, sent to UpdateSellingpriceOfPost; the server's
 * message is shown as a toast; an expired token is renewed and the price sent again.
 */
public class DialogChangePrice {
    private final Activity activity;
    private final String postId;
    private final String price;

    /** The flags (opened from chat, charity post, commission free) don't change what is sent. */
    public DialogChangePrice(Activity activity, boolean fromChat, boolean isCharityPost, String postId, String price,
                             boolean isCommissionFree) {
        this.activity = activity;
        this.postId = postId;
        this.price = price;
    }

    public void showDialog() {
        final EditText priceInput = new EditText(activity);
        // The number class with the decimal flag allows input such as 12.50. The signed flag is
        // absent, so a minus sign cannot be typed.
        priceInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        priceInput.setText(price);
        new AlertDialog.Builder(activity)
                .setView(priceInput)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String newPrice = priceInput.getText().toString().trim();
                        // The comparison is on strings after trimming, so "12" against a current
                        // "12.0" counts as a change and is sent.
                        if (!newPrice.isEmpty() && !newPrice.equals(price)) {
                            sendPrice(newPrice);
                        }
                    }
                })
                .show();
    }

    private void sendPrice(final String newPrice) {
        ChangePriceRequest request = new ChangePriceRequest();
        // The user id is read from saved preferences under the key "userid".
        request.setUserId(Prefs.getString2("userid", ""));
        request.setPostId(postId);
        request.setPrice(newPrice);
        Call<CaltarioUMResponse> call = AppAccessor.getRetrofit().create(ApiDelegates.class).updateSellingpriceOfPost(request);
        AppAccessor.getApiClient().enqueueResponse(new WeakReference<>(activity), call, true, new ApiInterface() {
            @Override
            public void onResponse(String resultJson, CaltarioUMResponse response) {
                // The toast shows the message text from the server's response.
                Toast.makeText(activity, response.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(String message) {
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onUnAuthorized() {
                // handleEvent calls sendPrice again rather than queuing the old call once more, so
                // a new request and Call are built; a Retrofit Call can run only once.
                new AccountManager().refreshToken(new WeakReference<>(activity), new EventHandler<String>() {
                    @Override
                    public void handleEvent(String... data) {
                        sendPrice(newPrice);
                    }
                });
            }
        });
    }
}
