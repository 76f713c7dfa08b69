/* Train list: opens the chosen train in the chosen class and presses Book Now. Overlay section 2. */
setTimeout(function () {
    var data = PASSDATA;
    var rows = document.querySelectorAll(".train-list, .train_avl_enq_box, app-train-avl-enq");
    if (!rows.length || !TQ.once("train")) return;
    for (var i = 0; i < rows.length; i++) {
        if (rows[i].textContent.indexOf(data.irctcTrainNumber) < 0) continue;
        var cells = rows[i].querySelectorAll("td, div.pre-avl, strong");
        for (var j = 0; j < cells.length; j++) {
            if (cells[j].textContent.indexOf("(" + data.irctcClass + ")") >= 0) cells[j].click();
        }
        TATKAL.updateOverlayText(2, 0);
        var book = rows[i].querySelector("button.btnDefault, button.book-now, button[type='button']");
        if (book) {
            book.click();
            TATKAL.updateOverlayText(2, 1);
        }
        TATKAL.uploadEvent("tatkal_train_selected");
        return;
    }
    TATKAL.uploadEvent("tatkal_train_not_found");
}, 0);
