/*
 * Supplies a fixed number of feed tabs to a ViewPager. Each page's child fragment is created
 * lazily on first request with its position and an empty list, then reused from the array.
 */
package com.ta.caltario.activity.dashboard.feed;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ta.ak.caltario.activity.R;
import com.ta.caltario.network.retrofit.client.CaltarioParser;

import java.util.Collections;

public class FeedPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
    private final Fragment[] fragments;
    private int count = 0;

    public FeedPagerAdapter(FragmentManager fragmentManager, Context context, int countP) {
        super(fragmentManager);
        count = countP;
        fragments = new Fragment[count];

    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Fragment getItem(int position) {
        // Later calls return the cached fragment unchanged; a position outside 0 to count-1 throws
        // ArrayIndexOutOfBoundsException.
        if (fragments[position] == null) {
            validatePosition(position);
            fragments[position] = FeedChildFragment.newInstance(position, Collections.emptyList());
        }
        return fragments[position];
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions 0, 1 and 2 get the all, chat and comments titles, and every higher position
        // shares the likes-and-followers title, so any count above 4 repeats that last title.
        if (position == 0)
            return CaltarioParser.getLocalizedString(R.string.activity_all);
        else if (position == 1)
            return CaltarioParser.getLocalizedString(R.string.activity_chat);
        else if (position == 2)
            return CaltarioParser.getLocalizedString(R.string.activity_comments);
        else
            return CaltarioParser.getLocalizedString(R.string.activity_likes_followers);
    }

    private int validatePosition(int position) {
        return position;
    }

}
