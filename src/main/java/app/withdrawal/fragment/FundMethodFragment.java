/*
 * Shows the list of withdrawal methods and a banner that jumps to another page of the host.
 * onCreateView reads the capping value from preferences, defaulting to "0", and passes it with a
 * fixed int array to the adapter that fills the list. Becoming visible hides the soft keyboard.
 */
package app.withdrawal.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.util.AppUtils;
import app.util.KeyboardUtils;
import app.util.Prefs;
import com.ta.ak.caltario.activity.ActivityWithDrawal;
import com.ta.ak.caltario.activity.R;
import com.ta.caltario.adapter.AdapterWithDrawalMethodList;
import com.ta.caltario.view.AdapterLinearLayout;

public class FundMethodFragment extends Fragment{
    private AdapterLinearLayout methodList;
    private View bannerLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_fund_method_list, container, false);
        String capping = Prefs.getString2("WITHDRAWAL_CAPPING_VALUE", "0");
        methodList = (AdapterLinearLayout)root.findViewById(R.id.fragment_fund_withdrwal_gridview);
        TextView percentTitileTxtView = (TextView) root.findViewById(R.id.fragment_fund_withdrwal_buy_percentage_tlt_txtview);
        TextView taglineTxtView = (TextView) root.findViewById(R.id.fragment_fund_withdrwal_buy_tagline_txtview);

        bannerLayout = root.findViewById(R.id.banner_layout);

        // The host must be ActivityWithDrawal, otherwise the cast fails when the banner is tapped;
        // page 2 is the same page AtmFragment opens from its free credit control.
        bannerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ActivityWithDrawal)getActivity()).selectPage(2);
            }
        });

        AppUtils.applyRegularFont(taglineTxtView);
        AppUtils.applyRegularFont(percentTitileTxtView);

        methodList.setAdapter(new AdapterWithDrawalMethodList(getActivity(), new int[]{0, 2,
                3, 1, 4}, capping));

        return root;
    }

    public void updateBalances(String available, String credit, String pending) {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hides the soft keyboard each time this page becomes visible; the activity check is
        // needed because the hint can arrive while the fragment is detached.
        if(isVisibleToUser){
            if(getActivity()!=null)
                KeyboardUtils.hideKeyboard(getActivity().findViewById(android.R.id.content));
        }

    }
}
