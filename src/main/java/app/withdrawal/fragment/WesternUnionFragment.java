/*
 * Fragment for a withdrawal that collects an amount plus the recipient's first name, last name,
 * nationality and country. The amount field always holds text of the form "<number> <currency>",
 * kept in that shape by a TextWatcher and a key listener that also update the fee label and the
 * submit button text. onCreateView reads the capping value, builds the UI and restores saved
 * names, in that order. The limit arrives later through setMaxAmount. On submit, validateInput
 * checks the fields against that limit and hands them to whichever host activity holds the
 * fragment. The free-credit panel opens a free-credit page instead.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;

import app.util.AppUtils;
import app.util.Prefs;

import com.ta.ak.caltario.activity.ActivityWithDrawal;
import com.ta.ak.caltario.activity.R;
import com.ta.ak.caltario.activity.withdrawal.view.ActivityFreeCreditNew;
import com.ta.ak.caltario.activity.withdrawal.view.ActivityWesternUnionNew;
import com.ta.caltario.view.utils.ViewUtils;

/**
 * One listener serves both the submit button and the free-credit panel, and onClick tells them
 * apart by reference.
 */
public class WesternUnionFragment extends Fragment implements View.OnClickListener {
    /**
     * Stays 0 until setMaxAmount runs, so before then any positive amount fails the limit check in
     * validateInput.
     */
    private int creditLimit = 0;
    private AppCompatEditText amountEdit;
    private TextView submitButton;
    private EditText firstNameEdit, lastNameEdit,nationalityEdit,countryEdit;;
    private LinearLayout freeCreditLayout;
    private TextView feePercentText, taglineText, feesLabel;
    /**
     * Read from prefs in onCreateView before InitUI, which inserts it into the fee percentage and
     * tagline texts.
     */
    private String withdrawalCapping;

    public WesternUnionFragment() {
        // Required empty public constructor
    }

