/*
 * Lets IrctcPaymentsInfoFragments work with the views of its layout. The constructor runs once on
 * a root view and fills thirty-one single-view fields, the submit button and two seven-item lists.
 * It also installs eight click listeners that all call the fragment's one onClick with the clicked
 * view. unbind clears every field and then removes the listeners through the view references kept
 * in this class. The constructor must run before the fragment touches any of these fields, and
 * unbind may run only once.
 */
package com.obrevia.assistant.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrevia.assistant.R;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Written by hand in the form of the committed bindings: finds the annotated views of
 * IrctcPaymentsInfoFragments, assigns its fields and lists, and routes the clicks of the seven
 * payment options and the submit button to onClick.
 */
public class IrctcPaymentsInfoFragments_ViewBinding implements Unbinder {
  /**
   * Non-null between the constructor and unbind; unbind checks it to refuse a second call.
   */
  private IrctcPaymentsInfoFragments target;

  /**
   * The eight View fields keep the views that got listeners, because unbind nulls the fragment's
   * own fields first and could not reach those views through them.
   */
  private View viewTvDebitCard;

  private View viewTvMultipleServices;

  private View viewTvNetbanking;

  private View viewTvWalletPayment;

  private View viewTvUpi;

  private View viewTvPaymentGateway;

  private View viewTvSkipPayment;

  private View viewBtnPaymentSubmit;

