/* Passenger page: fills the passenger, the mobile number and the booking conditions, focuses the
   captcha and submits 5 s after it is typed. Overlay section 3. */
setTimeout(function () {
    var data = PASSDATA;
    var name = "input[formcontrolname='passengerName'], input[placeholder='Passenger Name'], input[name='passengerName']";
    if (!TQ.one(name) || !TQ.once("passenger")) return;
    TQ.fill(name, data.irctcPassengerName);
    TQ.fill("input[formcontrolname='passengerAge'], input[name='passengerAge']", data.irctcPassengerAge);
    TQ.select("select[formcontrolname='passengerGender'], select[name='passengerGender']", data.irctcPassengerGender);
    TQ.select("select[formcontrolname='passengerBerthChoice'], select[name='passengerBerthChoice']", data.irctcPassengerBerth);
    TATKAL.updateOverlayText(3, 0);
    TQ.fill("input[formcontrolname='mobileNumber'], input#mobileNumber, input[name='mobileNumber']", data.irctcMobileNumber);
    TATKAL.updateOverlayText(3, 1);
    var upgrade = TQ.one("input#autoUpgradation, input[formcontrolname='autoUpgradation']");
    if (upgrade && !upgrade.checked) upgrade.click();
    TATKAL.updateOverlayText(3, 2);
    var captcha = TQ.one("input[formcontrolname='captcha'], input#captcha, input[name*='captcha']");
    if (!captcha) return;
    captcha.focus();
    TATKAL.updateOverlayText(3, 3);
    captcha.addEventListener("input", function () {
        if (captcha.value.length < 4 || !TQ.once("passenger_submit")) return;
        TATKAL.updateOverlayText(3, 4);
        setTimeout(function () { TQ.click("button.train_Search, button[type='submit']"); }, 5000);
    });
    TATKAL.uploadEvent("tatkal_passenger_filled");
}, 0);
