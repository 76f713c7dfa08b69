package com.obrevia.assistant.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobScheduler;

import android.content.Intent;

import com.obrevia.assistant.AppTestBase;
import com.obrevia.assistant.utils.PreferenceStorage;
import com.obrevia.assistant.utils.UserProfile;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class RegisterIntentServiceTest extends AppTestBase {

    @Test
    public void aNewInstallIsRegisteredAtStartAndSyncsTheMessagingToken() {
        UserProfile profile = UserProfile.getInstance(RuntimeEnvironment.getApplication());
        new PreferenceStorage(RuntimeEnvironment.getApplication()).setFirebaseToken("token-abc");
        assertNull(profile.getAppId());
        // The app's start queued the registration; the job scheduler runs it (here, the test does).
        JobScheduler jobs = RuntimeEnvironment.getApplication().getSystemService(JobScheduler.class);
        assertEquals(RegisterIntentService.class.getName(),
                shadowOf(jobs).getPendingJob(RegisterIntentService.SERVICE_JOB_ID).getService().getClassName());

        RegisterIntentService service = Robolectric.buildService(RegisterIntentService.class).create().get();
        service.onHandleWork(new Intent(RegisterIntentService.ACTION_REGISTER));

        assertNotNull(profile.getAppId());
        assertNotNull(profile.getAppAuth());
        assertTrue(profile.getTokenSyncStatus());
        assertTrue(profile.getUpdateDetailsStatus());

        // The server knows this install by its auth: a wrong one is refused.
        assertEquals("0", profile.updateToken(profile.getAppId(), "wrong", "token-abc"));
    }
}
