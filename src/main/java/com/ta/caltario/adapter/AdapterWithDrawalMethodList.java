/*
 * Shows up to five withdrawal options as list rows and routes taps on them, using an int array of
 * option codes 0–4 in which the array order is the display order. getView inflates or reuses a row
 * and then switches on the code to set its visibility, icon, title, speed label and description,
 * filling format strings with the free-credit percentage and the country currency preference. Each
 * row is tagged with its position and shares this adapter as click listener. onClick reads the tag
 * back, looks up the code and either opens a page through selectPage on the host or opens a web
 * URL, which needs the host to be an ActivityWithDrawal for every code except 2.
 */
package com.ta.caltario.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.ta.ak.caltario.activity.ActivityWithDrawal;
import com.ta.ak.caltario.activity.R;

import app.util.IntentHelper;
import app.util.AppUtils;

public class AdapterWithDrawalMethodList extends BaseAdapter implements OnClickListener {

    private final FragmentActivity mActivity;
    /**
     * Option codes rather than row data: each value picks both the row layout branch in getView
     * and the action in onClick, and a code may repeat.
     */
    private final int[] mList;
    private final LayoutInflater mInflator;
    /**
     * Inserted as the %s value into the percentage title and the tagline of the free-credit row
     * only.
     */
    private String mFreeCreditPercentage;

