/*
 * Collects a bank-transfer withdrawal request: the amount, IBAN, bank name, branch and beneficiary
 * name. It checks the amount against the balance given to setBalance and then hands the request to
 * the hosting activity. onCreateView applies the theme, reads the capping value and builds the
 * views in InitUI. It then fills the bank fields from saved preferences, so InitUI must run first
 * because loadSavedDetails writes into the fields it looks up. A TextWatcher and a key listener
 * keep the amount in the "<number> <currency>" shape, and validateInput strips that suffix off
 * again before onClick sends the values. The currency preference sets both the required IBAN
 * length and the transfer type.
 */
package app.withdrawal.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.ta.ak.caltario.activity.ActivityWithDrawal;
import com.ta.ak.caltario.activity.R;
import com.ta.ak.caltario.activity.withdrawal.view.ActivityBankTransferNew;
import com.ta.ak.caltario.activity.withdrawal.view.ActivityFreeCreditNew;
import com.ta.caltario.view.utils.ViewUtils;

import app.util.AppAccessor;
import app.util.AppUtils;
import app.util.Prefs;

public class BankTransferFragment extends Fragment implements View.OnClickListener {


    private TextView submitButton;
    private EditText amountEdit;
    private EditText ibanEdit;
    private EditText bankNameEdit;
    private EditText branchEdit;
    private EditText nameEdit;


    private TextView titleLogo;
    private TextView taglineText;
    private LinearLayout freeCreditLayout;

    /**
     * Snapshot of the form taken by validateInput; onClick reads these fields straight after a
     * successful validation.
     */
    private String amountText;
    private String ibanText;
    private String bankNameText;
    private String branchText;
    private String benefitNameText;

    /**
     * Read from Prefs in onCreateView before InitUI runs, because InitUI formats it into the title
     * and tagline texts.
     */
    private String cappingValue;
    // 2 = regular bank transfer, 11 = KSA post
    private int transferType;

    /**
     * Set only by setBalance; until that is called it stays 0, so any amount above zero fails the
     * balance check in validateInput.
     */
    private int balance;

