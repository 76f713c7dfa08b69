package com.obrevia.assistant.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.obrevia.assistant.utils.PreferenceStorage;

/**
 * The store's broadcast, once after install, of the link the app was installed from (extra
 * "referrer", e.g. utm_source=salesplus&utm_medium=qr_17): its source and medium are kept for the
 * invite on the home screen and the wallet check at sign-in.
 */
public class InstallReferrerReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String referrer = intent.getStringExtra("referrer");
        if (referrer == null) return;
        Uri query = Uri.parse("?" + Uri.decode(referrer));
        PreferenceStorage storage = new PreferenceStorage(context);
        storage.setUtmSource(query.getQueryParameter("utm_source"));
        storage.setUtmMedium(query.getQueryParameter("utm_medium"));
    }
}
