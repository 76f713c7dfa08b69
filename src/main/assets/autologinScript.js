/* Login page: fills the IRCTC user id and password, focuses the captcha and submits 3 s after
   the captcha is typed. Overlay section 0. */
setTimeout(function () {
    var data = PASSDATA;
    var user = "input[formcontrolname='userid'], input[name='userid'], input#userId";
    if (!TQ.one(user) || !TQ.once("login")) return;
    TQ.fill(user, data.irctcUserName);
    TQ.fill("input[formcontrolname='password'], input[type='password']", data.irctcPassword);
    TATKAL.updateOverlayText(0, 0);
    var captcha = TQ.one("input[formcontrolname='captcha'], input#captcha, input[name*='captcha']");
    if (!captcha) return;
    captcha.focus();
    TATKAL.updateOverlayText(0, 1);
    captcha.addEventListener("input", function () {
        if (captcha.value.length < 4 || !TQ.once("login_submit")) return;
        TATKAL.updateOverlayText(0, 2);
        setTimeout(function () { TQ.click("button[type='submit']"); }, 3000);
    });
    TATKAL.uploadEvent("tatkal_login_filled");
}, 0);
