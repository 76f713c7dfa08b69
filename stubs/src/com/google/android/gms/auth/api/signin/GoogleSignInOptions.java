// Stand-in for play-services-auth's GoogleSignInOptions (Google sign-in is not rebuilt here):
// records which parts of the account the app asks for; the stand-in sign-in intent carries them.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    /** The base options: the account id and basic profile. */
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(null, false, true, true);

    private final String serverClientId;
    private final boolean emailRequested;
    private final boolean profileRequested;
    private final boolean idRequested;

    private GoogleSignInOptions(String serverClientId, boolean emailRequested, boolean profileRequested,
                                boolean idRequested) {
        this.serverClientId = serverClientId;
        this.emailRequested = emailRequested;
        this.profileRequested = profileRequested;
        this.idRequested = idRequested;
    }

    /** The web client id an id token was requested for, or null when none was requested. */
    public String getServerClientId() {
        return serverClientId;
    }

    public boolean isIdTokenRequested() {
        return serverClientId != null;
    }

    public boolean isEmailRequested() {
        return emailRequested;
    }

    public boolean isProfileRequested() {
        return profileRequested;
    }

    public boolean isIdRequested() {
        return idRequested;
    }

    public static final class Builder {
        private String serverClientId;
        private boolean emailRequested;
        private boolean profileRequested;
        private boolean idRequested;

        public Builder(GoogleSignInOptions base) {
            serverClientId = base.serverClientId;
            emailRequested = base.emailRequested;
            profileRequested = base.profileRequested;
            idRequested = base.idRequested;
        }

        public Builder requestIdToken(String serverClientId) {
            this.serverClientId = serverClientId;
            return this;
        }

        public Builder requestEmail() {
            emailRequested = true;
            return this;
        }

        public Builder requestProfile() {
            profileRequested = true;
            return this;
        }

        public Builder requestId() {
            idRequested = true;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(serverClientId, emailRequested, profileRequested, idRequested);
        }
    }
}
