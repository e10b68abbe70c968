/*
 * Collects a phone number for cash-on-delivery checkout, formats it while it is typed, and asks
 * the user to confirm it before an SMS code request is sent. A verify click builds the full number
 * into the phoneNumber field. The confirm dialog then passes it to sendSmsCode, which shows a
 * blocking progress dialog and hands the request to SmsCodCallback. That callback parses the reply
 * and calls handleSmsResponse. handleSmsResponse either offers to replace a stored number,
 * resending with flag "1", or moves the checkout activity on to step 4. Both of those branches
 * read phoneNumber, so a verify click must set it before any reply is handled.
 */
package app.checkout.buynow;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;

import com.ta.ak.caltario.activity.ActivityCheckout;
import com.ta.ak.caltario.activity.R;
import com.ta.caltario.bean.BeanSendSmsForCod;
import com.ta.caltario.network.ApiCall;
import com.ta.caltario.network.retrofit.modelrequest.SmsCodRequest;
import com.ta.caltario.view.dialog.CaltarioProgressDialog;

import app.util.AccountManager;
import app.util.AppUtils;
import app.util.KeyboardUtils;
import app.util.NetworkUtils;
import app.util.Prefs;

public class CashDeliveryFragment extends Fragment implements View.OnClickListener{

    private AppCompatEditText phoneEditText;
    private Button verifyButton;
    private TextView countryCodeView;

    /**
     * Created lazily by SmsCodCallback when a token refresh is needed, and kept here so later
     * refreshes reuse the same instance.
     */
    AccountManager phoneHelper;
    /**
     * The full number, holding the calling code and digits only. Each verify click sets it, and
     * the replace dialog and the step-4 hand-off read it later.
     */
    private String phoneNumber;

