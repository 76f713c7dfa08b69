/* Payment choice on IRCTC: picks the saved payment mode and the bank by its id, then continues.
   Overlay section 4. Mode "NONE" leaves the choice to the user. */
setTimeout(function () {
    var data = PASSDATA;
    var modes = {DC: "DEBIT_CARD", NB: "NETBANKING", M: "MULTIPLE_PAYMENT_SERVICE",
                 W: "CASH_CARD", UPI: "BHIM_UPI", CC: "PAYMENT_GATEWAY"};
    var mode = modes[data.irctcPaymentMode];
    if (!mode || !TQ.one("#pay-type, .bank-type, input[name='paymentType']") || !TQ.once("bank")) return;
    TQ.click("[id='" + mode + "'], input[value='" + mode + "'], #pay-type span[data-mode='" + mode + "']");
    if (data.irctcBankId > 0) {
        TQ.click("input[name='bankId'][value='" + data.irctcBankId + "'], [data-bank-id='" + data.irctcBankId + "']");
    }
    TATKAL.updateOverlayText(4, 0);
    TQ.click("button.btn-primary, button[type='submit']");
    TATKAL.uploadEvent("tatkal_bank_selected_" + data.irctcBankId);
}, 0);
