/* Journey planner: fills the stations and the journey date, picks the Tatkal quota and searches.
   Overlay section 1. */
setTimeout(function () {
    var data = PASSDATA;
    var from = "input[formcontrolname='origin'], input#origin, input[name='origin']";
    if (!TQ.one(from) || !TQ.once("journey")) return;
    TQ.fill(from, data.irctcFromStation);
    TQ.fill("input[formcontrolname='destination'], input#destination, input[name='destination']", data.irctcToStation);
    TATKAL.updateOverlayText(1, 0);
    var date = data.irctcJourneyDate.split("-").join("/");
    TQ.fill("input[formcontrolname='journeyDate'], input#jDate, input[name='journeyDate']", date);
    TQ.select("select[formcontrolname='journeyQuota'], select#journeyQuota", "TATKAL");
    TATKAL.updateOverlayText(1, 1);
    TQ.click("button.search_btn, button[type='submit']");
    TATKAL.updateOverlayText(1, 2);
    TATKAL.uploadEvent("tatkal_journey_searched");
}, 0);
