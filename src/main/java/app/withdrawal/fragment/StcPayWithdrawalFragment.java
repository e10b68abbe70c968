/*
 * Collects an STC Pay withdrawal request: the amount and the account holder's name, with the phone
 * number taken from saved preferences. All views come from a data-binding layout that onCreateView
 * inflates before setupViews and populateFields run. The amount field is kept in the "<number>
 * <currency>" shape by a TextWatcher and a key listener, and validateInput strips that suffix
 * before comparing the amount with the balance given to setBalance. onClick passes the validated
 * values to the hosting activity, with the transfer type chosen from the currency preference.
 */
package app.withdrawal.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.ta.ak.caltario.activity.ActivityWithDrawal;
import com.ta.ak.caltario.activity.R;
import com.ta.ak.caltario.activity.databinding.BankWithdrawalBinding;
import com.ta.ak.caltario.activity.withdrawal.view.ActivityBankTransferNew;
import com.ta.ak.caltario.activity.withdrawal.view.ActivityFreeCreditNew;
import com.ta.caltario.view.utils.ViewUtils;

import app.util.AppAccessor;
import app.util.AppUtils;
import app.util.Prefs;

public class StcPayWithdrawalFragment extends Fragment implements View.OnClickListener {


    private String amountText;

    /**
     * phoneText is read from Prefs in validateInput, not from any view, so the phone shown on
     * screen cannot change what is submitted.
     */
    private String phoneText, nameText;

    /**
     * Assigned in onCreateView; setupViews and populateFields go through it, so neither can run
     * before inflation.
     */
    BankWithdrawalBinding binding;

    private String cappingValue;
    // 2 = regular bank transfer, 12 = STC Pay
    private int transferType;
    private String branchText;
    private String benefitText;

    /**
     * Stays 0 until setBalance is called, so until then any amount above zero fails the balance
     * check.
     */
    private int balance;

