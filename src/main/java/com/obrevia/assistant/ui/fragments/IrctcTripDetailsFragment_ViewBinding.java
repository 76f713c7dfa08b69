/*
 * Binds the fragment's annotated fields to views in the inflated layout and sends clicks on five
 * of them to the fragment's onClick. The constructor does all the binding and unbind releases it.
 * Each clickable view is kept in its own field so that unbind can detach its listener; the spinner
 * and the boarding field are bound without a listener.
 */
package com.obrevia.assistant.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrevia.assistant.R;

public class IrctcTripDetailsFragment_ViewBinding implements Unbinder {
  private IrctcTripDetailsFragment target;

  private View view7f09026b;

  private View view7f09026d;

  private View view7f09026a;

  private View view7f09026e;

  private View view7f09026c;

  /**
   * findRequiredView and castView fail with the given description if the id is missing from the
   * layout or the view has the wrong type, so a layout change breaks binding at once rather than
   * later.
   */
  public IrctcTripDetailsFragment_ViewBinding(final IrctcTripDetailsFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.irctc_trip_from, "field 'tripFromTv' and method 'onClick'");
    target.tripFromTv = Utils.castView(view, R.id.irctc_trip_from, "field 'tripFromTv'", EditText.class);
    view7f09026b = view;
    // Debounces rapid repeated taps before passing the view to the fragment's single onClick,
    // which tells the views apart by reference.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.irctc_trip_to, "field 'tripToTv' and method 'onClick'");
    target.tripToTv = Utils.castView(view, R.id.irctc_trip_to, "field 'tripToTv'", EditText.class);
    view7f09026d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.irctc_trip_date, "field 'tripDateTv' and method 'onClick'");
    target.tripDateTv = Utils.castView(view, R.id.irctc_trip_date, "field 'tripDateTv'", EditText.class);
    view7f09026a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.irctc_trip_train_num, "field 'trainNumberEt' and method 'onClick'");
    target.trainNumberEt = Utils.castView(view, R.id.irctc_trip_train_num, "field 'trainNumberEt'", EditText.class);
    view7f09026e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tripClassSpinner = Utils.findRequiredViewAsType(source, R.id.irctc_trip_class, "field 'tripClassSpinner'", Spinner.class);
    target.boardingStationEt = Utils.findRequiredViewAsType(source, R.id.irctc_trip_boarding_Station, "field 'boardingStationEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.irctc_trip_next, "field 'nextBtn' and method 'onClick'");
    target.nextBtn = Utils.castView(view, R.id.irctc_trip_next, "field 'nextBtn'", Button.class);
    view7f09026c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears target first, so a second call hits the null check and throws. The fragment's fields
   * are then nulled, so it keeps no references to the destroyed views. Finally the listeners are
   * removed, so the views no longer reach the fragment.
   */
  @Override
  public void unbind() {
    IrctcTripDetailsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tripFromTv = null;
    target.tripToTv = null;
    target.tripDateTv = null;
    target.trainNumberEt = null;
    target.tripClassSpinner = null;
    target.boardingStationEt = null;
    target.nextBtn = null;

    view7f09026b.setOnClickListener(null);
    view7f09026b = null;
    view7f09026d.setOnClickListener(null);
    view7f09026d = null;
    view7f09026a.setOnClickListener(null);
    view7f09026a = null;
    view7f09026e.setOnClickListener(null);
    view7f09026e = null;
    view7f09026c.setOnClickListener(null);
    view7f09026c = null;
  }
}
