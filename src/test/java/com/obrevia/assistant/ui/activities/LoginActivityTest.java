/*
 * Runs the login activity end to end on AppTestBase, which supplies waitUntil and a server whose
 * base URL comes from the AppController.BASE_URL_PROPERTY system property. Each test clicks a
 * sign-in button and answers the started sign-in activity with a result intent of account extras.
 * It then waits for the activity to finish or for a toast, and checks the result code, the stored
 * UserProfile, the wallet flag in PreferenceStorage and the dialog. Failure paths come from a
 * closed server port, a missing id token, or campaign values written to shared preferences before
 * sign-in.
 */
package com.obrevia.assistant.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.obrevia.assistant.AppController;
import com.obrevia.assistant.AppTestBase;
import com.obrevia.assistant.R;
import com.obrevia.assistant.models.CashbackWalletApiImpl;
import com.obrevia.assistant.models.CashbackWalletResponse;
import com.obrevia.assistant.service.ProfileIntentService;
import com.obrevia.assistant.utils.PreferenceStorage;
import com.obrevia.assistant.utils.UserProfile;
import com.obrevia.listener.ResultCallBack;

import java.net.ServerSocket;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTestBase {

    /**
     * Derives the id token from the email, so every account sent this way has a non-null token.
     */
    private static LoginActivity signInWithGoogle(String name, String email) {
        return signInWithGoogle(name, email, "id-token-" + email);
    }

    private static LoginActivity signInWithGoogle(String name, String email, String idToken) {
        // setup() takes the activity through create, start and resume, so its buttons respond to
        // clicks.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.login_google_button).performClick();
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        // The Google button starts its sign-in for result with request code 9001, and
        // receiveResult must answer that same intent.
        assertEquals(9001, signIn.requestCode);
        // Answers with RESULT_OK and the account's id, name, email, photo URL and id token as
        // extras.
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent()
                .putExtra(GoogleSignIn.EXTRA_ACCOUNT_ID, "g-" + email)
                .putExtra(GoogleSignIn.EXTRA_ACCOUNT_NAME, name)
                .putExtra(GoogleSignIn.EXTRA_ACCOUNT_EMAIL, email)
                .putExtra(GoogleSignIn.EXTRA_ACCOUNT_PHOTO_URL, "http://localhost/photo.png")
                .putExtra(GoogleSignIn.EXTRA_ACCOUNT_ID_TOKEN, idToken));
        return activity;
    }

    @Test
    public void googleLoginSavesProfileEnablesWalletAndReturns11211() {
        LoginActivity activity = signInWithGoogle("Asha Rao", "asha.rao@example.com");
        // Login completes only after the server call, so the test polls until the activity
        // finishes.
        waitUntil(activity::isFinishing);
        // 11211 is the result code set on a successful login; the failure tests instead see
        // RESULT_CANCELED or no finish.
        assertEquals(11211, shadowOf(activity).getResultCode());
        UserProfile profile = UserProfile.getInstance(activity);
        assertEquals("asha.rao@example.com", profile.getEmail());
        assertEquals("Asha Rao", profile.getName());
        // The source is stored as 2 for Google and 1 for Facebook, as the next test checks.
        assertEquals(2, profile.getLoginSource());
        assertEquals("http://localhost/photo.png", profile.getImageUri());
        assertTrue(new PreferenceStorage(activity).isWalletEnabled());

        // Robolectric records started services without running them, so the profile update intent
        // is found by component class and handled by hand.
        Intent update = shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices().stream()
                .filter(i -> ProfileIntentService.class.getName().equals(i.getComponent().getClassName()))
                .findFirst().get();
        Robolectric.buildIntentService(ProfileIntentService.class, update).create().handleIntent();
        // Handling the update sets the email verification status to 1.
        assertEquals(1, profile.getEmailVerificationStatus());
    }

    @Test
    public void facebookLoginSavesProfileWithGraphPicture() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.login_facebook_button).performClick();
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        // The Facebook result carries token, user id, name and email. The picture URL is built
        // from user id 4711 with a 170 by 170 size.
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, new Intent()
                .putExtra(LoginManager.EXTRA_ACCESS_TOKEN, "fb-token-ravi")
                .putExtra(LoginManager.EXTRA_USER_ID, "4711")
                .putExtra(LoginManager.EXTRA_NAME, "Ravi Kumar")
                .putExtra(LoginManager.EXTRA_EMAIL, "ravi@example.com"));
        waitUntil(activity::isFinishing);
        assertEquals(11211, shadowOf(activity).getResultCode());
        UserProfile profile = UserProfile.getInstance(activity);
        assertEquals("ravi@example.com", profile.getEmail());
        assertEquals(1, profile.getLoginSource());
        assertEquals("https://graph.facebook.com/4711/picture?width=170&height=170", profile.getImageUri());
    }

    @Test
    public void salesplusCodeRedeemedByAnotherEmailLeavesWalletOff() {
        // Writes campaign values into the app's preferences file before login: source SalesPlus_QR
        // with the code QR-LOGIN-77 as medium.
        RuntimeEnvironment.getApplication().getSharedPreferences("obrevia_assistant_prefs", 0).edit()
                .putString("utm_source", "SalesPlus_QR").putString("utm_medium", "QR-LOGIN-77").commit();
        // A one-element array lets the anonymous callback set a flag that the waitUntil lambda can
        // read.
        boolean[] redeemed = new boolean[1];
        // Redeems the same code for another email through the wallet API first, so the login's own
        // attempt finds it taken.
        CashbackWalletApiImpl.addEmailForWallet(new ResultCallBack<CashbackWalletResponse>() {
            @Override
            public void onSuccess(CashbackWalletResponse result) {
                redeemed[0] = true;
            }

            @Override
            public void onError(Throwable throwable) {
                throw new AssertionError(throwable);
            }
        }, "QR-LOGIN-77", "first@example.com");
        waitUntil(() -> redeemed[0]);

        LoginActivity activity = signInWithGoogle("Second User", "second@example.com");
        waitUntil(activity::isFinishing);
        // The second email gets no wallet, and the refusal from the server shows as a toast.
        assertFalse(new PreferenceStorage(activity).isWalletEnabled());
        assertEquals("This QR has already been redeemed!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedServerCallToastsAndGivesNoResult() throws Exception {
        // Saves the process-wide property so that finally can restore it for the tests that
        // follow.
        String serverUrl = System.getProperty(AppController.BASE_URL_PROPERTY);
        int closedPort;
        // Binding port 0 gets a free port from the system. Closing the socket leaves that port
        // unbound, so connections to it are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty(AppController.BASE_URL_PROPERTY, "http://localhost:" + closedPort + "/");
        try {
            LoginActivity activity = signInWithGoogle("Asha Rao", "asha.rao@example.com");
            waitUntil(() -> "Something went wrong!".equals(ShadowToast.getTextOfLatestToast()));
            // On a failed call the activity stays open, its progress dialog is hidden and the
            // result stays RESULT_CANCELED.
            assertFalse(activity.isFinishing());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        } finally {
            System.setProperty(AppController.BASE_URL_PROPERTY, serverUrl);
        }
    }

    @Test
    public void tokenTheServerRejectsIsNoLogin() {
        // an account without an id token: the server answers 400
        LoginActivity activity = signInWithGoogle("Asha Rao", "asha.rao@example.com", null);
        waitUntil(() -> "Something went wrong!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A rejected login stores no profile, so the email stays null.
        assertEquals(null, UserProfile.getInstance(activity).getEmail());
    }

    @Test
    public void failedWalletCallHidesTheDialog() {
        // a salesplus install without its campaign: the wallet server answers 400
        RuntimeEnvironment.getApplication().getSharedPreferences("obrevia_assistant_prefs", 0).edit()
                .putString("utm_source", "salesplus").commit();
        LoginActivity activity = signInWithGoogle("Asha Rao", "asha.rao@example.com");
        // The test waits for the progress dialog to close rather than for the activity to finish.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The toast carries the HTTP status of the failed wallet call.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("HTTP 400"));
        assertFalse(new PreferenceStorage(activity).isWalletEnabled());
    }
}
