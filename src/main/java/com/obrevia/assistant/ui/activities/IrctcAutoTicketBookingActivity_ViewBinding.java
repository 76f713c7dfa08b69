/*
 * Connects the activity's view fields and arrow click handler to the inflated layout, and undoes
 * that on unbind. The constructor looks up the WebView, the overlay list and the arrow by id,
 * failing if any is missing or of the wrong type, and routes debounced arrow clicks to the
 * activity's onClick.
 */
package com.obrevia.assistant.ui.activities;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrevia.assistant.R;

public class IrctcAutoTicketBookingActivity_ViewBinding implements Unbinder {
  private IrctcAutoTicketBookingActivity target;

  /**
   * Holds the arrow view so that unbind can remove the listener set on it.
   */
  private View view7f090290;

  public IrctcAutoTicketBookingActivity_ViewBinding(IrctcAutoTicketBookingActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  public IrctcAutoTicketBookingActivity_ViewBinding(final IrctcAutoTicketBookingActivity target,
      View source) {
    this.target = target;

    View view;
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.wb_tatkal_booking, "field 'mWebView'", WebView.class);
    target.tarkalOverViewRv = Utils.findRequiredViewAsType(source, R.id.rv_tatkal_overlay, "field 'tarkalOverViewRv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_arrow_booking_status, "field 'ivArrowStatus' and method 'onClick'");
    target.ivArrowStatus = Utils.castView(view, R.id.iv_arrow_booking_status, "field 'ivArrowStatus'", ImageView.class);
    this.view7f090290 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    IrctcAutoTicketBookingActivity target = this.target;
    // A second unbind call throws, because the first call nulls target.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mWebView = null;
    target.tarkalOverViewRv = null;
    target.ivArrowStatus = null;

    this.view7f090290.setOnClickListener(null);
    this.view7f090290 = null;
  }
}
