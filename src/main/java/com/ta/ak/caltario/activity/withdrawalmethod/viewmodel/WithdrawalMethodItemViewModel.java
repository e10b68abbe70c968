/*
 * Wraps one WithdrawalMethod for a list row, passing its getters through to the model and exposing
 * bannerVisibility, which is GONE unless the banner text is non-empty. Two static helpers fill an
 * ImageView, either from a URL through the app's image loader or from a drawable resource.
 */
package com.ta.ak.caltario.activity.withdrawalmethod.viewmodel;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ObservableInt;

import com.ta.ak.caltario.activity.R;
import com.ta.ak.caltario.activity.withdrawalmethod.model.WithdrawalMethod;

import app.util.AppAccessor;
import app.util.ListenableObservable;
import app.util.TextUtils2;

public class WithdrawalMethodItemViewModel extends ListenableObservable<WithdrawalMethod> {

    private WithdrawalMethod method;
    public ObservableInt bannerVisibility;

    public WithdrawalMethodItemViewModel(WithdrawalMethod method) {
        this.method = method;
        bannerVisibility = new ObservableInt(View.GONE);
        updateVisibility();
    }


    public static void loadImage(ImageView view, String url) {
        AppAccessor.getSettings().getImageLoader(null).load(url, view);
    }

    public static void setImage(ImageView view, int icon) {
        view.setImageResource(icon);
    }

    public String getBanner() {
        return method.getBanner();
    }

    public String getSpecialInstruction() {
        return method.getSpecialInstruction();
    }

    public String getBannerImage() {
        return method.getBannerImage();
    }

    public String getDescription() {
        return method.getDescription();
    }

    /**
     * Returns the withdrawal id as text, or "null" when the id is null.
     */
    public String getCountryId() {
        return String.valueOf(method.getWithdrawalId());
    }

    public int getIconResource() {
        // "instant" in any letter case gets the fire icon and any other value gets the clock; a
        // null instant throws.
        return method.getInstant().equalsIgnoreCase("instant") ? R.drawable.withdrawal_fire : R.drawable.withdrawal_clock;
    }

    public String getInstant() {
        return method.getInstant();
    }

    public String getLogo() {
        return method.getLogo();
    }

    public String getWithdrawalName() {
        return method.getWithdrawalName();
    }

    public void updateVisibility() {
        bannerVisibility.set(TextUtils2.isNullOrEmpty(method.getBanner()) ? View.GONE : View.VISIBLE);
    }

    /**
     * bannerVisibility keeps its old value until updateVisibility is called.
     */
    public void setMethod(WithdrawalMethod method) {
        this.method = method;
        notifyChange();
    }
}
