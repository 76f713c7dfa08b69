// Stand-in for play-services-auth's GoogleSignIn (no Google sign-in service here). The client's
// sign-in intent (action ACTION_SIGN_IN) is answered by whoever handles it with an Intent that
// carries the account as the EXTRA_ACCOUNT_* extras below; getSignedInAccountFromIntent turns
// that into the account, or into a failed Task with an ApiException when no account came back.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.stub.SIGN_IN";

    // Extras of the sign-in request.
    public static final String EXTRA_CALLING_PACKAGE = "com.google.android.gms.auth.stub.CALLING_PACKAGE";
    public static final String EXTRA_SERVER_CLIENT_ID = "com.google.android.gms.auth.stub.SERVER_CLIENT_ID";
    public static final String EXTRA_REQUEST_EMAIL = "com.google.android.gms.auth.stub.REQUEST_EMAIL";
    public static final String EXTRA_REQUEST_PROFILE = "com.google.android.gms.auth.stub.REQUEST_PROFILE";
    public static final String EXTRA_REQUEST_ID = "com.google.android.gms.auth.stub.REQUEST_ID";

    // Extras of the returned result: the signed-in account.
    public static final String EXTRA_ACCOUNT_ID = "com.google.android.gms.auth.stub.ACCOUNT_ID";
    public static final String EXTRA_ACCOUNT_NAME = "com.google.android.gms.auth.stub.ACCOUNT_NAME";
    public static final String EXTRA_ACCOUNT_EMAIL = "com.google.android.gms.auth.stub.ACCOUNT_EMAIL";
    public static final String EXTRA_ACCOUNT_PHOTO_URL = "com.google.android.gms.auth.stub.ACCOUNT_PHOTO_URL";
    public static final String EXTRA_ACCOUNT_ID_TOKEN = "com.google.android.gms.auth.stub.ACCOUNT_ID_TOKEN";

    /** Status codes of play-services-auth's GoogleSignInStatusCodes. */
    public static final int SIGN_IN_FAILED = 12500;
    public static final int SIGN_IN_CANCELLED = 12501;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null) {
            return Tasks.forException(new ApiException(new Status(SIGN_IN_CANCELLED, "Sign-in was cancelled")));
        }
        String id = data.getStringExtra(EXTRA_ACCOUNT_ID);
        String name = data.getStringExtra(EXTRA_ACCOUNT_NAME);
        String email = data.getStringExtra(EXTRA_ACCOUNT_EMAIL);
        String photo = data.getStringExtra(EXTRA_ACCOUNT_PHOTO_URL);
        String idToken = data.getStringExtra(EXTRA_ACCOUNT_ID_TOKEN);
        if (id == null && name == null && email == null && photo == null && idToken == null) {
            return Tasks.forException(new ApiException(new Status(SIGN_IN_FAILED, "No account in the sign-in result")));
        }
        Uri photoUrl = photo == null ? null : Uri.parse(photo);
        return Tasks.forResult(new GoogleSignInAccount(id, name, email, photoUrl, idToken));
    }
}
