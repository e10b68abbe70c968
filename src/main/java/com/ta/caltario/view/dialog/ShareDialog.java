/*
 * Shows a bottom sheet of apps that can take a share intent and, on a tap, hands the share to the
 * chosen app. showDialog asks IntentHelper for share activities, keeps the first entry per
 * package, drops packages whose names contain certain substrings, and gives the result to a grid
 * adapter. The kept list stays in mFilterList, which the adapter's click handler indexes by the
 * tapped row's tag, so the adapter and mFilterList must hold the same entries in the same order.
 * Taps on packages with one particular prefix skip the send intent and call a share method on the
 * hosting activity instead, chosen by the sharing type fixed in the constructor.
 */
package com.ta.caltario.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ta.ak.caltario.activity.ActivityAddDetail;
import com.ta.ak.caltario.activity.ActivityFreeCredit;
import com.ta.ak.caltario.activity.CaltaRioHomeActivity;
import com.ta.ak.caltario.activity.R;

import java.util.ArrayList;
import java.util.List;

import app.util.AppAccessor;
import app.util.AppUtils;
import app.util.IntentHelper;

public class ShareDialog
{
    /**
     * Share targets shown in the grid. showDialog replaces it with the filtered list, and
     * ShareAdapter.onClick reads it by position.
     */
    private ArrayList<ResolveInfo> mFilterList;
    private Activity mActivity;
    private String mSubject;
    private String mBody;
    private final String mImageLink;
    private final String mUrl;
    private Dialog dialog;
    /**
     * The two subject/body constructors set SIMPLE_SHARING and the product constructor sets
     * PRODUCT_SHARING. It only decides how a tap on the specially handled package prefix is
     * shared.
     */
    private final SharingType mForWhat;
    private String mProductName;
    private String mProductDesc;
    private String mListingPrice;
    private int mResultCode;

    public ShareDialog(final Activity activity, final String subject, final String body, final String imageLink, final String url)
    {
        this.mActivity = activity;
        this.mSubject = subject;
        this.mBody = body;
        this.mImageLink = imageLink;
        this.mUrl = url;
        this.mForWhat = SharingType.SIMPLE_SHARING;
    }


    /**
     * resultCode is passed to IntentHelper.startShareIntent for every non-Facebook target. The other
     * constructors leave it at 0.
     */
    public ShareDialog(final Activity activity, final String subject, final String body, final String imageLink, final String url, int resultCode)
    {
        this.mActivity = activity;
        this.mSubject = subject;
        this.mBody = body;
        this.mImageLink = imageLink;
        this.mUrl = url;
        this.mResultCode = resultCode;
        this.mForWhat = SharingType.SIMPLE_SHARING;
    }

    /**
     * Uses the product name as the subject and builds a body that ends in the product URL. Name,
     * description and price are kept for the product text put together on click, and mResultCode
     * stays 0.
     */
    public ShareDialog(final Activity activity, final String productId, final String
            productImageLink, final String productUrl, String productName, String productDesc, String listingPrice)
    {
        this.mActivity = activity;
        this.mProductName = productName;
        this.mProductDesc = productDesc;
        this.mListingPrice = listingPrice;
        mSubject = productName;
        mBody = "CheckOut the Great deal @SampleStore at\n\n" + productUrl;
        this.mImageLink = productImageLink;
        this.mUrl = productUrl;
        this.mForWhat = SharingType.PRODUCT_SHARING;
    }

    private void updateList(GridView gridView, List<ResolveInfo> list)
    {
        // set the adapter
        final ShareAdapter share_adapter = new ShareAdapter(mActivity, list);

        gridView.setAdapter(share_adapter);
    }

