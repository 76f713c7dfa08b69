/*
 * Tests the home activity against the server. It covers the widget list built from the home
 * response, the forced-update screen for a lowered installed version code, and the minimal-steps
 * fallback when the home call fails. It also covers the list refresh on the sign-out broadcast and
 * an install-referrer invite that shows on one start only. The failure test points the base-URL
 * system property at localhost port 1 and restores the old value in finally.
 */
package com.obrevia.assistant.ui.ktActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obrevia.assistant.AppController;
import com.obrevia.assistant.AppTestBase;
import com.obrevia.assistant.R;
import com.obrevia.assistant.ui.popUp.AppUpdateActivity;
import com.obrevia.assistant.ui.popUp.GenericDialog;
import com.obrevia.assistant.ui.popUp.PopupDialog;
import com.obrevia.assistant.utils.PreferenceStorage;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

public class NewHomeKtActivityTest extends AppTestBase {

    @Test
    public void homeShowsTheServersOffers() {
        NewHomeKtActivity home = Robolectric.buildActivity(NewHomeKtActivity.class).setup().get();
        RecyclerView widgets = home.findViewById(R.id.homePageWidgetRecyclerView);
        waitUntil(() -> widgets.getAdapter() != null && widgets.getAdapter().getItemCount() > 0);
        // Measured and laid out by hand so the RecyclerView binds child views. The AT_MOST height
        // of 20000 leaves room for all seven items.
        widgets.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        widgets.layout(0, 0, 1080, 20000);

        // banner, primary features, the four seed offers, footer
        assertEquals(7, widgets.getAdapter().getItemCount());
        // texts walks only the child views that exist after layout, so only bound rows contribute.
        String shown = texts(widgets);
        assertTrue(shown, shown.contains("Top deals of the day"));
        // The discount is expected as a rounded percentage: 1 − 1799/2600 ≈ 0.308, shown as 31%.
        assertTrue(shown, shown.contains("Steel pressure cooker 5 L"));
        assertTrue(shown, shown.contains("31% off")); // cooker: 1799 against an MRP of 2600
        assertEquals(View.GONE, home.findViewById(R.id.layoutMinimalSteps).getVisibility());

        // Setup must also subscribe to the custom_notifs topic, store a Firebase token, and start
        // PopupDialog for a result.
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("custom_notifs"));
        assertTrue(new PreferenceStorage(home).getFirebaseToken().length() > 0);
        assertEquals(PopupDialog.class.getName(),
                shadowOf(home).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void anInstalledBuildBelowTheMinimumOpensTheForcedUpdate() {
        String app = RuntimeEnvironment.getApplication().getPackageName();
        // Lowers the versionCode in the package manager shadow before the activity is built, so
        // the version check reads the lowered value.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(app).versionCode = 79;
        NewHomeKtActivity home = Robolectric.buildActivity(NewHomeKtActivity.class).setup().get();
        Intent[] update = {null};
        waitUntil(() -> {
            // Drains every started intent on each poll, keeping the update screen's intent if it
            // appears among the others.
            for (Intent next; (next = shadowOf(home).getNextStartedActivity()) != null; ) {
                if (AppUpdateActivity.class.getName().equals(next.getComponent().getClassName())) update[0] = next;
            }
            return update[0] != null;
        });
        assertTrue(update[0].getBooleanExtra(AppUpdateActivity.EXTRA_FORCE_UPDATE, false));
    }

    @Test
    public void failedHomeCallShowsTheMinimalSteps() {
        String serverUrl = System.getProperty(AppController.BASE_URL_PROPERTY);
        System.setProperty(AppController.BASE_URL_PROPERTY, "http://localhost:1/");
        try {
            NewHomeKtActivity home = Robolectric.buildActivity(NewHomeKtActivity.class).setup().get();
            View minimalSteps = home.findViewById(R.id.layoutMinimalSteps);
            waitUntil(() -> minimalSteps.getVisibility() == View.VISIBLE);
        } finally {
            System.setProperty(AppController.BASE_URL_PROPERTY, serverUrl);
        }
    }

    @Test
    public void signOutBroadcastRefreshesTheHomeList() {
        NewHomeKtActivity home = Robolectric.buildActivity(NewHomeKtActivity.class).setup().get();
        RecyclerView widgets = home.findViewById(R.id.homePageWidgetRecyclerView);
        waitUntil(() -> widgets.getAdapter() != null && widgets.getAdapter().getItemCount() > 0);
        boolean[] refreshed = {false};
        // The observer records any notifyDataSetChanged. The broadcast is sent explicitly to the
        // SignOutTrigger receiver class.
        widgets.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                refreshed[0] = true;
            }
        });
        home.sendBroadcast(new Intent(home, NewHomeKtActivity.SignOutTrigger.class));
        waitUntil(() -> refreshed[0]);
    }

    @Test
    public void aSalesplusInstallShowsTheInviteOnNextStartOnly() {
        // Sends the install-referrer broadcast with utm parameters. After the main looper idles,
        // the utm_medium value must be stored in preferences.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .putExtra("referrer", "utm_source=salesplus&utm_medium=qr_17"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("qr_17", new PreferenceStorage(RuntimeEnvironment.getApplication()).getUtmMedium());
        // The first start must show the invite and a second start must not, so the shown state
        // persists across activity instances.
        assertTrue(inviteShownOnStart());
        assertFalse(inviteShownOnStart());
    }

    private static boolean inviteShownOnStart() {
        NewHomeKtActivity home = Robolectric.buildActivity(NewHomeKtActivity.class).setup().get();
        boolean invite = false;
        // Drains every intent started for a result and reports whether any of them was
        // GenericDialog.
        for (ShadowActivity.IntentForResult next; (next = shadowOf(home).getNextStartedActivityForResult()) != null; ) {
            invite |= GenericDialog.class.getName().equals(next.intent.getComponent().getClassName());
        }
        return invite;
    }

    /**
     * Depth-first, this joins the text of every TextView at or below view, one per line. A view
     * that is neither a TextView nor a ViewGroup yields an empty string.
     */
    private static String texts(View view) {
        StringBuilder all = new StringBuilder();
        if (view instanceof TextView) all.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }
}
