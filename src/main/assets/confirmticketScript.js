/* Booking confirmation: once the page shows the PNR, reports the booked ticket. */
setTimeout(function () {
    var text = document.body ? document.body.textContent : "";
    if (text.indexOf("PNR") < 0 || !/Booking Confirmed|Ticket Booked|Confirmation/i.test(text)) return;
    if (!TQ.once("confirm")) return;
    TATKAL.uploadEvent("tatkal_ticket_booked_" + PASSDATA.irctcTrainNumber);
    TATKAL.ticketConfirm();
}, 0);