    /**
     * Looks up the views, applies fonts, sets the IBAN hint and length limit, and installs the
     * IBAN and amount listeners. It ends by seeding the amount field, so the watchers are already
     * attached when that first text arrives.
     */
    private void InitUI(View v) {


        amountEdit = (EditText) v.findViewById(R.id.frag_bank_credit_amount_edit_txt);
        ibanEdit = (EditText) v.findViewById(R.id.frag_bank_credit_iban_edit_txt);
        bankNameEdit = (EditText) v.findViewById(R.id.frag_bank_credit_bank_name_edit_txt);
        branchEdit = (EditText) v.findViewById(R.id.frag_bank_branch_edit_txt);
        nameEdit = (EditText) v.findViewById(R.id.frag_bank_name_edit_txt);
        submitButton = (TextView) v.findViewById(R.id.frag_bank_submit_button);


        titleLogo = (TextView) v.findViewById(R.id.activity_withdrawal_free_credit_title_25_logo);
        taglineText = (TextView) v.findViewById(R.id.activity_withdrawal_free_credit_small_tagline);
        freeCreditLayout = (LinearLayout) v.findViewById(R.id.free_credit_layout);

        TextView freeCreditSideTextView = (TextView) v.findViewById(R.id.activity_withdrawal_free_credit_title_side_logo);
        AppUtils.setFont(freeCreditSideTextView, "Arista2.0.ttf");

        AppUtils.applyRegularFont(amountEdit);
        AppUtils.applyRegularFont(ibanEdit);
        AppUtils.applyRegularFont(bankNameEdit);
        AppUtils.applyRegularFont(branchEdit);
        AppUtils.applyRegularFont(nameEdit);
        AppUtils.applyRegularFont(submitButton);


        try {
            TextInputLayout tlIban = (TextInputLayout) v.findViewById(R.id.tlIban);

            // The hint uses the first two characters of the currency preference, so "SAR" gives
            // "IBAN (SA)". Any exception in this block skips the rest of it, leaving transferType
            // at its default 0 and the IBAN without a length filter.
            tlIban.setHint(String.format("IBAN (%s)", AppUtils.getCountryCurrencyPref().substring(0, 2)));

            // The length filter matches the exact length validateInput later demands: 24
            // characters when the lowercased currency contains "sa", otherwise 23.
            if (AppUtils.getCountryCurrencyPref().toLowerCase().contains("sa")) {
                transferType = 11;
                ibanEdit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(24)});

            } else {
                transferType = 2;
                ibanEdit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(23)});
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        AppUtils.applyRegularFont((TextView) v.findViewById(R.id.frag_bank_with_lbl_txtview));
        AppUtils.applyRegularFont((TextView) v.findViewById(R.id.frag_bank_upto7_days_lbl_txtview));
        AppUtils.applyRegularFont((TextView) v.findViewById(R.id.frag_bank_have_you_try_lbl_txtview));
        AppUtils.applyRegularFont((TextView) v.findViewById(R.id.frag_bank_rewarded_try_lbl_txtview));


        freeCreditLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // Both texts depend on cappingValue, which is empty when the preference is missing,
        // because that is the default passed to Prefs.getString2.
        titleLogo.setText(String.format(AppAccessor.getResources().getString(R.string.fragment_fund_withdrwal_percentage), cappingValue));
        taglineText.setText(String.format(AppAccessor.getResources().getString(R.string.activity_withdrawal_small_box_tagline), cappingValue));

        ((TextView) v.findViewById(R.id.activity_withdrawal_free_credit_desc_txtview)).setText(String.format(getString(R.string.activity_withdrawal_free_credit_example), AppUtils.getCountryCurrencyPref(), AppUtils.getCountryCurrencyPref()));

        ((TextView) v.findViewById(R.id.bank_fees)).setText(String.format(getString(R.string.bank_transfer_bank_fees), AppUtils.getCountryCurrencyPref()));


        // strips spaces from the IBAN as it is typed
        ibanEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // setText below fires this watcher again. On that second pass no spaces remain, so
                // the equality check stops the loop. For example, "SA12 34" becomes "SA1234".
                String value = s.toString();


                String srt = value.replaceAll(" ", "");
                if (!s.toString().equals(srt)) {
                    ibanEdit.setText(srt);
                    // setText puts the caret back at the start, so it is moved to the end to let
                    // the user keep typing.
                    ibanEdit.setSelection(srt.length());
                }
            }
        });


        // keeps the amount in the form "<number> <currency>"
        amountEdit.addTextChangedListener(new TextWatcher() {
            // True only while the text just before an edit was exactly the placeholder "0
            // <currency>". onTextChanged reads it to tell a first digit typed over the placeholder
            // apart from other edits.
            private boolean ignoreChange = false;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                ViewUtils.showLog("beforeTextChanged: ", "str: " + s.toString());
                if (s.toString().equalsIgnoreCase("0 " + AppUtils.getCountryCurrencyPref())) {
                    ignoreChange = true;
                } else {
                    ignoreChange = false;
                }

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                ViewUtils.showLog("condition: ", "str: " + s.toString() + ", bool: " + ignoreChange);


                // The placeholder itself is left alone; otherwise setting it would be treated as a
                // number with a leading zero.
                if (!s.toString().equalsIgnoreCase("0 " + AppUtils.getCountryCurrencyPref())) {

                    try {
                        // Typing "5" after the zero of "0 SAR" gives "05 SAR". That text starts
                        // with "0", so the zero is dropped and the field is rewritten, which runs
                        // the watchers again.
                        if (s.toString().startsWith("0") || s.toString().split(" ")[0].length() == 2 && ignoreChange) {
                            ignoreChange = false;
                            amountEdit.setText(amountEdit.getText().toString().replace("0", ""));


                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                try {
                    // With a single-digit number such as "5 SAR", the caret is placed after the
                    // digit, so further typing lands before the currency suffix.
                    if (s.toString().split(" ")[0].length() == 1) {
                        amountEdit.setSelection(1);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String value = s.toString();

                // If the edit removed the currency suffix, the whole field goes back to the
                // placeholder. The return skips parsing, and the setText call re-enters this
                // watcher with valid text.
                if (!value.toLowerCase().contains(AppUtils.getCountryCurrencyPref().toLowerCase())) {
                    amountEdit.setText("0 " + AppUtils.getCountryCurrencyPref());
                    return;
                }


                try {
                    // The parsed value is not used; parsing only checks that the first token is an
                    // int. A token like "abc" or one beyond int range throws and resets the field
                    // to the placeholder.
                    int amount = Integer.valueOf(value.split(" ")[0]);

                    // The submit label repeats the full field text with its currency, for example
                    // "150 SAR".
                    submitButton.setText(String.format(AppAccessor.getResources().getString(R.string.bank_submit_button_text), s.toString()));

                } catch (NumberFormatException e) {
                    ViewUtils.showLog("FragmentBT", "Number Format Exception");
                    amountEdit.setText("0 " + AppUtils.getCountryCurrencyPref());
                } catch (Exception e) {
                    e.printStackTrace();
                    amountEdit.setText("0 " + AppUtils.getCountryCurrencyPref());
                }


            }
        });

        // Only moves the caret before the key is handled. Returning false lets the EditText still
        // handle the key itself.
        amountEdit.setOnKeyListener(new View.OnKeyListener() {


            //this is for backspace
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                int selectionIndex = amountEdit.getSelectionStart();

                if (keyCode == KeyEvent.KEYCODE_DEL) {

                    if (amountEdit.length() > 3) {

                        // bCount is the suffix length including the space. For "SAR" it is 4.
                        int bCount = AppUtils.getCountryCurrencyPref().length();

                        bCount++;

                        // For "50 SAR" (length 6) with the caret at 6, 6 > 2 holds and the text
                        // ends with " SAR". The caret moves to 2, so backspace deletes the "0"
                        // instead of part of the suffix.
                        if (selectionIndex > amountEdit.length() - bCount) {

                            String amountText = amountEdit.getText().toString();
                            String endString = amountText.substring(amountText.length() - bCount);
                            if (endString.equalsIgnoreCase(" " + AppUtils.getCountryCurrencyPref())) {
                                amountEdit.setSelection(amountText.length() - bCount);
                            }

                        }

                    }

                } else {
                    // For any other key, the caret is kept at or before length minus 4, the suffix
                    // length of a three-character currency. In "50 SAR" a caret at 5 is moved back
                    // to 2.
                    if (selectionIndex > amountEdit.length() - 4) {

                        try {
                            amountEdit.setSelection(amountEdit.length() - 4);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                return false;
            }

        });


        // Seeding the placeholder runs afterTextChanged, which parses 0 and sets the submit label
        // for the first time.
        amountEdit.setText("0 " + AppUtils.getCountryCurrencyPref());


    }

    /**
     * Missing keys give empty fields. Setting the IBAN text also runs the space-stripping watcher,
     * so a saved IBAN that contains spaces shows without them.
     */
    private void loadSavedDetails() {
        String iban = Prefs.getString2("IBAN_NUMBER_KEY", "");
        String bankName = Prefs.getString2("BANK_NAME_KEY", "");
        String branchName = Prefs.getString2("BRANCH_NAME_KEY", "");
        String name = Prefs.getString2("BANK_USER_NAME_KEY", "");

        ibanEdit.setText(iban);
        bankNameEdit.setText(bankName);
        branchEdit.setText(branchName);
        nameEdit.setText(name);
    }

    /**
     * Copies all five inputs into fields first, then checks them in a fixed order. It shows the
     * first failing message and returns false. It returns true only when the amount is a number no
     * greater than balance.
     */
    private boolean validateInput() {

        // Strips spaces and the currency code, so "150 SAR" becomes "150".
        this.amountText = AppUtils.getTextString(amountEdit).replace(" ", "").replace(AppUtils.getCountryCurrencyPref(), "");
        this.ibanText = AppUtils.getTextString(ibanEdit);
        this.bankNameText = AppUtils.getTextString(bankNameEdit);
        this.branchText = AppUtils.getTextString(branchEdit);
        this.benefitNameText = AppUtils.getTextString(nameEdit);


        if (amountText.equalsIgnoreCase("")) {
            AppUtils.showAlertDialog(getActivity(), "",
                    AppAccessor.getResources().getString(R.string.fragment_money_add_with_draw_select_enter_account));
            return false;
        } else if (amountText.equalsIgnoreCase("0")) {
            AppUtils.showAlertDialog(getActivity(), "",
                    AppAccessor.getResources().getString(R.string.fragment_money_add_with_draw_select_enter_account));
            return false;
        } else if (ibanText.equalsIgnoreCase("")) {
            AppUtils.showAlertDialog(getActivity(), "",
                    AppAccessor.getResources().getString(R.string.fragment_money_add_with_draw_select_enter_account_number));
            return false;
        } else if (AppUtils.getCountryCurrencyPref().toLowerCase().contains("sa") && ibanText.length() != 24)
        {
            AppUtils.showAlertDialog(getActivity(), "",
                    AppAccessor.getResources().getString(R.string.fragment_money_add_with_draw_select_valid_enter_account_number_sa));
            return false;
        } else if (!AppUtils.getCountryCurrencyPref().toLowerCase().contains("sa") && ibanText.length() != 23) {
            AppUtils.showAlertDialog(getActivity(), "",
                    AppAccessor.getResources().getString(R.string.fragment_money_add_with_draw_select_valid_enter_account_number));
            return false;
        } else if (bankNameText.equalsIgnoreCase("")) {
            AppUtils.showAlertDialog(getActivity(), "",
                    AppAccessor.getResources().getString(R.string.fragment_money_add_with_draw_select_enter_bank_name));
            return false;
        } else if (branchText.equalsIgnoreCase("")) {
            AppUtils.showAlertDialog(getActivity(), "",
                    AppAccessor.getResources().getString(R.string.fragment_money_add_with_draw_select_enter_branch_name));
            return false;
        } else if (benefitNameText.equalsIgnoreCase("")) {
            AppUtils.showAlertDialog(getActivity(), "",
                    AppAccessor.getResources().getString(R.string.fragment_money_add_with_draw_select_enter_benefit_name));
            return false;
        } else {

            try {
                // Integer.valueOf throws for text that is not a plain int, and the catch below
                // shows the invalid-amount message. When the amount exceeds the balance, the
                // dialog's OK button rewrites the field to the balance; with a balance of 300 it
                // becomes "300 SAR".
                if (balance < Integer.valueOf(amountText)) {


                    ContextThemeWrapper contextMenu = new ContextThemeWrapper(getActivity(), R.style.ThemeGreen);

                    AlertDialog.Builder alert = new AlertDialog.Builder(contextMenu);
                    alert.setMessage(getString(R.string.activity_fund_withdrawal_msg_enter_less_amount));
                    alert.setTitle(getString(com.synevik.library.R.string.app_name));


                    alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // This setText passes through the amount watchers like typed input, so
                            // the submit label updates too.
                            amountEdit.setText(balance + " " + AppUtils.getCountryCurrencyPref());
                        }
                    });
                    alert.create().show();
                    return false;
                } else {
                    return true;
                }

            } catch (Exception e) {
                e.printStackTrace();
                AppUtils.showAlertDialog(getActivity(), "",
                        AppAccessor.getResources().getString(R.string.activity_fund_withdrawal_msg_enter_valid_amount));
            }


            // Reached only when parsing the amount threw inside the try.
            return false;
        }
    }

    /**
     * Only the first argument is used; the two cashback values are ignored. A balance string that
     * is not an int, such as "12.5", makes Integer.valueOf throw to the caller.
     */
    public void setBalance(String balance, String cashbackBalance, String cashbackWithdrawBalance) {
        this.balance = Integer.valueOf(balance);

    }

    @Override
    public void onClick(View v) {

        // On a valid form, the amount is passed twice along with the bank details. A transferType
        // of 2 maps to a bank withdrawal, and any other value maps to KSA_POST.
        if (v == submitButton) {
            if (validateInput()) {


                if (getActivity() instanceof ActivityWithDrawal) {


                    ((ActivityWithDrawal) getActivity()).submitWithdrawal(amountText, amountText, ibanText, bankNameText
                            , branchText, benefitNameText,

                            transferType == 2 ? ActivityWithDrawal.WithdrawType.WITHDRAW_TYPE_BANK : ActivityWithDrawal.WithdrawType.KSA_POST, AppAccessor.getResources().getString(R.string.activity_withdrawal_ws_success_msg));

                } else {
                    ((ActivityBankTransferNew) getActivity()).submitWithdrawal(amountText, amountText, ibanText, bankNameText
                            , branchText, benefitNameText,
                            transferType == 2 ? ActivityWithDrawal.WithdrawType.WITHDRAW_TYPE_BANK : ActivityWithDrawal.WithdrawType.KSA_POST,
                            AppAccessor.getResources().getString(R.string.activity_withdrawal_ws_success_msg));
                }
            }

        } else if (v == freeCreditLayout) {

            // Inside ActivityWithDrawal this switches to page 2. Otherwise it opens
            // ActivityFreeCreditNew with 1 for country id "1" and 13 for country id "3", and does
            // nothing for any other id; a missing id defaults to "1".
            if (getActivity() instanceof ActivityWithDrawal) {
                ((ActivityWithDrawal) this.getActivity()).selectPage(2);
            } else {
                if (Prefs.getString2("SELECTED_COUNTRY_ID", "1").equalsIgnoreCase("1")) {
                    ActivityFreeCreditNew.start(this.getActivity(), 1);
                } else if (Prefs.getString2("SELECTED_COUNTRY_ID", "1").equalsIgnoreCase("3")) {
                    ActivityFreeCreditNew.start(this.getActivity(), 13);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        try {
            // The theme is applied before inflation so the inflated views take ThemeGreen. Any
            // exception here, for example from a null context, is printed, and inflation still
            // goes ahead.
            getContext().getTheme().applyStyle(R.style.ThemeGreen, true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        View fragmentView =
                inflater.inflate(R.layout.fragment_withdrawal_bank_transfer, container, false);
        cappingValue = Prefs.getString2("WITHDRAWAL_CAPPING_VALUE", "");

        InitUI(fragmentView);

        loadSavedDetails();
        return fragmentView;
    }
}
