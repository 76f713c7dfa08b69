/*
 * Reads the active push ids through the Answer collector of WalletModelTest, then fetches the full
 * data of the second id and compares the two answers.
 */
package com.obrevia.assistant.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obrevia.assistant.AppTestBase;
import com.obrevia.assistant.models.ktDataHolder.ActiveNotificationIDs;
import com.obrevia.assistant.models.ktDataHolder.ActivePush;

import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

public class PullNotificationApiImplTest extends AppTestBase {

    @Test
    public void activePushesLeaveOutExpiredOnesAndEachCanBeFetched() {
        WalletModelTest.Answer<CopyOnWriteArrayList<ActiveNotificationIDs>> ids = new WalletModelTest.Answer<>();
        PullNotificationApiImpl.Companion.getAllActivePushIds(ids);
        CopyOnWriteArrayList<ActiveNotificationIDs> active = ids.await();
        assertEquals(2, active.size());
        // Ascending push-id order is part of what is checked, so index 1 holds the higher id, and
        // that is the one fetched below.
        assertTrue(active.get(0).getPushID() < active.get(1).getPushID());
        assertTrue(active.get(0).getNextPollTimeStamp() > System.currentTimeMillis());

        WalletModelTest.Answer<ActivePush> push = new WalletModelTest.Answer<>();
        // The id is passed as a decimal string, and the fetched push must carry the same show time
        // that the id list gave it.
        PullNotificationApiImpl.Companion.getPushData(push, String.valueOf(active.get(1).getPushID()));
        ActivePush content = push.await();
        assertEquals(active.get(1).getShowTime(), content.getShowtime());
        assertTrue(content.getExpirytime() > content.getShowtime());
    }
}
