/*
 * Drives the tabbed home screen from HomeActivity's callbacks. onCreate and onResume show or hide
 * the accessibility prompt from the current setting. Clicks on the prompt open the system
 * accessibility settings or close the prompt. Each selected tab is sent to tracking, and back
 * first closes the feedback tab's detail view before the activity handles it.
 */
package com.obrevia.assistant.presenters.home;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.obrevia.assistant.R;
import com.obrevia.assistant.adapters.HomePagerAdapter;
import com.obrevia.assistant.tracking.AssistantTracking;
import com.obrevia.assistant.ui.activities.HomeActivity;
import com.obrevia.assistant.ui.fragments.FeedBackFragment;
import com.obrevia.assistant.utils.Utils;

/**
 * The tabbed home's logic: the accessibility prompt shows while the assistant's accessibility
 * service is off, a page change is tracked, and back closes the feedback details before the screen.
 */
public class HomeActivityPresenter extends ViewPager.SimpleOnPageChangeListener implements View.OnClickListener {

    /**
     * Indexed by page position in onPageSelected, so it needs one name per pager page in page
     * order; a third page would throw ArrayIndexOutOfBoundsException.
     */
    private static final String[] PAGE_NAMES = {"HOME_FEEDBACK", "HOME_WISHLIST"};

    private final HomeActivity activity;

    public HomeActivityPresenter(HomeActivity activity) {
        this.activity = activity;
    }

    public void onCreate() {
        showAccessibilityPromptWhileOff();
    }

    /**
     * Checked again on resume so that coming back from the accessibility settings hides the prompt
     * once the service is on.
     */
    public void onResume() {
        showAccessibilityPromptWhileOff();
    }

    private void showAccessibilityPromptWhileOff() {
        if (Utils.isAccessibilitySettingsOn(activity)) {
            activity.hideAccessibilityScreen();
        } else {
            activity.showAccessibilityScreen();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.accessibility_button) {
            activity.startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
        } else if (view.getId() == R.id.close_button) {
            activity.hideAccessibilityScreen();
        }
    }

    @Override
    public void onPageSelected(int position) {
        AssistantTracking.sendScreenView(PAGE_NAMES[position], "tab", activity);
    }

    public void onBackPressed() {
        ViewPager pager = activity.findViewById(R.id.home_tab_view_pager);
        if (pager.getCurrentItem() == HomePagerAdapter.PAGE_FEEDBACK) {
            FeedBackFragment feedBack = (FeedBackFragment) ((HomePagerAdapter) pager.getAdapter())
                    .instantiateItem(pager, HomePagerAdapter.PAGE_FEEDBACK);
            if (feedBack.isDetailFeedBackScreenVisible()) {
                feedBack.onBackPressed();
                return;
            }
        }
        activity.onBackPressedDelegated();
    }
}