    /**
     * Binds the views, listeners and fonts. It must run before any other method touches
     * phoneEditText, which is why onCreateView calls it right after inflating.
     */
    private void initUi(View rootView) {


        phoneEditText = (AppCompatEditText) rootView.findViewById(R.id.cash_delivery_number_edittext);
        verifyButton = (Button) rootView.findViewById(R.id.cash_delivery_verify_button);
        countryCodeView = (TextView) rootView.findViewById(R.id.country_code);

        TextView countryRestrict = (TextView) rootView.findViewById(R.id.cash_delivery_number_lbl);
        // Fills the format placeholder of the label string with the fixed region text.
        countryRestrict.setText(String.format(getString(R.string.buy_cod_number),"UAE & Cairo"));
        rootView.findViewById(R.id.cash_delivery_back_btn).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Hides the keyboard first, while the edit text is still attached, then
                        // leaves back navigation to the host activity.
                        KeyboardUtils.hideKeyboard(phoneEditText);
                        getActivity().onBackPressed();
                    }
                });
        phoneEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Swaps the underline drawable of the number row, green while focused and grey
                // otherwise. Any failure is ignored and leaves the old background.
                try {
                    if (hasFocus) {
                        rootView.findViewById(R.id.number_layout).setBackgroundResource(R.drawable.green_bar);
                    } else {
                        rootView.findViewById(R.id.number_layout).setBackgroundResource(R.drawable.grey_bar);
                    }
                } catch (Exception e) {
                }
            }
        });

        verifyButton.setOnClickListener(this);
        // Shows the same calling code that onClick later puts in front of the digits.
        countryCodeView.setText(AccountManager.getSelectedCountryCallingCode());

        phoneEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Re-inserts the grouping spaces after the 2nd and 5th digit
                String initialString = s.toString().replace(" ", "");
                // The length is taken before the first space is added, so the second test compares
                // the digit count, not the new string length. For "501234567" (9 digits) the first
                // step gives "50 1234567" and the second inserts a space at index 6, giving "50
                // 123 4567". Six digits stay as "50 1234".
                int length = initialString.length();

                if (length > 2 && initialString.charAt(2) != ' ') {
                    initialString = initialString.substring(0, 2) + " " + initialString.substring(2, initialString.length());
                }

                if (length > 6 && initialString.charAt(6 ) != ' ') {
                    initialString= initialString.substring(0, 6) + " " + initialString.substring(6, initialString.length());
                }

                // Detaching the watcher stops setText from re-entering this method in a loop, and
                // it is attached again below. The caret is moved to the end because setText resets
                // it.
                phoneEditText.removeTextChangedListener(this);
                phoneEditText.setText(initialString);
                try {
                    phoneEditText.setSelection(initialString.length());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                phoneEditText.addTextChangedListener(this);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        initButtons(rootView);
    }

    /**
     * Only sets fonts on the input, the button and three labels; no listeners are added here.
     */
    private void initButtons(View rootview) {
        AppUtils.applyRegularFont(phoneEditText);
        AppUtils.applyMediumFont(verifyButton);
        AppUtils.applyRegularFont((TextView) rootview.findViewById(R.id.cash_delivery_header));
        AppUtils.applyRegularFont((TextView) rootview.findViewById(R.id.cash_delivery_tag));
        AppUtils.applyRegularFont((TextView) rootview.findViewById(R.id.cash_delivery_number_lbl));
    }

    /**
     * Without a network it shows an alert and returns without sending a request. Flags "-10" and
     * "1" both send replace flag "1", and any other flag sends an empty one. The flag also goes to
     * the callback, which skips handleSmsResponse for "-10".
     */
    final void sendSmsCode(final String phone, final String flag) {

        if (!NetworkUtils.isNetworkAvailable()) {
            AppUtils.showAlertDialog(getActivity(),getString(com.synevik.library.R.string.app_name),getString(R.string.no_internet));
            return;
        }

        SmsCodRequest request = new SmsCodRequest();
        request.setUserId(Prefs.getString2("userid",""));
        request.setLanguage(Prefs.getString2("languageprefkey",""));
        request.setPhoneNumber(phone);
        if (flag.equalsIgnoreCase("-10") || flag.equalsIgnoreCase("1")) {
            request.setReplaceFlag("1");
        } else {
            request.setReplaceFlag("");
        }

        final ProgressDialog dialog = CaltarioProgressDialog.getProgressDialog(getActivity());
        // The user cannot dismiss the progress dialog; SmsCodCallback.onResult dismisses it when
        // the reply or an error arrives.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        new ApiCall(new SmsCodCallback(this,dialog,flag,phone)).sendSmsCodeForCod2(request);

    }

    public void clearPhoneNumber(){
        phoneEditText.setText("");
    }

    /**
     * An empty status does nothing. Status "O" (ignoring case) asks whether to replace the stored
     * number. Any other non-empty status moves the checkout to step 4 with the number from the
     * last verify click.
     */
    public void handleSmsResponse(final BeanSendSmsForCod mBeanSendSmsForCod){
        if (!mBeanSendSmsForCod.mStatus.equalsIgnoreCase("")) {
            if (mBeanSendSmsForCod.mStatus.equalsIgnoreCase("O")) {
                KeyboardUtils.hideKeyboard(phoneEditText);

                androidx.appcompat.view.ContextThemeWrapper t = new androidx.appcompat.view.ContextThemeWrapper(getActivity(), R.style.ThemeGreen);
                AlertDialog.Builder builder = new AlertDialog.Builder(t);
                builder.setMessage("Would you like to replace your previously stored mobile number with this number?");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Resends the same number with flag "1", so the request carries replace
                        // flag "1".
                        sendSmsCode(phoneNumber, "1");
                    }
                });
                builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Declining puts the returned old number back in the field, or leaves the
                        // field as it is when none was returned, then reopens the keyboard.
                        String oldPhoneNumber = mBeanSendSmsForCod.mOldPhoneNumber;
                        if (oldPhoneNumber != null && !oldPhoneNumber.isEmpty()) {
                            // The stored number is shown without the calling code when it
                            // starts with it, for example "+971".
                            if (mBeanSendSmsForCod.mOldPhoneNumber.startsWith(AccountManager.getSelectedCountryCallingCode())) {
                                phoneEditText.setText(mBeanSendSmsForCod.mOldPhoneNumber.substring(AccountManager.getSelectedCountryCallingCode().length(), mBeanSendSmsForCod.mOldPhoneNumber.length()));
                            }  else {
                                phoneEditText.setText(mBeanSendSmsForCod.mOldPhoneNumber);
                            }
                        }
                        KeyboardUtils.showKeyboardDelayed(phoneEditText);
                    }
                });            builder.create().show();
                return;
            } else {
                ((ActivityCheckout)getActivity()).goToStep(4, phoneNumber);
            }
        }
    }

    /**
     * Does nothing; the phoneNumber field and the input keep their values.
     */
    public void clearState(){
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_buy_cod, container, false);
        initUi(root);
        return root;
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();

        if (id == R.id.cash_delivery_verify_button) {
            // Keeps digits only, which drops the grouping spaces, then adds the calling code in
            // front: "50 123 4567" with "+971" becomes "+971501234567".
            phoneNumber = phoneEditText.getText().toString().replaceAll("[^\\d]", "");
            phoneNumber = AccountManager.getSelectedCountryCallingCode() + phoneNumber;

            // Validation runs the platform phone pattern on the prefixed number. A number that
            // fails shows an alert and nothing is sent.
            if (!android.util.Patterns.PHONE.matcher((phoneNumber)).matches()) {
                AppUtils.showAlertDialog(getActivity(), "", "Please enter a valid phone number.");
            } else {


                KeyboardUtils.hideKeyboard(phoneEditText);

                androidx.appcompat.view.ContextThemeWrapper t = new androidx.appcompat.view.ContextThemeWrapper(getActivity(), R.style.ThemeGreen);
                AlertDialog.Builder builder = new AlertDialog.Builder(t);
                builder.setTitle(getString(com.synevik.library.R.string.app_name));
                builder.setMessage("Please check that the number " + phoneNumber + ", you've entered is correct to ensure receipt of the SMS code.");
                // Nothing is sent until the user confirms. CONFIRM sends with an empty flag, so
                // this first request carries an empty replace flag.
                builder.setPositiveButton("CONFIRM", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        sendSmsCode(phoneNumber, "");
                    }
                });
                builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Cancelling returns the user to editing by reopening the keyboard after a
                        // delay.
                        KeyboardUtils.showKeyboardDelayed(phoneEditText);
                    }
                });

                builder.create().show();
            }

        }
    }
}