    public void showDialog()
    {

        // A new dialog is built on every call and kept in the field so the adapter's click handler
        // can dismiss it.
        dialog = new Dialog(mActivity, R.style.MaterialDialogSheet);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_share);
        // Full width and 400 dp tall, where the density factor turns dp into pixels: for example
        // 400 * 2.0 = 800 px on a density-2 screen.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, (int) (
                400 * Resources.getSystem().getDisplayMetrics().density));
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        GridView gridView = dialog.findViewById(R.id.share_options_dialog_layout);

        //get the list of apps ie sharing intent
        List<ResolveInfo> final_list = IntentHelper.getShareActivities(mActivity);
        // Keeps only the first ResolveInfo per package, comparing package names
        // case-insensitively, so an app that exports several share activities shows up once. For
        // example, two entries from the same package leave just the first.
        mFilterList = new ArrayList<>();
        for (ResolveInfo resolveInfo : final_list)
        {
            boolean isFound = false;
            String packageName = resolveInfo.activityInfo.applicationInfo.packageName;
            for (ResolveInfo info : mFilterList)
            {
                if (packageName.equalsIgnoreCase(info.activityInfo.applicationInfo.packageName))
                {
                    isFound = true;
                    break;
                }
            }
            if (!isFound)
            {
                mFilterList.add(resolveInfo);
            }
        }
        final_list.clear();

        //filter the list
        ArrayList<ResolveInfo> weedList = new ArrayList<>();


        for (int i = 0; i < mFilterList.size(); i++)
        {
            String packageName = mFilterList.get(i).activityInfo.applicationInfo.packageName;
            // A package whose name contains any of these substrings, anywhere and
            // case-sensitively, is left out of the grid.
            if (packageName.contains("blue") || packageName.contains("wifi") || packageName.contains
                    ("nfc") || packageName.contains("p2p") || packageName.contains("talk") || packageName.contains("adobe"))
            {
            } else
            {
                weedList.add(mFilterList.get(i));
            }
        }
        mFilterList.clear();
        // mFilterList has to be the same list the adapter receives, because onClick maps a row's
        // tag back into mFilterList.
        mFilterList = weedList;
        updateList(gridView, weedList);

        dialog.show();
    }

    public enum SharingType
    {
        SIMPLE_SHARING,
        PRODUCT_SHARING
    }

    /**
     * Draws one icon and label per share target and serves as the click listener for every row.
     */
    private class ShareAdapter extends BaseAdapter implements View.OnClickListener
    {
        private final List<ResolveInfo> mList;
        private final Activity mActivity;
        private PackageManager packageManager;
        private LayoutInflater mInflator;


        public ShareAdapter(final Activity activity, final List<ResolveInfo> list)
        {
            this.mActivity = activity;
            this.mList = list;
            this.mInflator = LayoutInflater.from(mActivity);
            packageManager = mActivity.getPackageManager();
        }

        @Override
        public int getCount()
        {
            return mList.size();
        }

        @Override
        public Object getItem(final int i)
        {
            return mList.get(i);
        }

        @Override
        public long getItemId(final int i)
        {
            return 0;
        }

        @Override
        public View getView(final int i, View convertView, final ViewGroup viewGroup)
        {
            // A new row is inflated on each call and convertView is ignored, so this call sets
            // every row's tag and listener.
            convertView = mInflator.inflate(R.layout.adapter_share_dialog, viewGroup, false);

            ImageView imageView = convertView.findViewById(R.id.dialog_share_imgview);
            TextView textView = convertView.findViewById(R.id.dialog_share_txtview);
            imageView.setImageDrawable(mList.get(i).activityInfo.applicationInfo.loadIcon(packageManager));
            textView.setText(mList.get(i).activityInfo.applicationInfo.loadLabel(packageManager));
            // The row's position is stored as its tag, and onClick reads it back to find the
            // target in mFilterList.
            convertView.setTag(i);
            convertView.setOnClickListener(this);

            return convertView;
        }

        @Override
        public void onClick(final View view)
        {
            // The sheet is closed before any share is started, whichever branch runs next.
            ShareDialog.this.dialog.dismiss();

            int sharingAppPosition = (int) view.getTag();

            int sharingAppPosition1 = sharingAppPosition;

            ActivityInfo selectedApp = mFilterList.get(sharingAppPosition1).activityInfo;

            // Packages outside the special prefix get an ACTION_SEND through IntentHelper, with
            // body first and subject second, plus mResultCode.
            if (!selectedApp.applicationInfo.packageName.startsWith("com.facebook.katan"))
            {
                IntentHelper.startShareIntent(mActivity, selectedApp.name, selectedApp
                        .applicationInfo.packageName, Intent.ACTION_SEND, new String[]{mBody, mSubject}, mResultCode);
            } else if (mForWhat == SharingType.SIMPLE_SHARING)
            {
                // Simple sharing passes only the body's first line: a body of "Join now\n\nlink"
                // sends "Join now". The two instanceof checks are independent, and if the host is
                // neither activity, nothing is shared.
                if (mActivity instanceof ActivityFreeCredit)
                {
                    ((ActivityFreeCredit) mActivity).shareLink(mSubject, mBody.split("\n")[0], mImageLink, mUrl);
                }
                if (mActivity instanceof CaltaRioHomeActivity)
                {
                    ((CaltaRioHomeActivity) mActivity).shareItem(mSubject, mBody.split("\n")[0], mImageLink, mUrl);
                }
            } else
            {
                // Joins the name, "- ", the currency preference, the price, " on " and the app
                // name. For example, name "Lamp", currency "USD" and price "20" give "Lamp- USD 20
                // on " followed by the app name. This branch casts the host to ActivityAddDetail,
                // so product sharing needs that activity as its host.
                String productText = mProductName + String.format("- %s ", AppUtils.getCountryCurrencyPref()) + mListingPrice + " on " + AppAccessor.getResources().getString(com.synevik.library.R.string.app_name);
                String productSubject = AppAccessor.getResources().getString(com.synevik.library.R.string.app_name);

                String productDescription = mProductName + String.format("- %s ", AppUtils.getCountryCurrencyPref()) + mListingPrice;
                ((ActivityAddDetail) mActivity).shareLink(productText, productSubject, productDescription, mImageLink, mUrl);
            }

        }

    }
}
