package com.ta.caltario.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Two-page adapter of the home pager: page 0 browse, page 1 the activity feed. The tab titles
 * come from custom tab views, so it gives none.
 */
public class BrowseMainPagerAdapter extends FragmentPagerAdapter {
    private Fragment first;
    private Fragment second;

    public BrowseMainPagerAdapter(FragmentManager fm, Fragment first, Fragment second) {
        // The pages themselves are created by the caller and handed in; this adapter creates none.
        super(fm);
        this.first = first;
        this.second = second;
    }

    /** Takes the fragments kept across a view recreation. */
    public void notifyFragmentSetChanged(Fragment first, Fragment second) {
        this.first = first;
        this.second = second;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 returns the second fragment.
        return position == 0 ? first : second;
    }

    @Override
    public int getCount() {
        // Fixed at two, matching the two positions getItem tells apart.
        return 2;
    }
}
