/*
 * Two fixed pages for a ViewPager: position 1 is the wishlist, and any other position is the
 * feedback page.
 */
package com.obrevia.assistant.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.obrevia.assistant.ui.fragments.FeedBackFragment;
import com.obrevia.assistant.ui.fragments.WishListFragment;

/** The tabbed home's pages: feedback, then the price-alert wishlist. */
public class HomePagerAdapter extends FragmentPagerAdapter {

    public static final int PAGE_FEEDBACK = 0;
    public static final int PAGE_WISHLIST = 1;

    public HomePagerAdapter(FragmentManager fragmentManager) {
        // Only the page on screen is resumed and the other stays started, so resume work runs only
        // for the shown page.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public Fragment getItem(int position) {
        // The wishlist page is a new fragment each time this is called.
        return position == PAGE_WISHLIST ? new WishListFragment() : FeedBackFragment.getInstance();
    }

    @Override
    public int getCount() {
        return 2;
    }
}
