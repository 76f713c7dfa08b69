/*
 * Turns a shopping URL into a product id string in two steps. findpos matches the URL against a
 * fixed list of domain fragments and returns a rule id. findPid then applies that rule's string
 * cuts. Most rules drop the fragment, the query and everything from the first '&', then keep one
 * path piece. Every pattern goes through String.split, so it is a regular expression.
 * checkSplitFunc, checkReturnPid, checkEnd and trimLeft are the small helpers behind the rules,
 * and the class keeps no state between calls.
 */
package com.obrevia.assistant.utils;

public class FindPosPid {

    /**
     * Public entry point. A null url reaches findPid with rule -1 and gives "". Some other
     * malformed inputs throw ArrayIndexOutOfBoundsException from the split-and-index steps.
     */
    public static String findpospid(String url) {

        // For a wrapped link, the text after the first "&link=" replaces the whole URL, and the
        // rule is then chosen from that inner link. Any later "&link=" piece is dropped. If the
        // host is present but "&link=" is absent, index 1 does not exist and the call throws.
        if (checkSplitFunc(url, "pa.obrevia.com"))
            url = url.split("&link=")[1].trim();
        // findpos runs on the same url that findPid then cuts, so both see the unwrapped link.
        return findPid(findpos(url), url);
    }

    /**
     * Returns the last non-blank piece of url after splitting on lastChar, falling back to the
     * piece before it. Example with "/": "x.com/a/123" gives "123", and "x.com/a/123/" also gives
     * "123" because split drops the trailing empty piece.
     */
    private static String checkEnd(String url, String lastChar) {

        if (checkSplitFunc(url, lastChar)) {
            // Index -1 gives an empty string only when the last piece is whitespace, because
            // trailing empty pieces are already dropped. In that case the piece before it, at -2,
            // is used.
            String checkUrl = checkReturnPid(url, lastChar, -1);

            if (checkUrl.equals("")) {
                url = checkReturnPid(url, lastChar, -2);
            } else {
                url = checkUrl;
            }
        }
        return url;
    }


    /**
     * Accepts anything Integer.parseInt accepts, including a leading '+' or '-'. Digits outside
     * the int range return false, as does null.
     */
    private static boolean checkIfNumber(String inputString) {
        try {
            Integer.parseInt(inputString);

        } catch (NumberFormatException | NullPointerException e) {
            return false;
        }
        return true;
    }


    /**
     * charsToRemove is a set of characters, not a prefix. Every leading character found in it is
     * removed, and an empty url stops the loop.
     */
    private static String trimLeft(String url, String charsToRemove) {

        // The empty check comes first so that charAt(0) is never called on an empty string.
        while ((!url.equals("")) && (charsToRemove.contains(Character.toString(url.charAt(0)))))
            url = url.substring(1);


        return url;
    }

