/*
 * Lets the user type a promo code and redeem it against the backend. onCreate sets up the toolbar
 * and views and opens the keyboard shortly after. The submit button rejects an empty code and
 * otherwise calls redeemPromoCode, which sends the user id and code while a spinner shows and
 * hands the reply to PromoRedeemCallback. That callback, and the retry listener it creates after a
 * token refresh, reach back into authHelper and redeemPromoCode, which is why both are
 * package-visible.
 */
package com.ta.ak.caltario.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;

import com.ta.caltario.network.ApiCall;
import com.ta.caltario.network.retrofit.modelrequest.CommonRequest;
import com.ta.caltario.view.dialog.CaltarioProgressDialog;

import app.util.AccountManager;
import app.util.AppAccessor;
import app.util.AppUtils;
import app.util.KeyboardUtils;
import app.util.NetworkUtils;
import app.util.Prefs;

public class ActivityPromoCode extends PushAwareActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private AppCompatButton submitButton;
    private AppCompatEditText promoCodeEditText;

    /**
     * Package-visible so PromoRedeemCallback can create it lazily and reuse it across refreshes.
     */
    AccountManager authHelper;

    /**
     * Also called by RetryOnAuthListener with the same code after a token refresh. The user id
     * comes from preferences and is empty if unset.
     */
    final void redeemPromoCode(final String promoCode) {
        boolean isUrlLoaded;

        if (NetworkUtils.isNetworkAvailable()) {

            CommonRequest request = new CommonRequest();
            request.setUserId(Prefs.getString2("userid", ""));
            request.setPromoCode(promoCode);

            final ProgressDialog dialog = CaltarioProgressDialog.getProgressDialog(ActivityPromoCode.this);
            dialog.show();

            ApiCall.ResultCallback2<String> result = new PromoRedeemCallback(ActivityPromoCode.this, dialog, promoCode);
            ApiCall api = new ApiCall(result);
            api.applyPromoCode(request);

            // true means only that the request was sent; the outcome is handled by the callback.
            isUrlLoaded = true;
        } else {
            isUrlLoaded = false;
        }

        if (!isUrlLoaded) {
            AppUtils.showAlertDialog(ActivityPromoCode.this,
                    getString(R.string.app_name),
                    AppAccessor.getResources().getString(R.string.no_internet));
        }
    }

    private void setupToolbar() {
        // Failures here, such as a null action bar, are printed and swallowed so the screen still
        // opens.
        try {
            toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            try {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                toolbar.setTitle("Promo code");
            } catch (Exception Ex) {
                Ex.printStackTrace();
            }
            setSupportActionBar(toolbar);
            // The toolbar's up arrow closes the screen.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        if (view == submitButton) {
            String code = AppUtils.getTextString(promoCodeEditText);
            // An empty code shows an alert and sends nothing.
            if (code.isEmpty()) {
                AppUtils.showAlertDialog(ActivityPromoCode.this,
                        getString(R.string.app_name),
                        "Please enter your promo code...");
            } else {
                redeemPromoCode(code);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promo_code);
        setupToolbar();
        submitButton = (AppCompatButton) findViewById(R.id.submit_promo_code);
        promoCodeEditText = (AppCompatEditText) findViewById(R.id.activity_promo_code_edittext);

        AppUtils.applyMediumFont(submitButton);
        AppUtils.applyRegularFont(promoCodeEditText);

        submitButton.setOnClickListener(this);

        // Opens the keyboard on the code field 200 ms after creation rather than immediately.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                KeyboardUtils.showKeyboardDelayed(promoCodeEditText);
            }
        }, 200);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard from the root content view whenever the screen leaves the foreground.
        KeyboardUtils.hideKeyboard(findViewById(android.R.id.content));
    }
}
