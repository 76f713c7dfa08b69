/*
 * Exercises the referral screen through RefferalActivity. Each test clears the UserProfile and
 * ReferFragment static fields by reflection, sets an app id, opens the activity and waits until a
 * referral code is shown. Tests then check that the code is stored in the profile and copyable,
 * and that every share channel carries it. They also check that the terms dialog falls back to a
 * retry layout while offline. Finally, switching app ids lets one user apply another's code, and
 * the owner then sees the reward.
 */
package com.obrevia.assistant.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.appinvite.AppInviteInvitation;
import com.obrevia.assistant.AppTestBase;
import com.obrevia.assistant.R;
import com.obrevia.assistant.ui.activities.RefferalActivity;
import com.obrevia.assistant.utils.UserProfile;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class ReferFragmentTest extends AppTestBase {
    /** The profile and the referral screen are process-wide singletons: each test starts afresh. */
    @Before
    public void freshSingletons() throws Exception {
        // Both static fields are set to null through reflection, so no instance made by an earlier
        // test stays referenced from them. getDeclaredField throws NoSuchFieldException if either
        // field is renamed.
        for (Field field : new Field[]{UserProfile.class.getDeclaredField("instance"),
                ReferFragment.class.getDeclaredField("fragment")}) {
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    private RefferalActivity openWithCode(String appId) {
        UserProfile.getInstance(RuntimeEnvironment.getApplication()).setAppId(appId);
        RefferalActivity activity = Robolectric.buildActivity(RefferalActivity.class).setup().get();
        // Opening is complete only once the promo-code view shows text, because the code arrives
        // asynchronously after setup.
        waitUntil(() -> code(activity).length() > 0);
        return activity;
    }

    private static String code(RefferalActivity activity) {
        return ((TextView) activity.findViewById(R.id.promo_code)).getText().toString();
    }

    @Test
    public void codeIsFetchedStoredShownAndCopied() {
        RefferalActivity activity = openWithCode("refer-app-1");
        UserProfile profile = UserProfile.getInstance(activity);
        // The code must be seven characters long, saved as the profile's referral id, and appended
        // to the refer URL as the ref query parameter.
        assertEquals(7, code(activity).length());
        assertEquals(code(activity), profile.getReferralId());
        assertTrue(profile.getReferUrl().endsWith("?ref=" + code(activity)));

        // A long click on the code copies it, and the first item of the primary clip must equal
        // the shown code.
        activity.findViewById(R.id.promo_code).performLongClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code(activity), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void shareIntentsCarryTheCode() {
        RefferalActivity activity = openWithCode("refer-app-2");
        String code = code(activity);

        // The generic share opens a chooser. Its wrapped intent text carries the code and a link
        // tagged with the ref and a utm_medium value.
        activity.findViewById(R.id.share_button).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent base = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(base.getStringExtra(Intent.EXTRA_TEXT).contains(code));
        assertTrue(base.getStringExtra(Intent.EXTRA_TEXT).contains("?ref=" + code + "&utm_medium=twitter"));

        // This share targets one app package directly instead of going through a chooser, and its
        // text must still contain the code.
        activity.findViewById(R.id.share_whatsapp).performClick();
        Intent whatsApp = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.whatsapp", whatsApp.getComponent().getPackageName());
        assertTrue(whatsApp.getStringExtra(Intent.EXTRA_TEXT).contains(code));

        // With checkActivities on, Robolectric refuses to start an intent that no installed
        // activity resolves, so the messenger share must fall back to the not-installed toast. The
        // check is switched off again and the queue cleared before the email share.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.findViewById(R.id.share_messenger).performClick();
        assertEquals(activity.getString(R.string.messenger_not_installed), ShadowToast.getTextOfLatestToast());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        shadowOf(activity).clearNextStartedActivities();

        activity.findViewById(R.id.share_email).performClick();
        // Polled with peek rather than read once, so the test does not depend on the invite being
        // started within the click itself.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult invite = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AppInviteInvitation.ACTION_APP_INVITE, invite.intent.getAction());
        String html = invite.intent.getStringExtra(AppInviteInvitation.EXTRA_EMAIL_HTML_CONTENT);
        // The invite's HTML body must show the code in bold and link to it with the email
        // utm_medium.
        assertTrue(html.contains("<b>" + code + "</b>"));
        assertTrue(html.contains("?ref=" + code + "&utm_medium=email"));
    }

    @Test
    public void termsLoadAndOfflineShowsRetry() {
        RefferalActivity activity = openWithCode("refer-app-3");
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept for restoring later, and setting it to null makes the
        // device look offline.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);

        // Opening the terms while offline must show the retry layout and the no-internet message
        // inside the dialog tagged TNC.
        activity.findViewById(R.id.tnc).performClick();
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("TNC") != null);
        View dialog = ((ReferFragment.TncDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("TNC")).getView();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_retry_layout).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_internet_msg).getVisibility());

        // Back online, pressing retry must load the terms text and hide the retry layout.
        shadowOf(cm).setActiveNetworkInfo(online);
        dialog.findViewById(R.id.btn_retry).performClick();
        TextView terms = dialog.findViewById(R.id.tnc);
        waitUntil(() -> terms.getText().length() > 0);
        assertTrue(terms.getText().toString().startsWith("1. Share your referral code"));
        assertEquals(View.GONE, dialog.findViewById(R.id.ll_retry_layout).getVisibility());
    }

    @Test
    public void friendAppliesCodeAndOwnerSeesReward() {
        RefferalActivity activity = openWithCode("refer-owner");
        String code = code(activity);
        UserProfile profile = UserProfile.getInstance(activity);

        // Switching the profile's app id makes the same screen act as the friend, who applies the
        // owner's code. Idling the main looper lets the apply view open before its field is
        // filled.
        profile.setAppId("refer-friend");
        activity.findViewById(R.id.apply_referral_code).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.et_referral_code)).setText(code);
        activity.findViewById(R.id.btn_apply_code).performClick();
        TextView result = activity.findViewById(R.id.tv_apply_result);
        waitUntil(() -> result.getText().length() > 0);
        assertEquals("Referral code applied", result.getText().toString());

        // Restoring the owner's app id and going back lets the redeem view load the rewards, which
        // must count one joined friend.
        profile.setAppId("refer-owner");
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btn_redeem).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView rewards = activity.findViewById(R.id.tv_rewards);
        waitUntil(() -> rewards.getText().length() > 0);
        assertTrue(rewards.getText().toString().startsWith("1 friends joined"));
    }
}
