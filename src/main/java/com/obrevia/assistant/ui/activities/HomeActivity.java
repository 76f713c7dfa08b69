/*
 * Main screen that puts a tabbed ViewPager inside the base activity's content frame and hands page
 * changes, back presses and accessibility-screen clicks to HomeActivityPresenter. On creation it
 * builds the presenter, opens the page named in the intent, may launch the app-update prompt, and
 * copies JS assets to private storage. The presenter calls back into showAccessibilityScreen,
 * hideAccessibilityScreen and onBackPressedDelegated.
 */
package com.obrevia.assistant.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.obrevia.assistant.R;
import com.obrevia.assistant.adapters.HomePagerAdapter;
import com.obrevia.assistant.models.TatkalAPImanager;
import com.obrevia.assistant.presenters.home.HomeActivityPresenter;
import com.obrevia.assistant.ui.fragments.WishListFragment;
import com.obrevia.assistant.ui.popUp.AppUpdateActivity;
import com.obrevia.assistant.utils.IntentParams;
import com.obrevia.assistant.utils.PreferenceStorage;
import com.obrevia.assistant.utils.customviews.textview.LatoTextView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.Calendar;

public class HomeActivity extends BaseActivity {
    /** The page to open at (HomePagerAdapter.PAGE_*); the feedback page by default. */
    public static final String EXTRA_PAGE = "home_page";
    private View activityView;
    private static final String TAG = "HomeActivity";
    private HomeActivityPresenter presenter;
    private ViewPager tabViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "login flow -->  onCreate");
        FrameLayout activityLayout =
                findViewById(R.id.content_frame);
        LayoutInflater layoutInflater =
                (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // Because a root is given, inflate attaches the layout to the frame and returns the frame
        // itself. Later lookups through activityView therefore search inside the frame.
        activityView = layoutInflater.inflate(R.layout.activity_home, activityLayout);
        presenter = new HomeActivityPresenter(this);
        presenter.onCreate();
        initTabs();
        displayAppUpdatePopUp();
        TatkalAPImanager.writeAllJsFileFromAssetToPrivateStorage(this);
    }

    /**
     * Shows the update screen only when the intent asks for it and the stored time has passed. For
     * an optional update it stores the coming midnight. For example, at 15:30 it stores 00:00:00
     * of the next day, so the prompt appears at most once a day. A forced update stores nothing
     * and shows on every launch that asks for it.
     */
    private void displayAppUpdatePopUp() {
        PreferenceStorage pref = new PreferenceStorage(this);
        Intent intent = getIntent();
        boolean isForceUpdate = intent.getBooleanExtra("is_force_app_update", false);
        boolean showPopUp = intent.getBooleanExtra("should_display_app_update_popup", false);
        long popUpDisplayTime = pref.getUpdatePopUpDisplayTime();
        long currentTime = System.currentTimeMillis();
        Log.d(TAG, currentTime + "--" + popUpDisplayTime);
        if (showPopUp && (currentTime > popUpDisplayTime)) {
            if (!isForceUpdate) {
                Calendar calendar = Calendar.getInstance();
                // Setting hour 24 on the lenient Calendar rolls over to 00:00 of the following
                // day. Milliseconds are not cleared.
                calendar.set(Calendar.HOUR_OF_DAY, 24);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                pref.updatePopUpDispayTime(calendar.getTimeInMillis());
            }
            Intent appUpdateIntent = new Intent(this, AppUpdateActivity.class);
            appUpdateIntent.putExtra("is_force_app_update", isForceUpdate);
            startActivity(appUpdateIntent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // login request and its success / failure result codes
        if (requestCode == IntentParams.REQUEST_CODE_LOGIN) {
            // Any other result code for the login request is ignored, and it is not passed to the
            // superclass.
            if (resultCode == 11211) {
                refreshDrawerLayoutData();
            } else if (resultCode == 11210) {
                Toast.makeText(this, "LOGIN UNSUCCESSFUL", Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onActivityResult(requestCode,
                    resultCode, data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onResume();
    }

    private void initTabs() {
        tabViewPager = activityView.findViewById(R.id.home_tab_view_pager);
        HomePagerAdapter pageAdapter = new HomePagerAdapter(getSupportFragmentManager());
        tabViewPager.setAdapter(pageAdapter);
        // Falls back to the feedback page when the intent names no page.
        tabViewPager.setCurrentItem(getIntent().getIntExtra(EXTRA_PAGE, HomePagerAdapter.PAGE_FEEDBACK));
        tabViewPager.addOnPageChangeListener(presenter);
    }

    private View getCustomTabView(ViewGroup parent) {
        LayoutInflater layoutInflater =
                (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        LatoTextView textView = (LatoTextView) layoutInflater
                .inflate(R.layout.home_tab_view, parent, false);
        textView.setId(android.R.id.text1);
        return textView;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the context so ViewPump's inflation interceptors apply to every view this activity
        // inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        HomePagerAdapter pagerAdapter = (HomePagerAdapter) tabViewPager.getAdapter();
        // instantiateItem returns the adapter's existing wishlist fragment, or creates it, so its
        // selection state can be checked.
        WishListFragment fragment = (WishListFragment) pagerAdapter.instantiateItem(tabViewPager, HomePagerAdapter.PAGE_WISHLIST);
        // While the wishlist has a long-clicked item, back is given to the fragment instead of the
        // presenter.
        if (tabViewPager.getCurrentItem() == HomePagerAdapter.PAGE_WISHLIST && fragment.isItemLongClicked()) {
            fragment.onBackParssed();
        } else {
            presenter.onBackPressed();
        }
    }

    public void showAccessibilityScreen() {
        ViewStub stub = activityView.findViewById(R.id.accessibility_stub);
        // A ViewStub replaces itself when inflated, so after the first call it is no longer found.
        // The null check stops a second inflate.
        if (null != stub)
            stub.inflate();

        View vw = activityView.findViewById(R.id.accessibility);
        vw.setVisibility(View.VISIBLE);
        vw.findViewById(R.id.accessibility_button).setOnClickListener(presenter);
        vw.findViewById(R.id.close_button).setOnClickListener(presenter);
    }

    public void hideAccessibilityScreen() {
        View view = activityView.findViewById(R.id.accessibility);
        if (null != view)
            view.setVisibility(View.INVISIBLE);
    }

    /**
     * Lets the presenter reach the default back behaviour without re-entering this class's
     * override.
     */
    public void onBackPressedDelegated() {
        super.onBackPressed();
    }
}