  /**
   * target is final so the anonymous listeners below can capture it; they keep calling onClick on
   * that fragment even after this binding's own target field is cleared, until unbind detaches
   * them.
   */
  public IrctcPaymentsInfoFragments_ViewBinding(final IrctcPaymentsInfoFragments target,
      View source) {
    this.target = target;

    // One local is reused for each view that gets a listener, so every view is stored in its own
    // field straight after its lookup.
    View view;
    // Each required lookup throws IllegalStateException through Butter Knife when the id is absent
    // or the view has another class, with the quoted field name in the message, so the layout must
    // hold all these ids at once.
    target.paymentImg = Utils.findRequiredViewAsType(source, R.id.iv_payment, "field 'paymentImg'", ImageView.class);
    target.multiInner = Utils.findRequiredViewAsType(source, R.id.irctc_ll_multi_inner, "field 'multiInner'", LinearLayout.class);
    target.nbInner = Utils.findRequiredViewAsType(source, R.id.irctc_ll_nb_inner, "field 'nbInner'", LinearLayout.class);
    target.upiInner = Utils.findRequiredViewAsType(source, R.id.irctc_til_upi_inner, "field 'upiInner'", TextInputLayout.class);
    target.gatewayInner = Utils.findRequiredViewAsType(source, R.id.irctc_ll_gateway_inner, "field 'gatewayInner'", LinearLayout.class);
    target.debitInner = Utils.findRequiredViewAsType(source, R.id.irctc_ll_debit_inner, "field 'debitInner'", LinearLayout.class);
    target.walletBank = Utils.findRequiredViewAsType(source, R.id.sp_irctc_wallet, "field 'walletBank'", Spinner.class);
    target.walletUsername = Utils.findRequiredViewAsType(source, R.id.irctc_payment_wallet_username, "field 'walletUsername'", EditText.class);
    target.walletpass = Utils.findRequiredViewAsType(source, R.id.irctc_payment_wallet_password, "field 'walletpass'", EditText.class);
    target.debitBank = Utils.findRequiredViewAsType(source, R.id.sp_irctc_debit_card_bank, "field 'debitBank'", Spinner.class);
    target.debitCardNum = Utils.findRequiredViewAsType(source, R.id.irctc_payment_debit_card_num, "field 'debitCardNum'", EditText.class);
    target.debitExpMon = Utils.findRequiredViewAsType(source, R.id.irctc_payment_exp_month, "field 'debitExpMon'", Spinner.class);
    target.debitExpYr = Utils.findRequiredViewAsType(source, R.id.irctc_payment_exp_year, "field 'debitExpYr'", Spinner.class);
    target.debitCvv = Utils.findRequiredViewAsType(source, R.id.irctc_payment_cvc, "field 'debitCvv'", EditText.class);
    target.debitPin = Utils.findRequiredViewAsType(source, R.id.irctc_payment_pin, "field 'debitPin'", EditText.class);
    target.debitNameOnCard = Utils.findRequiredViewAsType(source, R.id.irctc_payment_name_on_card, "field 'debitNameOnCard'", EditText.class);
    target.multipleBank = Utils.findRequiredViewAsType(source, R.id.irctc_multiple_payment_bank, "field 'multipleBank'", Spinner.class);
    target.netbankingBanks = Utils.findRequiredViewAsType(source, R.id.sp_irctc_netbanking_banks, "field 'netbankingBanks'", Spinner.class);
    target.netbankingUsername = Utils.findRequiredViewAsType(source, R.id.irctc_payment_net_banking_username, "field 'netbankingUsername'", EditText.class);
    target.netbankingPassword = Utils.findRequiredViewAsType(source, R.id.irctc_payment_net_banking_password, "field 'netbankingPassword'", EditText.class);
    target.upiBank = Utils.findRequiredViewAsType(source, R.id.irctc_upi_bank, "field 'upiBank'", Spinner.class);
    target.upiAddress = Utils.findRequiredViewAsType(source, R.id.irctc_payment_upi_address, "field 'upiAddress'", EditText.class);
    target.gatewayBank = Utils.findRequiredViewAsType(source, R.id.sp_irctc_gateway_bank, "field 'gatewayBank'", Spinner.class);
    target.gatewayCardNum = Utils.findRequiredViewAsType(source, R.id.irctc_gateway_payment_card_num, "field 'gatewayCardNum'", EditText.class);
    target.gatewayExpMon = Utils.findRequiredViewAsType(source, R.id.irctc_gateway_multiple_exp_month, "field 'gatewayExpMon'", Spinner.class);
    target.gatewayExpYear = Utils.findRequiredViewAsType(source, R.id.irctc_gateway_payment_exp_year, "field 'gatewayExpYear'", Spinner.class);
    target.gatewayCvv = Utils.findRequiredViewAsType(source, R.id.irctc_gateway_multiple_cvc, "field 'gatewayCvv'", EditText.class);
    target.gatewayPin = Utils.findRequiredViewAsType(source, R.id.irctc_gateway_payment_pin, "field 'gatewayPin'", EditText.class);
    target.gatewayNameOnCard = Utils.findRequiredViewAsType(source, R.id.irctc_gateway_payment_name_on_card, "field 'gatewayNameOnCard'", EditText.class);
    target.walletUsernameWrapper = Utils.findRequiredViewAsType(source, R.id.irctc_payment_wallet_username_wrapper, "field 'walletUsernameWrapper'", TextInputLayout.class);
    target.walletPassWrapper = Utils.findRequiredViewAsType(source, R.id.irctc_payment_wallet_pass_wrapper, "field 'walletPassWrapper'", TextInputLayout.class);
    // The description names a method binding only; this view gets no field of its own here, yet it
    // is found again below as an item of tvContainers.
    view = Utils.findRequiredView(source, R.id.tv_debit_card, "method 'onClick'");
    viewTvDebitCard = view;
    // Butter Knife's DebouncingOnClickListener drops a click that arrives before the previous
    // debounced click has been handled, and that block is shared by all such listeners, so two
    // options tapped in the same instant give only one onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on unchanged, so the fragment tells the options apart by the
        // view or its id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_multiple_services, "method 'onClick'");
    viewTvMultipleServices = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_netbanking, "method 'onClick'");
    viewTvNetbanking = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_wallet_payment, "method 'onClick'");
    viewTvWalletPayment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_upi, "method 'onClick'");
    viewTvUpi = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_payment_gateway, "method 'onClick'");
    viewTvPaymentGateway = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Skipping payment is one of the seven options and goes through the same onClick as the
    // others.
    view = Utils.findRequiredView(source, R.id.tv_skip_payment, "method 'onClick'");
    viewTvSkipPayment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Found once, then used both as the submitBtn field and as a click target; the combined
    // description only shapes the error message if the id is missing.
    view = Utils.findRequiredView(source, R.id.btn_payment_submit, "field 'submitBtn' and method 'onClick'");
    // castView checks that the found view is a Button and throws IllegalStateException otherwise.
    target.submitBtn = Utils.castView(view, R.id.btn_payment_submit, "field 'submitBtn'", Button.class);
    viewBtnPaymentSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Both lists follow the same order of the seven options, from debit card to skip, so index i
    // in llContainers and in tvContainers names the same option; keep the two orders matched when
    // adding an option. Every entry here is required, so the null filtering never removes anything
    // and each list has seven items.
    target.llContainers = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.ll_debit_card, "field 'llContainers'", LinearLayout.class),
        Utils.findRequiredViewAsType(source, R.id.ll_multiple_payment_services, "field 'llContainers'", LinearLayout.class),
        Utils.findRequiredViewAsType(source, R.id.ll_net_banking, "field 'llContainers'", LinearLayout.class),
        Utils.findRequiredViewAsType(source, R.id.ll_wallet_payment, "field 'llContainers'", LinearLayout.class),
        Utils.findRequiredViewAsType(source, R.id.ll_upi_container, "field 'llContainers'", LinearLayout.class),
        Utils.findRequiredViewAsType(source, R.id.ll_payment_gateway_container, "field 'llContainers'", LinearLayout.class),
        Utils.findRequiredViewAsType(source, R.id.ll_skip_container, "field 'llContainers'", LinearLayout.class));
    // The seven views that got listeners above are found again as RadioButton, so each option view
    // must be a RadioButton or this lookup throws.
    target.tvContainers = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.tv_debit_card, "field 'tvContainers'", RadioButton.class),
        Utils.findRequiredViewAsType(source, R.id.tv_multiple_services, "field 'tvContainers'", RadioButton.class),
        Utils.findRequiredViewAsType(source, R.id.tv_netbanking, "field 'tvContainers'", RadioButton.class),
        Utils.findRequiredViewAsType(source, R.id.tv_wallet_payment, "field 'tvContainers'", RadioButton.class),
        Utils.findRequiredViewAsType(source, R.id.tv_upi, "field 'tvContainers'", RadioButton.class),
        Utils.findRequiredViewAsType(source, R.id.tv_payment_gateway, "field 'tvContainers'", RadioButton.class),
        Utils.findRequiredViewAsType(source, R.id.tv_skip_payment, "field 'tvContainers'", RadioButton.class));
  }

  @Override
  public void unbind() {
    IrctcPaymentsInfoFragments target = this.target;
    // A second unbind throws, since target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding drops the fragment first; the listeners still
    // capture it until they are detached below.
    this.target = null;

    // Every field the constructor set, lists included, goes back to null; any later use of one of
    // them in the fragment meets null.
    target.paymentImg = null;
    target.multiInner = null;
    target.nbInner = null;
    target.upiInner = null;
    target.gatewayInner = null;
    target.debitInner = null;
    target.walletBank = null;
    target.walletUsername = null;
    target.walletpass = null;
    target.debitBank = null;
    target.debitCardNum = null;
    target.debitExpMon = null;
    target.debitExpYr = null;
    target.debitCvv = null;
    target.debitPin = null;
    target.debitNameOnCard = null;
    target.multipleBank = null;
    target.netbankingBanks = null;
    target.netbankingUsername = null;
    target.netbankingPassword = null;
    target.upiBank = null;
    target.upiAddress = null;
    target.gatewayBank = null;
    target.gatewayCardNum = null;
    target.gatewayExpMon = null;
    target.gatewayExpYear = null;
    target.gatewayCvv = null;
    target.gatewayPin = null;
    target.gatewayNameOnCard = null;
    target.walletUsernameWrapper = null;
    target.walletPassWrapper = null;
    target.submitBtn = null;
    target.llContainers = null;
    target.tvContainers = null;

    // Listeners are removed through the kept views because the fragment's fields are already null;
    // removing them also releases the fragment captured by each listener.
    viewTvDebitCard.setOnClickListener(null);
    viewTvDebitCard = null;
    viewTvMultipleServices.setOnClickListener(null);
    viewTvMultipleServices = null;
    viewTvNetbanking.setOnClickListener(null);
    viewTvNetbanking = null;
    viewTvWalletPayment.setOnClickListener(null);
    viewTvWalletPayment = null;
    viewTvUpi.setOnClickListener(null);
    viewTvUpi = null;
    viewTvPaymentGateway.setOnClickListener(null);
    viewTvPaymentGateway = null;
    viewTvSkipPayment.setOnClickListener(null);
    viewTvSkipPayment = null;
    viewBtnPaymentSubmit.setOnClickListener(null);
    viewBtnPaymentSubmit = null;
  }
}
