/* Small DOM helpers (window.TQ) for the Tatkal booking scripts; injected on every page before the
   scripts that use it. */
window.TQ = window.TQ || {
    one: function (sel) { return document.querySelector(sel); },
    fill: function (sel, value) {
        var el = document.querySelector(sel);
        if (!el || value === undefined || value === null || value === "") return false;
        el.focus();
        el.value = value;
        el.dispatchEvent(new Event("input", {bubbles: true}));
        el.dispatchEvent(new Event("change", {bubbles: true}));
        return true;
    },
    click: function (sel) {
        var el = document.querySelector(sel);
        if (el) el.click();
        return !!el;
    },
    select: function (sel, wanted) {
        var el = document.querySelector(sel);
        if (!el || !el.options) return false;
        for (var i = 0; i < el.options.length; i++) {
            var o = el.options[i];
            if (o.value == wanted || o.text.trim() == wanted) {
                el.selectedIndex = i;
                el.dispatchEvent(new Event("change", {bubbles: true}));
                return true;
            }
        }
        return false;
    },
    once: function (key) {
        if (window["tq_" + key]) return false;
        window["tq_" + key] = true;
        return true;
    }
};
