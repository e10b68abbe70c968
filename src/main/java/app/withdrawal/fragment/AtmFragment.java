/*
 * Lets the user pick an ATM withdrawal amount in steps of 100, between 100 and a ceiling the host
 * pushes in through setMaxAmount, and submit it with a name and country. onCreateView themes and
 * inflates the layout. InitUi then registers this fragment as click listener on four views and
 * fills captions from stored preferences. Each plus or minus tap changes amount and calls
 * refreshAmount to redraw the value, the button label and the minus icon. Submitting runs
 * validateInput, which stores the entered name and country in fields, and then calls the host
 * activity's submitWithdrawal.
 */
package app.withdrawal.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.util.AppUtils;
import app.util.Prefs;
import com.ta.ak.caltario.activity.ActivityWithDrawal;
import com.ta.ak.caltario.activity.R;
import com.ta.ak.caltario.activity.withdrawal.view.ActivityATMNew;
import com.ta.ak.caltario.activity.withdrawal.view.ActivityFreeCreditNew;
import com.ta.caltario.view.utils.ViewUtils;

public class AtmFragment extends Fragment implements View.OnClickListener{

    /**
     * Current amount, kept as a multiple of 100 and never below 100; onClick changes it by 100,
     * and each change is redrawn by refreshAmount.
     */
    private int amount = 100;
    private View addLayout;
    private TextView valueText;
    private ImageView subtractIcon;
    private View freeCreditLayout;
    /**
     * Ceiling for amount. It is zero until setMaxAmount parses one, so the plus control cannot
     * raise the amount before then.
     */
    private int maxAmount;
    private View subtractLayout;
    private TextView submitText;
    private TextView titleText;
    private TextView smallTagline;
    private EditText nameEdit;
    private EditText countryEdit;
    private String name;
    private String country;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        try {
            // Applies the style to the context's theme before inflating, so the inflated views
            // resolve its attributes; any failure is only logged, and the layout still inflates.
            getContext().getTheme().applyStyle(R.style.ThemeGreen, true);

        }catch (Exception e){
            e.printStackTrace();
        }

        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_withdraw_atm, container, false);
        InitUi(root);
        return root;
    }

    private void InitUi(View view){
        ImageView addIcon = (ImageView)view.findViewById(R.id.add_atm);
        subtractIcon = (ImageView)view.findViewById(R.id.substract_atm);
        addLayout = view.findViewById(R.id.add_atm_layout);
        subtractLayout = view.findViewById(R.id.substract_atm_layout);
        valueText = (TextView)view.findViewById(R.id.atm_value_textview);
        freeCreditLayout = view.findViewById(R.id.free_credit_layout);
        submitText = (TextView)view.findViewById(R.id.frag_atm_submit);

        titleText = (TextView)view.findViewById(R.id.activity_withdrawal_free_credit_title_25_logo);
        smallTagline = (TextView)view.findViewById(R.id.activity_withdrawal_free_credit_small_tagline);
        nameEdit= (EditText)view.findViewById(R.id.fragment_atm_name_edittext);
        countryEdit = (EditText)view.findViewById(R.id.fragment_atm_nation_edittext);
        submitText.setOnClickListener(this);

        addLayout.setOnClickListener(this);
        subtractLayout.setOnClickListener(this);
        freeCreditLayout.setOnClickListener(this);

        String capping = Prefs.getString2("WITHDRAWAL_CAPPING_VALUE", "");
        titleText.setText(String.format(getString(R.string.fragment_fund_withdrwal_percentage),capping));
        smallTagline.setText(String.format(getString(R.string.activity_withdrawal_small_box_tagline),capping));
        ((TextView)view.findViewById(R.id.activity_withdrawal_free_credit_desc_txtview)).setText(String.format(getString(R.string.activity_withdrawal_free_credit_example),AppUtils.getCountryCurrencyPref(),AppUtils.getCountryCurrencyPref()));

    }

    @Override
    public void onClick(View v){
        if(addLayout==v){
            // Example with maxAmount 350: taps give 200 and then 300. The next tap would reach
            // 400, above the ceiling, so amount stays at 300 while the display is still refreshed.
            if((amount+100)<=maxAmount)
                amount=amount+100;
            refreshAmount();
        }else if(subtractLayout==v){
            // 100 is the floor: from 200 one tap gives 100, and further taps leave it there.
            if(amount>100)
                amount = amount-100;
            refreshAmount();
        }else if(v==freeCreditLayout){
            // Inside ActivityWithDrawal this switches to its page 2. Any other host opens a
            // separate screen whose argument is chosen by the stored country id; ids other than
            // "1" and "3" open nothing.
            if(getActivity() instanceof ActivityWithDrawal)
                ((ActivityWithDrawal)getActivity()).selectPage(2);
            else {
                if (Prefs.getString2("SELECTED_COUNTRY_ID", "1").equalsIgnoreCase("1"))
                    ActivityFreeCreditNew.start(getActivity(), 1);
                else if (Prefs.getString2("SELECTED_COUNTRY_ID", "1").equalsIgnoreCase("3"))
                    ActivityFreeCreditNew.start(getActivity(), 13);
            }
        }else if(v == submitText){
            // The host must be ActivityWithDrawal or ActivityATMNew, because any other activity
            // fails the cast. Both receive the same arguments, with amount passed twice as a
            // string.
            if(validateInput()) {
                if (getActivity() instanceof ActivityWithDrawal)
                    ((ActivityWithDrawal) getActivity())
                            .submitWithdrawal(String.valueOf(amount), String.valueOf(amount), null, country, null,
                                    name, ActivityWithDrawal.WithdrawType.WITHDRAW_TYPE_ATM, getString(R.string.success_atm_msg));
                else
                    ((ActivityATMNew) getActivity())
                            .submitWithdrawal(String.valueOf(amount), String.valueOf(amount), null, country, null,
                                    name, ActivityWithDrawal.WithdrawType.WITHDRAW_TYPE_ATM, getString(R.string.success_atm_msg));
            }
        }

    }

    /**
     * Reads both fields into name and country, which onClick then passes on. Name is checked
     * first, so at most one alert appears per tap.
     */
    private boolean validateInput() {
        name = ViewUtils.getText(nameEdit);
        country = ViewUtils.getText(countryEdit);


        // A value made only of space characters counts as empty; other whitespace is not removed
        // here.
        if(name.equalsIgnoreCase("")|| name.replace(" ","").equalsIgnoreCase("")) {
            AppUtils.showAlertDialog(getActivity(), getString(com.synevik.library.R.string.app_name), "Please provide your name");
            return false;
        }

        if(country.equalsIgnoreCase("")|| country.replace(" ","").equalsIgnoreCase("")) {
            AppUtils.showAlertDialog(getActivity(), getString(com.synevik.library.R.string.app_name), "Please provide your country");
            return false;
        }

        return true;
    }

    /**
     * Parses the ceiling and, when it is at least 100, resets amount to 100; with a smaller
     * ceiling, amount keeps its value. A non-numeric string throws before maxAmount is assigned,
     * so the old ceiling and display stay. If this is called before the view exists, the ceiling
     * is still stored and the failure on the text views is caught.
     */
    public void setMaxAmount(String amount, String id, String name){

        try {
            maxAmount = Integer.valueOf(amount);
            if (maxAmount >= 100) {
                this.amount = 100;
                valueText.setText(String.format("%s " + AppUtils.getCountryCurrencyPref(), this.amount));
            }

            refreshAmount();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Redraws everything that depends on amount. The minus icon switches to the other drawable
     * while amount is above 100, that is, while subtracting is still possible.
     */
    private void refreshAmount(){
        valueText.setText(amount + String.format(" %s", AppUtils.getCountryCurrencyPref()));

        submitText.setText(String.format(getString(R.string.bank_submit_button_text), amount + " " + AppUtils.getCountryCurrencyPref()));

        if (amount > 100)
            subtractIcon.setImageResource(R.drawable.line_2);
        else
            subtractIcon.setImageResource(R.drawable.line);
    }
}
