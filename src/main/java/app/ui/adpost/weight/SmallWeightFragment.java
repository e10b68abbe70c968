/*
 * Lets the user choose a weight band, 0–5 or 5–10, shows its shipping cost, and passes the
 * selected cost to the listener on Next. Band costs are looked up by name in the shipping list,
 * which onCreateView reloads from Prefs. The radio group listener and setShippingCosts both update
 * selectedCost and the cost label. Cancel hands back navigation to the parent AdPostPriceDialog.
 */
package app.ui.adpost.weight;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.reflect.TypeToken;
import com.ta.ak.caltario.activity.R;
import com.ta.caltario.bean.CurrencyObj;
import com.ta.caltario.bean.addpost.ShippingCost;
import com.ta.caltario.listeners.ItemClickListener;
import com.ta.caltario.view.dialog.adpost.AdPostPriceDialog;

import java.util.ArrayList;
import java.util.List;

import app.util.AppAccessor;
import app.util.Prefs;

public class SmallWeightFragment extends Fragment implements View.OnClickListener {


    private ItemClickListener<Object> listener;

    private TextView nextButton, cencelButton, costTextView;
    private RadioGroup weightGroup;
    /**
     * Cached band costs; cost5to10 is filled only once its radio button is checked.
     */
    private int cost0to5, cost5to10;
    /**
     * The cost sent on Next, which starts at the 0–5 band cost.
     */
    public int selectedCost;

    List<ShippingCost> shippingCosts;

    private CurrencyObj currencyObj;

    private void initUi(View view) {
        costTextView = (TextView) view.findViewById(R.id.cost_textview);
        nextButton = (TextView) view.findViewById(R.id.next);
        cencelButton = (TextView) view.findViewById(R.id.cencel);
        weightGroup = (RadioGroup) view.findViewById(R.id.radio_group);


        setClickListeners(nextButton, cencelButton);
        weightGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {

                // Each check looks the band cost up again in the current list, so it reflects the
                // latest setShippingCosts call.
                if (i == R.id.checkbox_0to5) {
                    selectedCost = cost0to5 = findCost(0);
                } else if (i == R.id.checkbox_5to10) {
                    selectedCost = cost5to10 = findCost(1);
                }
                costTextView.setText(selectedCost + " " + currencyObj.getSymbol());

            }
        });

        // The label starts with the 0–5 cost.
        costTextView.setText(cost0to5 + " " + currencyObj.getSymbol());

    }

    /**
     * A shippingTo of 0 matches an entry named "0-5" and 1 matches "5-10" (any case). The first
     * match wins, cast to int. Any other value, or no match, gives 0.
     */
    private int findCost(int shippingTo) {
        for (int i = 0; i < shippingCosts.size(); i++) {
            if (shippingCosts.get(i).itemName.equalsIgnoreCase("0-5") && shippingTo == 0) {
                return (int) shippingCosts.get(i).cost;
            } else if (shippingCosts.get(i).itemName.equalsIgnoreCase("5-10") && shippingTo == 1) {
                return (int) shippingCosts.get(i).cost;
            }
        }
        return 0;
    }

    /**
     * Only the currency goes into the arguments, as JSON; the listener and shipping list are set
     * on the instance. setShippingCosts runs after setCurrency here, and with costTextView still
     * null it only computes the costs.
     */
    public static Fragment newInstance(ItemClickListener<Object> listener, CurrencyObj currencyObj, List<ShippingCost> shippingCost) {
        Fragment fragment = new SmallWeightFragment();
        Bundle args = new Bundle();
        args.putString("currency", AppAccessor.getGson().toJson(currencyObj));
        fragment.setArguments(args);
        ((SmallWeightFragment) fragment).setListener(listener);
        ((SmallWeightFragment) fragment).setCurrency(currencyObj);
        ((SmallWeightFragment) fragment).setShippingCosts(shippingCost);
        return fragment;
    }


    private void setClickListeners(View... views) {
        for (View view : views)
            view.setOnClickListener(this);
    }

    public void setListener(ItemClickListener<Object> listener) {
        this.listener = listener;
    }


    @Override
    public void onClick(View view) {
        if (nextButton == view) {
            if (listener != null) {
                // Reports -1 with the selected band cost.
                listener.onItemClicked(-1, view, selectedCost);
            }
        } else if (view == cencelButton) {
            ((AdPostPriceDialog) getParentFragment()).dispatchBackButton();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_small_weight, container, false);

        // Restores the currency from the arguments when no setter supplied it.
        if (currencyObj == null && getArguments() != null)
            currencyObj = AppAccessor.getGson().fromJson(getArguments().getString("currency"), CurrencyObj.class);

        // Uses cost0to5 from any earlier setShippingCosts call; the reload below sets it again.
        selectedCost = cost0to5;

        // The stored PREF_SHIPPING list replaces the one given to newInstance. With nothing
        // stored, "[]" gives costs of 0.
        ArrayList<ShippingCost> shippingCosts = AppAccessor.getGson().fromJson(Prefs.getString2("PREF_SHIPPING", "[]"), new TypeToken<ArrayList<ShippingCost>>() {
        }.getType());
        setShippingCosts(shippingCosts);
        initUi(rootView);

        return rootView;
    }

    public void setShippingCosts(List<ShippingCost> shippingCosts) {
        this.shippingCosts = shippingCosts;
        // Every new list resets selectedCost to the 0–5 band cost, even while 5–10 is checked. It
        // also refreshes the label once the view exists, so currencyObj must be set by then.
        selectedCost = cost0to5 = findCost(0);
        if (costTextView != null)
            costTextView.setText(cost0to5 + " " + currencyObj.getSymbol());
    }

    public void setCurrency(CurrencyObj currencyObj) {
        this.currencyObj = currencyObj;
    }
}