    /**
     * Applies fonts, picks the transfer type, fills the capping texts, installs the amount
     * listeners and finally seeds the amount field.
     */
    private void setupViews() {
        AppUtils.setFont(binding.freeCreditTitle25Logo, "Arista2.0.ttf");

        AppUtils.applyRegularFont(binding.creditAmountEdit);
        AppUtils.applyRegularFont(binding.ibanEdit);
        AppUtils.applyRegularFont(binding.bankNameEdit);
        AppUtils.applyRegularFont(binding.submitButton);


        try {
            // A currency containing "sa" selects 12. If an exception is thrown, transferType keeps
            // its default 0.
            if (AppUtils.getCountryCurrencyPref().toLowerCase().contains("sa")) {
                transferType = 12;
            } else {
                transferType = 2;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        AppUtils.applyRegularFont(binding.withLabel);
        AppUtils.applyRegularFont(binding.uptoSevenDaysLabel);
        AppUtils.applyRegularFont(binding.haveYouTryLabel);
        AppUtils.applyRegularFont(binding.rewardedTryLabel);


        binding.freeCreditLayout.setOnClickListener(this);
        binding.submitButton.setOnClickListener(this);

        // cappingValue is loaded in onCreateView just before this method runs; it is empty when
        // the preference is missing.
        binding.freeCreditSmallTagline.setText(String.format(AppAccessor.getResources().getString(R.string.fragment_fund_withdrwal_percentage), cappingValue));
        binding.freeCreditLeft.setText(String.format(AppAccessor.getResources().getString(R.string.activity_withdrawal_small_box_tagline), cappingValue));
        binding.freeCreditDescription.setText(String.format(getString(R.string.activity_withdrawal_free_credit_example), AppUtils.getCountryCurrencyPref(), AppUtils.getCountryCurrencyPref()));
        binding.bankFees.setText(String.format(getString(R.string.bank_transfer_bank_fees), AppUtils.getCountryCurrencyPref()));


        // keeps the amount in the form "<number> <currency>"
        binding.creditAmountEdit.addTextChangedListener(new TextWatcher() {
            // True only while the text before an edit was exactly the placeholder "0 <currency>".
            private boolean ignoreChange = false;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                if (s.toString().equalsIgnoreCase("0 " + AppUtils.getCountryCurrencyPref())) {
                    ignoreChange = true;
                } else {
                    ignoreChange = false;
                }

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                ViewUtils.showLog("condition: ", "str: " + s.toString() + ", bool: " + ignoreChange);


                // The placeholder is skipped; otherwise setting it would trigger the
                // zero-stripping branch.
                if (!s.toString().equalsIgnoreCase("0 " + AppUtils.getCountryCurrencyPref())) {

                    try {
                        // For example, "05 SAR" becomes "5 SAR". Only leading zeros are stripped,
                        // so text like "0105 SAR" becomes "105 SAR". && binds before ||.
                        if (s.toString().startsWith("0") || s.toString().split(" ")[0].length() == 2 && ignoreChange) {
                            ignoreChange = false;
                            String current = binding.creditAmountEdit.getText().toString();
                            // In the other branch the text does not start with "0". For example,
                            // typing "5" before the placeholder's zero gives "50 SAR"; the first
                            // "0" is removed, giving "5 SAR".
                            binding.creditAmountEdit.setText(current.startsWith("0") ? current.replaceFirst("^0+", "") : current.replaceFirst("0", ""));


                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                try {
                    // For a one-digit number such as "5 SAR", the caret goes after the digit so
                    // more digits land before the suffix.
                    if (s.toString().split(" ")[0].length() == 1) {
                        binding.creditAmountEdit.setSelection(1);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String value = s.toString();

                // Deleting the currency suffix resets the field to the placeholder. The return
                // skips parsing on this pass.
                if (!value.toLowerCase().contains(AppUtils.getCountryCurrencyPref().toLowerCase())) {
                    binding.creditAmountEdit.setText("0 " + AppUtils.getCountryCurrencyPref());
                    return;
                }


                try {
                    // Parsing only checks the first token; a value that is not an int, or is
                    // beyond int range, resets the field to the placeholder.
                    int amount = Integer.valueOf(value.split(" ")[0]);

                    binding.submitButton.setText(String.format(AppAccessor.getResources().getString(R.string.bank_submit_button_text), s.toString()));

                } catch (NumberFormatException e) {
                    ViewUtils.showLog("FragmentBT", "Number Format Exception");
                    binding.creditAmountEdit.setText("0 " + AppUtils.getCountryCurrencyPref());
                } catch (Exception e) {
                    e.printStackTrace();
                    binding.creditAmountEdit.setText("0 " + AppUtils.getCountryCurrencyPref());
                }


            }
        });

        binding.creditAmountEdit.setOnKeyListener(new View.OnKeyListener() {


            //this is for backspace
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                int selectionIndex = binding.creditAmountEdit.getSelectionStart();

                if (keyCode == KeyEvent.KEYCODE_DEL) {

                    if (binding.creditAmountEdit.length() > 3) {

                        // bCount is the currency length plus the space, for example 4 for "SAR".
                        // In "50 SAR" a caret at 6 is moved to 2 before backspace acts.
                        int bCount = AppUtils.getCountryCurrencyPref().length();

                        bCount++;

                        if (selectionIndex > binding.creditAmountEdit.length() - bCount) {

                            String amountText = binding.creditAmountEdit.getText().toString();
                            String endString = amountText.substring(amountText.length() - bCount);
                            if (endString.equalsIgnoreCase(" " + AppUtils.getCountryCurrencyPref())) {
                                binding.creditAmountEdit.setSelection(amountText.length() - bCount);
                            }

                        }

                    }

                } else {
                    // For other keys, the caret is held at or before length minus 4, so in "50
                    // SAR" a caret at 5 moves to 2. Returning false below lets the field still
                    // handle the key.
                    if (selectionIndex > binding.creditAmountEdit.length() - 4) {

                        try {
                            binding.creditAmountEdit.setSelection(binding.creditAmountEdit.length() - 4);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                return false;
            }

        });


        // Seeding runs afterTextChanged, which parses 0 and sets the submit label.
        binding.creditAmountEdit.setText("0 " + AppUtils.getCountryCurrencyPref());


    }

    /**
     * The IBAN field only displays a label plus the saved contact number. The bank-name field is
     * prefilled with the saved user name, and that is the value validateInput reads.
     */
    private void populateFields() {

        String name = Prefs.getString2("BANK_USER_NAME_KEY", "");

        binding.ibanEdit.setText(String.format("%s: %s", getString(R.string.phone_number), Prefs.getString2("contactno", "")));
        binding.bankNameEdit.setText(name);
    }

    private boolean validateInput() {

        // Strips spaces and the currency code, so "150 SAR" becomes "150".
        this.amountText = AppUtils.getTextString(binding.creditAmountEdit).replace(" ", "").replace(AppUtils.getCountryCurrencyPref(), "");
        phoneText = Prefs.getString2("contactno", "");
        this.nameText = AppUtils.getTextString(binding.bankNameEdit);

        if (amountText.equalsIgnoreCase("")) {
            AppUtils.showAlertDialog(getActivity(), "",
                    AppAccessor.getResources().getString(R.string.fragment_money_add_with_draw_select_enter_account));
            return false;
        } else if (amountText.equalsIgnoreCase("0")) {
            AppUtils.showAlertDialog(getActivity(), "",
                    AppAccessor.getResources().getString(R.string.fragment_money_add_with_draw_select_enter_account));
            return false;
        }else if (nameText.equalsIgnoreCase("")) {
            AppUtils.showAlertDialog(getActivity(), "",
                    AppAccessor.getResources().getString(R.string.full_name_as_per_id));
            return false;
        }
        else
        {

            try {
                // An amount that does not parse as an int throws, and the catch below shows the
                // invalid-amount message. An amount above the balance shows a dialog whose OK
                // button rewrites the field to the balance, for example "300 SAR".
                if (balance < Integer.valueOf(amountText)) {


                    ContextThemeWrapper contextMenu = new ContextThemeWrapper(getActivity(), R.style.ThemeGreen);

                    AlertDialog.Builder alert = new AlertDialog.Builder(contextMenu);
                    alert.setMessage(getString(R.string.activity_fund_withdrawal_msg_enter_less_amount));
                    alert.setTitle(getString(com.synevik.library.R.string.app_name));


                    alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            binding.creditAmountEdit.setText(balance + " " + AppUtils.getCountryCurrencyPref());
                        }
                    });
                    alert.create().show();
                    return false;
                } else {
                    return true;
                }

            } catch (Exception e) {
                e.printStackTrace();
                AppUtils.showAlertDialog(getActivity(), "", AppAccessor.getResources().getString(R.string.activity_fund_withdrawal_msg_enter_valid_amount));
            }


            // Reached only when parsing the amount threw inside the try.
            return false;
        }
    }

    /**
     * Only the first argument is used. A balance string that is not an int makes Integer.valueOf
     * throw to the caller.
     */
    public void setBalance(String balance, String cashbackBalance, String cashbackWithdrawBalance) {
        this.balance = Integer.valueOf(balance);
        ViewUtils.showDebugLog("available bal", "Okhttp : " + this.balance);


    }

    @Override
    public void onClick(View v) {

        // On a valid form, the phone is passed where the bank variant passes the IBAN, and the
        // name goes last. A transferType of 2 maps to a bank withdrawal, and any other value maps
        // to STC_PAY.
        if (v == binding.submitButton) {
            if (validateInput()) {
                if (getActivity() instanceof ActivityWithDrawal) {

                    ((ActivityWithDrawal) getActivity()).submitWithdrawal(amountText, amountText, phoneText, branchText
                            , benefitText, nameText,

                            transferType == 2 ? ActivityWithDrawal.WithdrawType.WITHDRAW_TYPE_BANK : ActivityWithDrawal.WithdrawType.STC_PAY,
                            AppAccessor.getResources().getString(R.string.withdraw_stc_pay_desc));

                } else {
                    ((ActivityBankTransferNew) getActivity()).submitWithdrawal(amountText, amountText, phoneText, branchText
                            , benefitText, nameText,
                            transferType == 2 ? ActivityWithDrawal.WithdrawType.WITHDRAW_TYPE_BANK : ActivityWithDrawal.WithdrawType.STC_PAY,
                            AppAccessor.getResources().getString(R.string.withdraw_stc_pay_desc));
                }
            }

        } else if (v == binding.freeCreditLayout) {

            // Inside ActivityWithDrawal this selects page 2. Otherwise it opens
            // ActivityFreeCreditNew with 1 for country id "1" and 13 for country id "3", and does
            // nothing for any other id.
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
            // Applied before inflation so the bound views pick up ThemeGreen. Any failure here is
            // printed, and inflation still goes ahead.
            getContext().getTheme().applyStyle(R.style.ThemeGreen, true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_withdrawal_stc_pay, container, false);
        cappingValue = Prefs.getString2("WITHDRAWAL_CAPPING_VALUE", "");

        setupViews();
        populateFields();
        return binding.getRoot();
    }
}
