/*
 * Supplies five pager pages for pricing an ad: a weight choice page, small, medium and large
 * weight pages, and a price input page. All five are built in the constructor and share one
 * callback and currency. The array holding them backs getItem, getObjectAtPosition and
 * getmFragmentList, and instantiateItem writes into it. getItemHeight gives a pixel height per
 * page so the container can size itself, and for the price page it also schedules a reset.
 */
package com.ta.caltario.adapter;

import android.os.Handler;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ta.caltario.bean.CurrencyObj;
import com.ta.caltario.bean.addpost.ShippingCost;
import com.ta.caltario.listeners.ItemClickListener;
import com.ta.caltario.view.utils.ObjectAtPositionInterface;

import java.util.List;

import app.ui.adpost.weight.LargeWeightFragment;
import app.ui.adpost.weight.MediumWeightFragment;
import app.ui.adpost.weight.PriceInputFragment;
import app.ui.adpost.weight.SmallWeightFragment;
import app.ui.adpost.weight.WeightSelectFragment;
import app.util.DensityUtils;

public class AdPostPriceAdapter extends FragmentStatePagerAdapter implements ObjectAtPositionInterface {

    private final Fragment[] mFragmentList;

    /**
     * Only the small and medium pages receive the shipping cost list, and only the price page gets
     * the provider and the fee-waived flags.
     */
    public AdPostPriceAdapter(FragmentManager fm, final ItemClickListener<Object> callBack, PriceInputFragment.ShippingCostProvider shippingCostProvider, boolean mIsFeeWaivedHidden, Boolean mIsFeeWaivedChecked, CurrencyObj currencyBean, List<ShippingCost> shippingCostList) {
        super(fm);
        // All five fragments are built up front and reused, so getItem always returns the same
        // instance for a position; instantiateItem swaps in the one the pager restored after a
        // recreation.
        mFragmentList = new Fragment[]{
                WeightSelectFragment.newInstance(callBack, currencyBean),
                SmallWeightFragment.newInstance(callBack, currencyBean, shippingCostList),
                MediumWeightFragment.newInstance(callBack, currencyBean, shippingCostList),
                LargeWeightFragment.newInstance(callBack, currencyBean),
                PriceInputFragment.newInstance(callBack, shippingCostProvider, mIsFeeWaivedHidden, mIsFeeWaivedChecked, currencyBean)
        };
    }

    @Override
    public int getCount() {
        return mFragmentList.length;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList[position];
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return mFragmentList[position] = (Fragment) super.instantiateItem(container, position);
    }

    /**
     * Heights are given in dp and converted to px: 350 for pages 0 to 2, 550 for page 3, 400 for
     * page 4, and 0 for any other position.
     */
    public int getItemHeight(int position) {
        if (position == 0) {
            return DensityUtils.dpToPx(350);
        } else if (position == 1) {
            return DensityUtils.dpToPx(350);
        } else if (position == 2) {
            return DensityUtils.dpToPx(350);
        } else if (position == 3) {
            return DensityUtils.dpToPx(550);
        } else if (position == 4) {
            // new Handler() binds to the calling thread's Looper, so this must be called on a
            // thread that has one, such as the main thread. The reset runs 200 ms later on
            // whatever instance sits in slot 4 then, and each call schedules another reset.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((PriceInputFragment) mFragmentList[4]).reset();
                }
            }, 200);

            return DensityUtils.dpToPx(400);
        } else {
            return 0;
        }
    }

    /**
     * Reads the same array slot as getItem, so it sees any instance put there by instantiateItem.
     */
    @Override
    public Object getObjectAtPosition(int position) {
        return mFragmentList[position];
    }

    /**
     * The live array is returned, so writes made through it or by instantiateItem are seen on both
     * sides.
     */
    public Fragment[] getmFragmentList() {
        return mFragmentList;
    }
}
