/*
 * Lets the user choose one cause from a list fetched from the server and reports the choice, or
 * null, to a callback. onCreateView shows a progress bar and starts the fetch when no list is
 * held, and otherwise binds the held list at once. An unauthorized reply refreshes the login token
 * through the activity given to show and then repeats the fetch. The callback gets the tapped
 * item, or null when back is pressed or the server returns no causes, and the dialog dismisses in
 * each of these cases.
 */
package com.ta.caltario.view.dialog.adpost;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.ak.caltario.activity.R;
import com.ta.caltario.adapter.AdPostImpacterAdapter;
import com.ta.caltario.bean.ImpacterBean;
import com.ta.caltario.listeners.ActivityProvider;
import com.ta.caltario.listeners.ChatActionListener;
import com.ta.caltario.listeners.ResultCallback2;
import com.ta.caltario.network.ApiCall;
import com.ta.caltario.view.utils.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.util.AccountManager;
import app.util.ListUtils;

public class AdPostImpacterDialog extends DialogFragment {


    private static final String AD_POST_IMPACTER_DIALOG_TAG = "AD_POST_IMPACTER_DIALOG_TAG";
    private RecyclerView mRecyclerView;
    /**
     * Kept across view creation, so a recreated view reuses the fetched causes instead of fetching
     * again.
     */
    public ArrayList<ImpacterBean> mImpacterList;
    private ResultCallback2<ImpacterBean> mCallback;
    private ProgressBar mProgressView;
    private ActivityProvider mActivityProvider;
    /**
     * Created on the first unauthorized reply and reused for later refreshes.
     */
    private AccountManager mLoginUtils;

    public static AdPostImpacterDialog newInstance(ResultCallback2<ImpacterBean> callback) {
        AdPostImpacterDialog dialog = new AdPostImpacterDialog();
        dialog.setCallBack(callback);
        return dialog;
    }

    private void setCallBack(ResultCallback2<ImpacterBean> callback) {
        this.mCallback = callback;
    }

    private void InitUi(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.impacter_recycler_view);
        mProgressView = (ProgressBar) view.findViewById(R.id.progress_bar);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back counts as a cancel and reports null. The callback is called directly here
                // and in the result paths, so the dialog has to be built through newInstance.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    mCallback.onResultReceived(null);
                    dismiss();
                    return true;
                } else {
                    return false;
                }
            }
        });

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_ad_post_impacter, container, false);
        InitUi(view);

        // A fetch starts only when no causes are held, and the progress bar covers the list until
        // setAdapter swaps them.
        if (ListUtils.isEmpty(mImpacterList)) {
            mRecyclerView.setVisibility(View.GONE);
            mProgressView.setVisibility(View.VISIBLE);
            getCharityList();
        } else {
            setAdapter();
        }

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setLayout(width, height);
        }
    }

    /**
     * The provider is the only source of an activity for token refresh. If this overload is not
     * used or the provider is null, an unauthorized reply leads to no refresh and no retry.
     */
    public void show(FragmentManager fragmentManager, ActivityProvider activityProvider) {
        this.mActivityProvider = activityProvider;
        super.show(fragmentManager, AD_POST_IMPACTER_DIALOG_TAG);
    }


    private void getCharityList() {
        new ApiCall(new ApiCall.ResultCallback2<ArrayList<ImpacterBean>>() {
            @Override
            public void onUnauthorizedAccess() {
                // The refresh runs only while an activity is available, and the fetch is repeated
                // from the listener passed to refreshToken.
                if (mActivityProvider != null && mActivityProvider.getActivity() != null) {
                    if (mLoginUtils == null) {
                        mLoginUtils = new AccountManager();
                    }
                    mLoginUtils.refreshToken(new WeakReference<Activity>(
                            mActivityProvider.getActivity()), new ChatActionListener() {
                        @Override
                        public void handleEvent(String... params) {
                            getCharityList();
                        }
                    });
                }
            }

            @Override
            public void onResult(ArrayList<ImpacterBean> arrayList, String error) {
                // The error string is not read: a null or empty list shows a toast, reports null
                // and closes the dialog, and any other list is kept and shown.
                if (ListUtils.isEmpty(arrayList)) {
                    ViewUtils.showToast("No causes are available for your country!");
                    mCallback.onResultReceived(null);
                    dismiss();
                } else {
                    mImpacterList = arrayList;
                    setAdapter();
                }
            }
        }).fetchCharityList();
    }

    /**
     * Hides the progress bar and shows the list before the empty check, so an empty list leaves a
     * visible but blank list.
     */
    private void setAdapter() {
        mRecyclerView.setVisibility(View.VISIBLE);
        mProgressView.setVisibility(View.GONE);
        if (ListUtils.isEmpty(mImpacterList)) {
            return;
        }
        // The first call creates the layout manager and adapter. Later calls pass the new list to
        // the existing adapter instead of replacing it.
        if (mRecyclerView.getAdapter() == null) {
            // A tap reports the chosen cause and closes the dialog.
            AdPostImpacterAdapter impacterAdapter = new AdPostImpacterAdapter(mImpacterList, new ResultCallback2<ImpacterBean>() {
                @Override
                public void onResultReceived(ImpacterBean impacterBean) {
                    mCallback.onResultReceived(impacterBean);
                    dismiss();
                }
            });
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            mRecyclerView.setAdapter(impacterAdapter);
        } else {
            ((AdPostImpacterAdapter) mRecyclerView.getAdapter()).notifyListChanged(mImpacterList);
        }
    }
}
