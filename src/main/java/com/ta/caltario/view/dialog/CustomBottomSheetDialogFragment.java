/*
 * Presents a bottom-sheet grid of apps that can receive a send intent and shares either a plain
 * message or a product listing through the one the user taps. setupDialog reads the arguments into
 * fields, takes the share targets from IntentHelper, keeps one entry per package, drops packages
 * whose names contain any listed substring and hands the result to ShareAdapter. A tap dismisses
 * the dialog and then either starts a share intent with body and subject or, for packages with one
 * specific name prefix, calls a share method on the host activity. Dragging the sheet to hidden
 * dismisses the fragment through the bottom-sheet callback.
 */
package com.ta.caltario.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.ta.ak.caltario.activity.ActivityAddDetail;
import com.ta.ak.caltario.activity.CaltaRioHomeActivity;
import com.ta.ak.caltario.activity.R;
import com.ta.ak.caltario.activity.balance.ActivityBalance;
import com.ta.caltario.activity.dashboard.DashboardActivity;
import com.ta.caltario.view.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.util.AppAccessor;
import app.util.AppUtils;
import app.util.IntentHelper;

public class CustomBottomSheetDialogFragment extends BottomSheetDialogFragment {

    /**
     * Set in setupDialog and dismissed by ShareAdapter before each share; it is null until the
     * dialog is set up.
     */
    Dialog mDialog;
    private String mUrl;
    private String mBody, mProductName, mProductDesc, mListingPrice;
    private String mImageLink;
    private String mSubject;
    private SharingType mForWhat;
    /**
     * Dismisses the fragment once the sheet reaches the hidden state, so a swiped-away sheet does
     * not leave the fragment open.
     */
    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback =
            new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        dismiss();
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                }
            };
    private int mResultCode;
    /**
     * After setupDialog this is the same list object the adapter shows, so a row's position tag
     * indexes straight into it in onClick.
     */
    private ArrayList<ResolveInfo> mFilterList;

    private void updateList(GridView mListView, List<ResolveInfo> mActivitiesList) {
        ShareAdapter mSharingAdapter = new ShareAdapter(getActivity(), mActivitiesList);
        mListView.setAdapter(mSharingAdapter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key gives 0, and any value other than 1 or 2 matches no case, leaving
            // mForWhat and all text fields null.
            int type = bundle.getInt("sharingType");
            switch (type) {
                case 1:
                    mForWhat = SharingType.SIMPLE_SHARING;
                    mSubject = bundle.getString("subject");
                    mBody = bundle.getString("body");
                    mImageLink = bundle.getString("mImageLink");
                    mUrl = bundle.getString("url");
                    mResultCode = bundle.getInt("resultCode");
                    break;
                case 2:
                    mForWhat = SharingType.PRODUCT_SHARING;
                    mProductName = bundle.getString("productName");
                    mProductDesc = bundle.getString("description");
                    mListingPrice = bundle.getString("listingPrice");
                    // For a product share, the subject is the product name and the body is a fixed
                    // message followed by the url.
                    mSubject = mProductName;
                    mBody = "CheckOut the Great deal @ShoplyDeals at\n\n" + bundle.getString("url");
                    mImageLink = bundle.getString("mImageLink");
                    mUrl = bundle.getString("url");
                    mResultCode = bundle.getInt("resultCode");
                    break;
            }
            ViewUtils.showLog("Subject", mSubject);
        }

        mDialog = dialog;
        View contentView = View.inflate(getContext(), R.layout.dialog_share, null);

        GridView mListView = contentView.findViewById(R.id.share_options_dialog_layout);

        List mActivitiesList = IntentHelper.getShareActivities(getActivity());

        // remove duplicates
        mFilterList = new ArrayList<ResolveInfo>();
        // Keeps the first entry for each package, comparing names case-insensitively; for example,
        // two activities from one package leave only the first. Because each entry is checked
        // against every kept entry, the work grows quadratically with the number of targets.
        Iterator i = mActivitiesList.iterator();
        while (i.hasNext()) {
            ResolveInfo fetchedInfo = (ResolveInfo) i.next();
            String fetchedPackageName = fetchedInfo.activityInfo.applicationInfo.packageName;

            boolean found = false;
            for (ResolveInfo mInfo : mFilterList) {
                if (fetchedPackageName.equalsIgnoreCase(mInfo.activityInfo.applicationInfo.packageName)) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                mFilterList.add(fetchedInfo);
            }
        }

        mActivitiesList.clear();

        // filter list by removing bluetooth, wifi, nfc, p2p, talk and adobe packages
        List mFinalList = new ArrayList<ResolveInfo>();
        for (int j = 0; j < mFilterList.size(); j++) {

            String fetchedPackageName = mFilterList.get(j).activityInfo.applicationInfo.packageName;

            // These are case-sensitive substring tests on the full package name, so a package is
            // dropped if any listed word appears anywhere in it.
            if (!fetchedPackageName.contains("blue")
                    && !fetchedPackageName.contains("wifi")
                    && !fetchedPackageName.contains("nfc")
                    && !fetchedPackageName.contains("p2p")
                    && !fetchedPackageName.contains("talk")
                    && !fetchedPackageName.contains("adobe")) {

                mFinalList.add(mFilterList.get(j));
            }
        }

        mFilterList.clear();
        // Points mFilterList at the final list, the same object passed to updateList next, which
        // keeps adapter positions and onClick indexes aligned.
        mFilterList = (ArrayList<ResolveInfo>) mFinalList;

        updateList(mListView, mFinalList);
        mDialog.setContentView(contentView);
        // The content view's parent is the sheet container that setContentView placed it in, and
        // the callback is attached only when that container is laid out by a CoordinatorLayout
        // with a BottomSheetBehavior.
        if (((View) contentView.getParent()).getLayoutParams() instanceof CoordinatorLayout.LayoutParams) {
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams();
            CoordinatorLayout.Behavior behavior = params.getBehavior();

            if (behavior != null && behavior instanceof BottomSheetBehavior) {
                ((BottomSheetBehavior) behavior).setBottomSheetCallback(mBottomSheetBehaviorCallback);
            }
        }
    }

    public enum SharingType {
        SIMPLE_SHARING,
        PRODUCT_SHARING
    }

    /**
     * Defined as an inner class so onClick can read the fragment's text fields, mDialog and
     * mFilterList.
     */
    private class ShareAdapter extends BaseAdapter implements View.OnClickListener {

        private final List<ResolveInfo> mList;
        private final Activity mActivity;
        private LayoutInflater mInflator;
        private PackageManager packageManager;

        public ShareAdapter(Activity act, List<ResolveInfo> mList) {
            this.mActivity = act;
            this.mList = mList;
            mInflator = LayoutInflater.from(act);
            packageManager = act.getPackageManager();
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int i) {
            return mList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Every row reports id 0, so rows are found by position through the view tag instead.
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Inflates a new row on each call, taking the icon and label from the package manager
            // for the target's application.
            View layoutView = mInflator.inflate(R.layout.adapter_share_dialog, viewGroup, false);

            ImageView mImage = layoutView.findViewById(R.id.dialog_share_imgview);
            TextView mText = layoutView.findViewById(R.id.dialog_share_txtview);

            mImage.setImageDrawable(mList.get(i).activityInfo.applicationInfo.loadIcon(packageManager));
            mText.setText(mList.get(i).activityInfo.applicationInfo.loadLabel(packageManager));

            // The position tag is how onClick maps a tapped row back to its entry in mFilterList.
            layoutView.setTag(i);
            layoutView.setOnClickListener(this);

            return layoutView;
        }

        @Override
        public void onClick(View v) {

            // The sheet is closed before the share starts, whichever branch runs below.
            if (mDialog != null) {
                mDialog.dismiss();
            }
            int mIndex = (int) v.getTag();
            ActivityInfo activityInfo = mFilterList.get(mIndex).activityInfo;

            // Every package except those starting with this prefix gets a standard send intent
            // carrying the body and then the subject, with mResultCode for the result, and each
            // such share is followed by the analytics call.
            if (!activityInfo.applicationInfo.packageName.startsWith("com.facebook.katan")) {
                IntentHelper.startShareIntent(mActivity, activityInfo.name, activityInfo.applicationInfo.packageName,
                        Intent.ACTION_SEND, new String[]{mBody, mSubject}, mResultCode);
                AppUtils.sendUserInfo("Referral invite sent", null);
            } else {
                // Simple sharing is routed by host type, and each check is separate, so a host of
                // none of the three types does nothing here.
                if (mForWhat == SharingType.SIMPLE_SHARING) {
                    if (mActivity instanceof ActivityBalance) {
                        ((ActivityBalance) mActivity).shareReferralLink(mSubject, mBody, mImageLink, mUrl);
                    }
                    if (mActivity instanceof CaltaRioHomeActivity) {
                        ((CaltaRioHomeActivity) mActivity).shareItem(mSubject, mBody, mImageLink, mUrl);
                    }
                    if (mActivity instanceof DashboardActivity) {
                        ((DashboardActivity) mActivity).shareListing(mSubject, mBody, mImageLink, mUrl);
                    }
                } else {
                    // Product sharing requires the host to be an ActivityAddDetail, or the cast
                    // below fails. The title joins name, currency, price and app name: for
                    // example, name "Lamp", currency "USD" and price "20" give "Lamp- USD 20 on "
                    // followed by the app name.
                    String title = mProductName + String.format("- %s ", AppUtils.getCountryCurrencyPref()) + mListingPrice + " on " + AppAccessor.getResources().getString(com.synevik.library.R.string.app_name);
                    String posttype = AppAccessor.getResources().getString(com.synevik.library.R.string.app_name);
                    // The description is the title without the trailing " on " and app name, for
                    // example "Lamp- USD 20".
                    String description = mProductName + String.format("- %s ", AppUtils.getCountryCurrencyPref()) + mListingPrice;
                    ((ActivityAddDetail) mActivity).shareLink(title, posttype, description, mImageLink, mUrl);
                }
            }
        }
    }
}