    public AdapterWithDrawalMethodList(FragmentActivity activity, int[] list, String freeCreditPercentage) {
        mActivity = activity;
        mList = list;
        mFreeCreditPercentage = freeCreditPercentage;
        mInflator = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return mList.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the option code, boxed as an Integer, not a row model.
        return mList[position];
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // Rows are recycled, so a view that one case changes keeps that state in a later row
        // unless that case sets it again; for example freeCreditLeft is only set in case 1 and
        // descTxtView's colour only in cases 1 and 2.
        if (view == null) {
            view = mInflator.inflate(R.layout.adapter_with_drawal_method_list,
                    viewGroup, false);

        }
        TextView comingSoonTxtView = (TextView) view.findViewById(R.id.coming_soon);
        TextView freeCreditTitle25SideLogoTxtView = (TextView) view.findViewById(R.id.activity_withdrawal_free_credit_title_side_logo);
        ImageView cardImgView = (ImageView) view.findViewById(R.id.caltario_shopping_card_imgview);
        TextView freeCreditTitle25LogoTxtView = (TextView) view.findViewById(R.id.activity_withdrawal_free_credit_title_25_logo);
        TextView freeCreditLeft = (TextView) view.findViewById(R.id.activity_withdrawal_free_credit_left);
        // left layout
        ViewGroup leftTxtViewLayout = (ViewGroup) view.findViewById(R.id.withdraw_left_txtview_layout);
        TextView cardTitleTxtView = (TextView) view.findViewById(R.id.caltario_shopping_card_imgview_tlt_txtview);
        TextView cardTitleInstantTxtView = (TextView) view.findViewById(R.id.caltario_shopping_card_imgview_tlt_txtview_instant);
        ImageView instantImgView = (ImageView) view.findViewById(R.id.main_layout_instant_imgview);
        TextView smallTaglineTxtView = (TextView) view.findViewById(R.id.activity_withdrawal_free_credit_small_tagline);
        TextView descTxtView = (TextView) view.findViewById(R.id.activity_withdrawal_free_credit_desc_txtview);
        AppUtils.applyRegularFont(cardTitleTxtView);
        AppUtils.applyBoldFont(smallTaglineTxtView);
        AppUtils.applyBoldFont(comingSoonTxtView);
        AppUtils.applyRegularFont(descTxtView);

        // A code outside 0–4 matches no case, so the row keeps whatever a recycled view last
        // showed.
        switch (mList[position]) {
            // The free-credit row shows the left text layout in place of the card image, and its
            // percentage appears in both the big title and the green tagline.
            case 0:
                // free credit
                comingSoonTxtView.setVisibility(View.GONE);
                leftTxtViewLayout.setVisibility(View.VISIBLE);
                cardImgView.setVisibility(View.GONE);

                AppUtils.applyBoldFont(freeCreditTitle25LogoTxtView);
                AppUtils.setFont(freeCreditTitle25SideLogoTxtView, "Arista2.0.ttf");
                freeCreditTitle25LogoTxtView.setText(String.format(mActivity.getString(R.string.fragment_fund_withdrwal_percentage), mFreeCreditPercentage));
                cardTitleTxtView.setText(mActivity.getString(R.string.activity_withdrawal_free_credit_title));

                instantImgView.setImageResource(R.drawable.withdrawal_fire);
                cardTitleInstantTxtView.setText("instant");
                cardTitleInstantTxtView.setTextColor(ContextCompat.getColor(mActivity, R.color.withdrawal_text_color));


                smallTaglineTxtView.setVisibility(View.VISIBLE);
                smallTaglineTxtView.setText(String.format(mActivity.getString(R.string.activity_withdrawal_small_box_tagline), mFreeCreditPercentage));
                smallTaglineTxtView.setBackgroundResource(R.drawable.green_solid_corners);

                // The currency preference is passed twice to fill two %s slots in the example
                // text.
                descTxtView.setText(String.format(mActivity.getString(R.string.activity_withdrawal_free_credit_example), AppUtils.getCountryCurrencyPref(), AppUtils.getCountryCurrencyPref()));
                break;

            // The ATM row hides the tagline and the free-credit-left text; its tap is gated on
            // balance in onClick.
            case 1:
                // ATM
                comingSoonTxtView.setVisibility(View.GONE);
                leftTxtViewLayout.setVisibility(View.GONE);
                cardImgView.setVisibility(View.VISIBLE);

                cardImgView.setImageResource(R.drawable.a_t_m);
                cardTitleTxtView.setText(mActivity.getString(R.string.activity_withdrawal_atm_title));

                instantImgView.setImageResource(R.drawable.withdrawal_clock);
                cardTitleInstantTxtView.setText("up to 5 working days");
                cardTitleInstantTxtView.setTextColor(ContextCompat.getColor(mActivity, R.color.withdrawal_text_color));

                smallTaglineTxtView.setVisibility(View.GONE);
                descTxtView.setTextColor(ContextCompat.getColor(mActivity, R.color.withdrawal_text_color));
                descTxtView.setText(mActivity.getString(R.string.list_atm_desc));
                freeCreditLeft.setVisibility(View.GONE);
                break;

            case 2:
                // send cash to a friend
                comingSoonTxtView.setVisibility(View.GONE);
                leftTxtViewLayout.setVisibility(View.GONE);
                cardImgView.setVisibility(View.VISIBLE);

                cardImgView.setImageResource(R.drawable.ic_group_7);
                cardTitleTxtView.setText("Send cash to your friend");

                instantImgView.setImageResource(R.drawable.withdrawal_fire);
                cardTitleInstantTxtView.setText("instant");
                cardTitleInstantTxtView.setTextColor(ContextCompat.getColor(mActivity, R.color.withdrawal_text_color));

                smallTaglineTxtView.setVisibility(View.GONE);
                descTxtView.setTextColor(ContextCompat.getColor(mActivity, R.color.withdrawal_text_color));
                descTxtView.setText("Send money to a mobile number in the UAE. No fees. No bank account needed.");
                break;

            case 3:
                // bank transfer
                comingSoonTxtView.setVisibility(View.GONE);
                leftTxtViewLayout.setVisibility(View.GONE);
                cardImgView.setVisibility(View.VISIBLE);

                cardImgView.setImageResource(R.drawable.bank_card);
                cardTitleTxtView.setText(mActivity.getString(R.string.activity_bank_transfer_title));

                instantImgView.setImageResource(R.drawable.withdrawal_clock);
                cardTitleInstantTxtView.setText("up to 7 working days");
                cardTitleInstantTxtView.setTextColor(ContextCompat.getColor(mActivity, R.color.withdrawal_text_color));

                smallTaglineTxtView.setVisibility(View.GONE);
                descTxtView.setText("Withdraw your cash balance to any UAE bank account. No fees.");
                break;

            case 4:
                // Western Union
                comingSoonTxtView.setVisibility(View.GONE);
                leftTxtViewLayout.setVisibility(View.GONE);
                cardImgView.setVisibility(View.VISIBLE);

                cardImgView.setImageResource(R.drawable.wu);
                cardTitleTxtView.setText("Western union");

                instantImgView.setImageResource(R.drawable.withdrawal_clock);
                cardTitleInstantTxtView.setText("up to 9 working days");
                cardTitleInstantTxtView.setTextColor(ContextCompat.getColor(mActivity, R.color.withdrawal_text_color));

                smallTaglineTxtView.setVisibility(View.GONE);
                String currency = AppUtils.getCountryCurrencyPref();
                // One currency string fills all three %s slots, so the amounts read as 1500, 30
                // and 1500 in that currency.
                descTxtView.setText(String.format("No fee for 1500 %s minimum withdrawal. 30 %s for withdrawal amounts under 1500 %s.", currency, currency, currency));
                break;
        }

        // When the speed label starts with "3-5" in any case, the icon's bottom padding grows by 2
        // px over its current value and its other sides are set to 0.
        if (cardTitleInstantTxtView.getText().toString().toLowerCase().startsWith("3-5")) {
            int paddingBottom = instantImgView.getPaddingBottom();
            instantImgView.setPadding(0, 0, 0, paddingBottom + 2);
        }
        // The position tag is how the shared listener finds which row was tapped.
        view.setTag(position);
        view.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        // Unboxes the position set by getView and maps it back through mList, so the action
        // depends on the code, not the position.
        int pos = (Integer) view.getTag();
        switch (mList[pos]) {
            // Codes map to pages as 0 → 2, 3 → 3 and 4 → 4; code 1 goes to page 5.
            case 0:
                ((ActivityWithDrawal) mActivity).selectPage(2);
                break;

            case 1:
                // A balance of exactly 100 opens page 5; anything lower shows an alert titled with
                // the library's app name instead.
                if (((ActivityWithDrawal) mActivity).
                        getBalance() >= 100) {
                    ((ActivityWithDrawal) mActivity).selectPage(5);
                } else
                    AppUtils.showAlertDialog(mActivity, mActivity.getString(com.synevik.library.R.string.app_name), mActivity.getString(R.string.atm_validation));
                break;

            case 2:
                // The send-to-friend option leaves the page flow and opens an external URL.
                IntentHelper.openUrl(mActivity, "http://walletpay.example/");
                break;

            case 3:
                ((ActivityWithDrawal) mActivity).selectPage(3);
                break;

            case 4:
                ((ActivityWithDrawal) mActivity).selectPage(4);
                break;

        }
    }
}
