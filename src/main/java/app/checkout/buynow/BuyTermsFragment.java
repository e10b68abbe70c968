/*
 * Shows the buy-now terms step of checkout with pay, ship, deliver and refund texts styled by font
 * weight. The continue button asks ActivityCheckout to go to step 1 with no data. The terms link
 * sets the static terms type on ActivityTermsAndPolicy before launching it, because that activity
 * reads the value from the static field rather than from the intent. Views come from two resource
 * classes: the continue button id from the imported library R, and all other ids and the layout
 * from the activity package's R.
 */
package app.checkout.buynow;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.synevik.library.R;
import com.ta.ak.caltario.activity.ActivityCheckout;
import com.ta.ak.caltario.activity.ActivityTermsAndPolicy;

import app.util.AppUtils;

public class BuyTermsFragment extends Fragment {
    private Button continueButton;
    private TextView termsLink;

    /**
     * Binds both views before applyFonts and the listeners, which dereference these fields.
     */
    private void InitUI(View fragmentView) {
        continueButton = fragmentView.findViewById(R.id.continue_button);
        termsLink = fragmentView.findViewById(com.ta.ak.caltario.activity.R.id.terms_and_conditions);

        applyFonts(fragmentView);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /*goto next step*/
                ((ActivityCheckout) getActivity()).goToStep(1, null);
            }
        });

        termsLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Must be assigned before startActivity so the launched screen sees the value.
                ActivityTermsAndPolicy.termsType = 8;
                Intent intent = new Intent(getActivity(), ActivityTermsAndPolicy.class);
                startActivity(intent);
            }
        });
    }

    private void applyFonts(View parent) {
        AppUtils.applyBoldFont((TextView) parent.findViewById(com.ta.ak.caltario.activity.R.id.pay));
        AppUtils.applyBoldFont((TextView) parent.findViewById(com.ta.ak.caltario.activity.R.id.ship));
        AppUtils.applyLightFont((TextView) parent.findViewById(com.ta.ak.caltario.activity.R.id.secure));

        AppUtils.applyRegularFont((TextView) parent.findViewById(com.ta.ak.caltario.activity.R.id.pay_ship));
        AppUtils.applyRegularFont((TextView) parent.findViewById(com.ta.ak.caltario.activity.R.id.pay_ship_desc));
        AppUtils.applyRegularFont((TextView) parent.findViewById(com.ta.ak.caltario.activity.R.id.deliver));
        AppUtils.applyRegularFont((TextView) parent.findViewById(com.ta.ak.caltario.activity.R.id.deliver_desc));
        AppUtils.applyRegularFont((TextView) parent.findViewById(com.ta.ak.caltario.activity.R.id.refund));
        AppUtils.applyRegularFont((TextView) parent.findViewById(com.ta.ak.caltario.activity.R.id.refund_desc));

        AppUtils.applyMediumFont(continueButton);
        AppUtils.applyMediumFont(termsLink);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(com.ta.ak.caltario.activity.R.layout.fragment_buy_terms, container, false);
        InitUI(fragmentView);
        return fragmentView;
    }
}
