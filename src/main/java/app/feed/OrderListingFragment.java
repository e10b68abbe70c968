/*
 * Shows the signed-in user's orders, as seller or as buyer, in a vertical list, and opens an
 * order's details when a row is tapped. Each view creation calls callApi, which hides the list
 * behind a progress bar and asks ApiCall.getAllOrders for orders matching isSeller and
 * orderFilter. The callback shows the list again and hands a non-empty result to setAdapter.
 * setAdapter builds the adapter once and afterwards only pushes new lists into it. An unauthorized
 * reply starts a token refresh, and when that finishes callApi runs again.
 */
package app.feed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.ak.caltario.activity.R;
import com.ta.ak.caltario.activity.otheruserprofile.ActivityOrderDetails;
import com.ta.caltario.adapter.AdapterOrderListingNew;
import com.ta.caltario.bean.OrderListingBean;
import com.ta.caltario.listeners.EventHandler;
import com.ta.caltario.listeners.ItemClickListener;
import com.ta.caltario.network.ApiCall;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.util.AccountManager;
import app.util.ListUtils;
import app.util.ObjectUtils;

public class OrderListingFragment extends Fragment implements ItemClickListener<OrderListingBean> {
    private boolean isSeller;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private String orderFilter;
    /**
     * Created on the first unauthorized reply and reused for every later token refresh.
     */
    private AccountManager loginHelper;

    /**
     * Both settings go straight into fields before the view exists, so the first callApi from
     * onCreateView already sees them.
     */
    public static Fragment newInstance(boolean isSeller, String orderFilter) {
        OrderListingFragment fragment = new OrderListingFragment();
        fragment.setSeller(isSeller);
        fragment.setOrderFilter(orderFilter);
        return fragment;
    }

    private void setOrderFilter(String s) {
        orderFilter = s;
    }

    private void setSeller(boolean sel) {
        isSeller = sel;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_listing, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        progressBar = view.findViewById(R.id.progress_bar);
        // Runs on every view creation, so the orders are fetched again each time the view is
        // rebuilt.
        callApi();
        return view;
    }

    private void setAdapter(ArrayList<OrderListingBean> list) {
        // The first result installs the layout manager and an adapter that reports taps back to
        // this fragment. Later results keep that adapter and pass the new list to
        // notifyPostsChanged.
        if (ObjectUtils.isNull(recyclerView.getAdapter())) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            AdapterOrderListingNew adapter = new AdapterOrderListingNew(list, isSeller, this);
            recyclerView.setAdapter(adapter);
        } else {
            ((AdapterOrderListingNew) recyclerView.getAdapter()).notifyPostsChanged(list);
        }
    }

    public void callApi() {
        try {
            // recyclerView and progressBar must already be bound, so this may only run after
            // onCreateView has inflated the layout.
            recyclerView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            ApiCall apiCall = new ApiCall(new ApiCall.ResultCallback2<ArrayList<OrderListingBean>>() {
                @Override
                public void onResult(ArrayList<OrderListingBean> result, String error) {
                    recyclerView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    // A null or empty result leaves any adapter and rows from before untouched,
                    // including when it arrives with an error. The error text is never displayed.
                    if (ListUtils.isEmpty(result)) {
                        return;
                    } else {
                        setAdapter(result);
                    }
                }

                @Override
                public void onUnauthorizedAccess() {
                    if (loginHelper == null) {
                        loginHelper = new AccountManager();
                    }
                    // Refreshes the token while holding the activity only weakly, then repeats the
                    // same request once the refresh reports back through handleEvent.
                    loginHelper.refreshToken(new WeakReference<>(getActivity()),
                            new EventHandler() {
                                @Override
                                public void handleEvent(String... s) {
                                    callApi();
                                }
                            });
                }
            });
            apiCall.getAllOrders(isSeller, orderFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClicked(int itemType, View view, OrderListingBean object) {
        // Passes the tapped order's id and the same seller flag used for this listing.
        ActivityOrderDetails.start(getActivity(), object.getOrderid(), isSeller);
    }
}
