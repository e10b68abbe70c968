/*
 * Lets the user pick the company an ad is aimed at from a list fetched from the server, starting
 * from a default choice with id "0". Building the view starts a request for the companies unless a
 * list is already held. Tapping the company row then shows the names in a popup menu. Done sends
 * the choice to the server, and both Done and Cancel close the dialog and pass the current
 * selection to the caller's callback. A request that comes back unauthorized refreshes the token
 * and retries, but only when show was given an activity provider.
 */
package com.ta.caltario.view.dialog.adpost;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.ta.ak.caltario.activity.R;
import com.ta.caltario.bean.LeaderBoardCompany;
import com.ta.caltario.listeners.ActivityProvider;
import com.ta.caltario.listeners.EventHandler;
import com.ta.caltario.listeners.ResultCallback2;
import com.ta.caltario.network.ApiCall;
import com.ta.caltario.view.utils.ViewUtils;

import app.util.AccountManager;
import app.util.ListUtils;
import app.util.ObjectUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public class AdPostSelectCompanyDialog extends DialogFragment {
    /**
     * Set only by show(fm, activityProvider). Without it, unauthorized responses are not retried.
     */
    private ActivityProvider mActivityProvider;
    private ResultCallback2<Object> mCallBack;
    private TextView mCancelView;
    private TextView mCompanyView;
    private TextView mDoneView;
    private View mProgressBar;
    /**
     * The current choice. InitUi resets it to the default each time the view is built, and a popup
     * pick replaces it.
     */
    public LeaderBoardCompany mSelectedLeaderBoardObj;
    /**
     * Null until the first successful fetch; onCreateView uses that to decide whether to fetch.
     */
    private ArrayList<LeaderBoardCompany> mCompanyList;
    /**
     * Created lazily the first time a token refresh is needed.
     */
    private AccountManager mLoginUtils;
    private View mCompanyLayout;

    private static final String AD_POST_COMPANY_DIALOG_TAG = "company-dialog";

    private void InitUi(View view) {
        mCompanyLayout = view.findViewById(R.id.company_layout);
        mProgressBar = view.findViewById(R.id.progress_bar);
        this.mCompanyView = (TextView) view.findViewById(R.id.organization_textview);
        this.mCancelView = (TextView) view.findViewById(R.id.cancel_textview);
        this.mDoneView = (TextView) view.findViewById(R.id.done_textview);
        // The default choice has id "0" and stays selected if the user picks nothing.
        mSelectedLeaderBoardObj = new LeaderBoardCompany();
        mSelectedLeaderBoardObj.setCompanyid("0");
        mSelectedLeaderBoardObj.setCompanyname("All Shopwell Users");
        this.mDoneView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AdPostSelectCompanyDialog.this.bindCompanyAndUser();
                AdPostSelectCompanyDialog.this.dismissDialog();
            }
        });
        // Cancel also goes through dismissDialog, so the callback still receives the current
        // selection.
        this.mCancelView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AdPostSelectCompanyDialog.this.dismissDialog();
            }
        });
        this.mCompanyLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                if (!ListUtils.isEmpty(mCompanyList)) {
                    final ArrayList<String> companyNames = new ArrayList<>();
                    Iterator it = AdPostSelectCompanyDialog.this.mCompanyList.iterator();
                    while (it.hasNext()) {
                        companyNames.add(((LeaderBoardCompany) it.next()).getCompanyname());
                    }
                    ViewUtils.showPopMenu(AdPostSelectCompanyDialog.this.getActivity(), v, companyNames, new PopupMenu.OnMenuItemClickListener() {
                        public boolean onMenuItemClick(MenuItem item) {
                            String companyName = item.getTitle().toString();
                            AdPostSelectCompanyDialog adPostSelectCompanyDialog = AdPostSelectCompanyDialog.this;
                            // The menu item's title is mapped back to a company by its position in
                            // companyNames, which was built in list order. With duplicate names,
                            // the first match wins.
                            adPostSelectCompanyDialog.mSelectedLeaderBoardObj = (LeaderBoardCompany) mCompanyList.get(companyNames.indexOf(companyName));
                            AdPostSelectCompanyDialog.this.mCompanyView.setText(companyName);
                            return false;
                        }
                    });
                    return;
                }
                // Reached when the list is null or empty, for example while the fetch is still
                // running or after it failed.
                ViewUtils.showToast("No companies found!");
            }
        });
    }
    /**
     * Sends the selected company id to the server and ignores the result. On an unauthorized
     * response it refreshes the token and repeats the call.
     */
    private void bindCompanyAndUser() {
        new com.ta.caltario.network.ApiCall(new com.ta.caltario.network.ApiCall.ResultListener<ArrayList<LeaderBoardCompany>>() {
            public void onResult(ArrayList<LeaderBoardCompany> arrayList, String error) {
            }

            public void onUnauthorizedAccess() {
                if (mActivityProvider != null && mActivityProvider.getActivity() != null) {
                    if (mLoginUtils == null) {
                        mLoginUtils = new AccountManager();
                    }
                    mLoginUtils.refreshToken(new WeakReference<>(mActivityProvider.getActivity()), new EventHandler() {
                        public void handleEvent(String... events) {
                            bindCompanyAndUser();
                        }
                    });
                }
            }
        }).setLeaderForUser(this.mSelectedLeaderBoardObj.getCompanyid());
    }

    private void callApi() {
        // Swaps the progress bar and the company row for the duration of the request. onResult
        // reverses the swap whether or not an error came back.
        ViewUtils.transferVisibility(mProgressBar, mCompanyLayout);
        new ApiCall(new ApiCall.ResultListener<ArrayList<LeaderBoardCompany>>() {
            @Override
            public void onUnauthorizedAccess() {
                if (mActivityProvider != null && mActivityProvider.getActivity() != null) {
                    if (mLoginUtils == null) {
                        mLoginUtils = new AccountManager();
                    }
                    mLoginUtils.refreshToken(new WeakReference<>(mActivityProvider.getActivity()), new EventHandler() {
                        @Override
                        public void handleEvent(String... events) {
                            // After a successful refresh, the fetch starts over.
                            callApi();
                        }
                    });
                }
            }

            @Override
            public void onResult(ArrayList<LeaderBoardCompany> mLeaderBoardCompanies, String errorMsg) {
                ViewUtils.transferVisibility(mCompanyLayout, mProgressBar);
                // On error the previous list is kept, so while it is still null the popup reports
                // that no companies were found.
                if (errorMsg != null) {
                    ViewUtils.showToast(errorMsg);
                } else {
                    AdPostSelectCompanyDialog.this.mCompanyList = mLeaderBoardCompanies;
                }
            }
        }).getAllLeaderBoardCompanies();
    }

    /**
     * The dialog is dismissed before the callback runs, and a missing callback is simply skipped.
     */
    private void dismissDialog() {
        dismiss();
        if (this.mCallBack != null) {
            this.mCallBack.onResultReceived(mSelectedLeaderBoardObj);
        }
    }

    public static AdPostSelectCompanyDialog newInstance(ResultCallback2<Object> onResultReceived) {
        AdPostSelectCompanyDialog fragment = new AdPostSelectCompanyDialog();
        fragment.setCallBack(onResultReceived);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_ad_post_company, container,false);
        InitUi(view);
        // A list kept from an earlier view is reused rather than fetched again.
        if(ObjectUtils.isNull(mCompanyList))
            callApi();
        return view;
    }

    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setLayout(-1, -2);
        }
    }

    public void setCallBack(ResultCallback2<Object> callBack) {
        this.mCallBack = callBack;
    }

    /**
     * The provider must be passed here for token refresh to work in either request.
     */
    public void show(FragmentManager fm, ActivityProvider activityProvider) {
        mActivityProvider = activityProvider;
        show(fm, AD_POST_COMPANY_DIALOG_TAG);
    }
}
