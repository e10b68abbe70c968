/*
 * Holds typed references to the views of a bank withdrawal form so callers can reach them without
 * looking up ids. The concrete subclass finds each view in the inflated tree and passes the views
 * to the constructor in a fixed order. This class only stores them in final fields, which never
 * change after construction.
 */
package com.ta.ak.caltario.activity.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.ViewDataBinding;

public abstract class BankWithdrawalBinding extends ViewDataBinding {

  @NonNull
  public final TextView freeCreditDescription;

  @NonNull
  public final TextView freeCreditLeft;

  @NonNull
  public final TextView freeCreditSmallTagline;

  @NonNull
  public final TextView freeCreditTitle25Logo;

  @NonNull
  public final TextView bankFees;

  @NonNull
  public final AppCompatEditText creditAmountEdit;

  /**
   * Declared as a TextView, although the amount and bank name inputs are AppCompatEditText, so
   * code using it gets only the TextView API.
   */
  @NonNull
  public final TextView ibanEdit;

  @NonNull
  public final TextView haveYouTryLabel;

  @NonNull
  public final AppCompatEditText bankNameEdit;

  @NonNull
  public final TextView rewardedTryLabel;

  @NonNull
  public final TextView submitButton;

  @NonNull
  public final TextView uptoSevenDaysLabel;

  @NonNull
  public final TextView withLabel;

  @NonNull
  public final LinearLayout freeCreditLayout;

  /**
   * Parameters are positional. The subclass passes its mapped views in exactly this order, so
   * adding, removing or reordering one here must be matched by the casts in the subclass call.
   * Otherwise views land in the wrong fields or fail their cast.
   */
  protected BankWithdrawalBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView freeCreditDescription, TextView freeCreditTitleSideLogo, TextView freeCreditLeft,
      TextView freeCreditSmallTagline, TextView freeCreditTitle25Logo, TextView bankFees,
      AppCompatEditText creditAmountEdit, TextView ibanEdit, TextView haveYouTryLabel,
      AppCompatEditText bankNameEdit, TextView rewardedTryLabel, TextView submitButton,
      TextView uptoSevenDaysLabel, TextView withLabel, LinearLayout freeCreditLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.freeCreditDescription = freeCreditDescription;
    this.freeCreditLeft = freeCreditLeft;
    this.freeCreditSmallTagline = freeCreditSmallTagline;
    this.freeCreditTitle25Logo = freeCreditTitle25Logo;
    this.bankFees = bankFees;
    this.creditAmountEdit = creditAmountEdit;
    this.ibanEdit = ibanEdit;
    this.haveYouTryLabel = haveYouTryLabel;
    this.bankNameEdit = bankNameEdit;
    this.rewardedTryLabel = rewardedTryLabel;
    this.submitButton = submitButton;
    this.uptoSevenDaysLabel = uptoSevenDaysLabel;
    this.withLabel = withLabel;
    this.freeCreditLayout = freeCreditLayout;
  }
}
