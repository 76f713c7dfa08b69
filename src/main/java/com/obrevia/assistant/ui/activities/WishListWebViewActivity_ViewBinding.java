/*
 * Copies the six @BindView views from the layout into WishListWebViewActivity's fields, and clears
 * them again on unbind, as ButterKnife does for that activity.
 */
package com.obrevia.assistant.ui.activities;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrevia.assistant.R;

public class WishListWebViewActivity_ViewBinding implements Unbinder {
    private WishListWebViewActivity target;

    public WishListWebViewActivity_ViewBinding(WishListWebViewActivity target) {
        // Uses the window decor view as the root, so the ids are searched across the whole
        // activity layout.
        this(target, target.getWindow().getDecorView());
    }

    public WishListWebViewActivity_ViewBinding(WishListWebViewActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when a view is missing or has another type; the quoted
        // field name goes into that message.
        target.webView = Utils.findRequiredViewAsType(source, R.id.webview_wishlist, "field 'webView'", WebView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
        target.progressBarContainer = Utils.findRequiredViewAsType(source, R.id.rl_loading, "field 'progressBarContainer'", RelativeLayout.class);
        target.progessDialogMessage = Utils.findRequiredViewAsType(source, R.id.tv_progress_update, "field 'progessDialogMessage'", TextView.class);
        target.mContaner = Utils.findRequiredViewAsType(source, R.id.mcontainer_ff, "field 'mContaner'", FrameLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.webview_toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        WishListWebViewActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before the fields, so a second unbind reaches the
        // IllegalStateException above.
        this.target = null;

        target.webView = null;
        target.mProgressBar = null;
        target.progressBarContainer = null;
        target.progessDialogMessage = null;
        target.mContaner = null;
        target.toolbar = null;
    }
}
