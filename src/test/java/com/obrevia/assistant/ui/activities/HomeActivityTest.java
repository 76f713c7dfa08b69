/*
 * Opens the home activity with a fresh app id, no email and one wishlist alert, and asks it to
 * show the app update popup. The tests then check its two tabs, the accessibility prompt and its
 * buttons, how back handles a selected wishlist row, and the toast for a failed login. The @Before
 * method runs before each test, so every test gets its own activity.
 */
package com.obrevia.assistant.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.obrevia.assistant.AppTestBase;
import com.obrevia.assistant.R;
import com.obrevia.assistant.ui.fragments.WishListFragment;
import com.obrevia.assistant.ui.fragments.WishListFragmentTest;
import com.obrevia.assistant.ui.popUp.AppUpdateActivity;
import com.obrevia.assistant.utils.UserProfile;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class HomeActivityTest extends AppTestBase {

    private HomeActivity home;
    private ViewPager pager;

    @Before
    public void open() {
        // Registers Picasso's content provider before the activity loads any images.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        // nanoTime makes the app id unique to this run, so alerts added by other tests do not show
        // up in this wishlist.
        UserProfile.getInstance(RuntimeEnvironment.getApplication()).setAppId("home-" + System.nanoTime());
        UserProfile.getInstance(RuntimeEnvironment.getApplication()).setEmail(null);
        // Exactly one alert is added, which is why the wishlist is expected to show one row.
        WishListFragmentTest.addAlert(WishListFragmentTest.PHONE, "63");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .putExtra("should_display_app_update_popup", true);
        home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        pager = home.findViewById(R.id.home_tab_view_pager);
    }

    @Test
    public void tabsHoldTheWishlistAndThePromptOpensAccessibilitySettings() {
        // getNextStartedActivity removes intents in the order they were started; the update popup
        // comes first, so the settings intent is the next one returned.
        assertEquals(AppUpdateActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(pager.getAdapter().instantiateItem(pager, 1) instanceof WishListFragment);
        View prompt = home.findViewById(R.id.accessibility);
        assertEquals(View.VISIBLE, prompt.getVisibility());
        prompt.findViewById(R.id.accessibility_button).performClick();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
        prompt.findViewById(R.id.close_button).performClick();
        // The close button leaves the prompt INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, prompt.getVisibility());
    }

    @Test
    public void backFirstClearsTheSelectedWishlistRow() {
        pager.setCurrentItem(1);
        WishListFragment wishlist = (WishListFragment) pager.getAdapter().instantiateItem(pager, 1);
        RecyclerView rows = wishlist.getView().findViewById(R.id.wishlist);
        waitUntil(() -> rows.getAdapter().getItemCount() == 1);
        // A long click selects the row, and the following back press is expected to clear that
        // selection.
        wishlist.onItemLongClick(0);
        home.onBackPressed();
        assertFalse(wishlist.isItemLongClicked());
        // The activity not finishing shows that the wishlist used up the back press.
        assertFalse(home.isFinishing());
    }

    @Test
    public void aFailedLoginIsToasted() {
        // Passes a failure result with no data intent; the activity must show the failure toast.
        home.onActivityResult(9001, 11210, null);
        assertEquals("LOGIN UNSUCCESSFUL", ShadowToast.getTextOfLatestToast());
    }
}
