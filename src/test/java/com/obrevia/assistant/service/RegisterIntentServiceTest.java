/*
 * Checks that the registration job queued at app start, when run by hand, gives a new install an
 * app id and auth, syncs the stored messaging token and sends device telemetry. The Retrofit
 * client held by AppController is swapped by reflection for one whose OkHttp interceptor records
 * the second form field of every request whose path ends in "/push/telly". The interceptor must be
 * in place before onHandleWork runs, or the telemetry request goes out unrecorded. The last
 * assertion checks that the server rejects a token update sent with the wrong auth.
 */
package com.obrevia.assistant.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobScheduler;

import android.content.Intent;

import com.obrevia.assistant.AppController;
import com.obrevia.assistant.AppTestBase;
import com.obrevia.assistant.utils.PreferenceStorage;
import com.obrevia.assistant.utils.UserProfile;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

public class RegisterIntentServiceTest extends AppTestBase {

    @Test
    public void aNewInstallIsRegisteredAtStartAndSyncsTheMessagingToken() {
        UserProfile profile = UserProfile.getInstance(RuntimeEnvironment.getApplication());
        new PreferenceStorage(RuntimeEnvironment.getApplication()).setFirebaseToken("token-abc");
        // The app id is still null here, so the non-null check after the work runs shows that the
        // job created it.
        assertNull(profile.getAppId());
        // The app's start queued the registration; the job scheduler runs it (here, the test does).
        JobScheduler jobs = RuntimeEnvironment.getApplication().getSystemService(JobScheduler.class);
        assertEquals(RegisterIntentService.class.getName(),
                shadowOf(jobs).getPendingJob(RegisterIntentService.SERVICE_JOB_ID).getService().getClassName());

        // A CopyOnWriteArrayList is used because the interceptor adds to it on an OkHttp thread
        // while the test thread reads it.
        List<String> metas = new CopyOnWriteArrayList<>();
        AppController app = AppController.getInstance();
        // newBuilder keeps the existing Retrofit settings, such as the base URL and converters,
        // and changes only the HTTP client; the reflected field name "retrofit" must match the
        // field in AppController.
        ReflectionHelpers.setField(app, "retrofit", app.getRetrofitClient().newBuilder().client(new OkHttpClient.Builder().addInterceptor(chain -> {
            if (chain.request().url().encodedPath().endsWith("/push/telly"))
                metas.add(((FormBody) chain.request().body()).value(1)); // fields a, meta
            return chain.proceed(chain.request());
        }).build()).build());
        RegisterIntentService service = Robolectric.buildService(RegisterIntentService.class).create().get();
        // Runs the registration work at once on the test thread instead of waiting for the
        // scheduler to start the service.
        service.onHandleWork(new Intent(RegisterIntentService.ACTION_REGISTER));

        assertNotNull(profile.getAppId());
        assertNotNull(profile.getAppAuth());
        assertTrue(profile.getTokenSyncStatus());
        assertTrue(profile.getUpdateDetailsStatus());
        // the device telemetry names the SDK level by its own code name
        waitUntil(() -> !metas.isEmpty());
        // Passing the full meta string as the message shows all of the telemetry on failure; the "
        // ~ " separators pin the SDK level and its code name as adjacent fields.
        assertTrue(metas.get(0), metas.get(0).contains(" ~ 35 ~ VANILLA_ICE_CREAM ~ "));

        // The server knows this install by its auth: a wrong one is refused.
        assertEquals("0", profile.updateToken(profile.getAppId(), "wrong", "token-abc"));
    }
}
