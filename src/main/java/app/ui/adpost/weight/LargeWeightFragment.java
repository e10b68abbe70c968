/*
 * Shows large-item categories from the server in a two-column grid with thin dividers, and passes
 * the listener and the currency to the adapter. On view creation the currency is restored from the
 * arguments if the field is empty. Then either the cached categories are shown or callApi fetches
 * them behind a progress layout. A successful reply goes through showCategories, which hides the
 * progress layout, caches a non-empty list and builds or refreshes the adapter. An error reply
 * only shows a toast, and an unauthorized reply refreshes the token and retries.
 */
package app.ui.adpost.weight;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.ak.caltario.activity.R;
import com.ta.caltario.adapter.AdapterWeightLargeStuffNew;
import com.ta.caltario.bean.BeanLargeStuffCategory;
import com.ta.caltario.bean.CurrencyObj;
import com.ta.caltario.listeners.EventHandler;
import com.ta.caltario.listeners.ItemClickListener;
import com.ta.caltario.network.ApiCall;
import com.ta.caltario.view.utils.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.util.AccountManager;
import app.util.AppAccessor;
import app.util.DensityUtils;
import app.util.ListUtils;

public class LargeWeightFragment extends Fragment {
    private ItemClickListener<Object> listener;
    private RecyclerView recyclerView;
    private LinearLayout progressLayout;
    /**
     * Cache of the last non-empty result. While it is set, a recreated view shows it without
     * sending another request.
     */
    private ArrayList<BeanLargeStuffCategory> categories;
    private AccountManager loginHelper;
    private CurrencyObj currency;

    /**
     * A non-null error is shown as a toast and showCategories is skipped, so the progress layout
     * made visible in onCreateView stays on screen.
     */
    private void callApi() {
        ApiCall apiCall = new ApiCall(new ApiCall.ResultCallback2<ArrayList<BeanLargeStuffCategory>>() {
            @Override
            public void onResult(ArrayList<BeanLargeStuffCategory> result, String error) {
                if (error != null) {
                    ViewUtils.showToast(error);
                } else {
                    showCategories(result);
                }
            }

            @Override
            public void onUnauthorizedAccess() {
                if (loginHelper == null) {
                    loginHelper = new AccountManager();
                }
                // Refreshes the token while holding the activity weakly, then repeats this same
                // request.
                loginHelper.refreshToken(new WeakReference<>(getActivity()),
                        new EventHandler() {
                            @Override
                            public void handleEvent(String... s) {
                                callApi();
                            }
                        });
            }
        });


        apiCall.getAllLargeCategories2();
    }

    private void initUi(View rootView) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        progressLayout = (LinearLayout) rootView.findViewById(R.id.progress_bar);


        // Adds 1 dp lines in translucent black both between rows and between columns, so the grid
        // cells are separated in both directions.
        com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder firstDivider = new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(AppAccessor.getContext());
        firstDivider.color(Color.parseColor("#1A000000"));
        firstDivider.size(DensityUtils.dpToPx(1));
        recyclerView.addItemDecoration(firstDivider.build());
        com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration.Builder secondDivider = new com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration.Builder(AppAccessor.getContext());
        secondDivider.color(Color.parseColor("#1A000000"));
        secondDivider.size(DensityUtils.dpToPx(1));
        recyclerView.addItemDecoration(secondDivider.build());

    }

    /**
     * The currency is stored in the field and also, as JSON, in the arguments bundle. The listener
     * is kept only in the field.
     */
    public static Fragment newInstance(ItemClickListener<Object> l, CurrencyObj currencyObj) {
        LargeWeightFragment fragment = new LargeWeightFragment();
        Bundle args = new Bundle();
        args.putString("currency", AppAccessor.getGson().toJson(currencyObj));
        fragment.setArguments(args);
        fragment.setListener(l);
        fragment.setCurrency(currencyObj);
        return fragment;
    }

    /**
     * Visibility is switched before the empty check, so a null or empty reply still removes the
     * progress layout but leaves the cache and any existing adapter unchanged.
     */
    public void showCategories(ArrayList<BeanLargeStuffCategory> categories) {
        progressLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);

        if(ListUtils.isEmpty(categories)) return;

        this.categories = categories;
        // The first non-empty list creates the adapter and a 2-column GridLayoutManager. Later
        // lists are pushed through notifyStuffChanged.
        if(recyclerView.getAdapter() ==null) {
            recyclerView.setAdapter(new AdapterWeightLargeStuffNew(categories,listener,currency));
            recyclerView.setLayoutManager(new GridLayoutManager(AppAccessor.getContext(),2));
        }
        else {
            AdapterWeightLargeStuffNew adapter = (AdapterWeightLargeStuffNew) recyclerView.getAdapter();
            adapter.notifyStuffChanged(categories);
        }
    }

    public void setListener(ItemClickListener<Object> l) {
        listener  =l;
    }

    public void setCurrency(CurrencyObj currencyObj) {
        this.currency = currencyObj;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_large_weight,
                container, false);

        // The JSON copy in the arguments is read only when the currency field is null.
        if (currency == null && getArguments() != null)
            currency = AppAccessor.getGson().fromJson(getArguments().getString("currency"), CurrencyObj.class);

        // initUi has to run before the branch below, because both paths use recyclerView and
        // progressLayout.
        initUi(rootView);

        if(categories == null) {
            progressLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            callApi();
        }
        else {
            showCategories(categories);
        }

        return rootView;
    }
}