    /**
     * ruleId is a rule id from findpos. Many cases cut with
     * split("#")[0].split("[?]")[0].split("&")[0], which removes the fragment, then the query,
     * then everything from the first '&'. Example: "x.com/p/12?a=1#t" gives "x.com/p/12".
     */
    private static String findPid(int ruleId, String url) {

        // Rule ids that findpos can return but that have no case here, and -1 for an unknown site,
        // all fall to the default branch.
        switch (ruleId) {

            case 1:
                // Takes the piece right after the first "itemId=", which ends at any later
                // "itemId=". When the marker is missing, url passes through unchanged and the path
                // rule below does the work.
                url = checkReturnPid(url, "itemId=", 1);

                url = url.split("#")[0].split("[?]")[0].split("&")[0];
                // Keeps the last path segment, or the one before it if the last is blank. Example:
                // "x.com/itm/name/123456?hash=1" is stripped to "x.com/itm/name/123456" and gives
                // "123456".
                if (checkSplitFunc(url, "/")) {

                    String[] temp = url.split("/");

                    int length = temp.length;
                    url = temp[length - 1].trim();

                    if (url.equals("")) {

                        url = temp[length - 2].trim();
                    }

                } else {
                    return url;
                }
                return url;

            case 2:
                // The fragment is cut first, so a "pid=" inside the fragment is never seen.
                url = checkReturnPid(url, "#", 0);

                // A query-style pid takes priority over a "/p/" path.
                // "x.com/n/p/itm1?pid=ABC&lid=9" matches "?pid=" and becomes "ABC&lid=9". The cuts
                // below then reduce it to "ABC".
                if (checkSplitFunc(url, "[?]pid=")) {

                    url = url.split("[?]pid=")[1].trim();

                } else if (checkSplitFunc(url, "&pid=")) {

                    url = url.split("&pid=")[1].trim();
                } else if (checkSplitFunc(url, "/p/")) {

                    url = url.split("/p/")[1].trim();
                }
                // These cuts run in every branch. Each keeps the text before the first occurrence
                // of its separator, so the id ends at a '?', '/' or '&'.
                url = checkReturnPid(url, "[?]", 0);
                url = checkReturnPid(url, "/", 0);
                url = checkReturnPid(url, "&", 0);
                return url;

            case 4:

                url = url.split("#")[0].split("[?]")[0].split("&")[0];
                // Keeps the piece right after the first "/product:", then the text before the next
                // '/'. Without the marker, the stripped URL goes on to the '/' cut unchanged.
                url = checkReturnPid(url, "/product:", 1);
                url = checkReturnPid(url, "/", 0);

                return url;

            case 7:

                url = url.split("#")[0].split("[?]")[0].split("&")[0];
                // Only URLs that contain "/p/" produce an id. Any other page gives an empty
                // string.
                if (checkSplitFunc(url, "/p/")) {
                    url = checkReturnPid(url, "/p", -1);
                    url = checkReturnPid(url, "/", 0);
                    return url;
                }
                return "";

            case 11:
                // The cut order matters. The fragment and query go first, then ".htm", where '.'
                // matches any character. Only after that is the remaining text split on '-'.
                url = checkReturnPid(url, "#", 0);
                url = checkReturnPid(url, "[?]", 0);
                url = checkReturnPid(url, ".htm", 0);
                // Keeps the second-to-last dash piece. "x.com/gift-name-12345-abc.html" is cut to
                // "x.com/gift-name-12345-abc", and the pieces [x.com/gift, name, 12345, abc] give
                // "12345".
                if (checkSplitFunc(url, "-")) {

                    String temp[] = url.split("-");

                    url = temp[temp.length - 2].trim();

                }
                return url;


            case 22:

                return url.split("#")[0].split("[?]")[0].split("&")[0];

            case 31:

                // Returns everything after the first match of ".com", where '.' matches any
                // character. "x.com/book/123?y" gives "/book/123", leading slash included.
                return url.split("#")[0].split("[?]")[0].split(".com")[1];

            case 45:
                // A page without a "/p-" product path, such as the home page, gives "".
                if (!checkSplitFunc(url.split("#")[0], "/p-"))
                    return "";
                // Example: "x.com/name/p-123/abc?x" gives "123". The '/', '?' and '&' cuts after
                // the "/p-" piece end the id at whichever comes first.
                return url.split("#")[0].split("/p-")[1].split("/")[0].split("[?]")[0].split("&")[0];

            case 50:
                url = url.split("#")[0].split("[?]")[0].split("&")[0];
                // Keeps the last dash piece before ".htm". "x.com/shirt-blue-4567.html" gives
                // "4567". Without ".htm", or without a '-', the stripped URL or its pre-".htm"
                // part comes back whole.
                if (checkSplitFunc(url, ".htm")) {
                    url = url.split(".htm")[0].trim();
                    if (checkSplitFunc(url, "-")) {
                        String[] temp = url.split("-");
                        return temp[temp.length - 1].trim();
                    } else return url;
                } else {
                    return url;
                }


            case 57:
                url = url.split("#")[0].split("[?]")[0].split("&")[0];
                // Keeps the first path segment after ".com/". "x.com/frames/123" gives "frames".
                // Without ".com/", the stripped URL is returned.
                if (checkSplitFunc(url, ".com/")) {

                    url = checkReturnPid(url, ".com/", 1);
                    url = checkReturnPid(url, "/", 0);
                }
                return url;

            case 62:
                return url.split("#")[0].split("[?]")[0].split("&")[0];
            case 63:

                // Markers are tried in a fixed order and the first one present wins. Query
                // parameters are tried first, then the path forms. Each split keeps only the piece
                // after the first occurrence of its marker.
                if (checkSplitFunc(url, "[?]ASIN=")) {

                    url = url.split("[?]ASIN=")[1].trim();

                } else if (checkSplitFunc(url, "&ASIN=")) {

                    url = url.split("&ASIN=")[1].trim();

                } else if (checkSplitFunc(url, "/dp/")) {
                    url = url.split("/dp/")[1].trim();
                } else if (checkSplitFunc(url, "/product/")) {
                    // The split uses "/product" without the trailing slash, so the piece keeps a
                    // leading '/'. The "/aw/d" split below does the same. The last-segment step
                    // further down skips that empty leading piece.
                    url = url.split("/product")[1].trim();

                } else if (checkSplitFunc(url, "/offer-listing/")) {
                    url = url.split("/offer-listing/")[1].trim();
                } else if (checkSplitFunc(url, "/aw/d/")) {

                    url = url.split("/aw/d")[1].trim();

                }


                // The id is cut at the fragment, the query and then "/ref=".
                // "x.com/Name/dp/B00ABC/ref=sr_1?x" becomes "B00ABC/ref=sr_1?x" after the "/dp/"
                // split, and ends as "B00ABC".
                url = checkReturnPid(url, "#", 0);
                url = checkReturnPid(url, "[?]", 0);
                url = checkReturnPid(url, "/ref=", 0);

                // Same last-non-blank-segment rule as rule 1, so any path left after the marker
                // reduces to its final segment.
                if (checkSplitFunc(url, "/")) {

                    String[] temp = url.split("/");

                    int length = temp.length;
                    url = temp[length - 1].trim();

                    if (url.equals("")) {
                        url = temp[length - 2].trim();
                    }

                } else {
                    return url;
                }
                return url;

            case 71:
                url = url.split("#")[0].split("[?]")[0].split("&")[0];
                // Keeps the piece right after the first "/p/", then the text before the next '/'.
                // Without "/p/", the '/' cut keeps the first segment of the whole stripped URL.
                url = checkReturnPid(url, "/p/", 1);
                if (checkSplitFunc(url, "/")) {
                    url = url.split("/")[0].trim();

                }
                return url;

            case 91:
                url = checkReturnPid(url, "#", 0);
                url = checkReturnPid(url, "[?]", 0);
                url = checkReturnPid(url, ".htm", 0);
                // After the fragment, query and ".htm" are cut, the id is the piece right after
                // the first "-p-". With a second "-p-", the id ends there.
                url = checkReturnPid(url, "-p-", 1);
                return url;

            case 98:

                // Same last-segment rule as rule 1, applied after stripping, with no marker
                // needed.
                url = url.split("#")[0].split("[?]")[0].split("&")[0];
                if (checkSplitFunc(url, "/")) {

                    String[] temp = url.split("/");

                    int length = temp.length;
                    url = temp[length - 1].trim();

                    if (url.equals("")) {

                        url = temp[length - 2].trim();
                    }
                } else {
                    return url;
                }
                return url;

            case 99:
                // Builds a compound id from two parts. One is the last path segment before ".htm".
                // The other is the value after "#variantId=". Each part is cut at '&', '?' and
                // '#'.
                String first_pick = "", second_pick = "";

                // The ".htm" split uses regex '.', so any character followed by "htm" counts.
                // "x.com/cat/P-123.html#variantId=P-456" gives first_pick "P-123".
                if (checkSplitFunc(url, ".htm") == true) {
                    first_pick = url.split(".htm")[0].trim();
                    if (!first_pick.equals("") && checkSplitFunc(first_pick, "/") == true) {
                        String[] temp = first_pick.split("/");
                        first_pick = temp[temp.length - 1].trim();
                    }
                    if (!first_pick.equals("")) {
                        first_pick = checkReturnPid(first_pick, "&", 0);
                    }
                    if (!first_pick.equals("")) {
                        first_pick = checkReturnPid(first_pick, "[?]", 0);
                    }
                    if (!first_pick.equals("")) {
                        first_pick = checkReturnPid(first_pick, "#", 0);
                    }
                    first_pick = first_pick.trim();
                }

                // The variant is read from the fragment. This is why this rule does not strip "#"
                // first the way most others do.
                if (checkSplitFunc(url, "#variantId=") == true) {
                    second_pick = url.split("#variantId=")[1].trim();
                    if (!second_pick.equals("") && checkSplitFunc(second_pick, "/") == true) {
                        String[] temp = second_pick.split("/");
                        second_pick = temp[temp.length - 1].trim();
                    }
                    if (!second_pick.equals("")) {
                        second_pick = checkReturnPid(second_pick, "&", 0);
                    }
                    if (!second_pick.equals("")) {
                        second_pick = checkReturnPid(second_pick, "[?]", 0);
                    }
                    if (!second_pick.equals("")) {
                        second_pick = checkReturnPid(second_pick, "#", 0);
                    }
                    second_pick = second_pick.trim();
                }
                // Only when both parts are non-empty is the result "first~second", for example
                // "P-123~P-456". Otherwise the original, unstripped url is returned.
                if (!first_pick.equals("") && !second_pick.equals(""))
                    url = first_pick + "~" + second_pick;

                return url;
            case 111:
                String originalUrl = url;
                // The cut order here is query, '&', then fragment. For the prefix that is kept,
                // this gives the same result as the usual order.
                url = url.split("[?]")[0].split("&")[0].split("#")[0];
                // On a products-path URL with "-hatke", the id is the piece after the first
                // "-hatke" and then the segment at index 1 after splitting on '/'. Without
                // "-hatke", the whole stripped URL is returned.
                if (checkSplitFunc(url, "myntra/products")) {
                    if (checkSplitFunc(url, "-hatke") == true) {
                        url = checkReturnPid(url, "-hatke", 1);
                        url = checkReturnPid(url, "/", 1);
                        return url;
                    } else {
                        return url;
                    }
                } else if (checkSplitFunc(url, "/buy")) {
                    // Takes the text before the final "/buy", then its last segment.
                    // "x.com/shirts/brand/name/12345/buy" gives "12345". The trailing empty piece
                    // after "/buy" is dropped by split, which makes index -1 the part before
                    // "/buy".
                    url = checkReturnPid(url, "/buy", -1);
                    url = checkReturnPid(url, "/", -1);
                    return url;

                } else if (checkSplitFunc(url, "myntra.com/")) {
                    // Keeps the piece right after the domain and accepts it only as a non-zero
                    // int. "x.com/12345?x" gives "12345". A non-numeric path, "0" or a number
                    // beyond int range returns originalUrl, with its query and fragment intact.
                    url = checkReturnPid(url, "myntra.com/", 1);
                    url = checkReturnPid(url, "#", 0);
                    url = checkReturnPid(url, "[?]", 0);
                    if (checkIfNumber(url)) {
                        if (!url.equals("0")) {
                            return url;
                        }
                    }
                    return originalUrl;
                } else {
                    return url;
                }

            case 129:
                url = url.split("#")[0].split("[?]")[0].split("&")[0];
                // Anything after ';' is dropped before the last segment is taken.
                // "x.com/product/name/123;k=v" gives "123".
                url = url.split(";")[0];
                return checkEnd(url, "/");

            case 291:

                url = url.split("#")[0].split("[?]")[0].split("&")[0];
                // After stripping, the id is the last non-blank path segment, as described for
                // checkEnd.
                url = checkEnd(url, "/");

                return url;

            case 333:
                return url.split("#")[0].split("[?]")[0].split("&")[0];

            case 401: //shopping.indiatimes
                // Returns the piece right after the first "/p_" in the stripped URL, or the
                // stripped URL itself if the marker is missing.
                return checkReturnPid(url.split("#")[0].split("[?]")[0].split("&")[0], "/p_", 1);

            case 411:

                url = checkReturnPid(url, "#", 0);
                url = checkReturnPid(url, "[?]", 0);
                // Keeps the first segment after "/products/". "x.com/products/abc/def?q" gives
                // "abc". Without the marker, the URL is returned with only its fragment and query
                // removed.
                if (checkSplitFunc(url, "/products/")) {
                    url = url.split("/products/")[1].trim();
                    if (checkSplitFunc(url, "/")) {
                        return url.split("/")[0].trim();
                    }
                    return url;
                }
                return url;

            case 421:
                url = url.split("#")[0].split("[?]")[0].split("&")[0];

                if (checkSplitFunc(url, "m.shopclues")) {
                    String[] urlArray = url.split("m.shopclues");
                    url = urlArray[0];
                    for (int j = 1; j < urlArray.length; j++) {
                        url += "www.shopclues" + urlArray[j];
                    }

                }
                return url;

            case 422:
                return url.split("#")[0].split("[?]")[0].split("&")[0];

            case 423:
                // ".htm" is cut in the same chain, before the id search. "x.com/dress-p-AB12.html"
                // becomes "x.com/dress-p-AB12", and the last "-p-" piece gives "AB12".
                url = url.split("#")[0].split("[?]")[0].split("&")[0].split(".htm")[0];
                if (checkSplitFunc(url, "-p-")) {
                    String[] temp = url.split("-p-");
                    url = temp[temp.length - 1].trim();

                    if (checkSplitFunc(url, "/")) {

                        url = checkReturnPid(url, "/", 0);

                    }
                }
                return url;
            case 424:

                return url.split("#")[0].split("[?]")[0].split("&")[0];

            case 425:

                return url.split("#")[0].split("[?]")[0].split("&")[0];


            case 426:

                url = url.split("#")[0].split("[?]")[0].split("&")[0];
                // After ".htm" is cut, the id is the piece right after the first '~'. With no '~',
                // the stripped URL comes back whole.
                url = checkReturnPid(url, ".htm", 0);
                url = checkReturnPid(url, "~", 1);
                return url;

            case 429:
                return url.split("#")[0].split("[?]")[0].split("&")[0];
            case 430:
                // Only the fragment and query are removed, so '&' and the text after it stay in
                // the id.
                url = checkReturnPid(url, "#", 0);
                url = checkReturnPid(url, "[?]", 0);
                return url;
            case 431: {

                // The id is the last dash piece before ".htm". "x.com/tee-red-789.html" gives
                // "789". Without a '-', the whole stripped URL is that piece.
                String[] temp = url.split("#")[0].split("[?]")[0].split("&")[0].split(".htm")[0].split("-");
                return temp[temp.length - 1];
            }

            case 432:
                return url.split("#")[0].split("[?]")[0].split("&")[0];

            case 433:

                url = url.split("#")[0].split("[?]")[0].split("&")[0];

                url = checkEnd(url, "/");

                return url;

            case 435:
                return url.split("#")[0].split("[?]")[0].split("&")[0];

            case 439:
                return url.split("#")[0].split("[?]")[0].split("&")[0];

            case 441:
                return url.split("#")[0].split("[?]")[0].split("&")[0];


            case 451:
                url = url.split("#")[0].split("[?]")[0].split("&")[0];
                if (checkSplitFunc(url, ".com/")) {
                    String[] temp;
                    // Only piece 1 is kept, so text after a second ".com/" is dropped. A URL
                    // without ".com/" gives "".
                    temp = url.split(".com/");
                    url = temp[1].trim();
                    return url;
                }
                return "";

            case 469:
                url = url.split("#")[0].split("[?]")[0].split("&")[0];
                // The last non-blank segment is taken first and then cut at its first '-'.
                // "x.com/cat/12345-blue-shirt" gives "12345".
                if (checkSplitFunc(url, "/")) {
                    String temp[] = url.split("/");
                    int len = temp.length - 1;
                    url = temp[len].trim();
                    if (url.equals("")) {
                        url = temp[len - 1].trim();
                    }
                }
                url = checkReturnPid(url, "-", 0);
                return url;

            case 471:

                url = url.split("#")[0].split("[?]")[0].split("&")[0];
                // The ".htm" cut comes before the "/p-" piece is taken. The suffix ".html" is then
                // added back unconditionally. "x.com/book/p-9876.html" gives "9876.html". Without
                // "/p-", ".html" is appended to the whole stripped URL.
                url = checkReturnPid(url, ".htm", 0);
                url = checkReturnPid(url, "/p-", 1);
                url = url.concat(".html");

                return url;

            case 900:
                return url.split("#")[0].split("[?]")[0].split("&")[0];

            case 901:
                // The fragment and then '&' are cut, but not the query. The id keeps any "?..."
                // text that comes before the first '&'.
                url = checkReturnPid(url, "#", 0);
                url = checkReturnPid(url, "&", 0);
                return url;

            case 902: {
                // The last path segment after stripping, or the one before it when the last is
                // blank.
                String temp[] = url.split("#")[0].split("[?]")[0].split("&")[0].split("/");
                int x = temp.length - 1;
                if (!temp[x].equals("")) {
                    return temp[x].trim();
                } else {
                    return temp[x - 1].trim();
                }
            }

            case 921:

                // Only URLs with "/sv/" or "/pk/" are decomposed. Any other URL is returned
                // unchanged, with its query and fragment.
                if (!url.equals("") && (checkSplitFunc(url, "/sv/") || checkSplitFunc(url, "/pk/"))) {
                    String id_url = "", bs_url_v = "";
                    String bit_variable = "";
                    // id_url is the first path segment after the domain, cut at '/', '?', '&' and
                    // '#'.
                    if (checkSplitFunc(url, "healthkart.com/")) {
                        id_url = url.split("healthkart.com/")[1].trim();
                        id_url = checkReturnPid(id_url, "/", 0);
                        id_url = checkReturnPid(id_url, "[?]", 0);
                        id_url = checkReturnPid(id_url, "&", 0);
                        id_url = checkReturnPid(id_url, "#", 0);

                    }
                    // bs_url_v is the text after the first "SP-", cut at the first '?', '&', '#'
                    // or '/'.
                    if (checkSplitFunc(url, "SP-")) {
                        bs_url_v = url.split("SP-")[1].trim();
                        bs_url_v = checkReturnPid(bs_url_v, "[?]", 0);
                        bs_url_v = checkReturnPid(bs_url_v, "&", 0);
                        bs_url_v = checkReturnPid(bs_url_v, "#", 0);
                        bs_url_v = checkReturnPid(bs_url_v, "/", 0);
                    }

                    // A "VRNT-" value is preferred over a "PA-" value, and the prefix is kept in
                    // the result. For a path "/sv/name/SP-123?k=VRNT-456", the parts are "sv",
                    // "123" and "VRNT-456". This gives "123~VRNT-456~sv".
                    if (checkSplitFunc(url, "VRNT-")) {

                        bit_variable = url.split("VRNT-")[1].trim();
                        bit_variable = checkReturnPid(bit_variable, "/", 0);
                        bit_variable = checkReturnPid(bit_variable, "[?]", 0);
                        bit_variable = checkReturnPid(bit_variable, "&", 0);
                        bit_variable = "VRNT-" + checkReturnPid(bit_variable, "#", 0).trim();
                    } else if (checkSplitFunc(url, "PA-")) {
                        bit_variable = url.split("PA-")[1].trim();
                        bit_variable = checkReturnPid(bit_variable, "/", 0);
                        bit_variable = checkReturnPid(bit_variable, "[?]", 0);
                        bit_variable = checkReturnPid(bit_variable, "&", 0);
                        bit_variable = "PA-" + checkReturnPid(bit_variable, "#", 0).trim();
                    }

                    // A first segment of "loyality" is replaced by the kind implied by the variant
                    // prefix: "sv" for VRNT-, "pk" for PA-.
                    if (id_url.equals("loyality") && checkSplitFunc(bit_variable, "VRNT-")) {
                        id_url = "sv";
                    } else if (id_url.equals("loyality") && checkSplitFunc(bit_variable, "PA-")) {
                        id_url = "pk";
                    }

                    // Returns "" when no first segment was found, or when both the base id and the
                    // variant are empty. Otherwise the three parts are joined with '~', even if
                    // one of the two ids is empty.
                    if (id_url.equals("") || (bs_url_v.equals("") && bit_variable.equals("")))
                        return "";
                    else {
                        return bs_url_v + "~" + bit_variable + "~" + id_url;
                    }
                }
                return url;

            case 929:
                url = checkReturnPid(url, "#", 0);
                url = checkReturnPid(url, "[?]", 0);
                // Returns the piece right after the first "/p_" once the fragment and query are
                // gone. '&' is not cut in this rule.
                url = checkReturnPid(url, "/p_", 1);
                return url;

            case 1000:
                // Unlike most rules, '&' is not cut, and the fragment, the query and ".htm" are
                // removed before the last dash piece is taken.
                String[] temp_zoomin = url.split("#")[0].split("[?]")[0].split(".htm")[0].split("-");
                return temp_zoomin[temp_zoomin.length - 1];

            case 1037:

                url = url.split("#")[0].split("[?]")[0].split("&")[0];
                url = checkEnd(url, "/");
                return url;

            case 1331:
                String strippedUrl = checkReturnPid(url, "#", 0);
                strippedUrl = checkReturnPid(strippedUrl, "[?]", 0);
                if (checkSplitFunc(strippedUrl, "/p/")) {
                    String[] p = strippedUrl.split("/p/");
                    if (p.length > 1) {
                        String pid = p[1].trim();
                    }
                }
                // The piece after the domain is cut at its first "pdp", and "pdp" is appended
                // again. A path "name-pdp?x" gives "name-pdp". The result always ends in "pdp",
                // even when the marker was absent.
                url = checkReturnPid(url, "paytmmall.com/", 1);
                url = checkReturnPid(url, "pdp", 0);
                return url += "pdp";

            case 1556:
                return url.split("#")[0].split("[?]")[0].split("&")[0];

            case 1578:
                return url.split("#")[0].split("[?]")[0].split("&")[0];

            case 1580:
                // The '&' cut is skipped here. The candidate is the last non-blank path segment.
                String temp_url = checkEnd(url.split("#")[0].split("[?]")[0], "/");
                // The segment is accepted only when it has exactly 13 characters. Otherwise the
                // original url is returned unstripped.
                if (temp_url.length() == 13 && !(temp_url.equals("")))
                    return temp_url;
                else
                    return url;

            case 1585:
                url = checkReturnPid(url, "#", 0);
                url = checkReturnPid(url, "[?]", 0);
                // Keeps only the piece right after the first ".com/". Because '&' is not cut, a
                // query-free path may still contain '&'.
                url = checkReturnPid(url, ".com/", 1);
                return url;

            case 1819:
                url = url.split("#")[0].split("[?]")[0].split("&")[0];


                if (checkSplitFunc(url, "/products/")) {
                    // Keeps the first segment after "/products/". Without the marker, the stripped
                    // URL is returned.
                    url = checkReturnPid(url, "/products/", 1);
                    url = checkReturnPid(url, "/", 0);

                }
                return url;

            case 1827:
                String product_url = url;
                String var_url = url;

                if (checkSplitFunc(url, "[?]sku=")) {

                    var_url = checkReturnPid(url, "[?]sku=", 1);
                    var_url = var_url.split("#")[0].split("[?]")[0].split("&")[0];
                    if (checkSplitFunc(url, "/products/")) {
                        product_url = checkReturnPid(url, "/product", 1);
                        product_url = product_url.split("#")[0].split("[?]")[0].split("&")[0];
                    }
                }
                return product_url + "~" + var_url;
            case 1828:

                url = url.split("#")[0].split("[?]")[0].split("&")[0];
                if (checkSplitFunc(url, "-p")) {

                    // Splitting on "-p" and taking the last piece gives the text after the final
                    // "-p", cut at '/'. "x.com/name-p12345/extra" gives "12345".
                    url = checkReturnPid(url, "-p", -1);
                    url = checkReturnPid(url, "/", 0);
                }
                return url;

            case 1830:
                // Without ".com/", the single piece is the whole stripped URL. With it, the text
                // after the last ".com/" is used.
                String[] temp_nyka = url.split("#")[0].split("[?]")[0].split("&")[0].split(".com/");
                int len_temp_nyka = temp_nyka.length - 1;
                // Leading slashes are removed. "x.com//12345" leaves "/12345" after the split and
                // ends as "12345".
                return trimLeft(temp_nyka[len_temp_nyka], "/");

            case 1850:
                // Each step keeps one piece, narrowing the URL. First the piece after "/product",
                // then the part before ".htm", then the last dash piece. The fragment, query,
                // anything up to "com/" and text after '/' are cut after that.
                url = checkReturnPid(url, "/product", 1);
                url = checkReturnPid(url, ".htm", 0);
                url = checkReturnPid(url, "-", -1);
                url = checkReturnPid(url, "#", 0);
                url = checkReturnPid(url, "[?]", 0);
                url = checkReturnPid(url, "com/", 1);
                url = checkReturnPid(url, "/", 0);

                // The id must be unchanged by toUpperCase, so any lowercase letter makes it "".
                // Digits and capitals pass.
                if (!url.equals(url.toUpperCase()))
                    url = "";
                return url;

            case 1972:

                // ".htm" is cut before the query here. "x.com/sofas/12345-three-seater.html" gives
                // the last segment "12345-three-seater", and the '-' cut leaves "12345".
                url = url.split("#")[0].split(".htm")[0].split("[?]")[0].split("&")[0];
                if (checkSplitFunc(url, "/")) {
                    String temp_urls;
                    temp_urls = checkReturnPid(url, "/", -1);

                    url = checkReturnPid(temp_urls, "-", 0);

                }
                return url;

            case 1973:
                url = url.split("#")[0].split("[?]")[0].split("&")[0];

                if (checkSplitFunc(url, "/product/")) {
                    url = checkReturnPid(url, "/product/", 1);
                    url = checkReturnPid(url, "/", 0);
                }
                return url;

            case 2190:
                String pid = "";
                url = url.split("#")[0].split("[?]")[0].split("&")[0];
                // Without "/p-", the result is "", never the URL. With it, the text after the last
                // "/p-" is cut at '/': "x.com/name/p-ab12/extra" gives "ab12".
                if (checkSplitFunc(url, "/p-")) {
                    String[] urlArray = url.split("/p-");
                    pid = urlArray[urlArray.length - 1].trim();

                    if (checkSplitFunc(pid, "/"))
                        pid = pid.split("/")[0].trim();
                }
                return pid;
            case 2191:
                String pid_ajio = "";
                url = url.split("#")[0].split("[?]")[0].split("&")[0];
                // Same shape as the previous rule but with "/p/" as the marker. It also yields ""
                // when the marker is missing.
                if (checkSplitFunc(url, "/p/")) {
                    String[] urlArray = url.split("/p/");
                    pid_ajio = urlArray[urlArray.length - 1].trim();

                    if (checkSplitFunc(pid_ajio, "/"))
                        pid_ajio = pid_ajio.split("/")[0].trim();
                }
                return pid_ajio;
            case 2192:
                String pid_nnnow = "";
                url = url.split("#")[0].split("[?]")[0].split("&")[0];
                // Keeps the first segment after the first ".com/". A URL without ".com/" yields
                // "", and trimLeft leaves an empty string as it is.
                if (checkSplitFunc(url, ".com/")) {
                    pid_nnnow = url.split(".com/")[1].trim();

                    if (checkSplitFunc(pid_nnnow, "/"))
                        pid_nnnow = pid_nnnow.split("/")[0].trim();
                }
                pid_nnnow = trimLeft(pid_nnnow, "/");

                return pid_nnnow;

            case 2237:

                url = url.split("#")[0].split("[?]")[0].split("&")[0];
                // The id is the text after the URL's last '-', up to the next '/'.
                // "x.com/drugs/name-tablet-123456" gives "123456".
                if (checkSplitFunc(url, "-")) {
                    String[] urlArray = url.split("-");
                    url = urlArray[urlArray.length - 1].trim();

                    if (checkSplitFunc(url, "/")) {
                        url = url.split("/")[0].trim();
                    }
                }
                return url;
            case 2238:
                url = url.split("#")[0].split("[?]")[0].split("&")[0];

                // Index -1 keeps everything after the last occurrence of the domain fragment,
                // which is the whole path. Without the fragment, the stripped URL is returned.
                url = checkReturnPid(url, "netmeds.com/", -1);

                return url;
            case 2266:
                // Returns the piece right after the recommendations path. findpos checks the
                // longer domain fragment first, so the two variants here do not collide.
                return checkReturnPid(url.split("#")[0].split("[?]")[0].split("&")[0], ".voonik.com/recommendations/", 1);

            case 2267:
                return checkReturnPid(url.split("#")[0].split("[?]")[0].split("&")[0], ".mrvoonik.com/recommendations/", 1);
            default:
                // Only a null url, which reaches here as rule -1, returns "". Every other
                // unmatched URL is returned without its fragment, query or '&' tail.
                if (url != null) {
                    return url.split("#")[0].split("[?]")[0].split("&")[0];
                } else {
                    return "";
                }
        }

    }

