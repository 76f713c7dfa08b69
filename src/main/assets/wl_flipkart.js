/* Wishlist import for WEB_SITE_NAME: on the wishlist page, reports the product links to HtmlViewer.getWishList; elsewhere, once signed in, goes to the wishlist page. */
(function () {
    var links = [];
    var anchors = document.querySelectorAll('TAG_NAME');
    for (var i = 0; i < anchors.length; i++) {
        var href = anchors[i].href;
        if (href && links.indexOf(href) < 0) links.push(href);
    }
    if (location.href.indexOf('WISH_LIST_URL') === 0) {
        HtmlViewer.getWishList(links.join(','));
    } else {
        if (document.querySelector('LOGIN_CONSTANT')) location.href = 'WISH_LIST_URL';
    }
})();
