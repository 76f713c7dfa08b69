// Stand-in for play-services-auth's GoogleSignInClient: hands out the sign-in intent, which
// carries the requested options; whoever answers it returns the account extras named in
// GoogleSignIn.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

public class GoogleSignInClient {
    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context;
        this.options = options;
    }

    public Intent getSignInIntent() {
        Intent intent = new Intent(GoogleSignIn.ACTION_SIGN_IN);
        intent.putExtra(GoogleSignIn.EXTRA_CALLING_PACKAGE, context.getPackageName());
        intent.putExtra(GoogleSignIn.EXTRA_SERVER_CLIENT_ID, options.getServerClientId());
        intent.putExtra(GoogleSignIn.EXTRA_REQUEST_EMAIL, options.isEmailRequested());
        intent.putExtra(GoogleSignIn.EXTRA_REQUEST_PROFILE, options.isProfileRequested());
        intent.putExtra(GoogleSignIn.EXTRA_REQUEST_ID, options.isIdRequested());
        return intent;
    }

    public GoogleSignInOptions getOptions() {
        return options;
    }
}