    /**
     * Splits url on the regex separator and returns the trimmed piece at pos. A negative pos
     * counts from the end: "a/b/c" with "/" and -1 gives index 2, "c". Trailing empty pieces are
     * dropped first, so "a/b/" with -1 gives "b". When separator does not occur, url comes back
     * untrimmed. An index outside the pieces throws ArrayIndexOutOfBoundsException.
     */
    private static String checkReturnPid(String url, String separator, int pos) {
        // checkSplitFunc also reports a separator that only begins or ends url. In that case split
        // may return fewer pieces than pos assumes.
        if (checkSplitFunc(url, separator) == false)
            return url;
        else {
            String temp[] = url.split(separator);
            if (pos < 0) {
                pos = pos + temp.length;
            }
            return temp[pos].trim();
        }

    }

    /**
     * Returns true when pattern occurs in url. pattern is a regular expression, so "." matches
     * any character and "[?]" stands for a literal '?'. The startsWith/endsWith test is literal
     * and covers the cases split misses: String.split drops trailing empty pieces, so "abc/" split
     * on "/" yields one piece, and "/" split on "/" yields none. A null url gives false, which
     * lets null input fall through findpos to -1.
     */
    public static boolean checkSplitFunc(String url, String pattern) {
        if (url != null) {
            if (url.split(pattern).length > 1) {
                return true;
            } else if (url.endsWith(pattern) || url.startsWith(pattern)) {
                return true;
            } else {
                return false;
            }

        } else {
            return false;
        }
    }

