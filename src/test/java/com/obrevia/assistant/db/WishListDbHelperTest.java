/*
 * Checks the wish-list store on a Robolectric application. Items are added as a list, then looked
 * up, read and deleted by link, and a second link for the same product must match the stored
 * entry. The second test puts an unparsable redirect link ahead of a normal link in one add call
 * and expects the normal one to be stored.
 */
package com.obrevia.assistant.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obrevia.assistant.models.holders.WishListItem;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WishListDbHelperTest {

    @Test
    public void addsFindsAndDeletesByProductId() {
        WishListDbHelper db = new WishListDbHelper(RuntimeEnvironment.getApplication());
        WishListItem item = new WishListItem();
        item.setLink("https://www.flipkart.com/redmi-note-5-black-32-gb/p/itmf2fc3xgmxnhpx?pid=MOBF28FTQPHUPX83");
        item.setAlertId("1001");
        db.addProductItem(Collections.singletonList(item));

        // This link differs from the stored one in its slug and has an extra query parameter, but
        // it keeps the same item path segment and pid value. Both lookups below must treat it as
        // the stored item.
        String sameProduct = "https://www.flipkart.com/redmi-note-5/p/itmf2fc3xgmxnhpx?pid=MOBF28FTQPHUPX83&srno=s_1";
        assertTrue(db.isAddedToWishList(sameProduct));
        assertEquals("1001", db.getListItem(sameProduct).getAlertId());
        assertFalse(db.isAddedToWishList("https://www.amazon.in/dp/B077PWBC6V"));

        // Deleting by the variant link must remove the entry that was stored under the original
        // link.
        db.deleteEntry(sameProduct);
        assertFalse(db.isAddedToWishList(item.getLink()));
    }

    @Test
    public void aRedirectLinkThatIsNoUriDoesNotStopTheOtherItems() {
        WishListDbHelper db = new WishListDbHelper(RuntimeEnvironment.getApplication());
        WishListItem search = new WishListItem();
        // The space inside the embedded query makes this link an invalid URI. The phone that
        // follows it in the same list must still be added.
        search.setLink("https://pa.obrevia.com/r?app=1&link=https://www.amazon.in/s?k=redmi note 5");
        search.setAlertId("2001");
        WishListItem phone = new WishListItem();
        phone.setLink("https://www.amazon.in/dp/B077PWBC6V");
        phone.setAlertId("2002");
        db.addProductItem(Arrays.asList(search, phone));
        assertTrue(db.isAddedToWishList(phone.getLink()));
    }
}