    private void InitUI(View parentView) {
        amountEdit = parentView.findViewById(R.id.frag_ws_credit_amount_edit_txt);
        firstNameEdit = parentView.findViewById(R.id.fragment_ws_fname_edittext);
        lastNameEdit = parentView.findViewById(R.id.fragment_ws_lname_edittext);
        nationalityEdit = parentView.findViewById(R.id.fragment_ws_nationality_edittext);
        countryEdit = parentView.findViewById(R.id.fragment_ws_country_edittext);
        submitButton = parentView.findViewById(R.id.frag_ws_submit_button);
        feesLabel = parentView.findViewById(R.id.frag_ws_fees_lbl_txtview);
        feePercentText = parentView.findViewById(R.id.activity_withdrawal_free_credit_title_25_logo);
        taglineText = parentView.findViewById(R.id.activity_withdrawal_free_credit_small_tagline);

        freeCreditLayout = parentView.findViewById(R.id.free_credit_layout);
        TextView freeCreditDesTxtView = parentView.findViewById(R.id.activity_withdrawal_free_credit_desc_txtview);
        String freeCreditDes = String.format(getString(R.string.activity_withdrawal_free_credit_example), AppUtils.getCountryCurrencyPref(), AppUtils.getCountryCurrencyPref());
        freeCreditDesTxtView.setText(freeCreditDes);

        TextView percentLogo = parentView.findViewById(R.id.activity_withdrawal_free_credit_title_side_logo);
        AppUtils.setFont(percentLogo, "Arista2.0.ttf");

        AppUtils.applyRegularFont(amountEdit);
        AppUtils.applyRegularFont(firstNameEdit);
        AppUtils.applyRegularFont(lastNameEdit);
        AppUtils.applyRegularFont(nationalityEdit);
        AppUtils.applyRegularFont(countryEdit);
        AppUtils.applyRegularFont(submitButton);
        AppUtils.applyRegularFont((TextView) parentView.findViewById(R.id.frag_ws_with_lbl_txtview));
        AppUtils.applyRegularFont((TextView) parentView.findViewById(R.id.frag_ws_upto7_days_lbl_txtview));
        AppUtils.applyRegularFont((TextView) parentView.findViewById(R.id.frag_ws_have_you_try_lbl_txtview));
        AppUtils.applyRegularFont((TextView) parentView.findViewById(R.id.frag_ws_rewarded_try_lbl_txtview));

        freeCreditLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        feePercentText.setText(String.format(getString(R.string.fragment_fund_withdrwal_percentage), withdrawalCapping));
        taglineText.setText(String.format(getString(R.string.activity_withdrawal_small_box_tagline), withdrawalCapping));
        amountEdit.addTextChangedListener(new TextWatcher() {

            // Set when the text before an edit was exactly the "0 <currency>" placeholder, so that
            // onTextChanged can drop the placeholder zero once a digit is typed.
            private boolean ignoreChange = false;

            @Override
            public void afterTextChanged(Editable editable) {
                String value = editable.toString();
                // The currency test ignores spaces and case. Text that has lost the currency is
                // replaced by the limit, e.g. with a limit of 500, deleting the suffix rewrites
                // the field to 500 followed by the currency.
                if (value.toLowerCase().replace(" ", "").contains(AppUtils.getCountryCurrencyPref().toLowerCase())) {
                    try {
                        // The number is the part before the first space: 1200 selects the fee
                        // text, while 1500 or more selects the no-fee text.
                        int amount = Integer.valueOf(value.split(" ")[0]);
                        if (amount < 1500) {
                            feesLabel.setText(String.format(getString(R.string.bank_transfer_bank_fees), AppUtils.getCountryCurrencyPref()));
                        } else {
                            feesLabel.setText(getString(R.string.bank_transfer_bank_no_fees));
                        }
                        submitButton.setText(String.format(getString(R.string.bank_submit_button_text), editable.toString()));
                    } catch (NumberFormatException e) {
                        ViewUtils.showLog("FragmentWU", "Number Format Exception");
                        // This setText re-enters the watcher, but the new text contains the
                        // currency and parses, so the recursion ends after one pass.
                        amountEdit.setText("0 " + AppUtils.getCountryCurrencyPref());
                    } catch (Exception e) {
                        e.printStackTrace();
                        amountEdit.setText("0 " + AppUtils.getCountryCurrencyPref());
                    }
                } else {
                    // This also re-enters the watcher, and the rewritten text contains the
                    // currency, so the next pass takes the parse branch.
                    amountEdit.setText(String.valueOf(creditLimit) + " " + AppUtils.getCountryCurrencyPref());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                ViewUtils.showLog("beforeTextChanged: ", "str: " + charSequence.toString());
                if (charSequence.toString().equalsIgnoreCase("0 " + AppUtils.getCountryCurrencyPref())) {
                    ignoreChange = true;
                } else {
                    ignoreChange = false;
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                ViewUtils.showLog("condition: ", "str: " + charSequence.toString() + ", bool: " + ignoreChange);
                if (!charSequence.toString().equalsIgnoreCase("0 " + AppUtils.getCountryCurrencyPref())) {
                    try {
                        // Example: from "0 CUR", typing 5 after the zero gives "05 CUR", which
                        // starts with 0. Typing it before the zero gives "50 CUR" with
                        // ignoreChange set. Either way the zero is removed, leaving "5 CUR".
                        if (charSequence.toString().startsWith("0") || (charSequence.toString().split(" ")[0].length() == 2 && ignoreChange)) {
                            // Cleared before setText re-enters this method, so the two-character
                            // rule cannot fire a second time on the same edit.
                            ignoreChange = false;
                            // Removes every 0 character in the current text, not only the leading
                            // one.
                            amountEdit.setText(amountEdit.getText().toString().replace("0", ""));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                try {
                    // With a one-character number, the cursor goes right after it, ahead of the
                    // space and the currency.
                    if (charSequence.toString().split(" ")[0].length() == 1)
                        amountEdit.setSelection(1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Keeps the cursor in front of the currency suffix
        amountEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                int selectionStart = amountEdit.getSelectionStart();
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    // Example: "120 CUR" has length 7 and currLen 3, giving a threshold of 3. A
                    // cursor at 5 is moved to 3, just after "120", before the delete is handled.
                    if (amountEdit.length() > 3) {
                        int currLen = AppUtils.getCountryCurrencyPref().length();
                        if (selectionStart > amountEdit.length() - currLen - 1) {
                            String currentText = amountEdit.getText().toString();
                            // The last currLen+1 characters must be exactly a space followed by
                            // the currency; only then is the cursor moved.
                            String lastFew = currentText.substring(currentText.length() - (currLen + 1));
                            if (lastFew.equalsIgnoreCase(" " + AppUtils.getCountryCurrencyPref())) {
                                amountEdit.setSelection(currentText.length() - (currLen + 1));
                            }
                        }
                    }
                } else {
                    // The fixed 4 covers a space plus three characters of suffix, and typing
                    // inside that region snaps the cursor back in front of it.
                    if (selectionStart > amountEdit.length() - 4) {
                        amountEdit.setSelection(amountEdit.length() - 4);
                    }
                }

                // Returning false lets the key go on to normal handling once the cursor has been
                // moved.
                return false;
            }
        });

        // Setting the placeholder fires the watcher, which parses 0 and so shows the fee text and
        // fills in the submit button text.
        amountEdit.setText("0 " + AppUtils.getCountryCurrencyPref());
    }

    private void restoreSavedFields() {
        // Each field falls back to an empty default when nothing is stored under its key.
        String savedFirst = Prefs.getString2(keyFirst,"");
        String savedLast = Prefs.getString2(keyLast,"");
        String savedNat = Prefs.getString2(keyNationality,"");
        String savedCountry = Prefs.getString2(keyCountry,"");
        firstNameEdit.setText(savedFirst);
        lastNameEdit.setText(savedLast);
        nationalityEdit.setText(savedNat);
        countryEdit.setText(savedCountry);
    }

    /**
     * Filled by validateInput and read by onClick only after validation returns true.
     */
    private String amount, fName, lName, nation,countryName;

    private boolean validateInput() {
        // Spaces and the currency are stripped so that only the number remains, e.g. "250 CUR"
        // becomes "250".
        amount = AppUtils.getTextString(amountEdit).replace(" ", "").replace(AppUtils.getCountryCurrencyPref(), "");
        fName = AppUtils.getTextString(firstNameEdit);
        lName = AppUtils.getTextString(lastNameEdit);
        nation = AppUtils.getTextString(nationalityEdit);
        countryName = AppUtils.getTextString((countryEdit));
        // An empty amount and a zero amount both show the same message.
        if (amount.equalsIgnoreCase("")) {
            AppUtils.showAlertDialog(getActivity(), "", getString(R.string.fragment_money_add_with_draw_select_enter_account));
            return false;
        } else if (amount.equalsIgnoreCase("0")) {
            AppUtils.showAlertDialog(getActivity(), "", getString(R.string.fragment_money_add_with_draw_select_enter_account));
            return false;
        } else if (fName.equalsIgnoreCase("")) {
            AppUtils.showAlertDialog(getActivity(), "", getString(R.string.fragment_money_add_with_draw_select_enter_first_name));
            return false;
        } else if (lName.equalsIgnoreCase("")) {
            AppUtils.showAlertDialog(getActivity(), "", getString(R.string.fragment_money_add_with_draw_select_enter_last_name));
            return false;
        } else if (nation.equalsIgnoreCase("")) {
            AppUtils.showAlertDialog(getActivity(), "", getString(R.string.fragment_money_add_with_draw_select_enter_nationality_name));
            return false;
        } else if (countryName.equalsIgnoreCase("")) {
            AppUtils.showAlertDialog(getActivity(), "", getString(R.string.fragment_money_add_with_draw_select_enter_country_name));
            return false;
        } else {
            try {
                // Integer.valueOf throws on a non-numeric amount, and the catch below turns that
                // into the valid-amount alert.
                if (creditLimit < Integer.valueOf(amount)) {
                    ContextThemeWrapper ctw = new ContextThemeWrapper(getActivity(), R.style.ThemeGreen);
                    AlertDialog.Builder builder = new AlertDialog.Builder(ctw);
                    builder.setMessage(getString(R.string.activity_fund_withdrawal_msg_enter_less_amount));
                    builder.setTitle(getString(com.synevik.library.R.string.app_name));
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Dismissing the over-limit dialog rewrites the field to the limit,
                            // which then runs through the watcher again.
                            dialog.dismiss();                            amountEdit.setText(String.valueOf(creditLimit) + " " + AppUtils.getCountryCurrencyPref());
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                    // The dialog is non-blocking, so false is returned at once, before the user
                    // has pressed Ok.
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppUtils.showAlertDialog(getActivity(), "", getString(R.string.activity_fund_withdrawal_msg_enter_valid_amount));
                return false;
            }

            return true;
        }
    }

    /**
     * Only max is stored. Integer.valueOf throws NumberFormatException from here if max is not
     * numeric.
     */
    public void setMaxAmount(String max, String min, String percent) {
        creditLimit = Integer.valueOf(max);
        // amountEdit is still null when this is called before onCreateView has built the view.
        if (amountEdit != null)
            amountEdit.setText("0 " + AppUtils.getCountryCurrencyPref());
    }

    @Override
    public void onClick(View v) {
        if (v == submitButton) {
            if (validateInput()) {
                // Any host other than ActivityWithDrawal is cast to ActivityWesternUnionNew. The
                // amount is passed in both amount arguments.
                if (getActivity() instanceof ActivityWithDrawal) {
                    ((ActivityWithDrawal) getActivity()).submitWithdrawal(amount, amount, fName, nation, lName, countryName, ActivityWithDrawal.WithdrawType.WITHDRAW_TYPE_WESTERN_UNION, getString(R.string.activity_withdrawal_ws_success_msg));
                } else {
                    ((ActivityWesternUnionNew) getActivity()).submitWithdrawal(amount, amount, fName, lName, countryName, nation, ActivityWithDrawal.WithdrawType.WITHDRAW_TYPE_WESTERN_UNION, getString(R.string.activity_withdrawal_ws_success_msg));

                }
            }
        } else if (v == freeCreditLayout) {
            // Inside ActivityWithDrawal the page at index 2 is selected. Otherwise the country id
            // picks the start argument: "1", which is also the default, gives 1 and "3" gives 13.
            // Any other id does nothing.
            if (getActivity() instanceof ActivityWithDrawal) {
                ((ActivityWithDrawal) getActivity()).selectPage(2);
            } else if (Prefs.getString2("SELECTED_COUNTRY_ID", "1").equalsIgnoreCase("1")) {
                ActivityFreeCreditNew.start(getActivity(), 1);
            } else if (Prefs.getString2("SELECTED_COUNTRY_ID", "1").equalsIgnoreCase("3")) {
                ActivityFreeCreditNew.start(getActivity(), 13);
            }
        }
    }

    /**
     * Pref keys whose stored values restoreSavedFields puts back into the four name fields.
     */
    private static final String keyCountry = "WESTERN_UNION_COUNTRY_KEY";
    private static final String keyNationality = "WESTERN_UNION_NATIONALITY_KEY";
    private static final String keyLast = "WESTERN_UNION_LNAME_KEY";
    private static final String keyFirst = "WESTERN_UNION_FNAME_KEY";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // The theme is applied before inflation so the layout is built with ThemeGreen. If
            // this fails, the error is logged and the view is still inflated.
            getContext().getTheme().applyStyle(R.style.ThemeGreen, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        View view = inflater.inflate(R.layout.fragment_withdrawal_western_union, container, false);
        withdrawalCapping = Prefs.getString2("WITHDRAWAL_CAPPING_VALUE", "");
        InitUI(view);
        // Runs after InitUI because it writes into the EditTexts that InitUI looks up.
        restoreSavedFields();
        return view;
    }
}
