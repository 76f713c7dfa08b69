package com.obrevia.assistant;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obrevia.stubserver.StubServer;
import com.squareup.picasso.PicassoProvider;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.Map;
import java.util.function.BooleanSupplier;

import androidx.core.app.JobIntentService;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * Tests run the app against the server stand-in, started once in this process on a free port;
 * the app's base URL setting points at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    private static StubServer server;

    static {
        try {
            server = new StubServer(Paths.get("stubs/server/seed"));
            server.start(0);
            System.setProperty(AppController.BASE_URL_PROPERTY, "http://localhost:" + server.getPort() + "/");
        } catch (IOException e) {
            throw new IllegalStateException("server stand-in did not start", e);
        }
    }

    /** Android creates the providers the manifest declares when the app starts; Robolectric leaves it to the test. */
    @Before
    public void createManifestProviders() {
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /** JobIntentService keeps each service's job scheduler in a static map; a new app process starts without it. */
    @After
    public void forgetJobSchedulers() {
        ReflectionHelpers.<Map<?, ?>>getStaticField(JobIntentService.class, "sClassWorkEnqueuer").clear();
    }

    protected static StubServer server() {
        return server;
    }

    /** Runs the main looper until the condition holds (network replies arrive on other threads), at most 10 s. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
