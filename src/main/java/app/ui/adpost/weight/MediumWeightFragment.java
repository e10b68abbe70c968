/*
 * Lets the user pick how many medium items to ship, shows the total shipping cost, and passes that
 * total to the listener on Next. The unit cost comes from the shipping list stored in Prefs, which
 * onCreateView reads. Each plus or minus tap multiplies that unit cost by the shown quantity.
 * Cancel hands back navigation to the parent AdPostPriceDialog.
 */
package app.ui.adpost.weight;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.reflect.TypeToken;
import com.ta.ak.caltario.activity.R;
import com.ta.caltario.bean.CurrencyObj;
import com.ta.caltario.bean.addpost.ShippingCost;
import com.ta.caltario.listeners.ItemClickListener;
import com.ta.caltario.view.dialog.adpost.AdPostPriceDialog;
import com.ta.caltario.view.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import app.util.AppAccessor;
import app.util.Prefs;

public class MediumWeightFragment extends Fragment implements View.OnClickListener {


    private ItemClickListener<Object> listener;

    private TextView nextButton, cencelButton, costTextView, quantityView;

    private ImageView reduceImage, increaseImage;

    List<ShippingCost> shippingCosts;

    private CurrencyObj currencyObj;

    /**
     * unitCost is fixed each time the view is created. totalCost is unitCost times the quantity,
     * and it equals unitCost until the quantity changes.
     */
    private int totalCost, unitCost;

    /**
     * Returns the cost of the first entry named "Medium-item" (any case), cast to int, but only
     * when shippingTo is 0. Any other shippingTo, or no such entry, returns 0.
     */
    private int mediumCost(int shippingTo) {
        for (int i = 0; i < shippingCosts.size(); i++) {
            if (shippingCosts.get(i).itemName.equalsIgnoreCase("Medium-item") && shippingTo == 0) {
                return (int) shippingCosts.get(i).cost;
            }
        }
        return 0;
    }

    private void changeQuantity(int amount) {
        String quantityText = ViewUtils.getText(quantityView);
        // The quantity is read back from the view, so the layout's starting text sets the first
        // value. A minus tap at 1 is ignored, which keeps the quantity at 1 or more. With a unit
        // cost of 25, going from 2 to 3 shows 75.
        if (amount == -1 && quantityText.equalsIgnoreCase("1")) return;
        int quantity = Integer.valueOf(quantityText) + amount;
        totalCost = quantity * unitCost;
        quantityView.setText(String.valueOf(quantity));
        costTextView.setText(totalCost + " " + currencyObj.getSymbol());
    }


    /**
     * Only the currency goes into the arguments, as JSON; the listener and the shipping list are
     * set directly on the instance.
     */
    public static Fragment newInstance(ItemClickListener<Object> listener, CurrencyObj currencyObj, List<ShippingCost> shippingCost) {
        Fragment fragment = new MediumWeightFragment();
        Bundle args = new Bundle();
        args.putString("currency", AppAccessor.getGson().toJson(currencyObj));
        fragment.setArguments(args);
        ((MediumWeightFragment) fragment).setListener(listener);
        ((MediumWeightFragment) fragment).setCurrency(currencyObj);
        ((MediumWeightFragment) fragment).setShippingCosts(shippingCost);
        return fragment;
    }

    private void initUi(View view) {
        costTextView = (TextView) view.findViewById(R.id.cost_textview);
        nextButton = (TextView) view.findViewById(R.id.next);
        cencelButton = (TextView) view.findViewById(R.id.cencel);
        reduceImage = (ImageView) view.findViewById(R.id.reduce_imgview);
        increaseImage = (ImageView) view.findViewById(R.id.increase_imgview);
        quantityView = (TextView) view.findViewById(R.id.quantity);
        setClickListeners(nextButton, cencelButton, reduceImage, increaseImage);
        // Shows the cost of one unit before any tap.
        costTextView.setText(unitCost + " " + currencyObj.getSymbol());

    }


    private void setClickListeners(View... views) {
        for (View view : views)
            view.setOnClickListener(this);
    }

    public void setListener(ItemClickListener<Object> listener) {
        this.listener = listener;
    }

    public void setShippingCosts(List<ShippingCost> shippingCosts) {
        this.shippingCosts = shippingCosts;
    }

    public void setCurrency(CurrencyObj currencyObj) {
        this.currencyObj = currencyObj;
    }

    @Override
    public void onClick(View view) {
        // Cancel assumes the parent fragment is an AdPostPriceDialog. Next reports -2 with the
        // current total, while the small-weight screen reports -1.
        if (view == cencelButton) {
            ((AdPostPriceDialog) getParentFragment()).dispatchBackButton();
        } else if (view == nextButton) {
            if (listener != null) {
                listener.onItemClicked(-2, view, totalCost);
            }
        } else if (view == increaseImage) {
            changeQuantity(1);
        } else if (view == reduceImage) {
            changeQuantity(-1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_meduim_weight, container, false);

        // Restores the currency from the arguments when no setter supplied it, as after
        // recreation.
        if (currencyObj == null && getArguments() != null)
            currencyObj = AppAccessor.getGson().fromJson(getArguments().getString("currency"), CurrencyObj.class);

        // The list stored under PREF_SHIPPING replaces whatever newInstance passed in. With
        // nothing stored, "[]" gives an empty list and a unit cost of 0.
        ArrayList<ShippingCost> shippingCosts = AppAccessor.getGson().fromJson(Prefs.getString2("PREF_SHIPPING", "[]"), new TypeToken<ArrayList<ShippingCost>>() {
        }.getType());
        setShippingCosts(shippingCosts);

        unitCost = totalCost = mediumCost(0);

        initUi(rootView);

        return rootView;
    }
}
