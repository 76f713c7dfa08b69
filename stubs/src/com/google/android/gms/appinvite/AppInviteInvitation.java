// Stand-in for play-services-appinvite's AppInviteInvitation (the invite service is gone): the
// IntentBuilder makes an Intent for ACTION_APP_INVITE carrying the title, message and e-mail
// subject and HTML content that were set, under the EXTRA_* keys below.
package com.google.android.gms.appinvite;

import android.content.Intent;

public final class AppInviteInvitation {
    public static final String ACTION_APP_INVITE = "com.google.android.gms.appinvite.stub.ACTION_APP_INVITE";
    public static final String EXTRA_TITLE = "com.google.android.gms.appinvite.stub.TITLE";
    public static final String EXTRA_MESSAGE = "com.google.android.gms.appinvite.stub.MESSAGE";
    public static final String EXTRA_EMAIL_SUBJECT = "com.google.android.gms.appinvite.stub.EMAIL_SUBJECT";
    public static final String EXTRA_EMAIL_HTML_CONTENT = "com.google.android.gms.appinvite.stub.EMAIL_HTML_CONTENT";

    private AppInviteInvitation() {
    }

    public static final class IntentBuilder {
        private final Intent intent = new Intent(ACTION_APP_INVITE);

        public IntentBuilder(CharSequence title) {
            intent.putExtra(EXTRA_TITLE, title);
        }

        public IntentBuilder setMessage(CharSequence message) {
            intent.putExtra(EXTRA_MESSAGE, message);
            return this;
        }

        public IntentBuilder setEmailSubject(String subject) {
            intent.putExtra(EXTRA_EMAIL_SUBJECT, subject);
            return this;
        }

        public IntentBuilder setEmailHtmlContent(String htmlContent) {
            intent.putExtra(EXTRA_EMAIL_HTML_CONTENT, htmlContent);
            return this;
        }

        public Intent build() {
            return new Intent(intent);
        }
    }
}
