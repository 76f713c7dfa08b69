/*
 * Fetches the home page data through the callback API and waits until onSuccess has stored it,
 * while onError turns any failure into an assertion error. The checks then fix how the seed data
 * is filtered and shaped: the banner count, the second offer section's view type, the computed
 * price drops, the footer's model type and the app version.
 */
package com.obrevia.assistant.models;

import static org.junit.Assert.assertEquals;

import com.obrevia.assistant.AppTestBase;
import com.obrevia.assistant.models.ktDataHolder.HomePageDataKt;
import com.obrevia.listener.ResultCallBack;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

public class HomePageApiImplTest extends AppTestBase {

    @Test
    public void homeDataHoldsRunningBannersOffersWithDropsFooterAndVersion() {
        AtomicReference<HomePageDataKt> data = new AtomicReference<>();
        HomePageApiImpl.getHomePageData(new ResultCallBack<HomePageDataKt>() {
            @Override
            public void onSuccess(HomePageDataKt result) {
                data.set(result);
            }

            @Override
            public void onError(Throwable throwable) {
                throw new AssertionError(throwable);
            }
        });
        // The result arrives on the callback, so the test blocks here until the reference is
        // filled.
        waitUntil(() -> data.get() != null);

        HomePageDataKt home = data.get();
        // The seed's ended banner is left out.
        assertEquals(2, home.getBannerData().size());
        assertEquals("DealsViewHolderKtType2", home.getOfferData().get(1).getViewType());
        // 14999 against an MRP of 19999 is a 25% drop; an item sold at its MRP has none.
        assertEquals(25, home.getOfferData().get(0).getDealsItems().get(0).getPriceDropInPercentage());
        assertEquals(0, home.getOfferData().get(0).getDealsItems().get(3).getPriceDropInPercentage());
        assertEquals("coupon", home.getFooterData().get(0).getModelType());
        assertEquals(95, home.getAppVersionData().getCurrentAppVersion());
    }
}
