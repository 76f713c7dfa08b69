package com.obrevia.assistant.utils;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Links that open a store's product page tagged with where the visit came from.
 */
public class DeepLinkUtility {

    /**
     * The product link (a wrapped "link" parameter unwrapped) with the wishlist's tracking
     * parameters: source, the store's site position, and this install's app and android ids.
     */
    public static Uri getWishListTrackingLink(String link, String position, String appId, String androidId) {
        Uri uri = Uri.parse(link);
        String inner = uri.isHierarchical() ? uri.getQueryParameter("link") : null;
        Uri.Builder builder = Uri.parse(TextUtils.isEmpty(inner) ? link : inner).buildUpon()
                .appendQueryParameter("utm_source", "obrevia")
                .appendQueryParameter("utm_medium", "wishlist");
        if (!TextUtils.isEmpty(position)) builder.appendQueryParameter("pos", position);
        if (!TextUtils.isEmpty(appId)) builder.appendQueryParameter("app_id", appId);
        if (!TextUtils.isEmpty(androidId)) builder.appendQueryParameter("android_id", androidId);
        return builder.build();
    }
}
