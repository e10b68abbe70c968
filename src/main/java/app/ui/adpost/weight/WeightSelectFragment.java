/*
 * Shows three size choices, small, medium and large. A tap on any of them is reported to the
 * listener with item type 0, the tapped view and that view's tag.
 */
package app.ui.adpost.weight;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.ta.ak.caltario.activity.R;
import com.ta.caltario.bean.CurrencyObj;
import com.ta.caltario.listeners.ItemClickListener;

/**
 * Weight selection UI
 */
public class WeightSelectFragment extends Fragment implements View.OnClickListener {
    private LinearLayout smallLayout, medLayout, largeLayout;
    private ItemClickListener<Object> listener;

    /**
     * All three layouts use this fragment as their click handler, so onClick can tell them apart
     * only by the view and its tag.
     */
    private void InitUi(View rootView) {
        smallLayout= (LinearLayout) rootView.findViewById(R.id.small_layout);
        medLayout= (LinearLayout) rootView.findViewById(R.id.med_layout);
        largeLayout= (LinearLayout) rootView.findViewById(R.id.large_layout);

        smallLayout.setOnClickListener(this);
        largeLayout.setOnClickListener(this);
        medLayout.setOnClickListener(this);
    }

    /**
     * Only the listener is kept in a field.
     */
    public static Fragment newInstance(ItemClickListener<Object> l, CurrencyObj currencyObj) {
        WeightSelectFragment fragment = new WeightSelectFragment();
        fragment.setListener(l);
        fragment.setCurrency(currencyObj);
        return fragment;
    }

    public void setListener(ItemClickListener<Object> l) {
        listener = l;
    }
    public void setCurrency(CurrencyObj currencyObj) {
        // The currency is not used by this screen.
    }

    @Override
    public void onClick(View view) {
        // Taps that arrive before a listener is set are ignored.
        if (listener != null) {
            listener.onItemClicked(0,view,view.getTag());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_select_weight,
                container, false);

        InitUi(rootView);
        return rootView;
    }
}
