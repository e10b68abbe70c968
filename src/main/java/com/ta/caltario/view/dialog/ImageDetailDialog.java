/*
 * Shows a full-screen, swipeable gallery of images under a header with a back button and a
 * "current/total" title. getInstance stores the list twice: as a Gson JSON string in the fragment
 * arguments and directly in fields. onCreateView decodes the arguments only when the field is
 * null, as after the system recreates the fragment. The pager's adapter receives a drag callback
 * that fades the header as a page is dragged and picks where the released page settles.
 */
package com.ta.caltario.view.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import app.util.AppAccessor;

import com.google.gson.reflect.TypeToken;

import com.ta.ak.caltario.activity.R;
import com.ta.caltario.adapter.AdapterImageDetailDialog;
import com.ta.caltario.bean.GsonImageListBean;
import com.ta.caltario.view.DragLayout;
import com.ta.caltario.view.PinchViewPager;

import java.util.ArrayList;

public class ImageDetailDialog extends DialogFragment
{
    /**
     * Null after fragment recreation until onCreateView decodes it from the arguments.
     */
    private ArrayList<GsonImageListBean> imageList;
    private int position;

    private PinchViewPager mPager;
    private TextView mTView;
    private ImageView mImgView;
    private LinearLayout mLinearLayout;

    public static ImageDetailDialog getInstance(ArrayList<GsonImageListBean> userImageList, int itemPosition)
    {
        ImageDetailDialog imageDetailDialog = new ImageDetailDialog();
        Bundle args = new Bundle();
        // Arguments survive fragment recreation, while the fields set below do not, so the JSON
        // copy is the fallback source of the list.
        args.putString("images", AppAccessor.getGson().toJson(userImageList));
        args.putInt("position", itemPosition);
        imageDetailDialog.setArguments(args);
        imageDetailDialog.setImageList(userImageList);
        imageDetailDialog.setPosition(itemPosition);
        return imageDetailDialog;
    }

    public void setImageList(ArrayList<GsonImageListBean> imageList)
    {
        this.imageList = imageList;
    }

    public void setPosition(int position)
    {
        this.position = position;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The style has to be set before onCreateDialog builds the dialog, which is why it comes
        // ahead of super.onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            setStyle(STYLE_NO_TITLE, android.R.style.Theme_Material_Light_NoActionBar_Fullscreen);
        }
        else
        {
            setStyle(STYLE_NO_TITLE, android.R.style.Theme_DeviceDefault_Light_NoActionBar);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A transparent window background replaces the default dialog frame, so only the inflated
        // layout is visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = AppAccessor.getLayoutInflater().inflate(R.layout.image_detail_dialog, container, false);
        // Fields set by getInstance take priority; the anonymous TypeToken subclass keeps the
        // generic element type so Gson builds GsonImageListBean items.
        if (imageList == null && getArguments() != null)
        {
            imageList = AppAccessor.getGson().fromJson(getArguments().getString("images"), new TypeToken<ArrayList<GsonImageListBean>>()
            {
            }.getType());
            position = getArguments().getInt("position");
        }
        // InitUI relies on imageList and position already being resolved for the adapter and the
        // title.
        InitUI(view);
        return view;
    }

    private void InitUI(View view)
    {
        mImgView = (ImageView) view.findViewById(R.id.back);
        mTView = (TextView) view.findViewById(R.id.title);
        mPager = (PinchViewPager) view.findViewById(R.id.view_pager);
        mLinearLayout = (LinearLayout) view.findViewById(R.id.linear_layout);
        mImgView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });

        // mOffset keeps the last drag offset for onRelease, and the header's alpha follows it
        // directly, so an offset of 1 shows the header fully and 0 hides it.
        mPager.setAdapter(new AdapterImageDetailDialog(imageList, new DragLayout.CallBack() {
            public float mOffset;

            @Override
            public void onViewPositionChanged(View changedView, int left, int dLeft, int top, int dTop, float offset)
            {
                mOffset = offset;
                mLinearLayout.setAlpha(offset);
            }

            @Override
            public void onRelease(DragLayout releaseView, ViewDragHelper dragHelper, float xvel, int top)
            {
                // Settle at the given top while the view is mostly shown, otherwise at 0
                boolean offset = mOffset > 0.5;
                // For example, a release at offset 0.8 settles at top and one at 0.3 settles at 0;
                // a true result means the settle animation is still running, so another frame is
                // requested.
                if (dragHelper.settleCapturedViewAt(0, offset ? top : 0))
                {
                    ViewCompat.postInvalidateOnAnimation(releaseView);
                }
            }
        }));

        // The adapter is attached even with a null list, but page setup and the title only run for
        // a non-null list.
        if (imageList != null)
        {
            // An offscreen limit equal to the list size keeps every page alive, so pages are not
            // rebuilt while swiping, at the cost of holding all of them at once.
            mPager.setOffscreenPageLimit(imageList.size());
            mPager.setCurrentItem(position, true);
            mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
            {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
                {

                }

                @Override
                public void onPageSelected(int position)
                {
                    // The listener only fires on later page changes, so the initial title is set
                    // by the explicit call below.
                    updateTitle(position);
                }

                @Override
                public void onPageScrollStateChanged(int state)
                {

                }
            });

            updateTitle(position);
        }
    }

    private void updateTitle(int currentPos)
    {
        // Converts the zero-based page to one-based, for example page 2 of 5 images shows "3/5".
        mTView.setText(String.format("%s/%s", currentPos + 1, imageList.size()));
    }
}
