/* The bank's page (any page outside IRCTC): fills the saved card, net banking, wallet or UPI
   details. Overlay section 5. */
setTimeout(function () {
    var data = PASSDATA;
    if (!TQ.once("payment")) return;
    var filled;
    if (data.irctcPaymentMode === "DC" || data.irctcPaymentMode === "CC") {
        filled = TQ.fill("input[name*='card' i][name*='num' i], input[autocomplete='cc-number']", data.irctcDebitCardNumber);
        TQ.select("select[name*='month' i]", data.irctcExpMonth);
        TQ.select("select[name*='year' i]", data.irctcExpYear);
        TQ.fill("input[name*='cvv' i], input[autocomplete='cc-csc']", data.irctcCvc);
        TQ.fill("input[name*='name' i], input[autocomplete='cc-name']", data.irctcNameOnCard);
        TQ.fill("input[name*='pin' i]", data.irctcPin);
    } else if (data.irctcPaymentMode === "UPI") {
        filled = TQ.fill("input[name*='vpa' i], input[name*='upi' i]", data.irctcUPIAddress);
    } else {
        filled = TQ.fill("input[name*='user' i], input[name*='login' i], input[type='tel']", data.irctcNetBankingUserName);
        TQ.fill("input[type='password']", data.irctcNetBankingPassword);
    }
    if (filled) TATKAL.updateOverlayText(5, 0);
    TATKAL.uploadEvent("tatkal_payment_page_" + data.irctcPaymentMode);
}, 0);