    // Maps a store URL to the id of the rule used to extract its product id.
    public static int findpos(String url) {

        // The checks run in order and the first match wins. The fragments are regexes, so '.'
        // matches any character and the order decides overlaps.
        if (checkSplitFunc(url, "ebay.in")) {

            return 1;

        } else if (checkSplitFunc(url, "flipkart.com")) {

            return 2;

        } else if (checkSplitFunc(url, "snapdeal.com")) {

            return 129;

        } else if (checkSplitFunc(url, "shopclues.")) {

            return 421;

        } else if (checkSplitFunc(url, "nykaa.")) {

            return 1830;

        } else if (checkSplitFunc(url, "clovia")) {

            return 1973;

        } else if (checkSplitFunc(url, "amazon.")) {

            return 63;

        } else if (checkSplitFunc(url, "tradus.")) {

            // Several returned ids, such as this one, have no case in findPid and use its default
            // stripping.
            return 13;

        } else if (checkSplitFunc(url, "myntra")) {

            return 111;

        } else if (checkSplitFunc(url, "infibeam")) {

            return 99;

        } else if (checkSplitFunc(url, "jabong.")) {

            return 50;

        } else if (checkSplitFunc(url, "croma.")) {

            return 71;

        } else if (checkSplitFunc(url, "yebhi.")) {

            return 35;

        } else if (checkSplitFunc(url, "homeshop18.")) {

            return 4;

        } else if (checkSplitFunc(url, "koovs.")) {

            return 22;

        } else if (checkSplitFunc(url, "bluestone.")) {

            return 426;

        } else if (checkSplitFunc(url, "bookadda.")) {

            return 31;

        } else if (checkSplitFunc(url, "jewelskart.")) {

            return 37;

        } else if (checkSplitFunc(url, "landmarkonthenet.")) {

            return 7;

        } else if (checkSplitFunc(url, "landmarkshops.")) {

            return 7;

        } else if (checkSplitFunc(url, "lenskart.")) {

            return 57;

        } else if (checkSplitFunc(url, "indiarush.")) {

            return 62;

        } else if (checkSplitFunc(url, "watchkart.")) {

            return 67;

        } else if (checkSplitFunc(url, "ibhejo.")) {

            return 1046;

        } else if (checkSplitFunc(url, "floralis.")) {

            return 91;

        } else if (checkSplitFunc(url, "fashionara.")) {

            return 98;

        } else if (checkSplitFunc(url, "shopping.rediff.")) {

            return 291;

        } else if (checkSplitFunc(url, "pepperfry.")) {

            return 333;

        } else if (checkSplitFunc(url, "shopping.indiatimes")) {

            return 401;

        } else if (checkSplitFunc(url, "grabmore.")) {

            return 411;

        } else if (checkSplitFunc(url, "shopnineteen.")) {

            return 422;

        } else if (checkSplitFunc(url, "cbazaar.")) {

            return 423;

        } else if (checkSplitFunc(url, "zovi.")) {

            return 425;

        } else if (checkSplitFunc(url, "donebynone.")) {

            return 428;

        } else if (checkSplitFunc(url, "zivame.")) {

            return 429;

        } else if (checkSplitFunc(url, "trendin.")) {

            return 431;

        } else if (checkSplitFunc(url, "strapsandstrings.")) {

            return 432;

        } else if (checkSplitFunc(url, "prettysecrets.")) {

            return 433;

        } else if (checkSplitFunc(url, "mirraw.")) {

            return 435;

        } else if (checkSplitFunc(url, "indiaemporium.")) {

            return 439;

        } else if (checkSplitFunc(url, "naaptol.")) {

            return 441;

        } else if (checkSplitFunc(url, "cilory.")) {

            return 469;

        } else if (checkSplitFunc(url, "crossword.")) {

            return 471;

        } else if (checkSplitFunc(url, "purplle.")) {

            return 900;

        } else if (checkSplitFunc(url, "freecultr.")) {

            return 901;

        } else if (checkSplitFunc(url, "chumbak.")) {

            return 902;

        } else if (checkSplitFunc(url, "healthkart.")) {

            return 921;

        } else if (checkSplitFunc(url, "fashionandyou.")) {

            return 1819;

        } else if (checkSplitFunc(url, "babyoye.")) {

            return 929;

        } else if (checkSplitFunc(url, "zoomin.")) {

            return 1000;

        } else if (checkSplitFunc(url, "books.rediff.")) {

            return 1037;

        } else if (checkSplitFunc(url, "paytm")) {

            return 1331;

        } else if (checkSplitFunc(url, "americanswan.")) {

            return 1556;

        } else if (checkSplitFunc(url, "basiclife.")) {

            return 1578;

        } else if (checkSplitFunc(url, "uread.")) {

            return 1580;

        } else if (checkSplitFunc(url, "acadzone.")) {

            return 1585;

        } else if (checkSplitFunc(url, "goodlife.")) {

            return 1586;


        } else if (checkSplitFunc(url, ".fnp.")) {

            return 11;

        } else if (checkSplitFunc(url, "n-gal.")) {

            return 430;

        } else if (checkSplitFunc(url, "askmebazaar.")) {

            return 1828;

        } else if (checkSplitFunc(url, "mebelkart.")) {

            return 1972;

        } else if (checkSplitFunc(url, "limeroad.")) {

            return 424;

        } else if (checkSplitFunc(url, "tatacliq.")) {

            return 2190;

        } else if (checkSplitFunc(url, "ajio.")) {

            return 2191;

        } else if (checkSplitFunc(url, "1mg.")) {

            return 2237;

        } else if (checkSplitFunc(url, "netmeds.")) {

            return 2238;

        } else if (checkSplitFunc(url, "abof.")) {
            return 1850;
        } else if (checkSplitFunc(url, "nnnow.")) {
            return 2192;
        } else if (checkSplitFunc(url, "sapnaonline.")) {
            return 451;
        } else if (checkSplitFunc(url, "shoppersstop.")) {
            // This fragment must come before ".voonik.", because ".voonik." with a wildcard '.'
            // also matches inside the longer host name.
            return 45;
        } else if (checkSplitFunc(url, ".mrvoonik.")) {
            return 2267;
        } else if (checkSplitFunc(url, ".voonik.")) {
            return 2266;
        }

        // -1 means no fragment matched, and null also ends here. findPid then applies its default
        // branch.
        return -1;
    }

}
