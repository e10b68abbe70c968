/*
 * Shows the user's balances and routes to the earn-credit screen or to the withdrawal page of the
 * host. InitUI binds the views, sets fonts and the earn caption, and registers this fragment as
 * click listener on the earn and withdraw controls. The host pushes figures in through
 * showBalances, which also decides whether the withdraw control is shown. onActivityResult handles
 * request code 12, the code onClick uses for the promo code screen, by asking the host to bind
 * balance updates again. Becoming visible hides the soft keyboard.
 */
package app.withdrawal.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.util.AppUtils;
import app.util.KeyboardUtils;
import com.ta.ak.caltario.activity.ActivityPromoCode;
import com.ta.ak.caltario.activity.ActivityWithDrawal;
import com.ta.ak.caltario.activity.R;
import com.ta.ak.caltario.activity.balance.ActivityBalance;

public class MoneyFragment extends Fragment implements View.OnClickListener{
    private TextView withdrawLayout;
    private ViewGroup earnCashLayout;
    private TextView availableText;
    private TextView freeCreditText;
    private TextView youCanText;
    private TextView pendingText;
    private TextView promoCodeText;

    private void InitUI(View view){
        availableText = (TextView)view.findViewById(R.id.frag_money_available_val);
        freeCreditText = (TextView)view.findViewById(R.id.frag_money_free_credit_val);
        youCanText = (TextView)view.findViewById(R.id.frag_money_you_can_val);
        pendingText = (TextView)view.findViewById(R.id.frag_money_pending_val);
        withdrawLayout = (TextView)view.findViewById(R.id.frag_money_withdraw_layout);
        earnCashLayout = (ViewGroup)view.findViewById(R.id.frag_money_earn_cash_layout);
        promoCodeText = (TextView)view.findViewById(R.id.activity_money_promo_code);

        TextView earnFreeTitle = (TextView)view.findViewById(R.id.activity_money_earn_free_btn_title);

        AppUtils.applyBoldFont(availableText);
        AppUtils.applyBoldFont(freeCreditText);
        AppUtils.applyBoldFont(availableText);
        AppUtils.applyBoldFont(earnFreeTitle);

        earnFreeTitle.setText(String.format(getString(R.string.earn_upto_1000),AppUtils.getCountryCurrencyPref()));

        AppUtils.applyRegularFont(youCanText);
        AppUtils.applyRegularFont(pendingText);
        AppUtils.applyRegularFont((TextView)view.findViewById(R.id.frag_money_can_use_lbl));
        AppUtils.applyRegularFont((TextView)view.findViewById(R.id.activity_money_pending_amount_transfer));

        AppUtils.applyRegularFont((TextView)view.findViewById(R.id.frag_money_available_lbl));
        AppUtils.applyRegularFont((TextView)view.findViewById(R.id.frag_money_free_credit_lbl));

        AppUtils.applyRegularFont((TextView)view.findViewById(R.id.frag_money_pending_lbl));
        AppUtils.applyRegularFont((TextView)view.findViewById(R.id.activity_money_earn_free_btn_desc));

        AppUtils.applyMediumFont(withdrawLayout);
        AppUtils.applyMediumFont((TextView)view.findViewById(R.id.activity_money_promo_code));
        AppUtils.applyMediumFont((TextView)view.findViewById(R.id.frag_money_available_head_lbl));

        earnCashLayout.setOnClickListener(this);
        withdrawLayout.setOnClickListener(this);

        promoCodeText.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result refreshes the balances. Request code 12 matches the promo code
        // launch in onClick, and the host must be ActivityWithDrawal for the cast.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 12:
                    ((ActivityWithDrawal) getActivity()).bindBalanceUpdates();
                    break;
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_fund_money, container, false);
        InitUI(root);
        return root;
    }

    /**
     * Writes the three raw strings first, then parses available and credit to show their sum: "40"
     * and "10" give "50 <currency>". The withdraw control is shown only when available is above
     * zero. If either string is not a decimal integer, the parse throws after the three texts are
     * set, so the total and the withdraw control keep their previous state. If this is called
     * before the view exists, the failure on the text views is caught and nothing is shown.
     */
    public void showBalances(String available, String created_amount, String pending){

        try {
            String cu = " " + AppUtils.getCountryCurrencyPref();
            availableText.setText(available + cu);
            freeCreditText.setText(created_amount + cu);
            pendingText.setText(pending + cu);

            int availableValue = Integer.valueOf(available);
            int creditValue = Integer.valueOf(created_amount);

            int total = availableValue + creditValue;
            youCanText.setText(String.valueOf(total) + cu);
            if (availableValue > 0)
                withdrawLayout.setVisibility(View.VISIBLE);
            else
                withdrawLayout.setVisibility(View.GONE);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // The earn control logs an analytics event before opening ActivityBalance. The withdraw
        // control switches the host, which must be ActivityWithDrawal, to its page 1.
        if(view == earnCashLayout){
            AppUtils.sendEvent("Marketplace-main", "Earn-free-credit-button", "clicked", getActivity());
            Intent i = new Intent(getActivity(), ActivityBalance.class);
            startActivity(i);
        }
        else if(view == withdrawLayout)
            ((ActivityWithDrawal)getActivity()).selectPage(1);

        // A separate if rather than part of the chain above, so it is tested on every click.
        if(view == promoCodeText)
            startActivityForResult(new Intent(getActivity(),ActivityPromoCode.class),12);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hides the soft keyboard each time this page becomes visible; the activity check covers a
        // hint that arrives while the fragment is detached.
        if(isVisibleToUser){
            if(getActivity()!=null)
                KeyboardUtils.hideKeyboard(getActivity().findViewById(android.R.id.content));
        }

    }
}
