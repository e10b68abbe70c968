/*
 * Lets the user enter an amount to turn into free credit, shows the credit it yields with a
 * percentage bonus, and after a confirmation dialog hands both numbers to the host activity. The
 * amount lives in one EditText as "<number> <currency>". This fragment's TextWatcher callbacks
 * strip leading zeros, fall back to a "0 <currency>" placeholder when the number part cannot be
 * parsed, and recompute creditAmount through updateCredit on each change. A key listener keeps the
 * cursor off the suffix. validateAmount checks the typed number against availableAmount, which the
 * host sets through setAvailableAmount and which is written back into the field whenever the page
 * becomes visible.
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
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.Fragment;

import app.util.AppUtils;
import app.util.Prefs;
import com.ta.ak.caltario.activity.ActivityWithDrawal;
import com.ta.ak.caltario.activity.R;
import com.ta.ak.caltario.activity.withdrawal.view.ActivityFreeCreditNew;
import com.ta.caltario.view.utils.ViewUtils;

public class FreeCreditFragment extends Fragment implements TextWatcher {

    /**
     * Bonus percentage as text, read from preferences in onCreateView before InitUI uses it;
     * updateCredit treats an unparsable value as 0.
     */
    private String cappingValue;
    private TextView youGetText;
    private EditText amountEdit;
    private TextView submitButton;
    /**
     * Upper bound for the entered amount, null until setAvailableAmount is called.
     */
    private Integer availableAmount;
    private TextView policyText;
    /**
     * Number part of the field as set by afterTextChanged, or 0 when it cannot be parsed; the
     * accept button submits it next to creditAmount.
     */
    private Integer enteredAmount;
    private int creditAmount;

    /**
     * Set by beforeTextChanged when the text about to change is exactly the "0 <currency>"
     * placeholder, and read by onTextChanged to drop that placeholder's zero.
     */
    private boolean ignoreChange=false;
    private String amountInput;

    private void InitUI(View view){
        TextView pertTitileText = (TextView)view.findViewById(R.id.frag_free_credit_percentage_title);
        amountEdit = (EditText)view.findViewById(R.id.frag_free_credit_edit_txt);
        youGetText = (TextView)view.findViewById(R.id.frag_free_credit_you_get_price);
        policyText = (TextView)view.findViewById(R.id.frag_free_credit_policy_txtview);
        submitButton = (TextView)view.findViewById(R.id.frag_free_credit_submit_button);
        AppUtils.applyBoldFont(pertTitileText);
        AppUtils.applyBoldFont(youGetText);
        AppUtils.applyMediumFont(submitButton);
        AppUtils.applyRegularFont(amountEdit);
        AppUtils.applyRegularFont((TextView)view.findViewById(R.id.frag_free_credit_tagline));
        AppUtils.applyRegularFont((TextView)view.findViewById(R.id.frag_free_credit_hint));
        AppUtils.applyRegularFont((TextView)view.findViewById(R.id.frag_free_credit_you_get));
        AppUtils.applyRegularFont((TextView)view.findViewById(R.id.frag_free_credit_policy_txtview));

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only a validated amount opens the confirmation. The values submitted are the
                // ones last computed by the text watcher, not values re-read from the field.
                if(validateAmount()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(getString(R.string.please_note));
                    builder.setMessage(String.format(getString(R.string.free_credit_alert_msg), Prefs.getString2("FREE_CREDIT_MAX_LIMIT", "0"), AppUtils.getCountryCurrencyPref()))
                            .setPositiveButton(getString(R.string.accept), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                    String credit = String.valueOf(creditAmount);
                                    // The host must be ActivityWithDrawal or
                                    // ActivityFreeCreditNew, because any other activity fails the
                                    // cast. The credit including its bonus goes first and the
                                    // typed amount second.
                                    if (getActivity() instanceof ActivityWithDrawal)
                                        ((ActivityWithDrawal) getActivity()).submitWithdrawal(credit, String.valueOf(enteredAmount), null, null, null,
                                                null, ActivityWithDrawal.WithdrawType.WITHDRAW_TYPE_FREE_CREDIT, String.format(getString(R.string.activity_withdrawal_freecredit_success_msg), credit, AppUtils.getCountryCurrencyPref()));
                                    else
                                        ((ActivityFreeCreditNew) getActivity()).submitWithdrawal(credit, String.valueOf(enteredAmount), null, null, null,
                                                null, ActivityWithDrawal.WithdrawType.WITHDRAW_TYPE_FREE_CREDIT, String.format(getString(R.string.activity_withdrawal_freecredit_success_msg), credit, AppUtils.getCountryCurrencyPref()));
                                }
                            })
                            .setNegativeButton(getString(R.string.user_decline), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });

                    // Create the AlertDialog object and show it
                    builder.create().show();
                }
            }
        });


        pertTitileText.setText(String.format(getString(R.string.fragment_fund_withdrwal_percentage),cappingValue));
        policyText.setText(String.format(getString(R.string.free_credit_short_policy),"50",Prefs.getString2("FREE_CREDIT_MAX_LIMIT","0"),AppUtils.getCountryCurrencyPref()));
        amountEdit.addTextChangedListener(this);

        // Keeps the cursor in front of the trailing currency suffix
        amountEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, final int keyCode, KeyEvent event) {
                // Returning false at the end leaves the key to the EditText's default handling;
                // this listener only moves the cursor before that happens.
                final int sel = amountEdit.getSelectionStart();
                if (keyCode != KeyEvent.KEYCODE_DEL) {
                    // For any key other than delete, a cursor in the last four characters is
                    // pulled back to length - 4. On text shorter than four characters that
                    // position is negative and setSelection throws, which is caught.
                    if(sel > amountEdit.length() - 4){
                        try {
                            amountEdit.setSelection(amountEdit.length() - 4);
                        }catch (IndexOutOfBoundsException e){
                            e.printStackTrace();
                        }
                    }
                }else {
                    // On delete, cp is the suffix length plus its leading space. If the cursor
                    // sits inside that tail and the tail really is " " + currency, the cursor
                    // moves to just before the space so the delete removes a digit. Example: a
                    // three-character currency gives cp 4, so in "250 XYZ" (length 7) a cursor at
                    // 7 moves to 3, right after the 0.
                    if (amountEdit.length() > 3) {
                        String currPref = AppUtils.getCountryCurrencyPref();
                        int cp = currPref.length() + 1;
                        if (sel > amountEdit.length() - cp) {
                            String str = amountEdit.getText().toString();
                            int index = str.length() - cp;

                            String opChar = str.substring(index);
                            if (opChar.equalsIgnoreCase(" " + currPref))
                                amountEdit.setSelection(str.length() - cp);
                        }
                    }
                }

                return false;
            }
        });

    }


    private boolean validateAmount() {
        // Strips every space and the currency text, so "250 XYZ" becomes "250". Anything else left
        // over, such as letters, fails Integer.valueOf below and lands in the catch that asks for
        // a valid amount.
        amountInput = AppUtils.getTextString(amountEdit).replace(" ","").replace(AppUtils.getCountryCurrencyPref(),"");

        if (amountInput.equalsIgnoreCase("")) {
            AppUtils.showAlertDialog(getActivity(), "", getString(R.string.fragment_money_add_with_draw_select_enter_account));
            return false;
        } else {
            try {

                // An amount above availableAmount is refused, and pressing Ok resets the field to
                // that maximum. If availableAmount is still null, unboxing it throws, and the same
                // catch reports an invalid amount.
                if (availableAmount < Integer.valueOf(amountInput)) {
                    // The builder gets a wrapper context carrying the ThemeGreen style, so this
                    // dialog matches the style applied in onCreateView.
                    ContextThemeWrapper dialogContext = new ContextThemeWrapper(getActivity(), R.style.ThemeGreen);
                    AlertDialog.Builder builder = new AlertDialog.Builder(dialogContext);
                    builder.setMessage(getString(R.string.activity_fund_withdrawal_msg_enter_less_amount));
                    builder.setTitle(getString(com.synevik.library.R.string.app_name));
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            amountEdit.setText(availableAmount+" "+AppUtils.getCountryCurrencyPref());
                        }
                    });
                    builder.create().show();
                    return false;
                }else
                    return true;
            }catch(Exception e){
                e.printStackTrace();
                AppUtils.showAlertDialog(getActivity(), "", getString(R.string.activity_fund_withdrawal_msg_enter_valid_amount));
                return false;
            }
        }
    }

    /**
     * Computes creditAmount from the typed amount and redraws the button and the result line.
     * Integer division truncates the bonus before it is added: with cap 25 and value 150, 3750 /
     * 100 = 37, so the credit is 187. The value is already whole, so the rounding leaves it as it
     * is.
     */
    private void updateCredit(int value){

        int cap;
        try {
            cap = Integer.valueOf(cappingValue);
        }catch (Exception e){
            e.printStackTrace();
            cap = 0;
        }

        double credit = ((cap * value) / 100) + value;
        creditAmount=Math.round((float)credit);

        submitButton.setText(String.format(getString(R.string.free_credit_button_text),String.valueOf(creditAmount),AppUtils.getCountryCurrencyPref()));
        youGetText.setText(String.format(getString(R.string.fragment_weight_medium_title),String.valueOf(creditAmount),AppUtils.getCountryCurrencyPref()));



    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        try {
            // Same theming step as in the other withdrawal fragments; a failure is logged and
            // inflation continues.
            getContext().getTheme().applyStyle(R.style.ThemeGreen, true);

        }catch (Exception e){
            e.printStackTrace();
        }
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_withdraw_free_credit, container, false);
        // Must be read before InitUI, which formats the title with it and whose listeners lead to
        // updateCredit.
        cappingValue = Prefs.getString2("WITHDRAWAL_CAPPING_VALUE","0");
        InitUI(root);
        return root;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        ViewUtils.showLog("beforeTextChanged: ", "str: " + s.toString());

        // Compares against the text as it was before this edit; the flag only matters to the
        // onTextChanged call that follows.
        if(s.toString().equalsIgnoreCase("0 "+ AppUtils.getCountryCurrencyPref()))
            ignoreChange=true;
        else
            ignoreChange=false;

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        ViewUtils.showLog("condition: ", "str: " + s.toString() + ", bool: " + ignoreChange);
        // The placeholder itself is left alone, so the fallback written by afterTextChanged does
        // not strip its own zero.
        if (!s.toString().equalsIgnoreCase("0 "+ AppUtils.getCountryCurrencyPref())) {
            try {
                // A leading zero is stripped as soon as the user types after the "0 <currency>"
                // placeholder. The two-digit check only applies when beforeTextChanged saw exactly
                // that placeholder and the user typed a digit in front of its zero; an amount
                // written over the placeholder is kept whole. Only the leading zeros, or the
                // placeholder's zero, are removed, so zeros inside the amount stay.
                if (s.toString().startsWith("0") || (s.toString().split(" ")[0].length() == 2 && ignoreChange && before == 0)) {
                    ignoreChange = false;
                    String text = amountEdit.getText().toString();
                    // This setText runs all three watcher callbacks again for the new text,
                    // including afterTextChanged, before it returns. Example: typing 5 in front of
                    // the placeholder's zero gives "50 XYZ" with the flag set, and removing the
                    // first 0 leaves "5 XYZ"; "007 XYZ" becomes "7 XYZ".
                    amountEdit.setText(text.startsWith("0") ? text.replaceFirst("^0+", "") : text.replaceFirst("0", ""));
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }


        try {
            // When the number part is a single character, the cursor goes right after it, ahead of
            // the suffix; this also places it after the placeholder's 0.
            if (s.toString().split(" ")[0].length() == 1) {
                amountEdit.setSelection(1);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void afterTextChanged(Editable s) {
        Integer value;
        try {
            // Only the text before the first space is parsed, and its value becomes both
            // enteredAmount and the base for the credit.
            enteredAmount = value = Integer.valueOf(s.toString().split(" ")[0]);
        }catch (Exception e){
            e.printStackTrace();
            // An empty or non-numeric number part, such as after every digit is deleted, resets
            // the field to the placeholder. That setText re-enters the watcher, and the nested
            // pass parses 0.
            value =0;
            enteredAmount = 0;
            amountEdit.setText("0 "+ AppUtils.getCountryCurrencyPref());
            updateCredit(value);
            return;
        }


        updateCredit(value);
    }



    /**
     * Stores the ceiling used by validateAmount and, once the view exists, fills the field with
     * it, which recomputes the credit through the watcher. A string that is not a decimal integer
     * makes Integer.valueOf throw to the caller before anything is stored.
     */
    public void setAvailableAmount(String amount, String id, String name) {
        availableAmount = Integer.valueOf(amount);

        if(amountEdit != null)
            amountEdit.setText(String.valueOf(amount+" "+AppUtils.getCountryCurrencyPref()));


    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the page becomes visible, the field is reset to availableAmount and anything
        // typed before is discarded. getView() is null when the hint arrives before the view is
        // created.
        if(isVisibleToUser){
            if (getView()!= null) {
                if(amountEdit!=null)
                amountEdit.setText(String.valueOf(availableAmount+" "+ AppUtils.getCountryCurrencyPref()));
            }
        }
    }
}
